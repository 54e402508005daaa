/*
 * Holds a workflow summary row, bound by @Table and @Column names to the WorkflowSummaryModel
 * table, with plain accessors that only read and assign fields.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "WorkflowSummaryModel")
public class WorkflowSummaryModel extends AMBaseModel implements Serializable {

    @Column(name = "CurrentTask")
    private String currentTask;
    /**
     * The day counts are boxed Integers, so null means unset, and unboxing a null into an int
     * throws NullPointerException. No rule here keeps currentSpendDays at or below totalSpendDays.
     */
    @Column(name = "TotalSpendDays")
    private Integer totalSpendDays;
    @Column(name = "CurrentSpendDays")
    private Integer currentSpendDays;
    @Column(name = "LastComplete")
    private String lastComplete;

    /**
     * RecordId is plain text with no foreign-key actions, unlike the model references in the
     * request classes, so no cascade action is declared for it.
     */
    @Column(name = "RecordId")
    private String recordId;

    public String getCurrentTask() {
        return currentTask;
    }

    public void setCurrentTask(String currentTask) {
        this.currentTask = currentTask;
    }

    public Integer getTotalSpendDays() {
        return totalSpendDays;
    }

    public void setTotalSpendDays(Integer totalSpendDays) {
        this.totalSpendDays = totalSpendDays;
    }

    public Integer getCurrentSpendDays() {
        return currentSpendDays;
    }

    public void setCurrentSpendDays(Integer currentSpendDays) {
        this.currentSpendDays = currentSpendDays;
    }

    public String getLastComplete() {
        return lastComplete;
    }

    public void setLastComplete(String lastComplete) {
        this.lastComplete = lastComplete;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
