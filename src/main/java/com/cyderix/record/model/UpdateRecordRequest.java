/*
 * Holds one record's values as a flat, mutable set of nullable fields, one for each column, under
 * the table name given by @Table on the class. Each field has a public getter and setter that read
 * or assign it directly. No setter validates, defaults, converts or links one field to another, so
 * a later get returns exactly what a caller set. Values that appear split, such as the Type_,
 * Severity_, Priority_, Status_ and StatusReason_ groups, are independent columns that callers
 * must keep consistent themselves. The class extends AMBaseModel and implements Serializable, and
 * every field type here (String, Long, Double, Date) is itself serializable.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * Column names in the annotations differ from the field names, for example field id is "Id" and
 * constructionType_text is "ConstructionType_text". Renaming a field therefore leaves its column
 * name alone, and editing an annotation name changes which column the field is tied to. No
 * serialVersionUID is declared, so Java derives one from the class structure. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change no longer read
 * back.
 */
@Table(name = "UpdateRecordRequest")
public class UpdateRecordRequest extends AMBaseModel implements Serializable {
    /**
     * The identifier is kept as text, apart from customId and the numeric trackingId. Nothing here
     * checks its format or uniqueness, and it stays null until setId is called.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "Module")
    private String module;

    @Column(name = "CustomId")
    private String customId;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * Numeric columns use the wrapper types Long and Double, so null can mean "not set" as
     * distinct from 0. Unboxing a null result from getTrackingId, or from any such getter, into a
     * primitive long or double throws NullPointerException.
     */
    @Column(name = "TrackingId")
    private Long trackingId;

    /**
     * java.util.Date is mutable. The setter stores the caller's reference and the getter returns
     * that same reference. Changing a Date after setting it, or after reading it back, therefore
     * changes this object's value too, so copy it first if the two must stay apart.
     */
    @Column(name = "OpenedDate")
    private Date openedDate;

    @Column(name = "ReportedDate")
    private Date reportedDate;

    @Column(name = "AppearanceDate")
    private Date appearanceDate;

    /**
     * Double is binary floating point, so decimal values are approximate: setting 0.1 + 0.2 here
     * stores 0.30000000000000004. Round sums across balance, totalFee, totalJobCost and the other
     * Double fields before displaying or comparing them.
     */
    @Column(name = "Balance")
    private Double balance;

    @Column(name = "CompleteDate")
    private Date completeDate;

    /**
     * Each *_text / *_value pair, such as this one, is two separate columns. Setting one leaves
     * the other unchanged, so a caller that updates one side must also set the other to keep them
     * matching.
     */
    @Column(name = "ConstructionType_text")
    private String constructionType_text;

    @Column(name = "ConstructionType_value")
    private String constructionType_value;

    /**
     * housingUnits and numberOfBuildings take any Long with no range check, so a value such as -1
     * is stored as given.
     */
    @Column(name = "HousingUnits")
    private Long housingUnits;

    @Column(name = "InitiatedProduct")
    private String initiatedProduct;

    @Column(name = "JobValue")
    private Double jobValue;

    @Column(name = "Name")
    private String name;

    @Column(name = "NumberOfBuildings")
    private Long numberOfBuildings;

    @Column(name = "OverallApplicationTime")
    private Double overallApplicationTime;

    @Column(name = "ReportedChannel_text")
    private String reportedChannel_text;

    @Column(name = "ReportedChannel_value")
    private String reportedChannel_value;

    @Column(name = "ReportedType_text")
    private String reportedType_text;

    @Column(name = "ReportedType_value")
    private String reportedType_value;

    @Column(name = "ScheduledDate")
    private Date scheduledDate;

    @Column(name = "ShortNotes")
    private String shortNotes;

    @Column(name = "TotalFee")
    private Double totalFee;

    @Column(name = "TotalJobCost")
    private Double totalJobCost;

    @Column(name = "TotalPay")
    private Double totalPay;

    @Column(name = "UndistributedCost")
    private Double undistributedCost;

    /**
     * The eight Type_ fields from here down are one group stored in eight columns. None is derived
     * from another, and any left unset stays null.
     */
    @Column(name = "Type_category")
    private String type_category;

    @Column(name = "Type_group")
    private String type_group;

    @Column(name = "Type_id")
    private String type_id;

    @Column(name = "Type_module")
    private String type_module;

    @Column(name = "Type_subType")
    private String type_subType;

    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_type")
    private String type_type;

    @Column(name = "Type_value")
    private String type_value;


    @Column(name = "Severity_text")
    private String severity_text;

    @Column(name = "Severity_value")
    private String severity_value;

