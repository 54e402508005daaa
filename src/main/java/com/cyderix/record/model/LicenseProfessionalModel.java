/*
 * Keeps one licensed professional as a row of the local database. The class itself adds only the
 * id of the record it belongs to, read and set through plain accessors.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A licensed professional of a record (/v4/records/{recordId}/professionals), kept by
 * RecordId_id.
 */
@Table(name = "LicenseProfessionalModel")
public class LicenseProfessionalModel extends AMBaseModel implements Serializable {
    /**
     * Holds the owning record's id as text. This is the only column declared in this class.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }
}
