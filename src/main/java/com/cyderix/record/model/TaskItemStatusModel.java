/*
 * Keeps one status value a workflow task can take, as a row of the local database tied to both a
 * record id and a task id.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A status a workflow task can be given (/v4/records/{recordId}/workflowTasks/{id}/statuses), kept
 * by record and task id.
 */
@Table(name = "TaskItemStatusModel")
public class TaskItemStatusModel extends AMBaseModel {
    /**
     * Record id and task id are two independent columns. The setters do not check that they belong
     * together.
     */
    @Column(name = "RecordId")
    private String recordId;

    @Column(name = "TaskId")
    private String taskId;

    @Column(name = "Value")
    private String value;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
