/*
 * Prepares the offline copy of inspections by gathering the searched inspections plus the list
 * from JobListUtils. For each one it downloads checklists and, depending on four flags,
 * attachments, record details and record ASI/ASIT, then saves one OfflineJobsHistoryModel row
 * holding the outcome. The flags and the attachment folder are set through the setters before
 * download runs. A failure on one inspection is stored in its history row and the loop moves on;
 * only failures outside the per-inspection work fail the whole task. Record locations and time
 * accounting types are fetched once at the end for the collected IDs.
 */
package com.cyderix.inspector.offline;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.strategy.InspectionStrategy;
import com.cyderix.inspector.utils.JobListUtils;
import com.cyderix.sqlite.framework.query.Delete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class InspectionsTask extends AMOfflineTask {
    /**
     * Target folder passed to the document download and stored on each history row.
     */
    private String attachmentFolder;

    public String getAttachmentFolder() {
        return attachmentFolder;
    }

    public void setAttachmentFolder(String attachmentFolder) {
        this.attachmentFolder = attachmentFolder;
    }

    /**
     * Option flags read during download; all start false, so with no setter calls only checklists
     * and result statuses are fetched.
     */
    private Boolean downloadAttachments = false;
    private Boolean downloadRecordDetail = false;
    private Boolean downloadRecordASIT = false;
    private Boolean downloadChecklistASIT = false;

    public Boolean getDownloadAttachments() {
        return downloadAttachments;
    }

    public void setDownloadAttachments(Boolean downloadAttachments) {
        this.downloadAttachments = downloadAttachments;
    }

    public Boolean getDownloadRecordDetail() {
        return downloadRecordDetail;
    }

    public void setDownloadRecordDetail(Boolean downloadRecordDetail) {
        this.downloadRecordDetail = downloadRecordDetail;
    }

    public Boolean getDownloadRecordASIT() {
        return downloadRecordASIT;
    }

    public void setDownloadRecordASIT(Boolean downloadRecordASIT) {
        this.downloadRecordASIT = downloadRecordASIT;
    }

    public Boolean getDownloadChecklistASIT() {
        return downloadChecklistASIT;
    }

    public void setDownloadChecklistASIT(Boolean downloadChecklistASIT) {
        this.downloadChecklistASIT = downloadChecklistASIT;
    }

    /**
     * A fresh model is created for each qualifying inspection and saved in that inspection's
     * finally block.
     */
    private OfflineJobsHistoryModel history;

    private InspectionAction inspectionAction = new InspectionAction();
    private Context mContext;

    public InspectionsTask(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public String getTaskId() {
        return "Inspection";
    }

    @Override
    protected void download() {
        AMDataIncrementalResponse<InspectionModel> data = null;
        String strInspId;
        List<InspectionModel> inspections = new ArrayList<InspectionModel>();
        String strRecordId;
        String strRecordTypeId;
        int branch = 0;
        initLog();
        try {
            // Clears all earlier history rows first, so the table only describes this run.
            new Delete().from(OfflineJobsHistoryModel.class).execute();

            AMStrategy inspStrategy = new InspectionStrategy(AMStrategy.AMAccessStrategy.HttpDB);
            inspStrategy.setDurableCondition(Constant.LOAD_DAILY_CONDITIONS);
            // Starts with a page of 20 and loads further pages of 20 until none remain, so the
            // result holds every matching inspection.
            data = inspectionAction.searchInspections(inspStrategy, DataHelper.getInspectonSearchConditions(), 0, 20);
            while (data.hasMoreItems()) {
                data.loadMoreItems(20);
            }

            if (data.getResult() == null) {
                throw new NullPointerException();
            }

            //get Inspections which belong in the dates which were defined
            inspections.addAll(data.getResult());
            // The inspections from getOutsideDailyInspections(true) are appended after the search
            // results, and total counts both lists.
            inspections.addAll(JobListUtils.getOutsideDailyInspections(true));
            int total = inspections.size();

            updateLog(branch, total);

            // IDs are collected across all inspections so that record details are fetched once per
            // record and the follow-up downloads after the loop run once per ID set.
            HashSet<String> recordIds = new HashSet<String>();
            HashSet<String> recordTypeIds = new HashSet<String>();

            for (InspectionModel insp : inspections) {
                strInspId = String.valueOf(insp.getId());
                strRecordId = String.valueOf(insp.getRecordId_id());
                strRecordTypeId = String.valueOf(insp.getRecordType_id());

                if (!TextUtils.isEmpty(strInspId) && !TextUtils.isEmpty(strRecordId)) {
                    history = new OfflineJobsHistoryModel();
                    history.setAddress(OfflineCommons.getAddressDisplay(mContext, insp.getAddress()));
                    history.setInspectionId(strInspId);
                    history.setInspectionType(insp.getType() != null ? insp.getType().getValue() : null);

                    try {
                        // In preview mode the downloads are replaced by a one-second pause, and
                        // the row is still marked with status 1.
                        if (!InspectorApp.mEnabledPreview) {
                            if (this.downloadAttachments) {
                                AMStrategy strategy = new DownloadDocumentStrategy(strRecordId, strInspId);

                                strategy.setStrict(true);
                                strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.HttpDB);
                                OfflineCommons.downloadInspectionDocuments(strategy, this.attachmentFolder, strInspId);
                            }

                            // Checklists are fetched for every inspection, and downloadAttachments
                            // is passed along, which matches the checklist-attachment flag set on
                            // the history row.
                            OfflineCommons.downloadInspectionChecklists(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
                                    strRecordId,
                                    strInspId,
                                    this.downloadChecklistASIT,
                                    this.downloadAttachments);

                            if (this.downloadRecordDetail) {
                                // A record shared by several inspections has its detail and
                                // ASI/ASIT fetched only for the first one reached, since the ID is
                                // added to recordIds after the try.
                                if (!recordIds.contains(strRecordId)) {
                                    OfflineCommons.downloadRecordDetail(new AMStrategy(
                                                    AMStrategy.AMAccessStrategy.HttpDB),
                                            strRecordId, strInspId);

                                    if (this.downloadRecordASIT) {
                                        OfflineCommons.downloadRecordASI_ASIT(new AMStrategy(
                                                        AMStrategy.AMAccessStrategy.HttpDB),
                                                strRecordId);
                                    }
                                }
                            }

                            // Result statuses are only looked up when the inspection has a type.
                            if (insp.getType() != null) {
                                OfflineCommons.getResultStatus(insp);
                            }
                        } else {
                            Thread.sleep(1000);
                        }

                        // 1 marks a successful download on the row; the catch writes 2 with the
                        // exception message instead.
                        history.setDownloadStatus(1);
                        history.setDescription("");

                    } catch (Exception ex) {
                        AMLogger.getLogger().error(ex);
                        history.setDownloadStatus(2);
                        history.setDescription(ex.getMessage());
                    } finally {
                        // Runs whether or not the inspection failed, so each qualifying inspection
                        // gets exactly one saved row with the options in effect and a creation
                        // time.
                        history.setNeedDownloadAttachments(this.downloadAttachments);
                        history.setNeedDownloadChecklistAttachments(this.downloadAttachments);
                        history.setNeedDownloadRecordASIT(this.downloadRecordASIT);
                        history.setNeedDownloadChecklistASIT(this.downloadChecklistASIT);
                        history.setNeedDownloadRecordDetail(this.downloadRecordDetail);
                        history.setAttachmentPath(attachmentFolder);
                        history.setCreatedDate(new Date());

                        history.save();
                    }

                    recordIds.add(strRecordId);
                    if (!TextUtils.isEmpty(strRecordTypeId)) {
                        recordTypeIds.add(strRecordTypeId);
                    }
                }

                // Counts every inspection, including ones skipped for empty IDs, so progress ends
                // at total.
                branch++;
                updateLog(branch, total);
            }

            // Locations are downloaded in one call for all collected record IDs, and only when
            // record details were requested.
            if (!recordIds.isEmpty() && this.downloadRecordDetail) {
                OfflineCommons.downloadRecordLocations(new ArrayList<String>(recordIds));
            }

            // Time accounting types are fetched once for the distinct record type IDs, whatever
            // the flags.
            if (!recordTypeIds.isEmpty()) {
                OfflineCommons.downloadTimeAccountingType(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
                        recordTypeIds);
            }

            updateLog(1);
        } catch (Exception e) {
            AMLogger.getLogger().error(e);
            updateLog(2);
        }
    }
}
