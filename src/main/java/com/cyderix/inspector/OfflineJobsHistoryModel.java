/*
 * Records one inspection of an offline download run as a row of the local table. The row names the
 * inspection and what to show for it (type, address, description), the folder its attachments are
 * written to, a creation date, a download status, and five flags that choose which parts of the
 * inspection the run fetches. Each accessor only reads or writes its field. No method here moves
 * the status or checks the flags, so the code that runs the download must keep them current.
 */
package com.cyderix.inspector;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.Date;

/**
 * One inspection of an offline download run: what was asked for, where its attachments go, and its
 * download status (0 in progress, 1 done, 2 failed).
 */
@Table(name = "OfflineJobsHistoryModel")
public class OfflineJobsHistoryModel extends AMBaseModel {
    @Column(name = "InspectionId")
    private String inspectionId;

    @Column(name = "InspectionType")
    private String inspectionType;

    @Column(name = "Address")
    private String address;

    @Column(name = "Description")
    private String description;

    /**
     * A primitive int, so a model whose status is never set reads 0, which counts as in progress.
     * Values other than 0, 1 and 2 are not rejected here.
     */
    @Column(name = "DownloadStatus")
    private int downloadStatus;

    /**
     * The setter stores the caller's Date reference, so changing that Date afterwards also changes
     * this field.
     */
    @Column(name = "CreatedDate")
    private Date createdDate;

    @Column(name = "AttachmentPath")
    private String attachmentPath;

    /**
     * The five need-download flags are Boolean objects, so each has three states: true, false, and
     * null when never set. Unboxing a null one into a boolean throws NullPointerException, so
     * callers must test for null first.
     */
    @Column(name = "NeedDownloadAttachments")
    private Boolean needDownloadAttachments;

    @Column(name = "NeedDownloadChecklistAttachments")
    private Boolean needDownloadChecklistAttachments;

    @Column(name = "NeedDownloadRecordASIT")
    private Boolean needDownloadRecordASIT;

    @Column(name = "NeedDownloadChecklistASIT")
    private Boolean needDownloadChecklistASIT;

    @Column(name = "NeedDownloadRecordDetail")
    private Boolean needDownloadRecordDetail;

    public String getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public void setInspectionType(String inspectionType) {
        this.inspectionType = inspectionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    /**
     * Returns null, not false, for a row whose flag was never set.
     */
    public Boolean getNeedDownloadAttachments() {
        return needDownloadAttachments;
    }

    public void setNeedDownloadAttachments(Boolean needDownloadAttachments) {
        this.needDownloadAttachments = needDownloadAttachments;
    }

    public Boolean getNeedDownloadChecklistAttachments() {
        return needDownloadChecklistAttachments;
    }

    public void setNeedDownloadChecklistAttachments(Boolean needDownloadChecklistAttachments) {
        this.needDownloadChecklistAttachments = needDownloadChecklistAttachments;
    }

    public Boolean getNeedDownloadRecordASIT() {
        return needDownloadRecordASIT;
    }

    public void setNeedDownloadRecordASIT(Boolean needDownloadRecordASIT) {
        this.needDownloadRecordASIT = needDownloadRecordASIT;
    }

    public Boolean getNeedDownloadChecklistASIT() {
        return needDownloadChecklistASIT;
    }

    public void setNeedDownloadChecklistASIT(Boolean needDownloadChecklistASIT) {
        this.needDownloadChecklistASIT = needDownloadChecklistASIT;
    }

    public Boolean getNeedDownloadRecordDetail() {
        return needDownloadRecordDetail;
    }

    public void setNeedDownloadRecordDetail(Boolean needDownloadRecordDetail) {
        this.needDownloadRecordDetail = needDownloadRecordDetail;
    }
}
