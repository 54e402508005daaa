/*
 * Holds one record's data as a flat set of mutable properties. Each private field has one public
 * getter and one public setter, and none of them checks, converts or derives a value. Annotations
 * from com.cyderix.sqlite give the class a table name and give each annotated field a column name.
 * The two list fields also carry CASCADE delete and update actions, and two fields near the end
 * carry no column annotation. Coded values are split into separate _text and _value fields, and
 * nothing here keeps each pair in step.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization writes every non-transient field declared here, including the two lists and
 * their elements. Each referenced object that is non-null must itself be serializable, or writing
 * the record throws NotSerializableException. All properties use object types, so an unset
 * property reads back as null rather than a default of zero or false.
 */
@Table(name = "RecordModel")
public class RecordModel extends AMBaseModel implements Serializable {

    /**
     * Column names are given as literal strings, separate from the Java field names. Renaming a
     * field therefore leaves its column name unchanged, and changing a column string does not
     * rename the field or its accessors.
     */
    @Column(name = "AMDataFrom")
    private AMDataFrom amDataFrom;

    /**
     * This is a Long, not a long, so it can hold null. Unboxing an unset value into a primitive
     * throws NullPointerException.
     */
    @Column(name = "TrackingId")
    private Long trackingId;

    /**
     * This field, id and trackingId are three independent identifiers. Nothing in the class
     * derives one from another, so each must be set on its own.
     */
    @Column(name = "CustomId")
    private String customId;

    /**
     * This field is a String, while trackingId is a Long. Comparing the two requires an explicit
     * conversion by the caller.
     */
    @Column(name = "Id")
    private String id;


    /**
     * Nine Type_ columns hold the parts of one record type as flat strings. They are set one at a
     * time, so a caller that changes the type must update every part it relies on. type_alias is
     * declared last in this group, but its accessors sit at the very end of the class.
     */
    @Column(name = "Type_category")
    private String type_category;

    @Column(name = "Type_module")
    private String type_module;

    @Column(name = "Type_subType")
    private String type_subType;

    @Column(name = "Type_value")
    private String type_value;

    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_group")
    private String type_group;

    @Column(name = "Type_type")
    private String type_type;

    @Column(name = "Type_id")
    private String type_id;

    @Column(name = "Type_alias")
    private String type_alias;


