/*
 * Stored value of a standard choice with six string columns, all set and read through plain
 * accessors. The GroupId column links each value back to its standard choice by id rather than by
 * object reference.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * One value of a standard choice: its text/value pair, description text/value pair and active flag
 * ("Y"/"N"). GroupId is the standard choice the value belongs to.
 */
@Table(name = "StandardChoicesItemModel")
public class StandardChoicesItemModel extends AMBaseModel {
    /**
     * Set by whoever stores the value. Nothing here fills it from the parent StandardChoicesModel,
     * whose values list is a separate link.
     */
    @Column(name = "GroupId")
    private String groupId;

    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    /**
     * The description, like the value itself, comes as a text and value pair in two columns.
     */
    @Column(name = "Description_text")
    private String description_text;

    @Column(name = "Description_value")
    private String description_value;

    /**
     * The active flag is text, not a Boolean, so compare it with "Y" or "N" using equals and treat
     * null as unset.
     */
    @Column(name = "IsActive")
    private String isActive;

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

    public String getDescription_text() {
        return description_text;
    }

    public void setDescription_text(String description_text) {
        this.description_text = description_text;
    }

    public String getDescription_value() {
        return description_value;
    }

    public void setDescription_value(String description_value) {
        this.description_value = description_value;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
