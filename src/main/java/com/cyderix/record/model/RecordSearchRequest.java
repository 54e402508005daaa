/*
 * Holds the criteria of a record search as one flat bean. It covers identifiers, module and name,
 * From/To bounds for five kinds of date, staff and department filters, coded attributes kept as
 * _text/_value pairs, cost and time figures, flags, and nested address, parcel, owner, contact,
 * professional and record-type models. Every field except statusTypes carries a @Column naming its
 * column, and the class is marked @Table, extends AMBaseModel and implements Serializable. The
 * accessors do no checking or conversion: each setter stores exactly what it is given, null
 * included, and each getter returns that same reference. No member reads another, so calls may
 * come in any order, and defaults, range checks or trimming are left to callers.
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
 * Instances can be Java-serialized whole. No serialVersionUID is declared, so Java derives one
 * from the class shape, and adding, removing or retyping a field makes copies serialized before
 * the change fail to read back.
 */
@Table(name = "RecordSearchRequest")
public class RecordSearchRequest extends AMBaseModel implements Serializable{

    /**
     * id and customId are two separate string identifiers and trackingId is a third, numeric one.
     * None is derived from another here, so setting one leaves the others untouched.
     */
    @Column(name = "Id")
    private String id;
    @Column(name = "CustomId")
    private String customId;
    /**
     * A boxed Long, so null means no tracking id was given, which is distinct from 0.
     */
    @Column(name = "TrackingId")
    private Long trackingId;
    /**
     * module is a plain string. Each RefRecordTypeModel in types carries its own module, and
     * nothing in this class keeps the two in step.
     */
    @Column(name = "Module")
    private String module;
    @Column(name = "Name")
    private String name;
    /**
     * Each date filter is a From/To pair of java.util.Date, and either bound may be null to leave
     * that end open. The setters store both bounds as given with no ordering check, so a From of
     * 10 March with a To of 1 March is kept exactly like that.
     */
    @Column(name = "OpenedDateFrom")
    private Date openedDateFrom;
    /**
     * The To bound is stored as passed. Whether it is inclusive, and whether a midnight time part
     * covers the whole day, is decided by the code that reads it.
     */
    @Column(name = "OpenedDateTo")
    private Date openedDateTo;
    @Column(name = "AssignedDateFrom")
    private Date assignedDateFrom;
    @Column(name = "AssignedDateTo")
    private Date assignedDateTo;
    @Column(name = "CompletedDateFrom")
    private Date completedDateFrom;
    @Column(name = "CompletedDateTo")
    private Date completedDateTo;
    @Column(name = "ClosedDateFrom")
    private Date closedDateFrom;
    @Column(name = "ClosedDateTo")
    private Date closedDateTo;
    /**
     * Reported dates follow the same From/To pattern as opened, assigned, completed and closed,
     * making five ranges in all.
     */
    @Column(name = "ReportedDateFrom")
    private Date reportedDateFrom;
    @Column(name = "ReportedDateTo")
    private Date reportedDateTo;
    @Column(name = "ShortNotes")
    private String shortNotes;
    @Column(name = "Description")
    private String description;
    /**
     * housingUnits and numberOfBuildings are Strings, not numbers, so a value such as "12" is kept
     * as text and any numeric comparison needs parsing by the reader.
     */
    @Column(name = "HousingUnits")
    private String housingUnits;
    @Column(name = "NumberOfBuildings")
    private String numberOfBuildings;
    /**
     * isPublicOwned is a String, unlike the Boolean flags further down, so it can hold values
     * other than true and false.
     */
    @Column(name = "IsPublicOwned")
    private String isPublicOwned;
    /**
     * Coded attributes come as a _text/_value pair. The two setters are independent: setting one
     * does not update the other, so a caller changing the choice must set both halves.
     */
    @Column(name = "ConstructionType_text")
    private String constructionType_text;
    @Column(name = "ConstructionType_value")
    private String constructionType_value;
    /**
     * Department and staff filters for assigned, completed, closed, inspector and enforcement
     * roles are separate Strings, and none is filled in from another.
     */
    @Column(name = "AssignedToDepartment")
    private String assignedToDepartment;
    @Column(name = "AssignedToStaff")
    private String assignedToStaff;
    @Column(name = "CompletedByDepartment")
    private String completedByDepartment;
    @Column(name = "CompletedByStaff")
    private String completedByStaff;
    @Column(name = "ClosedByDepartment")
    private String closedByDepartment;
    @Column(name = "ClosedByStaff")
    private String closedByStaff;
    @Column(name = "InspectorDepartment")
    private String inspectorDepartment;
    @Column(name = "InspectorId")
    private String inspectorId;
    @Column(name = "InspectorName")
    private String inspectorName;
    @Column(name = "EnforceDepartment")
    private String enforceDepartment;
    @Column(name = "EnforceOfficerId")
    private String enforceOfficerId;
    @Column(name = "EnforceOfficerName")
    private String enforceOfficerName;
    /**
     * appearanceDate is a String, not a Date like the range fields, so its format is whatever the
     * caller supplies. appearanceDayOfWeek is a separate String and is not computed from it.
     */
    @Column(name = "AppearanceDate")
    private String appearanceDate;
    @Column(name = "AppearanceDayOfWeek")
    private String appearanceDayOfWeek;
    @Column(name = "Priority_text")
    private String priority_text;
    @Column(name = "Priority_value")
    private String priority_value;
    @Column(name = "Severity_text")
    private String severity_text;
    @Column(name = "Severity_value")
    private String severity_value;
    @Column(name = "ReportedChannel_text")
    private String reportedChannel_text;
    @Column(name = "ReportedChannel_value")
    private String reportedChannel_value;
    @Column(name = "ReportedType_text")
    private String reportedType_text;
    @Column(name = "ReportedType_value")
    private String reportedType_value;
    @Column(name = "StatusReason_text")
    private String statusReason_text;
    @Column(name = "StatusReason_value")
    private String statusReason_value;
    @Column(name = "Status_text")
    private String status_text;
    @Column(name = "Status_value")
    private String status_value;
    /**
     * statusDate and scheduledDate are single dates, not From/To ranges.
     */
    @Column(name = "StatusDate")
    private Date statusDate;
    @Column(name = "RecordClass")
    private String recordClass;
    @Column(name = "ScheduledDate")
    private Date scheduledDate;
    /**
     * Money, time and unit figures are boxed Doubles, so null means not given rather than 0.0.
     * None is computed from the others here; for example, balance is not worked out from totalFee
     * and totalPay.
     */
    @Column(name = "TotalJobCost")
    private Double totalJobCost;
    @Column(name = "UndistributedCost")
    private Double undistributedCost;
    @Column(name = "TotalFee")
    private Double totalFee;
    @Column(name = "TotalPay")
    private Double totalPay;
    @Column(name = "Balance")
    private Double balance;
    @Column(name = "InPossessionTime")
    private Double inPossessionTime;
    @Column(name = "OverallApplicationTime")
    private Double overallApplicationTime;
    @Column(name = "EstimatedProductionUnit")
    private Double estimatedProductionUnit;
    @Column(name = "ActualProductionUnit")
    private Double actualProductionUnit;
    @Column(name = "EstimatedCostPerUnit")
    private Double estimatedCostPerUnit;
    @Column(name = "CostPerUnit")
    private Double costPerUnit;
    @Column(name = "EstimatedTotalJobCost")
    private Double estimatedTotalJobCost;
    /**
     * estimatedDueDate and firstIssuedDate are single dates, like statusDate.
     */
    @Column(name = "EstimatedDueDate")
    private Date estimatedDueDate;
    @Column(name = "FirstIssuedDate")
    private Date firstIssuedDate;
    /**
     * The Boolean flags are boxed, so each has three states: null when unset, true and false.
     * Unboxing a null flag into a boolean throws NullPointerException.
     */
    @Column(name = "IsBooking")
    private Boolean isBooking;
    @Column(name = "IsInfraction")
    private Boolean isInfraction;
    @Column(name = "IsMisdemeanor")
    private Boolean isMisdemeanor;
    @Column(name = "IsOffenseWitnessed")
    private Boolean isOffenseWitnessed;
    @Column(name = "InitiatedProduct")
    private String initiatedProduct;
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private AddressModel address;
    @Column(name = "Parcel", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ParcelModel parcel;
    @Column(name = "Owner", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private OwnerModel owner;
    @Column(name = "Contact", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private ContactModel contact;
    @Column(name = "Professional", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private LicenseProfessionalModel professional;
    @Column(name = "Types", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<RefRecordTypeModel> types;
    /**
     * asLP and asInspector are Strings, not Booleans like the flags above, so the values that mark
     * them as set are decided by the code that reads them.
     */
    @Column(name = "AsLP")
    private String asLP;
    @Column(name = "AsInspector")
    private String asInspector;
    @Column(name = "AssignedUser")
    private String assignedUser;
    private List<String> statusTypes;
    /**
     * Declared after statusTypes, but its accessors come first below, so accessor order in this
     * class does not follow field order.
     */
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomId() {
        return customId;
    }

    public String getAssignedUser() {
        return assignedUser;
    }

    public void setAssignedUser(String assignedUser) {
        this.assignedUser = assignedUser;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * Returns null when no tracking id was set, so callers that unbox to long must check for null
     * first.
     */
    public Long getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(Long trackingId) {
        this.trackingId = trackingId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored Date object itself. Date is mutable, so a caller that changes it also
     * changes this request's bound.
     */
    public Date getOpenedDateFrom() {
        return openedDateFrom;
    }

    /**
     * Keeps the passed Date reference, so changing that object afterwards also moves this bound.
     */
    public void setOpenedDateFrom(Date openedDateFrom) {
        this.openedDateFrom = openedDateFrom;
    }

    public Date getAssignedDateFrom() {
        return assignedDateFrom;
    }

    public void setAssignedDateFrom(Date assignedDateFrom) {
        this.assignedDateFrom = assignedDateFrom;
    }

    public Date getReportedDateFrom() {
        return reportedDateFrom;
    }

    public void setReportedDateFrom(Date reportedDateFrom) {
        this.reportedDateFrom = reportedDateFrom;
    }

    public Date getClosedDateFrom() {
        return closedDateFrom;
    }

    public void setClosedDateFrom(Date closedDateFrom) {
        this.closedDateFrom = closedDateFrom;
    }

    public Date getCompletedDateFrom() {
        return completedDateFrom;
    }

    public void setCompletedDateFrom(Date completedDateFrom) {
        this.completedDateFrom = completedDateFrom;
    }

    public Date getOpenedDateTo() {
        return openedDateTo;
    }

    public void setOpenedDateTo(Date openedDateTo) {
        this.openedDateTo = openedDateTo;
    }

    public Date getAssignedDateTo() {
        return assignedDateTo;
    }

    public void setAssignedDateTo(Date assignedDateTo) {
        this.assignedDateTo = assignedDateTo;
    }

    public Date getCompletedDateTo() {
        return completedDateTo;
    }

    public void setCompletedDateTo(Date completedDateTo) {
        this.completedDateTo = completedDateTo;
    }

    public Date getClosedDateTo() {
        return closedDateTo;
    }

    public void setClosedDateTo(Date closedDateTo) {
        this.closedDateTo = closedDateTo;
    }

    public Date getReportedDateTo() {
        return reportedDateTo;
    }

    public void setReportedDateTo(Date reportedDateTo) {
        this.reportedDateTo = reportedDateTo;
    }

    /**
     * Returns the stored list itself, or null if setTypes was never called, so callers must handle
     * both null and an empty list.
     */
    public List<RefRecordTypeModel> getTypes() {
        return types;
    }

    /**
     * Keeps the caller's list rather than a copy, so adding to that list after this call also
     * changes the request.
     */
    public void setTypes(List<RefRecordTypeModel> types) {
        this.types = types;
    }

    public String getShortNotes() {
        return shortNotes;
    }

    public void setShortNotes(String shortNotes) {
        this.shortNotes = shortNotes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHousingUnits() {
        return housingUnits;
    }

    public void setHousingUnits(String housingUnits) {
        this.housingUnits = housingUnits;
    }

    public String getNumberOfBuildings() {
        return numberOfBuildings;
    }

    public void setNumberOfBuildings(String numberOfBuildings) {
        this.numberOfBuildings = numberOfBuildings;
    }

    public String getIsPublicOwned() {
        return isPublicOwned;
    }

    public void setIsPublicOwned(String isPublicOwned) {
        this.isPublicOwned = isPublicOwned;
    }

    public String getConstructionType_text() {
        return constructionType_text;
    }

    /**
     * Sets only the text half; constructionType_value keeps its previous value.
     */
    public void setConstructionType_text(String constructionType_text) {
        this.constructionType_text = constructionType_text;
    }

    public String getConstructionType_value() {
        return constructionType_value;
    }

    public void setConstructionType_value(String constructionType_value) {
        this.constructionType_value = constructionType_value;
    }

    public String getAssignedToDepartment() {
        return assignedToDepartment;
    }

    public void setAssignedToDepartment(String assignedToDepartment) {
        this.assignedToDepartment = assignedToDepartment;
    }

    public String getAssignedToStaff() {
        return assignedToStaff;
    }

    public void setAssignedToStaff(String assignedToStaff) {
        this.assignedToStaff = assignedToStaff;
    }

    public String getCompletedByDepartment() {
        return completedByDepartment;
    }

    public void setCompletedByDepartment(String completedByDepartment) {
        this.completedByDepartment = completedByDepartment;
    }

    public String getCompletedByStaff() {
        return completedByStaff;
    }

    public void setCompletedByStaff(String completedByStaff) {
        this.completedByStaff = completedByStaff;
    }

    public String getClosedByDepartment() {
        return closedByDepartment;
    }

    public void setClosedByDepartment(String closedByDepartment) {
        this.closedByDepartment = closedByDepartment;
    }

    public String getClosedByStaff() {
        return closedByStaff;
    }

    public void setClosedByStaff(String closedByStaff) {
        this.closedByStaff = closedByStaff;
    }

    public String getInspectorDepartment() {
        return inspectorDepartment;
    }

    public void setInspectorDepartment(String inspectorDepartment) {
        this.inspectorDepartment = inspectorDepartment;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getEnforceDepartment() {
        return enforceDepartment;
    }

    public void setEnforceDepartment(String enforceDepartment) {
        this.enforceDepartment = enforceDepartment;
    }

    public String getEnforceOfficerId() {
        return enforceOfficerId;
    }

    public void setEnforceOfficerId(String enforceOfficerId) {
        this.enforceOfficerId = enforceOfficerId;
    }

    public String getEnforceOfficerName() {
        return enforceOfficerName;
    }

    public void setEnforceOfficerName(String enforceOfficerName) {
        this.enforceOfficerName = enforceOfficerName;
    }

    public String getAppearanceDate() {
        return appearanceDate;
    }

    public void setAppearanceDate(String appearanceDate) {
        this.appearanceDate = appearanceDate;
    }

    public String getAppearanceDayOfWeek() {
        return appearanceDayOfWeek;
    }

    public void setAppearanceDayOfWeek(String appearanceDayOfWeek) {
        this.appearanceDayOfWeek = appearanceDayOfWeek;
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

    public String getStatus_text() {
        return status_text;
    }

    /**
     * Sets only the text half; status_value keeps its old value until setStatus_value is called.
     */
    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    /**
     * Sets only the value half; status_text is left as it was.
     */
    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public String getRecordClass() {
        return recordClass;
    }

    public void setRecordClass(String recordClass) {
        this.recordClass = recordClass;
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

    public Double getUndistributedCost() {
        return undistributedCost;
    }

    public void setUndistributedCost(Double undistributedCost) {
        this.undistributedCost = undistributedCost;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Double totalFee) {
        this.totalFee = totalFee;
    }

    public Double getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(Double totalPay) {
        this.totalPay = totalPay;
    }

    /**
     * Returns null when no balance was set, not 0.0.
     */
    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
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

    public Double getEstimatedProductionUnit() {
        return estimatedProductionUnit;
    }

    public void setEstimatedProductionUnit(Double estimatedProductionUnit) {
        this.estimatedProductionUnit = estimatedProductionUnit;
    }

    public Double getActualProductionUnit() {
        return actualProductionUnit;
    }

    public void setActualProductionUnit(Double actualProductionUnit) {
        this.actualProductionUnit = actualProductionUnit;
    }

    public Double getEstimatedCostPerUnit() {
        return estimatedCostPerUnit;
    }

    public void setEstimatedCostPerUnit(Double estimatedCostPerUnit) {
        this.estimatedCostPerUnit = estimatedCostPerUnit;
    }

    public Double getCostPerUnit() {
        return costPerUnit;
    }

    public void setCostPerUnit(Double costPerUnit) {
        this.costPerUnit = costPerUnit;
    }

    public Double getEstimatedTotalJobCost() {
        return estimatedTotalJobCost;
    }

    public void setEstimatedTotalJobCost(Double estimatedTotalJobCost) {
        this.estimatedTotalJobCost = estimatedTotalJobCost;
    }

    public Date getEstimatedDueDate() {
        return estimatedDueDate;
    }

    public void setEstimatedDueDate(Date estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public Date getFirstIssuedDate() {
        return firstIssuedDate;
    }

    public void setFirstIssuedDate(Date firstIssuedDate) {
        this.firstIssuedDate = firstIssuedDate;
    }

    /**
     * Uses the getX form for a Boolean wrapper, so bean introspection sees a property named
     * isBooking. Returns null when unset.
     */
    public Boolean getIsBooking() {
        return isBooking;
    }

    public void setIsBooking(Boolean isBooking) {
        this.isBooking = isBooking;
    }

    public Boolean getIsInfraction() {
        return isInfraction;
    }

    public void setIsInfraction(Boolean isInfraction) {
        this.isInfraction = isInfraction;
    }

    public Boolean getIsMisdemeanor() {
        return isMisdemeanor;
    }

    public void setIsMisdemeanor(Boolean isMisdemeanor) {
        this.isMisdemeanor = isMisdemeanor;
    }

    public Boolean getIsOffenseWitnessed() {
        return isOffenseWitnessed;
    }

    public void setIsOffenseWitnessed(Boolean isOffenseWitnessed) {
        this.isOffenseWitnessed = isOffenseWitnessed;
    }

    public String getInitiatedProduct() {
        return initiatedProduct;
    }

    public void setInitiatedProduct(String initiatedProduct) {
        this.initiatedProduct = initiatedProduct;
    }

    /**
     * Returns the same AddressModel object that was set earlier, or null if none was.
     */
    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public ParcelModel getParcel() {
        return parcel;
    }

    public void setParcel(ParcelModel parcel) {
        this.parcel = parcel;
    }

    public OwnerModel getOwner() {
        return owner;
    }

    public void setOwner(OwnerModel owner) {
        this.owner = owner;
    }

    public ContactModel getContact() {
        return contact;
    }

    public void setContact(ContactModel contact) {
        this.contact = contact;
    }

    public LicenseProfessionalModel getProfessional() {
        return professional;
    }

    public void setProfessional(LicenseProfessionalModel professional) {
        this.professional = professional;
    }

    /**
     * Returns the String as stored, with no conversion to a flag.
     */
    public String getAsLP() {
        return asLP;
    }

    public void setAsLP(String asLP) {
        this.asLP = asLP;
    }

    public String getAsInspector() {
        return asInspector;
    }

    public void setAsInspector(String asInspector) {
        this.asInspector = asInspector;
    }

    public List<String> getStatusTypes() {
        return statusTypes;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this request.
     */
    public void setStatusTypes(List<String> statusTypes) {
        this.statusTypes = statusTypes;
    }

}
