package com.cyderix.record.model;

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
 * <p>
 * Represents an inspection of a record, including its schedule, result, requestor and contact details.
 * </p>
 */
@Table(name = "RecordInspectionModel")
public class RecordInspectionModel extends AMBaseModel implements Serializable {

    /**
     * Inspection Id
     */
    @Column(name = "Id")
    private Long id;
    /**
     * Record Id
     */
    @Column(name = "RecordId_id")
    private String recordId_id;

    /**
     * Record custom Id
     */
    @Column(name = "RecordId_customId")
    private String recordId_customId;

    /**
     * Record tracking Id
     */
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;

    /**
     * Record service provider code
     */
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;

    /**
     * Inspector full name
     */
    @Column(name = "InspectorFullName")
    private String inspectorFullName;

    /**
     * Record Type Category
     */
    @Column(name = "RecordType_category")
    private String recordType_category;

    /**
     * Record Type Module
     */
    @Column(name = "RecordType_module")
    private String recordType_module;

    /**
     * Record Type SubType
     */
    @Column(name = "RecordType_subType")
    private String recordType_subType;

    /**
     * Record Type Value
     */
    @Column(name = "RecordType_value")
    private String recordType_value;

    /**
     * Record Type Text
     */
    @Column(name = "RecordType_text")
    private String recordType_text;

    /**
     * Record Type Group
     */
    @Column(name = "RecordType_group")
    private String recordType_group;

    /**
     * Record Type Type
     */
    @Column(name = "RecordType_type")
    private String recordType_type;

    /**
     * Record Type Id
     */
    @Column(name = "RecordType_id")
    private String recordType_id;

    /**
     * Comment for inspection scheduling
     */
    @Column(name = "RequestComment")
    private String requestComment;

    /**
     * Requestor first name
     */
    @Column(name = "RequestorFirstName")
    private String requestorFirstName;

    /**
     * Requestor last name
     */
    @Column(name = "RequestorLastName")
    private String requestorLastName;

    /**
     * Requestor middle name
     */
    @Column(name = "RequestorMiddleName")
    private String requestorMiddleName;

    /**
     * Requestor phone
     */
    @Column(name = "RequestorPhone")
    private String requestorPhone;

    /**
     * Phone Number IDD
     */
    @Column(name = "RequestorPhoneNumberIDD")
    private String requestorPhoneNumberIDD;

    /**
     * VehicleId
     */
    @Column(name = "VehicleId")
    private String vehicleId;

    /**
     * For scheduled inspection, scheduled start time
     */
    @Column(name = "ScheduleStartTime")
    private String scheduleStartTime;

    /**
     * AM / PM for scheduling
     */
    @Column(name = "ScheduleStartAMPM")
    private String scheduleStartAMPM;

    /**
     * For scheduled inspection
     */
    @Column(name = "EstimatedStartTime")
    private String estimatedStartTime;

    /**
     * For scheduled inspection
     */
    @Column(name = "EstimatedEndTime")
    private String estimatedEndTime;

    /**
     * For scheduled inspection, scheduled end time
     */

    @Column(name = "ScheduleEndTime")
    private String scheduleEndTime;

    /**
     * AM / PM for scheduling
     */
    @Column(name = "ScheduleEndAMPM")
    private String scheduleEndAMPM;

    /**
     * Scheduled Inspection Date
     */
    @Column(name = "ScheduleDate")
    private Date scheduleDate;

    /**
     * Scheduled Inspection Grade
     */
    @Column(name = "Grade")
    private String grade;

    /**
     * Total score of this inspection.
     */
    @Column(name = "TotalScore")
    private Long totalScore;

    /**
     * Required Inspection
     */
    @Column(name = "RequiredInspection")
    private String requiredInspection;

    /**
     * Result Type
     */
    @Column(name = "ResultType")
    private String resultType;

    /**
     * Result Comment
     */
    @Column(name = "ResultComment")
    private String resultComment;

    /**
     * To Represent a major violation for this inspection.
     */
    @Column(name = "MajorViolation")
    private Integer majorViolation;

    /**
     * Time Spent
     */

    @Column(name = "TotalTime")
    private Double totalTime;

    /**
     * Total Milage Traveled
     */

