/*
 * Keeps a person as a row of the PeopleModel table. Each getter returns what its setter stored, or
 * null if nothing was set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A person named on an inspection (its contact or requestor): name parts, phone and email.
 */
@Table(name = "PeopleModel")
public class PeopleModel extends AMBaseModel implements Serializable {
    /**
     * Name parts are separate columns and nothing here builds a full name, so callers that join
     * them must skip the ones that are null.
     */
    @Column(name = "FirstName")
    private String firstName;

    @Column(name = "MiddleName")
    private String middleName;

    @Column(name = "LastName")
    private String lastName;

    /**
     * Phone1 is the only phone column on this model.
     */
    @Column(name = "Phone1")
    private String phone1;

    /**
     * Email is plain text, and its format is not checked.
     */
    @Column(name = "Email")
    private String email;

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
