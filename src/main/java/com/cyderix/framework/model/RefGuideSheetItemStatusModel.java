/*
 * Holds one status option of a guide sheet item as a persistable, serializable bean that also
 * implements AMi18Nable. toDisplay returns the text, and toKey returns value itself, so the value
 * string acts as the key. Scores are boxed Integers and the major violation flag is a string.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RefGuideSheetItemStatusModel")
public class RefGuideSheetItemStatusModel extends AMBaseModel implements AMi18Nable, Serializable {

    @Column(name = "Value")
    private String value;

    /**
     * Stored under the column Mtext, like the item's text, not under a column named Text.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "DisplayOrder")
    private Integer displayOrder;

    @Column(name = "LhsType")
    private String lhsType;

    /**
     * Boxed, so either score can be null; unboxing one into an int then throws
     * NullPointerException.
     */
    @Column(name = "CriticalScore")
    private Integer criticalScore;

    @Column(name = "MajorViolation")
    private String majorViolation;

    @Column(name = "NonCriticalScore")
    private Integer nonCriticalScore;

    @Column(name = "ChecklistItemId")
    private String checklistItemId;

    @Column(name = "ChecklistId")
    private String checklistId;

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


    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getLhsType() {
        return lhsType;
    }

    public void setLhsType(String lhsType) {
        this.lhsType = lhsType;
    }

    public Integer getCriticalScore() {
        return criticalScore;
    }

    public void setCriticalScore(Integer criticalScore) {
        this.criticalScore = criticalScore;
    }

    public String getMajorViolation() {
        return majorViolation;
    }

    public void setMajorViolation(String majorViolation) {
        this.majorViolation = majorViolation;
    }

    public Integer getNonCriticalScore() {
        return nonCriticalScore;
    }

    public void setNonCriticalScore(Integer nonCriticalScore) {
        this.nonCriticalScore = nonCriticalScore;
    }

    @Override
    public String toDisplay() {
        return text;
    }

    @Override
    public String toKey() {
        // Returns value unchanged, so a null value gives a null key, unlike the item model, whose
        // toKey yields the text "null" for a null id.
        return value;
    }
}
