/*
 * Holds the data of one guide sheet as a plain bean with no logic beyond getting and setting
 * fields. The sqlite annotations map each field to a column. Some field and column names differ,
 * such as group, which is stored as Mgroup. The items list is a column declared with cascade
 * actions for both update and delete. The record identifier is flattened into four recordId_
 * fields. Each of these fields is set on its own, so callers must fill in whichever parts they
 * need.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: GGuideSheetModel
 * @Description: The GGuideSheetModel which used to encapsulate the data from business object.
 */
@Table(name = "GGuideSheetModel")
public class GGuideSheetModel extends AMBaseModel implements Serializable{

    /*guide sheet item model list*/
    @Column(name = "Items", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<GGuideSheetItemModel> items;
    
    /*checkListStatus <property from Bean>*/
    @Column(name = "CheckListStatus")
    private String checkListStatus;
    /*checklistDesc <property from Bean>*/
    @Column(name = "ChecklistDesc")
    private String checklistDesc;
    /*customId <property from Bean>*/
    @Column(name = "CustomId")
    private String customId;
    /*displayOrder <property from Bean>*/
    @Column(name = "DisplayOrder")
    private Integer displayOrder;
    /*group <property from Bean>*/
    @Column(name = "Mgroup")
    private String group;
    /*guideType_text <property from Bean>*/
    @Column(name = "GuideType_text")
    private String guideType_text;
    /*guideType_value <property from Bean>*/
    @Column(name = "GuideType_value")
    private String guideType_value;
    /*id <property from Bean>*/
    @Column(name = "Id")
    private String id;
    /*inspectionId <property from Bean>*/
    @Column(name = "InspectionId")
    private String inspectionId;
    /*recordId_customId <property from Bean>*/
    @Column(name = "RecordId_customId")
    private String recordId_customId;
    /*recordId_id <property from Bean>*/
    @Column(name = "RecordId_id")
    private String recordId_id;
    /*recordId_serviceProviderCode <property from Bean>*/
    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
    /*recordId_trackingId <property from Bean>*/
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
    /*serviceProviderCode <property from Bean>*/
    @Column(name = "ServiceProviderCode")
    private String serviceProviderCode;

    /**
     * Returns the value mapped to the Id column. Like every accessor here, it is a plain field
     * read, so an unset value comes back as null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The four recordId_ fields hold the parts of one record identifier split into separate
     * columns; they are stored independently, so setting one leaves the other three unchanged.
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
     * Boxed Long, so an absent tracking id is null; unboxing the result into a long when it is
     * null throws NullPointerException.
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

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * The inspection id is kept as a String here, while the comment model in this package stores
     * its inspection id as a Long, so matching the two needs a conversion.
     */
    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getCheckListStatus() {
        return checkListStatus;
    }

    public void setCheckListStatus(String checkListStatus) {
        this.checkListStatus = checkListStatus;
    }

    public String getChecklistDesc() {
        return checklistDesc;
    }

    public void setChecklistDesc(String checklistDesc) {
        this.checklistDesc = checklistDesc;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    /**
     * Returns null when no order was set. Sorting sheets by this value with unboxing or
     * Integer.compareTo fails on null, so callers need a rule for that case.
     */
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Backed by the column named Mgroup rather than Group, so queries written against the table
     * must use that name.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The text and value of the guide type are separate columns; setting one does not update the
     * other.
     */
    public String getGuideType_text() {
        return guideType_text;
    }

    public void setGuideType_text(String guideType_text) {
        this.guideType_text = guideType_text;
    }

    public String getGuideType_value() {
        return guideType_value;
    }

    public void setGuideType_value(String guideType_value) {
        this.guideType_value = guideType_value;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this model. The Items column declares cascade for both update and delete.
     */
    public List<GGuideSheetItemModel> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getItems. Serializing this model succeeds only if that list and its elements are
     * serializable.
     */
    public void setItems(List<GGuideSheetItemModel> items) {
        this.items = items;
    }
    
}
