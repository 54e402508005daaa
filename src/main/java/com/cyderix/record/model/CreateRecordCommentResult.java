/*
 * Carries success and failure counts plus the matching ID lists, with each field mapped to a named
 * table column through the annotations. All four fields are object types, so each reads as null
 * until set, and nothing ties a count to the size of its list.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * CreateRecordCommentResult Model
 */

@Table(name = "CreateRecordCommentResult")
public class CreateRecordCommentResult extends AMBaseModel implements Serializable {

    @Column(name = "FailedCount")
    private Long failedCount;

    @Column(name = "SuccessCount")
    private Long successCount;

    /**
     * Only the two ID-list columns carry cascade options for update and delete; the count columns
     * declare none.
     */
    @Column(name = "FailedIDs", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<String> failedIDs;

    @Column(name = "SuccessIDs", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<String> successIDs;

    public CreateRecordCommentResult() {
    }

    /**
     * get failedCount
     *
     * @return failedCount
     */
    public Long getFailedCount() {
        return failedCount;
    }

    /**
     * set failedCount
     *
     * @param failedCount failedCount
     */
    public void setFailedCount(Long failedCount) {
        this.failedCount = failedCount;
    }

    /**
     * get successCount
     *
     * @return successCount
     */
    public Long getSuccessCount() {
        return successCount;
    }

    /**
     * set successCount
     *
     * @param successCount successCount
     */
    public void setSuccessCount(Long successCount) {
        this.successCount = successCount;
    }

    /**
     * get failedIDs
     *
     * @return failedIDs
     */
    public List<String> getFailedIDs() {
        return failedIDs;
    }

    /**
     * set failedIDs
     *
     * @param failedIDs failedIDs
     */
    public void setFailedIDs(List<String> failedIDs) {
        // Keeps the caller's list itself, so later changes to that list show through getFailedIDs.
        this.failedIDs = failedIDs;
    }

    /**
     * get successIDs
     *
     * @return successIDs
     */
    public List<String> getSuccessIDs() {
        return successIDs;
    }

    /**
     * set successIDs
     *
     * @param successIDs successIDs
     */
    public void setSuccessIDs(List<String> successIDs) {
        // Same as setFailedIDs: the reference is stored, not copied.
        this.successIDs = successIDs;
    }
}
