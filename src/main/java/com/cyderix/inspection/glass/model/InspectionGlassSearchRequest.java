/*
 * Holds a large set of optional search and record attributes as a mutable, Serializable bean with
 * no logic of its own. Each private field is read and written only through a matching getter and
 * setter, which store or return the reference as is. Every field is a reference type, so an unset
 * criterion reads as null rather than as zero or false. Nothing checks values, formats or
 * relations between fields, so callers must do any validation, such as putting a date before its
 * End companion.
 */
package com.cyderix.inspection.glass.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class structure.
 * Adding, removing or retyping a field changes that value and can stop older serialized instances
 * from being read. A whole instance serializes only if every non-null field value, including the
 * address and the list, is itself serializable.
 */
public class InspectionGlassSearchRequest implements Serializable {
  private String assignedUser;
  /**
   * Paired by name with completedDate, but the prefixes differ (completion versus completed), so a
   * search for one name will not find the other; nothing here links the two values.
   */
  private Date completionDateEnd;
  private String inspectorId;
  /**
   * Date-typed, unlike estimatedStartTime and estimatedEndTime, which are plain Strings.
   */
  private Date endTime;
  private Date startTime;
  /**
   * Kept as a String, so setting it does no parsing or format check; the caller chooses the
   * format.
   */
  private String estimatedEndTime;
  /**
   * End companion of scheduleDate; either may be set without the other and their order is not
   * enforced.
   */
  private Date scheduleDateEnd;
  private String estimatedStartTime;
  /**
   * Long rather than long, so a request with no id set returns null instead of 0.
   */
  private Long id;
  private Date requestDate;
  private Date scheduleDate;
  /**
   * End companion of requestDate, set and read independently of it.
   */
  private Date requestDateEnd;
  private Date submitDate;
  /**
   * End companion of submitDate; like the other End fields it is stored without comparison to its
   * start.
   */
  private Date submitDateEnd;
  private String serviceProviderCode;
  private String contactLastName;
  private String vehicleId;
  private Date completedDate;
  /**
   * Set independently of status_text; changing one leaves the other as it was, so callers keep
   * them consistent.
   */
  private String status_value;
  private String grade;
  /**
   * A String rather than a Boolean, so any text is accepted and kept unchanged.
   */
  private String publicVisible;
  private String resultType;
  private String unitNumber;

  public String getAssignedUser() {
    return assignedUser;
  }

  public void setAssignedUser(String assignedUser) {
    this.assignedUser = assignedUser;
  }

  /**
   * These recordId accessors come before their field declarations, which Java allows, so moving
   * either block does not change behaviour.
   */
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
   * The only Long in the recordId group; its siblings are Strings.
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
   * Four flat fields sharing the recordId_ prefix instead of one nested object, so each is set and
   * cleared on its own.
   */
  private String recordId_id;
  private String recordId_customId;
  private Long recordId_trackingId;
  private String recordId_serviceProviderCode;
  private String requestorPhone;
  private Double totalTime;
  private Double units;
  /**
   * startMilage, endMilage and totalMilage are separate stored values; for example, setting start
   * 100.5 and end 120.0 leaves totalMilage at whatever was last set, not 19.5. As Float, a reading
   * of 123456.78 is held as 123456.78125.
   */
  private Float startMilage;

