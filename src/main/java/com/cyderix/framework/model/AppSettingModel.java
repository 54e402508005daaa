package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * One app setting of the agency, read from /v4/appsettings: a key and its value (for example
 * "Module" or "InspAppSetting_JobList_DaysBefore"). The key and Agency columns carry the names the
 * local filter of AppAction uses.
 */
@Table(name = "AppSettingModel")
public class AppSettingModel extends AMBaseModel {
    @Column(name = "key")
    private String key;

    @Column(name = "Value")
    private String value;

    @Column(name = "Agency")
    private String agency;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }
}
