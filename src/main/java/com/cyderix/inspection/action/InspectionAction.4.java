package com.cyderix.inspection.action;

import android.text.TextUtils;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.InspectionAvailableTimeModel;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Client calls for inspection checklists, checklist item custom forms, inspection documents and
 * schedule availability. The class holds no fields. Each sync method blocks, may throw, and
 * returns an AMDataIncrementalResponse. Each Async twin builds the same request and hands the
 * result to the delegate through the batch session instead of returning it.
 */
public class InspectionAction {

    ////////////////////////////////////////////////////////////////////////////////////////*/
    /////////////////////////// inspection checklist item customform list.  //////////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    /**
     * Gets the list of Customforms of ChecklistItem.
     *
     * @param strategy
     * @param inspectionId
     * @param checklistId
     * @param checklistItemId
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<ASIFieldValueModel> getInspectionChecklistItemCustomforms(
            AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId)
            throws Exception {
        // Callers may pass null, and a default AMStrategy is used instead. The strategy object
        // passed in is modified by setAccidentalCondition, so reusing it across calls carries the
        // last condition along.
        if(strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        // " 1=1" is always true, so " and ..." clauses can be appended without checking whether
        // one came first. Nothing is appended here, so the condition given to the strategy matches
        // every row.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // Null or empty ids are left out of the serializer context instead of being stored as
        // empty strings. The URL parameters below are added either way.
        if(!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId",inspectionId);

        if(!TextUtils.isEmpty(checklistId))
            context.put("checklistId",checklistId);

        if(!TextUtils.isEmpty(checklistItemId))
            context.put("checklistItemId",checklistItemId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldValueModel,  V3pResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();


        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        // The response wrap's list type must match the persistence's second type parameter. The
        // entity type tells it which model to build for each item. Both are set before the request
        // is processed.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        AMDataResponse<ASIFieldValueModel> response = amMobilityPersistence
                .processRequest(action,  strategy, modelSerializer);
        // The result keeps this call's persistence instance together with the response. Every call
        // builds its own persistence and serializer, so no state is shared between calls.
        return new AMDataIncrementalResponse<ASIFieldValueModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous version of getInspectionChecklistItemCustomforms.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     * @param checklistId
     * @param checklistItemId
     */
    public void getInspectionChecklistItemCustomformsAsync(AMBatchSession batchSession,
                                                 AMAsyncEntityListActionDelegate<ASIFieldValueModel> entityActionDelegate,
                                                 AMStrategy strategy, String inspectionId, String checklistId,String checklistItemId) {
        // Same request as the sync version, but the result is delivered to entityActionDelegate.
        // Failures are reported there rather than thrown from this method.
        if(strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if(!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId",inspectionId);

        if(!TextUtils.isEmpty(checklistId))
            context.put("checklistId",checklistId);

        if(!TextUtils.isEmpty(checklistItemId))
            context.put("checklistItemId",checklistItemId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldValueModel,  V3pResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldValueModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Update customforms to inspection checklistItem.
     *
     * @param strategy
     * @param inspectionId
     * @param checklistId
     * @param checklistItemId
     * @param forms
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<ASIFieldValueModel> updateInspectionChecklistItemCustomforms(
            AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId,List<ASIFieldValueModel> forms)
            throws Exception {
        if(strategy == null)
            strategy = new AMStrategy();

        // Only non-empty ids go into the context, the same as the get method.
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if(!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId",inspectionId);

        if(!TextUtils.isEmpty(checklistId))
            context.put("checklistId",checklistId);

        if(!TextUtils.isEmpty(checklistItemId))
            context.put("checklistItemId",checklistItemId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldValueModel,  V3pResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();


        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        // The forms list is serialized with the same serializer that carries the id context, and
        // the JSON becomes the PUT body. The response is read back as a list of
        // ASIFieldValueModel.
        String json = modelSerializer.serializeObject(forms);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        AMDataResponse<ASIFieldValueModel> response = amMobilityPersistence
                .processRequest(action,  strategy, modelSerializer);
        return new AMDataIncrementalResponse<ASIFieldValueModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous version of updateInspectionChecklistItemCustomforms.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     * @param checklistId
     * @param checklistItemId
     * @param forms
     */
    public void updateInspectionChecklistItemCustomformsAsync(AMBatchSession batchSession,
                                                 AMAsyncEntityListActionDelegate<ASIFieldValueModel> entityActionDelegate,
                                                 AMStrategy strategy, String inspectionId, String checklistId,String checklistItemId,List<ASIFieldValueModel> forms) {
        if(strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if(!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId",inspectionId);

        if(!TextUtils.isEmpty(checklistId))
            context.put("checklistId",checklistId);

        if(!TextUtils.isEmpty(checklistItemId))
            context.put("checklistItemId",checklistItemId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldValueModel,  V3pResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldValueModel>>());

        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        // Builds the body exactly like the sync update, so both paths send the same JSON for the
        // same forms.
        String json = modelSerializer.serializeObject(forms);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
    ////////////////////////////////////////////////////////////////////////////////////////*/
    ////////////////////////  Inspection checklist list   //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    /**
     * Gets the list of checklist of an Inspection.
     *
     * @param strategy
     * @param inspectionId
     * @return {@link AMDataIncrementalResponse}
     * @throws Exception
     */
    public AMDataIncrementalResponse<GGuideSheetModel> getInspectionChecklists(
            AMStrategy strategy, String inspectionId) throws Exception {
        // Defaults the strategy the same way as the other methods, so null is accepted.
        if (strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId)){
            // Only this method and its async twin narrow the local condition. An id such as 123
            // gives " 1=1 and inspectionId = '123'". The value is passed through SQLUtils.escape
            // before it is placed between single quotes. When the id is empty the condition stays
            // " 1=1", which matches every row, while the URL parameter is still added with the
            // empty value.
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetModel, V3pResponseWrap<List<GGuideSheetModel>>> amMobilityPersistence =new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet(
                "/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetModel>>());
        amMobilityPersistence.setEntityType(new GGuideSheetModel());
        AMDataResponse<GGuideSheetModel> response = amMobilityPersistence.processRequest(action,
                strategy, modelSerializer);
        return new AMDataIncrementalResponse<GGuideSheetModel>(response,
                amMobilityPersistence);
    }

    /**
     * Asynchronous version of getInspectionChecklists.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     */
    public void getInspectionChecklistsAsync(AMBatchSession batchSession,
                                 AMAsyncEntityListActionDelegate<GGuideSheetModel> entityActionDelegate,
                                 AMStrategy strategy, String inspectionId) {
        if (strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId)) {
            // Same filter as the sync version, so the sync and async paths read the same local
            // rows for a given id.
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetModel, V3pResponseWrap<List<GGuideSheetModel>>> amMobilityPersistence =new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetModel>>());

        AMClientRequest action = new AMGet(
                "/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);
        amMobilityPersistence.setEntityType(new GGuideSheetModel());
        amMobilityPersistence.processRequestAsync(batchSession,
                entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Creates checklist to an Inspection.
     *
     * @param strategy
     * @param inspectionId
     * @param checklists
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<UpdateItemResult> createInspectionChecklists(
            AMStrategy strategy, String inspectionId,
            List<GGuideSheetModel> checklists) throws Exception {
        // The strategy defaults when null. The id context holds only a non-empty inspectionId.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        // The checklists are sent as a JSON body. The reply is read as UpdateItemResult entries,
        // one per created item, not as GGuideSheetModel, so callers get results back rather than
        // the created checklists.
        String json = modelSerializer.serializeObject(checklists);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous version of createInspectionChecklists.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     * @param checklists
     */
    public void createInspectionChecklistsAsync(AMBatchSession batchSession,
                                     AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate,
                                     AMStrategy strategy, String inspectionId,
                                     List<GGuideSheetModel> checklists) {
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());

        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        String json = modelSerializer.serializeObject(checklists);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new UpdateItemResult());
        amMobilityPersistence.processRequestAsync(batchSession,
                entityActionDelegate, action, strategy, modelSerializer);
    }

    ////////////////////////////////////////////////////////////////////////////////////////*/
    /////////////////////////// inspection document list //////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    public AMDataIncrementalResponse<UpdateItemResult> deleteInspectionDocuments(AMStrategy strategy, String inspectionId, String ids, String userId, String password)
            throws Exception {
        // Deletes documents of an inspection. ids fills a single path segment, and the reply is
        // read as a list of UpdateItemResult.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(ids))
            context.put("ids", ids);
        if (!TextUtils.isEmpty(userId))
            context.put("userId", userId);
        if (!TextUtils.isEmpty(password))
            context.put("password", password);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMDelete("/v4/inspections/{inspectionId}/documents/{ids}");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("ids", ids, true);
        // userId and password have no placeholder in the path template, which names only
        // inspectionId and ids. They are attached as extra parameters alongside the path.
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        AMDataResponse<UpdateItemResult> response = amMobilityPersistence
                .processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous version of deleteInspectionDocuments.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     * @param ids
     * @param userId
     * @param password
     */
    public void deleteInspectionDocumentsAsync(AMBatchSession batchSession,
                                     AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate,
                                     AMStrategy strategy, String inspectionId, String ids, String userId,String password) {
        // Async twin of deleteInspectionDocuments. It sends the same path and parameters, and the
        // results go to entityActionDelegate.
        if (strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);

        if (!TextUtils.isEmpty(ids))
            context.put("ids", ids);

        if (!TextUtils.isEmpty(userId))
            context.put("userId", userId);

        if (!TextUtils.isEmpty(password))
            context.put("password", password);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());

        AMClientRequest action = new AMDelete("/v4/inspections/{inspectionId}/documents/{ids}");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("ids", ids, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    ////////////////////////////////////////////////////////////////////////////////////////*/
    //////////////////// inspection schedule checkAvailability ///////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    public AMDataIncrementalResponse<InspectionAvailableTimeModel> checkTimeAvailability(
            AMStrategy strategy, String department, Date startDate, Date endDate, String fields, long inspectionId, String inspectionTypeId, String recordId)
            throws Exception {
        // Checks free scheduling time. Unlike the other methods, the context stays empty because
        // the ids travel only as URL parameters.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // The condition is a fixed " 1=1", so the strategy is given no narrowing here.
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<InspectionAvailableTimeModel, V3pResponseWrap<List<InspectionAvailableTimeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet("/v4/inspections/checkAvailability");

        // Only the calendar day in the device's default time zone is sent, and the time of day is
        // dropped. Two Dates on the same local day produce the same string. A new SimpleDateFormat
        // is made on each call because that class must not be shared between threads.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Each filter is added only when it is present, so a null argument leaves the parameter
        // out entirely instead of sending an empty value.
        if (department != null) {
            action.addUrlParam("department", department, true);
        }
        if (startDate != null) {
            action.addUrlParam("startDate", df.format(startDate), true);
        }
        if (endDate != null) {
            action.addUrlParam("endDate", df.format(endDate), true);
        }
        if (fields != null) {
            action.addUrlParam("fields", fields, true);
        }
        // Zero counts as "no inspection", so an inspection whose id really is 0 cannot be sent; a
        // nonzero id such as 42 goes out as the inspectionId parameter.
        if (inspectionId != 0) {
            action.addUrlParam("inspectionId", inspectionId, true);
        }
        if (inspectionTypeId != null) {
            action.addUrlParam("inspectionTypeId", inspectionTypeId, true);
        }
        if (recordId != null) {
            action.addUrlParam("recordId", recordId, true);
        }

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionAvailableTimeModel>>());
        amMobilityPersistence
                .setEntityType(new InspectionAvailableTimeModel());
        AMDataResponse<InspectionAvailableTimeModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<InspectionAvailableTimeModel>(response, amMobilityPersistence);
    }
}
