/*
 * Holds one checklist item status as a row of the local table, tying a status text/value pair to
 * the inspection, checklist and item it was loaded for. The three id fields together tell which
 * item a row belongs to; the class sets no key over them, so storing the same status twice gives
 * two rows. All values are strings, ids included, and each accessor only reads or writes its
 * field.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A status a checklist item can be given in an inspection (/v4/inspections/{inspectionId}/
 * checklists/{checklistId}/checklistItems/{checklistItemId}/statuses): its text/value pair, kept
 * by inspection, checklist and item.
 */
@Table(name = "GGuideSheetItemStatusModel")
public class GGuideSheetItemStatusModel extends AMBaseModel {
    @Column(name = "InspectionId")
    private String inspectionId;

    @Column(name = "ChecklistId")
    private String checklistId;

    @Column(name = "ChecklistItemId")
    private String checklistItemId;

    /**
     * The field is text but the column is Mtext, so raw where clauses passed to Select must name
     * Mtext.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Value")
    private String value;

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    public String getChecklistItemId() {
        return checklistItemId;
    }

    public void setChecklistItemId(String checklistItemId) {
        this.checklistItemId = checklistItemId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
