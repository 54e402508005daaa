/*
 * Holds the values of one search form as plain fields, each annotated with the column it maps to
 * in the SearchFormInfo table, with one getter and one setter per field. Setters store exactly
 * what they receive, null included, and getters return that same object, so no field is checked,
 * trimmed or copied here. Because the class is Serializable, writing a form out also writes every
 * object its fields reference.
 */
package com.cyderix.mobile.util;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.inspection.model.RecordTypeModel;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A record or inspection search form as the user filled it in. It is handed to the result screens
 * as the Serializable extra "searchForm", and a named copy is kept as a saved search (in the app
 * data on the server as JSON, and in the database in preview mode). inspectionTypeDisplay is set
 * for inspection searches, recordTypeDisplay for record searches.
 */
@Table(name = "SearchFormInfo")
public class SearchFormInfo extends AMBaseModel implements Serializable {

    /**
     * Java serialization compares this value when a form is read back, so changing it makes forms
     * serialized before the change fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "AssignTo")
    private String assignTo;
    @Column(name = "City")
    private String city;
    @Column(name = "HouseNumber")
    private String houseNumber;
    /**
     * Serialization writes the list and its elements too, so the list and each RecordTypeModel in
     * it must be serializable, or writing the form throws NotSerializableException.
     */
    @Column(name = "InspectionTypeDisplay")
    private List<RecordTypeModel> inspectionTypeDisplay;
    @Column(name = "Module")
    private String module;
    /**
     * Nothing here requires openDateFrom to come before openDateTo, and either date may be null.
     */
    @Column(name = "OpenDateFrom")
    private Date openDateFrom;
    @Column(name = "OpenDateTo")
    private Date openDateTo;
    @Column(name = "ParcelNumber")
    private String parcelNumber;
    @Column(name = "RecordID")
    private String recordID;
    /**
     * As with inspectionTypeDisplay, the list and each RefRecordTypeModel in it must be
     * serializable for the form to be written out.
     */
    @Column(name = "RecordTypeDisplay")
    private List<RefRecordTypeModel> recordTypeDisplay;
    @Column(name = "SearchName")
    private String searchName;
    @Column(name = "State")
    private String state;
    /**
     * status_text and status_value are separate fields, and setting one leaves the other
     * unchanged.
     */
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "Status_value")
    private String status_value;
    @Column(name = "StreetDirection")
    private String streetDirection;
    @Column(name = "StreetName")
    private String streetName;
    @Column(name = "UserId")
    private String userId;
    @Column(name = "ZipCode")
    private String zipCode;

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this form.
     */
    public List<RecordTypeModel> getInspectionTypeDisplay() {
        return inspectionTypeDisplay;
    }

    public void setInspectionTypeDisplay(List<RecordTypeModel> inspectionTypeDisplay) {
        this.inspectionTypeDisplay = inspectionTypeDisplay;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result changes this form's start
     * date.
     */
    public Date getOpenDateFrom() {
        return openDateFrom;
    }

    public void setOpenDateFrom(Date openDateFrom) {
        this.openDateFrom = openDateFrom;
    }

    public Date getOpenDateTo() {
        return openDateTo;
    }

    public void setOpenDateTo(Date openDateTo) {
        this.openDateTo = openDateTo;
    }

    public String getParcelNumber() {
        return parcelNumber;
    }

    public void setParcelNumber(String parcelNumber) {
        this.parcelNumber = parcelNumber;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public List<RefRecordTypeModel> getRecordTypeDisplay() {
        return recordTypeDisplay;
    }

    public void setRecordTypeDisplay(List<RefRecordTypeModel> recordTypeDisplay) {
        // Keeps the caller's list by reference, so later changes the caller makes to that list
        // show up in this form.
        this.recordTypeDisplay = recordTypeDisplay;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getStreetDirection() {
        return streetDirection;
    }

    public void setStreetDirection(String streetDirection) {
        this.streetDirection = streetDirection;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
