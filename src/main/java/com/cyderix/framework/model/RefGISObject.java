/*
 * Holds a reference to a GIS object as three strings, its id, the map service and the layer id, in
 * the RefGISObject table; the accessors only read and write those fields.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RefGISObject")
public class RefGISObject extends AMBaseModel implements Serializable {

    @Column(name = "Id")
    private String id;

    /**
     * The map service is a plain string here, not a MapServiceModel object, so no cascade is
     * declared for it.
     */
    @Column(name = "MapService")
    private String mapService;

    @Column(name = "LayerId")
    private String layerId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapService() {
        return mapService;
    }

    public void setMapService(String mapService) {
        this.mapService = mapService;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

}
