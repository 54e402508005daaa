/*
 * Keeps one condition type as a row of the RefConditionTypeModel table, linked to its allowed
 * groups through the Groups column.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

/**
 * A condition type from /v4/settings/conditions/types, with the condition groups it allows.
 */
@Table(name = "RefConditionTypeModel")
public class RefConditionTypeModel extends AMBaseModel {
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    /**
     * A list of RefConditionTypeGroupModel rows in a foreign-key column with CASCADE delete and
     * update, and null until set.
     */
    @Column(name = "Groups", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<RefConditionTypeGroupModel> groups;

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

    /**
     * Returns the stored list itself, so changes to it change this model.
     */
    public List<RefConditionTypeGroupModel> getGroups() {
        return groups;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show up
     * here.
     */
    public void setGroups(List<RefConditionTypeGroupModel> groups) {
        this.groups = groups;
    }
}
