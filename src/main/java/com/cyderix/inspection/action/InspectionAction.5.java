package com.cyderix.inspection.action;

import android.text.TextUtils;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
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
import com.cyderix.inspection.model.InspectionAvailableTimeModel;
import com.cyderix.inspection.model.InspectionHistoryModel;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Builds requests for the /v4 inspection and record endpoints and runs them through
 * AMMobilityPersistence. Each operation has a sync form that returns the response and an async
 * form that reports to a delegate. Both forms build the same request.
 */
public class InspectionAction {

    /**
     * check booked time availability of specified time range
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param agency
     * @param environment
     * @param department
     * @param startDate
     * @param endDate
     * @param fields
     * @param inspectionId
     * @param inspectionTypeId
     * @param recordId
     * @throws Exception
     */
    public void checkTimeAvailabilityAsync(AMBatchSession batchSession,
                                           AMAsyncEntityListActionDelegate<InspectionAvailableTimeModel> entityActionDelegate,
                                           AMStrategy strategy, String agency, String environment, String department, Date startDate, Date endDate, String fields, long inspectionId, String inspectionTypeId, String recordId) throws Exception {
        // A null strategy is replaced by a fresh default. A strategy passed in by the caller is
        // changed in place: its accidental condition is overwritten further down on every call.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        // "1 =1 " is an always-true seed, so each filter can be appended as " and ..." without
        // checking whether it comes first. This method appends none, so the condition stays always
        // true.
        strWhere.append("1 =1 ");
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionAvailableTimeModel, V3pResponseWrap<List<InspectionAvailableTimeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionAvailableTimeModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/checkAvailability");
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe and
        // must not be shared between concurrent calls. Only the date part is sent, formatted in
        // the device's default time zone, so a Date near midnight can land on a different day than
        // it would in UTC.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // append custom http param(s)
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
        // Zero means the ID was not given, so an inspection ID of 0 is never sent. Negative IDs
        // are sent unchanged.
        if (inspectionId != 0) {
            action.addUrlParam("inspectionId", inspectionId, true);
        }
        if (inspectionTypeId != null) {
            action.addUrlParam("inspectionTypeId", inspectionTypeId, true);
        }
        if (recordId != null) {
            action.addUrlParam("recordId", recordId, true);
        }
        // append custom http header
        if (agency != null) {
            // Headers are skipped only for null. An empty agency or environment string is still
            // passed on as a header value.
            action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
        }
        if (environment != null) {
            action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
        }
        // init target entity
        InspectionAvailableTimeModel entityObj = new InspectionAvailableTimeModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * check booked time availability of specified time range
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param department
     * @param startDate
     * @param endDate
     * @param fields
     * @param inspectionId
     * @param inspectionTypeId
     * @param recordId
     * @throws Exception
     */
    public void checkTimeAvailabilityAsync(AMBatchSession batchSession,
                                           AMAsyncEntityListActionDelegate<InspectionAvailableTimeModel> entityActionDelegate,
                                           AMStrategy strategy, String department, Date startDate, Date endDate, String fields, long inspectionId, String inspectionTypeId, String recordId) throws Exception {
        // Passing null for agency and environment means neither header is added.
        checkTimeAvailabilityAsync(batchSession, entityActionDelegate, strategy, null, null, department, startDate, endDate, fields, inspectionId, inspectionTypeId, recordId);
    }

    /**
     * Delete an array of documents from a record.
     *
     * @param strategy
     * @param recordId
     * @param documentIds
     * @param userId
     * @param password
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<UpdateItemResult> deleteRecordDocument(AMStrategy strategy, String recordId, String documentIds, String userId, String password) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // The context gets only non-empty values. Its keys match the {recordId} and {documentIds}
        // placeholders in the path below.
        if (!TextUtils.isEmpty(recordId)) {
            context.put("recordId", recordId);
        }
        if (!TextUtils.isEmpty(documentIds)) {
            context.put("documentIds", documentIds);
        }
        if (!TextUtils.isEmpty(userId)) {
            context.put("userId", userId);
        }
        if (!TextUtils.isEmpty(password)) {
            context.put("password", password);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
        // These URL params are added whether or not they are empty, unlike the context entries
        // above. So null or empty values, userId and password included, still reach addUrlParam.
        action.addUrlParam("recordId", recordId, true);
        action.addUrlParam("documentIds", documentIds, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
        // The sync form sets the list wrap after building the request, while the async form sets
        // it earlier. Both set it before processing, and its type must match the
        // AMMobilityPersistence generic parameters.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        // init target entity
        UpdateItemResult entityObj = new UpdateItemResult();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<UpdateItemResult> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return new AMDataIncrementalResponse<>(amDataResponse, amMobilityPersistence);
    }

    /**
     * Delete an array of documents from a record.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param recordId
     * @param documentIds
     * @param userId
     * @param password
     */
    public void deleteRecordDocumentAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy, String recordId, String documentIds, String userId, String password) {
        // A null strategy gets a default, and a strategy passed in is changed in place, as in the
        // sync form.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // This uses the same rule as the sync form: only non-empty values enter the context.
        if (!TextUtils.isEmpty(recordId)) {
            context.put("recordId", recordId);
        }
        if (!TextUtils.isEmpty(documentIds)) {
            context.put("documentIds", documentIds);
        }
        if (!TextUtils.isEmpty(userId)) {
            context.put("userId", userId);
        }
        if (!TextUtils.isEmpty(password)) {
            context.put("password", password);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The async form sets the list wrap before building the request. This order must stay
        // ahead of processRequestAsync.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        // create http operation
        AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
        // These are added unconditionally, empty or not, exactly as in the sync form.
        action.addUrlParam("recordId", recordId, true);
        action.addUrlParam("documentIds", documentIds, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
        // init target entity
        UpdateItemResult entityObj = new UpdateItemResult();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * search inspections
     *
     * @param strategy
     * @param inspection
     * @param offset
     * @param limit
     * @throws Exception
     */
    public AMDataIncrementalResponse<InspectionModel> searchInspections(AMStrategy strategy, InspectionSearchRequest inspection, int offset, int limit) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // Offset and limit are always put into the context and always sent, including 0. There is
        // no range check here, so negative values pass through unchanged.
        context.put("offset", offset);
        context.put("limit", limit);
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPost("/v4/search/inspections");
        // The body is the whole search request as JSON. It is serialized with the same serializer
        // the request is later processed with, and that serializer was built from the context
        // after offset and limit were put into it.
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // append custom http param(s)
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionModel>>());
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<InspectionModel> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return new AMDataIncrementalResponse<>(amDataResponse, amMobilityPersistence);
    }

    /**
     * search inspections
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspection
     * @param offset
     * @param limit
     */
    public void searchInspectionsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<InspectionModel> entityActionDelegate, AMStrategy strategy, InspectionSearchRequest inspection, int offset, int limit) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // Offset and limit are always sent, including 0 and negative values, as in the sync form.
        context.put("offset", offset);
        context.put("limit", limit);
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is a list type here, since the search returns many InspectionModel entries.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionModel>>());
        // create http operation
        AMClientRequest action = new AMPost("/v4/search/inspections");
        // The search request is serialized as the POST body, with the same serializer later passed
        // to processRequestAsync.
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // append custom http param(s)
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * get all the actions of an inspection
     *
     * @param strategy
     * @param inspectionId
     * @throws Exception
     */
    public AMDataIncrementalResponse<InspectionHistoryModel> getInspectionHistories(AMStrategy strategy, String inspectionId) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(inspectionId)) {
            // Only the condition text uses the escaped, quoted ID. The context and the URL get the
            // raw value. With an empty ID, no condition or context entry is added, but the path
            // parameter below is still set.
            strWhere.append(" and id = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("id", inspectionId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionHistoryModel, V3pResponseWrap<List<InspectionHistoryModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/histories");
        // This is added even when inspectionId is null or empty, unlike the condition and context
        // entry above.
        action.addUrlParam("inspectionId", inspectionId, true);
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionHistoryModel>>());
        // init target entity
        InspectionHistoryModel entityObj = new InspectionHistoryModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<InspectionHistoryModel> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return new AMDataIncrementalResponse<>(amDataResponse, amMobilityPersistence);
    }

    /**
     * get all the actions of an inspection
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId
     */
    public void getInspectionHistoriesAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<InspectionHistoryModel> entityActionDelegate, AMStrategy strategy, String inspectionId) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(inspectionId)) {
            // This follows the same rule as the sync form: the escaped value goes only into the
            // condition, and the raw value goes into the context and the path.
            strWhere.append(" and id = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("id", inspectionId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionHistoryModel, V3pResponseWrap<List<InspectionHistoryModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is a list type here, since the history endpoint returns many entries for one
        // inspection.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionHistoryModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/histories");
        action.addUrlParam("inspectionId", inspectionId, true);
        // init target entity
        InspectionHistoryModel entityObj = new InspectionHistoryModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * get inspections information by ids
     *
     * @param strategy
     * @param ids
     * @throws Exception
     */
    public AMDataIncrementalResponse<InspectionModel> getInspectionsByIds(AMStrategy strategy, String ids) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(ids)) {
            // The comma-separated ids become an IN list through SQLUtils.joinIn. Unlike the
            // single-ID methods, ids is never put into the context. When ids is null or empty, the
            // condition stays at 1=1 while the path still gets ids.
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{ids}");
        action.addUrlParam("ids", ids, true);
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionModel>>());
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<InspectionModel> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return new AMDataIncrementalResponse<>(amDataResponse, amMobilityPersistence);
    }

    /**
     * get inspections information by ids
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param ids
     */
    public void getInspectionsByIdsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<InspectionModel> entityActionDelegate, AMStrategy strategy, String ids) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(ids)) {
            // The IN-list rule is the same as in getInspectionsByIds, and ids is again kept out of
            // the context.
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is a list type here, since several ids can yield several InspectionModel
        // entries.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{ids}");
        action.addUrlParam("ids", ids, true);
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Assign the inspections to an inspector.
     *
     * @param strategy
     * @param ids
     * @param inspectorId
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<UpdateItemResult> assignInspections(AMStrategy strategy, String ids, String inspectorId) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // The context holds ids and inspectorId only when they are non-empty. Only ids has a
        // placeholder in the path.
        if (!TextUtils.isEmpty(ids)) {
            context.put("ids", ids);
        }
        if (!TextUtils.isEmpty(inspectorId)) {
            context.put("inspectorId", inspectorId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{ids}/assign");
        action.addUrlParam("ids", ids, true);
        // inspectorId is added as a URL param even when it is null or empty, unlike its context
        // entry.
        action.addUrlParam("inspectorId", inspectorId, true);
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        // init target entity
        UpdateItemResult entityObj = new UpdateItemResult();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<UpdateItemResult> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return new AMDataIncrementalResponse<>(amDataResponse, amMobilityPersistence);
    }

    /**
     * Assign the inspections to an inspector.
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param ids
     * @param inspectorId
     */
    public void assignInspectionsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy, String ids, String inspectorId) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // This uses the same context rule as the sync form: empty ids or inspectorId are left out.
        if (!TextUtils.isEmpty(ids)) {
            context.put("ids", ids);
        }
        if (!TextUtils.isEmpty(inspectorId)) {
            context.put("inspectorId", inspectorId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is a list type here, since the assign call returns one UpdateItemResult per
        // inspection.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{ids}/assign");
        action.addUrlParam("ids", ids, true);
        // As in the sync form, inspectorId is sent even when it is empty.
        action.addUrlParam("inspectorId", inspectorId, true);
        // init target entity
        UpdateItemResult entityObj = new UpdateItemResult();
        // define this service NOT return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * update an inspection
     *
     * @param strategy
     * @param id
     * @param inspection
     * @throws Exception
     */
    public AMDataResponse<InspectionModel> updateInspection(AMStrategy strategy, String id, InspectionModel inspection) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(id)) {
            // The escaped ID is used only in the condition text, and the raw ID goes to the
            // context and the path. An empty id adds neither the condition nor the context entry.
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{id}");
        // This is set even when id is null or empty. The body below carries the full
        // InspectionModel as JSON.
        action.addUrlParam("id", id, true);
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // This uses a single-object wrap rather than a list, matching the AMMobilityPersistence
        // generic type. The result is returned as the plain AMDataResponse, not wrapped in
        // AMDataIncrementalResponse as the list methods do.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call sync process request
        AMDataResponse<InspectionModel> amDataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // return AMDataResponse
        return amDataResponse;
    }

    /**
     * update an inspection
     *
     * @param batchSession
     * @param entityActionDelegate
     * @param strategy
     * @param id
     * @param inspection
     */
    public void updateInspectionAsync(AMBatchSession batchSession, AMAsyncEntityActionDelegate<InspectionModel> entityActionDelegate, AMStrategy strategy, String id, InspectionModel inspection) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // append StringBuilder strWhere
        if (!TextUtils.isEmpty(id)) {
            // This uses the same escaping rule as the sync form: escaped in the condition, raw in
            // the context and the path.
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap must stay V3pResponseWrap<InspectionModel> to match the generic type and the
        // single-entity delegate this method takes.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{id}");
        // The path is set even when id is empty. The body is the serialized InspectionModel, as in
        // the sync form.
        action.addUrlParam("id", id, true);
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // init target entity
        InspectionModel entityObj = new InspectionModel();
        // define this service return one object
        // set AMMobilityPersistence target entity
        amMobilityPersistence.setEntityType(entityObj);
        // call async process request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
}
