/*
 * Holds a result group's name and service provider code as a two-field bean tagged with table and
 * column names, with plain accessors and no validation.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so any field change alters the derived version.
 */
@Table(name = "InspectionResultGroupModel")
public class InspectionResultGroupModel extends AMBaseModel implements Serializable {

    @Column(name = "GroupName")
    private String groupName;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

}
