/*
 * Lists and uploads the documents attached to a record through the
 * /v4/records/{recordId}/documents path. The list methods follow the inspection actions' pattern:
 * replace a null strategy, build a where condition and serializer context from recordId, set the
 * condition on the strategy, then run an AMMobilityPersistence configured with a V3ResponseWrap
 * and DocumentModel. The synchronous and asynchronous list methods filter differently: the first
 * uses pipe-wrapped LIKE patterns, the second an exact ReferenceId match. Uploads build one
 * request per document.
 */
package com.cyderix.document.action;

import android.text.TextUtils;

import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.model.UploadInfoModel;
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

public class RecordDocumentAction
{
    /**
     * For recordId "R1" the condition matches a ReferenceId containing "|R1|" and an EntityType
     * containing "|Record|". An empty or null recordId leaves just 1=1.
     */
    public AMDataIncrementalResponse<DocumentModel> getDocumentListByRecordId(
            AMStrategy strategy, String recordId) throws Exception
    {

        if (strategy == null)
        {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(recordId))
        {
            String refId = String.format("|%1$s|", recordId);
            String refType = String.format("|%1$s|", "Record");

            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(refId) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(refType) + "%'");

            // Only ReferenceId goes into the serializer context. The EntityType pattern is used in
            // the condition alone.
            context.put("ReferenceId", refId);
        }
        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();

        AMClientRequest action = new AMGet(
                                   "/v4/records/{recordId}/documents");
        action.addUrlParam("recordId", recordId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
        amMobilityPersistence.setEntityType(new DocumentModel());

        // The persistence instance is returned along with its response, wrapped in an
        // AMDataIncrementalResponse.
        AMDataResponse<DocumentModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<DocumentModel>(response, amMobilityPersistence);
    }

    /**
     * Runs through batchSession and reports to entityActionDelegate. Agency and environment become
     * custom headers only when they are non-null.
     */
    public void getDocumentListByRecordIdAsync(AMBatchSession batchSession,
            AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
            AMStrategy strategy, String agency, String environment, String recordId)
    {
        if (strategy == null)
        {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        // No pipes and no EntityType clause are used here: ReferenceId must equal the raw id. For
        // "R1" the condition is "1 =1  and ReferenceId = 'R1'".
        if (!TextUtils.isEmpty(recordId))
        {
            strWhere.append(" and ReferenceId = '" + SQLUtils.escape(recordId)
                    + "'");
            // The context holds the raw id, matching the exact-match condition above.
            context.put("ReferenceId", recordId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());

        AMClientRequest action = new AMGet(
                                   "/v4/records/{recordId}/documents");
        action.addUrlParam("recordId", recordId, true);
        // A non-null value is sent even when it is an empty string.
        if (agency != null)
        {
            action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
        }
        if (environment != null)
        {
            action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
        }

        amMobilityPersistence.setEntityType(new DocumentModel());
        amMobilityPersistence.processRequestAsync(batchSession,
                entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Overload that passes null agency and environment, so neither custom header is added.
     */
    public void getDocumentListByRecordIdAsync(AMBatchSession batchSession,
            AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
            AMStrategy strategy, String recordId)
    {
        getDocumentListByRecordIdAsync(batchSession, entityActionDelegate, strategy, null, null, recordId);
    }

    /**
     * Each upload info gets its own single-element list, AMPost and AMDocumentLoader, and the
     * requests come back in input order. An empty list returns an empty list, and a null list
     * makes the for-each throw NullPointerException.
     */
    public List<AMRequest> uploadDocumentForRecordAsync(String recordId, String userId, String password, String category, String group, List<UploadInfoModel> uploadInfos, AMDocumentLoader.AMUploadDelegate uploadDelegate) throws Exception
    {
        List<AMRequest> requests = new ArrayList<AMRequest>();
        for (UploadInfoModel uploadInfoModel : uploadInfos)
        {
            List<UploadInfoModel> uim = new ArrayList<UploadInfoModel>();
            uim.add(uploadInfoModel);

            // recordId, userId, password, category and group are repeated as URL parameters on
            // every per-document request.
            AMClientRequest action = new AMPost("/v4/records/{recordId}/documents");
            action.addUrlParam("recordId", recordId, true);
            action.addUrlParam("userId", userId, true);
            action.addUrlParam("password", password, true);
            action.addUrlParam("category", category, true);
            action.addUrlParam("group", group, true);

            requests.add(new AMDocumentLoader().upload(action, uim, uploadDelegate));
        }
        return requests;
    }
}
