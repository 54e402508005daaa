package com.cyderix.inspection.action;

import android.text.TextUtils;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import java.util.HashMap;
import java.util.List;

/**
 * Builds and sends the v4 requests for custom tables and custom forms of an inspection checklist
 * item. Each operation comes as a blocking method that returns its response and an Async twin that
 * hands the result to a delegate. The two build the same request, so a change to one belongs in
 * its twin as well.
 */
public class InspectionAction {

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
        // A null strategy is replaced with a default one. A strategy passed in is changed below,
        // not copied, so the caller sees the new accidental condition.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // Only non-empty ids go into the serializer context. A null or empty id is left out of the
        // context but is still handed to addUrlParam below.
        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        // The condition is only the always-true base because nothing is appended to strWhere, so
        // it adds no filter. Setting it replaces any accidental condition the caller's strategy
        // already carried.
        strategy.setAccidentalCondition(strWhere.toString());

        // The same serializer, carrying the id context, is passed to processRequest with the
        // action.
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // The two type arguments must agree: the response is read as a V3pResponseWrap holding a
        // list of ASIFieldModel. A fresh persistence object per call keeps one request's wrap and
        // entity type apart from another's.
        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // The braced placeholders in the path are meant to be filled from the addUrlParam calls
        // that follow.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        // Wrap and entity type are both set before processRequest, the only point in this method
        // where the persistence object uses them.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        // The call completes before this method returns, and any failure surfaces as the declared
        // Exception.
        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // The response is returned together with the persistence instance that produced it.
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
        // As in the blocking variant, a null strategy gets a default and a supplied one is changed
        // in place.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        // Same always-true base condition as the blocking variant, differing only in whitespace.
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        // Empty or null ids are skipped here in the same way as in the blocking variant.
        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // Nothing is returned; the result reaches entityActionDelegate. This method declares no
        // checked exception, so failures are left to processRequestAsync and the delegate rather
        // than thrown to the caller. batchSession is passed through unchanged.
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
        // A null strategy gets a default; a supplied one is changed in place by
        // setAccidentalCondition below.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        // Always-true base condition with nothing appended, as in the read methods.
        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(tableId)) context.put("tableId", tableId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // PUT to the same path that the metadata read uses with GET.
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);
        // The tables list is serialized with the serializer built from the id context and becomes
        // the JSON body. The body is attached before processRequest sends the action.
        String json = modelSerializer.serializeObject(tables);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        // The reply is read back as a list of ASIFieldModel, the same shape as the metadata read.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        // Blocking; any failure of the update surfaces as the declared Exception.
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
        // As in the blocking update, a null strategy gets a default and a supplied one is changed
        // in place.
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

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);
        // The body is built and attached before processRequestAsync is called, so the request is
        // complete when it is handed off.
        String json = modelSerializer.serializeObject(tables);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The update result, or its failure, is delivered to entityActionDelegate; nothing is
        // returned here.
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

        // This read uses ASITFieldValueModel entries rather than ASIFieldModel metadata; the wrap
        // and entity type below must use the same type.
        AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // Unlike the metadata read, this path ends at customTables with no /meta segment.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASITFieldValueModel>>());
        amMobilityPersistence.setEntityType(new ASITFieldValueModel());

        // Blocking; any failure surfaces as the declared Exception.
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

        AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // Wrap and entity type both use ASITFieldValueModel to match the delegate's type argument.
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASITFieldValueModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("tableId", tableId, true);

        amMobilityPersistence.setEntityType(new ASITFieldValueModel());
        // The result goes to entityActionDelegate; no checked exception is thrown to the caller.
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
        // A null strategy gets a default; a supplied one is changed in place.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        // There is no table id for forms, so only three ids are collected.
        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // Without formId the path ends at customForms/meta. The overload that takes formId targets
        // a single form instead.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        // Blocking; any failure surfaces as the declared Exception.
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

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The result goes to entityActionDelegate; nothing is returned here.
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
        // A null strategy gets a default; a supplied one is changed in place.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        // formId joins the context only when it is non-empty, like the other ids.
        if (!TextUtils.isEmpty(formId)) context.put("formId", formId);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        // The {formId} segment is what separates this path from the one read by the three-id
        // overload.
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/{formId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("formId", formId, true);

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        amMobilityPersistence.setEntityType(new ASIFieldModel());

        AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // The response is returned together with the persistence instance that produced it.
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
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(inspectionId)) context.put("inspectionId", inspectionId);
        if (!TextUtils.isEmpty(checklistId)) context.put("checklistId", checklistId);
        if (!TextUtils.isEmpty(checkListItemId)) context.put("checkListItemId", checkListItemId);
        if (!TextUtils.isEmpty(formId)) context.put("formId", formId);

        // This replaces any accidental condition on a caller-supplied strategy with the
        // always-true base.
        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());

        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customForms/{formId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true);
        action.addUrlParam("checklistId", checklistId, true);
        action.addUrlParam("checkListItemId", checkListItemId, true);
        action.addUrlParam("formId", formId, true);

        amMobilityPersistence.setEntityType(new ASIFieldModel());
        // The result goes to entityActionDelegate; no checked exception is thrown to the caller.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

}
