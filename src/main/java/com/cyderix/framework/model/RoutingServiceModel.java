package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The routing service settings of a GIS environment.
 */

@Table(name = "RoutingServiceModel")
public class RoutingServiceModel extends AMBaseModel implements Serializable {
    /**
     * Stored as plain text. The URL is not checked or parsed here.
     */
    @Column(name = "RoutingServiceUrl")
    private String routingServiceUrl;
    /**
     * Referenced settings row. With CASCADE, deleting those security settings also deletes this
     * routing service row, and key changes propagate here.
     */
    @Column(name = "SecuritySettings", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private GisSecuritySettingsModel securitySettings;

    /**
     * Returns the routing service url.
     *
     * @return the url.
     */
    public String getRoutingServiceUrl() {
        return routingServiceUrl;
    }

    /**
     * Sets the routing service url.
     *
     * @param routingServiceUrl the url.
     */
    public void setRoutingServiceUrl(String routingServiceUrl) {
        this.routingServiceUrl = routingServiceUrl;
    }

    /**
     * Returns the security settings.
     *
     * @return the security settings.
     */
    public GisSecuritySettingsModel getSecuritySettings() {
        return securitySettings;
    }

    /**
     * Sets the security settings.
     *
     * @param securitySettings the security settings.
     */
    public void setSecuritySettings(GisSecuritySettingsModel securitySettings) {
        this.securitySettings = securitySettings;
    }
}
