/*
 * Holds one fee as a plain mutable record: the class carries a @Table name, every field carries a
 * @Column name, and the getters and setters only read or assign those fields. Several attributes
 * are split into a _text and a _value string, each stored in its own column, and the two halves
 * are set independently. Numbers use the wrapper types Double and Long, so any of them may be
 * null. No method checks ranges, ties one field to another or depends on the order in which the
 * setters are called.
 */
package com.cyderix.fee.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * Implementing Serializable means every field added here must itself be serializable for Java
 * serialization of an instance to succeed; String, Double, Long and Date all are.
 */
@Table(name = "FeeModel")
public class FeeModel extends AMBaseModel implements Serializable {
    /**
     * Returns the field exactly as last set; like every setter in this class, the one below
     * assigns without validation, so null, empty or padded strings are stored as given.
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
	 * The tracking id is a Long, so an unset value is null, and assigning it to a long, for
	 * example long t = getRecordId_trackingId(), throws a NullPointerException in that case.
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
	/**
	 * Status is free text: any string, including null, is accepted, and no set of allowed values
	 * is enforced here.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Each of the three account-code levels has its own accessor pair; setting one level leaves
	 * the other two unchanged.
	 */
	public String getAccCodeL1() {
		return accCodeL1;
	}
	public void setAccCodeL1(String accCodeL1) {
		this.accCodeL1 = accCodeL1;
	}
	public String getAccCodeL2() {
		return accCodeL2;
	}
	public void setAccCodeL2(String accCodeL2) {
		this.accCodeL2 = accCodeL2;
	}
	public String getAccCodeL3() {
		return accCodeL3;
	}
	public void setAccCodeL3(String accCodeL3) {
		this.accCodeL3 = accCodeL3;
	}
    
    // the entity key.
    @Column(name = "Id")
    private Long id;    

	/**
     * sub record id
     */
	@Column(name = "RecordId_id")
    private String recordId_id;
	
    /**
     * sub record id
     */
	@Column(name = "RecordId_customId")
    private String recordId_customId;
	
    /**
     * sub record id
     */
	@Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;
	
    /**
     * sub record id
     */
	@Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;
	
    // Fee status.
	@Column(name = "Status")
	private String status;

    /**
     * A Date is mutable, and the setter stores the caller's reference rather than a copy, so
     * calling setTime on the passed Date later also changes this model's expireDate.
     */
    @Column(name = "ExpireDate")
    private Date expireDate;

    /**
     * Description is kept as a text and value pair; writing one half never updates the other, so a
     * caller changing the description should set both.
     */
    @Column(name = "Description_text")
    private String description_text;

    @Column(name = "Description_value")
    private String description_value;

    /**
     * Quantity is a Double with no unit or bound applied here, so fractional, negative, zero or
     * null values are all accepted.
     */
    @Column(name = "Quantity")
    private Double quantity;

    // The account-related.
    @Column(name = "AccCodeL1")
    private String accCodeL1;

    @Column(name = "AccCodeL2")
    private String accCodeL2;

    @Column(name = "AccCodeL3")
    private String accCodeL3;

    // Fee code & fee code version.
    @Column(name = "Code_text")
    private String code_text;

    @Column(name = "Code_value")
    private String code_value;

    @Column(name = "Version_text")
    private String version_text;

    @Column(name = "Version_value")
    private String version_value;

    // Fee Amount, balanceDue
    @Column(name = "Amount")
    private Double amount;

    /**
     * BalanceDue is a separate column from amount; nothing in this class recomputes it when amount
     * changes or keeps it at or below amount, so setting amount to 100.0 leaves an earlier
     * balanceDue of 40.0 as it was.
     */
    @Column(name = "BalanceDue")
    private Double balanceDue;

    // user defined field
    @Column(name = "UDF1")
    private String udf1;

    @Column(name = "UDF2")
    private String udf2;

    @Column(name = "UDF3")
    private String udf3;

    @Column(name = "UDF4")
    private String udf4;

    /**
     * These three dates are independent fields with no ordering check, so an applyDate later than
     * effectDate is stored as given.
     */
    @Column(name = "AuditDate")
    private Date auditDate;

    @Column(name = "ApplyDate")
    private Date applyDate;

    @Column(name = "EffectDate")
    private Date effectDate;

