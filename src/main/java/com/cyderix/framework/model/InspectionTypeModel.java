package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The type of an inspection as the inspection carries it: the four fields InspectionTypeConverter
 * copies from RefInspectionTypeModel (group, text, id, value), under the same column names.
 */
@Table(name = "InspectionTypeModel")
public class InspectionTypeModel extends AMBaseModel implements Serializable {
    @Column(name = "Mgroup")
    private String group;

    @Column(name = "Mtext")
    private String text;

    @Column(name = "Id")
    private Long id;

    @Column(name = "Value")
    private String value;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
