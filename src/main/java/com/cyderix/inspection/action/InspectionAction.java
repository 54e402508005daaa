/*
 * Wraps v4 inspection, checklist, inspector and settings endpoints, mostly as pairs of methods.
 * The synchronous form blocks in AMMobilityPersistence.processRequest and returns the response.
 * The asynchronous form passes a batch session and a delegate to processRequestAsync and returns
 * nothing. Each method that builds a request goes through the same steps: settle on a strategy,
 * collect non-empty ids into a context map, and build a SQL-style condition that starts with an
 * always-true clause. It then makes a serializer over that context, configures a fresh persistence
 * object with a response wrap and a blank entity, and adds URL parameters, any JSON body and any
 * headers. The class keeps no fields, so separate calls share only a strategy object that a caller
 * passes in.
 */
package com.cyderix.inspection.action;

import android.text.TextUtils;
import android.util.Log;
import com.cyderix.framework.EntityType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.model.V3ResponseWrap;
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
import com.cyderix.framework.serializer.ASIMetaSerializer;
import com.cyderix.framework.serializer.ASITValueSerializer;
import com.cyderix.framework.serializer.ASIValueSerializer;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.InspectionAvailableTimeModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspection.model.InspectionGrade;
import com.cyderix.inspection.model.InspectionHistoryModel;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.inspection.model.InspectionStatusModel;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspection.model.RefGuideSheetGroupModel;
import com.cyderix.inspection.serializer.RefGuideSheetSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The class declares no fields and only the default constructor, so an instance carries nothing
 * from one call to the next. Each persistence, serializer, context map and request object is
 * created inside the method that uses it. Callers can keep one instance or make a new one per call
 * with the same effect.
 */