    /**
     * Payment period follows the same text and value pairing as description, unit, schedule and
     * subGroup.
     */
    @Column(name = "PaymentPeriod_text")
    private String paymentPeriod_text;

    @Column(name = "PaymentPeriod_value")
    private String paymentPeriod_value;

    @Column(name = "Unit_text")
    private String unit_text;

    @Column(name = "Unit_value")
    private String unit_value;

    @Column(name = "Schedule_text")
    private String schedule_text;

    @Column(name = "Schedule_value")
    private String schedule_value;

    @Column(name = "SubGroup_text")
    private String subGroup_text;

    @Column(name = "SubGroup_value")
    private String subGroup_value;

    @Column(name = "Variable")
    private String variable;

    /**
     * CalcFlag and calculatedFlag are two distinct string columns; neither is derived from the
     * other, and their values are not limited to any fixed set.
     */
    @Column(name = "CalcFlag")
    private String calcFlag;

    @Column(name = "CalculatedFlag")
    private String calculatedFlag;

    @Column(name = "AutoInvoiceFlag")
    private String autoInvoiceFlag;

    @Column(name = "AutoAssessFlag")
    private String autoAssessFlag;

    @Column(name = "FeeNotes")
    private String feeNotes;

    @Column(name = "FeeAllocationType")
    private String feeAllocationType;

    /**
     * MaxFee and minFee are not compared, so setMinFee(50.0) after setMaxFee(20.0) is accepted and
     * both values are kept.
     */
    @Column(name = "MaxFee")
    private Double maxFee;

    @Column(name = "MinFee")
    private Double minFee;

    @Column(name = "AcaRequiredFlag")
    private String acaRequiredFlag;

    /**
     * The three allocated fees and the three account code allocations below are separate values;
     * nothing here sums them or checks them against amount.
     */
    @Column(name = "AllocatedFee1")
    private Double allocatedFee1;

    @Column(name = "AllocatedFee2")
    private Double allocatedFee2;

    @Column(name = "AllocatedFee3")
    private Double allocatedFee3;

    @Column(name = "AccountCode1Allocation")
    private Double accountCode1Allocation;

    @Column(name = "AccountCode2Allocation")
    private Double accountCode2Allocation;

    @Column(name = "AccountCode3Allocation")
    private Double accountCode3Allocation;

    /**
     * Priority and displayOrder are independent Long values, null when never set.
     */
    @Column(name = "Priority")
    private Long priority;

    @Column(name = "DisplayOrder")
    private Long displayOrder;

    /**
     * InvoiceId is null until a caller sets it.
     */
    @Column(name = "InvoiceId")
    private Long invoiceId;

    /**
     * The entity key is a Long, so a record that has not been given a key returns null here.
     */
    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public Double getAmount() {
	return amount;
    }

    /**
     * Any Double is stored as given, including null, negative values and NaN.
     */
    public void setAmount(Double amount) {
	this.amount = amount;
    }

    public String getUnit_text() {
	return unit_text;
    }

    public void setUnit_text(String unit_text) {
	this.unit_text = unit_text;
    }

    /**
     * Unit_value is set independently of unit_text.
     */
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

    public String getUdf1() {
	return udf1;
    }

    public void setUdf1(String udf1) {
	this.udf1 = udf1;
    }

    public String getUdf2() {
	return udf2;
    }

    public void setUdf2(String udf2) {
	this.udf2 = udf2;
    }

    public String getUdf3() {
	return udf3;
    }

    public void setUdf3(String udf3) {
	this.udf3 = udf3;
    }

    public String getUdf4() {
	return udf4;
    }

