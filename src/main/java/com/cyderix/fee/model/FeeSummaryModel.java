/*
 * Holds one record's fee figures as a stored row, with the amounts kept as doubles and the last
 * payment date kept as text, each field mapped to its own column.
 */
package com.cyderix.fee.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * The fee summary of a record: total, paid and due amounts, and the last payment with its date as
 * display text (empty when there was none).
 */
@Table(name = "FeeSummaryModel")
public class FeeSummaryModel extends AMBaseModel {
    /**
     * When a reply leaves this out, a JSONHelper context entry named recordId fills it.
     */
    @Column(name = "RecordId")
    private String recordId;

    @Column(name = "Total")
    private double total;

    @Column(name = "Paid")
    private double paid;

    /**
     * Stored as given and never derived here from total minus paid.
     */
    @Column(name = "Due")
    private double due;

    /**
     * A double field defaults to 0, so it reads 0 until set.
     */
    @Column(name = "LastPayment")
    private double lastPayment;

    /**
     * Kept as text, so JSONHelper stores the reply's value through toString without date parsing.
     */
    @Column(name = "LastPaymentDate")
    private String lastPaymentDate;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public double getDue() {
        return due;
    }

    public void setDue(double due) {
        this.due = due;
    }

    public double getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(double lastPayment) {
        this.lastPayment = lastPayment;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }
}
