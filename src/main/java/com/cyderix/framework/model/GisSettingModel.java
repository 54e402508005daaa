/*
 * Groups the GIS configuration: a list of map services, parcel attribute settings and the
 * geocode/routing setting. Each is bound to a column of the GisSettingModel table with CASCADE on
 * delete and update. The class has no logic and hands out and accepts these nested models as they
 * are.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "GisSettingModel")
public class GisSettingModel extends AMBaseModel implements Serializable {

    /**
     * The getter returns the stored list itself, not a copy, so adding or removing entries through
     * it changes this model. It returns null when no list was set.
     */
    @Column(name = "MapServices", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<MapServiceModel> mapServices;
    @Column(name = "ParcelGISAttributeSetting", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ParcelGISAttributeSettingModel parcelGISAttributeSetting;
    @Column(name = "GeocodeRoutingSetting", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private GeocodeRoutingSettingModel geocodeRoutingSetting;

    public List<MapServiceModel> getMapServices() {
        return mapServices;
    }

    public void setMapServices(List<MapServiceModel> mapServices) {
        this.mapServices = mapServices;
    }

    public ParcelGISAttributeSettingModel getParcelGISAttributeSetting() {
        return parcelGISAttributeSetting;
    }

    public void setParcelGISAttributeSetting(
            ParcelGISAttributeSettingModel parcelGISAttributeSetting) {
        this.parcelGISAttributeSetting = parcelGISAttributeSetting;
    }

    public GeocodeRoutingSettingModel getGeocodeRoutingSetting() {
        return geocodeRoutingSetting;
    }

    public void setGeocodeRoutingSetting(GeocodeRoutingSettingModel geocodeRoutingSetting) {
        this.geocodeRoutingSetting = geocodeRoutingSetting;
    }
}
