/*
 * Keeps one condition priority as a row of the RefConditionPriorityModel table, with its text and
 * value returned exactly as set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A condition priority from /v4/settings/conditions/priorities. Its text/value pair.
 */
@Table(name = "RefConditionPriorityModel")
public class RefConditionPriorityModel extends AMBaseModel {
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
