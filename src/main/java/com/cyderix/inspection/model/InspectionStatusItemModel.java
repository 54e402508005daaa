/*
 * Holds one possible inspection result as a persistable, serializable bean. The result is given as
 * a value and a text, a result type, a group and a display order, plus two bounded ranges: one of
 * scores and one of major-violation counts, each a minimum and a maximum Integer. Accessors only
 * read or replace single fields.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "InspectionStatusItemModel")
public class InspectionStatusItemModel extends AMBaseModel implements Serializable {
    @Column(name = "ResultType")
    private String resultType;

    /**
     * Neither range is checked: each bound may be null, and a minimum above its maximum is stored
     * as given. Code that picks a result by score or violation count must handle missing or
     * reversed bounds itself.
     */
    @Column(name = "MinimumMajorViolation")
    private Integer minimumMajorViolation;

    @Column(name = "MinimumScore")
    private Integer minimumScore;

    /**
     * The result's value and text are separate strings, set independently.
     */
    @Column(name = "Result_text")
    private String result_text;

    @Column(name = "MaximumScore")
    private Integer maximumScore;

    /**
     * May be null; sorting by it through unboxing throws NullPointerException on a null entry.
     */
    @Column(name = "DisplayOrder")
    private Integer displayOrder;

    @Column(name = "MaximumMajorViolation")
    private Integer maximumMajorViolation;

    @Column(name = "Result_value")
    private String result_value;

    /**
     * This is the only field whose column name is not its own name: it is stored as Mgroup, the
     * same column name InspectionStatusModel uses for its group.
     */
    @Column(name = "Mgroup")
    private String group;

    public Integer getMaximumMajorViolation() {
        return maximumMajorViolation;
    }

    public void setMaximumMajorViolation(Integer maximumMajorViolation) {
        this.maximumMajorViolation = maximumMajorViolation;
    }

    public Integer getMinimumScore() {
        return minimumScore;
    }

    public void setMinimumScore(Integer minimumScore) {
        this.minimumScore = minimumScore;
    }

    public Integer getMinimumMajorViolation() {
        return minimumMajorViolation;
    }

    public void setMinimumMajorViolation(Integer minimumMajorViolation) {
        this.minimumMajorViolation = minimumMajorViolation;
    }

    public Integer getMaximumScore() {
        return maximumScore;
    }

    public void setMaximumScore(Integer maximumScore) {
        this.maximumScore = maximumScore;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getResult_text() {
        return result_text;
    }

    public void setResult_text(String result_text) {
        this.result_text = result_text;
    }

    public String getResult_value() {
        return result_value;
    }

    public void setResult_value(String result_value) {
        this.result_value = result_value;
    }
}
