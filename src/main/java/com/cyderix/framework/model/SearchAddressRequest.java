/*
 * Holds the fields of an address search as a flat, mutable bean whose @Table and @Column names
 * bind it to the SearchAddressRequest table of a SQLite-backed store. Each column name differs
 * from its Java field name only in the case of the first letter, and it is the annotation names,
 * not the field names, that set the column. Most columns are strings, including coordinates,
 * flags, distance and the audit date; only streetEnd, sourceNumber and id are Long, and parcel
 * refers to a RefParcelModel. The getters and setters only read and assign fields, with no checks,
 * conversion or defaults, and no field has an initializer.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The table name is given explicitly, so renaming the class leaves it as SearchAddressRequest. For
 * Java serialization to succeed, every non-transient field that is not null, parcel included, must
 * itself be serializable.
 */
@Table(name = "SearchAddressRequest")
public class SearchAddressRequest extends AMBaseModel implements Serializable {
    /**
     * Each field stays null until its setter runs.
     */
    @Column(name = "SecondaryStreetNumber")
    private String secondaryStreetNumber;

    @Column(name = "Neighborhood")
    private String neighborhood;

    @Column(name = "LevelStart")
    private String levelStart;

    /**
     * IsPrimary is kept as a String, not a Boolean, so any text is accepted. Code reading it must
     * compare strings, and null, empty or unexpected values are not rejected here.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;

    @Column(name = "UnitEnd")
    private String unitEnd;

    /**
     * StreetEnd is a Long while StreetStart below is a String, so the two ends of a street range
     * cannot be compared without first converting one side. Null stands for no value.
     */
    @Column(name = "StreetEnd")
    private Long streetEnd;

    @Column(name = "County")
    private String county;

    @Column(name = "AuditId")
    private String auditId;

    /**
     * Several attributes are split into a _text column and a _value column, such as UnitType,
     * StreetPrefix, State, Type, Direction and Country. The class stores both halves as
     * independent strings and never keeps them in step, so a caller that sets one half must also
     * set the other.
     */
    @Column(name = "UnitType_text")
    private String unitType_text;

    @Column(name = "UnitType_value")
    private String unitType_value;

    @Column(name = "AddressLine2")
    private String addressLine2;

    @Column(name = "LevelPrefix")
    private String levelPrefix;

    @Column(name = "AddressLine1")
    private String addressLine1;

    /**
     * sourceNumber is one of three Long columns, along with streetEnd and id. As boxed Longs they
     * may be null, and unboxing a null one into a long throws NullPointerException.
     */
    @Column(name = "SourceNumber")
    private Long sourceNumber;

    @Column(name = "StreetPrefix_text")
    private String streetPrefix_text;

    @Column(name = "StreetPrefix_value")
    private String streetPrefix_value;

    @Column(name = "Description")
    private String description;

    @Column(name = "City")
    private String city;

    @Column(name = "HouseAlphaStart")
    private String houseAlphaStart;

    /**
     * Coordinates are stored as text, so no numeric range or format is enforced. A caller doing
     * distance or map arithmetic must parse them and handle null or non-numeric values.
     */
    @Column(name = "YCoordinate")
    private String yCoordinate;

    @Column(name = "SourceFlag")
    private String sourceFlag;

    @Column(name = "InspectionDistrict")
    private String inspectionDistrict;

    @Column(name = "StreetAddress")
    private String streetAddress;

