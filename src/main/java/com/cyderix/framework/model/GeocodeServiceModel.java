/*
 * Describes one geocode service: its URL plus a nested GIS security settings model, both mapped to
 * columns of the GeocodeServiceModel table.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "GeocodeServiceModel")
public class GeocodeServiceModel extends AMBaseModel implements Serializable {
    /**
     * Nested model declared with CASCADE on delete and update. The getter returns the same
     * instance that was set, so edits made through it change this model's settings.
     */
    @Column(name = "SecuritySettings", onDelete = Column.ForeignKeyAction.CASCADE,
            onUpdate = Column.ForeignKeyAction.CASCADE)
    private GisSecuritySettingsModel securitySettings;
    @Column(name = "GeocodeServiceUrl")
    private String geocodeServiceUrl;

    public String getGeocodeServiceUrl() {
        return geocodeServiceUrl;
    }

    public void setGeocodeServiceUrl(String geocodeServiceUrl) {
        this.geocodeServiceUrl = geocodeServiceUrl;
    }

    public GisSecuritySettingsModel getSecuritySettings() {
        return securitySettings;
    }

    public void setSecuritySettings(GisSecuritySettingsModel securitySettings) {
        this.securitySettings = securitySettings;
    }
}
