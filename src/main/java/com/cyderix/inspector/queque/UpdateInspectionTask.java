/*
 * Pushes one locally edited inspection, and the record it belongs to, to the server, then marks
 * the local rows as submitted. setInspectionId must run before process, because it loads the
 * inspection row that process needs and from which recordId is taken. process saves a
 * TransactionLogModel marked Submitting. In preview mode it marks everything Successful without
 * calling the server. Otherwise it deletes and uploads documents, then submits the record,
 * contacts, custom fields, inspection result, comments, checklist items and time entries; a thrown
 * error marks both rows Failed and is rethrown. Document upload results arrive through delegate
 * callbacks, and errors there are only logged.
 */
package com.cyderix.inspector.queque;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.action.RecordDocumentAction;
import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.model.UploadInfoModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.EntityType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTask;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.AMError;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.UpdateRecordRequest;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.action.TimeAccountingAction;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds per-run state: the inspection id and row set by setInspectionId, the record id and
 * transaction log filled in by process, and the server actions and HTTP strategy shared by the
 * helpers.
 */
public class UpdateInspectionTask extends AMQueueTask {

    /**
     * A new log row is created on every process call, and its status is kept in step with the
     * inspection's status.
     */
    private TransactionLogModel transaction;
    /**
     * Stored even when no inspection row matches it, so a non-null id does not mean that
     * inspection is non-null.
     */
    private String inspectionId;
    /**
     * Null until process copies it from the inspection. Every document reference id and record
     * query built below depends on it, so helpers must not run before that.
     */
    private String recordId;
    private InspectionModel inspection;
    /**
     * Used by most server calls here. createInspectionTimeAccounting builds its own Http strategy,
     * and the contact refresh in createRecordContacts uses HttpDB instead.
     */
    private AMStrategy updateStrategy = new AMStrategy(AMStrategy.AMAccessStrategy.Http);
    private InspectionAction inspectionAction = new InspectionAction();
    private RecordAction recordAction = new RecordAction();

    public String getInspectionId() {
        return inspectionId;
    }

    /**
     * Queries the local table at once. If no row has this Id, inspection is left null and a later
     * process call throws NullPointerException before doing any work.
     */
    public void setInspectionId(String inspId) {
        inspectionId = inspId;
        inspection = new Select().from(InspectionModel.class)
                .where("Id=?", inspId).executeSingle();
    }

    @Override
    public void process() throws Throwable {
        // Fails fast before a transaction row is written, so a missing inspection leaves no log
        // entry.
        if (inspection == null) {
            throw new NullPointerException();
        }
        // Must come before any helper runs, since they all build their queries from recordId.
        recordId = inspection.getRecordId_id();
        // Set before any save, so both the preview path and the normal path persist the inspection
        // with the Update action type.
        this.inspection.setActionType(ActionType.Update);

        // The log row is saved as Submitting before any server work starts, so a row exists even
        // if the process dies partway through.
        transaction = new TransactionLogModel();
        transaction.setType("Inspection");
        transaction.setDocId(String.valueOf(this.inspection.getId()));
        transaction.setSubmittedDate(new Date());
        transaction.setCreatedDate(new Date());
        transaction.setEntityStatus(AMEntityStatus.Submitting);
        transaction.save();

        // Preview mode makes no server calls. Both rows are saved as Successful right away, and
        // the current status is copied into the old status, as on the normal success path.
        if (InspectorApp.mEnabledPreview) {
            this.inspection.setEntityStatus(AMEntityStatus.Successful);
            this.inspection.setOldStatus(this.inspection.getStatus_value());
            this.inspection.save();

            transaction.setEntityStatus(AMEntityStatus.Successful);
            transaction.save();
        } else {
            // Steps run in this order: inspection deletions, inspection uploads, record deletions,
            // record uploads, then submitData. The first exception skips all remaining steps.
            try {
                deleteInspectionDocuments();
                uploadInspectionDocuments();
                deleteRecordDocuments();
                uploadRecordDocuments();
                submitData();

                // Reached only after every step has returned without throwing. Upload callback
                // errors never get here, because they are logged inside the delegates.
                this.inspection.setEntityStatus(AMEntityStatus.Successful);
                this.inspection.setOldStatus(this.inspection.getStatus_value());

                //Mark the result comment as submitted
                ActivityUtils.updateResultCommentStatus(inspection.getId());
                // The status is changed in memory only; the finally block saves it.
                transaction.setEntityStatus(AMEntityStatus.Successful);

            } catch (Throwable ex) {
                // On failure the old status is left as it was, and the exception message becomes
                // the transaction description. The exception is rethrown so the queue sees the
                // task fail.
                this.inspection.setEntityStatus(AMEntityStatus.Failed);
                transaction.setDescription(ex.getMessage());
                transaction.setEntityStatus(AMEntityStatus.Failed);
                throw ex;

            } finally {
                // Runs on both success and failure, so the Successful or Failed status is stored
                // even when the exception propagates.
                this.inspection.save();
                transaction.save();
            }
        }

    }