    public void setUdf4(String udf4) {
	this.udf4 = udf4;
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

    public void setPaymentPeriod_value(String paymentPeriod_value) {
	this.paymentPeriod_value = paymentPeriod_value;
    }

    public String getFeeNotes() {
	return feeNotes;
    }

    public void setFeeNotes(String feeNotes) {
	this.feeNotes = feeNotes;
    }

    public Double getBalanceDue() {
	return balanceDue;
    }

    public void setBalanceDue(Double balanceDue) {
	this.balanceDue = balanceDue;
    }

    /**
     * Returns the raw string; a caller testing the flag must compare it against whatever value it
     * expects, because no boolean conversion happens here.
     */
    public String getCalcFlag() {
	return calcFlag;
    }

    public void setCalcFlag(String calcFlag) {
	this.calcFlag = calcFlag;
    }

    public String getVariable() {
	return variable;
    }

    public void setVariable(String variable) {
	this.variable = variable;
    }

    public String getFeeAllocationType() {
	return feeAllocationType;
    }

    public void setFeeAllocationType(String feeAllocationType) {
	this.feeAllocationType = feeAllocationType;
    }

    public String getCalculatedFlag() {
	return calculatedFlag;
    }

    public void setCalculatedFlag(String calculatedFlag) {
	this.calculatedFlag = calculatedFlag;
    }

    public String getAcaRequiredFlag() {
	return acaRequiredFlag;
    }

    public void setAcaRequiredFlag(String acaRequiredFlag) {
	this.acaRequiredFlag = acaRequiredFlag;
    }

    public String getAutoInvoiceFlag() {
	return autoInvoiceFlag;
    }

    public void setAutoInvoiceFlag(String autoInvoiceFlag) {
	this.autoInvoiceFlag = autoInvoiceFlag;
    }

    public String getAutoAssessFlag() {
	return autoAssessFlag;
    }

    public void setAutoAssessFlag(String autoAssessFlag) {
	this.autoAssessFlag = autoAssessFlag;
    }

    public Long getPriority() {
	return priority;
    }

    public void setPriority(Long priority) {
	this.priority = priority;
    }

    public Long getDisplayOrder() {
	return displayOrder;
    }

    public void setDisplayOrder(Long displayOrder) {
	this.displayOrder = displayOrder;
    }

    public Long getInvoiceId() {
	return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
	this.invoiceId = invoiceId;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates the result also changes
     * this model.
     */
    public Date getExpireDate() {
	return expireDate;
    }

    public void setExpireDate(Date expireDate) {
	this.expireDate = expireDate;
    }

    public Date getAuditDate() {
	return auditDate;
    }

    public void setAuditDate(Date auditDate) {
	this.auditDate = auditDate;
    }

    public Date getEffectDate() {
	return effectDate;
    }

    public void setEffectDate(Date effectDate) {
	this.effectDate = effectDate;
    }

    /**
     * Like the other date getters, this returns the stored reference, not a copy.
     */
    public Date getApplyDate() {
	return applyDate;
    }

    public void setApplyDate(Date applyDate) {
	this.applyDate = applyDate;
    }

    public Double getMaxFee() {
	return maxFee;
    }

    public void setMaxFee(Double maxFee) {
	this.maxFee = maxFee;
    }

    /**
     * Null when never set; no default minimum is applied here.
     */
    public Double getMinFee() {
	return minFee;
    }

    public void setMinFee(Double minFee) {
	this.minFee = minFee;
    }

    public Double getAllocatedFee1() {
	return allocatedFee1;
    }

    public void setAllocatedFee1(Double allocatedFee1) {
	this.allocatedFee1 = allocatedFee1;
    }

    public Double getAllocatedFee2() {
	return allocatedFee2;
    }

    public void setAllocatedFee2(Double allocatedFee2) {
	this.allocatedFee2 = allocatedFee2;
    }

    public Double getAllocatedFee3() {
	return allocatedFee3;
    }

    public void setAllocatedFee3(Double allocatedFee3) {
	this.allocatedFee3 = allocatedFee3;
    }

    /**
     * Each account code allocation pair reads and writes only its own field.
     */
    public Double getAccountCode1Allocation() {
	return accountCode1Allocation;
    }

    public void setAccountCode1Allocation(Double accountCode1Allocation) {
	this.accountCode1Allocation = accountCode1Allocation;
    }

    public Double getAccountCode2Allocation() {
	return accountCode2Allocation;
    }

    public void setAccountCode2Allocation(Double accountCode2Allocation) {
	this.accountCode2Allocation = accountCode2Allocation;
    }

    public Double getAccountCode3Allocation() {
	return accountCode3Allocation;
    }

    /**
     * Stores the given value without checking it against the other allocations or amount.
     */
    public void setAccountCode3Allocation(Double accountCode3Allocation) {
	this.accountCode3Allocation = accountCode3Allocation;
    }

}
