/*
 * Defines a persistable data holder for a record's condition. Its fields cover the condition's
 * name, comments, dates and ownership, plus display-notice flags and a reference to its parent
 * record. Annotations map the class to a table and each field to a named column. Many attributes
 * come as a text and value pair, such as status, type, group, priority, severity, department, user
 * and inheritable. The accessors read and write those fields directly, with no shared state,
 * checks or required call order.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * The table name matches the class name, and every field below has a column annotation whose name
 * matches the field. Renaming a field without its annotation leaves the column name unchanged.
 */
@Table(name = "RecordConditionModel")
public class RecordConditionModel extends AMBaseModel implements Serializable {

    @Column(name = "ConditionOfApproval")
    private String conditionOfApproval;

    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * The text and value halves of each pair are separate fields. Setting one leaves the other as
     * it was, and nothing in this class keeps them in step.
     */
    @Column(name = "ActiveStatus_text")
    private String activeStatus_text;

    @Column(name = "ActiveStatus_value")
    private String activeStatus_value;

    /**
     * Date is mutable and is stored by reference. A caller that changes a Date after passing it in
     * also changes this model's value.
     */
    @Column(name = "StatusDate")
    private Date statusDate;

    @Column(name = "EffectiveDate")
    private Date effectiveDate;

    @Column(name = "ExpirationDate")
    private Date expirationDate;

    /**
     * This is a boxed Long, so it stays null until set. Unboxing a null into a long throws a
     * NullPointerException.
     */
    @Column(name = "Id")
    private Long id;

    @Column(name = "Name")
    private String name;

    @Column(name = "ShortComments")
    private String shortComments;

    @Column(name = "AppliedDate")
    private Date appliedDate;

    /**
     * Unlike the neighbouring status fields, this one has no text and value pair; it is a single
     * string.
     */
    @Column(name = "StatusType")
    private String statusType;

    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_value")
    private String type_value;

    @Column(name = "Group_text")
    private String group_text;

