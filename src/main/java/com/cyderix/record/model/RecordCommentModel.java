/*
 * Keeps one comment of a record as a row of the local database: its text, type and creation time,
 * read and written through plain accessors.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A comment of a record (/v4/records/{recordId}/comments), kept by RecordId_id. A comment made on
 * the device has no id until it is sent.
 */
@Table(name = "RecordCommentModel")
public class RecordCommentModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    @Column(name = "RecordId_id")
    private String recordId_id;

    /**
     * Text and type are stored in columns named Mtext and Mtype, not Text and Type, so raw SQL
     * over this table must use those names.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Mtype")
    private String type;

    /**
     * Creation time is kept as text in the form it was set, not as a Date, so ordering by this
     * column compares strings.
     */
    @Column(name = "CreatedDate")
    private String createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
