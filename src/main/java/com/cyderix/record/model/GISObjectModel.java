/*
 * Holds one GIS object's identifiers as six String fields, each mapped to a named table column
 * through the annotations and read or written through plain getters and setters. It declares no
 * constructor, so the implicit no-argument one leaves every field null.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The GIS object model
 */
@Table(name = "GISObjectModel")
public class GISObjectModel extends AMBaseModel implements Serializable {
    /**
     * The id is a String here, not a number; no format is checked.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "LayerId")
    private String layerId;

    @Column(name = "MapService")
    private String mapService;

    @Column(name = "FeatureId")
    private String featureId;

    @Column(name = "FeatureIdFieldName")
    private String featureIdFieldName;

    /**
     * Any string is accepted; the class defines no set of allowed states.
     */
    @Column(name = "EntityState")
    private String entityState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getMapService() {
        return mapService;
    }

    public void setMapService(String mapService) {
        this.mapService = mapService;
    }

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureIdFieldName() {
        return featureIdFieldName;
    }

    public void setFeatureIdFieldName(String featureIdFieldName) {
        this.featureIdFieldName = featureIdFieldName;
    }

    public String getEntityState() {
        return entityState;
    }

    /**
     * Replaces the state with no validation or change tracking.
     */
    public void setEntityState(String entityState) {
        this.entityState = entityState;
    }

}
