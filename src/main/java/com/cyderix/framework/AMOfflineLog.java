/*
 * Maps one row of the AMOfflineLOG table, with a setting name, a last-updated date, a status code,
 * a total and a branch, plus the columns inherited from AMBaseModel. The no-argument constructor
 * leaves the name and date null and the numbers zero, so a new log's status equals RUNNING_STATUS.
 */
package com.cyderix.framework;

import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.Date;

@Table(name = "AMOfflineLOG")
public class AMOfflineLog extends AMBaseModel {
    /**
     * Values meant for the status column, but setStatus checks nothing, so any int is kept as
     * given.
     */
    public static final int RUNNING_STATUS = 0;
    public static final int SUCCESSFUL_STATUS = 1;
    public static final int FAILURE_STATUS = 2;

    @Column(name = "SettingName")
    private String settingName;

    @Column(name = "LastUpdated")
    private Date lastUpdated;

    @Column(name = "Status")
    private int status;

    @Column(name = "Total")
    private int total;

    @Column(name = "Branch")
    private int branch;


    public AMOfflineLog() {

    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }
}
