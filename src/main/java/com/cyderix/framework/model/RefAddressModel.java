package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A reference address (/v4/addresses, /v4/parcels/{id}/addresses). It carries AddressModel's
 * fields under AddressModel's column names; APOHelper copies it into an AddressModel.
 */
@Table(name = "RefAddressModel")
public class RefAddressModel extends AMBaseModel implements Serializable {
    @Column(name = "AddressLine1")
    private String addressLine1;

    @Column(name = "AddressLine2")
    private String addressLine2;

    @Column(name = "City")
    private String city;

    @Column(name = "Country_text")
    private String country_text;

    @Column(name = "Country_value")
    private String country_value;

    @Column(name = "County")
    private String county;

    @Column(name = "Description")
    private String description;

    @Column(name = "Direction_text")
    private String direction_text;

    @Column(name = "Direction_value")
    private String direction_value;

    @Column(name = "Distance")
    private String distance;

    @Column(name = "HouseAlphaEnd")
    private String houseAlphaEnd;

    @Column(name = "HouseAlphaStart")
    private String houseAlphaStart;

    @Column(name = "HouseFractionEnd_text")
    private String houseFractionEnd_text;

    @Column(name = "HouseFractionEnd_value")
    private String houseFractionEnd_value;

    @Column(name = "HouseFractionStart_text")
    private String houseFractionStart_text;

    @Column(name = "HouseFractionStart_value")
    private String houseFractionStart_value;

    @Column(name = "IsPrimary")
    private String isPrimary;

    @Column(name = "LevelEnd")
    private String levelEnd;

    @Column(name = "LevelPrefix")
    private String levelPrefix;

    @Column(name = "LevelStart")
    private String levelStart;

    @Column(name = "NeighberhoodPrefix")
    private String neighberhoodPrefix;

    @Column(name = "Neighborhood")
    private String neighborhood;

    @Column(name = "PostalCode")
    private String postalCode;

    @Column(name = "SecondaryStreet")
    private String secondaryStreet;

    @Column(name = "SecondaryStreetNumber")
    private String secondaryStreetNumber;

    @Column(name = "State_text")
    private String state_text;

    @Column(name = "State_value")
    private String state_value;

    @Column(name = "StreetAddress")
    private String streetAddress;

    @Column(name = "StreetEnd")
    private String streetEnd;

    @Column(name = "StreetName")
    private String streetName;

    @Column(name = "StreetPrefix")
    private String streetPrefix;

    @Column(name = "StreetStart")
    private String streetStart;

    @Column(name = "StreetSuffixDirection_text")
    private String streetSuffixDirection_text;

    @Column(name = "StreetSuffixDirection_value")
    private String streetSuffixDirection_value;

    @Column(name = "StreetSuffix_text")
    private String streetSuffix_text;

    @Column(name = "StreetSuffix_value")
    private String streetSuffix_value;

    @Column(name = "UnitEnd")
    private String unitEnd;

    @Column(name = "UnitStart")
    private String unitStart;

    @Column(name = "UnitType_text")
    private String unitType_text;

    @Column(name = "UnitType_value")
    private String unitType_value;

    @Column(name = "XCoordinate")
    private String xCoordinate;

    @Column(name = "YCoordinate")
    private String yCoordinate;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirection_text() {
        return direction_text;
    }

    public void setDirection_text(String direction_text) {
        this.direction_text = direction_text;
    }

    public String getDirection_value() {
        return direction_value;
    }

