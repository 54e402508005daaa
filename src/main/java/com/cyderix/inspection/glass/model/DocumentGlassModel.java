/*
 * Serializable holder of document metadata with one private field per value and a plain getter and
 * setter for each. No accessor validates, converts or derives anything, so a caller gets back
 * exactly what it set. The numeric id and the several string identifiers are independent values,
 * and the Date fields are held by reference.
 */
package com.cyderix.inspection.glass.model;

import java.io.Serializable;
import java.util.Date;

public class DocumentGlassModel implements Serializable {

	/**
	 * The only numeric identifier; a boxed Long that stays null until set, so unboxing it to long
	 * before a value is assigned throws NullPointerException.
	 */
	private Long id;
	/**
	 * Each _text/_value pair, here and for status, is two unrelated fields; setting one never
	 * updates the other.
	 */
	private String category_text;
	private String category_value;
	private String source;
	private String description;
	private String serviceProviderCode;
	private String fileName;
	private Date uploadedDate;
	private String type;
	private String department;
	/**
	 * Boxed Double, so a missing size is null rather than zero.
	 */
	private Double size;
	private Date modifiedDate;
	private String modifiedBy;
	/**
	 * Held as a single String; any list structure inside it is not parsed here.
	 */
	private String virtualFolders;
	/**
	 * These identifiers are strings, unlike id, and none is checked for format or emptiness.
	 */
	private String entityID;
	private String entityType;
	private String status_value;
	private String status_text;
	/**
	 * Date fields store the caller's instance, so changing that Date after a set or get changes
	 * the value seen through this model.
	 */
	private Date statusDate;
	private String inspectionId; 
	private String checklistId;
	private String referenceId;
	/**
	 * Paths are stored as given; nothing checks that a file exists there.
	 */
	private String sourceFilePath;
	private String thumbailFilePath;
	private String uploadedBy;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getStatusDate() {
		return statusDate;
	}

	/**
	 * Stores the reference as passed; a null clears the status date.
	 */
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

	public Double getSize() {
		return size;
	}

	public void setSize(Double size) {
		this.size = size;
	}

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

	public String getThumbailFilePath() {
		return thumbailFilePath;
	}

	public void setThumbailFilePath(String thumbailFilePath) {
		this.thumbailFilePath = thumbailFilePath;
	}
}
