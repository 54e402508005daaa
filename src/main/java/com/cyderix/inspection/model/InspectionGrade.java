/*
 * Holds one inspection grade as a plain bean whose fields map to table columns through the sqlite
 * annotations. A grade pairs a text and a value with an image string. It also carries two ranges,
 * a score range and a major violation range, each stored as separate minimum and maximum Integer
 * fields. No method relates these fields to one another.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * @Title: InspectionGrade
 * @Description: The InspectionGrade which used to encapsulate the data from business object.
 */
@Table(name = "InspectionGrade")
public class InspectionGrade extends AMBaseModel implements Serializable{

    /*gradeImage <property from Bean>*/
    @Column(name = "GradeImage")
    private String gradeImage;
    /*grade_text <property from Bean>*/
    @Column(name = "Grade_text")
    private String grade_text;
    /*grade_value <property from Bean>*/
    @Column(name = "Grade_value")
    private String grade_value;
    /*group <property from Bean>*/
    @Column(name = "Mgroup")
    private String group;
    /*maximumMajorViolation <property from Bean>*/
    @Column(name = "MaximumMajorViolation")
    private Integer maximumMajorViolation;
    /*maximumScore <property from Bean>*/
    @Column(name = "MaximumScore")
    private Integer maximumScore;
    /*minimumMajorViolation <property from Bean>*/
    @Column(name = "MinimumMajorViolation")
    private Integer minimumMajorViolation;
    /*minimumScore <property from Bean>*/
    @Column(name = "MinimumScore")
    private Integer minimumScore;

    /**
     * Upper bound of the major violation range for this grade. Nothing here checks it against
     * minimumMajorViolation, so a caller choosing a grade by range relies on the stored data
     * keeping the minimum at or below the maximum.
     */
    public Integer getMaximumMajorViolation() {
        return maximumMajorViolation;
    }

    public void setMaximumMajorViolation(Integer maximumMajorViolation) {
        this.maximumMajorViolation = maximumMajorViolation;
    }

    /**
     * Returns null when unset; a range test such as score >= getMinimumScore() unboxes the value
     * and throws NullPointerException in that case.
     */
    public Integer getMinimumScore() {
        return minimumScore;
    }

    public void setMinimumScore(Integer minimumScore) {
        this.minimumScore = minimumScore;
    }

    public String getGrade_text() {
        return grade_text;
    }

    public void setGrade_text(String grade_text) {
        this.grade_text = grade_text;
    }

    public String getGrade_value() {
        return grade_value;
    }

    public void setGrade_value(String grade_value) {
        this.grade_value = grade_value;
    }

    /**
     * The image is held as a String; nothing here loads or checks what it refers to.
     */
    public String getGradeImage() {
        return gradeImage;
    }

    public void setGradeImage(String gradeImage) {
        this.gradeImage = gradeImage;
    }

    public Integer getMaximumScore() {
        return maximumScore;
    }

    public void setMaximumScore(Integer maximumScore) {
        this.maximumScore = maximumScore;
    }

    /**
     * Mapped to the Mgroup column, not Group.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Integer getMinimumMajorViolation() {
        return minimumMajorViolation;
    }

    public void setMinimumMajorViolation(Integer minimumMajorViolation) {
        this.minimumMajorViolation = minimumMajorViolation;
    }
}
