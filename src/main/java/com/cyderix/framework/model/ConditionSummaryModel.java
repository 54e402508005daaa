/*
 * Carries per-record condition counts (require, notice, hold and lock) together with the record id
 * they belong to, each mapped to a column of the ConditionSummaryModel table. The accessors just
 * store and return the fields.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "ConditionSummaryModel")
public class ConditionSummaryModel extends AMBaseModel implements Serializable {

    @Column(name = "RecordId")
    private String recordId;
    /**
     * Counts are Integer, so an unfilled count is null rather than 0. Code such as getHoldCount()
     * + getLockCount() throws NullPointerException unless both were set, and no range such as
     * non-negative is enforced.
     */
    @Column(name = "RequireCount")
    private Integer requireCount;
    @Column(name = "NoticeCount")
    private Integer noticeCount;
    @Column(name = "HoldCount")
    private Integer holdCount;
    @Column(name = "LockCount")
    private Integer lockCount;

    public Integer getRequireCount() {
        return requireCount;
    }

    public void setRequireCount(Integer requireCount) {
        this.requireCount = requireCount;
    }

    public Integer getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(Integer noticeCount) {
        this.noticeCount = noticeCount;
    }

    public Integer getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(Integer holdCount) {
        this.holdCount = holdCount;
    }

    public Integer getLockCount() {
        return lockCount;
    }

    public void setLockCount(Integer lockCount) {
        this.lockCount = lockCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

}