    @Column(name = "Priority_text")
    private String priority_text;

    @Column(name = "Priority_value")
    private String priority_value;

    /**
     * status_text, status_value and statusDate are independent. Setting a new status does not
     * touch statusDate, so a caller that changes the status must set the date itself.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "AssignedDate")
    private  Date assignedDate;

    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "StatusReason_text")
    private String statusReason_text;

    @Column(name = "StatusReason_value")
    private String statusReason_value;

    @Column(name = "Description")
    private String description;

    @Column(name = "FirstIssuedDate")
    private Date firstIssuedDate;

    /**
     * appearanceDayOfWeek is a String kept apart from appearanceDate. Nothing here derives it from
     * the date, so changing one can leave the two in disagreement.
     */
    @Column(name = "AppearanceDayOfWeek")
    private String appearanceDayOfWeek;

    @Column(name = "ActualProductionUnit")
    private Double actualProductionUnit;

    @Column(name = "InPossessionTime")
    private Double inPossessionTime;

    @Column(name = "EstimatedDueDate")
    private Date estimatedDueDate;

    @Column(name = "EstimatedProductionUnit")
    private Double estimatedProductionUnit;

    @Column(name = "RecordClass")
    private String recordClass;

    /**
     * estimatedTotalJobCost, costPerUnit and estimatedCostPerUnit are stored values, not computed
     * from other fields. For example, setting totalJobCost to 100.0 and actualProductionUnit to
     * 4.0 leaves costPerUnit at whatever it held before, or null if it was never set. A caller
     * that changes related inputs must compute and set these itself.
     */
    @Column(name = "EstimatedTotalJobCost")
    private Double estimatedTotalJobCost;

    @Column(name = "CostPerUnit")
    private Double costPerUnit;

    @Column(name = "EstimatedCostPerUnit")
    private Double estimatedCostPerUnit;

    @Column(name = "ClosedByDepartment")
    private String closedByDepartment;

    @Column(name = "ClosedByStaff")
    private String closedByStaff;

    /**
     * closedDate, completeDate, openedDate and the other date columns are not checked against one
     * another. A closedDate earlier than openedDate is stored as given.
     */
    @Column(name = "ClosedDate")
    private Date closedDate;

    @Column(name = "InspectorId")
    private String inspectorId;

    @Column(name = "InspectorName")
    private String inspectorName;

    @Column(name = "InspectorDepartment")
    private String inspectorDepartment;

    @Column(name = "EnforceOfficerId")
    private String enforceOfficerId;

    @Column(name = "EnforceOfficerName")
    private String enforceOfficerName;

    @Column(name = "EnforceDepartment")
    private String enforceDepartment;

    /**
     * assignedToStaff, assignedToDepartment and assignedDate are set independently, so recording a
     * new assignee leaves assignedDate as it was.
     */
    @Column(name = "AssignedToStaff")
    private String assignedToStaff;

    @Column(name = "CreatedBy")
    private String createdBy;

    @Column(name = "AssignedToDepartment")
    private String assignedToDepartment;

    @Column(name = "CompletedByDepartment")
    private String completedByDepartment;

    /**
     * The accessors from here down each return or assign their field directly, in an order
     * unrelated to the field declarations. None copies, trims or checks its argument, and passing
     * null clears the stored value.
     */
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

    public Date getFirstIssuedDate() {
        return firstIssuedDate;
    }

    public void setFirstIssuedDate(Date firstIssuedDate) {
        this.firstIssuedDate = firstIssuedDate;
    }

    public String getEnforceOfficerId() {
        return enforceOfficerId;
    }

    public void setEnforceOfficerId(String enforceOfficerId) {
        this.enforceOfficerId = enforceOfficerId;
    }

    public Double getEstimatedCostPerUnit() {
        return estimatedCostPerUnit;
    }

    public void setEstimatedCostPerUnit(Double estimatedCostPerUnit) {
        this.estimatedCostPerUnit = estimatedCostPerUnit;
    }

    public String getEnforceDepartment() {
        return enforceDepartment;
    }

    public void setEnforceDepartment(String enforceDepartment) {
        this.enforceDepartment = enforceDepartment;
    }

