/*
 * Keeps a record type as a row of the local table and as a Serializable object, so it can also be
 * put in an Intent or Bundle. Its two string fields use plain accessors.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A record type named in an inspection search: its group (module) and value.
 */
@Table(name = "RecordTypeModel")
public class RecordTypeModel extends AMBaseModel implements Serializable {
    /**
     * Column Mgroup holds the group, so where clauses use that name, not group.
     */
    @Column(name = "Mgroup")
    private String group;

    @Column(name = "Value")
    private String value;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
