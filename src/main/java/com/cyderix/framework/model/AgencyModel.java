/*
 * Holds one agency's descriptive data (names, codes, flags, location and image file names) as a
 * plain bean whose annotated fields map to columns of the AgencyModel table. Every accessor only
 * reads or writes its field. There is no validation, defaulting or shared state, and no call order
 * matters.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "AgencyModel")
public class AgencyModel extends AMBaseModel implements Serializable {
    /**
     * Name of agency.
     */
    @Column(name = "Name")
    private String name;
    private String accountId;
    /**
     * Display name of agency.
     */
    @Column(name = "Display")
    private String display;
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;
    /**
     * Boolean wrapper rather than boolean, so null stands for a value never set. A caller that
     * unboxes it, as in if (getHostedACA()), throws NullPointerException when it is null.
     */
    @Column(name = "HostedACA")
    private Boolean hostedACA;
    /**
     * Icon image file name.
     */
    @Column(name = "iconName")
    private String iconName;
    /**
     * agency image file name.
     */
    private String logoFileName;

    /**
     * The same null rule applies to Enabled and IsForDemo below.
     */
    @Column(name = "Enabled")
    private Boolean enabled;
    @Column(name = "IsForDemo")
    private Boolean isForDemo;
    @Column(name = "State")
    private String state;
    @Column(name = "Country")
    private String country;

    public Boolean getIsForDemo() {
        return isForDemo;
    }

    public void setIsForDemo(Boolean isForDemo) {
        this.isForDemo = isForDemo;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public Boolean getHostedACA() {
        return hostedACA;
    }

    public void setHostedACA(Boolean hostedACA) {
        this.hostedACA = hostedACA;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given id without checks, so null or empty values are kept as they are.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLogoFileName() {
        return logoFileName;
    }

    public void setLogoFileName(String logoFileName) {
        this.logoFileName = logoFileName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
