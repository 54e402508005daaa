/*
 * Stored street direction with one text field kept in the Mtext column. The getter and setter pass
 * it through unchanged, and it stays null until set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A street direction from /v4/settings/addresses/streetDirections.
 */
@Table(name = "RefStreetDirectionModel")
public class RefStreetDirectionModel extends AMBaseModel {
    @Column(name = "Mtext")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
