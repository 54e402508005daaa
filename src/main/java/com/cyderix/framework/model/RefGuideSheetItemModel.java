/*
 * Describes one guide sheet item as a persistable, serializable bean and also implements
 * AMi18Nable through toDisplay and toKey, which return its text and its numeric id as a string.
 * The carry-over, visibility and critical flags are strings, not Booleans, while maxPoints is a
 * Double and defaultScore and displayOrder are Integers. The item's status options sit in the
 * statuses list of RefGuideSheetItemStatusModel objects.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "RefGuideSheetItemModel")
public class RefGuideSheetItemModel extends AMBaseModel implements AMi18Nable, Serializable {
    @Column(name = "Id")
    private Long id;

    @Column(name = "Comment")
    private String comment;

    /**
     * The text field maps to the column Mtext, the same column name RefGuideSheetItemStatusModel
     * uses for its text.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "IsCarryOver")
    private String isCarryOver;

    @Column(name = "IsMaxPointsVisible")
    private String isMaxPointsVisible;

    @Column(name = "IsCommentVisible")
    private String isCommentVisible;

    @Column(name = "IsCritical")
    private String isCritical;

    /**
     * Unlike the settings lists in MapServiceModel, this list's column declares no onUpdate or
     * onDelete action.
     */
    @Column(name = "Statuses")
    private List<RefGuideSheetItemStatusModel> statuses;

    /**
     * Points may hold fractions here, while defaultScore below is a whole number; both boxed types
     * may be null.
     */
    @Column(name = "MaxPoints")
    private Double maxPoints;

    @Column(name = "StatusGroup")
    private String statusGroup;

    @Column(name = "IsScoreVisible")
    private String isScoreVisible;

    @Column(name = "DefaultScore")
    private Integer defaultScore;

    @Column(name = "DisplayOrder")
    private Integer displayOrder;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsCarryOver() {
        return isCarryOver;
    }

    public void setIsCarryOver(String isCarryOver) {
        this.isCarryOver = isCarryOver;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsMaxPointsVisible() {
        return isMaxPointsVisible;
    }

    public void setIsMaxPointsVisible(String isMaxPointsVisible) {
        this.isMaxPointsVisible = isMaxPointsVisible;
    }

    public String getIsCommentVisible() {
        return isCommentVisible;
    }

    public void setIsCommentVisible(String isCommentVisible) {
        this.isCommentVisible = isCommentVisible;
    }

    public List<RefGuideSheetItemStatusModel> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<RefGuideSheetItemStatusModel> statuses) {
        this.statuses = statuses;
    }

    public String getIsCritical() {
        return isCritical;
    }

    public void setIsCritical(String isCritical) {
        this.isCritical = isCritical;
    }

    public Double getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(Double maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getStatusGroup() {
        return statusGroup;
    }

    public void setStatusGroup(String statusGroup) {
        this.statusGroup = statusGroup;
    }

    public String getIsScoreVisible() {
        return isScoreVisible;
    }

    public void setIsScoreVisible(String isScoreVisible) {
        this.isScoreVisible = isScoreVisible;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Integer getDefaultScore() {
        return defaultScore;
    }

    public void setDefaultScore(Integer defaultScore) {
        this.defaultScore = defaultScore;
    }

    @Override
    public String toDisplay() {
        // Returns the text as stored, so a null text gives a null display string.
        return text;
    }

    @Override
    public String toKey() {
        // String.valueOf turns the Long into its decimal form, so id 42 gives "42"; a null id
        // gives the four-character string "null", not null.
        return String.valueOf(id);
    }
}
