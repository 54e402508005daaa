/*
 * Keeps GIS sign-in settings as one row of the GisSecuritySettingsModel table. Each getter returns
 * what its setter stored, or null if nothing was set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * How to sign in to a secured GIS service: user name and password, referrer, or a token and the
 * URL that issues it.
 */
@Table(name = "GisSecuritySettingsModel")
public class GisSecuritySettingsModel extends AMBaseModel implements Serializable {
    /**
     * All five settings are independent Strings. This class does not require any of them or check
     * which way of signing in they describe.
     */
    @Column(name = "UserName")
    private String userName;

    @Column(name = "Password")
    private String password;

    @Column(name = "Referrer")
    private String referrer;

    /**
     * The token and its TokenUrl are set separately, and nothing here refreshes the token or ties
     * it to the URL.
     */
    @Column(name = "Token")
    private String token;

    @Column(name = "TokenUrl")
    private String tokenUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }
}
