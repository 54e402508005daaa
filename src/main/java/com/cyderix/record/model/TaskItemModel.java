/*
 * Describes one task entry as a flat set of annotated fields, each read and written through its
 * own getter and setter. The class has a @Table name and each field a @Column name for the table
 * handling that comes with AMBaseModel, and it implements Serializable. Values are a mix of
 * String, Long, java.util.Date and one List<String>. Accessors hold no logic: each setter stores
 * the reference it is given, and each getter returns that same reference. Related fields, such as
 * a text and value pair, are set separately, and the class never keeps them in step.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Table(name = "TaskItemModel")
public class TaskItemModel extends AMBaseModel implements Serializable {
    /**
     * estimatedDueDate is a String, while dueDate below is a Date, so the two due dates are stored
     * in different forms and are never converted into each other.
     */
    @Column(name = "EstimatedDueDate")
    private String estimatedDueDate;
    /**
     * The four RecordId_ fields are serviceProviderCode, customId, trackingId and id. They are
     * held apart from this task's own id and serviceProviderCode fields and are never compared
     * with them.
     */
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    @Column(name = "Approval")
    private String approval;
    /**
     * The Date fields hold mutable java.util.Date objects. Because the setter keeps the caller's
     * reference, changing that Date later also changes this model.
     */
    @Column(name = "StartTime")
    private Date startTime;
    @Column(name = "NextTaskId")
    private String nextTaskId;
    /**
     * isActive, isCompleted, billable and overTime are Strings rather than booleans, so any text,
     * or null, is accepted.
     */
    @Column(name = "IsActive")
    private String isActive;
    @Column(name = "Id")
    private String id;
    /**
     * Fields ending in _value and _text come in pairs, for example assignedUser_value and
     * assignedUser_text. Each half has its own setter, so updating one half leaves the other half
     * as it was.
     */
    @Column(name = "AssignedUser_value")
    private String assignedUser_value;
    @Column(name = "Status_value")
    private String status_value;
    @Column(name = "CommentDisplay")
    private String commentDisplay;
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;
    @Column(name = "AssignedToDepartment_text")
    private String assignedToDepartment_text;
    @Column(name = "AssignedToDepartment_value")
    private String assignedToDepartment_value;
    /**
     * hoursSpent is a String, while estimatedHours is a Long. Any comparison of the two needs the
     * caller to parse hoursSpent first.
     */
    @Column(name = "HoursSpent")
    private String hoursSpent;
    @Column(name = "TrackStartDate")
    private Date trackStartDate;
    @Column(name = "Billable")
    private String billable;
    @Column(name = "OverTime")
    private String overTime;
    @Column(name = "ActionbyDepartment_text")
    private String actionbyDepartment_text;
    @Column(name = "ActionbyDepartment_value")
    private String actionbyDepartment_value;
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "DueDate")
    private Date dueDate;
    @Column(name = "AssignedDate")
    private Date assignedDate;
    @Column(name = "CurrentTaskId")
    private String currentTaskId;
    @Column(name = "ProcessCode")
    private String processCode;
    @Column(name = "RecordId_customId")
    private String recordId_customId;
    /**
     * recordId_trackingId is a boxed Long that may be null. Unboxing it into a long while it is
     * null throws a NullPointerException, and the same holds for estimatedHours and daysDue.
     */
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    @Column(name = "Comment")
    private String comment;
    @Column(name = "ActionbyUser_value")
    private String actionbyUser_value;
    @Column(name = "AssignedUser_text")
    private String assignedUser_text;
    @Column(name = "Description")
    private String description;
    @Column(name = "DispositionNote")
    private String dispositionNote;
    @Column(name = "EstimatedHours")
    private Long estimatedHours;
    @Column(name = "EndTime")
    private Date endTime;
    @Column(name = "AssignEmailDisplay")
    private String assignEmailDisplay;
    @Column(name = "ActionbyUser_text")
    private String actionbyUser_text;
    @Column(name = "InPossessionTime")
    private String inPossessionTime;
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;
    @Column(name = "DaysDue")
    private Long daysDue;
    @Column(name = "StatusDate")
    private Date statusDate;
    @Column(name = "IsCompleted")
    private String isCompleted;
    @Column(name = "RecordId_id")
    private String recordId_id;

    /**
     * The accessors below follow a different order from the field declarations, so each one should
     * be found by its name rather than by its position.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public String getAssignEmailDisplay() {
        return assignEmailDisplay;
    }

    public void setAssignEmailDisplay(String assignEmailDisplay) {
        this.assignEmailDisplay = assignEmailDisplay;
    }

    public String getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(String nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getEstimatedDueDate() {
        return estimatedDueDate;
    }

    public void setEstimatedDueDate(String estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    /**
     * The Date passed in is stored without being copied. A caller that later calls setTime on it
     * also changes what getDueDate returns.
     */
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getCurrentTaskId() {
        return currentTaskId;
    }

    public void setCurrentTaskId(String currentTaskId) {
        this.currentTaskId = currentTaskId;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getRecordId_customId() {
        return recordId_customId;
    }

    public void setRecordId_customId(String recordId_customId) {
        this.recordId_customId = recordId_customId;
    }

    /**
     * Returns the boxed value as stored, so a caller that never set it gets null here.
     */
    public Long getRecordId_trackingId() {
        return recordId_trackingId;
    }

    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    public void setRecordId_serviceProviderCode(String recordId_serviceProviderCode) {
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    public String getActionbyDepartment_text() {
        return actionbyDepartment_text;
    }

    public void setActionbyDepartment_text(String actionbyDepartment_text) {
        this.actionbyDepartment_text = actionbyDepartment_text;
    }

    public String getActionbyDepartment_value() {
        return actionbyDepartment_value;
    }

    public void setActionbyDepartment_value(String actionbyDepartment_value) {
        this.actionbyDepartment_value = actionbyDepartment_value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTrackStartDate() {
        return trackStartDate;
    }

    public void setTrackStartDate(Date trackStartDate) {
        this.trackStartDate = trackStartDate;
    }

    public String getBillable() {
        return billable;
    }

    public void setBillable(String billable) {
        this.billable = billable;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    /**
     * Returns the Long exactly as it was set. No conversion from hoursSpent or from the time
     * fields takes place.
     */
    public Long getEstimatedHours() {
        return estimatedHours;
    }

    public void setEstimatedHours(Long estimatedHours) {
        this.estimatedHours = estimatedHours;
    }

    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInPossessionTime() {
        return inPossessionTime;
    }

    public void setInPossessionTime(String inPossessionTime) {
        this.inPossessionTime = inPossessionTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * Returns the stored list itself and not a copy, so adding or removing entries through it
     * changes this model.
     */
    public List<String> getCommentPublicVisible() {
        return commentPublicVisible;
    }

    /**
     * The list is kept by reference, null included. Later changes to the caller's list also show
     * through the getter.
     */
    public void setCommentPublicVisible(List<String> commentPublicVisible) {
        this.commentPublicVisible = commentPublicVisible;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(Date assignedDate) {
        this.assignedDate = assignedDate;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getDispositionNote() {
        return dispositionNote;
    }

    public void setDispositionNote(String dispositionNote) {
        this.dispositionNote = dispositionNote;
    }

    public String getAssignedUser_text() {
        return assignedUser_text;
    }

    public void setAssignedUser_text(String assignedUser_text) {
        this.assignedUser_text = assignedUser_text;
    }

    public String getAssignedUser_value() {
        return assignedUser_value;
    }

    public void setAssignedUser_value(String assignedUser_value) {
        this.assignedUser_value = assignedUser_value;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getCommentDisplay() {
        return commentDisplay;
    }

    public void setCommentDisplay(String commentDisplay) {
        this.commentDisplay = commentDisplay;
    }

    public String getActionbyUser_text() {
        return actionbyUser_text;
    }

    public void setActionbyUser_text(String actionbyUser_text) {
        this.actionbyUser_text = actionbyUser_text;
    }

    public String getActionbyUser_value() {
        return actionbyUser_value;
    }

    public void setActionbyUser_value(String actionbyUser_value) {
        this.actionbyUser_value = actionbyUser_value;
    }

    public String getAssignedToDepartment_text() {
        return assignedToDepartment_text;
    }

    public void setAssignedToDepartment_text(String assignedToDepartment_text) {
        this.assignedToDepartment_text = assignedToDepartment_text;
    }

    public String getAssignedToDepartment_value() {
        return assignedToDepartment_value;
    }

    public void setAssignedToDepartment_value(String assignedToDepartment_value) {
        this.assignedToDepartment_value = assignedToDepartment_value;
    }

    public String getHoursSpent() {
        return hoursSpent;
    }

    public void setHoursSpent(String hoursSpent) {
        this.hoursSpent = hoursSpent;
    }

    /**
     * daysDue is stored as given and is not worked out from dueDate, statusDate or any other
     * field.
     */
    public Long getDaysDue() {
        return daysDue;
    }

    public void setDaysDue(Long daysDue) {
        this.daysDue = daysDue;
    }

    /**
     * endTime is set apart from startTime, and nothing here checks that it comes after startTime.
     */
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
