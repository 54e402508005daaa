/*
 * Holds one record's extended details as a flat persistence model. The class maps to the table
 * named in its Table annotation, and each annotated field maps to a named column. Plain getters
 * and setters read and replace the fields with no validation, copying or derived values. Coded
 * attributes such as status, type, priority, severity, reported channel and construction type are
 * split into paired text and value columns. Addresses, owners, professionals, parcels and contacts
 * are held as lists whose columns declare cascading delete and update. No call order is required,
 * and every field stays null until it is set, because none has an initializer.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The table name and each column name come from the annotation strings, not from the Java field
 * names; for example, the field status_text is kept in column Status_text and trackingId in
 * TrackingId. Through Serializable, Java serialization writes every non-transient field here,
 * including the lists. It throws NotSerializableException if it reaches a list or element that is
 * not serializable. With no serialVersionUID declared, the default one is computed from the class
 * shape, so adding or removing fields changes it.
 */
@Table(name = "RecordExtModel")
public class RecordExtModel extends AMBaseModel implements Serializable {

    /**
     * Kept as a String, separate from the numeric trackingId below; nothing in this class links
     * the two or checks one against the other.
     */
    @Column(name = "Id")
    private String id;

    /**
     * Boxed Long, so an unknown value stays null; unboxing a null result of getTrackingId into a
     * long throws NullPointerException.
     */
    @Column(name = "TrackingId")
    private Long trackingId;

    @Column(name = "Name")
    private String name;

    @Column(name = "Description")
    private String description;

    @Column(name = "CustomId")
    private String customId;

