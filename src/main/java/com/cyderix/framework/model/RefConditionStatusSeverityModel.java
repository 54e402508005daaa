/*
 * Keeps one severity as a row of the RefConditionStatusSeverityModel table, and
 * RefConditionStatusModel lists these in its Severity column.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A severity allowed for a condition status: its text/value pair.
 */
@Table(name = "RefConditionStatusSeverityModel")
public class RefConditionStatusSeverityModel extends AMBaseModel {
    /**
     * The column is Mtext, not text, so queries on the display text must use that name.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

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
}
