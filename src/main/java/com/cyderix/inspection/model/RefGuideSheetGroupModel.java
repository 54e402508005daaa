/*
 * Stores one checklist group as a row of the local table. Its three string fields use plain
 * accessors and map to the columns named in their annotations.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A checklist group from /v4/settings/inspections/checklistsGroups: its id and text/value pair.
 */
@Table(name = "RefGuideSheetGroupModel")
public class RefGuideSheetGroupModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    /**
     * Stored under Mtext, so where clauses name that column rather than text.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