    @Column(name = "Group_value")
    private String group_value;

    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "Priority_text")
    private String priority_text;

    @Column(name = "Priority_value")
    private String priority_value;

    @Column(name = "Severity_text")
    private String severity_text;

    @Column(name = "Severity_value")
    private String severity_value;

    @Column(name = "AppliedbyDepartment_text")
    private String appliedbyDepartment_text;

    @Column(name = "AppliedbyDepartment_value")
    private String appliedbyDepartment_value;

    @Column(name = "ActionbyDepartment_text")
    private String actionbyDepartment_text;

    @Column(name = "ActionbyDepartment_value")
    private String actionbyDepartment_value;

    @Column(name = "AppliedbyUser_text")
    private String appliedbyUser_text;

    @Column(name = "AppliedbyUser_value")
    private String appliedbyUser_value;

    @Column(name = "ActionbyUser_text")
    private String actionbyUser_text;

    @Column(name = "ActionbyUser_value")
    private String actionbyUser_value;

    @Column(name = "Inheritable_text")
    private String inheritable_text;

    @Column(name = "Inheritable_value")
    private String inheritable_value;

    /**
     * These notice flags are plain strings. No code here parses them or limits them to a yes or no
     * value, so any string, or null, is kept as given.
     */
    @Column(name = "DisplayNoticeInAgency")
    private String displayNoticeInAgency;

    @Column(name = "IsIncludeNameInNotice")
    private String isIncludeNameInNotice;

    @Column(name = "IsIncludeShortCommentsInNotice")
    private String isIncludeShortCommentsInNotice;

    @Column(name = "DisplayNoticeInCitizens")
    private String displayNoticeInCitizens;

    @Column(name = "DisplayNoticeInCitizensFee")
    private String displayNoticeInCitizensFee;

    /**
     * These four fields spread one parent record reference across separate columns. Only the
     * tracking id is numeric, and no check ties the parts together.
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
     * This is a nullable Long. Nothing in this class sorts conditions by it or checks that values
     * are unique.
     */
    @Column(name = "DisplayOrder")
    private Long displayOrder;

    @Column(name = "AdditionalInformation")
    private String additionalInformation;

    @Column(name = "ResolutionAction")
    private String resolutionAction;

    @Column(name = "PublicDisplayMessage")
    private String publicDisplayMessage;

    @Column(name = "LongComments")
    private String longComments;

    /**
     * Every getter returns the field as stored, and every setter overwrites it without validation.
     * Null and empty strings are accepted and returned unchanged.
     */
    public String getConditionOfApproval() {
        return conditionOfApproval;
    }

    public void setConditionOfApproval(String conditionOfApproval) {
        this.conditionOfApproval = conditionOfApproval;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public String getActiveStatus_text() {
        return activeStatus_text;
    }

    public void setActiveStatus_text(String activeStatus_text) {
        this.activeStatus_text = activeStatus_text;
    }

    public String getActiveStatus_value() {
        return activeStatus_value;
    }

    public void setActiveStatus_value(String activeStatus_value) {
        this.activeStatus_value = activeStatus_value;
    }

    /**
     * This returns the stored Date itself, not a copy. Mutating the result alters this model.
     */
    public Date getStatusDate() {
        return statusDate;
    }

    /**
     * The caller's Date object is kept as is, so later changes to it show up here.
     */
    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * The result may be null if setId was never called, so check it before unboxing it into a
     * primitive.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortComments() {
        return shortComments;
    }

    public void setShortComments(String shortComments) {
        this.shortComments = shortComments;
    }

    /**
     * Like the other date getters, this shares the stored Date object with the caller.
     */
    public Date getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(Date appliedDate) {
        this.appliedDate = appliedDate;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getType_text() {
        return type_text;
    }

    /**
     * Setting the text leaves type_value untouched. Callers that change a type must set both
     * halves to keep them matching.
     */
    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getGroup_text() {
        return group_text;
    }

    public void setGroup_text(String group_text) {
        this.group_text = group_text;
    }

    public String getGroup_value() {
        return group_value;
    }

    public void setGroup_value(String group_value) {
        this.group_value = group_value;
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
     * Setting the value does not update status_text, so the display text may no longer match it.
     */
    public void setStatus_value(String status_value) {
        this.status_value = status_value;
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

    public String getAppliedbyDepartment_text() {
        return appliedbyDepartment_text;
    }

    public void setAppliedbyDepartment_text(String appliedbyDepartment_text) {
        this.appliedbyDepartment_text = appliedbyDepartment_text;
    }

    public String getAppliedbyDepartment_value() {
        return appliedbyDepartment_value;
    }

    public void setAppliedbyDepartment_value(String appliedbyDepartment_value) {
        this.appliedbyDepartment_value = appliedbyDepartment_value;
    }

    public String getActionbyDepartment_text() {
        return actionbyDepartment_text;
    }

    public void setActionbyDepartment_text(String actionbyDepartment_text) {
        this.actionbyDepartment_text = actionbyDepartment_text;
    }

    public String getActionbyDepartment_value() {
        return actionbyDepartment_value;
    }

    public void setActionbyDepartment_value(String actionbyDepartment_value) {
        this.actionbyDepartment_value = actionbyDepartment_value;
    }

    public String getAppliedbyUser_text() {
        return appliedbyUser_text;
    }

    public void setAppliedbyUser_text(String appliedbyUser_text) {
        this.appliedbyUser_text = appliedbyUser_text;
    }

    public String getAppliedbyUser_value() {
        return appliedbyUser_value;
    }

    public void setAppliedbyUser_value(String appliedbyUser_value) {
        this.appliedbyUser_value = appliedbyUser_value;
    }

    public String getActionbyUser_text() {
        return actionbyUser_text;
    }

    public void setActionbyUser_text(String actionbyUser_text) {
        this.actionbyUser_text = actionbyUser_text;
    }

    public String getActionbyUser_value() {
        return actionbyUser_value;
    }

    public void setActionbyUser_value(String actionbyUser_value) {
        this.actionbyUser_value = actionbyUser_value;
    }

    public String getInheritable_text() {
        return inheritable_text;
    }

    public void setInheritable_text(String inheritable_text) {
        this.inheritable_text = inheritable_text;
    }

    public String getInheritable_value() {
        return inheritable_value;
    }

    public void setInheritable_value(String inheritable_value) {
        this.inheritable_value = inheritable_value;
    }

    public String getDisplayNoticeInAgency() {
        return displayNoticeInAgency;
    }

    /**
     * The string is stored verbatim, with no case folding or trimming. A check elsewhere on "true"
     * versus "Y" sees exactly what was passed in.
     */
    public void setDisplayNoticeInAgency(String displayNoticeInAgency) {
        this.displayNoticeInAgency = displayNoticeInAgency;
    }

    public String getIsIncludeNameInNotice() {
        return isIncludeNameInNotice;
    }

    public void setIsIncludeNameInNotice(String isIncludeNameInNotice) {
        this.isIncludeNameInNotice = isIncludeNameInNotice;
    }

    public String getIsIncludeShortCommentsInNotice() {
        return isIncludeShortCommentsInNotice;
    }

    public void setIsIncludeShortCommentsInNotice(String isIncludeShortCommentsInNotice) {
        this.isIncludeShortCommentsInNotice = isIncludeShortCommentsInNotice;
    }

    public String getDisplayNoticeInCitizens() {
        return displayNoticeInCitizens;
    }

    public void setDisplayNoticeInCitizens(String displayNoticeInCitizens) {
        this.displayNoticeInCitizens = displayNoticeInCitizens;
    }

    public String getDisplayNoticeInCitizensFee() {
        return displayNoticeInCitizensFee;
    }

    public void setDisplayNoticeInCitizensFee(String displayNoticeInCitizensFee) {
        this.displayNoticeInCitizensFee = displayNoticeInCitizensFee;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    /**
     * Updating this part of the record reference leaves customId, trackingId and the service
     * provider code unchanged.
     */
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
     * This may return null when no tracking id was set. Unboxing that result throws.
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

    public Long getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Any Long is accepted, including null, negative values or duplicates across conditions.
     */
    public void setDisplayOrder(Long displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getResolutionAction() {
        return resolutionAction;
    }

    public void setResolutionAction(String resolutionAction) {
        this.resolutionAction = resolutionAction;
    }

    public String getPublicDisplayMessage() {
        return publicDisplayMessage;
    }

    public void setPublicDisplayMessage(String publicDisplayMessage) {
        this.publicDisplayMessage = publicDisplayMessage;
    }

    public String getLongComments() {
        return longComments;
    }

    /**
     * No length limit is applied here. Any bound would come from the column in storage, not from
     * this setter.
     */
    public void setLongComments(String longComments) {
        this.longComments = longComments;
    }
}
