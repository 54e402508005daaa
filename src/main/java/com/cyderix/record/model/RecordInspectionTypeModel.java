package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Holds the inspection types of a record.
 * </p>
 */
@Table(name = "RecordInspectionTypeModel")
public class RecordInspectionTypeModel extends AMBaseModel implements
        Serializable {

    /**
     * Record id.
     */
    @Column(name = "RecordId")
    private String recordId;

    /**
     * The inspection types of this record.
     */
    @Column(name = "InspectionTypes", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<DailyInspectionTypeModel> inspectionTypes;

    /**
     * Get recordId
     *
     * @return the recordId
     */
    public String getRecordId() {
        return recordId;
    }

    /**
     * Set recordId
     *
     * @param recordId the recordId to set
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Get inspectionTypes
     *
     * @return the inspectionTypes
     */
    public List<DailyInspectionTypeModel> getInspectionTypes() {
        // Returns that same list; changing it changes this record's inspection types directly.
        return inspectionTypes;
    }

    /**
     * Set inspectionTypes
     *
     * @param inspectionTypes the inspectionTypes to set
     */
    public void setInspectionTypes(
            List<DailyInspectionTypeModel> inspectionTypes) {
        // The list is stored by reference, not copied, so the caller's later changes to it are
        // seen here. It may be null, and Java serialization of this model needs the list and its
        // elements to be serializable.
        this.inspectionTypes = inspectionTypes;
    }

}
