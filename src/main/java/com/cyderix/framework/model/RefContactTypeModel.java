/*
 * Stored model with one text field, read and written through a plain getter and setter that pass
 * the value through unchanged.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A contact type from /v4/settings/contacts/types.
 */
@Table(name = "RefContactTypeModel")
public class RefContactTypeModel extends AMBaseModel {
    /**
     * Kept in the column named Mtext, so where clauses must use that name rather than the field
     * name.
     */
    @Column(name = "Mtext")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
