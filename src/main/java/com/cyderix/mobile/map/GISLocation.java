package com.cyderix.mobile.map;

import com.cyderix.record.model.GISObjectModel;

import java.io.Serializable;

/**
 * Where a map pin goes: a latitude/longitude pair, or else the GIS object it is drawn on.
 */
public class GISLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    private Double latitude;

    private Double longitude;

    private GISObjectModel gisObject;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public GISObjectModel getGisObject() {
        return gisObject;
    }

    public void setGisObject(GISObjectModel gisObject) {
        this.gisObject = gisObject;
    }
}
