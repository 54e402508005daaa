/*
 * Keeps one condition status as a row of the RefConditionStatusModel table, linked to its allowed
 * severities through the Severity column.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

/**
 * A condition status from /v4/settings/conditions/statuses, with the severities it allows.
 */
@Table(name = "RefConditionStatusModel")
public class RefConditionStatusModel extends AMBaseModel {
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    /**
     * A list of RefConditionStatusSeverityModel rows in a foreign-key column with CASCADE delete
     * and update, and null until set.
     */
    @Column(name = "Severity", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<RefConditionStatusSeverityModel> severity;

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
     * Returns the stored list itself, so adding to it or removing from it changes this model.
     */
    public List<RefConditionStatusSeverityModel> getSeverity() {
        return severity;
    }

    public void setSeverity(List<RefConditionStatusSeverityModel> severity) {
        this.severity = severity;
    }
}
