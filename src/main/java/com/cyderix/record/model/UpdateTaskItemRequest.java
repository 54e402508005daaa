/*
 * Carries the editable values for one task item as nullable fields tied to named columns of the
 * table given by @Table. Each field is reached through a getter and setter that pass the value
 * straight through, with no checks or conversion. The *_text / *_value pairs (ActionbyUser,
 * ActionbyDepartment, Status) are independent columns that callers must keep in step.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Table(name = "UpdateTaskItemRequest")
public class UpdateTaskItemRequest extends AMBaseModel implements Serializable {
    @Column(name = "Comment")
    private String comment;

    @Column(name = "AssignEmailDisplay")
    private String assignEmailDisplay;

    /**
     * hoursSpent, overTime and billable are plain Strings, so nothing here parses them as numbers
     * or booleans. A caller reading "1.5" from hoursSpent must convert it itself and handle text
     * that does not parse.
     */
    @Column(name = "HoursSpent")
    private String hoursSpent;

    @Column(name = "CommentDisplay")
    private String commentDisplay;

    @Column(name = "ActionbyUser_text")
    private String actionbyUser_text;

    @Column(name = "ActionbyUser_value")
    private String actionbyUser_value;

    @Column(name = "ActionbyDepartment_text")
    private String actionbyDepartment_text;

    @Column(name = "ActionbyDepartment_value")
    private String actionbyDepartment_value;

    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "OverTime")
    private String overTime;

    /**
     * This is the only collection field and the only column carrying onDelete and onUpdate CASCADE
     * actions. The getter returns the stored List itself, so adding to or removing from the
     * returned list changes this object. The field is null until set, so callers must check it
     * before iterating.
     */
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;

    /**
     * startTime, endTime, dueDate and statusDate are separate mutable Date references with no
     * ordering enforced, so an endTime before startTime is stored as given. The setter keeps the
     * caller's Date and the getter hands back the same one, so changing it elsewhere changes this
     * object.
     */
    @Column(name = "StartTime")
    private Date startTime;

    @Column(name = "Billable")
    private String billable;

    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "EndTime")
    private Date endTime;

    @Column(name = "DueDate")
    private Date dueDate;


    /**
     * Status_text, Status_value and statusDate are set separately. Changing the status leaves
     * statusDate as it was unless the caller also sets it.
     */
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAssignEmailDisplay() {
        return assignEmailDisplay;
    }

    public void setAssignEmailDisplay(String assignEmailDisplay) {
        this.assignEmailDisplay = assignEmailDisplay;
    }

    public String getHoursSpent() {
        return hoursSpent;
    }

    public void setHoursSpent(String hoursSpent) {
        this.hoursSpent = hoursSpent;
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

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public List<String> getCommentPublicVisible() {
        return commentPublicVisible;
    }

    public void setCommentPublicVisible(List<String> commentPublicVisible) {
        this.commentPublicVisible = commentPublicVisible;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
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

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
}
