/*
 * Holds one inspection comment as a plain bean whose fields map to table columns through the
 * sqlite annotations. There is no logic beyond getters and setters, and no checking of values. The
 * text and type fields are stored under the renamed columns Mtext and Mtype. As in the guide sheet
 * model, the record identifier is flattened into four recordId_ fields that are set independently.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * @Title: InspectionCommentModel
 * @Description: The InspectionCommentModel which used to encapsulate the data from business object.
 */
@Table(name = "InspectionCommentModel")
public class InspectionCommentModel extends AMBaseModel implements Serializable{

    /*category <property from Bean>*/
    @Column(name = "Category")
    private String category;
    /*commentDate <property from Bean>*/
    @Column(name = "CommentDate")
    private String commentDate;
    /*inspectionId <property from Bean>*/
    @Column(name = "InspectionId")
    private Long inspectionId;
    /*isFromAA <property from Bean>*/
    @Column(name = "IsFromAA")
    private Boolean isFromAA;
    /*recordId_customId <property from Bean>*/
    @Column(name = "RecordId_customId")
    private String recordId_customId;
    /*recordId_id <property from Bean>*/
    @Column(name = "RecordId_id")
    private String recordId_id;
    /*recordId_serviceProviderCode <property from Bean>*/
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    /*recordId_trackingId <property from Bean>*/
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    /*referenceId <property from Bean>*/
    @Column(name = "ReferenceId")
    private String referenceId;
    /*text <property from Bean>*/
    @Column(name = "Mtext")
    private String text;
    /*type <property from Bean>*/
    @Column(name = "Mtype")
    private String type;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Backed by the Mtext column, just as type maps to Mtype, so SQL written against the table
     * must use those names.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getRecordId_customId() {
        return recordId_customId;
    }

    public void setRecordId_customId(String recordId_customId) {
        this.recordId_customId = recordId_customId;
    }

    /**
     * Null when no tracking id was set; unboxing the result to a long then throws
     * NullPointerException.
     */
    public Long getRecordId_trackingId() {
        return recordId_trackingId;
    }

    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    public void setRecordId_serviceProviderCode(String recordId_serviceProviderCode) {
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    /**
     * A Long here, unlike the String inspection id of the guide sheet model, so linking comments
     * to a sheet needs a conversion between the two.
     */
    public Long getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(Long inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The date is kept as a String, and no parsing or format check happens, so whatever text is
     * passed in is stored as given.
     */
    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set. Using the
     * result directly in an if statement throws NullPointerException on null.
     */
    public Boolean getIsFromAA() {
        return isFromAA;
    }

    public void setIsFromAA(Boolean isFromAA) {
        this.isFromAA = isFromAA;
    }
}