    /**
     * getId and setId read and write only this field of this class.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "State_text")
    private String state_text;

    @Column(name = "State_value")
    private String state_value;

    @Column(name = "PostalCode")
    private String postalCode;

    @Column(name = "LevelEnd")
    private String levelEnd;

    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_value")
    private String type_value;

    @Column(name = "StreetSuffixDirection_text")
    private String streetSuffixDirection_text;

    @Column(name = "StreetSuffixDirection_value")
    private String streetSuffixDirection_value;

    @Column(name = "XCoordinate")
    private String xCoordinate;

    @Column(name = "Direction_text")
    private String direction_text;

    @Column(name = "Direction_value")
    private String direction_value;

    @Column(name = "UnitStart")
    private String unitStart;

    @Column(name = "SecondaryStreet")
    private String secondaryStreet;

    /**
     * This reference to a RefParcelModel is the only field here that declares foreign-key actions,
     * with CASCADE on both delete and update. The setter stores the object reference as given, so
     * changes made to that object after setParcel are seen through getParcel.
     */
    @Column(name = "Parcel", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RefParcelModel parcel;

    @Column(name = "AddressTypeFlag_text")
    private String addressTypeFlag_text;

    @Column(name = "AddressTypeFlag_value")
    private String addressTypeFlag_value;

    /**
     * The column name is spelled NeighberhoodPrefix, unlike Neighborhood above, and the getter and
     * setter use the same spelling. Changing the spelling in the annotation changes which column
     * is mapped.
     */
    @Column(name = "NeighberhoodPrefix")
    private String neighberhoodPrefix;

    @Column(name = "StreetSuffix_text")
    private String streetSuffix_text;

    @Column(name = "StreetSuffix_value")
    private String streetSuffix_value;

    /**
     * AuditDate is a String, so no date format or time zone is applied or checked here. Callers
     * must parse it themselves.
     */
    @Column(name = "AuditDate")
    private String auditDate;

    @Column(name = "HouseFractionStart_text")
    private String houseFractionStart_text;

    @Column(name = "HouseFractionStart_value")
    private String houseFractionStart_value;

    @Column(name = "StreetStart")
    private String streetStart;

    @Column(name = "StreetName")
    private String streetName;

    /**
     * Distance is a String too, so any unit or number format is left to the code that sets and
     * reads it.
     */
    @Column(name = "Distance")
    private String distance;

    @Column(name = "HouseAlphaEnd")
    private String houseAlphaEnd;

    @Column(name = "Country_text")
    private String country_text;

    @Column(name = "Country_value")
    private String country_value;

    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "HouseFractionEnd_text")
    private String houseFractionEnd_text;

    @Column(name = "HouseFractionEnd_value")
    private String houseFractionEnd_value;

    @Column(name = "InspectionDistrictPrefix")
    private String inspectionDistrictPrefix;


    /**
     * Accessors follow the JavaBeans get/set pattern and do nothing but read or assign the field.
     * There is no null check, trimming or copying, so whatever a setter receives, null included,
     * is what the getter later returns.
     */
    public String getSecondaryStreetNumber() {
        return secondaryStreetNumber;
    }

    public void setSecondaryStreetNumber(String secondaryStreetNumber) {
        this.secondaryStreetNumber = secondaryStreetNumber;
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

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getUnitEnd() {
        return unitEnd;
    }

    public void setUnitEnd(String unitEnd) {
        this.unitEnd = unitEnd;
    }

    public Long getStreetEnd() {
        return streetEnd;
    }

    /**
     * Takes a Long, so a caller holding a street number as text, as with setStreetStart, must
     * convert it first. Passing null clears the value.
     */
    public void setStreetEnd(Long streetEnd) {
        this.streetEnd = streetEnd;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAuditId() {
        return auditId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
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

    public Long getSourceNumber() {
        return sourceNumber;
    }

    public void setSourceNumber(Long sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public String getStreetPrefix_text() {
        return streetPrefix_text;
    }

    public void setStreetPrefix_text(String streetPrefix_text) {
        this.streetPrefix_text = streetPrefix_text;
    }

    public String getStreetPrefix_value() {
        return streetPrefix_value;
    }

    public void setStreetPrefix_value(String streetPrefix_value) {
        this.streetPrefix_value = streetPrefix_value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
     * Because the field name's second letter is upper case, JavaBeans introspection derives the
     * property name YCoordinate from this getter, not yCoordinate. Mappers that rely on bean names
     * therefore see the capitalised form.
     */
    public String getYCoordinate() {
        return yCoordinate;
    }

    public void setYCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public String getInspectionDistrict() {
        return inspectionDistrict;
    }

    public void setInspectionDistrict(String inspectionDistrict) {
        this.inspectionDistrict = inspectionDistrict;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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
     * The same naming rule as getYCoordinate applies here, so bean introspection reports this
     * property as XCoordinate.
     */
    public String getXCoordinate() {
        return xCoordinate;
    }

    public void setXCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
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

    public RefParcelModel getParcel() {
        return parcel;
    }

    /**
     * Replaces the reference outright, and passing null drops the link to the parcel on this
     * object. No cascade runs from this call, since the setter only assigns the field.
     */
    public void setParcel(RefParcelModel parcel) {
        this.parcel = parcel;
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

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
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

    /**
     * Returns the street start as a String. Comparing it with getStreetEnd requires parsing this
     * value, which may be null, empty or non-numeric.
     */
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

    /**
     * InspectionDistrictPrefix and InspectionDistrict are separate columns, as are LevelPrefix and
     * the level range. Nothing here joins a prefix to its value, so any combined form must be
     * built by callers.
     */
    public String getInspectionDistrictPrefix() {
        return inspectionDistrictPrefix;
    }

    public void setInspectionDistrictPrefix(String inspectionDistrictPrefix) {
        this.inspectionDistrictPrefix = inspectionDistrictPrefix;
    }
}
