/*
 * A serializable persisted address record: Table and Column annotations map each field to a column
 * of table AddressModel. Every getter and setter reads or writes one field with no checks or
 * conversions, so any value, null included, is stored as given. Most coded attributes come as
 * paired _text and _value fields, and the record id is flattened into four RecordId_ fields.
 * Nothing ties one field to another, so callers must keep paired and related fields consistent
 * themselves.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The table name is given as a literal string, independent of the class name. No serialVersionUID
 * is declared, so Java serialization computes one from the class shape; adding or removing fields
 * changes it, and forms written before the change will no longer read back.
 */
@Table(name = "AddressModel")
public class AddressModel extends AMBaseModel implements Serializable {

    /**
     * Id is a String column here, unlike the boxed Long refAddressId and recordId_trackingId.
     */
    @Column(name = "Id")
    private String id;
    /**
     * Two free-form line fields sit beside the structured street parts below; nothing in this
     * class builds one from the others.
     */
    @Column(name = "AddressLine1")
    private String addressLine1;
    @Column(name = "AddressLine2")
    private String addressLine2;
    /**
     * City and County are single free-text columns with no text/value pair.
     */
    @Column(name = "City")
    private String city;
    @Column(name = "County")
    private String county;
    /**
     * State comes as two columns, a text and a value; the setters are independent, so updating one
     * leaves the other as it was.
     */
    @Column(name = "State_text")
    private String state_text;
    @Column(name = "State_value")
    private String state_value;
    @Column(name = "Description")
    private String description;
    /**
     * Stored as given; the class does not compare it with recordId_serviceProviderCode.
     */
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;
    /**
     * Zip and PostalCode are separate columns with separate accessors; setting one does not fill
     * the other.
     */
    @Column(name = "Zip")
    private String zip;
    @Column(name = "PostalCode")
    private String postalCode;
    /**
     * Direction_text and Direction_value form another independent pair, distinct from
     * streetDirection_text further down.
     */
    @Column(name = "Direction_text")
    private String direction_text;
    @Column(name = "Direction_value")
    private String direction_value;
    /**
     * Type, Country and Status each follow the same text/value pattern as State, with the two
     * halves set separately.
     */
    @Column(name = "Type_text")
    private String type_text;
    @Column(name = "Type_value")
    private String type_value;
    @Column(name = "Country_text")
    private String country_text;
    @Column(name = "Country_value")
    private String country_value;
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "Status_value")
    private String status_value;
    /**
     * Held as one string independent of streetName and the house number fields.
     */
    @Column(name = "StreetAddress")
    private String streetAddress;
    /**
     * The record id is flattened into four columns: id, customId, a Long trackingId and
     * serviceProviderCode; all four are set separately.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;
    @Column(name = "RecordId_customId")
    private String recordId_customId;
    /**
     * Boxed Long, so an unset tracking id reads back as null rather than zero.
     */
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    /**
     * Kept as a String rather than a Boolean, so whatever string a caller stores is kept without
     * interpretation.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;
    /**
     * House number parts are alpha start and end strings, fraction start and end text/value pairs,
     * and a number start; no number end field is declared.
     */
    @Column(name = "HouseAlphaStart")
    private String houseAlphaStart;
    @Column(name = "HouseAlphaEnd")
    private String houseAlphaEnd;
    @Column(name = "HouseFractionStart_text")
    private String houseFractionStart_text;
    @Column(name = "HouseFractionStart_value")
    private String houseFractionStart_value;
    @Column(name = "HouseFractionEnd_text")
    private String houseFractionEnd_text;
    @Column(name = "HouseFractionEnd_value")
    private String houseFractionEnd_value;
    /**
     * This column name starts lowercase, unlike most here; the annotation string, not the field
     * name, names the column.
     */
    @Column(name = "houseNumberStart")
    private String houseNumberStart;
    /**
     * Street parts are the name, start, end, prefix, and suffix pairs, all independent strings.
     */
    @Column(name = "StreetName")
    private String streetName;
    @Column(name = "StreetStart")
    private String streetStart;
    @Column(name = "StreetEnd")
    private String streetEnd;
    /**
     * Also a lowercase column name, and only the _text half is declared for street direction.
     */
    @Column(name = "streetDirection_text")
    private String streetDirection_text;
    /**
     * StreetSuffix and StreetSuffixDirection each have a text column and a value column.
     */
    @Column(name = "StreetSuffix_text")
    private String streetSuffix_text;
    @Column(name = "StreetSuffix_value")
    private String streetSuffix_value;
    @Column(name = "StreetSuffixDirection_text")
    private String streetSuffixDirection_text;
    @Column(name = "StreetSuffixDirection_value")
    private String streetSuffixDirection_value;
    /**
     * Secondary street name and number are two columns, set separately.
     */
    @Column(name = "SecondaryStreet")
    private String secondaryStreet;
    @Column(name = "SecondaryStreetNumber")
    private String secondaryStreetNumber;
    /**
     * Coordinates are Strings, so any parsing to numbers happens in calling code, not here.
     */
    @Column(name = "XCoordinate")
    private String xCoordinate;
    @Column(name = "YCoordinate")
    private String yCoordinate;
    /**
     * Another independent text/value pair, set one half at a time.
     */
    @Column(name = "AddressTypeFlag_text")
    private String addressTypeFlag_text;
    @Column(name = "AddressTypeFlag_value")
    private String addressTypeFlag_value;
    /**
     * Unit start, unit end and a unit type text/value pair, all plain strings.
     */
    @Column(name = "UnitStart")
    private String unitStart;
    @Column(name = "UnitEnd")
    private String unitEnd;
    @Column(name = "UnitType_text")
    private String unitType_text;
    @Column(name = "UnitType_value")
    private String unitType_value;
    /**
     * Boxed Long, null until set.
     */
    @Column(name = "RefAddressId")
    private Long refAddressId;
    /**
     * Distance is a String column; no unit or numeric form is enforced here.
     */
    @Column(name = "Distance")
    private String distance;
    /**
     * Neighborhood is a single free-text column, separate from the prefix column below.
     */
    @Column(name = "Neighborhood")
    private String neighborhood;
    /**
     * Level start, end and prefix are all plain strings with no range check between start and end.
     */
    @Column(name = "LevelStart")
    private String levelStart;
    @Column(name = "LevelEnd")
    private String levelEnd;
    @Column(name = "LevelPrefix")
    private String levelPrefix;
    /**
     * Inspection district and its prefix are stored in separate columns.
     */
    @Column(name = "InspectionDistrictPrefix")
    private String inspectionDistrictPrefix;
    @Column(name = "InspectionDistrict")
    private String inspectionDistrict;
    @Column(name = "StreetPrefix")
    private String streetPrefix;
    /**
     * The field, its column and its accessors all use the spelling Neighberhood, so code must use
     * that exact spelling to reach it.
     */
    @Column(name = "NeighberhoodPrefix")
    private String neighberhoodPrefix;

    /**
     * Accessors follow no field order; each pair reads or writes exactly one field.
     */
    public String getSecondaryStreetNumber() {
        return secondaryStreetNumber;
    }

    /**
     * The parameter is capitalized but still assigns the secondaryStreetNumber field.
     */
    public void setSecondaryStreetNumber(String SecondaryStreetNumber) {
        this.secondaryStreetNumber = SecondaryStreetNumber;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getLevelStart() {
        return levelStart;
    }

    public void setLevelStart(String levelStart) {
        this.levelStart = levelStart;
    }

    /**
     * Returns the raw string stored for IsPrimary; any true/false reading is up to the caller.
     */
    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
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

    public String getUnitEnd() {
        return unitEnd;
    }

    public void setUnitEnd(String unitEnd) {
        this.unitEnd = unitEnd;
    }

    public String getStreetEnd() {
        return streetEnd;
    }

    public void setStreetEnd(String streetEnd) {
        this.streetEnd = streetEnd;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getLevelPrefix() {
        return levelPrefix;
    }

    public void setLevelPrefix(String levelPrefix) {
        this.levelPrefix = levelPrefix;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getStreetPrefix() {
        return streetPrefix;
    }

    public void setStreetPrefix(String streetPrefix) {
        this.streetPrefix = streetPrefix;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseAlphaStart() {
        return houseAlphaStart;
    }

    public void setHouseAlphaStart(String houseAlphaStart) {
        this.houseAlphaStart = houseAlphaStart;
    }

    /**
     * The accessor name uses a capital Y, and JavaBeans naming keeps a name whose first two
     * letters are capitals as is, so bean-style tools see property YCoordinate.
     */
    public String getYCoordinate() {
        return yCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getRecordId_customId() {
        return recordId_customId;
    }

    public void setRecordId_customId(String recordId_customId) {
        this.recordId_customId = recordId_customId;
    }

    /**
     * Returns the boxed value; unboxing a null result into a long throws NullPointerException.
     */
    public Long getRecordId_trackingId() {
        return recordId_trackingId;
    }

    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    public void setRecordId_serviceProviderCode(String recordId_serviceProviderCode) {
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    /**
     * Only a text accessor pair exists for street direction; no _value field backs it.
     */
    public String getStreetDirection_text() {
        return streetDirection_text;
    }

    public void setStreetDirection_text(String streetDirection_text) {
        this.streetDirection_text = streetDirection_text;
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

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getLevelEnd() {
        return levelEnd;
    }

    public void setLevelEnd(String levelEnd) {
        this.levelEnd = levelEnd;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    /**
     * Same boxed return as the tracking id: null until set, so check before unboxing.
     */
    public Long getRefAddressId() {
        return refAddressId;
    }

    public void setRefAddressId(Long refAddressId) {
        this.refAddressId = refAddressId;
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

    /**
     * Same capital-letter naming as the Y accessors, giving bean property XCoordinate.
     */
    public String getXCoordinate() {
        return xCoordinate;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public String getInspectionDistrict() {
        return inspectionDistrict;
    }

    public void setInspectionDistrict(String inspectionDistrict) {
        this.inspectionDistrict = inspectionDistrict;
    }

    public String getUnitStart() {
        return unitStart;
    }

    public void setUnitStart(String unitStart) {
        this.unitStart = unitStart;
    }

    public String getSecondaryStreet() {
        return secondaryStreet;
    }

    public void setSecondaryStreet(String secondaryStreet) {
        this.secondaryStreet = secondaryStreet;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddressTypeFlag_text() {
        return addressTypeFlag_text;
    }

    public void setAddressTypeFlag_text(String addressTypeFlag_text) {
        this.addressTypeFlag_text = addressTypeFlag_text;
    }

    public String getAddressTypeFlag_value() {
        return addressTypeFlag_value;
    }

    public void setAddressTypeFlag_value(String addressTypeFlag_value) {
        this.addressTypeFlag_value = addressTypeFlag_value;
    }

    /**
     * Accessor spelling matches the neighberhoodPrefix field, not the neighborhood accessors
     * above.
     */
    public String getNeighberhoodPrefix() {
        return neighberhoodPrefix;
    }

    public void setNeighberhoodPrefix(String neighberhoodPrefix) {
        this.neighberhoodPrefix = neighberhoodPrefix;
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

    public String getStreetStart() {
        return streetStart;
    }

    public void setStreetStart(String streetStart) {
        this.streetStart = streetStart;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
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

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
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

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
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

    public String getInspectionDistrictPrefix() {
        return inspectionDistrictPrefix;
    }

    public void setInspectionDistrictPrefix(String inspectionDistrictPrefix) {
        this.inspectionDistrictPrefix = inspectionDistrictPrefix;
    }

    /**
     * The setter precedes its getter here; both touch the houseNumberStart field mapped to the
     * lowercase column.
     */
    public void setHouseNumberStart(String houseNumberStart) {
        this.houseNumberStart = houseNumberStart;
    }

    public String getHouseNumberStart() {
        return houseNumberStart;
    }
}
