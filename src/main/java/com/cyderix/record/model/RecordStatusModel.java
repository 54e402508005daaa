package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A status of a record type (/v4/settings/records/types/{id}/statuses), kept by type id. Callers
 * use it only as a type.
 */
@Table(name = "RecordStatusModel")
public class RecordStatusModel extends AMBaseModel {
    @Column(name = "TypeId")
    private String typeId;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
