/*
 * Describes a stored document, kept as a row of the DocumentModel table through column annotations
 * and passed around as Serializable. Every field maps to one column and has a getter and setter
 * that only read or write it. The column names ReferenceId, EntityType and Id match those used in
 * the where conditions that DocumentRequestBuilder sets on its strategy.
 */
package com.cyderix.document.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "DocumentModel")
public class DocumentModel extends AMBaseModel implements Serializable {

    /**
     * A boxed Long, so it stays null until a value is set or loaded.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "EntityType")
    private String entityType;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    @Column(name = "Description")
    private String description;

    @Column(name = "FileName")
    private String fileName;

    /**
     * Stored in the column Msize, not Size; the boxed Double can be null.
     */
    @Column(name = "Msize")
    private Double size;

    @Column(name = "UploadedDate")
    private Date uploadedDate;

    @Column(name = "InspectionId")
    private String inspectionId;

    @Column(name = "RecordId")
    private String recordId;

    @Column(name = "ChecklistId")
    private String checklistId;

    @Column(name = "ReferenceId")
    private String referenceId;

    @Column(name = "SourceFilePath")
    private String sourceFilePath;

    /**
     * The field and column names keep the spelling "Thumbail", and the getter and setter follow
     * it.
     */
    @Column(name = "ThumbailFilePath")
    private String thumbailFilePath;

    @Column(name = "VirtualFolders")
    private String virtualFolders;

    @Column(name = "ModifiedDate")
    private Date modifiedDate;

    /**
     * Status is kept as two columns, a value and a display text; category below uses the same
     * value and text pair.
     */
    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "Source")
    private String source;

    @Column(name = "Category_text")
    private String category_text;

    @Column(name = "UploadedBy")
    private String uploadedBy;

    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "Category_value")
    private String category_value;

    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "ModifiedBy")
    private String modifiedBy;

    /**
     * Stored in the column Mtype, so a query by column must use that name.
     */
    @Column(name = "Mtype")
    private String type;

    @Column(name = "Department")
    private String department;

    @Column(name = "EntityID")
    private String entityID;


    /**
     * Stored in the column Mgroup, for the same reason as Mtype.
     */
    @Column(name = "Mgroup")
    private String group;


    /**
     * Foreign-key column for the guide-sheet item. Deleting or updating the referenced item
     * cascades to this row.
     */
    @Column(name = "GuidesheetItem", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private GGuideSheetItemModel guidesheetItem;

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getVirtualFolders() {
        return virtualFolders;
    }

    public void setVirtualFolders(String virtualFolders) {
        this.virtualFolders = virtualFolders;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns the boxed value, so callers that unbox it must handle null.
     */
    public Double getSize() {
        return size;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    /**
     * Null means no id has been assigned or loaded yet.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory_text() {
        return category_text;
    }

    public void setCategory_text(String category_text) {
        this.category_text = category_text;
    }

    public String getCategory_value() {
        return category_value;
    }

    public void setCategory_value(String category_value) {
        this.category_value = category_value;
    }

    /**
     * Returns the linked guide-sheet item object held in the field, or null when none is set.
     */
    public GGuideSheetItemModel getGuidesheetItem() {
        return guidesheetItem;
    }

    public void setGuidesheetItem(GGuideSheetItemModel guidesheetItem) {
        this.guidesheetItem = guidesheetItem;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Date getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(Date uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getSourceFilePath() {
        return sourceFilePath;
    }

    public void setSourceFilePath(String sourceFilePath) {
        this.sourceFilePath = sourceFilePath;
    }

    /**
     * Keeps the "Thumbail" spelling of its field, so any rename must change the field, the column
     * and both accessors together.
     */
    public String getThumbailFilePath() {
        return thumbailFilePath;
    }

    public void setThumbailFilePath(String thumbailFilePath) {
        this.thumbailFilePath = thumbailFilePath;
    }
}
