/*
 * Stored standard choice with a string id, an active flag, and a values list declared as a related
 * column with cascading foreign-key actions. The accessors keep the list by reference.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

/**
 * A standard choice from /v4/settings/standardChoices/{id}: its id, active flag and values.
 */
@Table(name = "StandardChoicesModel")
public class StandardChoicesModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    /**
     * A text flag like each value's own IsActive, so the choice and each of its values carry
     * separate active states.
     */
    @Column(name = "IsActive")
    private String isActive;

    @Column(name = "Values", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<StandardChoicesItemModel> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public List<StandardChoicesItemModel> getValues() {
        return values;
    }

    public void setValues(List<StandardChoicesItemModel> values) {
        this.values = values;
    }
}