    /**
     * This is the first of the text/value pairs. The two halves are independent fields, and
     * neither setter updates the other, so keeping a pair consistent is up to the caller.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    /**
     * Date is mutable and is stored and returned by reference. Changing the instance passed to
     * setStatusDate, or the one obtained from getStatusDate, also changes this model's value.
     */
    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "StatusReason_text")
    private String statusReason_text;

    @Column(name = "StatusReason_value")
    private String statusReason_value;

    @Column(name = "InspectorName")
    private String inspectorName;

    @Column(name = "AssignedDate")
    private Date assignedDate;

    @Column(name = "AssignedToDepartment")
    private String assignedToDepartment;

    @Column(name = "AssignedToStaff")
    private String assignedToStaff;

    /**
     * Written as java.util.Date in full, which is the same type as the imported Date used
     * elsewhere, so the two spellings are interchangeable.
     */
    @Column(name = "OpenedDate")
    private java.util.Date openedDate;

    @Column(name = "ClosedDate")
    private java.util.Date closedDate;

    @Column(name = "ClosedByDepartment")
    private String closedByDepartment;

    @Column(name = "ClosedByStaff")
    private String closedByStaff;

    /**
     * Stored apart from type_module; nothing here copies one into the other, so the two can hold
     * different values.
     */
    @Column(name = "Module")
    private String module;

    /**
     * The seven Type_ columns each hold one part of the record type (group, type, subType,
     * category, module, value, id), and none is derived from another.
     */
    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_group")
    private String type_group;

    @Column(name = "Type_type")
    private String type_type;

    @Column(name = "Type_subType")
    private String type_subType;

    @Column(name = "Type_category")
    private String type_category;

    @Column(name = "Type_module")
    private String type_module;

    @Column(name = "Type_value")
    private String type_value;

    @Column(name = "Type_id")
    private String type_id;

    @Column(name = "InitiatedProduct")
    private String initiatedProduct;

    @Column(name = "InspectorId")
    private String inspectorId;

    @Column(name = "InspectorDepartment")
    private String inspectorDepartment;

    @Column(name = "Priority_text")
    private String priority_text;

    @Column(name = "Priority_value")
    private String priority_value;

    @Column(name = "EnforceOfficerId")
    private String enforceOfficerId;

    @Column(name = "EnforceOfficerName")
    private String enforceOfficerName;

    @Column(name = "EnforceDepartment")
    private String enforceDepartment;

    /**
     * Amounts and measures use boxed Double so that null can mean not set. As binary floating
     * point, repeated sums may not be exact; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @Column(name = "Balance")
    private Double balance;

    @Column(name = "CreatedBy")
    private String createdBy;

    @Column(name = "Severity_text")
    private String severity_text;

    @Column(name = "Severity_value")
    private String severity_value;

    @Column(name = "ReportedDate")
    private java.util.Date reportedDate;

    @Column(name = "ReportedChannel_text")
    private String reportedChannel_text;

    @Column(name = "ReportedChannel_value")
    private String reportedChannel_value;

    @Column(name = "ReportedType_text")
    private String reportedType_text;

    @Column(name = "ReportedType_value")
    private String reportedType_value;

    /**
     * A time amount held as a Double; this class fixes no unit for it and does no conversion.
     */
    @Column(name = "InPossessionTime")
    private Double inPossessionTime;

    @Column(name = "ShortNotes")
    private String shortNotes;

    /**
     * Child list column. Its CASCADE actions on delete and on update declare that deleting or
     * updating the owning row carries over to the linked address rows.
     */
    @Column(name = "Addresses", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<AddressModel> addresses;

    @Column(name = "AppearanceDate")
    private java.util.Date appearanceDate;

    @Column(name = "AppearanceDayOfWeek")
    private String appearanceDayOfWeek;

    @Column(name = "JobValue")
    private Double jobValue;

    @Column(name = "TotalFee")
    private Double totalFee;

    @Column(name = "EstimatedDueDate")
    private java.util.Date estimatedDueDate;

    @Column(name = "CompleteDate")
    private java.util.Date completeDate;

    @Column(name = "CompletedByDepartment")
    private String completedByDepartment;

    @Column(name = "UndistributedCost")
    private Double undistributedCost;

    @Column(name = "EstimatedTotalJobCost")
    private Double estimatedTotalJobCost;

    @Column(name = "OverallApplicationTime")
    private Double overallApplicationTime;

    /**
     * Same cascading delete and update actions as the address list, applied to the owner rows.
     */
    @Column(name = "Owners", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<OwnerModel> owners;

    @Column(name = "ActualProductionUnit")
    private Double actualProductionUnit;

    @Column(name = "EstimatedProductionUnit")
    private Double estimatedProductionUnit;

    /**
     * Professionals follow the same cascading foreign-key actions as addresses and owners.
     */
    @Column(name = "Professionals", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<LicenseProfessionalModel> professionals;

    /**
     * Counts use boxed Long, so null means absent rather than zero.
     */
    @Column(name = "HousingUnits")
    private Long housingUnits;

    /**
     * Parcel rows carry the same cascading delete and update actions as the other child lists.
     */
    @Column(name = "Parcels", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<ParcelModel> parcels;

    @Column(name = "ScheduledDate")
    private Date scheduledDate;

    @Column(name = "CostPerUnit")
    private Double costPerUnit;

    @Column(name = "EstimatedCostPerUnit")
    private Double estimatedCostPerUnit;

    @Column(name = "NumberOfBuildings")
    private Long numberOfBuildings;

    @Column(name = "ConstructionType_text")
    private String constructionType_text;

    @Column(name = "ConstructionType_value")
    private String constructionType_value;

    /**
     * Contacts are the last cascading child list. Like the others, the getter returns it as the
     * raw stored reference.
     */
    @Column(name = "Contacts", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<ContactModel> contacts;

    @Column(name = "RecordClass")
    private String recordClass;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * Returns the stored list itself, not a copy. Callers that add or remove professionals change
     * this model directly, and the result is null if no list was ever set.
     */
    public List<LicenseProfessionalModel> getProfessionals() {
        return professionals;
    }

    /**
     * Keeps the given reference as is. A null argument clears the list, and later changes to the
     * caller's list show through this model.
     */
    public void setProfessionals(List<LicenseProfessionalModel> professionals) {
        this.professionals = professionals;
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

    public List<ContactModel> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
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
     * May return null, so callers doing arithmetic have to check it before unboxing to double.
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

    /**
     * A plain string with no check against any fixed set of codes.
     */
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

    public java.util.Date getEstimatedDueDate() {
        return estimatedDueDate;
    }

    public void setEstimatedDueDate(java.util.Date estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public Double getActualProductionUnit() {
        return actualProductionUnit;
    }

    public void setActualProductionUnit(Double actualProductionUnit) {
        this.actualProductionUnit = actualProductionUnit;
    }

    /**
     * Like the other list getters, this hands back the live list, so edits made through it become
     * part of this model's state.
     */
    public List<ParcelModel> getParcels() {
        return parcels;
    }

    public void setParcels(List<ParcelModel> parcels) {
        this.parcels = parcels;
    }

    /**
     * The day-of-week string is stored separately from appearanceDate and is not recomputed when
     * setAppearanceDate is called, so the two can disagree.
     */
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

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    /**
     * Returns the boxed value as stored; a null here means the tracking number was never set.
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

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public java.util.Date getReportedDate() {
        return reportedDate;
    }

    public void setReportedDate(java.util.Date reportedDate) {
        this.reportedDate = reportedDate;
    }

    public Double getInPossessionTime() {
        return inPossessionTime;
    }

    public void setInPossessionTime(Double inPossessionTime) {
        this.inPossessionTime = inPossessionTime;
    }

    public List<AddressModel> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressModel> addresses) {
        this.addresses = addresses;
    }

    public String getEnforceOfficerName() {
        return enforceOfficerName;
    }

    public void setEnforceOfficerName(String enforceOfficerName) {
        this.enforceOfficerName = enforceOfficerName;
    }

    public List<OwnerModel> getOwners() {
        return owners;
    }

    public void setOwners(List<OwnerModel> owners) {
        this.owners = owners;
    }

    public Double getOverallApplicationTime() {
        return overallApplicationTime;
    }

    public void setOverallApplicationTime(Double overallApplicationTime) {
        this.overallApplicationTime = overallApplicationTime;
    }

    public java.util.Date getAppearanceDate() {
        return appearanceDate;
    }

    public void setAppearanceDate(java.util.Date appearanceDate) {
        this.appearanceDate = appearanceDate;
    }

    public Double getJobValue() {
        return jobValue;
    }

    public void setJobValue(Double jobValue) {
        this.jobValue = jobValue;
    }

    public java.util.Date getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(java.util.Date closedDate) {
        this.closedDate = closedDate;
    }

    /**
     * Reads a field declared further down with its own column; Java lets methods use fields
     * declared later in the class body.
     */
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

    public java.util.Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(java.util.Date statusDate) {
        this.statusDate = statusDate;
    }

    public Double getEstimatedCostPerUnit() {
        return estimatedCostPerUnit;
    }

    public void setEstimatedCostPerUnit(Double estimatedCostPerUnit) {
        this.estimatedCostPerUnit = estimatedCostPerUnit;
    }

    /**
     * Returns the String id; nothing here generates or checks it, so it is null until setId is
     * called.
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

    /**
     * The estimated and actual cost fields are independent Doubles; nothing in this class computes
     * one from the other or from the per-unit costs.
     */
    public Double getEstimatedTotalJobCost() {
        return estimatedTotalJobCost;
    }

    public void setEstimatedTotalJobCost(Double estimatedTotalJobCost) {
        this.estimatedTotalJobCost = estimatedTotalJobCost;
    }

    public Double getUndistributedCost() {
        return undistributedCost;
    }

    public void setUndistributedCost(Double undistributedCost) {
        this.undistributedCost = undistributedCost;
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

    /**
     * Returns the same Date instance that was stored, not a copy.
     */
    public java.util.Date getOpenedDate() {
        return openedDate;
    }

    public void setOpenedDate(java.util.Date openedDate) {
        this.openedDate = openedDate;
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

    /**
     * Reads totalPay, whose field and column are declared below; this class has no link between it
     * and totalFee or balance.
     */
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

    /**
     * Declared after the accessors that use it, and mapped by its annotation just like the fields
     * at the top.
     */
    @Column(name = "TotalJobCost")
    private Double totalJobCost;

    @Column(name = "TotalPay")
    private Double totalPay;

    public Date getFirstIssuedDate() {
        return firstIssuedDate;
    }

    public void setFirstIssuedDate(Date firstIssuedDate) {
        this.firstIssuedDate = firstIssuedDate;
    }

    /**
     * Like totalJobCost and totalPay, declared after its accessors. It is a plain Date with the
     * same by-reference behaviour as the other dates.
     */
    @Column(name = "FirstIssuedDate")
    private Date firstIssuedDate;

    /**
     * The status reason pair is kept apart from the status pair. Setting a new status leaves the
     * old reason in place unless this setter is also called.
     */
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

    /**
     * Stores the notes unchanged; no length limit or trimming is applied here.
     */
    public void setShortNotes(String shortNotes) {
        this.shortNotes = shortNotes;
    }
}
