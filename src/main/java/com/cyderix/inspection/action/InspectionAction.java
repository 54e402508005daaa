package com.cyderix.inspection.action;

import android.text.TextUtils;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.RefGuideSheetGroupModel;
import com.cyderix.inspection.serializer.RefGuideSheetSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method builds one GET request for inspection checklist data. Methods come in pairs:
 * the plain form blocks and returns the result, and the Async form hands rows to a delegate and
 * returns nothing. Each pair builds its condition, context and URL parameters the same way, so a
 * change to one form belongs in its twin as well.
 */
@SuppressWarnings("ucd")
public class InspectionAction {
    /**
     * Returns the response wrapped together with the persistence object that produced it. A new
     * persistence object is created on every call, so no state is shared between calls.
     */
    public AMDataIncrementalResponse<RefGuideSheetGroupModel> getInspectionChecklistGroups(final AMStrategy strategy) throws Exception {
        // A null strategy is replaced by a fresh default one. A strategy the caller passes in is
        // changed: its accidental condition is overwritten below, so reusing one strategy across
        // calls keeps only the last condition.
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // The " 1=1" seed is always true, so every optional filter can be appended as " and ..."
        // without checking whether it is the first clause. With no filters the condition matches
        // every row.
        StringBuilder strWhere = new StringBuilder(" 1=1");

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);



        AMMobilityPersistence<RefGuideSheetGroupModel, V3pResponseWrap<List<RefGuideSheetGroupModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetGroupModel, V3pResponseWrap<List<RefGuideSheetGroupModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklistsGroups");


