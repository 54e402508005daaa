/*
 * Holds the criteria of an inspection search as one persistable, serializable bean. Every field is
 * a boxed or reference type that starts as null, so an unset criterion stays distinct from zero,
 * false or an empty string. A @Table name sits on the class and a @Column name on each field, and
 * every accessor only reads or replaces its one field. Nothing here validates, copies or derives a
 * value: each date range end, each time string and its AM/PM companion, and the flat and nested
 * forms of a contact are set independently, in any order.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The table name equals the class name. Each column name below is its field name with the first
 * letter upper-cased, except completionDateEnd, so a renamed field needs its column name checked
 * by hand.
 */
@Table(name = "InspectionSearchRequest")
public class InspectionSearchRequest extends AMBaseModel implements Serializable {

    /**
     * This code is independent of recordId_serviceProviderCode: setting one leaves the other
     * unchanged, and nothing here checks that they match.
     */
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * A Long that stays null until setId is called; no code in this class assigns or generates it.
     */
    @Column(name = "Id")
    private Long id;

    /**
     * This flag is kept as text rather than Boolean, so null, an empty string and any other text
     * are all distinct values here, and callers must compare strings.
     */
    @Column(name = "AssignedToMe")
    private String assignedToMe;

    /**
     * The four RecordId_ fields (customId, id, serviceProviderCode, trackingId) spread one record
     * identifier over separate columns; nothing ties them together, so a caller changing the
     * record must set all four.
     */
    @Column(name = "RecordId_customId")
    private String recordId_customId;

    /**
     * Also kept as plain text, with the same null, empty and other-text cases as assignedToMe.
     */
    @Column(name = "AsLP")
    private String asLP;


    @Column(name = "Category")
    private String category;

    /**
     * Free text like category; no list of allowed values is enforced here.
     */
    @Column(name = "Grade")
    private String grade;

    @Column(name = "RecordId_id")
    private String recordId_id;

    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;

    /**
     * The only numeric part of the record identifier; the other three parts are strings.
     */
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;

