/*
 * Describes a fee item as a flat record whose fields each carry a @Column name under the @Table
 * name RFeeItemModel, with getters and setters that only read or assign them. Most attributes,
 * including code, version, currency and payment period, are stored as _text and _value string
 * pairs that are set independently. Its key is a String rather than the Long used by FeeModel, and
 * its flags use Boolean, so each flag has three states: true, false or null.
 */
package com.cyderix.fee.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RFeeItemModel")
public class RFeeItemModel extends AMBaseModel implements Serializable {
    /**
     * The key is a String, unlike the Long id in FeeModel, so the two keys cannot be compared or
     * assigned to each other without conversion.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "Description_text")
    private String description_text;

    @Column(name = "Description_value")
    private String description_value;

    @Column(name = "SubGroup_text")
    private String subGroup_text;

    @Column(name = "SubGroup_value")
    private String subGroup_value;

    @Column(name = "Unit_text")
    private String unit_text;

    @Column(name = "Unit_value")
    private String unit_value;

    @Column(name = "Schedule_text")
    private String schedule_text;

    @Column(name = "Schedule_value")
    private String schedule_value;

    @Column(name = "Code_text")
    private String code_text;

    @Column(name = "Code_value")
    private String code_value;

    @Column(name = "Version_text")
    private String version_text;

    @Column(name = "Version_value")
    private String version_value;

    /**
     * Currency is split into text and value halves like the other paired fields; setting one does
     * not change the other.
     */
    @Column(name = "Currency_text")
    private String currency_text;

    @Column(name = "Currency_value")
    private String currency_value;

    /**
     * IsRequired, citizenRequired and citizenReadonly are Boolean objects, so each can also be
     * null when never set.
     */
    @Column(name = "IsRequired")
    private Boolean isRequired;

    /**
     * Quantity is a nullable Double with no bound applied here.
     */
    @Column(name = "Quantity")
    private Double quantity;

    @Column(name = "Notes")
    private String notes;

    @Column(name = "CitizenRequired")
    private Boolean citizenRequired;

    @Column(name = "CitizenReadonly")
    private Boolean citizenReadonly;

    @Column(name = "PaymentPeriod_text")
    private String paymentPeriod_text;

    @Column(name = "PaymentPeriod_value")
    private String paymentPeriod_value;

    public String getCode_text() {
    	return code_text;
    }

    public void setCode_text(String code_text) {
    	this.code_text = code_text;
    }

    public String getCode_value() {
    	return code_value;
    }

    public void setCode_value(String code_value) {
    	this.code_value = code_value;
    }

    /**
     * May return null; an if test on the result, such as if (getCitizenRequired()), unboxes it and
     * throws a NullPointerException when it is unset.
     */
    public Boolean getCitizenRequired() {
    	return citizenRequired;
    }

    public void setCitizenRequired(Boolean citizenRequired) {
    	this.citizenRequired = citizenRequired;
    }

    public String getVersion_text() {
    	return version_text;
    }

    public void setVersion_text(String version_text) {
    	this.version_text = version_text;
    }

    public String getVersion_value() {
    	return version_value;
    }

    public void setVersion_value(String version_value) {
    	this.version_value = version_value;
    }

    public String getCurrency_text() {
    	return currency_text;
    }

    public void setCurrency_text(String currency_text) {
    	this.currency_text = currency_text;
    }

    public String getCurrency_value() {
    	return currency_value;
    }

    public void setCurrency_value(String currency_value) {
    	this.currency_value = currency_value;
    }

    public String getId() {
    	return id;
    }

    public void setId(String id) {
    	this.id = id;
    }

    public String getUnit_text() {
    	return unit_text;
    }

    public void setUnit_text(String unit_text) {
    	this.unit_text = unit_text;
    }

    public String getUnit_value() {
    	return unit_value;
    }

    public void setUnit_value(String unit_value) {
    	this.unit_value = unit_value;
    }

    public String getSchedule_text() {
    	return schedule_text;
    }

    public void setSchedule_text(String schedule_text) {
    	this.schedule_text = schedule_text;
    }

    public String getSchedule_value() {
    	return schedule_value;
    }

    public void setSchedule_value(String schedule_value) {
    	this.schedule_value = schedule_value;
    }

    public String getDescription_text() {
    	return description_text;
    }

    public void setDescription_text(String description_text) {
    	this.description_text = description_text;
    }

    public String getDescription_value() {
    	return description_value;
    }

    public void setDescription_value(String description_value) {
    	this.description_value = description_value;
    }

    public String getSubGroup_text() {
    	return subGroup_text;
    }

    public void setSubGroup_text(String subGroup_text) {
    	this.subGroup_text = subGroup_text;
    }

    public String getSubGroup_value() {
    	return subGroup_value;
    }

    public void setSubGroup_value(String subGroup_value) {
    	this.subGroup_value = subGroup_value;
    }

    public Double getQuantity() {
    	return quantity;
    }

    public void setQuantity(Double quantity) {
    	this.quantity = quantity;
    }

    public Boolean getCitizenReadonly() {
    	return citizenReadonly;
    }

    /**
     * Accepts null as well as true and false; no relation to citizenRequired is enforced.
     */
    public void setCitizenReadonly(Boolean citizenReadonly) {
    	this.citizenReadonly = citizenReadonly;
    }

    public String getNotes() {
    	return notes;
    }

    public void setNotes(String notes) {
    	this.notes = notes;
    }

    /**
     * The getter name keeps the field's is prefix; it returns the Boolean object, which is null
     * when the field was never set.
     */
    public Boolean getIsRequired() {
    	return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
    	this.isRequired = isRequired;
    }

    public String getPaymentPeriod_text() {
    	return paymentPeriod_text;
    }

    public void setPaymentPeriod_text(String paymentPeriod_text) {
    	this.paymentPeriod_text = paymentPeriod_text;
    }

    public String getPaymentPeriod_value() {
    	return paymentPeriod_value;
    }

    /**
     * Stores the value without checking it against paymentPeriod_text.
     */
    public void setPaymentPeriod_value(String paymentPeriod_value) {
    	this.paymentPeriod_value = paymentPeriod_value;
    }

}
