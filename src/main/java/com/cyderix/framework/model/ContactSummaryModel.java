package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * The contact summary of a record (/v3/records/{id}/contactsummary), kept by record id.
 */
@Table(name = "ContactSummaryModel")
public class ContactSummaryModel extends AMBaseModel {
    @Column(name = "RecordId")
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
