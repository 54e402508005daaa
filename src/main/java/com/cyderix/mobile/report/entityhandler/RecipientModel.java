package com.cyderix.mobile.report.entityhandler;

/**
 * Someone a report can be sent to: a name and an email address.
 */
public class RecipientModel {
    private String name;

    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
