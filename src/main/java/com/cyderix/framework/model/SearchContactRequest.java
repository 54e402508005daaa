/*
 * Plain serializable bean of search criteria, not a stored model, since it has no Table or Column
 * annotations. Every field starts null and each setter stores the value as given, so unset
 * criteria stay null.
 */
package com.cyderix.framework.model;

import java.io.Serializable;

/**
 * What the contact look-up searches for: contact type, name parts, business name, phone and email.
 */
public class SearchContactRequest implements Serializable {
    /**
     * The underscore name is kept as is, and its accessors are getType_value and setType_value.
     */
    private String type_value;

    private String firstName;

    private String middleName;

    private String lastName;

    private String businessName;

    /**
     * Only one phone number is carried, under the name phone1.
     */
    private String phone1;

    private String email;

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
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

    /**
     * The business name is independent of the name parts, and nothing here requires one or the
     * other.
     */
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
}