    // Inspection documents: upload
    private void uploadInspectionDocuments() throws Exception {
        // The reference is an exact match on the record and the inspection. For example, recordId
        // "R1" and inspectionId "42" give ReferenceId "|R1|42|" and EntityType
        // "|Record|Inspection|". Only rows still marked NewCreated are picked up.
        String docRefId = String.format("|%1$s|%2$s|", this.recordId,
                this.inspectionId);
        String docRefType = String.format("|%1$s|%2$s|",
                "Record", "Inspection");
        List<DocumentModel> newInspDocuments = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId = ? and EntityType = ? and EntityStatus = ?",
                        docRefId, docRefType, AMEntityStatus.NewCreated)
                .execute();
        if (!newInspDocuments.isEmpty()) {
            this.uploadDocuments("Inspection", inspectionId,
                    newInspDocuments);
        }
    }

    // Record documents: upload
    private void uploadRecordDocuments() throws Exception {
        // Same shape as the inspection query, but with the record alone. For example, "R1" gives
        // "|R1|" with type "|Record|", so documents attached deeper under an inspection do not
        // match.
        String docRefId = String.format("|%1$s|", this.recordId);
        String docRefType = String.format("|%1$s|",
                "Record");
        List<DocumentModel> newRecordDocuments = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId = ? and EntityType = ? and EntityStatus = ?",
                        docRefId, docRefType, AMEntityStatus.NewCreated)
                .execute();
        if (!newRecordDocuments.isEmpty()) {
            this.uploadDocuments("Record", recordId,
                    newRecordDocuments);
        }
    }

    /**
     * Each call goes to the server in turn and throws on failure, so a failure part way through
     * leaves the earlier steps already applied on the server. Contacts are processed in the order
     * deletes, updates, creates.
     */
    private void submitData() throws Exception {
        updateRecord();
        //Record Contacts
        deleteRecordContacts();
        updateRecordContacts();
        createRecordContacts();
        //Record ASI/ASIT
        updateRecordASI();
        updateRecordASIT();

        updateInspection();

        // Every comment of this inspection is flagged, whatever its status, once updateInspection
        // has returned. Each one is saved separately.
        List<InspectionCommentModel> inspComments = new Select().from(InspectionCommentModel.class).where("InspectionId =?", inspectionId).execute();
        for(int i = 0;i < inspComments.size();i++){
            InspectionCommentModel inspcom=inspComments.get(i);
            inspcom.setIsFromAA(true);
            inspcom.save();
        }

        updateChecklistItems();
        createInspectionTimeAccounting();
    }

    private void createInspectionTimeAccounting() throws Exception {
        // IFNULL(Id, 0) = 0 selects entries that have no server id yet, that is, entries never
        // created on the server.
        List<TimeAccountingModel> timeAccountings = new Select()
                .from(TimeAccountingModel.class)
                .where("EntityId = ? AND IFNULL(Id, 0) = 0", inspectionId)
                .execute();
        if (timeAccountings.size() > 0) {
            TimeAccountingAction timeAccountingAction = new TimeAccountingAction();
            AMDataIncrementalResponse<UpdateItemResult> updateTaRs = timeAccountingAction.createInspectionTimeAccounting(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                    inspectionId, timeAccountings);
            List<UpdateItemResult> updateResults = updateTaRs.getResult();
            int errCount = 0;
            // Results are matched to entries by position. If the result list is null or its size
            // differs from the number of entries, nothing is updated and errCount stays 0, so no
            // exception is raised.
            if (updateResults != null
                    && updateResults.size() == timeAccountings.size()) {

                for (int i = 0; i < updateResults.size(); i++) {
                    UpdateItemResult result = updateResults.get(i);
                    TimeAccountingModel ta = timeAccountings.get(i);
                    if (TextUtils.isEmpty(result.getId())) {
                        errCount++;
                    } else {
                        // The server id is parsed as an int. A non-numeric id throws
                        // NumberFormatException, which fails the whole task.
                        ta.setId(Integer.parseInt(result.getId()));
                        ta.save();
                    }
                }
            }
            // For example, 3 entries and results with ids "5", "", "7" save two ids and then throw
            // "There are 1 inspection times failed to create."
            if (errCount > 0) {
                throw new Exception("There are " + errCount
                        + " inspection times failed to create.");
            }
        }
    }

    private void updateInspection() throws Exception {
        // Sends the in-memory inspection. Only the start, end and total times are copied back from
        // the response, and a null result changes nothing. The inspection is saved later, in the
        // finally block of process.
        AMDataResponse<InspectionModel> resultInspection = this.inspectionAction
                .resultInspection(this.updateStrategy, inspectionId, inspection);
        if (resultInspection.getResult() != null) {
            InspectionModel inspectionResult = resultInspection.getResult();
            this.inspection.setStartTime(inspectionResult.getStartTime());
            this.inspection.setEndTime(inspectionResult.getEndTime());
            this.inspection.setTotalTime(inspectionResult.getTotalTime());
        }
    }

    // Inspection or record documents: upload
    private void uploadDocuments(final String entityType, String entityId,
                                 final List<DocumentModel> documents) throws Exception {
        // getUploadInfos is called one document at a time and returns at most one info for it. So
        // sent and uploadInfos grow together, and sent[i] is the document behind uploadInfos[i].
        // updateUploadStatus relies on that pairing. Documents whose file is missing are left out
        // of both lists.
        if (documents != null && documents.size() > 0) {
            final List<DocumentModel> sent = new ArrayList<>();
            List<UploadInfoModel> uploadInfos = new ArrayList<>();
            for (DocumentModel document : documents) {
                List<UploadInfoModel> infos = this
                        .getUploadInfos(Collections.singletonList(document));
                if (!infos.isEmpty()) {
                    sent.add(document);
                    uploadInfos.addAll(infos);
                }
            }
            // Compared without regard to case. Any value other than "Inspection" goes to the
            // record document route.
            if (entityType
                    .equalsIgnoreCase("Inspection")) {
                InspDocumentAction inspDocAction = new InspDocumentAction();
                inspDocAction
                        .uploadInspectionDocument(
                                entityId,
                                null,
                                null,
                                null,
                                null,
                                uploadInfos,
                                new AMDocumentLoader.AMUploadDelegate() {
                                    @Override
                                    public void onSuccess(
                                            List<UpdateItemResult> updateItemResults) {
                                        // Writes the server ids back by position. A count mismatch
                                        // or failed item is thrown inside updateUploadStatus but
                                        // caught and logged here, so it never reaches process.
                                        try {
                                            updateUploadStatus(
                                                    entityType,
                                                    sent,
                                                    updateItemResults);
                                        } catch (Exception e) {
                                            AMLogger.logError(e.toString());
                                        }
                                    }

                                    @Override
                                    public void onFailure(AMError error) {
                                        // Only logged. This code leaves the status of the sent
                                        // documents unchanged.
                                        AMLogger.logError(error.toString());
                                    }
                                });
            } else {
                RecordDocumentAction recDocAction = new RecordDocumentAction();
                recDocAction.uploadDocumentForRecordAsync(entityId, null, null, null, null, uploadInfos,
                        new AMDocumentLoader.AMUploadDelegate() {
                            @Override
                            public void onSuccess(List<UpdateItemResult> updateItemResults) {
                                try {
                                    updateUploadStatus(entityType, sent, updateItemResults);
                                } catch (Exception e) {
                                    AMLogger.logError(e.toString());
                                }
                            }

                            @Override
                            public void onFailure(AMError error) {
                                AMLogger.logError(error.toString());
                            }
                        });
            }
        }
    }

    // Record documents: delete
    private void deleteRecordDocuments() throws Exception {
        // Same exact-match reference as uploadRecordDocuments, but only for rows marked Deleted.
        String docRefId = String.format("|%1$s|", this.recordId);
        String docRefType = String.format("|%1$s|",
                "Record");
        List<DocumentModel> deletedRecordDocuments = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId = ? and EntityType = ? and EntityStatus = ?",
                        docRefId, docRefType, AMEntityStatus.Deleted)
                .execute();
        if (!deletedRecordDocuments.isEmpty()) {
            this.deleteDocuments(deletedRecordDocuments);
        }
    }

    private void deleteInspectionDocuments() throws Exception {
        // Matched with LIKE and a trailing "%", so rows under this inspection's checklist items
        // are deleted too. For example, "|R1|42|%" also matches "|R1|42|7|9|".
        String docRefId = String.format("|%1$s|%2$s|", this.recordId,
                this.inspectionId);
        String docRefType = String.format("|%1$s|%2$s|",
                "Record", "Inspection");
        List<DocumentModel> deletedInspDocuments = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId like ? and EntityType like ? and EntityStatus = ?",
                        docRefId + "%", docRefType + "%",
                        AMEntityStatus.Deleted).execute();
        if (!deletedInspDocuments.isEmpty()) {
            this.deleteDocuments(deletedInspDocuments);
        }
    }

    /**
     * Null or empty input returns without any server call.
     */
    private void deleteDocuments(List<DocumentModel> documents) throws Exception {
        if (documents == null || documents.isEmpty()) {
            return;
        }
        String documentIds = "";
        for (DocumentModel document : documents) {
            // Each id is prefixed with a comma, so ids 5 and 6 build the string ",5,6".
            documentIds = documentIds + "," + document.getId().toString();
        }
        this.recordAction
                .deleteDocumentsById(this.updateStrategy, null, documentIds, null, null);
    }

    /**
     * Documents with an empty source path, or whose path is not an existing regular file, are
     * skipped without error. The returned list can therefore be shorter than the input.
     */
    private List<UploadInfoModel> getUploadInfos(List<DocumentModel> documents)
            throws Exception {
        List<UploadInfoModel> uploadInfos = new ArrayList<>();
        SharedPreferences pref = UserPreferences
                .getSharedPreferences(InspectorApp.mContext);
        for (DocumentModel document : documents) {
            if (Utils.isNotEmpty(document.getSourceFilePath())) {
                File file = new File(document.getSourceFilePath());
                if (file.exists() && file.isFile()) {
                    UploadInfoModel uploadInfo = new UploadInfoModel();
                    // The path returned by transformUploadImage is what gets uploaded. The MIME
                    // type is still taken from the original file.
                    String filePath = UIUtils.transformUploadImage(
                            InspectorApp.mContext, file, pref);
                    uploadInfo.setFileName(filePath);
                    uploadInfo.setType(AMUtils.getMimeType(file));
                    uploadInfo.setDescription(document.getDescription());
                    uploadInfos.add(uploadInfo);
                }
            }
        }
        return uploadInfos;
    }

    /**
     * Documents are paired with results by index. If there are fewer results than documents,
     * nothing is updated and no error is raised. Each non-empty result id replaces the local id,
     * parsed as a long, and the document is saved as Successful.
     */
    private void updateUploadStatus(String entityType,
                                    List<DocumentModel> documents,
                                    List<UpdateItemResult> result) throws Exception {
        int errCount = 0;
        if (documents.size() <= result.size()) {
            for (int index = 0; index < documents.size(); index++) {
                DocumentModel doc = documents.get(index);
                UpdateItemResult updateResult = result.get(index);
                if (!TextUtils.isEmpty(updateResult.getId())) {
                    doc.setId(Long.parseLong(updateResult.getId()));
                    doc.setEntityStatus(AMEntityStatus.Successful);
                    doc.save();
                } else {
                    errCount++;
                }
            }
        }
        // For example, 3 Inspection documents with result ids "11", "", "13" update the first and
        // third, then throw "There are 1 Inspection documents failed to upload."
        if (errCount > 0) {
            throw new Exception("There are " + errCount + " " + entityType
                    + " documents failed to upload.");
        }
    }

    // Checklist: update
    private void updateChecklistItems() throws Exception {
        // Works in two passes. The first sends each checklist's items in bulk. The second uploads
        // documents and custom fields for every item. Checklists with a null id are skipped only
        // in the first pass.
        List<GGuideSheetModel> guideSheets = new Select()
                .from(GGuideSheetModel.class)
                .where("InspectionId=? ", this.inspectionId).execute();
        if (!guideSheets.isEmpty()) {
            for (GGuideSheetModel guidesheet : guideSheets) {
                if (guidesheet.getId() == null) {
                    continue;
                }
                String guidesheetId = guidesheet.getId().toString();
                InspectionAction checkListAction = new InspectionAction();
                List<GGuideSheetItemModel> guidesheetItems = new Select()
                        .from(GGuideSheetItemModel.class)
                        .where("inspectionId=? and CheckListId=?", inspectionId, guidesheetId)
                        .execute();

                // A checklist with no local items makes no server call.
                if(guidesheetItems != null && guidesheetItems.size() > 0) {
                    checkListAction.updateInspectionChecklistItems(this.updateStrategy,
                            inspectionId, guidesheet.getId(), guidesheetItems);
                }
            }

            for (GGuideSheetModel guideSheet : guideSheets) {
                List<GGuideSheetItemModel> guideSheetItems = new Select()
                        .from(GGuideSheetItemModel.class)
                        .where("inspectionId=? and CheckListId=? ", this.inspectionId, guideSheet.getId())
                        .execute();
                if(guideSheetItems != null && guideSheetItems.size() > 0) {
                    for (GGuideSheetItemModel item : guideSheetItems) {
                        // Both calls take the checklist id from the item itself, not from the
                        // loop's checklist.
                        this.uploadChecklistItemDocuments(this.inspectionId, item.getChecklistId(),
                                String.valueOf(item.getId()));
                        //Update Checklist Item ASI/ASIT
                        this.updateInspectionCheckListItem(item.getChecklistId(),
                                String.valueOf(item.getId()));
                    }
                }
            }
        }
    }

    /**
     * ASI changes are sent before ASIT changes. An exception in either one stops the rest of the
     * checklist processing.
     */
    private void updateInspectionCheckListItem(String checklistId,String checklistItemId) throws Exception{
        this.updateInspectionCheckListItemASI(checklistId, checklistItemId);
        this.updateInspectionCheckListItemASIT(checklistId, checklistItemId);
    }

    // Checklist Item documents
    private void uploadChecklistItemDocuments(String inspectionId,
                                              String checklistId, String checklistItemId) throws Exception {
        // For example, record "R1", inspection "42", checklist "7" and item "9" give "|R1|42|7|9|"
        // with type "|Record|Inspection|Checklist|ChecklistItem|".
        String docRefId = String.format("|%1$s|%2$s|%3$s|%4$s|",
                this.recordId, inspectionId, checklistId, checklistItemId);
        String docRefType = String.format(
                "|%1$s|%2$s|%3$s|%4$s|", "Record",
                "Inspection",
                "Checklist",
                "ChecklistItem");
        final List<DocumentModel> documents = new Select()
                .from(DocumentModel.class)
                .where("ReferenceId = ? and EntityType = ? and EntityStatus = ?",
                        docRefId, docRefType, AMEntityStatus.NewCreated)
                .execute();
        // Each document with a readable file is sent in a request of its own, so the one result
        // that comes back is matched to that document alone.
        for (DocumentModel document : documents) {
            final List<DocumentModel> sent = Collections.singletonList(document);
            List<UploadInfoModel> uploadInfos = this
                    .getUploadInfos(sent);
            // A document whose file cannot be read gets no request, and its status is left
            // unchanged.
            if (uploadInfos.size() > 0) {
                InspDocumentAction docAction = new InspDocumentAction();
                docAction.uploadInspectionChecklistDocumentAsync(inspectionId,
                        checklistId, checklistItemId, uploadInfos,
                        new AMDocumentLoader.AMUploadDelegate() {
                            @Override
                            public void onSuccess(
                                    List<UpdateItemResult> updateItemResults) {
                                try {
                                    updateUploadStatus(
                                            "Checklist Item",
                                            sent, updateItemResults);
                                } catch (Exception e) {
                                    AMLogger.logError(e.toString());
                                }
                            }

                            @Override
                            public void onFailure(AMError error) {
                                AMLogger.logError(error.toString());
                            }
                        });
            }
        }
    }

    // Record
    private void updateRecord() throws Exception {
        // The record is sent only when its local status is Modified. This code does not reset that
        // status afterwards.
        RecordModel record = new Select().from(RecordModel.class)
                .where("Id=?", recordId).executeSingle();
        if (record != null && record.getEntityStatus() == AMEntityStatus.Modified) {
            // Each field is copied by hand, so a field added to RecordModel reaches the server
            // only if it is also copied here.
            UpdateRecordRequest modifyRequest = new UpdateRecordRequest();
            modifyRequest.setActualProductionUnit(record.getActualProductionUnit());
            modifyRequest.setAppearanceDate(record.getAppearanceDate());
            modifyRequest.setAppearanceDayOfWeek(record
                    .getAppearanceDayOfWeek());
            modifyRequest.setAssignedDate(record.getAssignedDate());
            modifyRequest.setAssignedToDepartment(record
                    .getAssignedToDepartment());
            modifyRequest.setAssignedToStaff(record.getAssignedToStaff());

            modifyRequest.setBalance(record.getBalance());

            modifyRequest.setClosedByDepartment(record.getClosedByDepartment());
            modifyRequest.setClosedByStaff(record.getClosedByStaff());
            modifyRequest.setClosedDate(record.getClosedDate());
            modifyRequest.setCompleteDate(record.getCompleteDate());
            modifyRequest.setCompletedByDepartment(record
                    .getCompletedByDepartment());
            modifyRequest
                    .setConstructionType_text(record.getConstructionType_text());
            modifyRequest
                    .setConstructionType_value(record.getConstructionType_value());
            modifyRequest.setCostPerUnit(record.getCostPerUnit());

            modifyRequest.setCreatedBy(record.getCreatedBy());
            modifyRequest.setCustomId(record.getCustomId());

            modifyRequest.setDescription(record.getDescription());

            modifyRequest.setEnforceDepartment(record.getEnforceDepartment());
            modifyRequest.setEnforceOfficerId(record.getEnforceOfficerId());
            modifyRequest.setEnforceOfficerName(record.getEnforceOfficerName());
            modifyRequest.setEstimatedCostPerUnit(record
                    .getEstimatedCostPerUnit());
            modifyRequest.setEstimatedDueDate(record.getEstimatedDueDate());
            modifyRequest.setEstimatedProductionUnit(record
                    .getEstimatedProductionUnit());
            modifyRequest.setEstimatedTotalJobCost(record
                    .getEstimatedTotalJobCost());

            modifyRequest.setFirstIssuedDate(record.getFirstIssuedDate());

            modifyRequest.setHousingUnits(record.getHousingUnits());

            modifyRequest.setId(record.getId());
            modifyRequest.setInitiatedProduct(record.getInitiatedProduct());
            modifyRequest.setInPossessionTime(record.getInPossessionTime());
            modifyRequest.setInspectorId(record.getInspectorId());
            modifyRequest.setInspectorName(record.getInspectorName());

            modifyRequest.setJobValue(record.getJobValue());

            modifyRequest.setModule(record.getModule());

            modifyRequest.setName(record.getName());
            modifyRequest.setNumberOfBuildings(record.getNumberOfBuildings());

            modifyRequest.setOpenedDate(record.getOpenedDate());
            modifyRequest.setOverallApplicationTime(record
                    .getOverallApplicationTime());

            modifyRequest.setPriority_text(record.getPriority_text());
            modifyRequest.setPriority_value(record.getPriority_value());

            modifyRequest.setRecordClass(record.getRecordClass());
            modifyRequest
                    .setReportedChannel_text(record.getReportedChannel_text());
            modifyRequest.setReportedChannel_value(record
                    .getReportedChannel_value());
            modifyRequest.setReportedDate(record.getReportedDate());
            modifyRequest.setReportedType_text(record.getReportedType_text());
            modifyRequest
                    .setReportedType_value(record.getReportedType_value());

            modifyRequest.setScheduledDate(record.getScheduledDate());
            modifyRequest.setServiceProviderCode(record.getServiceProviderCode());
            modifyRequest.setSeverity_text(record.getSeverity_text());
            modifyRequest.setSeverity_value(record.getSeverity_value());
            modifyRequest.setShortNotes(record.getShortNotes());
            modifyRequest.setStatus_text(record.getStatus_text());
            modifyRequest.setStatus_value(record.getStatus_value());
            modifyRequest.setStatusDate(record.getStatusDate());
            modifyRequest.setStatusReason_text(record.getStatusReason_text());
            modifyRequest
                    .setStatusReason_value(record.getStatusReason_value());

            modifyRequest.setTotalFee(record.getTotalFee());
            modifyRequest.setTotalJobCost(record.getTotalJobCost());
            modifyRequest.setTotalPay(record.getTotalPay());
            modifyRequest.setTrackingId(record.getTrackingId());

            modifyRequest.setType_category(record.getType_category());
            modifyRequest.setType_text(record.getType_text());
            modifyRequest.setType_group(record.getType_group());
            modifyRequest.setType_id(record.getType_id());
            modifyRequest.setType_module(record.getType_module());
            modifyRequest.setType_subType(record.getType_subType());
            modifyRequest.setType_type(record.getType_type());
            modifyRequest.setType_value(record.getType_value());

            modifyRequest
                    .setUndistributedCost(record.getUndistributedCost());
            this.recordAction.updateRecord(this.updateStrategy,
                    recordId, modifyRequest);
        }
    }

    /**
     * Runs after deletes and updates. After creating the contacts, it reads the record's contacts
     * again using the HttpDB strategy.
     */
    private void createRecordContacts() throws Exception {
        List<ContactModel> contacts = new Select()
                .from(ContactModel.class)
                .where("RecordId_id=? and EntityStatus=?", recordId, AMEntityStatus.NewCreated)
                .execute();
        if (!contacts.isEmpty()) {
            this.recordAction.createRecordContacts(this.updateStrategy,
                    recordId, contacts);
            this.recordAction.getRecordContacts(new AMStrategy(
                            AMStrategy.AMAccessStrategy.HttpDB), recordId);
        }
    }

    /**
     * Sends one request per modified contact, in query order. This code does not change their
     * local status.
     */
    private void updateRecordContacts() throws Exception {
        List<ContactModel> contacts = new Select()
                .from(ContactModel.class)
                .where("RecordId_id=? and EntityStatus=?", recordId, AMEntityStatus.Modified)
                .execute();
        if (!contacts.isEmpty()) {
            for (ContactModel contact : contacts) {
                this.recordAction.updateRecordContact(this.updateStrategy,
                        contact.getRecordId_id(), contact.getId(), contact);
            }
        }
    }

    /**
     * Runs first among the contact steps. The local rows are deleted only after the server call
     * returns without throwing, so a failure keeps them for a later run.
     */
    private void deleteRecordContacts() throws Exception {
        List<ContactModel> contacts = new Select()
                .from(ContactModel.class)
                .where("RecordId_id=? and EntityStatus=?", recordId, AMEntityStatus.Deleted)
                .execute();
        if (!contacts.isEmpty()) {
            StringBuilder contactIds = new StringBuilder();
            for (int index = 0; index < contacts.size(); index++) {
                // Joins the ids with commas and no leading separator. For example, ids 3 and 8
                // give "3,8".
                if (index == 0) {
                    contactIds.append(contacts.get(index).getId());
                } else {
                    contactIds.append("," + contacts.get(index).getId());
                }
            }
            this.recordAction.deleteRecordContacts(this.updateStrategy,
                    recordId, contactIds.toString());
            for (ContactModel contact : contacts) {
                contact.delete();
            }
        }
    }

    private void updateInspectionCheckListItemASI(String checkListId,String checkListItemId) throws Exception {
        StringBuffer sb = new StringBuffer();
        // The entity id combines three parts. For example, inspection "42", checklist "7" and item
        // "9" give "42-7-9".
        sb.append(inspectionId).append("-").append(checkListId).append("-").append(checkListItemId);
        List<ASIFieldValueModel> fields = new Select().from(ASIFieldValueModel.class)
                .where("EntityId=? and entityType=? and EntityStatus=?", sb.toString(),
                        EntityType.InspectionASI, AMEntityStatus.Modified)
                .execute();
        if (!fields.isEmpty()) {
            this.inspectionAction.updateChecklistCustomfields(this.updateStrategy,
                    fields, inspectionId, checkListId, checkListItemId);
            // Every sent field is saved as Successful after the server call returns without
            // throwing.
            for (ASIFieldValueModel field : fields) {
                field.setEntityStatus(AMEntityStatus.Successful);
                field.save();
            }
        }
    }

    private void updateInspectionCheckListItemASIT(String checkListId,String checkListItemId) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(inspectionId).append("-").append(checkListId).append("-").append(checkListItemId);
        // Created, modified and deleted table rows are all sent together in one call.
        List<ASITFieldValueModel> fields = new Select().from(ASITFieldValueModel.class)
                .where("EntityId=? and entityType=? and (EntityStatus = ? or EntityStatus = ? or EntityStatus = ?)",
                        sb.toString(), EntityType.InspectionASIT, AMEntityStatus.NewCreated,
                        AMEntityStatus.Modified, AMEntityStatus.Deleted).execute();
        if (!fields.isEmpty()) {
            this.inspectionAction.updateChecklistCustomtables(this.updateStrategy,
                    fields, inspectionId, checkListId, checkListItemId);
            // Every row is saved as Successful after the call, including those that were marked
            // Deleted.
            for (ASITFieldValueModel field : fields) {
                field.setEntityStatus(AMEntityStatus.Successful);
                field.save();
            }
        }
    }

    /**
     * The entity id here is the record id alone, with no composite key.
     */
    private void updateRecordASI() throws Exception {
        List<ASIFieldValueModel> fields = new Select()
                .from(ASIFieldValueModel.class)
                .where("EntityId=? and entityType=? and EntityStatus=?", recordId, EntityType.RecordASI, AMEntityStatus.Modified)
                .execute();
        if (!fields.isEmpty()) {
            this.recordAction.updateRecordCustomFields(this.updateStrategy, recordId, fields);
            for (ASIFieldValueModel field : fields) {
                field.setEntityStatus(AMEntityStatus.Successful);
                field.save();
            }
        }
    }

    private void updateRecordASIT() throws Exception {
        List<ASITFieldValueModel> fields = new Select()
                .from(ASITFieldValueModel.class)
                .where("EntityId=? and entityType=?  and (EntityStatus = ? or EntityStatus = ? or EntityStatus = ?)",
                        recordId, EntityType.RecordASIT, AMEntityStatus.NewCreated, AMEntityStatus.Modified, AMEntityStatus.Deleted)
                .execute();
        if (!fields.isEmpty()) {
            this.recordAction.updateRecordCustomTables(this.updateStrategy, recordId, fields);
            for (ASITFieldValueModel field : fields) {
                // Rows marked Deleted are removed locally once the server call has returned. The
                // others are saved as Successful.
                if (field.getEntityStatus() == AMEntityStatus.Deleted) {
                    field.delete();
                } else {
                    field.setEntityStatus(AMEntityStatus.Successful);
                    field.save();
                }
            }
        }
    }
}