  private Float endMilage;
  private String submitTime;
  private String scheduleStartTime;
  /**
   * Stored as given; nothing here sums or recalculates a score.
   */
  private Long totalScore;
  /**
   * Float coordinates near 180 degrees have a step of about 0.0000153 degrees, roughly 1.7 m; no
   * range check limits latitude to -90..90 or longitude to -180..180.
   */
  private Float latitude;
  private Float longitude;
  private String inspectorFullName;
  private String requestorFirstName;
  private String category;
  private String requestComment;
  /**
   * Integer, so null means unset, which is distinct from 0.
   */
  private Integer majorViolation;
  private String requiredInspection;
  private String requestorPhoneNumberIDD;
  /**
   * The address object is held by reference, so later changes to it through another reference show
   * up in this request.
   */
  private AddressGlassModel address;
  /**
   * Display counterpart of status_value, with no code deriving one from the other.
   */
  private String status_text;
  private String requestTime;
  /**
   * Each time of day is split across a time String and a separate AM/PM String (completedTime with
   * completedAMPM, requestTime with requestAMPM, and so on); nothing combines or checks the pair.
   */
  private String completedAMPM;
  private String scheduleStartAMPM;
  private String asLP;
  /**
   * Kept apart from displayCommentPublicVisible, a single String that is not built from this list.
   */
  private List<String> commentPublicVisible;
  /**
   * Requestor name parts are stored separately and never joined, unlike inspectorFullName, which
   * is one String.
   */
  private String requestorLastName;
  private String requestorMiddleName;
  private String displayCommentPublicVisible;
  /**
   * Independent of assignedUser; setting one does not fill in the other.
   */
  private String assignedToMe;
  private String requestAMPM;
  private String contactMiddleName;
  private String contactFirstName;
  /**
   * Stored, not computed from startMilage and endMilage.
   */
  private Float totalMilage;
  private String submitAMPM;
  private String contactId;
  private String completedTime;
  private String requestorUserID;
  private String resultComment;
  private String scheduleEndAMPM;
  private String scheduleEndTime;

  public String getSubmitAMPM() {
    return submitAMPM;
  }

  public void setSubmitAMPM(String submitAMPM) {
    this.submitAMPM = submitAMPM;
  }

  /**
   * Returns the stored Date itself; because Date is mutable, a caller that changes it changes this
   * request's value too.
   */
  public Date getStartTime() {
    return startTime;
  }

  /**
   * Keeps the caller's Date reference, so later changes the caller makes to that Date affect this
   * request.
   */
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

  public String getInspectorId() {
    return inspectorId;
  }

  public void setInspectorId(String inspectorId) {
    this.inspectorId = inspectorId;
  }

  public String getRequestAMPM() {
    return requestAMPM;
  }

