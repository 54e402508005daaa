/*
 * Builds and runs REST calls for time-accounting records, inspection time accounting, and the
 * related group and type settings. Every method follows the same sequence. First it replaces a
 * null strategy with a new AMStrategy. It then builds a context map and a where-clause string that
 * starts with " 1=1", and hands that string to the strategy through setAccidentalCondition. Next
 * it creates an AMModelSerializer over the context and configures a GET, POST or PUT request with
 * URL parameters and, for writes, a JSON body. It sets the response wrapper and the entity
 * prototype, then calls processRequest. The class keeps no fields, so calls share no state. Most
 * methods wrap the result together with the persistence object in an AMDataIncrementalResponse;
 * updateTimeAccounting and deleteTimeAccounting return the AMDataResponse directly.
 */
package com.cyderix.timeaccounting.action;

import android.text.TextUtils;

import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.util.HashMap;
import java.util.List;

public class TimeAccountingAction {

    /**
     * Fetches time-accounting records with a GET to /v4/timeAccounting. No filter is added, so the
     * context map stays empty. setAccidentalCondition is called on the caller's own strategy
     * object when one is given, not on a copy.
     */
    public AMDataIncrementalResponse<TimeAccountingModel> getTimeAccounting(AMStrategy strategy) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        // " 1=1" always holds. This lets the filtering methods append " and ..." terms without
        // checking whether a first term exists. Here nothing is appended.
        strWhere.append(" 1=1");
        strategy.setAccidentalCondition(strWhere.toString());

        // The serializer is given the context map. It is used both to build request bodies and,
        // through processRequest, for the response.
        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // The second type argument, V3ResponseWrap of a List, declares that the response carries a
        // list of TimeAccountingModel.
        AMMobilityPersistence<TimeAccountingModel, V3ResponseWrap<List<TimeAccountingModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMGet("/v4/timeAccounting");
        // The wrapper and the entity prototype are both configured before processRequest is
        // called.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TimeAccountingModel>>());
        amMobilityPersistence.setEntityType(new TimeAccountingModel());