    public void setDirection_value(String direction_value) {
        this.direction_value = direction_value;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHouseAlphaEnd() {
        return houseAlphaEnd;
    }

    public void setHouseAlphaEnd(String houseAlphaEnd) {
        this.houseAlphaEnd = houseAlphaEnd;
    }

    public String getHouseAlphaStart() {
        return houseAlphaStart;
    }

    public void setHouseAlphaStart(String houseAlphaStart) {
        this.houseAlphaStart = houseAlphaStart;
    }

    public String getHouseFractionEnd_text() {
        return houseFractionEnd_text;
    }

    public void setHouseFractionEnd_text(String houseFractionEnd_text) {
        this.houseFractionEnd_text = houseFractionEnd_text;
    }

    public String getHouseFractionEnd_value() {
        return houseFractionEnd_value;
    }

    public void setHouseFractionEnd_value(String houseFractionEnd_value) {
        this.houseFractionEnd_value = houseFractionEnd_value;
    }

    public String getHouseFractionStart_text() {
        return houseFractionStart_text;
    }

    public void setHouseFractionStart_text(String houseFractionStart_text) {
        this.houseFractionStart_text = houseFractionStart_text;
    }

    public String getHouseFractionStart_value() {
        return houseFractionStart_value;
    }

    public void setHouseFractionStart_value(String houseFractionStart_value) {
        this.houseFractionStart_value = houseFractionStart_value;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getLevelEnd() {
        return levelEnd;
    }

    public void setLevelEnd(String levelEnd) {
        this.levelEnd = levelEnd;
    }

    public String getLevelPrefix() {
        return levelPrefix;
    }

    public void setLevelPrefix(String levelPrefix) {
        this.levelPrefix = levelPrefix;
    }

    public String getLevelStart() {
        return levelStart;
    }

    public void setLevelStart(String levelStart) {
        this.levelStart = levelStart;
    }

    public String getNeighberhoodPrefix() {
        return neighberhoodPrefix;
    }

    public void setNeighberhoodPrefix(String neighberhoodPrefix) {
        this.neighberhoodPrefix = neighberhoodPrefix;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSecondaryStreet() {
        return secondaryStreet;
    }

    public void setSecondaryStreet(String secondaryStreet) {
        this.secondaryStreet = secondaryStreet;
    }

    public String getSecondaryStreetNumber() {
        return secondaryStreetNumber;
    }

    public void setSecondaryStreetNumber(String secondaryStreetNumber) {
        this.secondaryStreetNumber = secondaryStreetNumber;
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

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getStreetEnd() {
        return streetEnd;
    }

    public void setStreetEnd(String streetEnd) {
        this.streetEnd = streetEnd;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetPrefix() {
        return streetPrefix;
    }

    public void setStreetPrefix(String streetPrefix) {
        this.streetPrefix = streetPrefix;
    }

    public String getStreetStart() {
        return streetStart;
    }

    public void setStreetStart(String streetStart) {
        this.streetStart = streetStart;
    }

    public String getStreetSuffixDirection_text() {
        return streetSuffixDirection_text;
    }

    public void setStreetSuffixDirection_text(String streetSuffixDirection_text) {
        this.streetSuffixDirection_text = streetSuffixDirection_text;
    }

    public String getStreetSuffixDirection_value() {
        return streetSuffixDirection_value;
    }

    public void setStreetSuffixDirection_value(String streetSuffixDirection_value) {
        this.streetSuffixDirection_value = streetSuffixDirection_value;
    }

    public String getStreetSuffix_text() {
        return streetSuffix_text;
    }

    public void setStreetSuffix_text(String streetSuffix_text) {
        this.streetSuffix_text = streetSuffix_text;
    }

    public String getStreetSuffix_value() {
        return streetSuffix_value;
    }

    public void setStreetSuffix_value(String streetSuffix_value) {
        this.streetSuffix_value = streetSuffix_value;
    }

    public String getUnitEnd() {
        return unitEnd;
    }

    public void setUnitEnd(String unitEnd) {
        this.unitEnd = unitEnd;
    }

    public String getUnitStart() {
        return unitStart;
    }

    public void setUnitStart(String unitStart) {
        this.unitStart = unitStart;
    }

    public String getUnitType_text() {
        return unitType_text;
    }

    public void setUnitType_text(String unitType_text) {
        this.unitType_text = unitType_text;
    }

    public String getUnitType_value() {
        return unitType_value;
    }

    public void setUnitType_value(String unitType_value) {
        this.unitType_value = unitType_value;
    }

    public String getXCoordinate() {
        return xCoordinate;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public String getYCoordinate() {
        return yCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }
}