  public void setRequestAMPM(String requestAMPM) {
    this.requestAMPM = requestAMPM;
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

  public String getCompletedAMPM() {
    return completedAMPM;
  }

  public void setCompletedAMPM(String completedAMPM) {
    this.completedAMPM = completedAMPM;
  }

  public String getVehicleId() {
    return vehicleId;
  }

  public void setVehicleId(String vehicleId) {
    this.vehicleId = vehicleId;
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

  public Date getSubmitDateEnd() {
    return submitDateEnd;
  }

  public void setSubmitDateEnd(Date submitDateEnd) {
    this.submitDateEnd = submitDateEnd;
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

  public Float getLongitude() {
    return longitude;
  }

  public void setLongitude(Float longitude) {
    this.longitude = longitude;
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

  public void setRequestorFirstName(String requestorFirstName) {
    this.requestorFirstName = requestorFirstName;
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

  /**
   * May return null when no end reading was set; callers doing arithmetic must check before
   * unboxing.
   */
  public Float getEndMilage() {
    return endMilage;
  }

  public void setEndMilage(Float endMilage) {
    this.endMilage = endMilage;
  }

  /**
   * Returns null until setId is called; unboxing it to long without a check throws
   * NullPointerException.
   */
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
   * Returns only what setTotalMilage stored, even if startMilage and endMilage were set.
   */
  public Float getTotalMilage() {
    return totalMilage;
  }

  public void setTotalMilage(Float totalMilage) {
    this.totalMilage = totalMilage;
  }

  public String getContactMiddleName() {
    return contactMiddleName;
  }

  public void setContactMiddleName(String contactMiddleName) {
    this.contactMiddleName = contactMiddleName;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public Float getStartMilage() {
    return startMilage;
  }

  public void setStartMilage(Float startMilage) {
    this.startMilage = startMilage;
  }

  public String getDisplayCommentPublicVisible() {
    return displayCommentPublicVisible;
  }

  public void setDisplayCommentPublicVisible(String displayCommentPublicVisible) {
    this.displayCommentPublicVisible = displayCommentPublicVisible;
  }

  public String getAssignedToMe() {
    return assignedToMe;
  }

  public void setAssignedToMe(String assignedToMe) {
    this.assignedToMe = assignedToMe;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public String getContactLastName() {
    return contactLastName;
  }

  public void setContactLastName(String contactLastName) {
    this.contactLastName = contactLastName;
  }

  public String getContactFirstName() {
    return contactFirstName;
  }

  public void setContactFirstName(String contactFirstName) {
    this.contactFirstName = contactFirstName;
  }


  public String getAsLP() {
    return asLP;
  }

  public void setAsLP(String asLP) {
    this.asLP = asLP;
  }

  public String getContactId() {
    return contactId;
  }

  public void setContactId(String contactId) {
    this.contactId = contactId;
  }

  public String getCompletedTime() {
    return completedTime;
  }

  public void setCompletedTime(String completedTime) {
    this.completedTime = completedTime;
  }

  /**
   * Returns the held AddressGlassModel reference, or null if none was set.
   */
  public AddressGlassModel getAddress() {
    return address;
  }

  public void setAddress(AddressGlassModel address) {
    this.address = address;
  }

  /**
   * Returns the same List the setter received, with no copy, so edits by any holder of that list
   * appear here; may be null.
   */
  public List<String> getCommentPublicVisible() {
    return commentPublicVisible;
  }

  /**
   * Stores the caller's list reference directly; passing null clears it.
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

  public Date getScheduleDateEnd() {
    return scheduleDateEnd;
  }

  public void setScheduleDateEnd(Date scheduleDateEnd) {
    this.scheduleDateEnd = scheduleDateEnd;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  /**
   * Reads the End companion of completedDate; see the note on the field about the differing
   * prefix.
   */
  public Date getCompletionDateEnd() {
    return completionDateEnd;
  }

  public void setCompletionDateEnd(Date completionDateEnd) {
    this.completionDateEnd = completionDateEnd;
  }

  public Date getRequestDate() {
    return requestDate;
  }

  public void setRequestDate(Date requestDate) {
    this.requestDate = requestDate;
  }

  public Date getRequestDateEnd() {
    return requestDateEnd;
  }

  public void setRequestDateEnd(Date requestDateEnd) {
    this.requestDateEnd = requestDateEnd;
  }
  public String getResultComment() {
    return resultComment;
  }

  public void setResultComment(String resultComment) {
    this.resultComment = resultComment;
  }
  public String getRequestorUserID() {
    return requestorUserID;
  }

  public void setRequestorUserID(String requestorUserID) {
    this.requestorUserID = requestorUserID;
  }
  /**
   * Long, so an unscored request returns null rather than 0.
   */
  public Long getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(Long totalScore) {
    this.totalScore = totalScore;
  }

  public String getRequestTime() {
    return requestTime;
  }

  public void setRequestTime(String requestTime) {
    this.requestTime = requestTime;
  }

  /**
   * Null when unset; unboxing to int without a check throws NullPointerException.
   */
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

  public void setRequestorPhone(String requestorPhone) {
    this.requestorPhone = requestorPhone;
  }

  public String getRequestorPhoneNumberIDD() {
    return requestorPhoneNumberIDD;
  }

  public void setRequestorPhoneNumberIDD(String requestorPhoneNumberIDD) {
    this.requestorPhoneNumberIDD = requestorPhoneNumberIDD;
  }

  public String getRequestorMiddleName() {
    return requestorMiddleName;
  }

  public void setRequestorMiddleName(String requestorMiddleName) {
    this.requestorMiddleName = requestorMiddleName;
  }

  public String getRequestorLastName() {
    return requestorLastName;
  }

  public void setRequestorLastName(String requestorLastName) {
    this.requestorLastName = requestorLastName;
  }


}
