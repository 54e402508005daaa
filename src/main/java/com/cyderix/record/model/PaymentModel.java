/*
 * Keeps one payment of a record as a row of the local database, with amounts as boxed Doubles and
 * the time as a Date, all read and written through plain accessors.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.Date;

/**
 * A payment of a record (/v4/records/{recordId}/payments), kept by RecordId_id: amount, the part
 * not allocated, date and status ("Paid", "Refund", ...).
 */
@Table(name = "PaymentModel")
public class PaymentModel extends AMBaseModel {
    @Column(name = "RecordId_id")
    private String recordId_id;

    /**
     * A Double rather than a double, so null means no amount was given, which is distinct from
     * 0.0. Unboxing a null value into a double throws.
     */
    @Column(name = "Amount")
    private Double amount;

    /**
     * The setter stores any value. This class enforces no bound against Amount.
     */
    @Column(name = "AmountNotAllocated")
    private Double amountNotAllocated;

    /**
     * The setter keeps the caller's Date instance, so changing that Date afterwards changes this
     * payment too.
     */
    @Column(name = "PaymentDate")
    private Date paymentDate;

    @Column(name = "PaymentStatus")
    private String paymentStatus;

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getAmountNotAllocated() {
        return amountNotAllocated;
    }

    public void setAmountNotAllocated(Double amountNotAllocated) {
        this.amountNotAllocated = amountNotAllocated;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
