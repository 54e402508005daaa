/*
 * Holds one stored contact row as a model: each field maps to the table column named in its
 * @Column annotation, and plain getters and setters read and write the fields with no checks or
 * conversion. All fields are text except the local-edit flag, a Boolean that can be null when
 * never set.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A contact of a record (/v4/records/{recordId}/contacts), kept by RecordId_id. LocalEditable marks
 * a contact added on the device.
 */
@Table(name = "ContactModel")
public class ContactModel extends AMBaseModel implements Serializable {
    @Column(name = "Id")
    private String id;

    /**
     * Text id of the record this contact belongs to; contacts of one record share this value.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;

    @Column(name = "Type_value")
    private String type_value;

    /**
     * Full name is stored apart from the name parts; no setter fills one from the others, so it
     * can disagree with the first, middle and last name.
     */
    @Column(name = "FullName")
    private String fullName;

    @Column(name = "FirstName")
    private String firstName;

    @Column(name = "MiddleName")
    private String middleName;

    @Column(name = "LastName")
    private String lastName;

    @Column(name = "BusinessName")
    private String businessName;

    @Column(name = "Phone1")
    private String phone1;

    @Column(name = "Email")
    private String email;

    /**
     * Kept as text, not a Boolean, so callers must compare its text themselves.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;

    /**
     * Null, unlike false, when the value was never set.
     */
    @Column(name = "LocalEditable")
    private Boolean localEditable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * Returns the boxed value; unboxing it when it is null throws a NullPointerException.
     */
    public Boolean getLocalEditable() {
        return localEditable;
    }

    public void setLocalEditable(Boolean localEditable) {
        this.localEditable = localEditable;
    }
}
