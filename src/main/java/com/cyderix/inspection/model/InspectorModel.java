/*
 * Stores one inspector as a row of the local table, with the name split into first, middle and
 * last parts and the department kept both as display text and as value. Each field maps to the
 * column named in its annotation, and each accessor only reads or writes it. A row holds whatever
 * the caller set, with null for any part never set.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * An inspector from /v4/inspectors: id, name parts and department text/value pair. The Id and
 * Department_value columns are the ones the local filters of InspectionAction use.
 */
@Table(name = "InspectorModel")
public class InspectorModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    @Column(name = "FirstName")
    private String firstName;

    /**
     * A missing middle name leaves this field null, and Java string concatenation turns null into
     * the text "null", so code that joins the three name parts must skip it.
     */
    @Column(name = "MiddleName")
    private String middleName;

    @Column(name = "LastName")
    private String lastName;

    @Column(name = "Department_text")
    private String department_text;

    @Column(name = "Department_value")
    private String department_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDepartment_text() {
        return department_text;
    }

    public void setDepartment_text(String department_text) {
        this.department_text = department_text;
    }

    public String getDepartment_value() {
        return department_value;
    }

    public void setDepartment_value(String department_value) {
        this.department_value = department_value;
    }
}
