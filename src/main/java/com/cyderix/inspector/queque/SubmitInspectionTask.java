/*
 * Submits one locally stored inspection to the server over HTTP, then moves its local guide
 * sheets, items, item statuses and attached documents from the temporary local id to the id the
 * server returns. After that it creates the checklists remotely and uploads checklist item
 * documents. process loads the inspection by the id field and logs a transaction record. It then
 * either marks the inspection scheduled without any request (preview mode) or calls the server,
 * followed by updateRelatedModels, createCheckList and the result comment update, in that order.
 * createCheckList uses the two fetch helpers and the two lookup helpers to pair local rows with
 * server rows, and the document upload pair finishes asynchronously in a callback.
 */
package com.cyderix.inspector.queque;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.model.UploadInfoModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTask;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.AMError;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SubmitInspectionTask extends AMQueueTask {
    /**
     * Local M_Id of the inspection to submit; it must be set before process runs, and it is
     * appended to the query text as it stands.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void process() {
        // If no row has this id, process returns without logging any transaction.
        InspectionModel localInsepction = new Select().from(InspectionModel.class).where(
                "M_Id=" + id).executeSingle();
        if (localInsepction != null) {
            localInsepction.setActionType(ActionType.Create);

            InspectionAction inspectionAction = new InspectionAction();
            // The transaction record is saved as Submitting before any network call, so a log
            // entry exists even when preview mode returns early or a later step throws.
            TransactionLogModel transaction = new TransactionLogModel();
            transaction.setType(localInsepction.getType().getValue());
            // This starts as the local id and is switched to the server id once the call succeeds.
            transaction.setDocId(String.valueOf(localInsepction.getId()));
            transaction.setSubmittedDate(new Date());
            transaction.setCreatedDate(new Date());
            transaction.setEntityStatus(AMEntityStatus.Submitting);
            transaction.save();

            // In preview mode no request is sent. The inspection is saved as Scheduled and
            // Successful, and the early return skips the try block and its finally entirely.
            if (InspectorApp.mEnabledPreview) {
                localInsepction.setStatus_text("Scheduled");
                localInsepction.setStatus_value("Scheduled");
                localInsepction.setOldStatus("Scheduled");
                localInsepction.setEntityStatus(AMEntityStatus.Successful);
                localInsepction.save();

                transaction.setEntityStatus(AMEntityStatus.Successful);
                transaction.save();
                return;
            }

            try {

                AMStrategy strategy = new AMStrategy();
                strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);

                AMDataResponse<InspectionModel> response = null;
                // A negative id marks an inspection that exists only locally, so it is scheduled
                // as new; any other id updates the existing server inspection. For example, id -3
                // goes to scheduleNewInspection, while 1052 goes to updateInspection with "1052".
                if (localInsepction.getId() < 0) {
                    response = inspectionAction.scheduleNewInspection(strategy, localInsepction);
                } else {
                    response = inspectionAction.updateInspection(strategy, String.valueOf(localInsepction.getId()),
                            localInsepction);
                }
                // When the response or its result is null, no status is set here. The finally
                // still saves both objects, so the transaction stays Submitting and the inspection
                // keeps its earlier entity status.
                if (response != null && response.getResult() != null) {
                    InspectionModel newInsp = response.getResult();
                    Long inspectionId = newInsp.getId();
                    // The old id is captured before setId overwrites it, because
                    // updateRelatedModels must find the rows still keyed to it.
                    long tmpInspectionId = localInsepction.getId();
                    localInsepction.setAddress(newInsp.getAddress());
                    localInsepction.setAmDataFrom(AMDataFrom.Create);
                    localInsepction.setSubmitDate(newInsp.getSubmitDate());
                    localInsepction.setSubmitTime(newInsp.getSubmitTime());
                    localInsepction.setSubmitAMPM(newInsp.getSubmitAMPM());
                    localInsepction.setStartTime(newInsp.getStartTime());
                    localInsepction.setRequestDate(newInsp.getRequestDate());
                    localInsepction.setRequestTime(newInsp.getRequestTime());
                    localInsepction.setRequestAMPM(newInsp.getRequestAMPM());
                    localInsepction.setStatus_text(newInsp.getStatus_text());
                    localInsepction.setStatus_value(newInsp.getStatus_value());
                    localInsepction.setOldStatus(newInsp.getStatus_value());
                    localInsepction.setId(inspectionId);
                    // The inspection is saved under the server id before related rows are rekeyed.
                    // Rekeying must come before createCheckList, which queries guide sheets by the
                    // new inspection id and finds them only after updateRelatedModels has moved
                    // them.
                    localInsepction.save();

                    // update document's reference id / checklist's model's
                    // inspection id / guidesheet's inspection id
                    updateRelatedModels(newInsp.getRecordId_id(), inspectionId, tmpInspectionId);

                    // create inspection list check items
                    createCheckList(newInsp.getRecordId_id(), String.valueOf(inspectionId));

                    // update inspection result comment status
                    ActivityUtils.updateResultCommentStatus(inspectionId);

                    // Only the in-memory status is set here; the finally block persists it.
                    localInsepction.setEntityStatus(AMEntityStatus.Successful);

                    // The log entry now points at the server id rather than the temporary one.
                    transaction.setDocId(String.valueOf(inspectionId));
                    transaction.setEntityStatus(AMEntityStatus.Successful);
                    transaction.setDescription("Create inspection successfully.");
                }

            } catch (Exception e) {
                // An exception from the remote call, the rekeying, checklist creation or the
                // uploads marks both objects Failed, with the message as description. Saves made
                // earlier stay in place, so the inspection can already carry the server id when it
                // is marked Failed.
                localInsepction.setEntityStatus(AMEntityStatus.Failed);
                transaction.setEntityStatus(AMEntityStatus.Failed);
                transaction.setDescription(e.getMessage());
                e.printStackTrace();

            } finally {
                // This runs for success, failure and the null-response case alike.
                localInsepction.save();
                transaction.save();
            }
        }
    }

    /**
     * Only guide sheets still NewCreated under the temporary id are moved. Inspection documents
     * under the temporary id are rekeyed whether or not such a guide sheet exists.
     */
    private void updateRelatedModels(String recordId, Long inspectionId, Long tmpInspectionId) {
        // Each matching sheet, then its items, then each item's status rows are moved to the
        // server inspection id, so all three tables agree.
        List<GGuideSheetModel> checklists = new Select().from(GGuideSheetModel.class)
                .where("InspectionId=? and EntityStatus=?", tmpInspectionId, AMEntityStatus.NewCreated).execute();
        if (checklists != null && checklists.size() != 0) {
            for (GGuideSheetModel guidesheet : checklists) {
                guidesheet.setInspectionId(String.valueOf(inspectionId));
                guidesheet.save();

                List<GGuideSheetItemModel> guidesheetItems = guidesheet.getItems();
                if (guidesheetItems != null && guidesheetItems.size() > 0) {

                    for (GGuideSheetItemModel item : guidesheetItems) {
                        item.setInspectionId(String.valueOf(inspectionId));
                        item.save();

                        // Status rows are still keyed by the old inspection id together with the
                        // sheet and item ids. Those ids are not changed here, so this lookup still
                        // matches.
                        List<GGuideSheetItemStatusModel> guidesheetItemStatuses = new Select().from(
                                GGuideSheetItemStatusModel.class)
                                .where("InspectionId=? and ChecklistId=? and ChecklistItemId=?", tmpInspectionId,
                                        guidesheet.getId(), item.getId()).execute();
                        if (guidesheetItemStatuses != null && guidesheetItemStatuses.size() > 0) {
                            for (GGuideSheetItemStatusModel status : guidesheetItemStatuses) {
                                status.setInspectionId(String.valueOf(inspectionId));
                                status.save();
                            }
                        }
                    }
                }
            }
        }

            // Reference ids are pipe-delimited paths. With record "R1", old id -3 and new id 1052,
            // the old prefix is "|R1|-3|" and the new one is "|R1|1052|". The closing pipe keeps
            // "|R1|-30|" from matching.
            String docRefType = String.format("|%1$s|%2$s|", "Record", "Inspection");
            String docOldRefId = String.format("|%1$s|%2$s|", recordId, tmpInspectionId);
            String docNewRefId = String.format("|%1$s|%2$s|", recordId, inspectionId);
            // The LIKE prefix match catches documents on the inspection itself and on anything
            // below it, such as checklist items with type
            // "|Record|Inspection|Checklist|ChecklistItem|".
            List<DocumentModel> documents = new Select().from(DocumentModel.class)
                    .where("ReferenceId like ? and EntityType like ?", docOldRefId + "%", docRefType + "%").execute();
            if (documents != null && documents.size() > 0) {
                for (DocumentModel document : documents) {
                    String refId = document.getReferenceId();
                    // Replacing the segment keeps deeper path parts, so "|R1|-3|7|12|" becomes
                    // "|R1|1052|7|12|".
                    document.setReferenceId(refId.replace(docOldRefId, docNewRefId));
                    document.save();
                }
            }
    }

    /**
     * Exceptions from the remote calls propagate to process, which then marks the submission
     * Failed.
     */
    private void createCheckList(String recordId, String inspectionId) throws Exception {

        InspectionAction checkListAction = new InspectionAction();
        AMStrategy strategy = new AMStrategy();
        strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
        // Only sheets that updateRelatedModels moved to the server id and that are still
        // NewCreated are sent. With none, the method returns before both the remote call and the
        // uploads.
        List<GGuideSheetModel> guideSheets = new Select().from(GGuideSheetModel.class)
                .where("InspectionId=? and EntityStatus=?", inspectionId, AMEntityStatus.NewCreated).execute();
        if (guideSheets == null || guideSheets.size() == 0)
            return;

        // All sheets go in one request. The response is used directly, and only a non-empty result
        // triggers the remapping below.
        AMDataIncrementalResponse<UpdateItemResult> response = checkListAction.createInspectionChecklists(strategy,
                String.valueOf(inspectionId), guideSheets);

        if (response.getResult() != null && response.getResult().size() > 0) {

            // The server copies are fetched after creation. An empty result comes back as null, so
            // no sheet finds a match and none are remapped.
            List<GGuideSheetModel> newGuideSheets = getGGuideSheets(inspectionId);

            for (GGuideSheetModel guideSheet : guideSheets) {
                String guideType = guideSheet.getGuideType_value();
                String customId = guideSheet.getCustomId();

                // Local and server sheets have different ids, so they are paired by guide type
                // (case-insensitive) and custom id.
                GGuideSheetModel newGuideSheet = getGGuideSheetModel(newGuideSheets, guideType, customId);
                if (newGuideSheet != null) {
                    List<GGuideSheetItemModel> guideSheetItems = guideSheet.getItems();
                    // Server items are fetched under the server sheet id and may come back null.
                    List<GGuideSheetItemModel> newGuidSheetItems = getGGuideSheetItems(inspectionId,
                            newGuideSheet.getId());
                    if (guideSheetItems != null && guideSheetItems.size() > 0) {
                        for (GGuideSheetItemModel guidesheetItem : guideSheetItems) {
                            // A local item is paired with the server item that has the same id.
                            Long checklistItemId = guidesheetItem.getId();

                            GGuideSheetItemModel newGuidSheetItem = getGGuideSheetItemModel(newGuidSheetItems,
                                    checklistItemId);
                            // Documents attached under the local sheet id are rekeyed to the
                            // server sheet and item. For example, "|R1|1052|-5|12|" becomes
                            // "|R1|1052|88|12|" when the server sheet id is 88.
                            if (newGuidSheetItem != null) {
                                // update document reference id
                                String oldRefId = String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, inspectionId,
                                        guideSheet.getId(), guidesheetItem.getId());
                                String newRefId = String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, inspectionId,
                                        newGuideSheet.getId(), newGuidSheetItem.getId());
                                String refType = String.format("|%1$s|%2$s|%3$s|%4$s|", "Record",
                                        "Inspection", "Checklist",
                                        "ChecklistItem");

                                // This is an exact match, unlike the prefix match in
                                // updateRelatedModels, so only documents directly on this item
                                // move.
                                List<DocumentModel> documents = new Select()
                                        .from(DocumentModel.class)
                                        .where("ReferenceId = ? and EntityType = ?",
                                                oldRefId, refType).execute();

                                for (DocumentModel document : documents) {
                                    document.setReferenceId(newRefId);
                                    document.save();
                                }

                                // The item adopts the server ids and is marked Successful. Items
                                // with no server counterpart keep their old values.
                                guidesheetItem.setId(newGuidSheetItem.getId());
                                guidesheetItem.setChecklistId(newGuideSheet.getId());
                                guidesheetItem.setEntityStatus(AMEntityStatus.Successful);
                                guidesheetItem.save();
                            }
                        }
                    } else {
                        // A local sheet without items takes the server item list, which can be
                        // null.
                        guideSheet.setItems(newGuidSheetItems);
                    }

                    // Successful status here is what the upload loop below checks. Unmatched
                    // sheets stay NewCreated and upload nothing.
                    guideSheet.setId(newGuideSheet.getId());
                    guideSheet.setEntityStatus(AMEntityStatus.Successful);
                    guideSheet.save();
                }
            }
        }

        // upload documents
        for (GGuideSheetModel guideSheet : guideSheets) {
            // This loop runs even when creation returned no results. In that case every sheet is
            // still NewCreated and no upload happens.
            List<GGuideSheetItemModel> guideSheetItems = guideSheet.getItems();
            if (guideSheetItems != null && guideSheetItems.size() > 0) {
                for (GGuideSheetItemModel item : guideSheetItems) {
                    // The checklist id comes from the item, which for a paired item is the server
                    // sheet id set above.
                    if (guideSheet.getEntityStatus() == AMEntityStatus.Successful)
                        uploadCheckListItemDocuments(recordId, inspectionId, item.getChecklistId(), String.valueOf(item
                                .getId()));
                }
            }
        }
    }

    /**
     * An empty server result collapses to null, so callers only need a null check.
     */
    private List<GGuideSheetModel> getGGuideSheets(String inspectionId) throws Exception {
        AMStrategy checklistItemStrategy = new AMStrategy();
        checklistItemStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);

        InspectionAction checkListAction = new InspectionAction();
        AMDataIncrementalResponse<GGuideSheetModel> guidesheetResponse = checkListAction.getInspectionChecklists(
                checklistItemStrategy, inspectionId);
        return (guidesheetResponse != null && guidesheetResponse.getResult() != null && guidesheetResponse.getResult()
                .size() > 0) ? guidesheetResponse.getResult() : null;
    }

    /**
     * As with the sheet fetch, an empty item list is returned as null.
     */
    private List<GGuideSheetItemModel> getGGuideSheetItems(String inspectionId, String checklistId) throws Exception {
        AMStrategy strategy = new AMStrategy();
        strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);

        InspectionAction inspectionAction = new InspectionAction();
        AMDataIncrementalResponse<GGuideSheetItemModel> response = inspectionAction.getInspectionChecklistItems(
                strategy, inspectionId, checklistId);

        return (response != null && response.getResult() != null && response.getResult().size() > 0) ? response
                .getResult() : null;
    }

    /**
     * The first sheet matching both keys wins. guideType and customId are dereferenced directly,
     * so either being null throws into process.
     */
    private GGuideSheetModel getGGuideSheetModel(List<GGuideSheetModel> list, String guideType, String customId) {
        if (list == null || list.size() == 0)
            return null;
        GGuideSheetModel returnVal = null;
        for (GGuideSheetModel model : list) {
            if (guideType.equalsIgnoreCase(model.getGuideType_value()) && customId.equals(model.getCustomId())) {
                returnVal = model;
                break;
            }
        }
        return returnVal;
    }

    /**
     * The result is null for an empty list or a null id; otherwise it is the first item whose id
     * equals checklistItemId.
     */
    private GGuideSheetItemModel getGGuideSheetItemModel(List<GGuideSheetItemModel> list, Long checklistItemId) {

        if (list == null || list.size() == 0 || checklistItemId == null) {
            return null;
        }

        GGuideSheetItemModel returnVal = null;
        for (GGuideSheetItemModel model : list) {
            if (checklistItemId.equals(model.getId())) {
                returnVal = model;
                break;
            }
        }
        return returnVal;
    }

    /**
     * Only NewCreated documents whose reference id and type match this exact four-level item path
     * are uploaded.
     */
    private void uploadCheckListItemDocuments(String recordId, String inspectionId, String checklistId,
            String checklistItemId) throws Exception {
        String docRefType = String.format("|%1$s|%2$s|%3$s|%4$s|", "Record",
                "Inspection", "Checklist", "ChecklistItem");
        String docRefId = String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, inspectionId, checklistId, checklistItemId);
        List<DocumentModel> documents = new Select().from(DocumentModel.class)
                .where("ReferenceId = ? and EntityType = ? and EntityStatus =? ", docRefId, docRefType,
                        AMEntityStatus.NewCreated).execute();
        // Each document is sent in a request of its own, so the one result that comes back is
        // matched to that document alone.
        for (DocumentModel document : documents) {
            uploadCheckListItemDocuments(inspectionId, checklistId, checklistItemId, Collections.singletonList(document));
        }
    }

    /**
     * Documents whose source path is empty or does not point to an existing file are skipped. Each
     * remaining file is passed through UIUtils.transformUploadImage with the user preferences
     * before upload.
     */
    private void uploadCheckListItemDocuments(String inspectionId, String checklistId, String checklistItemId,
            List<DocumentModel> documents) throws Exception {
        if (documents != null && documents.size() > 0) {
            SharedPreferences userPreferences = UserPreferences.getSharedPreferences(InspectorApp.mContext);
            List<UploadInfoModel> uploadInfos = new ArrayList<UploadInfoModel>();
            for (DocumentModel document : documents) {
                if (!TextUtils.isEmpty(document.getSourceFilePath())) {
                    File file = new File(document.getSourceFilePath());
                    if (file.exists() && file.isFile()) {
                        UploadInfoModel uploadInfo = new UploadInfoModel();
                        String filePath = UIUtils.transformUploadImage(InspectorApp.mContext, file, userPreferences);
                        uploadInfo.setFileName(filePath);
                        uploadInfo.setType(AMUtils.getMimeType(file));
                        uploadInfo.setDescription(document.getDescription());
                        uploadInfos.add(uploadInfo);
                    }
                }
            }

            // The upload is asynchronous, so the callback can run after process has finished and
            // saved its results.
            if (uploadInfos != null && uploadInfos.size() > 0) {
                (new InspDocumentAction()).uploadInspectionChecklistDocumentAsync(inspectionId, checklistId,
                        checklistItemId, uploadInfos, new AMDocumentLoader.AMUploadDelegate() {
                            @Override
                            public void onSuccess(List<UpdateItemResult> updateItemResults) {
                                // Results are paired with documents by position and handled only
                                // when there are at least as many results as documents. Sending
                                // one document per call keeps that pairing aligned.
                                if (documents.size() <= updateItemResults.size()) {
                                    int errCount = 0;
                                    for (int i = 0; i < documents.size(); i++) {
                                        DocumentModel doc = documents.get(i);
                                        UpdateItemResult updateResult = updateItemResults.get(i);

                                        // A non-empty result id is parsed as a long and becomes
                                        // the document's id. Without one, the document stays
                                        // NewCreated, so the upload query still selects it.
                                        if (!TextUtils.isEmpty(updateResult.getId())) {
                                            doc.setId(Long.parseLong(updateResult.getId()));
                                            doc.setEntityStatus(AMEntityStatus.Successful);
                                            doc.save();
                                        } else {
                                            errCount++;
                                        }
                                    }

                                    if (errCount > 0) {
                                        AMLogger.logError("There are " + errCount
                                                + " checklist's documents failed to upload.");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(AMError error) {
                                // On failure the error is only logged, and every document keeps
                                // its NewCreated status.
                                AMLogger.logError(error.toString());
                            }
                        });
            }
        }
    }

}
