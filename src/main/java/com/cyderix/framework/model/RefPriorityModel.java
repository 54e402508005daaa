/*
 * Stored priority holding a single text field under the Mtext column, exposed through a getter and
 * setter that pass it through unchanged.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A priority from /v4/settings/priorities.
 */
@Table(name = "RefPriorityModel")
public class RefPriorityModel extends AMBaseModel {
    @Column(name = "Mtext")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