    public Date getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(Date closedDate) {
        this.closedDate = closedDate;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Date getEstimatedDueDate() {
        return estimatedDueDate;
    }

    public void setEstimatedDueDate(Date estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public String getAppearanceDayOfWeek() {
        return appearanceDayOfWeek;
    }

    public void setAppearanceDayOfWeek(String appearanceDayOfWeek) {
        this.appearanceDayOfWeek = appearanceDayOfWeek;
    }

    public String getRecordClass() {
        return recordClass;
    }

    public void setRecordClass(String recordClass) {
        this.recordClass = recordClass;
    }

    public Double getCostPerUnit() {
        return costPerUnit;
    }

    public void setCostPerUnit(Double costPerUnit) {
        this.costPerUnit = costPerUnit;
    }

    public Date getReportedDate() {
        return reportedDate;
    }

    public void setReportedDate(Date reportedDate) {
        this.reportedDate = reportedDate;
    }

    public Double getActualProductionUnit() {
        return actualProductionUnit;
    }

    public void setActualProductionUnit(Double actualProductionUnit) {
        this.actualProductionUnit = actualProductionUnit;
    }

    public Date getAppearanceDate() {
        return appearanceDate;
    }

    public void setAppearanceDate(Date appearanceDate) {
        this.appearanceDate = appearanceDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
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

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getTrackingId() {
        return trackingId;
    }

    /**
     * The parameter is a Long, so an int literal cannot be passed directly: setTrackingId(5) does
     * not compile, while setTrackingId(5L) does. The same holds for setNumberOfBuildings and
     * setHousingUnits.
     */
    public void setTrackingId(Long trackingId) {
        this.trackingId = trackingId;
    }

    public String getEnforceOfficerName() {
        return enforceOfficerName;
    }

    public void setEnforceOfficerName(String enforceOfficerName) {
        this.enforceOfficerName = enforceOfficerName;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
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

    public Date getOpenedDate() {
        return openedDate;
    }

    public void setOpenedDate(Date openedDate) {
        this.openedDate = openedDate;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public String getAssignedToStaff() {
        return assignedToStaff;
    }

    public void setAssignedToStaff(String assignedToStaff) {
        this.assignedToStaff = assignedToStaff;
    }

    public String getInspectorDepartment() {
        return inspectorDepartment;
    }

    public void setInspectorDepartment(String inspectorDepartment) {
        this.inspectorDepartment = inspectorDepartment;
    }

    public Long getNumberOfBuildings() {
        return numberOfBuildings;
    }

    public void setNumberOfBuildings(Long numberOfBuildings) {
        this.numberOfBuildings = numberOfBuildings;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getClosedByDepartment() {
        return closedByDepartment;
    }

    public void setClosedByDepartment(String closedByDepartment) {
        this.closedByDepartment = closedByDepartment;
    }

    public Double getJobValue() {
        return jobValue;
    }

    public void setJobValue(Double jobValue) {
        this.jobValue = jobValue;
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

    public Double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(Double totalPay) {
        this.totalPay = totalPay;
    }

    public Double getInPossessionTime() {
        return inPossessionTime;
    }

    public void setInPossessionTime(Double inPossessionTime) {
        this.inPossessionTime = inPossessionTime;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(Date assignedDate) {
        this.assignedDate = assignedDate;
    }

    public Double getUndistributedCost() {
        return undistributedCost;
    }

    public void setUndistributedCost(Double undistributedCost) {
        this.undistributedCost = undistributedCost;
    }

    public String getCompletedByDepartment() {
        return completedByDepartment;
    }

    public void setCompletedByDepartment(String completedByDepartment) {
        this.completedByDepartment = completedByDepartment;
    }

    public Double getOverallApplicationTime() {
        return overallApplicationTime;
    }

    public void setOverallApplicationTime(Double overallApplicationTime) {
        this.overallApplicationTime = overallApplicationTime;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getShortNotes() {
        return shortNotes;
    }

    public void setShortNotes(String shortNotes) {
        this.shortNotes = shortNotes;
    }

    public String getAssignedToDepartment() {
        return assignedToDepartment;
    }

    public void setAssignedToDepartment(String assignedToDepartment) {
        this.assignedToDepartment = assignedToDepartment;
    }

    public Double getEstimatedTotalJobCost() {
        return estimatedTotalJobCost;
    }

    public void setEstimatedTotalJobCost(Double estimatedTotalJobCost) {
        this.estimatedTotalJobCost = estimatedTotalJobCost;
    }

    public String getClosedByStaff() {
        return closedByStaff;
    }

    public void setClosedByStaff(String closedByStaff) {
        this.closedByStaff = closedByStaff;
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

    public Long getHousingUnits() {
        return housingUnits;
    }

    public void setHousingUnits(Long housingUnits) {
        this.housingUnits = housingUnits;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getInitiatedProduct() {
        return initiatedProduct;
    }

    public void setInitiatedProduct(String initiatedProduct) {
        this.initiatedProduct = initiatedProduct;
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

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }
}
