/*
 * Serializable, mutable snapshot of one inspection, in which each private field has a getter and
 * setter that pass the value straight through, with no validation or derivation. Nested
 * AddressGlassModel, PeopleGlassModel and InspectionGlassTypeModel objects are held by reference,
 * so edits made through them show up in this model. Several times are split across a Date, a time
 * string and an AM/PM string, and nothing here keeps them consistent. Related record and status
 * values are likewise independent fields.
 */
package com.cyderix.inspection.glass.model;

import com.cyderix.framework.model.AMDataFrom;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class InspectionGlassFullModel implements Serializable {

	/**
	 * Boxed Long id that is null until set; like every wrapper field here, unboxing it before
	 * assignment throws NullPointerException.
	 */
	private Long id;
	/**
	 * Mileage totals are stored rather than computed: nothing here derives totalMilage from
	 * startMilage and endMilage, so changing either end leaves the total as it was.
	 */
	private Float totalMilage;
	private String requestorLastName;
	/**
	 * The nested contact is held by reference and may be null, so callers reading it need their
	 * own null check.
	 */
	private PeopleGlassModel contact;
	/**
	 * Latitude and longitude are floats separate from the address coordinates; no code here copies
	 * or compares them.
	 */
	private Float longitude;
	private String resultType;
	/**
	 * The recordId_ fields are flat, independent values; setting one never fills or clears the
	 * others.
	 */
	private String recordId_customId;
	private Long recordId_trackingId;
	private String requestorPhone;
	private String requestorPhoneNumberIDD;
	private String requiredInspection;
	/**
	 * requestDate is a Date while requestTime and requestAMPM are strings, so the three can
	 * disagree without any error.
	 */
	private Date requestDate;
	private String requestAMPM;
	/**
	 * The recordType_ fields are likewise stored one by one, and all of them are strings,
	 * including recordType_id.
	 */
	private String recordType_id;
	private String recordType_category;
	private String recordType_module;
	private String recordType_subType;
	private String recordType_value;
	private String recordType_type;
	private String recordType_text;
	private String recordType_group;
	private String recordId_serviceProviderCode;
	private Float startMilage;
	private Float endMilage;
	private String category;
	private String recordId_id;
	private String requestComment;
	private Double units;
	private String vehicleId;
	private String requestorUserId;
	/**
	 * Schedule, request, submit and completion times are free strings beside separate AMPM strings
	 * and Date fields; this class does no parsing or format check, so "9:30" with "PM" and a
	 * mismatched Date are all accepted.
	 */
	private String scheduleStartTime;
	private String requestTime;
	private Date scheduleDate;
	private String estimatedStartTime;
	private Date startTime;
	private String status_value;
	private String status_text;
	/**
	 * The address follows AddressGlassModel's rules, whose getters divide its stored coordinates
	 * by 100000.
	 */
	private AddressGlassModel address;
	/**
	 * inspectorId and inspectorFullName are independent; setting the id does not look up or change
	 * the name.
	 */
	private String inspectorId;
	private String publicVisible;
	/**
	 * The requestor name parts are three separate strings, and no full name is assembled here.
	 */
	private String requestorFirstName;
	private String scheduleStartAMPM;
	private String estimatedEndTime;
	private String requestorMiddleName;
	private String unitNumber;
	private Date endTime;
	private Float latitude;
	private String inspectorFullName;
	private String scheduleEndTime;
	/**
	 * totalTime is a stored Double and is not computed from startTime and endTime.
	 */
	private Double totalTime;
	private String serviceProviderCode;
	private Date submitDate;
	private String submitAMPM;
	private String scheduleEndAMPM;
	private String completedTime;
	private Date completedDate;
	private String completedAMPM;
	/**
	 * isAutoAssign and publicVisible are strings, not booleans, so any text is accepted and
	 * callers must compare the text themselves.
	 */
	private String isAutoAssign;
	/**
	 * amDataFrom is a framework type held by reference and passed through unchanged.
	 */
	private AMDataFrom amDataFrom;
	private InspectionGlassTypeModel type;
	private String statusType;
	/**
	 * majorViolation and priority are Integer, so unboxing a null value into an int throws
	 * NullPointerException.
	 */
	private Integer majorViolation;
	/**
	 * totalScore is a Long independent of grade and majorViolation; nothing recomputes one from
	 * another.
	 */
	private Long totalScore;
	private String resultComment;
	private String grade;
	/**
	 * oldStatus changes only through its setter; setStatus_value does not copy the previous value
	 * into it.
	 */
	private String oldStatus;
	private Integer priority;
	private String submitTime;
	/**
	 * The list and displayCommentPublicVisible are separate fields; setting the list does not
	 * rebuild the display string.
	 */
	private List<String> commentPublicVisible;
	private String displayCommentPublicVisible;

	public AMDataFrom getAmDataFrom() {
		return amDataFrom;
	}

	public void setAmDataFrom(AMDataFrom amDataFrom) {
		this.amDataFrom = amDataFrom;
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
	 * The tracking id is a Long, unlike the string recordId_id and recordId_customId.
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

	public Long getTotalScore() {
		return totalScore;
	}

	/**
	 * The parameter is named score but writes totalScore; a null clears it.
	 */
	public void setTotalScore(Long score) {
		totalScore = score;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public Integer getMajorViolation() {
		return majorViolation;
	}

	public void setMajorViolation(Integer majorViolation) {
		this.majorViolation = majorViolation;
	}

	public String getRequiredInspection() {
		return requiredInspection;
	}

	public void setRequiredInspection(String requiredInspection) {
		this.requiredInspection = requiredInspection;
	}

	public String getRequestorPhone() {
		return requestorPhone;
	}

	/**
	 * The phone number and its IDD prefix are stored apart, and no joining or formatting is done.
	 */
	public void setRequestorPhone(String phone) {
		requestorPhone = phone;
	}

	public String getRequestorPhoneNumberIDD() {
		return requestorPhoneNumberIDD;
	}

	public void setRequestorPhoneNumberIDD(String phoneNumberIDD) {
		requestorPhoneNumberIDD = phoneNumberIDD;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public InspectionGlassTypeModel getType() {
		return type;
	}

	public void setType(InspectionGlassTypeModel type) {
		this.type = type;
	}

	public String getRequestorMiddleName() {
		return requestorMiddleName;
	}

	public void setRequestorMiddleName(String requestorMiddleName) {
		this.requestorMiddleName = requestorMiddleName;
	}

	public String getSubmitAMPM() {
		return submitAMPM;
	}

	public void setSubmitAMPM(String submitAMPM) {
		this.submitAMPM = submitAMPM;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getEstimatedEndTime() {
		return estimatedEndTime;
	}

	public void setEstimatedEndTime(String estimatedEndTime) {
		this.estimatedEndTime = estimatedEndTime;
	}

	public String getPublicVisible() {
		return publicVisible;
	}

	public void setPublicVisible(String publicVisible) {
		this.publicVisible = publicVisible;
	}

	public String getServiceProviderCode() {
		return serviceProviderCode;
	}

	public void setServiceProviderCode(String serviceProviderCode) {
		this.serviceProviderCode = serviceProviderCode;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public String getRecordType_category() {
		return recordType_category;
	}

	public void setRecordType_category(String recordType_category) {
		this.recordType_category = recordType_category;
	}

	public String getRecordType_module() {
		return recordType_module;
	}

	public void setRecordType_module(String recordType_module) {
		this.recordType_module = recordType_module;
	}

	public String getRecordType_subType() {
		return recordType_subType;
	}

	public void setRecordType_subType(String recordType_subType) {
		this.recordType_subType = recordType_subType;
	}

	public String getRecordType_value() {
		return recordType_value;
	}

	public void setRecordType_value(String recordType_value) {
		this.recordType_value = recordType_value;
	}

	public String getRecordType_text() {
		return recordType_text;
	}

	public void setRecordType_text(String recordType_text) {
		this.recordType_text = recordType_text;
	}

	public String getRecordType_group() {
		return recordType_group;
	}

	public void setRecordType_group(String recordType_group) {
		this.recordType_group = recordType_group;
	}

	public String getRecordType_type() {
		return recordType_type;
	}

	public void setRecordType_type(String recordType_type) {
		this.recordType_type = recordType_type;
	}

	public String getRecordType_id() {
		return recordType_id;
	}

	public void setRecordType_id(String recordType_id) {
		this.recordType_id = recordType_id;
	}

	public String getInspectorId() {
		return inspectorId;
	}

	public void setInspectorId(String inspectorId) {
		this.inspectorId = inspectorId;
	}

	public String getRequestorLastName() {
		return requestorLastName;
	}

	public void setRequestorLastName(String lastName) {
		requestorLastName = lastName;
	}

	public String getRequestAMPM() {
		return requestAMPM;
	}

	public void setRequestAMPM(String aMPM) {
		requestAMPM = aMPM;
	}

	public String getStatus_text() {
		return status_text;
	}

	/**
	 * status_text and status_value are set separately, so a caller updating the status must set
	 * both to keep them matching.
	 */
	public void setStatus_text(String status) {
		status_text = status;
	}

	public String getStatus_value() {
		return status_value;
	}

	public void setStatus_value(String status) {
		status_value = status;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getCompletedAMPM() {
		return completedAMPM;
	}

	public void setCompletedAMPM(String completedAMPM) {
		this.completedAMPM = completedAMPM;
	}

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}

	public Double getUnits() {
		return units;
	}

	public void setUnits(Double units) {
		this.units = units;
	}

	public String getScheduleEndTime() {
		return scheduleEndTime;
	}

	public void setScheduleEndTime(String scheduleEndTime) {
		this.scheduleEndTime = scheduleEndTime;
	}

	public String getScheduleEndAMPM() {
		return scheduleEndAMPM;
	}

	public void setScheduleEndAMPM(String scheduleEndAMPM) {
		this.scheduleEndAMPM = scheduleEndAMPM;
	}

	public String getScheduleStartAMPM() {
		return scheduleStartAMPM;
	}

	public void setScheduleStartAMPM(String scheduleStartAMPM) {
		this.scheduleStartAMPM = scheduleStartAMPM;
	}

	public String getUnitNumber() {
		return unitNumber;
	}

	public void setUnitNumber(String unitNumber) {
		this.unitNumber = unitNumber;
	}

	public Date getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Date completedDate) {
		this.completedDate = completedDate;
	}

	public Date getScheduleDate() {
		return scheduleDate;
	}

	/**
	 * Stores the caller's Date instance, so later changes to that object show through
	 * getScheduleDate.
	 */
	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Double getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Double totalTime) {
		this.totalTime = totalTime;
	}

	public String getInspectorFullName() {
		return inspectorFullName;
	}

	public void setInspectorFullName(String inspectorFullName) {
		this.inspectorFullName = inspectorFullName;
	}

	public String getRequestorFirstName() {
		return requestorFirstName;
	}

	public void setRequestorFirstName(String firstName) {
		requestorFirstName = firstName;
	}

	public String getScheduleStartTime() {
		return scheduleStartTime;
	}

	public void setScheduleStartTime(String scheduleStartTime) {
		this.scheduleStartTime = scheduleStartTime;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public PeopleGlassModel getContact() {
		return contact;
	}

	/**
	 * Replaces the contact reference; a null removes the contact.
	 */
	public void setContact(PeopleGlassModel contact) {
		this.contact = contact;
	}

	public Float getEndMilage() {
		return endMilage;
	}

	public void setEndMilage(Float endMilage) {
		this.endMilage = endMilage;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRequestComment() {
		return requestComment;
	}

	public void setRequestComment(String requestComment) {
		this.requestComment = requestComment;
	}

	/**
	 * Returns whatever total was last set, even if it no longer equals end minus start; e.g. with
	 * start 100, end 150 and the total never set, it returns null, not 50.
	 */
	public Float getTotalMilage() {
		return totalMilage;
	}

	public void setTotalMilage(Float totalMilage) {
		this.totalMilage = totalMilage;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the stored startMilage, which is written through setStartMilage.
	 */
	public Float getStartMileage() {
		return startMilage;
	}

	public void setStartMilage(Float startMilage) {
		this.startMilage = startMilage;
	}

	/**
	 * Returns the stored display string, which may differ from the list.
	 */
	public String getDisplayCommentPublicVisible() {
		return displayCommentPublicVisible;
	}

	public void setDisplayCommentPublicVisible(String displayCommentPublicVisible) {
		this.displayCommentPublicVisible = displayCommentPublicVisible;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public AddressGlassModel getAddress() {
		return address;
	}

	/**
	 * Replaces the nested address reference; the previous AddressGlassModel is left unchanged.
	 */
	public void setAddress(AddressGlassModel address) {
		this.address = address;
	}

	public String getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}

	/**
	 * Returns the list instance itself, so adding to or removing from it changes this model's
	 * comments.
	 */
	public List<String> getCommentPublicVisible() {
		return commentPublicVisible;
	}

	/**
	 * Stores the caller's list without copying; a null makes getCommentPublicVisible return null.
	 */
	public void setCommentPublicVisible(List<String> commentPublicVisible) {
		this.commentPublicVisible = commentPublicVisible;
	}

	public String getEstimatedStartTime() {
		return estimatedStartTime;
	}

	public void setEstimatedStartTime(String estimatedStartTime) {
		this.estimatedStartTime = estimatedStartTime;
	}

	public String getResultComment() {
		return resultComment;
	}

	public void setResultComment(String resultComment) {
		this.resultComment = resultComment;
	}

	public String getRequestorUserId() {
		return requestorUserId;
	}

	public void setRequestorUserId(String requestorUserId) {
		this.requestorUserId = requestorUserId;
	}

	/**
	 * May return null when no priority was set.
	 */
	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	/**
	 * Returns null until setOldStatus is called.
	 */
	public String getOldStatus() {
		return oldStatus;
	}

	public void setOldStatus(String oldStatus) {
		this.oldStatus = oldStatus;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	/**
	 * Returns the raw string; callers decide which values count as true.
	 */
	public String getIsAutoAssign() {
		return isAutoAssign;
	}

	/**
	 * Accepts any text, including null or empty.
	 */
	public void setIsAutoAssign(String isAutoAssign) {
		this.isAutoAssign = isAutoAssign;
	}

}
