/*
 * Keeps one custom field definition as a row of the ASIFieldModel table, with one private field
 * per column and a plain getter and setter for each. Nothing is computed here. Each getter returns
 * exactly what its setter last stored, or null if nothing was set, and no setter checks or
 * converts its input. The drill-down is held as a whole ASIDrillDownModel object in a foreign-key
 * column, and the options as a JSONArray.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import org.json.JSONArray;

/**
 * The definition of one custom (ASI/ASIT) field, flattened from its group by ASIMetaSerializer: the
 * group and subgroup it shows in, its name, type, flags, default value, options and drill-down,
 * and the entity (EntityId/EntityType) it was read for.
 */
@Table(name = "ASIFieldModel")
public class ASIFieldModel extends AMBaseModel {
    /**
     * The column is Mgroup, not group, so any query or filter on this field must name Mgroup.
     */
    @Column(name = "Mgroup")
    private String group;

    @Column(name = "GroupDisplay")
    private String groupDisplay;

    /**
     * A wrapper Integer that stays null until set, and unboxing a null one into an int throws
     * NullPointerException.
     */
    @Column(name = "SubgroupDisplayOrder")
    private Integer subgroupDisplayOrder;

    /**
     * EntityId and EntityType are set independently and neither is checked, so a row can carry one
     * without the other.
     */
    @Column(name = "EntityId")
    private String entityId;

    @Column(name = "EntityType")
    private String entityType;

    @Column(name = "FieldName")
    private String fieldName;

    @Column(name = "FieldNameAlias")
    private String fieldNameAlias;

    @Column(name = "FieldType")
    private String fieldType;

    /**
     * Kept as a String, not a number, so a caller that needs a length must parse it and handle
     * null or non-numeric text itself.
     */
    @Column(name = "MaxLength")
    private String maxLength;

    /**
     * The required and read-only flags are Strings, not booleans, so what they mean depends on the
     * text stored, and a null means the flag was never set.
     */
    @Column(name = "IsRequired")
    private String isRequired;

    @Column(name = "IsReadonly")
    private String isReadonly;

    /**
     * A nullable Integer like SubgroupDisplayOrder, so sort code that unboxes it must handle null.
     */
    @Column(name = "DisplayOrder")
    private Integer displayOrder;

    @Column(name = "Value")
    private String value;

    /**
     * Held as an org.json JSONArray, and the getter returns this same array, so changes made
     * through it alter this model.
     */
    @Column(name = "Options")
    private JSONArray options;

    /**
     * Holds the linked ASIDrillDownModel object itself rather than an id, in a foreign-key column
     * whose delete and update actions are both CASCADE.
     */
    @Column(name = "DrillDown", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ASIDrillDownModel drillDown;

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

    public Integer getSubgroupDisplayOrder() {
        return subgroupDisplayOrder;
    }

    public void setSubgroupDisplayOrder(Integer subgroupDisplayOrder) {
        this.subgroupDisplayOrder = subgroupDisplayOrder;
    }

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

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldNameAlias() {
        return fieldNameAlias;
    }

    public void setFieldNameAlias(String fieldNameAlias) {
        this.fieldNameAlias = fieldNameAlias;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getIsReadonly() {
        return isReadonly;
    }

    public void setIsReadonly(String isReadonly) {
        this.isReadonly = isReadonly;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONArray getOptions() {
        return options;
    }

    public void setOptions(JSONArray options) {
        this.options = options;
    }

    /**
     * Returns the stored object itself, so edits to it change the drill-down this model refers to.
     */
    public ASIDrillDownModel getDrillDown() {
        return drillDown;
    }

    public void setDrillDown(ASIDrillDownModel drillDown) {
        this.drillDown = drillDown;
    }
}
