/*
 * Keeps one ASI field value as a row of the ASIFieldValueModel table. Each getter returns what its
 * setter stored, or null if nothing was set, with no checks or conversion.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * The value of one custom form (ASI) field of an entity (EntityId/EntityType), in its group.
 */
@Table(name = "ASIFieldValueModel")
public class ASIFieldValueModel extends AMBaseModel {
    /**
     * EntityId and EntityType are independent Strings, and nothing here requires both to be set.
     */
    @Column(name = "EntityId")
    private String entityId;

    @Column(name = "EntityType")
    private String entityType;

    /**
     * The column is Mgroup, not group, so queries on the group must use that name.
     */
    @Column(name = "Mgroup")
    private String group;

    @Column(name = "GroupDisplay")
    private String groupDisplay;

    @Column(name = "FieldName")
    private String fieldName;

    /**
     * The value is kept as text whatever the field's type, so callers convert it themselves, and a
     * null means no value was stored.
     */
    @Column(name = "FieldValue")
    private String fieldValue;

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

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupDisplay() {
        return groupDisplay;
    }

    public void setGroupDisplay(String groupDisplay) {
        this.groupDisplay = groupDisplay;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
