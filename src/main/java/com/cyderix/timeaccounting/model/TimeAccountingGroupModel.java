package com.cyderix.timeaccounting.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A time accounting group from /v4/settings/timeAccounting/groups: its text/value pair, kept with
 * the user ids it was read for.
 */
@Table(name = "TimeAccountingGroupModel")
public class TimeAccountingGroupModel extends AMBaseModel {
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    @Column(name = "UserIds")
    private String userIds;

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
}
