/*
 * Persists three nullable strings, a GIS service id, a layer name and an id field name, as one row
 * of the ParcelGISAttributeSettingModel table, with setters storing each value exactly as given.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "ParcelGISAttributeSettingModel")
public class ParcelGISAttributeSettingModel extends AMBaseModel implements Serializable {
    @Column(name = "GisServiceId")
    private String gisServiceId;

    @Column(name = "LayerName")
    private String layerName;

    @Column(name = "IdField")
    private String idField;

    public String getGisServiceId() {
        return gisServiceId;
    }

    public void setGisServiceId(String gisServiceId) {
        this.gisServiceId = gisServiceId;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getIdField() {
        return idField;
    }

    /**
     * Accepts null or empty strings without complaint, since no setter here checks its argument.
     */
    public void setIdField(String idField) {
        this.idField = idField;
    }
}
