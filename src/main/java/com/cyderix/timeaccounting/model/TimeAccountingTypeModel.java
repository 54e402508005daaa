/*
 * Keeps one time accounting type as a row of the local database, linking it to a group and
 * recording which users and record type it was read for. All fields are plain text set and read
 * through accessors.
 */
package com.cyderix.timeaccounting.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A time accounting type from /v4/settings/timeAccounting/types: its text/value pair and group,
 * kept with the user ids and record type it was read for.
 */
@Table(name = "TimeAccountingTypeModel")
public class TimeAccountingTypeModel extends AMBaseModel {
    /**
     * Plain text. No reference to a group row is declared, so nothing here ties the type to a
     * stored group.
     */
    @Column(name = "GroupId")
    private String groupId;

    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    /**
     * Holds the user ids as one String, not a list. How several ids are joined is left to the code
     * that sets it.
     */
    @Column(name = "UserIds")
    private String userIds;

    @Column(name = "RecordType")
    private String recordType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
