/*
 * Holds one inspection as a flat persistence record: each field carries a @Column annotation
 * naming its column in the InspectionModel table, and the accessors only read and write those
 * fields. Values that belong together are flattened into prefixed columns (RecordId_, RecordType_,
 * Status_). The inspection type, contact and address stay as references to other model objects,
 * and their columns declare cascading delete and update. No method computes, validates or
 * cross-checks a value, so fields that look derived hold whatever a caller last set. Accessors may
 * be called in any order, and every field starts as null.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.ActionType;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also walks the ActionType,
 * AMDataFrom, InspectionTypeModel, PeopleModel and AddressModel values and the comment list. Each
 * of those must be serializable, or writing the object fails with NotSerializableException.
 */
@Table(name = "InspectionModel")
public class InspectionModel extends AMBaseModel implements Serializable {
    /**
     * ActionType and AMDataFrom are the only value types here besides the three linked models that
     * are neither String, Date, boxed number nor string list.
     */
    @Column(name = "ActionType")
    private ActionType actionType;

    @Column(name = "AMDataFrom")
    private AMDataFrom amDataFrom;

    /**
     * The four RecordId_ columns keep the parts of one identifier side by side. Nothing enforces
     * that they are set together, so calling only some of the setters leaves a partly filled
     * identifier.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;
    @Column(name = "RecordId_customId")
    private String recordId_customId;
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    /**
     * This field is boxed, so null means never set, and unboxing it as in long s = getTotalScore()
     * throws NullPointerException while it is unset. The same holds for every Integer, Long and
     * Double field in this class.
     */
    @Column(name = "TotalScore")
    private Long totalScore;
    /**
     * Times are plain strings with no parsing or format check. AM/PM markers sit in separate
     * String columns such as RequestAMPM, and the class never combines them with each other or
     * with the Date fields.
     */
    @Column(name = "RequestTime")
    private String requestTime;
    /**
     * There is no range check, so any Integer, including a negative value or null, is stored as
     * given.
     */
    @Column(name = "MajorViolation")
    private Integer majorViolation;
    @Column(name = "RequiredInspection")
    private String requiredInspection;
    @Column(name = "RequestorPhone")
    private String requestorPhone;
    @Column(name = "RequestorPhoneNumberIDD")
    private String requestorPhoneNumberIDD;
    @Column(name = "EndTime")
    private String endTime;
    /**
     * The column name Mtype differs from the field name, so schema and query code must use Mtype
     * rather than Type. The InspectionTypeModel is held by reference, and the column declares
     * cascade on delete and update.
     */
    @Column(name = "Mtype", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private InspectionTypeModel type;
    @Column(name = "RequestorMiddleName")
    private String requestorMiddleName;
    @Column(name = "SubmitAMPM")
    private String submitAMPM;
    @Column(name = "StartTime")
    private String startTime;
    @Column(name = "EstimatedEndTime")
    private String estimatedEndTime;
    @Column(name = "PublicVisible")
    private String publicVisible;
    /**
     * This field is kept apart from RecordId_serviceProviderCode, and neither setter copies into
     * the other, so the two can differ.
     */
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;
    /**
     * There is no range check: any Double, including NaN or a value outside -180..180, is stored
     * as given. Latitude further down works the same way.
     */
    @Column(name = "Longitude")
    private Double longitude;
    /**
     * java.util.Date is mutable, and both the getter and the setter pass the same instance.
     * Changing a Date after handing it in, or after getting it back, changes this model too. This
     * applies to every Date field here.
     */
    @Column(name = "RequestDate")
    private Date requestDate;
    /**
     * The eight RecordType_ columns are independent strings, and nothing keeps text, value and id
     * consistent with one another.
     */
    @Column(name = "RecordType_category")
    private String recordType_category;
    @Column(name = "RecordType_module")
    private String recordType_module;
    @Column(name = "RecordType_subType")
    private String recordType_subType;
    @Column(name = "RecordType_value")
    private String recordType_value;
    @Column(name = "RecordType_text")
    private String recordType_text;
    @Column(name = "RecordType_group")
    private String recordType_group;
    @Column(name = "RecordType_type")
    private String recordType_type;
    @Column(name = "RecordType_id")
    private String recordType_id;
    @Column(name = "InspectorId")
    private String inspectorId;
    @Column(name = "RequestorLastName")
    private String requestorLastName;
    @Column(name = "RequestAMPM")
    private String requestAMPM;
    /**
     * Status is split into a text column and a value column. Setting one leaves the other
     * unchanged, and OldStatus is never filled from either.
     */
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "Status_value")
    private String status_value;
    @Column(name = "VehicleId")
    private String vehicleId;
    @Column(name = "CompletedAMPM")
    private String completedAMPM;
    @Column(name = "SubmitDate")
    private Date submitDate;
    @Column(name = "Units")
    private Double units;
    @Column(name = "ScheduleEndTime")
    private String scheduleEndTime;
    @Column(name = "ScheduleEndAMPM")
    private String scheduleEndAMPM;
    @Column(name = "ScheduleStartAMPM")
    private String scheduleStartAMPM;
    /**
     * This field is a String, so leading zeros or letters are kept exactly as given.
     */
    @Column(name = "UnitNumber")
    private String unitNumber;
    @Column(name = "CompletedDate")
    private Date completedDate;
    @Column(name = "ScheduleDate")
    private Date scheduleDate;
    @Column(name = "ResultType")
    private String resultType;
    @Column(name = "Latitude")
    private Double latitude;
    /**
     * This value is stored independently, and no method derives it from the start, end or schedule
     * times.
     */
    @Column(name = "TotalTime")
    private Double totalTime;
    @Column(name = "InspectorFullName")
    private String inspectorFullName;
    @Column(name = "RequestorFirstName")
    private String requestorFirstName;
    @Column(name = "ScheduleStartTime")
    private String scheduleStartTime;
    @Column(name = "SubmitTime")
    private String submitTime;
    /**
     * The PeopleModel is held by reference, and its column declares cascading delete and update
     * like Mtype and Address.
     */
    @Column(name = "Contact", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private PeopleModel contact;
    /**
     * Start, end and total mileage are set separately and never reconciled. With startMileage
     * 100.0 and endMileage 150.0, totalMileage stays null (or its last set value) rather than 50.0
     * until setTotalMileage is called.
     */
    @Column(name = "EndMileage")
    private Double endMileage;
    /**
     * This Long Id column is declared like any other field, and this class neither marks it as a
     * key nor assigns it.
     */
    @Column(name = "Id")
    private Long id;
    @Column(name = "RequestComment")
    private String requestComment;
    @Column(name = "TotalMileage")
    private Double totalMileage;
    @Column(name = "Category")
    private String category;
    @Column(name = "StartMileage")
    private Double startMileage;
    @Column(name = "DisplayCommentPublicVisible")
    private String displayCommentPublicVisible;
    @Column(name = "Grade")
    private String grade;
    /**
     * The AddressModel reference carries the same cascade declarations as Contact. Latitude and
     * longitude on this model are separate fields and are not read from it.
     */
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private AddressModel address;
    @Column(name = "CompletedTime")
    private String completedTime;
    /**
     * A whole list of strings maps to one column, which also declares cascade actions. The getter
     * returns the stored list itself, so adding to it changes the model without any setter call.
     * In code it is unrelated to PublicVisible and DisplayCommentPublicVisible.
     */
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;
    @Column(name = "EstimatedStartTime")
    private String estimatedStartTime;
    @Column(name = "ResultComment")
    private String resultComment;
    @Column(name = "RequestorUserId")
    private String requestorUserId;
    /**
     * There is no ordering or range rule: any Integer or null is accepted.
     */
    @Column(name = "Priority")
    private Integer priority;
    /**
     * Only setOldStatus changes this field, and changing the status does not update it.
     */
    @Column(name = "OldStatus")
    private String oldStatus;
    @Column(name = "StatusType")
    private String statusType;
    /**
     * Field and column names differ here: isOvertime maps to Overtime and isBillable maps to
     * Billable, while isAutoAssign maps to IsAutoAssign. All three are Strings rather than
     * Booleans, so any text is accepted and null means unset.
     */
    @Column(name = "Overtime")
    private String isOvertime;
    @Column(name = "IsAutoAssign")
    private String isAutoAssign;
    @Column(name = "Billable")
    private String isBillable;

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public String getIsBillable() {
        return isBillable;
    }

    public void setIsBillable(String isBillable) {
        this.isBillable = isBillable;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public InspectionTypeModel getType() {
        return type;
    }

    /**
     * Replaces only the reference. The previously held InspectionTypeModel is left as it was.
     */
    public void setType(InspectionTypeModel type) {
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the stored Date instance itself, not a copy.
     */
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

    public void setScheduleDate(Date scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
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

    /**
     * Stores the caller's PeopleModel object, so later changes the caller makes to it show through
     * this model.
     */
    public void setContact(PeopleModel contact) {
        this.contact = contact;
    }

    public Double getEndMileage() {
        return endMileage;
    }

    public void setEndMileage(Double endMileage) {
        this.endMileage = endMileage;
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

    public Double getTotalMileage() {
        return totalMileage;
    }

    /**
     * Stores the value as given, without checking it against start or end mileage.
     */
    public void setTotalMileage(Double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Double getStartMileage() {
        return startMileage;
    }

    public void setStartMileage(Double startMileage) {
        this.startMileage = startMileage;
    }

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

    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public String getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(String completedTime) {
        this.completedTime = completedTime;
    }

    /**
     * Returns the live list, or null if the setter was never called.
     */
    public List<String> getCommentPublicVisible() {
        return commentPublicVisible;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes by the caller show up here.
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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getOldStatus() {
        return oldStatus;
    }

    /**
     * Takes any string. No method calls this automatically when the status fields change.
     */
    public void setOldStatus(String oldStatus) {
        this.oldStatus = oldStatus;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getIsAutoAssign() {
        return isAutoAssign;
    }

    /**
     * Any string, or null, is accepted, and there is no check for particular values.
     */
    public void setIsAutoAssign(String isAutoAssign) {
        this.isAutoAssign = isAutoAssign;
    }
}
