/*
 * Keeps a reverse-geocoded address as a row of the GeocodeAddressModel table, with getters and
 * setters that pass values through unchanged.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The address the reverse geocoder gives for a point (/v3/geo/geocode/reverse), kept by the point's
 * latitude and longitude.
 */
@Table(name = "GeocodeAddressModel")
public class GeocodeAddressModel extends AMBaseModel implements Serializable {
    /**
     * Latitude and longitude are Strings, so a match on them compares text, and 1.5 and 1.50 count
     * as different values even for the same point.
     */
    @Column(name = "Latitude")
    private String latitude;

    @Column(name = "Longitude")
    private String longitude;

    @Column(name = "AddressFormat")
    private String addressFormat;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddressFormat() {
        return addressFormat;
    }

    public void setAddressFormat(String addressFormat) {
        this.addressFormat = addressFormat;
    }
}