    @Column(name = "TotalMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float totalMilage;

    /**
     * Units
     */
    @Column(name = "Units")
    private Double units;

    /**
     * Public Visible
     */
    @Column(name = "PublicVisible")
    private String publicVisible;
    /**
     * Display Comment Public Visible
     */
    @Column(name = "DisplayCommentPublicVisible")
    private String displayCommentPublicVisible;
    /**
     * Service Provider Code
     */
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * Unit Number
     */
    @Column(name = "UnitNumber")
    private String unitNumber;

    /**
     * Scheduled Inspection Longitude
     */
    @Column(name = "Longitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float longitude;
    /**
     * Scheduled Inspection Latitude
     */
    @Column(name = "Latitude", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float latitude;

    /**
     * The requested inspection date.
     */
    @Column(name = "RequestDate")
    private Date requestDate;

    /**
     * The requested inspection time.
     */
    @Column(name = "RequestTime")
    private String requestTime;
    /**
     * The requested inspection AM/PM.
     */
    @Column(name = "RequestAMPM")
    private String requestAMPM;

    /**
     * The inspection start time.
     */
    @Column(name = "StartTime")
    private Date startTime;
    /**
     * The inspection end time.
     */
    @Column(name = "EndTime")
    private Date endTime;

    /**
     * The inspection submit date (performed date).
     */
    @Column(name = "SubmitDate")
    private Date submitDate;

    /**
     * The inspection start milage.
     */
    @Column(name = "StartMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float startMilage;

    /**
     * The inspection end milage.
     */
    @Column(name = "EndMilage", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private Float endMilage;

    /**
     * The inspection completed date.
     */
    @Column(name = "CompletedDate")
    private Date completedDate;

    /**
     * The inspection submit time.
     */
    @Column(name = "SubmitTime")
    private String submitTime;

    /**
     * The inspection completed time.
     */
    @Column(name = "CompletedTime")
    private String completedTime;

    /**
     * The inspection submit AM/PM.
     */
    @Column(name = "SubmitAMPM")
    private String submitAMPM;

    /**
     * The inspection completed AM/PM.
     */
    @Column(name = "CompletedAMPM")
    private String completedAMPM;

    /**
     * The inspection contact.
     */
    @Column(name = "Contact", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private PeopleModel contact;

    /**
     * inspector ID.
     */
    @Column(name = "InspectorId")
    private String inspectorId;

    /**
     * RequestorUserID.
     */
    @Column(name = "RequestorUserId")
    private String requestorUserId;

    /**
     * The address associated with this inspection.
     */
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private AddressModel address;

    /**
     * The type associated with this inspection.
     */
    @Column(name = "Mtype", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private InspectionTypeModel type;

    /**
     * The status of the inspection.
     */
    @Column(name = "Status_text")
    private String status_text;

    /**
     * The value of the inspection status.
     */
    @Column(name = "Status_value")
    private String status_value;

    /**
     * a list of public comments.
     */
    @Column(name = "CommentPublicVisible", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<String> commentPublicVisible;

    /**
     * To Represent the inspection category.
     */
    @Column(name = "Category")
    private String category;

    /**
     * To Represent Contact First Name.
     */
    @Column(name = "ContactFirstName")
    private String contactFirstName;
    /**
     * To Represent Contact Id.
     */
    @Column(name = "ContactId")
    private String contactId;
    /**
     * To Represent Contact Last Name.
     */
    @Column(name = "ContactLastName")
    private String contactLastName;
    /**
     * To Represent Contact Middle Name.
     */
    @Column(name = "ContactMiddleName")
    private String contactMiddleName;

    /**
     * To Represent inspection Priority.
     */
    @Column(name = "Priority")
    private Integer priority;

    /**
     * Get recordId_id
     *
     * @return the recordId_id
     */
    public String getRecordId_id() {
        return recordId_id;
    }

    /**
     * Set recordId_id
     *
     * @param recordId_id the recordId_id to set
     */
    public void setRecordId_id(String recordId_id) {
        // recordId_id, recordId_customId and recordId_trackingId are three independent fields, and
        // setting one leaves the other two unchanged.
        this.recordId_id = recordId_id;
    }

    /**
     * Get recordId_customId
     *
     * @return the recordId_customId
     */
    public String getRecordId_customId() {
        return recordId_customId;
    }

    /**
     * Set recordId_customId
     *
     * @param recordId_customId the recordId_customId to set
     */
    public void setRecordId_customId(String recordId_customId) {
        this.recordId_customId = recordId_customId;
    }

    /**
     * Get recordId_trackingId
     *
     * @return the recordId_trackingId
     */
    public Long getRecordId_trackingId() {
        // Returns the boxed Long, which may be null; it is independent of recordId_id and
        // recordId_customId.
        return recordId_trackingId;
    }

    /**
     * Set recordId_trackingId
     *
     * @param recordId_trackingId the recordId_trackingId to set
     */
    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    /**
     * Get recordId_serviceProviderCode
     *
     * @return the recordId_serviceProviderCode
     */
    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    /**
     * Set recordId_serviceProviderCode
     *
     * @param recordId_serviceProviderCode the recordId_serviceProviderCode to set
     */
    public void setRecordId_serviceProviderCode(
            String recordId_serviceProviderCode) {
        // This code is kept apart from serviceProviderCode; setting one never changes the other.
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    /**
     * Get totalScore
     *
     * @return the totalScore
     */
    public Long getTotalScore() {
        // Returns the boxed Long, which is null when never set; assigning it to a primitive long
        // then throws NullPointerException.
        return totalScore;
    }

    /**
     * Set totalScore
     *
     * @param totalScore the totalScore to set
     */
    public void setTotalScore(Long totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Get requestTime
     *
     * @return the requestTime
     */
    public String getRequestTime() {
        return requestTime;
    }

    /**
     * Set requestTime
     *
     * @param requestTime the requestTime to set
     */
    public void setRequestTime(String requestTime) {
        // The request time is stored apart from requestDate and requestAMPM; none of the three is
        // combined or checked against the others.
        this.requestTime = requestTime;
    }

    /**
     * Get majorViolation
     *
     * @return the majorViolation
     */
    public Integer getMajorViolation() {
        // Returns the boxed Integer, which is null when never set; unboxing it to an int throws
        // NullPointerException.
        return majorViolation;
    }

    /**
     * Set majorViolation
     *
     * @param majorViolation the majorViolation to set
     */
    public void setMajorViolation(Integer majorViolation) {
        this.majorViolation = majorViolation;
    }

    /**
     * Get requiredInspection
     *
     * @return the requiredInspection
     */
    public String getRequiredInspection() {
        return requiredInspection;
    }

    /**
     * Set requiredInspection
     *
     * @param requiredInspection the requiredInspection to set
     */
    public void setRequiredInspection(String requiredInspection) {
        this.requiredInspection = requiredInspection;
    }

    /**
     * Get requestorPhone
     *
     * @return the requestorPhone
     */
    public String getRequestorPhone() {
        return requestorPhone;
    }

    /**
     * Set requestorPhone
     *
     * @param requestorPhone the requestorPhone to set
     */
    public void setRequestorPhone(String requestorPhone) {
        this.requestorPhone = requestorPhone;
    }

    /**
     * Get requestorPhoneNumberIDD
     *
     * @return the requestorPhoneNumberIDD
     */
    public String getRequestorPhoneNumberIDD() {
        return requestorPhoneNumberIDD;
    }

    /**
     * Set requestorPhoneNumberIDD
     *
     * @param requestorPhoneNumberIDD the requestorPhoneNumberIDD to set
     */
    public void setRequestorPhoneNumberIDD(String requestorPhoneNumberIDD) {
        this.requestorPhoneNumberIDD = requestorPhoneNumberIDD;
    }

    /**
     * Get endTime
     *
     * @return the endTime
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Set endTime
     *
     * @param endTime the endTime to set
     */
    public void setEndTime(Date endTime) {
        // The Date reference is kept as given; no ordering against startTime is enforced here.
        this.endTime = endTime;
    }

    /**
     * Get type
     *
     * @return the type
     */
    public InspectionTypeModel getType() {
        return type;
    }

    /**
     * Set type
     *
     * @param type the type to set
     */
    public void setType(InspectionTypeModel type) {
        // The InspectionTypeModel reference is stored as given, so edits to that object after this
        // call are seen through this model.
        this.type = type;
    }

    /**
     * Get requestorMiddleName
     *
     * @return the requestorMiddleName
     */
    public String getRequestorMiddleName() {
        return requestorMiddleName;
    }

    /**
     * Set requestorMiddleName
     *
     * @param requestorMiddleName the requestorMiddleName to set
     */
    public void setRequestorMiddleName(String requestorMiddleName) {
        this.requestorMiddleName = requestorMiddleName;
    }

    /**
     * Get submitAMPM
     *
     * @return the submitAMPM
     */
    public String getSubmitAMPM() {
        return submitAMPM;
    }

    /**
     * Set submitAMPM
     *
     * @param submitAMPM the submitAMPM to set
     */
    public void setSubmitAMPM(String submitAMPM) {
        this.submitAMPM = submitAMPM;
    }

    /**
     * Get startTime
     *
     * @return the startTime
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Set startTime
     *
     * @param startTime the startTime to set
     */
    public void setStartTime(Date startTime) {
        // The Date reference is kept as given; this setter does not compare it with endTime, so a
        // start after the end is accepted.
        this.startTime = startTime;
    }

    /**
     * Get estimatedEndTime
     *
     * @return the estimatedEndTime
     */
    public String getEstimatedEndTime() {
        return estimatedEndTime;
    }

    /**
     * Set estimatedEndTime
     *
     * @param estimatedEndTime the estimatedEndTime to set
     */
    public void setEstimatedEndTime(String estimatedEndTime) {
        this.estimatedEndTime = estimatedEndTime;
    }

    /**
     * Get publicVisible
     *
     * @return the publicVisible
     */
    public String getPublicVisible() {
        return publicVisible;
    }

    /**
     * Set publicVisible
     *
     * @param publicVisible the publicVisible to set
     */
    public void setPublicVisible(String publicVisible) {
        // This string is not linked to commentPublicVisible or displayCommentPublicVisible.
        this.publicVisible = publicVisible;
    }

    /**
     * Get serviceProviderCode
     *
     * @return the serviceProviderCode
     */
    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    /**
     * Set serviceProviderCode
     *
     * @param serviceProviderCode the serviceProviderCode to set
     */
    public void setServiceProviderCode(String serviceProviderCode) {
        // This code is kept apart from recordId_serviceProviderCode; setting one never changes the
        // other.
        this.serviceProviderCode = serviceProviderCode;
    }

    /**
     * Get longitude
     *
     * @return the longitude
     */
    public Float getLongitude() {
        return longitude;
    }

    /**
     * Set longitude
     *
     * @param longitude the longitude to set
     */
    public void setLongitude(Float longitude) {
        // A Float holds about seven significant digits. Near 122 degrees the step between
        // representable values is 2^-17, about 0.0000076 degrees, so finer coordinates are already
        // rounded before they reach this setter.
        this.longitude = longitude;
    }

    /**
     * Get requestDate
     *
     * @return the requestDate
     */
    public Date getRequestDate() {
        return requestDate;
    }

    /**
     * Set requestDate
     *
     * @param requestDate the requestDate to set
     */
    public void setRequestDate(Date requestDate) {
        // The Date reference is kept as given, so the caller's later edits to that object change
        // the request date here.
        this.requestDate = requestDate;
    }

    /**
     * Get recordType_category
     *
     * @return the recordType_category
     */
    public String getRecordType_category() {
        return recordType_category;
    }

    /**
     * Set recordType_category
     *
     * @param recordType_category the recordType_category to set
     */
    public void setRecordType_category(String recordType_category) {
        // Each recordType_ field is stored on its own; setting one does not derive or clear the
        // others.
        this.recordType_category = recordType_category;
    }

    /**
     * Get recordType_module
     *
     * @return the recordType_module
     */
    public String getRecordType_module() {
        return recordType_module;
    }

    /**
     * Set recordType_module
     *
     * @param recordType_module the recordType_module to set
     */
    public void setRecordType_module(String recordType_module) {
        this.recordType_module = recordType_module;
    }

    /**
     * Get recordType_subType
     *
     * @return the recordType_subType
     */
    public String getRecordType_subType() {
        return recordType_subType;
    }

    /**
     * Set recordType_subType
     *
     * @param recordType_subType the recordType_subType to set
     */
    public void setRecordType_subType(String recordType_subType) {
        this.recordType_subType = recordType_subType;
    }

    /**
     * Get recordType_value
     *
     * @return the recordType_value
     */
    public String getRecordType_value() {
        return recordType_value;
    }

    /**
     * Set recordType_value
     *
     * @param recordType_value the recordType_value to set
     */
    public void setRecordType_value(String recordType_value) {
        this.recordType_value = recordType_value;
    }

    /**
     * Get recordType_text
     *
     * @return the recordType_text
     */
    public String getRecordType_text() {
        return recordType_text;
    }

    /**
     * Set recordType_text
     *
     * @param recordType_text the recordType_text to set
     */
    public void setRecordType_text(String recordType_text) {
        this.recordType_text = recordType_text;
    }

    /**
     * Get recordType_group
     *
     * @return the recordType_group
     */
    public String getRecordType_group() {
        return recordType_group;
    }

    /**
     * Set recordType_group
     *
     * @param recordType_group the recordType_group to set
     */
    public void setRecordType_group(String recordType_group) {
        this.recordType_group = recordType_group;
    }

    /**
     * Get recordType_type
     *
     * @return the recordType_type
     */
    public String getRecordType_type() {
        return recordType_type;
    }

    /**
     * Set recordType_type
     *
     * @param recordType_type the recordType_type to set
     */
    public void setRecordType_type(String recordType_type) {
        this.recordType_type = recordType_type;
    }

    /**
     * Get recordType_id
     *
     * @return the recordType_id
     */
    public String getRecordType_id() {
        return recordType_id;
    }

    /**
     * Set recordType_id
     *
     * @param recordType_id the recordType_id to set
     */
    public void setRecordType_id(String recordType_id) {
        this.recordType_id = recordType_id;
    }

    /**
     * Get inspectorId
     *
     * @return the inspectorId
     */
    public String getInspectorId() {
        return inspectorId;
    }

    /**
     * Set inspectorId
     *
     * @param inspectorId the inspectorId to set
     */
    public void setInspectorId(String inspectorId) {
        // Changing inspectorId leaves inspectorFullName as it was.
        this.inspectorId = inspectorId;
    }

    /**
     * Get requestorLastName
     *
     * @return the requestorLastName
     */
    public String getRequestorLastName() {
        return requestorLastName;
    }

    /**
     * Set requestorLastName
     *
     * @param requestorLastName the requestorLastName to set
     */
    public void setRequestorLastName(String requestorLastName) {
        this.requestorLastName = requestorLastName;
    }

    /**
     * Get requestAMPM
     *
     * @return the requestAMPM
     */
    public String getRequestAMPM() {
        return requestAMPM;
    }

    /**
     * Set requestAMPM
     *
     * @param requestAMPM the requestAMPM to set
     */
    public void setRequestAMPM(String requestAMPM) {
        // The AM/PM marker is stored alone; requestTime is left untouched.
        this.requestAMPM = requestAMPM;
    }

    /**
     * Get status_text
     *
     * @return the status_text
     */
    public String getStatus_text() {
        return status_text;
    }

    /**
     * Set status_text
     *
     * @param status_text the status_text to set
     */
    public void setStatus_text(String status_text) {
        // The status text is set independently of status_value; nothing here keeps the two in
        // step.
        this.status_text = status_text;
    }

    /**
     * Get status_value
     *
     * @return the status_value
     */
    public String getStatus_value() {
        return status_value;
    }

    /**
     * Set status_value
     *
     * @param status_value the status_value to set
     */
    public void setStatus_value(String status_value) {
        // The status value is set independently of status_text; callers that change one must set
        // the other themselves.
        this.status_value = status_value;
    }

    /**
     * Get vehicleId
     *
     * @return the vehicleId
     */
    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Set vehicleId
     *
     * @param vehicleId the vehicleId to set
     */
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Get completedAMPM
     *
     * @return the completedAMPM
     */
    public String getCompletedAMPM() {
        return completedAMPM;
    }

    /**
     * Set completedAMPM
     *
     * @param completedAMPM the completedAMPM to set
     */
    public void setCompletedAMPM(String completedAMPM) {
        this.completedAMPM = completedAMPM;
    }

    /**
     * Get submitDate
     *
     * @return the submitDate
     */
    public Date getSubmitDate() {
        return submitDate;
    }

    /**
     * Set submitDate
     *
     * @param submitDate the submitDate to set
     */
    public void setSubmitDate(Date submitDate) {
        // The Date reference is kept as given, so later changes to that object change the submit
        // date held here.
        this.submitDate = submitDate;
    }

    /**
     * Get units
     *
     * @return the units
     */
    public Double getUnits() {
        // Returns the boxed Double, which may be null; unboxing it then throws
        // NullPointerException.
        return units;
    }

    /**
     * Set units
     *
     * @param units the units to set
     */
    public void setUnits(Double units) {
        this.units = units;
    }

    /**
     * Get scheduleEndTime
     *
     * @return the scheduleEndTime
     */
    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    /**
     * Set scheduleEndTime
     *
     * @param scheduleEndTime the scheduleEndTime to set
     */
    public void setScheduleEndTime(String scheduleEndTime) {
        // The time string is stored unchecked and is not compared with scheduleStartTime, and
        // scheduleEndAMPM is not updated here.
        this.scheduleEndTime = scheduleEndTime;
    }

    /**
     * Get scheduleEndAMPM
     *
     * @return the scheduleEndAMPM
     */
    public String getScheduleEndAMPM() {
        return scheduleEndAMPM;
    }

    /**
     * Set scheduleEndAMPM
     *
     * @param scheduleEndAMPM the scheduleEndAMPM to set
     */
    public void setScheduleEndAMPM(String scheduleEndAMPM) {
        // The AM/PM marker lives in its own field, apart from scheduleEndTime, and nothing here
        // validates its value.
        this.scheduleEndAMPM = scheduleEndAMPM;
    }

    /**
     * Get scheduleStartAMPM
     *
     * @return the scheduleStartAMPM
     */
    public String getScheduleStartAMPM() {
        return scheduleStartAMPM;
    }

    /**
     * Set scheduleStartAMPM
     *
     * @param scheduleStartAMPM the scheduleStartAMPM to set
     */
    public void setScheduleStartAMPM(String scheduleStartAMPM) {
        // The AM/PM marker lives in its own field, apart from scheduleStartTime, and nothing here
        // validates its value.
        this.scheduleStartAMPM = scheduleStartAMPM;
    }

    /**
     * Get unitNumber
     *
     * @return the unitNumber
     */
    public String getUnitNumber() {
        return unitNumber;
    }

    /**
     * Set unitNumber
     *
     * @param unitNumber the unitNumber to set
     */
    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    /**
     * Get completedDate
     *
     * @return the completedDate
     */
    public Date getCompletedDate() {
        return completedDate;
    }

    /**
     * Set completedDate
     *
     * @param completedDate the completedDate to set
     */
    public void setCompletedDate(Date completedDate) {
        // The Date reference is kept as given, so later changes to that object change the
        // completed date held here.
        this.completedDate = completedDate;
    }

    /**
     * Get scheduleDate
     *
     * @return the scheduleDate
     */
    public Date getScheduleDate() {
        // Returns the same Date object held by this model; calling setTime on it alters the stored
        // schedule date.
        return scheduleDate;
    }

    /**
     * Set scheduleDate
     *
     * @param scheduleDate the scheduleDate to set
     */
    public void setScheduleDate(Date scheduleDate) {
        // Date is mutable and the reference is kept without a copy, so changing the caller's Date
        // afterwards also changes the scheduled date held here.
        this.scheduleDate = scheduleDate;
    }

    /**
     * Get resultType
     *
     * @return the resultType
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * Set resultType
     *
     * @param resultType the resultType to set
     */
    public void setResultType(String resultType) {
        // resultType is stored apart from resultComment and status_value, and none of them is
        // checked against the others.
        this.resultType = resultType;
    }

    /**
     * Get latitude
     *
     * @return the latitude
     */
    public Float getLatitude() {
        return latitude;
    }

    /**
     * Set latitude
     *
     * @param latitude the latitude to set
     */
    public void setLatitude(Float latitude) {
        // Near 45 degrees a Float steps by 2^-18, about 0.0000038 degrees, so a latitude given
        // with more decimal places than that is rounded before it is stored.
        this.latitude = latitude;
    }

    /**
     * Get totalTime
     *
     * @return the totalTime
     */
    public Double getTotalTime() {
        // Returns the boxed Double, which is null when never set; arithmetic on it unboxes and
        // throws NullPointerException.
        return totalTime;
    }

    /**
     * Set totalTime
     *
     * @param totalTime the totalTime to set
     */
    public void setTotalTime(Double totalTime) {
        // totalTime is held apart from startTime and endTime, and setting either date leaves it
        // unchanged, so a caller that moves the times must also set this value.
        this.totalTime = totalTime;
    }

    /**
     * Get inspectorFullName
     *
     * @return the inspectorFullName
     */
    public String getInspectorFullName() {
        return inspectorFullName;
    }

    /**
     * Set inspectorFullName
     *
     * @param inspectorFullName the inspectorFullName to set
     */
    public void setInspectorFullName(String inspectorFullName) {
        // inspectorFullName is independent of inspectorId; nothing here keeps the two matching.
        this.inspectorFullName = inspectorFullName;
    }

    /**
     * Get requestorFirstName
     *
     * @return the requestorFirstName
     */
    public String getRequestorFirstName() {
        return requestorFirstName;
    }

    /**
     * Set requestorFirstName
     *
     * @param requestorFirstName the requestorFirstName to set
     */
    public void setRequestorFirstName(String requestorFirstName) {
        this.requestorFirstName = requestorFirstName;
    }

    /**
     * Get scheduleStartTime
     *
     * @return the scheduleStartTime
     */
    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    /**
     * Set scheduleStartTime
     *
     * @param scheduleStartTime the scheduleStartTime to set
     */
    public void setScheduleStartTime(String scheduleStartTime) {
        // The time string is stored as given, with no check against scheduleStartAMPM; the two
        // setters are independent, so changing one does not update the other.
        this.scheduleStartTime = scheduleStartTime;
    }

    /**
     * Get submitTime
     *
     * @return the submitTime
     */
    public String getSubmitTime() {
        return submitTime;
    }

    /**
     * Set submitTime
     *
     * @param submitTime the submitTime to set
     */
    public void setSubmitTime(String submitTime) {
        // The submit time is stored apart from submitDate and submitAMPM, and nothing here
        // combines them.
        this.submitTime = submitTime;
    }

    /**
     * Get contact
     *
     * @return the contact
     */
    public PeopleModel getContact() {
        return contact;
    }

    /**
     * Set contact
     *
     * @param contact the contact to set
     */
    public void setContact(PeopleModel contact) {
        // The PeopleModel reference is kept as given. Setting it does not fill contactFirstName,
        // contactLastName, contactMiddleName or contactId.
        this.contact = contact;
    }

    /**
     * Get endMilage
     *
     * @return the endMilage
     */
    public Float getEndMilage() {
        return endMilage;
    }

    /**
     * Set endMilage
     *
     * @param endMilage the endMilage to set
     */
    public void setEndMilage(Float endMilage) {
        // Storing a new end milage leaves totalMilage as it was; the total is not recalculated.
        this.endMilage = endMilage;
    }

    /**
     * Get id
     *
     * @return the id
     */
    public Long getId() {
        // Returns null until an id is set; unboxing a null Long to a long throws
        // NullPointerException.
        return id;
    }

    /**
     * Set id
     *
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Get requestComment
     *
     * @return the requestComment
     */
    public String getRequestComment() {
        return requestComment;
    }

    /**
     * Set requestComment
     *
     * @param requestComment the requestComment to set
     */
    public void setRequestComment(String requestComment) {
        this.requestComment = requestComment;
    }

    /**
     * Get contactMiddleName
     *
     * @return the contactMiddleName
     */
    public String getContactMiddleName() {
        return contactMiddleName;
    }

    /**
     * Set contactMiddleName
     *
     * @param contactMiddleName the contactMiddleName to set
     */
    public void setContactMiddleName(String contactMiddleName) {
        // This name field is separate from the contact object; setting it does not change the
        // PeopleModel held in contact.
        this.contactMiddleName = contactMiddleName;
    }

    /**
     * Get totalMilage
     *
     * @return the totalMilage
     */
    public Float getTotalMilage() {
        return totalMilage;
    }

    /**
     * Set totalMilage
     *
     * @param totalMilage the totalMilage to set
     */
    public void setTotalMilage(Float totalMilage) {
        // Nothing in this class computes totalMilage from startMilage and endMilage. Each setter
        // stores only its own value, so callers must keep the three consistent themselves: for
        // example, a start of 120.5 and an end of 134.0 should give a total of 13.5.
        this.totalMilage = totalMilage;
    }

    /**
     * Get category
     *
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Set category
     *
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Get startMilage
     *
     * @return the startMilage
     */
    public Float getStartMilage() {
        return startMilage;
    }

    /**
     * Set startMilage
     *
     * @param startMilage the startMilage to set
     */
    public void setStartMilage(Float startMilage) {
        // Storing a new start milage leaves totalMilage as it was; the total is not recalculated.
        this.startMilage = startMilage;
    }

    /**
     * Get displayCommentPublicVisible
     *
     * @return the displayCommentPublicVisible
     */
    public String getDisplayCommentPublicVisible() {
        return displayCommentPublicVisible;
    }

    /**
     * Set displayCommentPublicVisible
     *
     * @param displayCommentPublicVisible the displayCommentPublicVisible to set
     */
    public void setDisplayCommentPublicVisible(
            String displayCommentPublicVisible) {
        // displayCommentPublicVisible, publicVisible and the commentPublicVisible list are three
        // independent fields.
        this.displayCommentPublicVisible = displayCommentPublicVisible;
    }

    /**
     * Get grade
     *
     * @return the grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * Set grade
     *
     * @param grade the grade to set
     */
    public void setGrade(String grade) {
        // grade is stored apart from totalScore; nothing here derives one from the other.
        this.grade = grade;
    }

    /**
     * Get contactLastName
     *
     * @return the contactLastName
     */
    public String getContactLastName() {
        return contactLastName;
    }

    /**
     * Set contactLastName
     *
     * @param contactLastName the contactLastName to set
     */
    public void setContactLastName(String contactLastName) {
        // This name field is separate from the contact object; setting it does not change the
        // PeopleModel held in contact.
        this.contactLastName = contactLastName;
    }

    /**
     * Get contactFirstName
     *
     * @return the contactFirstName
     */
    public String getContactFirstName() {
        return contactFirstName;
    }

    /**
     * Set contactFirstName
     *
     * @param contactFirstName the contactFirstName to set
     */
    public void setContactFirstName(String contactFirstName) {
        // This name field is separate from the contact object; setting it does not change the
        // PeopleModel held in contact.
        this.contactFirstName = contactFirstName;
    }

    /**
     * Get contactId
     *
     * @return the contactId
     */
    public String getContactId() {
        return contactId;
    }

    /**
     * Set contactId
     *
     * @param contactId the contactId to set
     */
    public void setContactId(String contactId) {
        // contactId is stored apart from contact, so the two can refer to different people unless
        // the caller sets both.
        this.contactId = contactId;
    }

    /**
     * Get address
     *
     * @return the address
     */
    public AddressModel getAddress() {
        return address;
    }

    /**
     * Set address
     *
     * @param address the address to set
     */
    public void setAddress(AddressModel address) {
        // The AddressModel reference is kept as given, so the caller's later changes to that
        // object show through this inspection.
        this.address = address;
    }

    /**
     * Get completedTime
     *
     * @return the completedTime
     */
    public String getCompletedTime() {
        return completedTime;
    }

    /**
     * Set completedTime
     *
     * @param completedTime the completedTime to set
     */
    public void setCompletedTime(String completedTime) {
        // The completed time is stored apart from completedDate and completedAMPM, and nothing
        // here combines them.
        this.completedTime = completedTime;
    }

    /**
     * Get commentPublicVisible
     *
     * @return the commentPublicVisible
     */
    public List<String> getCommentPublicVisible() {
        // Returns the stored list itself, or null if it was never set; adding or removing entries
        // through it changes this model's public comments directly.
        return commentPublicVisible;
    }

    /**
     * Set commentPublicVisible
     *
     * @param commentPublicVisible the commentPublicVisible to set
     */
    public void setCommentPublicVisible(List<String> commentPublicVisible) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up here. Because this class is Serializable, the list object and its strings must
        // themselves be serializable for Java serialization of this model to succeed.
        this.commentPublicVisible = commentPublicVisible;
    }

    /**
     * Get estimatedStartTime
     *
     * @return the estimatedStartTime
     */
    public String getEstimatedStartTime() {
        return estimatedStartTime;
    }

    /**
     * Set estimatedStartTime
     *
     * @param estimatedStartTime the estimatedStartTime to set
     */
    public void setEstimatedStartTime(String estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    /**
     * Get resultComment
     *
     * @return the resultComment
     */
    public String getResultComment() {
        return resultComment;
    }

    /**
     * Set resultComment
     *
     * @param resultComment the resultComment to set
     */
    public void setResultComment(String resultComment) {
        this.resultComment = resultComment;
    }

    /**
     * Get requestorUserId
     *
     * @return the requestorUserId
     */
    public String getRequestorUserId() {
        return requestorUserId;
    }

    /**
     * Set requestorUserId
     *
     * @param requestorUserId the requestorUserId to set
     */
    public void setRequestorUserId(String requestorUserId) {
        // requestorUserId is separate from the requestor name and phone fields, and setting it
        // changes none of them.
        this.requestorUserId = requestorUserId;
    }

    /**
     * Get priority
     *
     * @return the priority
     */
    public Integer getPriority() {
        // Returns the boxed Integer, which is null when never set; comparing or unboxing it as an
        // int throws NullPointerException.
        return priority;
    }

    /**
     * Set priority
     *
     * @param priority the priority to set
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
