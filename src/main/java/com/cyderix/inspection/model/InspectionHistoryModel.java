/*
 * Holds one inspection history entry as a flat bean: each field carries a column name through
 * @Column, the class carries a table name through @Table, and each field has a plain getter and
 * setter with no logic between them. Composite values are flattened into prefixed fields such as
 * recordId_, recordType_ and status_, while the contact, address and inspection type are held as
 * nested model objects. Every field has a reference type, so any of them is null until set. No
 * setter checks, converts or links one field to another, so calls may come in any order.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The table name is given as a literal string, so renaming the class does not rename the table.
 * The class implements Serializable but declares no serialVersionUID, so Java derives the version
 * from the class structure. Adding, removing or retyping a field therefore makes instances
 * serialized earlier fail to deserialize. Serializing an instance that has contact, address or
 * type set also needs those referenced objects to be serializable.
 */
@Table(name = "InspectionHistoryModel")
public class InspectionHistoryModel extends AMBaseModel implements Serializable {

    /**
     * The four recordId_ fields hold the parts of one record identifier in separate columns.
     * Nothing here keeps them consistent, so code that replaces an identifier has to set the id,
     * customId, trackingId and serviceProviderCode parts one by one.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;

    @Column(name = "RecordId_customId")
    private String recordId_customId;

    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;

    /**
     * This column is separate from serviceProviderCode further down. Each setter writes only its
     * own field, so the two values can differ.
     */
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;

    @Column(name = "TotalScore")
    private Long totalScore;

    /**
     * Some times are kept as plain strings (request, submit, completed, scheduled start and end,
     * estimated start and end), and most of them sit beside a separate AMPM string, while other
     * times use Date. This class never parses or joins them, so any comparison or formatting has
     * to combine a time with its AMPM string itself.
     */
    @Column(name = "RequestTime")
    private String requestTime;

    @Column(name = "MajorViolation")
    private Integer majorViolation;

    @Column(name = "RequiredInspection")
    private String requiredInspection;

    @Column(name = "RequestorPhone")
    private String requestorPhone;

    @Column(name = "RequestorPhoneNumberIDD")
    private String requestorPhoneNumberIDD;

    /**
     * The Date setters keep the reference they are given, and the getters return that same object.
     * Date is mutable, so a caller that changes a returned Date also changes the value held by
     * this model.
     */
    @Column(name = "EndTime")
    private Date endTime;

    /**
     * The column name "Mtype" differs from the field name, so anything written against the column
     * has to use "Mtype". Like the other nested models and several Float fields, this field
     * declares CASCADE for both onDelete and onUpdate.
     */
    @Column(name = "Mtype", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private InspectionTypeModel type;

    @Column(name = "RequestorMiddleName")
    private String requestorMiddleName;

    @Column(name = "SubmitAMPM")
    private String submitAMPM;

    @Column(name = "StartTime")
    private Date startTime;

    @Column(name = "EstimatedEndTime")
    private String estimatedEndTime;

    @Column(name = "PublicVisible")
    private String publicVisible;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * Coordinates are Float, which keeps about seven significant digits, so a longitude of
     * 123.456789 is held as roughly 123.45679. Unboxing an unset coordinate into a float throws
     * NullPointerException.
     */
    @Column(name = "Longitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float longitude;

    @Column(name = "RequestDate")
    private Date requestDate;

    /**
     * The recordType_ fields hold the parts of one record type flattened into separate columns.
     * recordType_value and recordType_text are independent strings with no check that they belong
     * together.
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
     * status_text and status_value are stored side by side as independent strings. Setting one
     * leaves the other unchanged, so an update to the status has to write both.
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

    /**
     * units and totalTime are Double, totalScore is Long, and majorViolation and priority are
     * Integer. All of them are wrappers, so an unset value reads as null, and unboxing it into a
     * primitive throws NullPointerException.
     */
    @Column(name = "Units")
    private Double units;

    @Column(name = "ScheduleEndTime")
    private String scheduleEndTime;

    @Column(name = "ScheduleEndAMPM")
    private String scheduleEndAMPM;

    @Column(name = "ScheduleStartAMPM")
    private String scheduleStartAMPM;

    @Column(name = "UnitNumber")
    private String unitNumber;

    @Column(name = "CompletedDate")
    private Date completedDate;

    @Column(name = "ScheduleDate")
    private Date scheduleDate;

    @Column(name = "ResultType")
    private String resultType;

    @Column(name = "Latitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float latitude;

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
     * The contact object and the flat contactId, contactFirstName, contactMiddleName and
     * contactLastName fields are separate columns. setContact does not touch the flat fields, and
     * their setters do not touch contact, so code that changes one side has to update the other.
     */
    @Column(name = "Contact", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private PeopleModel contact;

    /**
     * startMilage, endMilage and totalMilage are independent, and nothing here computes the total.
     * For example, setting start to 100 and end to 150 leaves totalMilage null until it is set to
     * 50 explicitly.
     */
    @Column(name = "EndMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float endMilage;

    /**
     * This class declares its own "Id" column. getId and setId read and write only this field, and
     * it stays null until set.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "RequestComment")
    private String requestComment;

    @Column(name = "ContactMiddleName")
    private String contactMiddleName;

    @Column(name = "TotalMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float totalMilage;

    @Column(name = "Category")
    private String category;

    @Column(name = "StartMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float startMilage;

    @Column(name = "DisplayCommentPublicVisible")
    private String displayCommentPublicVisible;

    @Column(name = "Grade")
    private String grade;

    @Column(name = "ContactLastName")
    private String contactLastName;

    @Column(name = "ContactFirstName")
    private String contactFirstName;

    @Column(name = "ContactId")
    private String contactId;

    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private AddressModel address;

    @Column(name = "CompletedTime")
    private String completedTime;

    /**
     * A List<String> field is tagged with the same CASCADE attributes as the nested models. It is
     * a separate field from the String displayCommentPublicVisible, which does not change when
     * this list does.
     */
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;

    @Column(name = "EstimatedStartTime")
    private String estimatedStartTime;

    @Column(name = "ResultComment")
    private String resultComment;

    @Column(name = "RequestorUserId")
    private String requestorUserId;

    @Column(name = "Priority")
    private Integer priority;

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

    /**
     * Returns the stored Long or null. Comparing two such values with == compares references, and
     * that gives equal results only inside the boxed cache range of -128 to 127, so use equals.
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

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public InspectionTypeModel getType() {
        return type;
    }

    /**
     * A null argument is stored as given and clears the type. Nothing here checks that the value
     * matches the inspection the other fields describe.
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

    /**
     * Replaces only the nested contact object. The flat contact name and id fields keep their
     * previous values.
     */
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
     * Returns this class's own id field, which is null for an instance that has not had setId
     * called.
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

    public String getContactMiddleName() {
        return contactMiddleName;
    }

    public void setContactMiddleName(String contactMiddleName) {
        this.contactMiddleName = contactMiddleName;
    }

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

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this model's list. It is null until setCommentPublicVisible has been called.
     */
    public List<String> getCommentPublicVisible() {
        return commentPublicVisible;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * in this model.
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
     * Returns the stored Integer, which may be null. For example, two priorities of 200 boxed
     * separately can compare unequal with == even though equals reports them equal.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
