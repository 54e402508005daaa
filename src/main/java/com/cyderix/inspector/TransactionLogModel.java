/*
 * Keeps one transaction log entry as a row of the local table: the entry type, the document id it
 * concerns, a description and two dates. Each accessor only reads or writes its field, and fields
 * left unset stay null.
 */
package com.cyderix.inspector;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.Date;

/**
 * One entry of the transaction log: an inspection submitted or updated from the queue, with its
 * document id, type, description and dates.
 */
@Table(name = "TransactionLogModel")
public class TransactionLogModel extends AMBaseModel {
    /**
     * Column Mtype holds type, so where clauses use that name.
     */
    @Column(name = "Mtype")
    private String type;

    @Column(name = "DocId")
    private String docId;

    @Column(name = "Description")
    private String description;

    @Column(name = "SubmittedDate")
    private Date submittedDate;

    /**
     * Independent of submittedDate: nothing here ties one date to the other or checks their order.
     */
    @Column(name = "createdDate")
    private Date createdDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(Date submittedDate) {
        this.submittedDate = submittedDate;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
