/*
 * Pairs a geocode service model with a routing service model in one GeocodeRoutingSettingModel
 * row. The accessors store and return the references as given.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "GeocodeRoutingSettingModel")
public class GeocodeRoutingSettingModel extends AMBaseModel implements Serializable {
    /**
     * Both references are declared with CASCADE for delete and update. Their handling is left to
     * the foreign-key actions named here rather than to any code in this class.
     */
    @Column(name = "GeocodeService", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private GeocodeServiceModel geocodeService;
    @Column(name = "RoutingService", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RoutingServiceModel routingService;

    public GeocodeServiceModel getGeocodeService() {
        return geocodeService;
    }

    public void setGeocodeService(GeocodeServiceModel geocodeService) {
        this.geocodeService = geocodeService;
    }

    public RoutingServiceModel getRoutingService() {
        return routingService;
    }

    public void setRoutingService(RoutingServiceModel routingService) {
        this.routingService = routingService;
    }
}