    /**
     * This list is stored as a column whose annotation requests a CASCADE action for both delete
     * and update. The list's element type, ContactModel, is shared by every caller that reads this
     * property.
     */
    @Column(name = "Contacts", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<ContactModel> contacts;

    /**
     * The annotation options match those on contacts. The element type comes from the framework's
     * model package rather than this record package.
     */
    @Column(name = "Addresses", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<AddressModel> addresses;


    @Column(name = "InspectorName")
    private String inspectorName;

    @Column(name = "EnforceDepartment")
    private String enforceDepartment;

    /**
     * Date objects are mutable. The getter and setter pass the same instance in and out, so
     * changing a returned Date changes the value this record holds.
     */
    @Column(name = "ScheduledDate")
    private Date scheduledDate;

    /**
     * The value is stored as a Double with no rounding. Amounts such as 0.1 plus 0.2 keep the
     * usual binary floating-point error, giving 0.30000000000000004.
     */
    @Column(name = "Balance")
    private Double balance;

    @Column(name = "HousingUnits")
    private Long housingUnits;

    @Column(name = "AssignedToStaff")
    private String assignedToStaff;

    /**
     * The display text and the coded value are separate columns. Setting one leaves the other as
     * it was, so a caller changing priority should set both.
     */
    @Column(name = "Priority_text")
    private String priority_text;

    @Column(name = "Priority_value")
    private String priority_value;

    @Column(name = "Description")
    private String description;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    @Column(name = "RecordClass")
    private String recordClass;

    @Column(name = "InspectorId")
    private String inspectorId;

    @Column(name = "EnforceOfficerId")
    private String enforceOfficerId;

    @Column(name = "EstimatedDueDate")
    private Date estimatedDueDate;

    @Column(name = "ActualProductionUnit")
    private Double actualProductionUnit;

    @Column(name = "AppearanceDayOfWeek")
    private String appearanceDayOfWeek;

    /**
     * The status has text and value halves, just like priority. Setting either half here does not
     * copy the previous status into oldStatus.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    /**
     * This field only changes when setOldStatus is called. No status setter in this class moves
     * the current status here first.
     */
    @Column(name = "OldStatus")
    private String oldStatus;

    @Column(name = "AssignedDate")
    private Date assignedDate;

    @Column(name = "ClosedByStaff")
    private String closedByStaff;

    /**
     * Fees, costs and units are stored independently, and the class computes no totals. With
     * costPerUnit 2.5 and actualProductionUnit 4, totalJobCost stays whatever was last set rather
     * than becoming 10.
     */
    @Column(name = "TotalFee")
    private Double totalFee;

    @Column(name = "ReportedDate")
    private Date reportedDate;

    @Column(name = "CreatedBy")
    private String createdBy;

    /**
     * Both time fields are Doubles with no unit stated in the code. Callers must agree on the unit
     * themselves, since nothing here converts it.
     */
    @Column(name = "InPossessionTime")
    private Double inPossessionTime;

    @Column(name = "OverallApplicationTime")
    private Double overallApplicationTime;

    @Column(name = "EnforceOfficerName")
    private String enforceOfficerName;

    @Column(name = "AppearanceDate")
    private Date appearanceDate;

    @Column(name = "JobValue")
    private Double jobValue;

    @Column(name = "ClosedDate")
    private Date closedDate;

    /**
     * This total is not recomputed from estimatedTotalJobCost, undistributedCost or any per-unit
     * field. Each of those is written separately.
     */
    @Column(name = "TotalJobCost")
    private Double totalJobCost;

    @Column(name = "EstimatedProductionUnit")
    private Double estimatedProductionUnit;

    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "EstimatedCostPerUnit")
    private Double estimatedCostPerUnit;

    @Column(name = "CompletedByDepartment")
    private String completedByDepartment;

    /**
     * This field, closedDate and statusDate are separate dates. Closing or completing a record
     * through these setters does not fill in any of the others.
     */
    @Column(name = "CompleteDate")
    private Date completeDate;

    @Column(name = "ReportedChannel_text")
    private String reportedChannel_text;

    @Column(name = "ReportedChannel_value")
    private String reportedChannel_value;

    @Column(name = "UndistributedCost")
    private Double undistributedCost;

    @Column(name = "EstimatedTotalJobCost")
    private Double estimatedTotalJobCost;

    @Column(name = "Name")
    private String name;

    @Column(name = "AssignedToDepartment")
    private String assignedToDepartment;

    @Column(name = "ClosedByDepartment")
    private String closedByDepartment;

    @Column(name = "Module")
    private String module;

    @Column(name = "InitiatedProduct")
    private String initiatedProduct;

    @Column(name = "OpenedDate")
    private Date openedDate;

    @Column(name = "ReportedType_text")
    private String reportedType_text;

    @Column(name = "ReportedType_value")
    private String reportedType_value;

    /**
     * This count is a Long, as is housingUnits, so both can be null. Neither is checked for
     * negative values.
     */
    @Column(name = "NumberOfBuildings")
    private Long numberOfBuildings;

    @Column(name = "ConstructionType_text")
    private String constructionType_text;

    @Column(name = "ConstructionType_value")
    private String constructionType_value;

    /**
     * The severity text and value are independent, like the other _text and _value pairs. Either
     * one may be null while the other is set.
     */
    @Column(name = "Severity_text")
    private String severity_text;

    @Column(name = "Severity_value")
    private String severity_value;

    @Column(name = "TotalPay")
    private Double totalPay;

    @Column(name = "CostPerUnit")
    private Double costPerUnit;

    @Column(name = "FirstIssuedDate")
    private Date firstIssuedDate;

    @Column(name = "StatusReason_text")
    private String statusReason_text;

    @Column(name = "StatusReason_value")
    private String statusReason_value;

    @Column(name = "InspectorDepartment")
    private String inspectorDepartment;

    @Column(name = "ShortNotes")
    private String shortNotes;

    /**
     * The two Resource_ strings are separate columns. Neither setter validates or relates them to
     * the other.
     */
    @Column(name = "Resource_agency")
    private String resource_agency;

    @Column(name = "Resource_environment")
    private String resource_environment;

    private Date renewalInfo_expirationDate;

    private String statusType;



    /**
     * The accessors below do not follow the order in which the fields are declared. Look each
     * property up by name rather than by position.
     */
    public AMDataFrom getAmDataFrom() {
        return amDataFrom;
    }

    public void setAmDataFrom(AMDataFrom amDataFrom) {
        this.amDataFrom = amDataFrom;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getType_category() {
        return type_category;
    }

    public void setType_category(String type_category) {
        this.type_category = type_category;
    }

    public String getType_module() {
        return type_module;
    }

    public void setType_module(String type_module) {
        this.type_module = type_module;
    }

    public String getType_subType() {
        return type_subType;
    }

    public void setType_subType(String type_subType) {
        this.type_subType = type_subType;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getType_group() {
        return type_group;
    }

    public void setType_group(String type_group) {
        this.type_group = type_group;
    }

    public String getType_type() {
        return type_type;
    }

    public void setType_type(String type_type) {
        this.type_type = type_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * The stored list is returned directly. Adding or removing elements through the returned list
     * changes this record's contacts.
     */
    public List<ContactModel> getContacts() {
        return contacts;
    }

    /**
     * The reference is kept as given, with no copy made. Later changes the caller makes to the
     * list show up here, and null is accepted.
     */
    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    /**
     * The given list is stored as is, just like in setContacts. Passing null clears the property,
     * and nothing here creates an empty list.
     */
    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getEnforceDepartment() {
        return enforceDepartment;
    }

    public void setEnforceDepartment(String enforceDepartment) {
        this.enforceDepartment = enforceDepartment;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    /**
     * The getter returns a Double that may be null. Assigning it to a double unboxes it and throws
     * NullPointerException when the balance was never set.
     */
    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Long getHousingUnits() {
        return housingUnits;
    }

    public void setHousingUnits(Long housingUnits) {
        this.housingUnits = housingUnits;
    }

    public String getAssignedToStaff() {
        return assignedToStaff;
    }

    public void setAssignedToStaff(String assignedToStaff) {
        this.assignedToStaff = assignedToStaff;
    }

    public String getPriority_text() {
        return priority_text;
    }

    public void setPriority_text(String priority_text) {
        this.priority_text = priority_text;
    }

    public String getPriority_value() {
        return priority_value;
    }

    public void setPriority_value(String priority_value) {
        this.priority_value = priority_value;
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

    public String getRecordClass() {
        return recordClass;
    }

    public void setRecordClass(String recordClass) {
        this.recordClass = recordClass;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getEnforceOfficerId() {
        return enforceOfficerId;
    }

    public void setEnforceOfficerId(String enforceOfficerId) {
        this.enforceOfficerId = enforceOfficerId;
    }

    public Date getEstimatedDueDate() {
        return estimatedDueDate;
    }

    public void setEstimatedDueDate(Date estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public Double getActualProductionUnit() {
        return actualProductionUnit;
    }

    public void setActualProductionUnit(Double actualProductionUnit) {
        this.actualProductionUnit = actualProductionUnit;
    }

    public String getAppearanceDayOfWeek() {
        return appearanceDayOfWeek;
    }

    public void setAppearanceDayOfWeek(String appearanceDayOfWeek) {
        this.appearanceDayOfWeek = appearanceDayOfWeek;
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

    /**
     * This setter changes only the coded half of the status. status_text, oldStatus, statusDate
     * and statusType are all left untouched.
     */
    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public String getOldStatus() {
        return oldStatus;
    }

    /**
     * The caller is responsible for saving the previous status here. Nothing else in the class
     * writes this field.
     */
    public void setOldStatus(String oldStatus) {
        this.oldStatus = oldStatus;
    }

    /**
     * Its accessors are placed here, away from the field's declaration near the top of the class.
     * The getter returns null until setTrackingId is called.
     */
    public Long getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(Long trackingId) {
        this.trackingId = trackingId;
    }

    public Date getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(Date assignedDate) {
        this.assignedDate = assignedDate;
    }

    public String getClosedByStaff() {
        return closedByStaff;
    }

    public void setClosedByStaff(String closedByStaff) {
        this.closedByStaff = closedByStaff;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    /**
     * The value is stored without any sign or range check. Negative or NaN values are kept exactly
     * as given.
     */
    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public Date getReportedDate() {
        return reportedDate;
    }

    public void setReportedDate(Date reportedDate) {
        this.reportedDate = reportedDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Double getInPossessionTime() {
        return inPossessionTime;
    }

    public void setInPossessionTime(Double inPossessionTime) {
        this.inPossessionTime = inPossessionTime;
    }

    public Double getOverallApplicationTime() {
        return overallApplicationTime;
    }

    public void setOverallApplicationTime(Double overallApplicationTime) {
        this.overallApplicationTime = overallApplicationTime;
    }

    public String getEnforceOfficerName() {
        return enforceOfficerName;
    }

    public void setEnforceOfficerName(String enforceOfficerName) {
        this.enforceOfficerName = enforceOfficerName;
    }

    public Date getAppearanceDate() {
        return appearanceDate;
    }

    public void setAppearanceDate(Date appearanceDate) {
        this.appearanceDate = appearanceDate;
    }

    public Double getJobValue() {
        return jobValue;
    }

    public void setJobValue(Double jobValue) {
        this.jobValue = jobValue;
    }

    public Date getClosedDate() {
        return closedDate;
    }

    /**
     * Setting this field has no effect on status_value, closedByStaff or closedByDepartment. Each
     * of these is written separately.
     */
    public void setClosedDate(Date closedDate) {
        this.closedDate = closedDate;
    }

    public Double getTotalJobCost() {
        return totalJobCost;
    }

    public void setTotalJobCost(Double totalJobCost) {
        this.totalJobCost = totalJobCost;
    }

    public Double getEstimatedProductionUnit() {
        return estimatedProductionUnit;
    }

    public void setEstimatedProductionUnit(Double estimatedProductionUnit) {
        this.estimatedProductionUnit = estimatedProductionUnit;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public Double getEstimatedCostPerUnit() {
        return estimatedCostPerUnit;
    }

    public void setEstimatedCostPerUnit(Double estimatedCostPerUnit) {
        this.estimatedCostPerUnit = estimatedCostPerUnit;
    }

    /**
     * This returns the String Id column. It is not trackingId or customId, which have their own
     * accessors.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompletedByDepartment() {
        return completedByDepartment;
    }

    public void setCompletedByDepartment(String completedByDepartment) {
        this.completedByDepartment = completedByDepartment;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public String getReportedChannel_text() {
        return reportedChannel_text;
    }

    public void setReportedChannel_text(String reportedChannel_text) {
        this.reportedChannel_text = reportedChannel_text;
    }

    public String getReportedChannel_value() {
        return reportedChannel_value;
    }

    public void setReportedChannel_value(String reportedChannel_value) {
        this.reportedChannel_value = reportedChannel_value;
    }

    public Double getUndistributedCost() {
        return undistributedCost;
    }

    public void setUndistributedCost(Double undistributedCost) {
        this.undistributedCost = undistributedCost;
    }

    public Double getEstimatedTotalJobCost() {
        return estimatedTotalJobCost;
    }

    /**
     * The estimate is stored apart from totalJobCost. Changing one never adjusts the other.
     */
    public void setEstimatedTotalJobCost(Double estimatedTotalJobCost) {
        this.estimatedTotalJobCost = estimatedTotalJobCost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssignedToDepartment() {
        return assignedToDepartment;
    }

    public void setAssignedToDepartment(String assignedToDepartment) {
        this.assignedToDepartment = assignedToDepartment;
    }

    public String getClosedByDepartment() {
        return closedByDepartment;
    }

    public void setClosedByDepartment(String closedByDepartment) {
        this.closedByDepartment = closedByDepartment;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getInitiatedProduct() {
        return initiatedProduct;
    }

    public void setInitiatedProduct(String initiatedProduct) {
        this.initiatedProduct = initiatedProduct;
    }

    public Date getOpenedDate() {
        return openedDate;
    }

    public void setOpenedDate(Date openedDate) {
        this.openedDate = openedDate;
    }

    public String getReportedType_text() {
        return reportedType_text;
    }

    public void setReportedType_text(String reportedType_text) {
        this.reportedType_text = reportedType_text;
    }

    public String getReportedType_value() {
        return reportedType_value;
    }

    public void setReportedType_value(String reportedType_value) {
        this.reportedType_value = reportedType_value;
    }

    public Long getNumberOfBuildings() {
        return numberOfBuildings;
    }

    public void setNumberOfBuildings(Long numberOfBuildings) {
        this.numberOfBuildings = numberOfBuildings;
    }

    public String getConstructionType_text() {
        return constructionType_text;
    }

    public void setConstructionType_text(String constructionType_text) {
        this.constructionType_text = constructionType_text;
    }

    public String getConstructionType_value() {
        return constructionType_value;
    }

    public void setConstructionType_value(String constructionType_value) {
        this.constructionType_value = constructionType_value;
    }

    public String getSeverity_text() {
        return severity_text;
    }

    public void setSeverity_text(String severity_text) {
        this.severity_text = severity_text;
    }

    public String getSeverity_value() {
        return severity_value;
    }

    public void setSeverity_value(String severity_value) {
        this.severity_value = severity_value;
    }

    public Double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(Double totalPay) {
        this.totalPay = totalPay;
    }

    public Double getCostPerUnit() {
        return costPerUnit;
    }

    public void setCostPerUnit(Double costPerUnit) {
        this.costPerUnit = costPerUnit;
    }

    public Date getFirstIssuedDate() {
        return firstIssuedDate;
    }

    public void setFirstIssuedDate(Date firstIssuedDate) {
        this.firstIssuedDate = firstIssuedDate;
    }

    public String getStatusReason_text() {
        return statusReason_text;
    }

    public void setStatusReason_text(String statusReason_text) {
        this.statusReason_text = statusReason_text;
    }

    public String getStatusReason_value() {
        return statusReason_value;
    }

    public void setStatusReason_value(String statusReason_value) {
        this.statusReason_value = statusReason_value;
    }

    public String getInspectorDepartment() {
        return inspectorDepartment;
    }

    public void setInspectorDepartment(String inspectorDepartment) {
        this.inspectorDepartment = inspectorDepartment;
    }

    public String getShortNotes() {
        return shortNotes;
    }

    public void setShortNotes(String shortNotes) {
        this.shortNotes = shortNotes;
    }

    public String getResource_agency() {
        return resource_agency;
    }

    public void setResource_agency(String resource_agency) {
        this.resource_agency = resource_agency;
    }

    public String getResource_environment() {
        return resource_environment;
    }

    public void setResource_environment(String resource_environment) {
        this.resource_environment = resource_environment;
    }

    public Date getRenewalInfo_expirationDate() {
        return renewalInfo_expirationDate;
    }

    public void setRenewalInfo_expirationDate(Date renewalInfo_expirationDate) {
        this.renewalInfo_expirationDate = renewalInfo_expirationDate;
    }

    /**
     * The value is read straight from the field, with no derivation from status_text or
     * status_value.
     */
    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    /**
     * These accessors belong to the last of the Type_ fields, declared with the others near the
     * top of the class.
     */
    public String getType_alias() {
        return type_alias;
    }

    public void setType_alias(String type_alias) {
        this.type_alias = type_alias;
    }
}
