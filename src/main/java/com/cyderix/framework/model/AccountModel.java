package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * One linked account of the signed-in user (/v4/civicid/accounts): its id, user name and agency.
 * The Id column is the name the local filters of CivicIdAction use.
 */
@Table(name = "AccountModel")
public class AccountModel extends AMBaseModel implements Serializable {
    @Column(name = "Id")
    private String id;

    @Column(name = "Name")
    private String name;

    @Column(name = "AgencyName")
    private String agencyName;

    @Column(name = "AccountId")
    private String accountId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
