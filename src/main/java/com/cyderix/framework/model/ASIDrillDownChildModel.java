/*
 * A serializable persisted record whose Table and Column annotations map it to table
 * ASIDrillDownChildModel, with a Long DrillId and a String Id; the accessors read and write the
 * fields unchecked, and both are null until set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "ASIDrillDownChildModel")
public class ASIDrillDownChildModel extends AMBaseModel implements Serializable {
    @Column(name = "DrillId")
    private Long drillId;
    @Column(name = "Id")
    private String id;

    public Long getDrillId() {
        return drillId;
    }

    public void setDrillId(Long drillId) {
        this.drillId = drillId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
