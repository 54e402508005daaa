/*
 * Holds one inspection type's settings as a flat set of nullable fields, each mapped to a named
 * table column through the annotations and exposed through plain getters and setters. Through
 * AMi18Nable it offers value as its key and text as its display string. Fields whose names read as
 * yes/no settings are Strings, except hasNextInspectionAdvance, which is a Boolean. The class
 * never parses, checks or links any field, so every setter simply replaces one value.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AMi18Nable;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The Inspection type model
 */
@Table(name = "DailyInspectionTypeModel")
public class DailyInspectionTypeModel extends AMBaseModel implements AMi18Nable, Serializable {
    @Column(name = "PublicVisible")
    private String publicVisible;

    @Column(name = "Priority")
    private String priority;

    @Column(name = "Value")
    private String value;

    @Column(name = "Grade")
    private String grade;

    /**
     * Double rather than double, so an unset value stays null instead of 0.0; the same holds for
     * maxPoints.
     */
    @Column(name = "InspUnits")
    private Double inspUnits;

    /**
     * The column is named Mtext while the field and accessors use text; this field is also what
     * toDisplay returns.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "MaxPoints")
    private Double maxPoints;

    @Column(name = "IsRequired")
    private String isRequired;

    @Column(name = "InspectionEditable")
    private String inspectionEditable;

    @Column(name = "HasFlowFlag")
    private String hasFlowFlag;

    @Column(name = "IsAutoAssign")
    private String isAutoAssign;

    /**
     * Boxed Long, so null until set; callers that unbox it must check first.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "UnitNumber")
    private String unitNumber;

    /**
     * The one Boolean among these settings; it can be null, so testing it directly in a condition
     * throws when unset.
     */
    @Column(name = "HasNextInspectionAdvance")
    private Boolean hasNextInspectionAdvance;

    @Column(name = "AllowMultiInspections")
    private String allowMultiInspections;

    /**
     * A separate column from RefereceNumber below; the two fields are stored and set
     * independently.
     */
    @Column(name = "ReferenceNumber")
    private String referenceNumber;

    /**
     * groupName and guideGroup each split into _value and _text fields (guideGroup also has _id);
     * nothing here keeps the parts consistent.
     */
    @Column(name = "GroupName_value")
    private String groupName_value;

    /**
     * Integer, so null when unset; unboxing it to int would throw.
     */
    @Column(name = "TotalScore")
    private Integer totalScore;

    @Column(name = "FlowEnabledFlag")
    private String flowEnabledFlag;

    @Column(name = "ResultGroup")
    private String resultGroup;

    @Column(name = "GuideGroup_id")
    private String guideGroup_id;

    /**
     * Column Mgroup backs the group field and its getGroup/setGroup accessors.
     */
    @Column(name = "Mgroup")
    private String group;

    @Column(name = "GuideGroup_value")
    private String guideGroup_value;

    /**
     * A String kept beside the Integer totalScore; the class does not combine the two.
     */
    @Column(name = "TotalScoreOption")
    private String totalScoreOption;

    @Column(name = "GuideGroup_text")
    private String guideGroup_text;

    @Column(name = "CarryoverFlag")
    private String carryoverFlag;

    @Column(name = "GroupName_text")
    private String groupName_text;

    @Column(name = "AllowFailGuideSheetItems")
    private String allowFailGuideSheetItems;

    @Column(name = "HasCancelPermission")
    private String hasCancelPermission;

    @Column(name = "HasReschdulePermission")
    private String hasReschdulePermission;

    @Column(name = "HasSchdulePermission")
    private String hasSchdulePermission;

    /**
     * Independent of referenceNumber: writing one leaves the other untouched.
     */
    @Column(name = "RefereceNumber")
    private String refereceNumber;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public DailyInspectionTypeModel() {
    }

    public String getAllowFailGuideSheetItems() {
        return allowFailGuideSheetItems;
    }

    public void setAllowFailGuideSheetItems(String allowFailGuideSheetItems) {
        this.allowFailGuideSheetItems = allowFailGuideSheetItems;
    }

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
     * Returns the boxed value as stored, possibly null.
     */
    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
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

    /**
     * Returns the Long id as stored; null if never set.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    /**
     * Same field that toKey returns, so changing it changes the key.
     */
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

    /**
     * Reads the Mtext column's field, which toDisplay also returns.
     */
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

    public String getAllowMultiInspections() {
        return allowMultiInspections;
    }

    public void setAllowMultiInspections(String allowMultiInspections) {
        this.allowMultiInspections = allowMultiInspections;
    }

    /**
     * Reads the ReferenceNumber column, not RefereceNumber.
     */
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Returns null when unset, so unboxing the result throws a NullPointerException.
     */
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

    /**
     * Reads the field behind the Mgroup column.
     */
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

    public String getHasSchdulePermission() {
        return hasSchdulePermission;
    }

    /**
     * Each permission setter stores the given string as is, with no check.
     */
    public void setHasSchdulePermission(String hasSchdulePermission) {
        this.hasSchdulePermission = hasSchdulePermission;
    }

    /**
     * Reads the RefereceNumber column; see referenceNumber for the other one.
     */
    public String getRefereceNumber() {
        return refereceNumber;
    }

    public void setRefereceNumber(String refereceNumber) {
        this.refereceNumber = refereceNumber;
    }

    /**
     * The key is the value field as is, so it is null when value was never set.
     */
    @Override
    public String toKey() {
        return value;
    }

    /**
     * The display string is text (column Mtext), null when unset; no fallback to value is made.
     */
    @Override
    public String toDisplay() {
        return text;
    }
}