        // The response wrap and entity type are both set before processRequest, which is given the
        // persistence object's full setup.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetGroupModel());
        AMDataResponse<RefGuideSheetGroupModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetGroupModel>(response, amMobilityPersistence);

    }

    /**
     * Same setup as the blocking call, but results reach entityActionDelegate. Nothing is returned
     * and no checked exception is declared.
     */
    public void getInspectionChecklistGroupsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetGroupModel> entityActionDelegate, final AMStrategy strategy) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // The seed is written differently from the blocking form, but it is the same always-true
        // clause. Appended clauses begin with a space, so either spelling yields valid SQL.
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<RefGuideSheetGroupModel, V3pResponseWrap<List<RefGuideSheetGroupModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetGroupModel, V3pResponseWrap<List<RefGuideSheetGroupModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklistsGroups");
        amMobilityPersistence.setEntityType(new RefGuideSheetGroupModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * A null or empty group adds no mGroup filter and puts nothing into the serializer context.
     * The group is still passed to addUrlParam as given.
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getChecklistSettings(final AMStrategy strategy,String group) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        // TextUtils.isEmpty treats null and "" alike, so both skip the filter.
        if (!TextUtils.isEmpty(group)) {
            // The value sits inside single quotes, so it is escaped before being spliced in. The
            // context below keeps the raw, unescaped value. For example, group "A" gives " 1=1 and
            // mGroup = 'A'".
            strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");
            context.put("group", group);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        // RefGuideSheetSerializer receives the same context map, so it sees "group" only when a
        // non-empty group was given.
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);



        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists");
        // The name "group" is passed to addUrlParam while the path has no {group} placeholder;
        // what addUrlParam does with it is left to AMGet.
        action.addUrlParam("group",group, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }

    /**
     * Async twin of getChecklistSettings with the same group handling. Keep the two condition and
     * context blocks identical.
     */
    public void getChecklistSettingsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate, final AMStrategy strategy,String group) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(group)) {
            strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");
            context.put("group", group);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists");
        action.addUrlParam("group",group, true);
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Looks up a single checklist. A non-empty checklistId filters on the local id column and also
     * fills the {checklistId} path placeholder.
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getChecklistSetting(final AMStrategy strategy,String checklistId) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(checklistId)) {
            // Escaped for the quoted literal. For example, checklistId "42" gives " 1=1 and id =
            // '42'".
            strWhere.append(" and id = '" + SQLUtils.escape(checklistId) + "'");
            context.put("id", checklistId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);



        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}");
        // The parameter name must match the {checklistId} placeholder in the path exactly.
        action.addUrlParam("checklistId",checklistId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }

    /**
     * Async twin of getChecklistSetting. Keep the id filter and the context key "id" in step with
     * it.
     */
    public void getChecklistSettingAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate, final AMStrategy strategy,String checklistId) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(checklistId)) {
            strWhere.append(" and id = '" + SQLUtils.escape(checklistId) + "'");
            context.put("id", checklistId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}");
        action.addUrlParam("checklistId",checklistId, true);
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Neither id adds a clause to the condition, which stays " 1=1". The ids reach the request
     * only as path parameters, and reach the serializer context only when non-empty.
     */
    public AMDataIncrementalResponse<ASIFieldModel> getChecklistItemCustomtableMeta(final AMStrategy strategy,String checklistId,String checklistItemid) throws Exception {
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

            // The context key is spelled "checklistItemid" with a lowercase d, the same as the
            // path placeholder and the addUrlParam name below.
            context.put("checklistItemid", checklistItemid);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);



        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();
        // Both placeholders are filled by name from the two addUrlParam calls that follow, so the
        // names there must match this path, including case.
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customTables");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);

    }

    /**
     * Async twin of getChecklistItemCustomtableMeta with the same context keys and path.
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
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customTables");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Identical in setup to getChecklistItemCustomtableMeta; only the path ends in customForms
     * instead of customTables.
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



        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customForms");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);

    }

    /**
     * Async twin of getChecklistItemCustomformMeta.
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
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence
                = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/settings/inspections/checklists/{checklistId}/checklistItems/{checklistItemid}/customForms");
        action.addUrlParam("checklistId",checklistId, true);
        action.addUrlParam("checklistItemid",checklistItemid, true);
        amMobilityPersistence.setEntityType(new ASIFieldModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * Every non-empty id narrows the local condition, is stored in the context, and fills its path
     * placeholder. An empty id skips the first two but is still passed to addUrlParam.
     */
    public AMDataIncrementalResponse<GGuideSheetItemStatusModel> getCheckListItemStatuses(final AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        // The clauses are appended in a fixed order. For example, inspectionId "7", checklistId
        // "3" and checklistItemId "9" give " 1=1 and inspectionId = '7' and checklistId = '3' and
        // checklistItemId = '9'".
        StringBuilder strWhere = new StringBuilder(" 1=1");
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
            // The key here is "checklistItemId" with a capital I, unlike the lowercase
            // "checklistItemid" used by the custom table and form methods. Each spelling matches
            // its own path placeholder.
            context.put("checklistItemId", checklistItemId);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<GGuideSheetItemStatusModel, V3pResponseWrap<List<GGuideSheetItemStatusModel>>> amMobilityPersistence
                = new AMMobilityPersistence<GGuideSheetItemStatusModel, V3pResponseWrap<List<GGuideSheetItemStatusModel>>>();
        // The three names passed to addUrlParam below match these placeholders exactly.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/statuses");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new GGuideSheetItemStatusModel());
        AMDataResponse<GGuideSheetItemStatusModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<GGuideSheetItemStatusModel>(response, amMobilityPersistence);

    }


    /**
     * Async twin of getCheckListItemStatuses. Keep its three filters and context keys identical.
     */
    public void getCheckListItemStatusesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<GGuideSheetItemStatusModel> entityActionDelegate, final AMStrategy strategy, String inspectionId, String checklistId, String checklistItemId) {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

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
        tempStrategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);


        AMMobilityPersistence<GGuideSheetItemStatusModel, V3pResponseWrap<List<GGuideSheetItemStatusModel>>> amMobilityPersistence
                = new AMMobilityPersistence<GGuideSheetItemStatusModel, V3pResponseWrap<List<GGuideSheetItemStatusModel>>>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/statuses");
        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checklistItemId", checklistItemId, true);
        amMobilityPersistence.setEntityType(new GGuideSheetItemStatusModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, tempStrategy, modelSerializer);
    }
    /**
     * A non-empty id goes into the serializer context under "id" but adds no clause to the
     * condition. No Async form of this method exists in this class.
     */
    public AMDataIncrementalResponse<RefGuideSheetModel> getInspectionChecklistHistories(final AMStrategy strategy, String id) throws Exception {
        AMStrategy tempStrategy = strategy;
        if (tempStrategy == null) {
            tempStrategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<String, Object>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }

        tempStrategy.setAccidentalCondition(strWhere.toString());
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);


        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence
                = new AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>>();
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/histories");
        action.addUrlParam("id",id, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        AMDataResponse<RefGuideSheetModel> response = amMobilityPersistence.processRequest(action, tempStrategy, modelSerializer);

        return new AMDataIncrementalResponse<RefGuideSheetModel>(response, amMobilityPersistence);

    }

}