        final AMDataResponse<TimeAccountingModel> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // The response is paired with the same persistence instance that produced it.
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * POSTs a list of new records to /v4/timeAccounting as one JSON body. The response is read as
     * a list of UpdateItemResult, one wrapper holding a list.
     */
    public AMDataIncrementalResponse<UpdateItemResult> createTimeAccounting(AMStrategy strategy, List<TimeAccountingModel> timeAccountings) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMPost("/v4/timeAccounting");
        // The list is serialized with the same serializer later passed to processRequest, so both
        // share the one empty context.
        String json = modelSerializer.serializeObject(timeAccountings);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());

        final AMDataResponse<UpdateItemResult> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * PUTs one record to /v4/timeAccounting/{id} with the record as the JSON body. Unlike the
     * other methods, the wrapper holds a single TimeAccountingModel rather than a list, and the
     * plain AMDataResponse is returned.
     */
    public AMDataResponse<TimeAccountingModel> updateTimeAccounting(AMStrategy strategy, int id, TimeAccountingModel timeAccounting) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<TimeAccountingModel, V3ResponseWrap<TimeAccountingModel>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMPut("/v4/timeAccounting/{id}");
        // The name "id" matches the {id} placeholder in the path. The int id is passed as given,
        // for example 42.
        action.addUrlParam("id", id, true);
        String json = modelSerializer.serializeObject(timeAccounting);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<TimeAccountingModel>());
        amMobilityPersistence.setEntityType(new TimeAccountingModel());
        return amMobilityPersistence.processRequest(action, strategy, modelSerializer);
    }

    /**
     * Sends a PUT with no body to /v4/timeAccounting/{ids}, filling the single int id into the ids
     * placeholder. The response is read as one UpdateItemResult and returned without the
     * incremental wrapper.
     */
    public AMDataResponse<UpdateItemResult> deleteTimeAccounting(AMStrategy strategy, int id) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<UpdateItemResult>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMPut("/v4/timeAccounting/{ids}");
        action.addUrlParam("ids", id, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<UpdateItemResult>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        return amMobilityPersistence.processRequest(action, strategy, modelSerializer);
    }

    /**
     * GETs the time-accounting records of one inspection. inspectionId feeds both the URL
     * placeholder and an entityid term in the where-clause.
     */
    public AMDataIncrementalResponse<TimeAccountingModel> getInspectionTimeAccounting(AMStrategy strategy, String inspectionId) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // Only a non-empty inspectionId adds the context entry and the where term. Null or ""
        // leaves the clause as " 1=1".
        if (!TextUtils.isEmpty(inspectionId)) {
            context.put("entityid", inspectionId);
            // The value is quote-escaped inside single quotes, so ab'1 yields " 1=1 and entityid =
            // 'ab''1'".
            strWhere.append(" and entityid = '" + SQLUtils.escape(inspectionId) + "'");
        }
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<TimeAccountingModel, V3ResponseWrap<List<TimeAccountingModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/timeAccounting");
        // This is called whether or not inspectionId is empty.
        action.addUrlParam("inspectionId", inspectionId, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TimeAccountingModel>>());
        amMobilityPersistence.setEntityType(new TimeAccountingModel());

        final AMDataResponse<TimeAccountingModel> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * PUTs one record under an inspection, at /v4/inspections/{inspectionId}/timeAccounting/{id}.
     * The response is read as a list of TimeAccountingModel and returned wrapped with the
     * persistence object.
     */
    public AMDataIncrementalResponse<TimeAccountingModel> updateInspectionTimeAccounting(AMStrategy strategy, String inspectionId, String id, TimeAccountingModel timeAccountingModel) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // A non-empty id goes only into the context. No where term is appended, so the clause
        // stays " 1=1".
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<TimeAccountingModel, V3ResponseWrap<List<TimeAccountingModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/timeAccounting/{id}");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("id", id, true);
        // Serialized with the serializer whose context may now hold "id".
        String json = modelSerializer.serializeObject(timeAccountingModel);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TimeAccountingModel>>());
        amMobilityPersistence.setEntityType(new TimeAccountingModel());

        final AMDataResponse<TimeAccountingModel> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * POSTs a list of new records under one inspection. The body is the JSON of the whole list,
     * and the response is read as a list of UpdateItemResult.
     */
    public AMDataIncrementalResponse<UpdateItemResult> createInspectionTimeAccounting(AMStrategy strategy, String inspectionId, List<TimeAccountingModel> timeAccountingModels) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/timeAccounting");
        action.addUrlParam("inspectionId", inspectionId, true);
        String json = modelSerializer.serializeObject(timeAccountingModels);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());

        final AMDataResponse<UpdateItemResult> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * GETs time-accounting groups. userIds is a comma-separated string that can filter by several
     * users at once.
     */
    public AMDataIncrementalResponse<TimeAccountingGroupModel> getTimeAccountingGroups(AMStrategy strategy, String userIds) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // Only a non-empty userIds adds the filter and the context entry.
        if (!TextUtils.isEmpty(userIds)) {
            context.put("userIds", userIds);
            // The string is split on commas, and each piece is trimmed, escaped and quoted. So
            // "u1, u2" gives " 1=1 and userIds in ('u1','u2')".
            strWhere.append(" and userIds in (" + SQLUtils.joinIn(userIds, ",") + ")");
        }
        strategy.setAccidentalCondition(strWhere.toString());

        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<TimeAccountingGroupModel, V3ResponseWrap<List<TimeAccountingGroupModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMGet("/v4/settings/timeAccounting/groups");
        // userIds is passed here in its raw, unsplit form, for example "u1, u2". The path has no
        // {userIds} placeholder.
        action.addUrlParam("userIds", userIds, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TimeAccountingGroupModel>>());
        amMobilityPersistence.setEntityType(new TimeAccountingGroupModel());

        final AMDataResponse<TimeAccountingGroupModel> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

    /**
     * GETs time-accounting types with up to three optional filters: groupId, userIds and
     * recordType. Each non-empty one adds both a context entry and an " and ..." where term, in
     * that order.
     */
    public AMDataIncrementalResponse<TimeAccountingTypeModel> getTimeAccountingTypes(AMStrategy strategy, String groupId, String userIds, String recordType) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
        // This call passes only " 1=1", because no filter has been appended yet.
        strategy.setAccidentalCondition(strWhere.toString());
        if (!TextUtils.isEmpty(groupId)) {
            context.put("groupId", groupId);
            // For example, groupId g1 and recordType r give " 1=1 and groupId = 'g1' and
            // recordType = 'r'".
            strWhere.append(" and groupId = '" + SQLUtils.escape(groupId) + "'");
        }
        if (!TextUtils.isEmpty(userIds)) {
            context.put("userIds", userIds);
            // Split and quoted as in getTimeAccountingGroups, so "a,b" becomes in ('a','b').
            strWhere.append(" and userIds in (" + SQLUtils.joinIn(userIds, ",") + ")");
        }
        if (!TextUtils.isEmpty(recordType)) {
            context.put("recordType", recordType);
            strWhere.append(" and recordType = '" + SQLUtils.escape(recordType) + "'");
        }
        // Called again after the filters are appended, this time passing the completed clause.
        strategy.setAccidentalCondition(strWhere.toString());

        // The context now holds exactly the keys whose filters were applied.
        final AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<TimeAccountingTypeModel, V3ResponseWrap<List<TimeAccountingTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        AMClientRequest action = new AMGet("/v4/settings/timeAccounting/types");
        // All three values go to addUrlParam whether or not they are empty, and none has a
        // placeholder in the path.
        action.addUrlParam("groupId", groupId, true);
        action.addUrlParam("userIds", userIds, true);
        action.addUrlParam("recordType", recordType, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TimeAccountingTypeModel>>());
        amMobilityPersistence.setEntityType(new TimeAccountingTypeModel());

        final AMDataResponse<TimeAccountingTypeModel> dataResponse = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<>(dataResponse, amMobilityPersistence);
    }

}
