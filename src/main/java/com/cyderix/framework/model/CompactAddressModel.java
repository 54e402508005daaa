/*
 * Keeps a compact address as one row of the CompactAddressModel table. Each field has a plain
 * getter and setter that store and return the value unchanged, or null if nothing was set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A short postal address (three lines, city, state, postal code, country) as an owner carries it.
 */
@Table(name = "CompactAddressModel")
public class CompactAddressModel extends AMBaseModel implements Serializable {
    @Column(name = "AddressLine1")
    private String addressLine1;

    @Column(name = "AddressLine2")
    private String addressLine2;

    @Column(name = "AddressLine3")
    private String addressLine3;

    /**
     * City is one plain text column with no value counterpart.
     */
    @Column(name = "City")
    private String city;

    /**
     * State is split into a display text column and a value column. Setting one does not update
     * the other, so callers that change the state should set both.
     */
    @Column(name = "State_text")
    private String state_text;

    @Column(name = "State_value")
    private String state_value;

    /**
     * Postal code is a String, so leading zeros and letters are kept as given.
     */
    @Column(name = "PostalCode")
    private String postalCode;

    /**
     * Country follows the same text/value split as State.
     */
    @Column(name = "Country_text")
    private String country_text;

    @Column(name = "Country_value")
    private String country_value;

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    public String getState_value() {
        return state_value;
    }

    public void setState_value(String state_value) {
        this.state_value = state_value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry_text() {
        return country_text;
    }

    public void setCountry_text(String country_text) {
        this.country_text = country_text;
    }

    public String getCountry_value() {
        return country_value;
    }

    public void setCountry_value(String country_value) {
        this.country_value = country_value;
    }
}
