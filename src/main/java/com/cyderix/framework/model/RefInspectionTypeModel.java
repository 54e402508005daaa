/*
 * Holds one inspection type reference record as a plain bean, and each field is bound to a column
 * of the RefInspectionTypeModel table through its @Column name. Accessors only read and write
 * their field, with no validation or conversion, so callers get back exactly what they stored,
 * null included. Most flags are kept as String rather than boolean, so the code that consumes the
 * bean decides how a marker value is read. Through AMi18Nable the record also acts as a
 * display/key pair: toDisplay gives the text field and toKey gives the value field.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RefInspectionTypeModel")
public class RefInspectionTypeModel extends AMBaseModel implements AMi18Nable,Serializable {
    /**
     * The two allow-fail settings are separate strings with separate accessors, so setting one
     * does not affect the other, and both stay null until assigned.
     */
    @Column(name = "AllowFailChecklistItems")
    private String allowFailChecklistItems;
    @Column(name = "AllowFailGuideSheetItems")
    private String allowFailGuideSheetItems;

    public String getAllowFailGuideSheetItems() {
        return allowFailGuideSheetItems;
    }

    public void setAllowFailGuideSheetItems(String allowFailGuideSheetItems) {
        this.allowFailGuideSheetItems = allowFailGuideSheetItems;
    }

    @Column(name = "AllowMultiInspections")
    private String allowMultiInspections;
    @Column(name = "CarryoverFlag")
    private String carryoverFlag;
    @Column(name = "FlowEnabledFlag")
    private String flowEnabledFlag;
    @Column(name = "Grade")
    private String grade;
    /**
     * The Java field is group but the column is Mgroup, so any query written by hand must use the
     * column name, not the field name.
     */
    @Column(name = "Mgroup")
    private String group;

    /**
     * GroupName is split into a _text column and a _value column, the same text/value pairing that
     * toDisplay and toKey use for the whole record. The two are set separately and nothing here
     * keeps them in step.
     */
    @Column(name = "GroupName_text")
    private String groupName_text;
    @Column(name = "GroupName_value")
    private String groupName_value;

    public String getGroupName_text() {
        return groupName_text;
    }

    public void setGroupName_text(String groupName_text) {
        this.groupName_text = groupName_text;
    }

    public String getGroupName_value() {
        return groupName_value;
    }

    public void setGroupName_value(String groupName_value) {
        this.groupName_value = groupName_value;
    }

    /**
     * GuideGroup takes three string columns, _id, _value and _text, each with its own getter and
     * setter and no link between them.
     */
    @Column(name = "GuideGroup_id")
    private String guideGroup_id;
    @Column(name = "GuideGroup_value")
    private String guideGroup_value;
    @Column(name = "GuideGroup_text")
    private String guideGroup_text;
    @Column(name = "HasCancelPermission")
    private String hasCancelPermission;
    @Column(name = "HasFlowFlag")
    private String hasFlowFlag;
    /**
     * Unlike the other flags this one is a Boolean, so it can hold true, false or null. Unboxing
     * the getter's result into a boolean throws NullPointerException when no value was set.
     */
    @Column(name = "HasNextInspectionAdvance")
    private Boolean hasNextInspectionAdvance;
    @Column(name = "HasReschdulePermission")
    private String hasReschdulePermission;
    /**
     * The id is a boxed Long and stays null until set. Compare ids with equals rather than ==,
     * because == on Long gives false for equal values outside the cached range -128 to 127, e.g.
     * 1000 and 1000.
     */
    @Column(name = "Id")
    private Long id;
    /**
     * InspUnits and MaxPoints are Double while TotalScore is Integer. All three may be null, so
     * arithmetic on them needs a null check first.
     */
    @Column(name = "InspUnits")
    private Double inspUnits;


    @Column(name = "IsAutoAssign")
    private String isAutoAssign;

    @Column(name = "IsRequired")
    private String isRequired;
    @Column(name = "InspectionEditable")
    private String inspectionEditable;
    @Column(name = "Priority")
    private String priority;
    @Column(name = "MaxPoints")
    private Double maxPoints;
    @Column(name = "PublicVisible")
    private String publicVisible;
    @Column(name = "ReferenceNumber")
    private String referenceNumber;
    @Column(name = "ResultGroup")
    private String resultGroup;
    @Column(name = "TotalScore")
    private Integer totalScore;
    @Column(name = "TotalScoreOption")
    private String totalScoreOption;
    /**
     * Like group, the text field is stored under a prefixed column name, Mtext, and it is what
     * toDisplay returns.
     */
    @Column(name = "Mtext")
    private String text;
    @Column(name = "UnitNumber")
    private String unitNumber;

    /**
     * The value column is what toKey returns, so it is the identifier callers get when the record
     * is used as a key.
     */
    @Column(name = "Value")
        private String value;

    public String getPublicVisible() {
        return publicVisible;
    }

    public void setPublicVisible(String publicVisible) {
        this.publicVisible = publicVisible;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Double getInspUnits() {
        return inspUnits;
    }

    public void setInspUnits(Double inspUnits) {
        this.inspUnits = inspUnits;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public String getInspectionEditable() {
        return inspectionEditable;
    }

    public void setInspectionEditable(String inspectionEditable) {
        this.inspectionEditable = inspectionEditable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(Double maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getHasFlowFlag() {
        return hasFlowFlag;
    }

    public void setHasFlowFlag(String hasFlowFlag) {
        this.hasFlowFlag = hasFlowFlag;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public Boolean getHasNextInspectionAdvance() {
        return hasNextInspectionAdvance;
    }

    public void setHasNextInspectionAdvance(Boolean hasNextInspectionAdvance) {
        this.hasNextInspectionAdvance = hasNextInspectionAdvance;
    }

    public String getResultGroup() {
        return resultGroup;
    }

    public void setResultGroup(String resultGroup) {
        this.resultGroup = resultGroup;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getTotalScoreOption() {
        return totalScoreOption;
    }

    public void setTotalScoreOption(String totalScoreOption) {
        this.totalScoreOption = totalScoreOption;
    }

    public String getCarryoverFlag() {
        return carryoverFlag;
    }

    public void setCarryoverFlag(String carryoverFlag) {
        this.carryoverFlag = carryoverFlag;
    }

    public String getAllowFailChecklistItems() {
        return allowFailChecklistItems;
    }

    public void setAllowFailChecklistItems(String allowFailChecklistItems) {
        this.allowFailChecklistItems = allowFailChecklistItems;
    }

    public String getAllowMultiInspections() {
        return allowMultiInspections;
    }

    public void setAllowMultiInspections(String allowMultiInspections) {
        this.allowMultiInspections = allowMultiInspections;
    }

    public String getHasCancelPermission() {
        return hasCancelPermission;
    }

    public void setHasCancelPermission(String hasCancelPermission) {
        this.hasCancelPermission = hasCancelPermission;
    }

    public String getHasReschdulePermission() {
        return hasReschdulePermission;
    }

    public void setHasReschdulePermission(String hasReschdulePermission) {
        this.hasReschdulePermission = hasReschdulePermission;
    }



    public String getGuideGroup_id() {
        return guideGroup_id;
    }

    public void setGuideGroup_id(String guideGroup_id) {
        this.guideGroup_id = guideGroup_id;
    }

    public String getGuideGroup_value() {
        return guideGroup_value;
    }

    public void setGuideGroup_value(String guideGroup_value) {
        this.guideGroup_value = guideGroup_value;
    }

    public String getGuideGroup_text() {
        return guideGroup_text;
    }

    public void setGuideGroup_text(String guideGroup_text) {
        this.guideGroup_text = guideGroup_text;
    }

    public String getFlowEnabledFlag() {
        return flowEnabledFlag;
    }

    public void setFlowEnabledFlag(String flowEnabledFlag) {
        this.flowEnabledFlag = flowEnabledFlag;
    }

    public String getIsAutoAssign() {
        return isAutoAssign;
    }

    public void setIsAutoAssign(String isAutoAssign) {
        this.isAutoAssign = isAutoAssign;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }




    /**
     * Returns the text field unchanged, so the display label comes from the Mtext column and is
     * null if setText was never called.
     */
    @Override
    public String toDisplay() {

        return text;
    }

    /**
     * Returns value, not id, so two records with the same value give the same key even when their
     * ids differ. It returns null if value was never set.
     */
    @Override
    public String toKey() {
        return value;
    }

}
