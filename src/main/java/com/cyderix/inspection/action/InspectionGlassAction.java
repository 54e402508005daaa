/*
 * Wraps the v4 inspection REST endpoints in blocking calls. Each public method fills the path
 * placeholders with addUrlParam, may serialize a model as the JSON body, and runs the request. It
 * returns either the raw JSONObject reply or a list parsed from the reply's "result" array. Every
 * method that takes an AMStrategy swaps a null one for a new instance and writes a where-clause
 * into it with setAccidentalCondition. Uploads take another path: upload() hands files to the
 * mobile request sender and blocks on waitEvent until uploadDelegate stores the reply or error in
 * instance fields, so uploads on one instance share that state.
 */
package com.cyderix.inspection.action;

import android.text.TextUtils;

import com.cyderix.framework.AMException;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.service.AMSDKAccessImp;
import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.inspection.glass.model.CreateGlassComment;
import com.cyderix.inspection.glass.model.DocumentGlassModel;
import com.cyderix.inspection.glass.model.InspectionGlassFullModel;
import com.cyderix.inspection.glass.model.InspectionGlassSearchRequest;
import com.cyderix.inspection.glass.model.RecordCommentGlassModel;
import com.cyderix.inspection.glass.model.UploadInfoGlassModel;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequest;
import com.cyderix.mobile.AMRequestDelegate;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionGlassAction {
    /**
     * Form field name under which upload() sends the JSON array that describes the attached files.
     */
    private static final String UPLOAD_FILEINFO_KEY = "fileInfo";

    /**
     * Last successful upload reply, written by uploadDelegate.onSuccess and returned by upload();
     * nothing clears it, so it keeps an earlier reply until a new success replaces it.
     */
    private JSONObject uploadDocumentsResponse;
    /**
     * Handle returned by uploadAttachments, passed by the delegate to amRequestDidReceiveResponse
     * when a reply arrives; it stays set after the upload ends.
     */
    private AMRequest currentRequest = null;
    /**
     * Failure from the latest upload: cleared in onStart, set in onFailure, then thrown by
     * upload() once the wait ends.
     */
    private Exception currentError = null;
    /**
     * Starts unsignalled, so waitOne in upload() blocks until onSuccess or onFailure calls set.
     */
    private final AutoResetEvent waitEvent = new AutoResetEvent(false);
    /**
     * Records the upload outcome in the fields above and only then calls waitEvent.set, so the
     * result is in place before upload() resumes.
     */
    private final AMRequestDelegate uploadDelegate = new AMRequestDelegate() {

        @Override
        public void onStart() {
            AMLogger.getLogger().info("upload started");
            // Drops an error left from an earlier upload, so that error is not thrown again for
            // this one.
            if (currentError != null) {
                currentError = null;
            }
        }

        @Override
        public void onSuccess(JSONObject response) {
            AMLogger.getLogger().info("upload success");
            // Guarded because currentRequest is assigned only once uploadAttachments has returned.
            if (currentRequest != null) {
                amRequestDidReceiveResponse(currentRequest);
            }
            uploadDocumentsResponse = response;
            waitEvent.set();
        }

        @Override
        public void onFailure(AMError error) {
            AMLogger.getLogger().error("upload error");
            if (currentRequest != null) {
                amRequestDidReceiveResponse(currentRequest);
            }
            // Keeps the server trace id and message in an AMException, which upload() throws on
            // the calling thread.
            currentError = new AMException(error.getTraceId(), error.getMessage());
            waitEvent.set();
        }

    };

    public InspectionGlassAction() {
    }

    /**
     * Posts the serialized search model to the inspection search endpoint with offset and limit as
     * url params, then parses the "result" array into InspectionGlassFullModel items.
     */
    public List<InspectionGlassFullModel> searchInspections(
            AMStrategy strategy,
            InspectionGlassSearchRequest searchRequest,
            int offset,
            int limit) throws Exception {

        // A non-null strategy belongs to the caller, and setAccidentalCondition below changes that
        // object.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        // Offset and limit go into the serializer context here and into the request url params
        // further down.
        context.put("offset", offset);
        context.put("limit", limit);

        // The clause here is only " 1=1", because this method adds no filter terms.
        strategy.setAccidentalCondition(strWhere.toString());

        // The map parameter here carries the paging values for the serializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMClientRequest request = new AMPost("/v4/search/inspections");

        String json = modelSerializer.serializeObject(searchRequest);

        // The serialized search model becomes the POST body.
        RequestParams requestParams = new RequestParams(json);
        request.setBody(requestParams);

        request.addUrlParam("offset", offset, true);
        request.addUrlParam("limit", limit, true);

        // Call the defined request to execute the query
        AMServiceAccess serviceAccess = CorelibManager.getInstance().getAMServiceAccess();
        // org.json getJSONArray throws JSONException when the reply has no "result" array, so such
        // a reply surfaces as an exception instead of an empty list.
        JSONArray inspectionJsonArray = request.request(serviceAccess).getJSONArray("result");
        // The unchecked cast relies on parseCollection building a List of the element class passed
        // as its last argument.
        List<InspectionGlassFullModel> inspectionList = (List<InspectionGlassFullModel>)(
                new JSONHelper().parseCollection(inspectionJsonArray, List.class, InspectionGlassFullModel.class));

        return inspectionList;
    }

    /**
     * @param strategy
     * @param id
     * @param inspection
     * @return
     */
    public JSONObject updateInspection(AMStrategy strategy, String id, InspectionGlassFullModel inspection) throws Exception {
        if (strategy == null){
            strategy = new AMStrategy();
        }

        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        // A non-empty id adds an equality test on the SQLUtils.escape'd value and records the raw
        // id in the context. A null or empty id leaves just " 1=1", yet the id still goes into the
        // url.
        if (!TextUtils.isEmpty(id)){
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        // The map parameter here used to extract the id field out of the JSON response
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // PUT to the inspection path with {id} filled from the argument and the serialized
        // inspection as body.
        AMClientRequest request = new AMPut("/v4/inspections/{id}");
        request.addUrlParam("id", id, true);

        String json = modelSerializer.serializeObject(inspection);

        RequestParams requestParams = new RequestParams(json);
        request.setBody(requestParams);

        // Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        // The reply is returned as-is, without parsing.
        JSONObject result = request.request(serviceAccess);

        return result;
    }

    /**
     * Create comments for the record and its related inspection
     * @param strategy
     * @param recordId
     * @param comments
     * @return
     */
    public JSONObject createRecordComments(AMStrategy strategy, String recordId, List<CreateGlassComment> comments) throws Exception {
        if (strategy == null){
            strategy = new AMStrategy();
        }

        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        // Here recordId goes only into the context; the where-clause stays " 1=1".
        if (!TextUtils.isEmpty(recordId)){
            context.put("recordId", recordId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        // The map parameter here used to extract the recordId field out of the JSON response
        AMModelSerializer modelSerializer = new AMModelSerializer("comments", context);

        AMClientRequest request = new AMPost("/v4/records/{recordId}/comments");
        request.addUrlParam("recordId", recordId, true);

        // The whole comments list is serialized as one body by the serializer built with the
        // "comments" name.
        String json = modelSerializer.serializeObject(comments);

        RequestParams requestParams = new RequestParams(json);
        request.setBody(requestParams);

        // Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        // Returns the raw POST reply.
        return request.request(serviceAccess);
    }

    /**
     * Get comments of the inspection
     * @param strategy
     * @param inspectionId
     * @return
     */
    public JSONObject getInspectionComments(AMStrategy strategy, String inspectionId) throws Exception {
        if (strategy == null){
            strategy = new AMStrategy();
        }

        StringBuilder strWhere = new StringBuilder(" 1=1");
        // For an id of abc the clause reads " 1=1 and inspectionId = '" followed by the escaped id
        // and a closing quote.
        if (!TextUtils.isEmpty(inspectionId)){
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
        }

        strategy.setAccidentalCondition(strWhere.toString());

        // A GET with no body; unlike getRecordComments, the reply is returned unparsed.
        AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/comments");
        request.addUrlParam("inspectionId", inspectionId, true);

        // Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        JSONObject result = request.request(serviceAccess);

        return result;
    }

    /**
     * Get comments of the record
     * @param strategy
     * @param recordId
     * @return
     */
    public List<RecordCommentGlassModel> getRecordComments(AMStrategy strategy, String recordId) throws Exception{
        if (strategy == null){
            strategy = new AMStrategy();
        }

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(recordId)){
            strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMClientRequest request = new AMGet("/v4/records/{recordId}/comments");
        request.addUrlParam("recordId", recordId, true);

        // Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        // Parsed like searchInspections: a reply without "result" throws JSONException, otherwise
        // each element becomes a RecordCommentGlassModel.
        JSONArray inspectionJsonArray = request.request(serviceAccess).getJSONArray("result");
        List<RecordCommentGlassModel> recordComments = (List<RecordCommentGlassModel>)(
                new JSONHelper().parseCollection(inspectionJsonArray, List.class, RecordCommentGlassModel.class));

        return recordComments;
    }

    /**
     * GETs the documents of one inspection and parses the "result" array into DocumentGlassModel
     * items, with the same JSONException on a reply lacking that array.
     */
    public List<DocumentGlassModel> getInspectionDocumentList(AMStrategy strategy, String inspectionId) throws Exception{
        if (strategy == null){
            strategy = new AMStrategy();
        }

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId)){
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/documents");
        request.addUrlParam("inspectionId", inspectionId, true);

        // Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        JSONArray inspectionJsonArray = request.request(serviceAccess).getJSONArray("result");
        List<DocumentGlassModel> documentsList = (List<DocumentGlassModel>)(
                new JSONHelper().parseCollection(inspectionJsonArray, List.class, DocumentGlassModel.class));

        return documentsList;
    }

    /**
     * DELETE on the record documents path. Both placeholders are filled, and userId and password
     * also go through addUrlParam. documentIds is one string that SQLUtils.joinIn turns, with ","
     * as separator, into the list inside the "Id in (...)" clause.
     */
    public JSONObject deleteDocumentsById(AMStrategy strategy, String recordId, String documentIds, String userId, String password) throws Exception{
        if (strategy == null){
            strategy = new AMStrategy();
        }
        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(recordId)){
            strWhere.append(" and ReferenceId = '" + SQLUtils.escape(recordId) + "'");
            context.put("ReferenceId", recordId);
        }
        if(!TextUtils.isEmpty(documentIds)){
            // Skipped when documentIds is empty, so the clause then filters on ReferenceId alone,
            // or on nothing.
            strWhere.append(" and Id in (" + SQLUtils.joinIn(documentIds, ",") + ")");
        }
        // user name
        if(!TextUtils.isEmpty(userId)){
            // The credentials enter the context only when non-empty, but addUrlParam below
            // receives them even when null or empty.
            context.put("userId", userId);
        }
        //password
        if(!TextUtils.isEmpty(password)){
            context.put("password", password);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMClientRequest request = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
        request.addUrlParam("recordId", recordId, true);
        request.addUrlParam("documentIds", documentIds, true);
        request.addUrlParam("userId", userId, true);
        request.addUrlParam("password", password, true);

        //Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        JSONObject result = request.request(serviceAccess);

        return result;
    }

    /**
     * Same steps as deleteDocumentsById, for an inspection: ids fills {ids} in the path and,
     * joined by SQLUtils.joinIn, the "id in (...)" clause.
     */
    public JSONObject deleteInspectionDocuments(AMStrategy strategy, String inspectionId, String ids, String userId, String password) throws Exception{
        if (strategy == null){
            strategy = new AMStrategy();
        }
        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId)){
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }
        if(!TextUtils.isEmpty(ids)){
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        // user name
        if(!TextUtils.isEmpty(userId)){
            context.put("userId", userId);
        }
        //password
        if(!TextUtils.isEmpty(password)){
            context.put("password", password);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMClientRequest request = new AMDelete("/v4/inspections/{inspectionId}/documents/{ids}");
        request.addUrlParam("inspectionId", inspectionId, true);
        request.addUrlParam("ids", ids, true);
        request.addUrlParam("userId", userId, true);
        request.addUrlParam("password", password, true);

        //Call the defined request to execute the query
        AMSDKAccessImp serviceAccess = new AMSDKAccessImp();
        JSONObject result = request.request(serviceAccess);

        return result;
    }
    
    /**
     * Puts the inspection id in the path and passes credentials, category and group as url params,
     * then sends the files through upload().
     */
    public JSONObject uploadInspectionDocument(String inspectionId, String userId, String password, String category, String group, List<UploadInfoGlassModel> uploadInfos) throws Exception{
        AMClientRequest request = new AMPost("/v4/inspections/{inspectionId}/documents");
        request.addUrlParam("inspectionId", inspectionId, true);
        request.addUrlParam("userId", userId, true);
        request.addUrlParam("password", password, true);
        request.addUrlParam("category", category, true);
        request.addUrlParam("group", group, true);
        
         return upload(request, uploadInfos);
    }

    /**
     * When uploadInfos is null or empty, or none of its files exist, nothing is sent and the
     * method returns the uploadDocumentsResponse left by an earlier call, or null if there was
     * none.
     */
    private JSONObject upload(AMClientRequest request, List<UploadInfoGlassModel> uploadInfos) throws Exception {
        if (uploadInfos != null && uploadInfos.size() > 0) {
            Map<String, String> fileParams = new HashMap<>();
            JSONArray jsonArray = new JSONArray();

            for (UploadInfoGlassModel info : uploadInfos) {
                // The model's file name is read as a local path; a missing file is skipped and
                // left out of both the file map and the JSON description.
                File file = new File(info.getFileName());

                if (file.exists()) {
                    // Keyed by bare name, so /a/p.jpg and /b/p.jpg share the key p.jpg and only
                    // the later path stays in the map, while both get a JSON entry.
                    fileParams.put(file.getName(), file.getPath());
                } else {
                    continue;
                }

                // Rewrites the caller's model in place, so /sdcard/x/p.jpg becomes p.jpg and the
                // description matches its key in fileParams.
                info.setFileName(file.getName());

                try {
                    jsonArray.put(new JSONObject((new JSONHelper()).toJSON(info)));
                } catch (JSONException e) {
                    // A model that fails to convert is only logged and gets no description, though
                    // its file is already in fileParams.
                    AMLogger.getLogger().error(e);
                }
            }

            // Nothing is sent if no description was built, even if fileParams holds entries.
            if (jsonArray.length() > 0) {
                RequestParams postParams = new RequestParams();
                postParams.put(UPLOAD_FILEINFO_KEY, jsonArray.toString());

                // Sends the request's string form and custom headers, the fileInfo field and the
                // file map, with uploadDelegate receiving the outcome.
                currentRequest = CyderixMobile.getInstance().getRequestSender().uploadAttachments(request.toString(), null,
                        postParams, fileParams, request.getCustomHttpHeader(), uploadDelegate);

                // Block until the delegate reports success or failure
                waitEvent.waitOne();

                // Rethrows the delegate's AMException so the caller gets the failure as a thrown
                // exception from this call.
                if (currentError != null) {
                    throw currentError;
                }
            }
        }
        // After a success this holds the reply that onSuccess stored just before signalling.
        return uploadDocumentsResponse;
    }
    
}
