/*
 * Describes one stored time accounting entry, bound to the TimeAccountingModel table by the sqlite
 * framework's Table and Column annotations on top of AMBaseModel. Related reference values are
 * kept flattened rather than as nested objects: the record id spreads over four RecordId_ columns,
 * and access, group, type, status and vehicle each keep a value and a text column. Every field is
 * a boxed type, String or Date, so an unset column reads back as null rather than zero or false.
 * The getters and setters only read and write fields, leaving validation and any link between
 * duration, minutes, rate and cost to calling code.
 */
package com.cyderix.timeaccounting.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class of time accounting
 */
@Table(name = "TimeAccountingModel")
public class TimeAccountingModel extends AMBaseModel implements Serializable {
    /**
     * Pinned at 1 so that Java serialization accepts previously written instances; changing it
     * makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer so an entry without an assigned id holds null instead of 0.
     */
    @Column(name = "Id")
    private Integer id;
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;
    /**
     * The record reference is split across this column and the three RecordId_ columns below, with
     * the tracking id held as a Long.
     */
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    @Column(name = "RecordId_value")
    private String recordId_value;
    @Column(name = "RecordId_id")
    private String recordId_id;
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    /**
     * TimeAccountingClearHelper.clearTimeAccountingInfo deletes rows by matching this column
     * against an inspection id, so entries tied to one inspection are found through it.
     */
    @Column(name = "EntityId")
    private String entityId;
    @Column(name = "EntityType")
    private String entityType;
    /**
     * Access, group, type, status and vehicle each take a _value and a _text column; the field
     * names keep the underscore so each matches its column name apart from case.
     */
    @Column(name = "Access_value")
    private String access_value;
    @Column(name = "Access_text")
    private String access_text;
    @Column(name = "UserId")
    private String userId;
    /**
     * Duration is a String while TotalMinutes is a separate Integer, and nothing in this class
     * derives one from the other or keeps the two in step.
     */
    @Column(name = "Duration")
    private String duration;
    @Column(name = "Group_value")
    private String group_value;
    @Column(name = "Group_text")
    private String group_text;
    @Column(name = "Type_value")
    private String type_value;
    @Column(name = "Type_text")
    private String type_text;
    @Column(name = "Status_value")
    private String status_value;
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "VehicleId_value")
    private String vehicleId_value;
    @Column(name = "VehicleId_text")
    private String vehicleId_text;
    /**
     * StartTime and EndTime are Strings while LoggedDate and the audit dates below are Date, so
     * any format for these two is set by whoever fills them.
     */
    @Column(name = "StartTime")
    private String startTime;
    @Column(name = "EndTime")
    private String endTime;

    /**
     * Billable is a String rather than a Boolean, unlike IsChecked below.
     */
    @Column(name = "Billable")
    private String billable;
    @Column(name = "TotalMinutes")
    private Integer totalMinutes;
    /**
     * Rate, Percent and Cost are stored independently; no code here computes cost from rate,
     * percent or minutes.
     */
    @Column(name = "Rate")
    private Double rate;
    @Column(name = "Percent")
    private Double percent;
    @Column(name = "Cost")
    private Double cost;
    /**
     * Exposed as getIsChecked and setIsChecked, which keep the is prefix in the accessor names.
     */
    @Column(name = "IsChecked")
    private Boolean isChecked;

    /**
     * The field names say mileage but the columns are StartMiles and EndMiles, so hand-written SQL
     * must use the column names.
     */
    @Column(name = "StartMiles")
    private Double startMileage;
    @Column(name = "EndMiles")
    private Double endMileage;
    @Column(name = "LoggedDate")
    private Date loggedDate;
    @Column(name = "LastChangedBy")
    private String lastChangedBy;
    @Column(name = "LastChangedDate")
    private Date lastChangedDate;

    @Column(name = "CreateDate")
    private Date createDate;
    @Column(name = "CreateBy")
    private String createBy;


    /**
     * Accessors apply no checks or defaults, so whatever is set, null included, is what the
     * persistence layer sees.
     */
    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }



    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBillable() {
        return billable;
    }

    public void setBillable(String billable) {
        this.billable = billable;
    }

    public Integer getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * The four RecordId_ accessors are independent; setting one leaves the other three untouched.
     */
    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    public void setRecordId_serviceProviderCode(String recordId_serviceProviderCode) {
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public Long getRecordId_trackingId() {
        return recordId_trackingId;
    }

    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    public String getRecordId_value() {
        return recordId_value;
    }

    public void setRecordId_value(String recordId_value) {
        this.recordId_value = recordId_value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroup_value() {
        return group_value;
    }

    public void setGroup_value(String group_value) {
        this.group_value = group_value;
    }

    public String getGroup_text() {
        return group_text;
    }

    public void setGroup_text(String group_text) {
        this.group_text = group_text;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the boxed value as stored; unboxing it in a condition throws NullPointerException
     * when the column was never set.
     */
    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Date getLastChangedDate() {
        return lastChangedDate;
    }

    public void setLastChangedDate(Date lastChangedDate) {
        this.lastChangedDate = lastChangedDate;
    }

    public Double getEndMileage() {
        return endMileage;
    }

    public void setEndMileage(Double endMileage) {
        this.endMileage = endMileage;
    }

    public Double getStartMileage() {
        return startMileage;
    }

    public void setStartMileage(Double startMileage) {
        this.startMileage = startMileage;
    }

    public Date getLoggedDate() {
        return loggedDate;
    }

    public void setLoggedDate(Date loggedDate) {
        this.loggedDate = loggedDate;
    }

    public String getLastChangedBy() {
        return lastChangedBy;
    }

    public void setLastChangedBy(String lastChangedBy) {
        this.lastChangedBy = lastChangedBy;
    }

    public String getAccess_value() {
        return access_value;
    }

    public void setAccess_value(String access_value) {
        this.access_value = access_value;
    }

    public String getAccess_text() {
        return access_text;
    }

    public void setAccess_text(String access_text) {
        this.access_text = access_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    /**
     * Pairs with setVehicleId_text; the two are set separately, so one may be filled while the
     * other stays null.
     */
    public String getVehicleId_value() {
        return vehicleId_value;
    }

    public void setVehicleId_value(String vehicleId_value) {
        this.vehicleId_value = vehicleId_value;
    }

    public String getVehicleId_text() {
        return vehicleId_text;
    }

    public void setVehicleId_text(String vehicleId_text) {
        this.vehicleId_text = vehicleId_text;
    }
}
