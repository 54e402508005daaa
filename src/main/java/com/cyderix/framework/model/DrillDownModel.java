/*
 * Keeps one drill-down choice as a row of the DrillDownModel table, with getters and setters that
 * store and return values unchanged.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * One choice of an ASI drill-down list: the choices of drill-down DrillId under the parent value
 * ParentValue.
 */
@Table(name = "DrillDownModel")
public class DrillDownModel extends AMBaseModel {
    /**
     * DrillId and ParentValue are separate columns, so one set of choices is picked out by
     * matching both.
     */
    @Column(name = "DrillId")
    private String drillId;

    @Column(name = "ParentValue")
    private String parentValue;

    /**
     * Column Mtext carries the display text, and Value carries the stored value.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    public String getDrillId() {
        return drillId;
    }

    public void setDrillId(String drillId) {
        this.drillId = drillId;
    }

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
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
}