@SuppressWarnings("ucd")
public class InspectionAction {
    /**
     * Fetches every checklist group with no filter: the context stays empty and the condition is
     * only the always-true clause. The returned AMDataIncrementalResponse pairs the response with
     * the persistence object that produced it, so the caller gets both together. Anything
     * processRequest throws leaves through this method's throws clause.
     */
    public AMDataIncrementalResponse<RefGuideSheetGroupModel> getInspectionChecklistGroups(final AMStrategy strategy) throws Exception {
        // A null strategy is replaced with a default AMStrategy, so the later
        // setAccidentalCondition call never meets null. Copying into tempStrategy leaves the final
        // parameter untouched, but a non-null strategy is still the caller's own object, not a
        // copy.
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        // The context map is handed to the serializer's constructor. Nothing is put into it in
        // this method, so the serializer starts with an empty map.
        HashMap<String, Object> context = new HashMap<String, Object>();

        // Starting the condition with 1=1 lets each optional filter be appended as " and ..."
        // without tracking whether it is the first clause. With no filter, as here, the whole
        // condition is just that true clause, which matches every row.
        StringBuilder strWhere = new StringBuilder(" 1=1");

        // The condition is set on the strategy object the caller passed in, or on the fresh
        // default, and not on a copy. A caller that reuses one strategy across several calls
        // therefore sees it changed by each of them.
        tempStrategy.setAccidentalCondition(strWhere.toString());
        // The generic AMModelSerializer is enough here because no filter values need to reach a
        // specialised serializer.
        AMModelSerializer modelSerializer = new AMModelSerializer(context);



        // Both type arguments describe the same data: the entity type RefGuideSheetGroupModel and
        // a V3ResponseWrap carrying a list of it. They match the list-typed wrap and the blank
        // entity set a few lines below.
        AMMobilityPersistence<RefGuideSheetGroupModel, V3ResponseWrap<List<RefGuideSheetGroupModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetGroupModel, V3ResponseWrap<List<RefGuideSheetGroupModel>>>();
        // The path has no placeholders, so no URL parameters are added before the request is
        // processed.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklistsGroups");


        // The wrap and the entity type are set before processRequest because that call receives
        // only the request, strategy and serializer. The persistence object must already know what
        // to build from the reply when it is called.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetGroupModel());
        // Blocks until processRequest returns. The same persistence object is then passed into the
        // incremental response below.
        AMDataResponse<RefGuideSheetGroupModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        // The explicit type argument on the constructor is equivalent to the diamond used by later
        // methods.
        return new AMDataIncrementalResponse<RefGuideSheetGroupModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous twin of getInspectionChecklistGroups. The same request is configured, then
     * handed to processRequestAsync with the batch session and the delegate. The method returns at
     * once, and the list result reaches entityActionDelegate.
     */
    public void getInspectionChecklistGroupsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetGroupModel> entityActionDelegate, final AMStrategy strategy) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // Same always-true condition as the synchronous form, spelled with different spacing. Both
        // evaluate to true and carry no filter here.
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<RefGuideSheetGroupModel, V3ResponseWrap<List<RefGuideSheetGroupModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetGroupModel, V3ResponseWrap<List<RefGuideSheetGroupModel>>>();
        // Here the wrap is set before the request exists and the entity type after it. The order
        // of these setup calls does not matter, so long as all of them run before
        // processRequestAsync.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklistsGroups");
        amMobilityPersistence.setEntityType(new RefGuideSheetGroupModel());
        // Nothing is returned and no checked exception is declared. The outcome is delivered only
        // through entityActionDelegate within batchSession.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Fetches checklist definitions, optionally narrowed to one group. With group FIRE the
     * condition becomes " 1=1 and mGroup = 'FIRE'" and the context holds group -> FIRE. With a
     * null or empty group the condition stays " 1=1" and the context stays empty.
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getChecklistSettings(final AMStrategy strategy,String group) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(group)) {
            // The value goes through SQLUtils.escape before it is placed between single quotes,
            // while the raw, unescaped value goes into the context. The local column is mGroup;
            // the context key and the URL parameter are both group.
            strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");
            context.put("group", group);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        // RefGuideSheetSerializer replaces the generic AMModelSerializer for checklist definitions
        // and receives the same context map, including the group entry when one was set.
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);



        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>>();
        // The path has no {group} placeholder, so group is attached as a separate URL parameter on
        // the next line.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists");
        // This call is made for any group value, null and empty included, because it sits outside
        // the isEmpty check that guards the condition and the context.
        action.addUrlParam("group",group, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        // The persistence object reads the reply as a list of RefGuideSheetModel through
        // RefGuideSheetSerializer.
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous form of getChecklistSettings with the same group filter, serializer and URL
     * parameter. The list of definitions goes to entityActionDelegate instead of being returned.
     */
    public void getChecklistSettingsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate, final AMStrategy strategy,String group) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // As in the synchronous form, a non-empty group adds exactly one clause after this true
        // clause.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(group)) {
            strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");
            context.put("group", group);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists");
        // The group parameter is added here whether or not the group was empty, matching the
        // synchronous form.
        action.addUrlParam("group",group, true);
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Fetches one checklist definition by id, but the reply is read through a list wrap and
     * returned as a list response, so the caller takes the definition from a list. With
     * checklistId 7 the condition becomes " 1=1 and id = '7'".
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getChecklistSetting(final AMStrategy strategy,String checklistId) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(checklistId)) {
            // The local column filtered on is id. The same raw value goes into the context under
            // id and into the request under checklistId.
            strWhere.append(" and id = '" + SQLUtils.escape(checklistId) + "'");
            context.put("id", checklistId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);



        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>>();
        // The {checklistId} placeholder has the same name as the URL parameter added on the next
        // line.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}");
        // Added outside the isEmpty check, so an empty checklistId still reaches addUrlParam even
        // though no condition clause was added for it.
        action.addUrlParam("checklistId",checklistId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous form of getChecklistSetting. It sends the same one-id request and delivers a
     * list of RefGuideSheetModel to the delegate.
     */
    public void getChecklistSettingAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate, final AMStrategy strategy,String checklistId) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(checklistId)) {
            // Same id clause as the synchronous form; for an empty checklistId the condition
            // remains the bare true clause.
            strWhere.append(" and id = '" + SQLUtils.escape(checklistId) + "'");
            context.put("id", checklistId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}");
        action.addUrlParam("checklistId",checklistId, true);
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Fetches the custom-table field metadata of a checklist item from the settings endpoints.
     * Both ids go only into the context; no clause is appended, so the local condition stays "
     * 1=1" whatever ids are given. The item is named to the server through the two path
     * parameters.
     */
    public AMDataIncrementalResponse<ASIFieldModel> getChecklistItemCustomtableMeta(final AMStrategy strategy,String checklistId,String checklistItemid) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // strWhere is never appended to in this method, so setAccidentalCondition always receives
        // the bare true clause.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(checklistId)) {

            // The key checklistId is stored only when the value is non-empty, so an empty id
            // leaves no key at all rather than a key with an empty value.
            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemid)) {

            context.put("checklistItemid", checklistItemid);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);



        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
        // Two placeholders, {checklistId} and {checklistItemid}, each matched by the name passed
        // to addUrlParam below. The lower-case "id" in checklistItemid is repeated exactly in the
        // parameter name and the context key.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customTables");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The reply is read as a list of ASIFieldModel, one entry per field definition in the
        // response.
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous form of getChecklistItemCustomtableMeta, with the same context-only ids and the
     * same two path parameters.
     */
    public void getChecklistItemCustomtableMetaAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, final AMStrategy strategy,String checklistId,String checklistItemid) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(checklistId)) {

            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemid)) {

            context.put("checklistItemid", checklistItemid);
        }
        // The condition set here is only the true clause, since neither id appended anything.
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customTables");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Same flow as getChecklistItemCustomtableMeta but against the customForms path. The element
     * type is still ASIFieldModel, so both results are lists of the same model type.
     */
    public AMDataIncrementalResponse<ASIFieldModel> getChecklistItemCustomformMeta(final AMStrategy strategy,String checklistId,String checklistItemid) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(checklistId)) {

            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemid)) {

            context.put("checklistItemid", checklistItemid);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);



        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
        // customForms differs from the previous endpoint only in its last path segment; the
        // placeholder names and parameter names are identical.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customForms");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous form of getChecklistItemCustomformMeta; the list of ASIFieldModel goes to
     * entityActionDelegate.
     */
    public void getChecklistItemCustomformMetaAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, final AMStrategy strategy,String checklistId,String checklistItemid) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(checklistId)) {

            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemid)) {

            context.put("checklistItemid", checklistItemid);
        }
        // With both ids in the context only, the strategy receives the unfiltered true clause.
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customForms");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Fetches the statuses of one checklist item within an inspection. Each non-empty id adds both
     * a context entry and an equality clause. With inspectionId 100, checklistId 7 and an empty
     * checklistItemId the condition is " 1=1 and inspectionId = '100' and checklistId = '7'".
     */
    public AMDataIncrementalResponse<GGuideSheetItemStatusModel> getCheckListItemStatuses(final AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId)) {
            // Clauses are appended in a fixed order (inspectionId, checklistId, checklistItemId),
            // and each is skipped on its own, so any subset of the three can appear in the
            // condition.
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }
        if (!TextUtils.isEmpty(checklistId)) {
            strWhere.append(" and checklistId = '" + SQLUtils.escape(checklistId) + "'");
            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemId)) {
            strWhere.append(" and checklistItemId = '" + SQLUtils.escape(checklistItemId) + "'");
            context.put("checklistItemId", checklistItemId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<GGuideSheetItemStatusModel, V3ResponseWrap<List<GGuideSheetItemStatusModel>>> amMobilityPersistence
                = new AMMobilityPersistence<GGuideSheetItemStatusModel, V3ResponseWrap<List<GGuideSheetItemStatusModel>>>();
        // Three placeholders, each with a matching addUrlParam name below. Those calls run whether
        // or not the ids were empty.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/statuses");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new GGuideSheetItemStatusModel());
        // The reply is read as a list of GGuideSheetItemStatusModel, built with the generic
        // AMModelSerializer.
        AMDataResponse<GGuideSheetItemStatusModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<GGuideSheetItemStatusModel>(response, amMobilityPersistence);

    }


    /**
     * Asynchronous form of getCheckListItemStatuses. It applies the same three optional clauses
     * and hands the status list to entityActionDelegate.
     */
    public void getCheckListItemStatusesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<GGuideSheetItemStatusModel> entityActionDelegate, final AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // Each of the three optional clauses below starts with " and", relying on this leading
        // true clause.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId)) {
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }
        if (!TextUtils.isEmpty(checklistId)) {
            strWhere.append(" and checklistId = '" + SQLUtils.escape(checklistId) + "'");
            context.put("checklistId", checklistId);
        }
        if (!TextUtils.isEmpty(checklistItemId)) {
            strWhere.append(" and checklistItemId = '" + SQLUtils.escape(checklistItemId) + "'");
            context.put("checklistItemId", checklistItemId);
        }
        // By this point the condition holds between zero and three clauses, depending on which ids
        // were non-empty.
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<GGuideSheetItemStatusModel, V3ResponseWrap<List<GGuideSheetItemStatusModel>>> amMobilityPersistence
                = new AMMobilityPersistence<GGuideSheetItemStatusModel, V3ResponseWrap<List<GGuideSheetItemStatusModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/statuses");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        amMobilityPersistence.setEntityType(new GGuideSheetItemStatusModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Fetches checklist history taking a single id. No condition clause is added; id goes into the
     * context under id and into the request as the parameter id. The reply is read as a list of
     * RefGuideSheetModel through RefGuideSheetSerializer.
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getInspectionChecklistHistories(final AMStrategy strategy, String id) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        // Only a non-empty id is stored, under the key id.
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>>();
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/histories");
        action.addUrlParam("id",id, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        // Returns a list response like the other RefGuideSheetModel reads in this class.
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }



    /**
     * Get Inspection Checklist Histories Async
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param id (required)
     */
    public void getInspectionChecklistHistoriesAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate,AMStrategy strategy, 
  			String id) {

	    // This asynchronous form reassigns the strategy parameter directly instead of copying it,
	    // with the same effect: a null becomes a default AMStrategy, and a non-null one is the
	    // caller's own object.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    // A raw HashMap accepts keys and values of any type. It is passed to
	    // RefGuideSheetSerializer the same way as the typed maps used elsewhere.
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(id)){
	    	context.put("id", id);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);
        // The diamond infers the same two type arguments that the synchronous method spells out.
        AMMobilityPersistence<RefGuideSheetModel, V3ResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefGuideSheetModel>>());
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/histories");
		action.addUrlParam( "id", id, true );
		amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        // The list of RefGuideSheetModel is delivered to entityActionDelegate; this method returns
        // immediately.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
    
    /**
     * Get Checklist Items
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public AMDataIncrementalResponse<GGuideSheetItemModel> getInspectionChecklistItems(AMStrategy strategy, 
    		String inspectionId, String checklistId) throws Exception {
    	
	    // A null strategy becomes a default one. The @SuppressWarnings("unchecked") on this method
	    // covers the put calls on the raw HashMap below.
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder(" 1=1");
        	    
	    if(!TextUtils.isEmpty(inspectionId)){
	        // inspectionId and checklistId each add a clause and a context entry only when
	        // non-empty. With 55 and 3 the condition reads " 1=1 and inspectionId = '55' and
	        // checklistId = '3'"; with both empty it stays " 1=1".
	        strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	        context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	        strWhere.append(" and checklistId = '" + SQLUtils.escape( checklistId ) + "'" );
	        context.put("checklistId", checklistId);
	    }
			    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3ResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        // The path has two placeholders, filled by the two addUrlParam calls that follow.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	        
        // The wrap is typed for a list of GGuideSheetItemModel, matching the persistence object's
        // second type argument.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetItemModel>>());
	    amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
	    
	    // The synchronous call blocks here; its result and the persistence object go together into
	    // the returned incremental response.
	    AMDataResponse<GGuideSheetItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer); 
	    return new AMDataIncrementalResponse<GGuideSheetItemModel>(response, amMobilityPersistence);
	}
    
    /**
     * Get Checklist Items Async
     * @see InspectionAction#getInspectionChecklistItems(AMStrategy, String, String)
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     */
    public void getInspectionChecklistItemsAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<GGuideSheetItemModel> entityActionDelegate,AMStrategy strategy, 
    		String inspectionId, String checklistId) {
    	
	    // Asynchronous form of getInspectionChecklistItems; the same two optional clauses are
	    // built before the request is handed off.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	// Appended only for a non-empty inspectionId, matching the synchronous form.
	    	strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	strWhere.append(" and checklistId = '" + SQLUtils.escape( checklistId ) + "'" );
	    	context.put("checklistId", checklistId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3ResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetItemModel>>());
        // The request is created after the wrap has been set, which is harmless because only
        // processRequestAsync consumes both.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
        // The items list reaches entityActionDelegate through amBatchSession.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
    
    /**
     * Update checklist items
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param items (required)
     * @return
     * @throws Exception
     */
    @SuppressWarnings({ "unchecked" })
    public AMDataIncrementalResponse<UpdateItemResult> updateInspectionChecklistItems(AMStrategy strategy, 
    		String inspectionId, String checklistId, List<GGuideSheetItemModel> items) throws Exception {
    	
    	// Sends the given checklist items as a PUT body and reads back a list of UpdateItemResult.
    	// The ids go only into the context, not into a condition clause, so the local condition
    	// stays " 1=1". They reach the server as path parameters.
    	if(strategy == null){
    		strategy = new AMStrategy();
    	}
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder(" 1=1");
	        
	    if(!TextUtils.isEmpty(inspectionId)){
	        context.put("inspectionId", inspectionId);
	    }
	    if(!TextUtils.isEmpty(checklistId)){
	    	context.put("checklistId", checklistId);
	    }
	    // The condition applied to the caller's strategy is the bare true clause, whatever ids
	    // were given.
	    strategy.setAccidentalCondition(strWhere.toString());
	    
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        // AMPut on the checklistItems collection: the whole item list is sent in one request
        // rather than one request per item.
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
        action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
				
		// The same AMModelSerializer that will parse the reply first turns the items list into
		// JSON. The body is attached before processRequest is called with this request.
		String json = modelSerializer.serializeObject(items);
        // RequestParams wraps the JSON string so it can be set as the request body.
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
         
      	// The reply is read as a list of UpdateItemResult, which is what the returned incremental
      	// response holds.
      	AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
      	return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	
	}
    
    /**
     * Update checklist items async
     * @see InspectionAction#updateInspectionChecklistItems(AMStrategy, String, String, List)
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param items (required)
     */
    public void updateInspectionChecklistItemsAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate,AMStrategy strategy, 
    		String inspectionId, String checklistId, List<GGuideSheetItemModel> items) {
    	
    	// Asynchronous form of updateInspectionChecklistItems with the same context-only ids and
    	// the same PUT body.
    	if(strategy == null){
    		strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	context.put("checklistId", checklistId);
	    }
	    
	    // Only the true clause is set, since neither id adds a clause in this method.
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		// Serialization runs on the calling thread, before the request is handed to
		// processRequestAsync. The body is therefore the items list as it stands now, and later
		// changes to the list do not alter the JSON string.
		String json = modelSerializer.serializeObject(items);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // The per-item results reach entityActionDelegate; nothing is returned.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
    
    /**
     * Get Checklist Items Histories
     * 
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<GGuideSheetItemModel> getInspectionChecklistItemHistories(AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId) throws Exception {
    	
	    // Fetches the history of one checklist item. inspectionId and checklistId add condition
	    // clauses, but checkListItemId only goes into the context, so the local condition narrows
	    // to inspection and checklist, not to the item.
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder(" 1=1");
        	    
	    if(!TextUtils.isEmpty(inspectionId)){
	        strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	        context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	        // The column name and context key here are spelled CheckListId. HashMap keys are
	        // case-sensitive, so a lookup under checklistId, the spelling used elsewhere in this
	        // class, would not find this entry.
	        strWhere.append(" and CheckListId = '" + SQLUtils.escape( checklistId ) + "'" );
	        context.put("CheckListId", checklistId);
	    }
			    
	    // checkListItemId adds no clause; its value only enters the context and, below, the URL
	    // parameters.
	    if(!TextUtils.isEmpty(checkListItemId)){
	        context.put("checkListItemId", checkListItemId);
	    }
	    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3ResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        // Three placeholders: {inspectionId}, {checklistId} and {checkListItemId}, the last with a
        // capital L in List.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/histories");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetItemModel>>());
	    amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
	    
	    // The reply is read as a list of GGuideSheetItemModel history entries.
	    AMDataResponse<GGuideSheetItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer); 
	    return new AMDataIncrementalResponse<GGuideSheetItemModel>(response, amMobilityPersistence);
	}
    
    /**
     * Get Checklist Items Histories Async
     * @see InspectionAction#getInspectionChecklistItemHistories(AMStrategy, String, String, String)
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     */
    public void getInspectionChecklistItemHistoriesAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<GGuideSheetItemModel> entityActionDelegate,AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId) {
    	
	    // Asynchronous form of getInspectionChecklistItemHistories, building the same two clauses
	    // and the same three URL parameters.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	// The CheckListId spelling is kept in both the column and the context key, matching
	    	// the synchronous form.
	    	strWhere.append(" and CheckListId = '" + SQLUtils.escape( checklistId ) + "'" );
	    	context.put("CheckListId", checklistId);
	    }
	    
	    if(!TextUtils.isEmpty(checkListItemId)){
	    	context.put("checkListItemId", checkListItemId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3ResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetItemModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/histories");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
        // The history list arrives through entityActionDelegate.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
    
    /**
     * Get Inspection CheckList ItemCustomTables Meta 
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<ASIFieldModel> getInspectionChecklistItemCustomtablesMeta(AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId) throws Exception {
    	
	    // Fetches custom-table metadata for an item within an inspection. All three ids go only
	    // into the context, so the local condition stays " 1=1", and the item is named to the
	    // server by the path parameters.
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder(" 1=1");
        	    
	    if(!TextUtils.isEmpty(inspectionId)){
	        context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	        context.put("checklistId", checklistId);
	    }
			    
	    if(!TextUtils.isEmpty(checkListItemId)){
	        context.put("checkListItemId", checkListItemId);
	    }
	    
	    // setAccidentalCondition receives the bare true clause, since nothing was appended.
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/meta");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
	    amMobilityPersistence.setEntityType(new ASIFieldModel());
	    
	    // The reply is read as a list of ASIFieldModel field definitions.
	    AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer); 
	    return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}
    
    /**
     * Get Inspection CheckList ItemCustomTables Meta Async
     * @see InspectionAction#getInspectionChecklistItemCustomtablesMeta(AMStrategy, String, String, String)
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     */
    public void getInspectionChecklistItemCustomtablesMetaAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId) {
    	
	    // Asynchronous form of getInspectionChecklistItemCustomtablesMeta with the same
	    // context-only ids.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	context.put("checklistId", checklistId);
	    }
	    
	    if(!TextUtils.isEmpty(checkListItemId)){
	    	context.put("checkListItemId", checkListItemId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/meta");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The field definitions are delivered to entityActionDelegate; nothing is returned.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
    
    /**
     * Get Inspection CheckList ItemCustomTable Meta
     * 
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     * @param tableId (required)
     * @return
     * @throws Exception
     */
    public AMDataIncrementalResponse<ASIFieldModel> getInspectionChecklistItemCustomtableMeta(AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId, String tableId) throws Exception {
    	
	    // Fetches the field metadata of one custom table, named by tableId, on a checklist item.
	    // The four ids go only into the context and the URL parameters; the local condition stays
	    // " 1=1".
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder(" 1=1");
        	    
	    if(!TextUtils.isEmpty(inspectionId)){
	        context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	        context.put("checklistId", checklistId);
	    }
			    
	    if(!TextUtils.isEmpty(checkListItemId)){
	        context.put("checkListItemId", checkListItemId);
	    }
	    
	    // tableId joins the context only when non-empty, like the other three ids.
	    if(!TextUtils.isEmpty(tableId)){
	        context.put("tableId", tableId);
	    }
	    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        // tableId fills the fourth placeholder; its URL parameter is added along with the others
        // below.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	    action.addUrlParam("tableId", tableId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
	    amMobilityPersistence.setEntityType(new ASIFieldModel());
	    
	    // Blocks until the metadata list for the one table is read.
	    AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer); 
	    return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}
    
    /**
     * Get Inspection CheckList ItemCustomTable Meta Async
     * @see InspectionAction#getInspectionChecklistItemCustomtableMeta
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param inspectionId (required)
     * @param checklistId (required)
     * @param checkListItemId (required)
     * @param tableId (required)
     */
    public void getInspectionChecklistItemCustomtableMetaAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,AMStrategy strategy, 
    		String inspectionId, String checklistId, String checkListItemId, String tableId) {

	    // Asynchronous form of getInspectionChecklistItemCustomtableMeta, with the same four URL
	    // parameters.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	context.put("checklistId", checklistId);
	    }
	    
	    if(!TextUtils.isEmpty(checkListItemId)){
	    	context.put("checkListItemId", checkListItemId);
	    }
	    
	    if(!TextUtils.isEmpty(tableId)){
	    	context.put("tableId", tableId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		action.addUrlParam( "tableId", tableId, true );
		amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The table's field definitions go to entityActionDelegate.
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}



    /**
     * get the field metadata of a custom table of an inspection checklist item
     *
     * @param inspectionId     the inspection id
     * @param checklistId      the checklist id
     * @param checkListItemId  the checkListItem id
     * @param tableId          the table id
     * @param strategy         request strategy
     * @return DataResponse,wrapping a model ASIFieldModel list
     * @throws Exception when issue encountered
     */
    public AMDataIncrementalResponse<ASIFieldModel> getInspectionChecklistItemCustomtable(AMStrategy strategy,
                                                                                          String inspectionId, String checklistId,
                                                                                          String checkListItemId, String tableId) throws Exception {
        // Builds the same GET on the .../customTables/{tableId}/meta path, with the same four URL
        // parameters, as getInspectionChecklistItemCustomtableMeta. This version types its context
        // as HashMap<String, Object>.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        // One-line guards store each id under its own name only when it is non-empty, so a null or
        // empty tableId leaves no tableId key rather than a null value.
        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        // The strategy gets the bare true clause; the four ids narrow the request only through its
        // path.
        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // The two type arguments must agree: the response is read as a V3ResponseWrap holding a
        // list of ASIFieldModel. A fresh persistence object per call keeps one request's wrap and
        // entity type apart from another's.
        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // The request path is identical to the one used by
        // getInspectionChecklistItemCustomtableMeta.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // The diamond infers ASIFieldModel from the declared return type.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * get the field metadata of a custom table of an inspection checklist item
     * @param batchSession          batch session to this request
     * @param entityActionDelegate  the delegate to handle response DataResponse,wrapping a model ASIFieldModel list
     * @param inspectionId          the inspection id
     * @param checklistId           the checklist id
     * @param checkListItemId       the checkListItem id
     * @param tableId               the table id
     * @param strategy              request strategy
     */
    public void getInspectionChecklistItemCustomtableAsync(AMBatchSession batchSession,
                                                           AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
                                                           AMStrategy strategy, String inspectionId, String checklistId,
                                                           String checkListItemId, String tableId) {
        // Asynchronous form of getInspectionChecklistItemCustomtable; it sends the same GET and
        // hands the list to entityActionDelegate.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        // Same per-id guards as the synchronous form: only non-empty values enter the context.
        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The ASIFieldModel list for the table arrives through batchSession at the delegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
    /**
     * update the fields of a custom table of an inspection checklist item
     *
     * @param inspectionId  the inspection id
     * @param checklistId   the checklist id
     * @param checkListItemId the checkListItem id
     * @param tableId the custom table id
     * @param tables table field
     * @param strategy      request strategy
     * @return DataResponse,wrapping a model ASIFieldModel list
     * @throws Exception when issue encountered
     */
    public AMDataIncrementalResponse<ASIFieldModel> updateInspectionChecklistItemCustomtables(AMStrategy strategy,
                                                                                              String inspectionId, String checklistId,
                                                                                              String checkListItemId, String tableId, List<ASIFieldModel> tables) throws Exception {
        // Sends the given field list with a PUT to the same .../meta path used by the metadata
        // reads, and reads the reply as a list of ASIFieldModel. The ids appear only in the
        // context and the URL parameters.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // AMPut on the meta path, so this endpoint accepts writes as well as the reads made by the
        // GET methods above.
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);
        // tables is turned into JSON after the URL parameters are added and before the wrap and
        // entity are set. Only its being attached before processRequest matters.
        String json = modelSerializer.serializeObject(tables);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        // The reply holds the updated field list, parsed with the same serializer that built the
        // body.
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * update the fields of a custom table of an inspection checklist item
     * @param batchSession          batch session to this request
     * @param entityActionDelegate  the delegate to handle response DataResponse,wrapping a model ASIFieldModel list
     * @param inspectionId          the inspection id
     * @param checklistId           the checklist id
     * @param checkListItemId       the checkListItem id
     * @param tableId               the table id
     * @param tables               the table's field
     * @param strategy              request strategy
     */
    public void updateInspectionChecklistItemCustomtablesAsync(AMBatchSession batchSession,
                                                           AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
                                                           AMStrategy strategy, String inspectionId, String checklistId,
                                                           String checkListItemId, String tableId, List<ASIFieldModel> tables) {
        // Asynchronous form of updateInspectionChecklistItemCustomtables; the tables list is
        // serialized on the calling thread before hand-off.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);
        // The JSON string is fixed at this point, so later changes to tables do not reach the
        // request.
        String json = modelSerializer.serializeObject(tables);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The update result list is delivered to entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
    /**
     * get the custom tables of an inspection checklist item
     *
     * @param inspectionId     the inspection id
     * @param checklistId      the checklist id
     * @param checkListItemId  the checkListItem id
     * @param tableId          the table id
     * @param strategy         request strategy
     * @return DataResponse,wrapping a model ASITFieldValueModel list
     * @throws Exception when issue encountered
     */
    public AMDataIncrementalResponse<ASITFieldValueModel> getInspectionChecklistItemCustomtables(AMStrategy strategy,
                                                                                                 String inspectionId, String checklistId,
                                                                                                 String checkListItemId, String tableId) throws Exception {
        // Reads the custom table values (ASITFieldValueModel) of a checklist item. The path ends
        // at customTables; tableId is passed to the context and as a URL parameter along with the
        // three ids.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // The persistence object is typed for ASITFieldValueModel, the value model, rather than
        // ASIFieldModel, the field-definition model the meta endpoints return.
        AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASITFieldValueModel());

        // Blocks until the table values are read and returns them with the persistence object.
        AMDataResponse<ASITFieldValueModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * get the custom tables of an inspection checklist item
     * @param batchSession          batch session to this request
     * @param entityActionDelegate  the delegate to handle response DataResponse,wrapping a model ASITFieldValueModel list
     * @param inspectionId          the inspection id
     * @param checklistId           the checklist id
     * @param checkListItemId       the checkListItem id
     * @param tableId               the table id
     * @param strategy              request strategy
     */
    public void getInspectionChecklistItemCustomtablesAsync(AMBatchSession batchSession,
                                                           AMAsyncEntityListActionDelegate<ASITFieldValueModel> entityActionDelegate,
                                                           AMStrategy strategy, String inspectionId, String checklistId,
                                                           String checkListItemId, String tableId) {
        // Asynchronous form of getInspectionChecklistItemCustomtables with the same four
        // parameters.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setEntityType(new ASITFieldValueModel());
        // The ASITFieldValueModel list goes to entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    // custom form

    /**
     * get the spec fields on custom forms of an inspection checklist item
     *
     * @param inspectionId     the inspection id
     * @param checklistId      the checklist id
     * @param checkListItemId  the checkListItem id
     * @param strategy         request strategy
     * @return DataResponse,wrapping a model ASIFieldModel list
     * @throws Exception when issue encountered
     */
    public AMDataIncrementalResponse<ASIFieldModel> getInspectionChecklistItemCustomformsMeta(AMStrategy strategy,
                                                                                           String inspectionId, String checklistId,
                                                                                           String checkListItemId) throws Exception {
        // Fetches field metadata for all custom forms of a checklist item; this overload takes
        // three ids and targets .../customForms/meta. The ids go only into the context and the
        // path.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // No {formId} segment here; the four-id overload below adds one.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        // The reply is read as a list of ASIFieldModel covering the forms of the item.
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * get the spec fields on custom forms of an inspection checklist item
     * @param batchSession          batch session to this request
     * @param entityActionDelegate  the delegate to handle response DataResponse,wrapping a model ASIFieldModel list
     * @param inspectionId          the inspection id
     * @param checklistId           the checklist id
     * @param checkListItemId       the checkListItem id
     * @param strategy              request strategy
     */
    public void getInspectionChecklistItemCustomformsMetaAsync(AMBatchSession batchSession,
                                                           AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
                                                           AMStrategy strategy, String inspectionId, String checklistId,
                                                           String checkListItemId) {
        // Asynchronous form of the three-id getInspectionChecklistItemCustomformsMeta.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The metadata list is delivered to entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * get the spec fields on a custom form of an inspection checklist item
     *
     * @param inspectionId     the inspection id
     * @param checklistId      the checklist id
     * @param checkListItemId  the checkListItem id
     * @param formId           the form id
     * @param strategy         request strategy
     * @return DataResponse,wrapping a model ASIFieldModel list
     * @throws Exception when issue encountered
     */
    public AMDataIncrementalResponse<ASIFieldModel> getInspectionChecklistItemCustomformsMeta(AMStrategy strategy,
                                                                                           String inspectionId, String checklistId,
                                                                                           String checkListItemId, String formId) throws Exception {
        // Overload of getInspectionChecklistItemCustomformsMeta that takes a formId. Java picks it
        // when five arguments are passed, and it targets .../customForms/{formId}/meta instead of
        // .../customForms/meta.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        // formId is stored under its own key only when non-empty, like the other ids.
        if (!TextUtils.isEmpty(formId)) context.put("formId", formId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/{formId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        // formId fills the placeholder of the same name in the path above.
        action.addUrlParam("formId", formId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * get the spec fields on a custom form of an inspection checklist item
     * @param batchSession          batch session to this request
     * @param entityActionDelegate  the delegate to handle response DataResponse,wrapping a model ASIFieldModel list
     * @param inspectionId          the inspection id
     * @param checklistId           the checklist id
     * @param checkListItemId       the checkListItem id
     * @param formId               the formId
     * @param strategy              request strategy
     */
    public void getInspectionChecklistItemCustomformsMetaAsync(AMBatchSession batchSession,
                                                           AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
                                                           AMStrategy strategy, String inspectionId, String checklistId,
                                                           String checkListItemId, String formId) {
        // Asynchronous overload taking formId. Its parameter list differs from the three-id async
        // form only by the trailing formId, which decides the overload chosen.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(formId)) context.put("formId", formId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/{formId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("formId", formId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The metadata for the one form reaches entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }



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
        // Brace-less ifs guard only the single statement after each condition. This method reads
        // the custom form values of a checklist item as a list of ASIFieldValueModel; the ids go
        // to the context and the path, none into the condition.
        if(strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if(!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId",inspectionId);

        if(!TextUtils.isEmpty(checklistId))
            context.put("checklistId",checklistId);

        if(!TextUtils.isEmpty(checklistItemId))
            context.put("checklistItemId",checklistItemId);

        // Only the true clause is set, so the local condition does not narrow by any id.
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldValueModel,  V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();


        // Placeholder and parameter name are both checklistItemId, spelled the same in the path
        // and in the addUrlParam call below.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        // Blocks for the form values and returns them as a list response.
        AMDataResponse<ASIFieldValueModel> response = amMobilityPersistence
                .processRequest(action,  strategy, modelSerializer);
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
        // Asynchronous form of getInspectionChecklistItemCustomforms, using the same brace-less
        // guards.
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
        AMMobilityPersistence<ASIFieldValueModel,  V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        // The form values are delivered to entityActionDelegate.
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
        // Sends the given form values with a PUT to the customForms path and reads the reply as a
        // list of ASIFieldValueModel. The ids stay out of the condition.
        if(strategy == null)
            strategy = new AMStrategy();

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
        AMMobilityPersistence<ASIFieldValueModel,  V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();


        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        // The forms list is serialized by the same serializer later used for the reply and
        // attached before processRequest.
        String json = modelSerializer.serializeObject(forms);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        // Returns the parsed reply list together with the persistence object.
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
        // Asynchronous form of updateInspectionChecklistItemCustomforms; the body is built before
        // hand-off.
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
        AMMobilityPersistence<ASIFieldValueModel,  V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());

        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        // JSON is produced on the calling thread, so the body reflects forms as they are at this
        // moment.
        String json = modelSerializer.serializeObject(forms);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new ASIFieldValueModel());
        // The update reply goes to entityActionDelegate.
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
        // Lists the checklists attached to an inspection. Here inspectionId adds a condition
        // clause: with inspectionId 100 the condition is " 1=1 and inspectionId = '100'".
        // createInspectionChecklists below only puts inspectionId into the context.
        if (strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId)){
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetModel, V3ResponseWrap<List<GGuideSheetModel>>> amMobilityPersistence =new AMMobilityPersistence<>();

        // The single {inspectionId} placeholder is filled by the next call, whatever the value.
        AMClientRequest action = new AMGet(
                "/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetModel>>());
        amMobilityPersistence.setEntityType(new GGuideSheetModel());
        // The reply is read as a list of GGuideSheetModel, one per checklist on the inspection.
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
        // Asynchronous form of getInspectionChecklists with the same optional inspectionId clause.
        if (strategy == null)
            strategy = new AMStrategy();
        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId)) {
            strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("inspectionId", inspectionId);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetModel, V3ResponseWrap<List<GGuideSheetModel>>> amMobilityPersistence =new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GGuideSheetModel>>());

        AMClientRequest action = new AMGet(
                "/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);
        amMobilityPersistence.setEntityType(new GGuideSheetModel());
        // The checklist list goes to entityActionDelegate through batchSession.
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
        // Attaches new checklists to an inspection with a POST whose body is the serialized
        // checklists list. The reply is read as a list of UpdateItemResult rather than as
        // checklist models.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);

        // No clause was added, so the strategy gets the bare true clause.
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        // The GGuideSheetModel list becomes the JSON body, produced by the same serializer that
        // reads the reply.
        String json = modelSerializer.serializeObject(checklists);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // Blocks for the creation results and returns them with the persistence object.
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
        // Asynchronous form of createInspectionChecklists; serialization happens before the
        // request is queued.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(inspectionId))
            context.put("inspectionId", inspectionId);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

        AMClientRequest action = new AMPost("/v4/inspections/{inspectionId}/checklists");
        action.addUrlParam("inspectionId", inspectionId, true);

        String json = modelSerializer.serializeObject(checklists);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // The creation results reach entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession,
                entityActionDelegate, action, strategy, modelSerializer);
    }

    ////////////////////////////////////////////////////////////////////////////////////////*/
    /////////////////////////// inspection document list //////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    public AMDataIncrementalResponse<UpdateItemResult> deleteInspectionDocuments(AMStrategy strategy, String inspectionId, String ids, String userId, String password)
            throws Exception {
        // Deletes documents of an inspection. The ids string fills the {ids} path segment as one
        // value; userId and password have no placeholder and are added as URL parameters. All four
        // values also enter the context when non-empty, and none enters the condition.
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // A DELETE whose reply is still read as a list of UpdateItemResult, one result list for
        // the whole call.
        AMClientRequest action = new AMDelete("/v4/inspections/{inspectionId}/documents/{ids}");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("ids", ids, true);
        // userId and password are added unconditionally, even though the context gets them only
        // when non-empty.
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // Blocks for the deletion results.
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
        // Asynchronous form of deleteInspectionDocuments with the same four URL parameters.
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

        AMClientRequest action = new AMDelete("/v4/inspections/{inspectionId}/documents/{ids}");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("ids", ids, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // The deletion results are delivered to entityActionDelegate.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    ////////////////////////////////////////////////////////////////////////////////////////*/
    //////////////////// inspection schedule checkAvailability ///////////////
    ////////////////////////////////////////////////////////////////////////////////////////*/
    public AMDataIncrementalResponse<InspectionAvailableTimeModel> checkTimeAvailability(
            AMStrategy strategy, String department, Date startDate, Date endDate, String fields, long inspectionId, String inspectionTypeId, String recordId)
            throws Exception {
        // Asks which times are free for scheduling. Nothing is put into the context and no
        // condition clause is added; each filter travels only as a URL parameter, added only when
        // its argument is non-null, or non-zero for inspectionId.
        if (strategy == null)
            strategy = new AMStrategy();

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // The condition stays the bare true clause because every filter here is sent only to the
        // server.
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<InspectionAvailableTimeModel, V3ResponseWrap<List<InspectionAvailableTimeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // The path has no placeholders; the endpoint is named by its fixed path and every input is
        // a parameter.
        AMClientRequest action = new AMGet("/v4/inspections/checkAvailability");

        // SimpleDateFormat keeps mutable state, so creating one per call means no formatter is
        // shared between calls on different threads. The pattern keeps only year, month and day,
        // so the time of day in startDate and endDate is dropped, and the date is taken in the
        // JVM's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // These are null checks, not isEmpty checks, so an empty department or fields string is
        // still passed as a parameter.
        if (department != null) {
            action.addUrlParam("department", department, true);
        }
        if (startDate != null) {
            // Both dates go through the same formatter, so startDate and endDate share one text
            // format.
            action.addUrlParam("startDate", df.format(startDate), true);
        }
        if (endDate != null) {
            action.addUrlParam("endDate", df.format(endDate), true);
        }
        if (fields != null) {
            action.addUrlParam("fields", fields, true);
        }
        // inspectionId is a primitive long, so 0 is treated as absent and an id of 0 is never
        // sent.
        if (inspectionId != 0) {
            // This addUrlParam call is passed a long, not a String as in most calls in this class.
            action.addUrlParam("inspectionId", inspectionId, true);
        }
        if (inspectionTypeId != null) {
            action.addUrlParam("inspectionTypeId", inspectionTypeId, true);
        }
        if (recordId != null) {
            action.addUrlParam("recordId", recordId, true);
        }

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionAvailableTimeModel>>());
        amMobilityPersistence
                .setEntityType(new InspectionAvailableTimeModel());
        // The reply is read as a list of InspectionAvailableTimeModel slots.
        AMDataResponse<InspectionAvailableTimeModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return new AMDataIncrementalResponse<InspectionAvailableTimeModel>(response, amMobilityPersistence);
    }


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
        // Full asynchronous form of checkTimeAvailability, with two header values added. The
        // shorter overload forwards here with both set to null.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        // Appended to an empty builder, giving the same true clause the other async methods pass
        // to the StringBuilder constructor.
        strWhere.append("1 =1 ");
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionAvailableTimeModel, V3ResponseWrap<List<InspectionAvailableTimeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionAvailableTimeModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/checkAvailability");
        // A separate formatter per call, with the same date-only pattern as the synchronous form.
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
        // 0 means no inspection id, exactly as in the synchronous form.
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
            // Headers are attached only for non-null values; an empty agency string is still
            // passed to addCustomHttpHeaderParam.
            action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
        }
        if (environment != null) {
            // The environment header follows the same null-only rule as the agency header.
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
        // Forwards with null agency and environment, so neither x-cyderix header is added; the
        // remaining arguments pass through in the same order.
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
        // Deletes documents from a record through /v4/records rather than an inspection path.
        // recordId and documentIds fill the two placeholders, while userId and password are extra
        // URL parameters; none of the four enters the condition.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        // The builder gets only the true clause, since the four values below go into the context
        // alone.
        strWhere.append(" 1=1");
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
        // All four addUrlParam calls run unconditionally, even for values the context skipped as
        // empty.
        action.addUrlParam("recordId", recordId, true);
        action.addUrlParam("documentIds", documentIds, true);
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
        // The wrap is set after the URL parameters here; it only has to be in place before
        // processRequest.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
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
        // Asynchronous form of deleteRecordDocument with the same context entries and URL
        // parameters.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
        // Each value is stored only when non-empty, as in the synchronous form.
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is set before the request is built in this form; either order works because
        // processRequestAsync is called last.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        // create http operation
        AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
        // Same four unconditional URL parameters as the synchronous form.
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
        // Searches inspections by POSTing the search request as JSON. offset and limit are ints,
        // so they are always stored in the context and sent, with no emptiness check; offset 0 and
        // limit 25 are sent as they are.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        // The local condition stays the true clause; the search filters travel in the body, not in
        // strWhere.
        strWhere.append(" 1=1");
        // The int values are boxed to Integer when put into the context map.
        context.put("offset", offset);
        context.put("limit", limit);
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPost("/v4/search/inspections");
        // The whole InspectionSearchRequest becomes the body, serialized by the same
        // AMModelSerializer that parses the InspectionModel reply.
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // append custom http param(s)
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());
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
        // Asynchronous form of searchInspections with the same body and paging parameters.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        // Paging values are stored in the context below with no emptiness check, as they are ints.
        strWhere.append("1 =1 ");
        context.put("offset", offset);
        context.put("limit", limit);
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());
        // create http operation
        AMClientRequest action = new AMPost("/v4/search/inspections");
        // Serialization happens before hand-off, so later changes to the search request do not
        // affect this call.
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // append custom http param(s)
        action.addUrlParam("offset", offset, true);
        // limit is added after offset, in the same order as the synchronous form.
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
        // Fetches the action history of one inspection. The condition column is id, not
        // inspectionId: inspectionId 100 gives " 1=1 and id = '100'". The context key is also id,
        // while the URL parameter is inspectionId.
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
            // The id is escaped for the condition, while the raw value goes to the context.
            strWhere.append(" and id = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("id", inspectionId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionHistoryModel, V3ResponseWrap<List<InspectionHistoryModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/histories");
        // Added whether or not the id was empty, since it sits outside the isEmpty check.
        action.addUrlParam("inspectionId", inspectionId, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionHistoryModel>>());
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
        // Asynchronous form of getInspectionHistories, with the same id-column clause.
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
            // Same id clause as the synchronous form.
            strWhere.append(" and id = '" + SQLUtils.escape(inspectionId) + "'");
            context.put("id", inspectionId);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionHistoryModel, V3ResponseWrap<List<InspectionHistoryModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionHistoryModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/histories");
        // The history list is delivered later through entityActionDelegate.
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
        // Fetches several inspections at once. The ids string is handed to SQLUtils.joinIn with
        // "," as separator, and the result is placed inside "id in (...)". Nothing goes into the
        // context in this method.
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
            // With an empty or null ids the in-clause is skipped entirely and the condition stays
            // " 1=1".
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{ids}");
        // The whole ids string fills the {ids} path segment unchanged.
        action.addUrlParam("ids", ids, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());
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
        // Asynchronous form of getInspectionsByIds using the same joinIn clause and an empty
        // context.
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
            // The in-list is built with the same SQLUtils.joinIn call and separator as the
            // synchronous form.
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());
        // create http operation
        AMClientRequest action = new AMGet("/v4/inspections/{ids}");
        // The raw ids string again fills the path segment.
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
        // Assigns a set of inspections to one inspector with a PUT that has no body. The result is
        // a list of UpdateItemResult. ids and inspectorId go into the context only when non-empty
        // and never into the condition.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append(" 1=1");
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{ids}/assign");
        // ids fills the {ids} segment; inspectorId has no placeholder in the path and travels as a
        // separate URL parameter.
        action.addUrlParam("ids", ids, true);
        action.addUrlParam("inspectorId", inspectorId, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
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
        // Asynchronous form of assignInspections with the same body-less PUT.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // init HashMap param(s)
        HashMap<String, Object> context = new HashMap<>();
        // init StringBuilder strWhere
        StringBuilder strWhere = new StringBuilder();
        strWhere.append("1 =1 ");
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
        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{ids}/assign");
        // Both parameters are added unconditionally, matching the synchronous form.
        action.addUrlParam("ids", ids, true);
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
        // Updates one inspection. It returns the plain AMDataResponse rather than an
        // AMDataIncrementalResponse, and the persistence object and wrap are typed for a single
        // InspectionModel, not a list.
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
            // With id 100 the condition becomes " 1=1 and id = '100'"; an empty id leaves it as
            // the true clause.
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> amMobilityPersistence = new AMMobilityPersistence<>();
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{id}");
        action.addUrlParam("id", id, true);
        // The inspection model is serialized to JSON after the id parameter is added; both are in
        // place before processRequest.
        String json = modelSerializer.serializeObject(inspection);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // A single-object wrap, which is why the return type is AMDataResponse<InspectionModel>
        // without the incremental wrapper.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());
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
        // Asynchronous form of updateInspection. It takes an AMAsyncEntityActionDelegate, the
        // single-entity delegate, to match the one-object reply.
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
            // Same id clause as the synchronous form.
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        // init AMStrategy strategy
        strategy.setAccidentalCondition(strWhere.toString());
        // init AMModelSerializer
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        // init AMMobilityPersistence instance
        AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> amMobilityPersistence = new AMMobilityPersistence<>();
        // The wrap must stay V3ResponseWrap<InspectionModel> to match the generic type and the
        // single-entity delegate this method takes.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());
        // create http operation
        AMClientRequest action = new AMPut("/v4/inspections/{id}");
        action.addUrlParam("id", id, true);
        // The body is built on the calling thread before the request is queued.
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

    /*
     * Wrapping Cyderix Mobility with Inspection services.
     */

	/**
	 * Schedule new inspection
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @return
	 * @throws Exception
	 */
	public AMDataResponse<InspectionModel> scheduleNewInspection(AMStrategy strategy, InspectionModel inspectionModel) throws Exception {
		// Schedules a new inspection by POSTing the model to /v4/inspections/schedule. There are
		// no ids, so the context stays empty and the condition is only the true clause; the reply
		// is one InspectionModel.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		// Typed for one InspectionModel, matching the single-object wrap set below.
		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();

		// No placeholders or URL parameters; everything about the new inspection travels in the
		// JSON body.
		AMClientRequest request = new AMPost("/v4/inspections/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		persistence.setEntityType(new InspectionModel());

		// Returns the plain single-object response.
		AMDataResponse<InspectionModel> response = persistence.processRequest(request, strategy, serializer);

		return response;
	}

	/**
	 * Schedule new inspection
	 *
	 * @param strategy
	 * @param inspectionModel
	 */
	public void scheduleNewInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, InspectionModel inspectionModel) {
		// Delegates with null agency and environment, so no x-cyderix headers are added.
		scheduleNewInspectionAsync(context, delegateAction, strategy, null, null, inspectionModel);
	}

	/**
	 * Schedule new inspection
	 *
	 * @param strategy
	 * @param inspectionModel
	 */
	public void scheduleNewInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, String agency, String environment, InspectionModel inspectionModel) {
		// Full asynchronous scheduling. The overload above forwards here with null agency and
		// environment.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPost("/v4/inspections/schedule");

		// The model is serialized before the headers are added; all of it is in place before
		// processRequestAsync.
		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		// The agency header is added only when agency is non-null.
		if (agency != null) {
			request.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}
		if (environment != null) {
			request.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		persistence.setEntityType(new InspectionModel());

		// The scheduled inspection reaches delegateAction, the single-entity delegate.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);
	}

	/**
	 * Cancels multiple inspections and retrieves the result of the UPDATE
	 * operation on each resource.
	 *
	 * @param strategy
	 */
	public AMDataIncrementalResponse<UpdateItemResult> cancelInspections(AMStrategy strategy, String ids) throws Exception {
		// Cancels inspections by id using a DELETE on .../{ids}/cancel and reads back a list of
		// UpdateItemResult. ids enters the context when non-empty and fills the path whatever it
		// holds.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(ids)) {
			contextObj.put("ids", ids);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// The whole ids string fills one path segment.
		AMClientRequest request = new AMDelete("/v4/inspections/{ids}/cancel");
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		persistence.setEntityType(new UpdateItemResult());

		// Blocks for the per-request results of the cancellation.
		AMDataResponse<UpdateItemResult> response = persistence.processRequest(request, strategy, serializer);

		return new AMDataIncrementalResponse<UpdateItemResult>(response, persistence);

	}

	/**
	 * Cancels multiple inspections and retrieves the result of the UPDATE
	 * operation on each resource.
	 *
	 * @param context
	 * @param delegateAction
	 * @param strategy
	 */
	public void cancelInspectionsAsync(AMBatchSession context, AMAsyncEntityListActionDelegate<UpdateItemResult> delegateAction, AMStrategy strategy, String ids) {
		// Delegates with null agency and environment, so the cancel request carries no x-cyderix
		// headers.
		cancelInspectionsAsync(context, delegateAction, strategy, null, null, ids);
	}

	/**
	 * Cancels multiple inspections and retrieves the result of the UPDATE
	 * operation on each resource.
	 *
	 * @param context
	 * @param delegateAction
	 * @param strategy
	 */
	public void cancelInspectionsAsync(AMBatchSession context, AMAsyncEntityListActionDelegate<UpdateItemResult> delegateAction, AMStrategy strategy, String agency, String environment, String ids) {
		// Full asynchronous cancel, with optional headers; the overload above passes nulls for
		// both.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(ids)) {
			contextObj.put("ids", ids);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		persistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same DELETE path as the synchronous form.
		AMClientRequest request = new AMDelete("/v4/inspections/{ids}/cancel");
		request.addUrlParam("ids", ids, true);

		// Each header is added only for a non-null value.
		if (agency != null) {
			request.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}
		if (environment != null) {
			request.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		persistence.setEntityType(new UpdateItemResult());

		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

	/**
	 * Reschedules the inspection.
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public AMDataResponse<InspectionModel> reScheduleInspection(AMStrategy strategy, InspectionModel inspectionModel, long id) throws Exception {
		// Reschedules one inspection. The id is a long, so it is concatenated without
		// SQLUtils.escape: id 42 gives " 1=1 and id = '42'". A long is never null or empty, so the
		// clause and the context entry are always added, and 0 is treated like any other value.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		// The context stores the id boxed as a Long, whereas most methods here store their ids as
		// Strings.
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();

		// PUT to .../{id}/reschedule, with the new schedule carried in the body.
		AMClientRequest request = new AMPut("/v4/inspections/{id}/reschedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		// The URL parameter is added after the body here; the order of setBody and addUrlParam
		// does not matter, as both finish before processRequest.
		request.addUrlParam("id", id, true);

		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());
		persistence.setEntityType(new InspectionModel());

		// Returns the single rescheduled InspectionModel response.
		AMDataResponse<InspectionModel> response = persistence.processRequest(request, strategy, serializer);

		return response;

	}

	/**
	 * Reschedules the inspection.
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @param id
	 */
	public void reScheduleInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, InspectionModel inspectionModel, long id) {
		// Delegates with null agency and environment, so no x-cyderix headers are added.
		reScheduleInspectionAsync(context, delegateAction, strategy, null, null, inspectionModel, id);
	}

	/**
	 * Reschedules the inspection.
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @param id
	 */
	public void reScheduleInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, String agency, String environment, InspectionModel inspectionModel, long id) {
		// Full asynchronous reschedule with optional headers; the shorter overload forwards here
		// with null for both.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		// The long id is always appended, exactly as in the synchronous form.
		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/reschedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		// The long id is passed to addUrlParam directly, without converting it to a String first.
		request.addUrlParam("id", id, true);
		if (agency != null) {
			request.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}
		if (environment != null) {
			request.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		persistence.setEntityType(new InspectionModel());

		// The rescheduled inspection goes to delegateAction.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

	/**
	 * Marks the result of the inspection.
	 *
	 * @param strategy
	 * @param id
	 * @param inspectionModel
	 * @return
	 * @throws Exception
	 */
	public AMDataResponse<InspectionModel> resultInspection(AMStrategy strategy, String id, InspectionModel inspectionModel) throws Exception {
		// Records the result of an inspection by PUTting the model to .../{id}/result. A non-empty
		// id adds an id clause and a context entry; the reply is one InspectionModel.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(id)) {
			// With id 100 the condition reads " 1=1 and id = '100'".
			strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
			contextObj.put("id", id);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();

		AMClientRequest request = new AMPut("/v4/inspections/{id}/result");
		request.addUrlParam("id", id, true);

		String json = serializer.serializeObject(inspectionModel);
		// Writes the full JSON body to the Android log at info level, under the tag "-->>request",
		// before the request is sent. The asynchronous form does not log.
		Log.i("-->>request", "/v4/inspections/{id}/result-->>" + json);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());
		persistence.setEntityType(new InspectionModel());

		// Returns the single updated InspectionModel response.
		AMDataResponse<InspectionModel> response = persistence.processRequest(request, strategy, serializer);

		return response;

	}

	/**
	 * Marks the result of the inspection.
	 *
	 * @param strategy
	 * @param id
	 * @param inspectionModel
	 */
	public void resultInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, String id, InspectionModel inspectionModel) {
		// Asynchronous form of resultInspection: the same request, without the log call.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
			contextObj.put("id", id);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/result");
		request.addUrlParam("id", id, true);

		// The body is produced by the same serializer that later reads the reply.
		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setEntityType(new InspectionModel());

		// The result model is delivered to delegateAction.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

	/**
	 * Schedules pending inspection. Typically, inspections are pendingly
	 * scheduled during inspection input by citizens. The staff must schedule
	 * such inspections to later date.
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public AMDataResponse<InspectionModel> schedulePendingInspection(AMStrategy strategy, InspectionModel inspectionModel, long id) throws Exception {
		// Schedules an inspection that is pending, using a PUT on .../{id}/schedule. The long id
		// is always added to the condition and the context, as in reScheduleInspection.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		// No escaping is needed for a long; the text is digits and possibly a minus sign.
		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();

		// The same schedule verb as scheduleNewInspection, but a PUT on an existing id rather than
		// a POST.
		AMClientRequest request = new AMPut("/v4/inspections/{id}/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		request.addUrlParam("id", id, true);

		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		persistence.setEntityType(new InspectionModel());

		// Blocks for the single scheduled InspectionModel.
		AMDataResponse<InspectionModel> response = persistence.processRequest(request, strategy, serializer);

		return response;

	}

	/**
	 * Schedules pending inspection. Typically, inspections are pendingly
	 * scheduled during inspection input by citizens. The staff must schedule
	 * such inspections to later date.
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @param id
	 */
	public void schedulePendingInspectionAsync(AMBatchSession context, AMAsyncEntityActionDelegate<InspectionModel> delegateAction, AMStrategy strategy, InspectionModel inspectionModel, long id) {
		// Asynchronous form of schedulePendingInspection; unlike the schedule and reschedule async
		// methods, it has no header overload.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3ResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		// The id parameter is added after the body, matching the synchronous form.
		request.addUrlParam("id", id, true);

		persistence.setEntityType(new InspectionModel());

		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

	/**
	 * Retrieves the resultable inspection types configured in the application
	 * server
	 *
	 * @param strategy
	 * @param ids
	 * @return
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<RefInspectionTypeModel> getInspectionTypesByIds(AMStrategy strategy, String ids) throws Exception {
		// Fetches inspection types by id. The column here is Id with a capital I; the ids string
		// is expanded by SQLUtils.joinIn into the in(...) list, and the context stays empty.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(ids)) {
			// The in-clause is appended only for non-empty ids; otherwise the condition matches
			// every type.
			strWhere.append(" and Id in (" + SQLUtils.joinIn(ids, ",") + ")");
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>> persistence = new AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>>();

		// The whole ids string fills the {ids} segment of the settings path.
		AMClientRequest request = new AMGet("/v4/settings/inspections/types/{ids}");
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap(new V3ResponseWrap<List<RefInspectionTypeModel>>());

		persistence.setEntityType(new RefInspectionTypeModel());

		// The reply is read as a list of RefInspectionTypeModel.
		AMDataResponse<RefInspectionTypeModel> response = persistence.processRequest(request, strategy, serializer);

		return new AMDataIncrementalResponse<RefInspectionTypeModel>(response, persistence);

	}

	/**
	 * Retrieves the resultable inspection types configured in the application
	 * server
	 *
	 * @param strategy
	 * @param ids
	 */
	public void getInspectionTypesByIdsAsync(AMBatchSession context, AMAsyncEntityListActionDelegate<RefInspectionTypeModel> delegateAction, AMStrategy strategy, String ids) {
		// Asynchronous form of getInspectionTypesByIds with the same joinIn clause.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(ids)) {
			strWhere.append(" and Id in (" + SQLUtils.joinIn(ids, ",") + ")");
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>> persistence = new AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>>();
		persistence.setResponseWrap(new V3ResponseWrap<List<RefInspectionTypeModel>>());

		AMClientRequest request = new AMGet("/v4/settings/inspections/types/{ids}");
		request.addUrlParam("ids", ids, true);

		persistence.setEntityType(new RefInspectionTypeModel());

		// The type list reaches delegateAction.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

	/**
	 * Get inspection comments and remarks
	 *
	 * @param strategy
	 * @param inspectionId
	 * @return
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<InspectionCommentModel> getInspectionComments(AMStrategy strategy, String inspectionId) throws Exception {
		// Fetches the comments of an inspection. A non-empty inspectionId adds an inspectionId
		// clause and a context entry, giving " 1=1 and inspectionId = '100'" for id 100.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(inspectionId)) {
			strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
			contextObj.put("inspectionId", inspectionId);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionCommentModel, V3ResponseWrap<List<InspectionCommentModel>>> persistence = new AMMobilityPersistence<InspectionCommentModel, V3ResponseWrap<List<InspectionCommentModel>>>();

		// The inspectionId parameter fills the only placeholder in the comments path.
		AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/comments");
		request.addUrlParam("inspectionId", inspectionId, true);

		persistence.setResponseWrap(new V3ResponseWrap<List<InspectionCommentModel>>());

		persistence.setEntityType(new InspectionCommentModel());

		// The reply is read as a list of InspectionCommentModel.
		AMDataResponse<InspectionCommentModel> response = persistence.processRequest(request, strategy, serializer);

		return new AMDataIncrementalResponse<InspectionCommentModel>(response, persistence);

	}

	/**
	 * Get inspection comments and remarks
	 *
	 * @param strategy
	 * @param inspectionId
	 */
	public void getInspectionCommentsAsync(AMBatchSession context, AMAsyncEntityListActionDelegate<InspectionCommentModel> delegateAction, AMStrategy strategy, String inspectionId) {
		// Asynchronous form of getInspectionComments.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(inspectionId)) {
			strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
			contextObj.put("inspectionId", inspectionId);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionCommentModel, V3ResponseWrap<List<InspectionCommentModel>>> persistence = new AMMobilityPersistence<InspectionCommentModel, V3ResponseWrap<List<InspectionCommentModel>>>();
		persistence.setResponseWrap(new V3ResponseWrap<List<InspectionCommentModel>>());

		AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/comments");
		request.addUrlParam("inspectionId", inspectionId, true);

		persistence.setEntityType(new InspectionCommentModel());

		// The comment list is delivered to delegateAction.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}


    /*
     * Loads inspection grades, inspectors, inspection statuses, inspection types and checklist
     * custom table data, either synchronously or through asynchronous batch requests.
     */

	/**
	 * Retrieve the inspection grades.
	 */
	public AMDataIncrementalResponse<InspectionGrade> getInspectionGrades(
			AMStrategy strategy, String group) throws Exception {

		// Reads inspection grades, filtered like getChecklistSettings: a non-empty group adds an
		// mGroup clause and a group context entry, and group is passed as a URL parameter either
		// way.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(group)) {
			// With group FIRE the condition becomes " 1=1 and mGroup = 'FIRE'".
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionGrade, V3ResponseWrap<List<InspectionGrade>>> amMobilityPersistence = new AMMobilityPersistence<InspectionGrade, V3ResponseWrap<List<InspectionGrade>>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/grades");
		// Outside the isEmpty check, so a null or empty group still reaches addUrlParam.
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionGrade>>());
		amMobilityPersistence.setEntityType(new InspectionGrade());

		// Blocks for the grade list and returns it with its persistence object.
		AMDataResponse<InspectionGrade> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<InspectionGrade>(response,
				amMobilityPersistence);
	}

	/**
	 * Asynchronous form of getInspectionGrades.
	 */
	public void getInspectionGradesAsync(AMBatchSession batchSession,
										 AMAsyncEntityListActionDelegate<InspectionGrade> entityActionDelegate,
										 AMStrategy strategy,
										 String group) {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(group)) {
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}
		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionGrade, V3ResponseWrap<List<InspectionGrade>>> amMobilityPersistence = new AMMobilityPersistence<InspectionGrade, V3ResponseWrap<List<InspectionGrade>>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionGrade>>());

		AMClientRequest action = new AMGet("/v4/settings/inspections/grades");
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setEntityType(new InspectionGrade());
		// The grade list goes to entityActionDelegate.
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Search the inspectors by department.
	 */
	public AMDataIncrementalResponse<InspectorModel> getInspectors(
			AMStrategy strategy, String department) throws Exception {

		// Lists inspectors, optionally by department. The context key Department_value matches the
		// column name, while the URL parameter is named department. With department BLD the
		// condition is " 1=1 and Department_value = 'BLD'".
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(department)) {
			strWhere.append(" and Department_value = '"
					+ SQLUtils.escape(department) + "'");

			context.put("Department_value", department);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectorModel, V3ResponseWrap<List<InspectorModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3ResponseWrap<List<InspectorModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/inspectors");
		// The department parameter is added whatever its value, while the clause and context entry
		// above need a non-empty one.
		action.addUrlParam("department", department, true);
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectorModel>>());
		amMobilityPersistence.setEntityType(new InspectorModel());

		// The reply is read as a list of InspectorModel.
		AMDataResponse<InspectorModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<InspectorModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Full asynchronous form of getInspectors with optional agency and environment headers.
	 */
	public void getInspectorsAsync(AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<InspectorModel> entityActionDelegate,
			AMStrategy strategy, String agency, String environment,
			String department) {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(department)) {
			strWhere.append(" and Department_value = '"
					+ SQLUtils.escape(department) + "'");

			context.put("Department_value", department);
		}
		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectorModel, V3ResponseWrap<List<InspectorModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3ResponseWrap<List<InspectorModel>>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectorModel>>());

		AMClientRequest action = new AMGet(
				"/v4/inspectors");
		action.addUrlParam("department", department, true);
		// Each header is added only when its value is non-null.
		if (agency != null) {
			action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}

		if (environment != null) {
			action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		amMobilityPersistence.setEntityType(new InspectorModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Shorter asynchronous form that forwards to the header overload with null agency and
	 * environment, so no x-cyderix header is sent.
	 */
	public void getInspectorsAsync(AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<InspectorModel> entityActionDelegate,
			AMStrategy strategy, String department) {
		this.getInspectorsAsync(batchSession, entityActionDelegate, strategy,
				null, null, department);
	}

	/**
	 * Retrieve the inspector with the inspector id.
	 */
	public AMDataResponse<InspectorModel> getInspector(AMStrategy strategy,
			String id) throws Exception {

		// Reads one inspector by id and returns a plain AMDataResponse, as the persistence object
		// and wrap are typed for a single InspectorModel. The column and context key are both Id
		// with a capital I, while the URL parameter is id.
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) {
			// With id 9 the condition becomes " 1=1 and Id = '9'".
			strWhere.append(" and Id = '"
					+ SQLUtils.escape(id) + "'");

			context.put("Id", id);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectorModel, V3ResponseWrap<InspectorModel>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3ResponseWrap<InspectorModel>>();
		AMClientRequest action = new AMGet(
				"/v4/inspectors/{id}");
		action.addUrlParam("id", id, true);
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectorModel>());
		amMobilityPersistence.setEntityType(new InspectorModel());

		// Blocks for the single inspector.
		AMDataResponse<InspectorModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return response;
	}

	/**
	 * Full asynchronous form of getInspector with optional headers and a single-entity delegate.
	 */
	public void getInspectorAsync(AMBatchSession batchSession,
			AMAsyncEntityActionDelegate<InspectorModel> entityActionDelegate,
			AMStrategy strategy, String agency, String environment, String id) {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and Id = '"
					+ SQLUtils.escape(id) + "'");

			context.put("Id", id);
		}
		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectorModel, V3ResponseWrap<InspectorModel>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3ResponseWrap<InspectorModel>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectorModel>());

		AMClientRequest action = new AMGet(
				"/v4/inspectors/{id}");
		action.addUrlParam("id", id, true);
		// The agency header is attached only for a non-null agency.
		if (agency != null) {
			action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}

		if (environment != null) {
			action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		amMobilityPersistence.setEntityType(new InspectorModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Forwards to the header overload with both headers null.
	 */
	public void getInspectorAsync(AMBatchSession batchSession,
			AMAsyncEntityActionDelegate<InspectorModel> entityActionDelegate,
			AMStrategy strategy, String id) {
		this.getInspectorAsync(batchSession, entityActionDelegate, strategy,
				null, null, id);
	}

	/**
	 * Reads inspection statuses for a group. Although the path is plural, the persistence and the
	 * wrap are typed for one InspectionStatusModel, so the method returns a plain AMDataResponse
	 * and its async form takes a single-entity delegate.
	 */
	public AMDataResponse<InspectionStatusModel> getInspectionStatusByGroup(
			AMStrategy strategy, String group) throws Exception {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(group)) {
			// A non-empty group adds an mGroup clause, as in the grade and checklist-setting
			// reads.
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionStatusModel, V3ResponseWrap<InspectionStatusModel>> amMobilityPersistence = new AMMobilityPersistence<InspectionStatusModel, V3ResponseWrap<InspectionStatusModel>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/statuses");
		// group is sent as a parameter even when it was empty.
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectionStatusModel>());
		amMobilityPersistence.setEntityType(new InspectionStatusModel());

		AMDataResponse<InspectionStatusModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return response;
	}

	/**
	 * Asynchronous form of getInspectionStatusByGroup, delivering one InspectionStatusModel to
	 * entityActionDelegate.
	 */
	public void getInspectionStatusByGroupAsync(AMBatchSession batchSession,
			AMAsyncEntityActionDelegate<InspectionStatusModel> entityActionDelegate,
			AMStrategy strategy, String group) {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(group)) {
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionStatusModel, V3ResponseWrap<InspectionStatusModel>> amMobilityPersistence = new AMMobilityPersistence<InspectionStatusModel, V3ResponseWrap<InspectionStatusModel>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<InspectionStatusModel>());

		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/statuses");
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setEntityType(new InspectionStatusModel());
		// Uses the single-entity delegate, matching the single-object wrap.
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Lists inspection types for a group, one page at a time. The signature order is limit then
	 * offset, and both ints are always put into the context and sent. With group BLD, limit 50 and
	 * offset 100 the condition is " 1=1 and mGroup = 'BLD'", and the request carries all three
	 * values.
	 */
	public AMDataIncrementalResponse<RefInspectionTypeModel> getInspectionGroupsByGroupCode(
			AMStrategy strategy, String group, int limit, int offset)
			throws Exception {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(group)) {
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}
		// limit and offset are stored with no emptiness check, so 0 is sent as a real value.
		context.put("limit", limit);
		context.put("offset", offset);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/types");
		// group, limit and offset are all URL parameters on the fixed types path.
		action.addUrlParam("group", group, true);
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefInspectionTypeModel>>());
		amMobilityPersistence.setEntityType(new RefInspectionTypeModel());

		// Blocks for one page of RefInspectionTypeModel.
		AMDataResponse<RefInspectionTypeModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<RefInspectionTypeModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Asynchronous form of getInspectionGroupsByGroupCode with the same paging parameters and
	 * limit-then-offset order.
	 */
	public void getInspectionGroupsByGroupCodeAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<RefInspectionTypeModel> entityActionDelegate,
			AMStrategy strategy, String group, int limit, int offset) {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(group)) {
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}
		context.put("limit", limit);
		context.put("offset", offset);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefInspectionTypeModel, V3ResponseWrap<List<RefInspectionTypeModel>>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefInspectionTypeModel>>());
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/types");
		action.addUrlParam("group", group, true);
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);

		amMobilityPersistence.setEntityType(new RefInspectionTypeModel());
		// The page of types reaches entityActionDelegate.
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Reads custom-table metadata using ASIMetaSerializer. It always appends an entityType clause
	 * for EntityType.CheckListASIT, so even with every id empty the condition filters by entity
	 * type. The ids go only into the context and the path.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getChecklistCustomtablesMeta(
			AMStrategy strategy, String inspectionId, String checkListId,
			String checkListItemId) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}

		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}

		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}

		// The same entityType string goes into the context and, escaped, into the condition, so
		// the two stay equal.
		context.put("entityType", EntityType.CheckListASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.CheckListASIT.toString()) + "'");

		strategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
		// This path uses lower-case customtables and {checkListId}, while the
		// getInspectionChecklistItem... methods use customTables and {checklistId}. The names
		// passed to addUrlParam below follow this path's spelling.
		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables/meta");
		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// The reply is read as a list of ASIFieldModel through ASIMetaSerializer.
		AMDataResponse<ASIFieldModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<ASIFieldModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Only the access strategy of parentStrategy is taken: a new AMStrategy is built from
	 * getAmAccessStrategy(), so the caller's strategy object is not the one that receives the
	 * condition. With no parent, the access strategy defaults to AMAccessStrategy.DBHttpDB.
	 */
	public void getChecklistCustomtablesMetaAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
			AMStrategy parentStrategy, String inspectionId, String checkListId,
			String checkListItemId) {

		AMStrategy strategy;
		if (parentStrategy != null) {
			strategy = new AMStrategy(
					parentStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(
					AMStrategy.AMAccessStrategy.DBHttpDB);
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		// The condition built below can hold an entityId clause and always holds an entityType
		// clause.
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);

			// Entity id is "inspectionId-checkListId-checkListItemId"
			StringBuffer sb = new StringBuffer();
			// The three ids are joined by hyphens, so inspectionId 100, checkListId 7 and
			// checkListItemId 3 give 100-7-3. The id is built whenever inspectionId is non-empty;
			// StringBuffer appends a null checkListId or checkListItemId as the text null, giving
			// for example 100-null-3.
			sb.append(inspectionId).append("-").append(checkListId).append("-").append(checkListItemId);

			// The composed entity id is escaped for the condition and stored raw in the context
			// under entityId.
			strWhere.append(" and entityId = '"
					+ SQLUtils.escape(sb.toString()) + "'");
			context.put("entityId", sb.toString());
		}

		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}

		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}

		// This async form filters by EntityType.InspectionASIT, while the synchronous
		// getChecklistCustomtablesMeta filters by CheckListASIT; both store the chosen value in
		// the context under entityType.
		context.put("entityType", EntityType.InspectionASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASIT.toString()) + "'");

		strategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables/meta");

		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setEntityType(new ASIFieldModel());
		// The metadata list goes to entityActionDelegate, processed under the new strategy rather
		// than the caller's.
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action,
				strategy, modelSerializer);
	}

	/**
	 * Reads custom-table values with ASITValueSerializer. The three ids enter the context and path
	 * only, and no entityType clause is added, so the condition stays " 1=1".
	 */
	public AMDataIncrementalResponse<ASITFieldValueModel> getChecklistCustomtables(
			AMStrategy strategy, String inspectionId, String checkListId,
			String checkListItemId) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}

		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}

		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}

		// The caller's strategy, or a fresh default, receives the bare true clause.
		strategy.setAccidentalCondition(strWhere.toString());

		// ASITValueSerializer is the value counterpart of the ASIMetaSerializer used for the
		// metadata reads.
		ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables");
		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		// Blocks for the list of ASITFieldValueModel.
		AMDataResponse<ASITFieldValueModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<ASITFieldValueModel>(response,
				amMobilityPersistence);
	}

    // Reads and writes checklist custom tables, checklist custom fields and inspection
    // time accounting records, both synchronously and through asynchronous batch requests.

	/**
	 * Get checklist ASIT values async
	 * 
	 * @param bQueryStrategy
	 *            query strategy set; only its access strategy is used
	 */
	public void getChecklistCustomtablesAsync(AMBatchSession ansBatchSession,
			AMAsyncEntityListActionDelegate<ASITFieldValueModel> actionDelegate,
			AMStrategy bQueryStrategy, String inspectionId,
			String checkListId, String checkListItemId) {

		// strategy starts as null only so that both branches can assign it; after the if/else it
		// always holds a new AMStrategy built from an access strategy.
		AMStrategy strategy = null;
		if (null != bQueryStrategy) {
			strategy = new AMStrategy(bQueryStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
			
			StringBuffer sb = new StringBuffer();
			// Composes the same hyphen-joined entity id as getChecklistCustomtablesMetaAsync; ids
			// 100, 7 and 3 give 100-7-3.
			sb.append(inspectionId).append("-")
																.append(checkListId).append("-")
																.append(checkListItemId);
			strWhere.append(" and entityId = '"
					+ SQLUtils.escape(sb.toString())+"'");
			context.put("entityId", sb.toString());
		}
		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}
		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}
		
		// entityType is InspectionASIT here as well, written to both the context and the
		// condition.
		context.put("entityType", EntityType.InspectionASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASIT.toString())+"'");
		
		strategy.setAccidentalCondition(strWhere.toString());

		ASITValueSerializer listSerializer = new ASITValueSerializer(
				context);

		AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();

		persistence.setResponseWrap((new V3ResponseWrap<List<ASITFieldValueModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);

		persistence.setEntityType(new ASITFieldValueModel());
		// The value list reaches actionDelegate under the newly built strategy.
		persistence.processRequestAsync(ansBatchSession,
				actionDelegate, request, strategy, listSerializer);
	}
	
	/**
	 * Update Checklist ASIT by inspection id, checklist id and checklist item
	 * id
	 * 
	 * @param bQueryStrategy
	 *            query strategy set
	 * @inspectionId the inspection id
	 * @annualasits the list of all CheckListItemASIT
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<ASITFieldValueModel> updateChecklistCustomtables(
			AMStrategy bQueryStrategy, List<ASITFieldValueModel> annualasits, String inspectionId, String checkListId, String checkListItemId)
			throws Exception {
		// Writes custom-table values. The parameter order puts the value list before the ids; the
		// list is serialized by ASITValueSerializer into the PUT body. Unlike the async reads, the
		// incoming strategy is used as it is, so the condition is set on the caller's object.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}
		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}
		
		// Only the true clause is set; none of the ids narrow the local condition.
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASITValueSerializer listSerializer = new ASITValueSerializer(
				context);

		AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();

		// This PUT path spells customTables with a capital T, while the GET paths of
		// getChecklistCustomtables use customtables.
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customTables");

		// The same ASITValueSerializer builds the body and later reads the reply list.
		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);

		persistence.setResponseWrap((new V3ResponseWrap<List<ASITFieldValueModel>>()));

		persistence.setEntityType(new ASITFieldValueModel());
		// Blocks for the updated value list.
		AMDataResponse<ASITFieldValueModel> dataResponse = persistence
				.processRequest(request, bQueryStrategy, listSerializer);

		return new AMDataIncrementalResponse<ASITFieldValueModel>(dataResponse,
				persistence);
	}
	
	
	/**
	 * Update Checklist ASIT by inspection id, checklist id and checklist item
	 * id async
	 * 
	 * @param bQueryStrategy
	 *            query strategy set
	 * @param actionDelegate the action delegate
	 * @inspectionId the inspection id
	 * @annualasits the list of all CheckListItemASIT
	 */
	public void updateChecklistCustomtablesAsync(
			AMBatchSession ansBatchSession,
			AMAsyncEntityListActionDelegate<ASITFieldValueModel> actionDelegate,
			AMStrategy bQueryStrategy, List<ASITFieldValueModel> annualasits,
			String inspectionId, String checkListId, String checkListItemId) {
		// Asynchronous form of updateChecklistCustomtables. Unlike getChecklistCustomtablesAsync,
		// it keeps the caller's strategy object itself instead of copying its access strategy.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}
		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASITValueSerializer listSerializer = new ASITValueSerializer(
				context);

		AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();

		persistence.setResponseWrap((new V3ResponseWrap<List<ASITFieldValueModel>>()));
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customTables");

		// JSON is produced before the request is queued, so the body is fixed at this point.
		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);
		persistence.setEntityType(new ASITFieldValueModel());

		// The update reply is delivered to actionDelegate.
		persistence.processRequestAsync(ansBatchSession,
				actionDelegate, request, bQueryStrategy, listSerializer);
	}
	
	

	/**
	 * Gets the Checklist asi meta
	 * 
	 * @param bQueryStrategy
	 *            query strategy set
	 * @inspectionId the inspection id
	 * @checklistId the checklist id
	 * @checklistItemId the checklist item id
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getChecklistCustomfieldsMeta(
			AMStrategy bQueryStrategy, String inspectionId, String checklistId,
			String checklistItemId) throws Exception {
		// Reads custom-field metadata with ASIMetaSerializer, always adding an entityType clause
		// for EntityType.CheckListASI. The ids go only into the context and the path.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		// The entityType value is written to the context and, escaped, into the condition, keeping
		// the two equal.
		context.put("entityType", EntityType.CheckListASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.CheckListASI.toString()) + "'");
		
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer asiMetaSerializer = new ASIMetaSerializer(
				context);

		AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> persistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		// The path spells checklistitems all in lower case and customForms with a capital F; the
		// placeholder names match the addUrlParam names below.
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms/meta");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldModel>>()));

		persistence.setEntityType(new ASIFieldModel());
		// Blocks for the ASIFieldModel list produced by ASIMetaSerializer.
		AMDataResponse<ASIFieldModel> dataResponse = persistence
				.processRequest(request, bQueryStrategy,
						asiMetaSerializer);

		return new AMDataIncrementalResponse<ASIFieldModel>(dataResponse,
				persistence);
	}
	
	
	
	/**
	 * Get checklist ASI meta async
	 * 
	 * @param bQueryStrategy
	 *            query strategy set; only its access strategy is used
	 */
	public void getChecklistCustomfieldsMetaAsync(AMBatchSession ansBatchSession,
			AMAsyncEntityListActionDelegate<ASIFieldModel> actionDelegate,
			AMStrategy bQueryStrategy, String inspectionId,
			String checklistId, String checklistItemId) {

		// Builds a new strategy from the caller's access strategy, or from DBHttpDB when none is
		// given, so the caller's object never receives this condition.
		AMStrategy strategy = null;
		if (null != bQueryStrategy) {
			strategy = new AMStrategy(bQueryStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
			
			StringBuffer sb = new StringBuffer();
			// The entity id is composed only when inspectionId is non-empty: ids 100, 7 and 3 give
			// 100-7-3.
			sb.append(inspectionId).append("-")
																.append(checklistId).append("-")
																.append(checklistItemId);
			strWhere.append(" and entityId = '"
					+ SQLUtils.escape(sb.toString())+"'");
			context.put("entityId", sb.toString());
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		// This async form uses EntityType.InspectionASI, while getChecklistCustomfieldsMeta uses
		// CheckListASI.
		context.put("entityType", EntityType.InspectionASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASI.toString())+"'");
		strategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer asiMetaSerializer = new ASIMetaSerializer(
				context);

		AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> persistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms/meta");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setEntityType(new ASIFieldModel());
		// The metadata list reaches actionDelegate.
		persistence.processRequestAsync(ansBatchSession,
				actionDelegate, request, strategy, asiMetaSerializer);
	}
	
	/**
	 * Get Checklist custom field 
	 *
	 * @param bQueryStrategy
	 * @inspectionId the inspection id
	 * @checklistId the checklist id
	 * @checklistItemId the checklist item id
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<ASIFieldValueModel> getChecklistCustomfields(
			AMStrategy bQueryStrategy, String inspectionId, String checklistId,
			String checklistItemId) throws Exception {
		// Reads custom-field values with ASIValueSerializer. The ids enter the context and path
		// only, and no entityType clause is added, so the condition stays the true clause.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		
		// The caller's strategy, or the default, receives the bare true clause.
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASIValueSerializer listSerializer = new ASIValueSerializer(
				context);

		AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();

		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldValueModel>>()));

		persistence.setEntityType(new ASIFieldValueModel());
		// Blocks for the list of ASIFieldValueModel.
		AMDataResponse<ASIFieldValueModel> dataResponse = persistence
				.processRequest(request, bQueryStrategy, listSerializer);

		return new AMDataIncrementalResponse<ASIFieldValueModel>(dataResponse, persistence);
	}
	
	
	/**
	 * Get checklist ASI field values async
	 * 
	 * @param bQueryStrategy
	 *            query strategy set; only its access strategy is used
	 */
	public void getChecklistCustomfieldsAsync(AMBatchSession ansBatchSession,
			AMAsyncEntityListActionDelegate<ASIFieldValueModel> actionDelegate,
			AMStrategy bQueryStrategy, String inspectionId,
			String checklistId, String checklistItemId) {

		// As in the other async checklist reads, a fresh strategy is built from the access
		// strategy alone, defaulting to DBHttpDB.
		AMStrategy strategy = null;
		if (null != bQueryStrategy) {
			strategy = new AMStrategy(bQueryStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
			
			StringBuffer sb = new StringBuffer();
			// Same hyphen-joined entity id: 100, 7 and 3 give 100-7-3, and a null part appears as
			// the text null.
			sb.append(inspectionId).append("-").append(checklistId)
					.append("-").append(checklistItemId);
			strWhere.append(" and entityId = '"
					+ SQLUtils.escape(sb.toString())+"'");
			context.put("entityId", sb.toString());
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		
		// InspectionASI is the entity type here, matching getChecklistCustomfieldsMetaAsync.
		context.put("entityType", EntityType.InspectionASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASI.toString())+"'");
		strategy.setAccidentalCondition(strWhere.toString());

		ASIValueSerializer listSerializer = new ASIValueSerializer(
				context);

		AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldValueModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setEntityType(new ASIFieldValueModel());
		// The field values go to actionDelegate.
		persistence.processRequestAsync(ansBatchSession,
				actionDelegate, request, strategy, listSerializer);
	}
	
	/**
	 * Update Checklist asi
	 *
	 * @param bQueryStrategy
	 * 
	 * @param checklistItems the checklist item list
	 * @inspectionId the inspection id
	 * @checklistId the checklist id
	 * @checklistItemId the checklist item id
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<ASIFieldValueModel> updateChecklistCustomfields(
			AMStrategy bQueryStrategy, List<ASIFieldValueModel> checklistItems, String inspectionId,
			String checklistId, String checklistItemId)
			throws Exception {
		// Writes custom-field values with a PUT. The list comes first in the signature, and
		// ASIValueSerializer turns it into the body. The caller's strategy itself receives the
		// bare true clause.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASIValueSerializer listSerializer = new ASIValueSerializer(
				context);

		AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();

		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");

		// Serialized before the URL parameters are added; both are in place before processRequest.
		String strJson = listSerializer.serializeObject(checklistItems);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldValueModel>>()));

		persistence.setEntityType(new ASIFieldValueModel());
		// Blocks for the updated ASIFieldValueModel list.
		AMDataResponse<ASIFieldValueModel> dataResponse = persistence
				.processRequest(request, bQueryStrategy, listSerializer);

		return new AMDataIncrementalResponse<ASIFieldValueModel>(dataResponse,
				persistence);
	}
	
	
	/**
	 * Update Checklist ASI by inspection id, checklist id and checklist item
	 * id async
	 * 
	 * @param bQueryStrategy
	 *            query strategy set
	 * @param actionDelegate the action delegate
	 * @inspectionId the inspection id
	 * @annualasits the list of checklist item ASI values
	 */
	public void updateChecklistCustomfieldsAsync(
			AMBatchSession ansBatchSession,
			AMAsyncEntityListActionDelegate<ASIFieldValueModel> actionDelegate,
			AMStrategy bQueryStrategy, List<ASIFieldValueModel> annualasits,
			String inspectionId, String checklistId, String checklistItemId) {
		// Asynchronous form of updateChecklistCustomfields; like the other async updates, it uses
		// the caller's strategy object directly.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}
		if (!TextUtils.isEmpty(checklistId)) {
			context.put("checklistId", checklistId);
		}
		if (!TextUtils.isEmpty(checklistItemId)) {
			context.put("checklistItemId", checklistItemId);
		}
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASIValueSerializer listSerializer = new ASIValueSerializer(
				context);

		AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();

		persistence.setResponseWrap((new V3ResponseWrap<List<ASIFieldValueModel>>()));
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");

		// JSON is built on the calling thread before hand-off.
		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);
		persistence.setEntityType(new ASIFieldValueModel());

		// The update reply is delivered to actionDelegate.
		persistence.processRequestAsync(ansBatchSession,
				actionDelegate, request, bQueryStrategy, listSerializer);
	}
	
	
	/**
	 * Delete time accounting records of an inspection
	 * 
	 * @param bQueryStrategy
	 *            query strategy set
	 * @inspectionId the inspection id
	 * @ids the ids of the time accounting records
	 * @throws Exception
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteInspectionTimeAccounting(
			AMStrategy bQueryStrategy, String inspectionId, String ids)
			throws Exception {
		// Deletes time accounting records of an inspection with a DELETE on
		// .../{inspectionId}/timeAccounting/{ids}. Only ids goes into the context; inspectionId is
		// used solely as a path parameter. The condition stays the true clause.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		// An empty ids leaves the context empty, since inspectionId is never stored in it.
		if (!TextUtils.isEmpty(ids)) {
			context.put("ids", ids);
		}
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer multiSerializer = new AMModelSerializer(
				context);

		AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		AMClientRequest request = new AMDelete(
				"/v4/inspections/{inspectionId}/timeAccounting/{ids}");

		// Both placeholders are filled unconditionally, whatever the values hold.
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap((new V3ResponseWrap<List<UpdateItemResult>>()));

		persistence.setEntityType(new UpdateItemResult());
		// Blocks for the list of UpdateItemResult and returns it with the persistence object.
		AMDataResponse<UpdateItemResult> dataResponse = persistence
				.processRequest(request, bQueryStrategy, multiSerializer);

		return new AMDataIncrementalResponse<UpdateItemResult>(dataResponse,
				persistence);
	}

	
}
