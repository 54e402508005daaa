/*
 * Represents one guide sheet item row of the GGuideSheetItemModel table, carrying its ids, its
 * inspection, checklist and guidesheet references, status, score, ordering and comment. Every
 * field has a matching @Column and plain accessors, so the class only holds data and enforces no
 * links between these ids.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "GGuideSheetItemModel")
public class GGuideSheetItemModel extends AMBaseModel implements Serializable {

    /**
     * Id is a Long, kept apart from the String CustomId below. The two are stored separately and
     * nothing here keeps them in step.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "CustomId")
    private String customId;

    @Column(name = "InspectionId")
    private String inspectionId;

    /**
     * Status, ChecklistItem and Comment each come as a _text and _value pair held in two
     * independent columns. Setting one half leaves the other unchanged, so a caller updating one
     * should decide whether the other still matches.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    /**
     * This flag is held as a String rather than a Boolean, so whatever text the caller supplies is
     * stored unchanged. IsMajorViolation below follows the same rule.
     */
    @Column(name = "IsCritical")
    private String isCritical;

    @Column(name = "ChecklistId")
    private String checklistId;

    /**
     * Integer wrapper, so null means no score, and unboxing it into an int throws
     * NullPointerException.
     */
    @Column(name = "Score")
    private Integer score;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    @Column(name = "ChecklistItem_text")
    private String checklistItem_text;

    @Column(name = "ChecklistItem_value")
    private String checklistItem_value;

    /**
     * The ordering value is stored as given. Nothing here checks for duplicates or gaps, so two
     * items may share a DisplayOrder.
     */
    @Column(name = "DisplayOrder")
    private Integer displayOrder;

    @Column(name = "Comment_text")
    private String comment_text;

    @Column(name = "Comment_value")
    private String comment_value;

    /**
     * Checklist is a plain String column, separate from ChecklistId and CheckListAutoId, and the
     * three are set independently.
     */
    @Column(name = "Checklist")
    private String checklist;

    @Column(name = "GuidesheetId")
    private String guidesheetId;

    @Column(name = "IsMajorViolation")
    private String isMajorViolation;

    /**
     * This is a Long, unlike the String ChecklistId, so the two cannot be compared without
     * conversion.
     */
    @Column(name = "CheckListAutoId")
    private Long checkListAutoId;

    /**
     * Getters return the stored field directly, possibly null, and setters overwrite it without
     * checks.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public String getIsCritical() {
        return isCritical;
    }

    public void setIsCritical(String isCritical) {
        this.isCritical = isCritical;
    }

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getChecklistItem_text() {
        return checklistItem_text;
    }

    public void setChecklistItem_text(String checklistItem_text) {
        this.checklistItem_text = checklistItem_text;
    }

    public String getChecklistItem_value() {
        return checklistItem_value;
    }

    public void setChecklistItem_value(String checklistItem_value) {
        this.checklistItem_value = checklistItem_value;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public String getComment_value() {
        return comment_value;
    }

    public void setComment_value(String comment_value) {
        this.comment_value = comment_value;
    }

    public String getChecklist() {
        return checklist;
    }

    public void setChecklist(String checklist) {
        this.checklist = checklist;
    }

    public String getGuidesheetId() {
        return guidesheetId;
    }

    public void setGuidesheetId(String guidesheetId) {
        this.guidesheetId = guidesheetId;
    }

    public String getIsMajorViolation() {
        return isMajorViolation;
    }

    public void setIsMajorViolation(String isMajorViolation) {
        this.isMajorViolation = isMajorViolation;
    }

    public Long getCheckListAutoId() {
        return checkListAutoId;
    }

    public void setCheckListAutoId(Long checkListAutoId) {
        this.checkListAutoId = checkListAutoId;
    }
}