    /**
     * Opens the request-date range that requestDateTo closes. Either end may be null, and a From
     * later than its To is accepted without complaint, so open-ended or reversed ranges reach
     * whatever reads this object unchanged.
     */
    @Column(name = "RequestDateFrom")
    private Date requestDateFrom;
    /**
     * The contact is held twice: as this nested PeopleModel and as the flat contactId and contact
     * name strings. setContact fills none of those strings, and setting them does not touch this
     * model, so a caller that wants both forms must set both.
     */
    @Column(name = "Contact", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private PeopleModel contact;
    /**
     * The one field whose column name differs from its own name: it is stored as CompletionDateTo
     * and closes the range that completedDateFrom opens. Renaming either side must keep that
     * column name in step.
     */
    @Column(name = "CompletionDateTo")
    private Date completionDateEnd;
    @Column(name = "RequestDateTo")
    private Date requestDateTo;
    /**
     * Time of day and its AM/PM part are two separate strings. Nothing here joins or parses them,
     * so a pair such as "09:30" and "PM" is stored exactly as given.
     */
    @Column(name = "CompletedTime")
    private String completedTime;
    @Column(name = "CompletedAMPM")
    private String completedAMPM;
    @Column(name = "CompletedDateFrom")
    private Date completedDateFrom;
    /**
     * List fields (this one, types and recordTypes) are stored by reference. The setter keeps the
     * caller's list object, so later changes to that list show through the getter, and a null list
     * stays null rather than becoming empty.
     */
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;
    /**
     * Criteria by inspection type, held as a list of InspectionTypeModel.
     */
    @Column(name = "Types", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<InspectionTypeModel> types;
    @Column(name = "AssignedUser")
    private String assignedUser;
    @Column(name = "ScheduleDateFrom")
    private Date scheduleDateFrom;
    @Column(name = "ScheduleDateTo")
    private Date scheduleDateTo;

    /**
     * A Long, while majorViolation is an Integer. Each is null until set, and unboxing a null into
     * a primitive throws NullPointerException.
     */
    @Column(name = "TotalScore")
    private Long totalScore;

    /**
     * Stored, not computed: setting startTime and endTime leaves totalTime unchanged.
     */
    @Column(name = "TotalTime")
    private Double totalTime;

    @Column(name = "Units")
    private Double units;

    /**
     * A nested AddressModel, separate from unitNumber, latitude and longitude. Nothing here fills
     * one from the others.
     */
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private AddressModel address;

    @Column(name = "RequiredInspection")
    private String requiredInspection;

    @Column(name = "InspectorFullName")
    private String inspectorFullName;

    @Column(name = "InspectorId")
    private String inspectorId;

    @Column(name = "ContactId")
    private String contactId;

    @Column(name = "ContactFirstName")
    private String contactFirstName;

    /**
     * The estimated start and end times are strings, while the actual startTime and endTime are
     * Dates, so comparing estimate with actual means parsing these strings first.
     */
    @Column(name = "EstimatedStartTime")
    private String estimatedStartTime;

    /**
     * Dates are mutable and the getter returns the stored instance, so calling setTime on the
     * returned Date also changes this object's criterion.
     */
    @Column(name = "StartTime")
    private Date startTime;

    @Column(name = "EstimatedEndTime")
    private String estimatedEndTime;

    @Column(name = "EndTime")
    private Date endTime;

    /**
     * Start, end and total mileage are three independent Floats. For example, setting start 100.5
     * and end 120.0 leaves totalMilage null until a caller sets it; 19.5 is not derived here.
     */
    @Column(name = "StartMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float startMilage;

    @Column(name = "EndMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float endMilage;

    @Column(name = "PublicVisible")
    private String publicVisible;

    @Column(name = "ContactMiddleName")
    private String contactMiddleName;

    @Column(name = "ContactLastName")
    private String contactLastName;

    /**
     * Latitude and longitude are separate Floats. A float holds about seven significant digits, so
     * a value such as 37.774929 keeps only about five of its decimals.
     */
    @Column(name = "Latitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float latitude;

    @Column(name = "Longitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float longitude;

    @Column(name = "TotalMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float totalMilage;

    /**
     * Status is split into a value string and a text string, set separately; nothing checks that
     * the text belongs to the value.
     */
    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "Status_text")
    private String status_text;

    /**
     * Unlike totalScore, an Integer.
     */
    @Column(name = "MajorViolation")
    private Integer majorViolation;

    @Column(name = "ResultComment")
    private String resultComment;

    @Column(name = "ResultType")
    private String resultType;

    /**
     * requestComment and resultComment are separate strings; neither is derived from the other.
     */
    @Column(name = "RequestComment")
    private String requestComment;

    @Column(name = "VehicleId")
    private String vehicleId;

    /**
     * The scheduled end time and its AM/PM string, paired like the scheduled start at
     * ScheduleStartAMPM and ScheduleStartTime; no check keeps the end after the start.
     */
    @Column(name = "ScheduleEndAMPM")
    private String scheduleEndAMPM;

    @Column(name = "ScheduleEndTime")
    private String scheduleEndTime;

    @Column(name = "SubmitAMPM")
    private String submitAMPM;

    @Column(name = "SubmitTime")
    private String submitTime;

    /**
     * Opens the submit-date range that submitDateTo closes; as with the request range, null or
     * reversed ends pass through.
     */
    @Column(name = "SubmitDateFrom")
    private Date submitDateFrom;

    @Column(name = "RequestAMPM")
    private String requestAMPM;

    /**
     * A nested ParcelModel held by reference, like address and contact.
     */
    @Column(name = "Parcel", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ParcelModel parcel;

    @Column(name = "ScheduleStartAMPM")
    private String scheduleStartAMPM;

    @Column(name = "ScheduleStartTime")
    private String scheduleStartTime;

    @Column(name = "SubmitDateTo")
    private Date submitDateTo;

    /**
     * A single string, independent of the commentPublicVisible list and of publicVisible; nothing
     * here keeps the three in agreement.
     */
    @Column(name = "DisplayCommentPublicVisible")
    private String displayCommentPublicVisible;

    @Column(name = "RequestTime")
    private String requestTime;

    /**
     * The requestor is held only in flat strings here, with no nested model beside them.
     */
    @Column(name = "RequestorUserID")
    private String requestorUserID;

    @Column(name = "RequestorFirstName")
    private String requestorFirstName;

    @Column(name = "RequestorMiddleName")
    private String requestorMiddleName;

    @Column(name = "RequestorLastName")
    private String requestorLastName;

    /**
     * RecordTypeModel has no import, so it resolves from this class's own package.
     */
    @Column(name = "RecordTypes", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<RecordTypeModel> recordTypes;

    @Column(name = "UnitNumber")
    private String unitNumber;

    @Column(name = "RequestorPhone")
    private String requestorPhone;

    /**
     * Kept apart from requestorPhone; the two are never joined here, so callers combine them if
     * needed.
     */
    @Column(name = "RequestorPhoneNumberIDD")
    private String requestorPhoneNumberIDD;

    public String getAssignedUser() {
        return assignedUser;
    }

    public void setAssignedUser(String assignedUser) {
        this.assignedUser = assignedUser;
    }

    /**
     * The accessor names keep the underscore, so bean-style property names read recordId_id,
     * recordId_customId and so on.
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

    public void setTotalScore(Long totalScore) {
        this.totalScore = totalScore;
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

    public void setRequestorPhone(String requestorPhone) {
        this.requestorPhone = requestorPhone;
    }

    public String getRequestorPhoneNumberIDD() {
        return requestorPhoneNumberIDD;
    }

    public void setRequestorPhoneNumberIDD(String requestorPhoneNumberIDD) {
        this.requestorPhoneNumberIDD = requestorPhoneNumberIDD;
    }

    public Date getScheduleDateTo() {
        return scheduleDateTo;
    }

    public void setScheduleDateTo(Date scheduleDateTo) {
        this.scheduleDateTo = scheduleDateTo;
    }

    public Date getRequestDateFrom() {
        return requestDateFrom;
    }

    public void setRequestDateFrom(Date requestDateFrom) {
        this.requestDateFrom = requestDateFrom;
    }

    public Date getSubmitDateFrom() {
        return submitDateFrom;
    }

    public void setSubmitDateFrom(Date submitDateFrom) {
        this.submitDateFrom = submitDateFrom;
    }

    public Date getSubmitDateTo() {
        return submitDateTo;
    }

    public void setSubmitDateTo(Date submitDateTo) {
        this.submitDateTo = submitDateTo;
    }

    public Date getScheduleDateFrom() {
        return scheduleDateFrom;
    }

    public void setScheduleDateFrom(Date scheduleDateFrom) {
        this.scheduleDateFrom = scheduleDateFrom;
    }

    public Date getRequestDateTo() {
        return requestDateTo;
    }

    public void setRequestDateTo(Date requestDateTo) {
        this.requestDateTo = requestDateTo;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public List<InspectionTypeModel> getTypes() {
        return types;
    }

    public void setTypes(List<InspectionTypeModel> types) {
        this.types = types;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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

    public List<RecordTypeModel> getRecordTypes() {
        return recordTypes;
    }

    public void setRecordTypes(List<RecordTypeModel> recordTypes) {
        this.recordTypes = recordTypes;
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

    public void setRequestorLastName(String requestorLastName) {
        this.requestorLastName = requestorLastName;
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

    /**
     * The getter and setter for completedAMPM are split by the completedDateFrom accessors;
     * declaration order has no effect on behaviour.
     */
    public String getCompletedAMPM() {
        return completedAMPM;
    }

    public Date getCompletedDateFrom() {
        return completedDateFrom;
    }

    public void setCompletedDateFrom(Date completedDateFrom) {
        this.completedDateFrom = completedDateFrom;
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

    public PeopleModel getContact() {
        return contact;
    }

    public void setContact(PeopleModel contact) {
        this.contact = contact;
    }

    public Float getEndMilage() {
        return endMilage;
    }

    public void setEndMilage(Float endMilage) {
        this.endMilage = endMilage;
    }

    /**
     * setId replaces the key with no check, so two instances can hold the same id.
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

    /**
     * Reads the field stored under the CompletionDateTo column.
     */
    public Date getCompletionDateEnd() {
        return completionDateEnd;
    }

    public void setCompletionDateEnd(Date completionDateEnd) {
        this.completionDateEnd = completionDateEnd;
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
     * Returns the stored AddressModel instance, so changes made through it change this object.
     */
    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    /**
     * Returns the caller's own list if one was set, so adding to it changes this object's
     * criteria.
     */
    public List<String> getCommentPublicVisible() {
        return commentPublicVisible;
    }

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

    public String getRequestorUserID() {
        return requestorUserID;
    }

    public void setRequestorUserID(String requestorUserID) {
        this.requestorUserID = requestorUserID;
    }

    /**
     * The last accessor. Like every setter here, setParcel accepts null, which clears the
     * criterion.
     */
    public ParcelModel getParcel() {
        return parcel;
    }

    public void setParcel(ParcelModel parcel) {
        this.parcel = parcel;
    }
}
