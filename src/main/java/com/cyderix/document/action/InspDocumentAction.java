/*
 * Builds and runs requests for inspection documents on the v4 REST paths: it lists the documents
 * of an inspection or of one checklist item, and uploads files to either. Each list method follows
 * the same order. It replaces a null strategy, builds a pipe-delimited ReferenceId/EntityType
 * condition and a serializer context holding the same values, and sets that condition on the
 * strategy. It then configures an AMMobilityPersistence with a V3ResponseWrap and a DocumentModel
 * entity type and runs it, either directly or through a batch session and delegate. Upload methods
 * hand an AMPost to a new AMDocumentLoader, and the class keeps no state between calls.
 */
package com.cyderix.document.action;

import android.text.TextUtils;

import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.model.UploadInfoModel;
import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequest;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InspDocumentAction
{
    /**
     * Synchronously fetches the documents attached to one checklist item of an inspection and
     * returns them instead of reporting through a delegate.
     */
    public AMDataIncrementalResponse<DocumentModel> getInspectionChecklistItemDocuments(AMStrategy strategy, String inspectionId,
                                                                                        String checklistId, String checkListItemId)
        throws Exception
    {
        // A null strategy becomes a plain AMStrategy. A strategy passed in by the caller is the
        // same object that receives the condition below, so the caller sees that change.
        if (strategy == null)
        {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        // Starting from 1=1 lets every filter be appended with a leading " and" without checking
        // whether a clause came before. With no usable ids the condition stays just 1=1.
        StringBuilder strWhere = new StringBuilder(" 1=1");

        // The filter is added only when both the inspection id and the item id are non-empty.
        // checklistId never enters the filter and is used only in the URL.
        if (!TextUtils.isEmpty(checkListItemId) && !TextUtils.isEmpty(inspectionId))
        {
            // For inspectionId "42" and item "7" this gives refId "|42|7|" and refType
            // "|Inspection|ChecklistItem|". The % on both sides of each LIKE then matches any
            // stored value that contains that sequence.
            String refId = String.format("|%1$s|%2$s|", inspectionId, checkListItemId);
            String refType = String.format("|%1$s|%2$s|", "Inspection", "ChecklistItem");

            // Each value passes through SQLUtils.escape before it is placed inside the quoted
            // literal.
            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(refId) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(refType) + "%'");

            // The serializer context gets the same reference pair that the condition filters on.
            context.put("ReferenceId", refId);
            context.put("EntityType", refType);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // The wrap type and entity type are set on this persistence instance before processRequest
        // is called.
        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/documents");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
        amMobilityPersistence.setEntityType(new DocumentModel());
        AMDataResponse<DocumentModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // Pairs the response with the persistence instance that produced it.
        return new AMDataIncrementalResponse<DocumentModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous form of the checklist-item query. Results go to entityActionDelegate within
     * batchSession, and no checked exception is declared.
     */
    public void getInspectionChecklistItemDocumentsAsync(AMBatchSession batchSession,
                                                            AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
                                                            AMStrategy strategy, String recordId, String inspectionId,
                                                            String checklistId, String checkListItemId)
    {
        // recordId is used only to build this default strategy. When the caller supplies a
        // strategy, recordId has no effect.
        if (strategy == null)
        {
            // The default strategy is built from all four ids and marked strict.
            strategy = new DownloadDocumentStrategy(recordId, inspectionId, checklistId, checkListItemId);
            strategy.setStrict(true);
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(checkListItemId) && !TextUtils.isEmpty(inspectionId))
        {
            String refId = String.format("|%1$s|%2$s|", inspectionId, checkListItemId);
            String refType = String.format("|%1$s|%2$s|", "Inspection", "ChecklistItem");

            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(refId) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(refType) + "%'");

            context.put("ReferenceId", refId);
            context.put("EntityType", refType);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/documents");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setEntityType(new DocumentModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    // one upload request per document; null when there is nothing to upload
    public List<AMRequest> uploadInspectionChecklistDocumentAsync(String inspectionId, String checklistId, String checkListItemId,
                                                                   List<UploadInfoModel> uploadInfos, AMDocumentLoader.AMUploadDelegate uploadDelegate)
        throws Exception
    {
        // Returns one request per upload info, in the order given.
        List<AMRequest> requests;

        // A null list returns null, while an empty list returns an empty list.
        if (uploadInfos == null)
        {
            requests = null;
        }
        else
        {
            requests = new ArrayList<AMRequest>();

            // Each info is wrapped in a single-element list with its own AMPost and
            // AMDocumentLoader, so three infos give three separate requests. If upload throws, the
            // loop stops and the requests built so far are not returned.
            for (UploadInfoModel uploadInfo : uploadInfos)
            {
                List<UploadInfoModel> uim = new ArrayList<UploadInfoModel>();
                uim.add(uploadInfo);

                AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/documents");
                action.addUrlParam("inspectionId", inspectionId, true);
                action.addUrlParam("checklistId", checklistId, true);
                action.addUrlParam("checkListItemId", checkListItemId, true);

                requests.add(new AMDocumentLoader().upload(action, uim, uploadDelegate));
            }
        }
        return requests;
    }

    /**
     * Synchronously lists the documents attached to an inspection.
     */
    public AMDataIncrementalResponse<DocumentModel> getInspectionDocumentList(AMStrategy strategy, String inspectionId)
        throws Exception
    {
        // As in the checklist-item query, a caller's strategy is the object that receives the
        // condition.
        if (strategy == null)
        {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId))
        {
            // For "42" this gives "|42|" and "|Inspection|". Because LIKE wraps them in %, a
            // checklist-item document stored with "|42|7|" and "|Inspection|ChecklistItem|" also
            // matches.
            String refId = String.format("|%1$s|", inspectionId);
            String refType = String.format("|%1$s|", "Inspection");

            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(refId) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(refType) + "%'");

            context.put("ReferenceId", refId);
            context.put("EntityType", refType);
        }
        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/documents");
        action.addUrlParam("inspectionId", inspectionId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
        amMobilityPersistence.setEntityType(new DocumentModel());

        AMDataResponse<DocumentModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<DocumentModel>(response, amMobilityPersistence);
    }

    /**
     * agency and environment are sent as the x-cyderix-agency and x-cyderix-environment headers,
     * each only when it is non-null.
     */
    public void getInspectionDocumentListAsync(AMBatchSession batchSession,
                                                AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
                                                AMStrategy strategy, String agency, String environment, String inspectionId)
    {
        // A null strategy becomes a plain AMStrategy here, not a DownloadDocumentStrategy as in
        // the checklist-item async query.
        if (strategy == null)
        {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId))
        {
            String refId = String.format("|%1$s|", inspectionId);
            String refType = String.format("|%1$s|", "Inspection");

            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(refId) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(refType) + "%'");

            context.put("ReferenceId", refId);
            context.put("EntityType", refType);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());

        // The inspection id fills the path placeholder, and the optional headers below are
        // attached to this same request.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/documents");
        action.addUrlParam("inspectionId", inspectionId, true);
        if (agency != null)
        {
            action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
        }
        if (environment != null)
        {
            action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
        }

        amMobilityPersistence.setEntityType(new DocumentModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Overload that passes null agency and environment, so neither custom header is added.
     */
    public void getInspectionDocumentListAsync(AMBatchSession batchSession,
            AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
            AMStrategy strategy, String inspectionId)
    {
        getInspectionDocumentListAsync(batchSession, entityActionDelegate, strategy, null, null, inspectionId);
    }

    /**
     * Uploads the whole uploadInfos list in one request, unlike the per-document loop above.
     * group, category, userId and password go as URL parameters next to inspectionId.
     */
    public AMRequest uploadInspectionDocument(String inspectionId, String group, String category, String userId,
                                               String password, List<UploadInfoModel> uploadInfos,
                                               AMDocumentLoader.AMUploadDelegate uploadDelegate)
        throws Exception
    {
        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/documents");
        action.addUrlParam("inspectionId", inspectionId, true);

        action.addUrlParam("group", group, true);
        action.addUrlParam("category", category, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);

        return new AMDocumentLoader().upload(action, uploadInfos, uploadDelegate);
    }
}
