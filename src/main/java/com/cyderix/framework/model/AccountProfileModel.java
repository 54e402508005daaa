/*
 * Keeps the profile as one row of the AccountProfileModel table, with a plain getter and setter
 * per column and no checks or conversion.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * The signed-in user's profile from /v4/users/me: user id, agency code, full name, user value and
 * department text/value pair.
 */
@Table(name = "AccountProfileModel")
public class AccountProfileModel extends AMBaseModel {
    /**
     * The id is a String column named Id, and nothing here enforces that only one profile row
     * exists.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    @Column(name = "FullName")
    private String fullName;

    /**
     * A single Value column, separate from the department value pair below.
     */
    @Column(name = "Value")
    private String value;

    /**
     * The department is stored as two columns, its display text and its value, set independently.
     * The field names match the column names, underscore included.
     */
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

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
