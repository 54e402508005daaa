package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * The inspection summary of a record (/v3/records/{id}/inspectionsummary), kept by record id.
 */
@Table(name = "InspectionSummaryModel")
public class InspectionSummaryModel extends AMBaseModel {
    @Column(name = "RecordId")
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
