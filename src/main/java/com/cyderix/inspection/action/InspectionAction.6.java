package com.cyderix.inspection.action;

import android.text.TextUtils;
import android.util.Log;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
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
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Wrapping Cyderix Mobility with Inspection services.
 */
public class InspectionAction {

	/**
	 * Schedule new inspection
	 *
	 * @param strategy
	 * @param inspectionModel
	 * @return
	 * @throws Exception
	 */
	public AMDataResponse<InspectionModel> scheduleNewInspection(AMStrategy strategy, InspectionModel inspectionModel) throws Exception {
		// A null strategy is replaced by a default one, so callers may pass null.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		// Scheduling puts nothing into the context map, so the serializer is built over an empty
		// context.
		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		// The always-true " 1=1" base lets every optional filter be appended as " and ..." without
		// checking whether it is the first clause. With no filter the condition matches
		// everything.
		StringBuilder strWhere = new StringBuilder(" 1=1");

		// The caller's strategy is changed in place. Its accidental condition is overwritten on
		// every call, so a strategy reused across calls keeps only the condition set by the latest
		// one.
		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();

		AMClientRequest request = new AMPost("/v4/inspections/schedule");

		// The model is serialized by the same serializer that is later handed to processRequest
		// along with the request.
		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		// An empty model instance, not a Class, is given as the entity type.
		persistence.setEntityType(new InspectionModel());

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
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPost("/v4/inspections/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		// Each header is added only when its value is non-null, so an empty string is still sent
		// as an empty header value. The shorter overload passes null for both and so sends neither
		// header.
		if (agency != null) {
			request.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}
		if (environment != null) {
			request.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		persistence.setEntityType(new InspectionModel());

		// The result reaches the caller only through delegateAction, since the method returns
		// nothing.
		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);
	}

	/**
	 * Cancels multiple inspections and retrieves the result of the UPDATE
	 * operation on each resource.
	 *
	 * @param strategy
	 */
	public AMDataIncrementalResponse<UpdateItemResult> cancelInspections(AMStrategy strategy, String ids) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		// ids goes into the serializer context only when it is non-empty. The "{ids}" placeholder
		// below is filled with it either way, and no filter clause is ever appended to the
		// condition for it.
		if (!TextUtils.isEmpty(ids)) {
			contextObj.put("ids", ids);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		// The response wrap is over List<UpdateItemResult> because a result comes back for each
		// cancelled resource, while the entity type below stays a single UpdateItemResult
		// instance.
		AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>>();
		// Several inspections are cancelled through one "{ids}" path segment, so ids carries all
		// of them in a single string.
		AMClientRequest request = new AMDelete("/v4/inspections/{ids}/cancel");
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());

		persistence.setEntityType(new UpdateItemResult());

		AMDataResponse<UpdateItemResult> response = persistence.processRequest(request, strategy, serializer);

		// List lookups return the persistence together with the first response inside an
		// AMDataIncrementalResponse. Single-entity calls return the AMDataResponse directly.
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

		AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>>();
		persistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());

		AMClientRequest request = new AMDelete("/v4/inspections/{ids}/cancel");
		request.addUrlParam("ids", ids, true);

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
		// The id is used three times: in the condition text, in the serializer context and in the
		// "{id}" URL placeholder.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		// The id is a long, so it is concatenated without escaping; its text can only be digits
		// with an optional minus sign. For id 42 the condition becomes " 1=1 and id = '42'".
		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		// The long is boxed to a Long in the context map, whereas resultInspection stores its id
		// there as a String.
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();

		AMClientRequest request = new AMPut("/v4/inspections/{id}/reschedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		request.addUrlParam("id", id, true);

		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());
		persistence.setEntityType(new InspectionModel());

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
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder("1 =1 ");

		// For id 42 the condition becomes "1 =1  and id = '42'". The doubled space does no harm,
		// and "1 =1 " is as always-true as the synchronous " 1=1".
		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/reschedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		request.addUrlParam("id", id, true);
		if (agency != null) {
			request.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}
		if (environment != null) {
			request.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		persistence.setEntityType(new InspectionModel());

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
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		// A null or empty id adds neither a condition clause nor a context entry, yet it is still
		// passed as the "{id}" URL parameter below.
		if (!TextUtils.isEmpty(id)) {
			// The string id passes through SQLUtils.escape before it is placed between quotes,
			// unlike the numeric ids elsewhere in this class.
			strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
			contextObj.put("id", id);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();

		AMClientRequest request = new AMPut("/v4/inspections/{id}/result");
		request.addUrlParam("id", id, true);

		String json = serializer.serializeObject(inspectionModel);
		Log.i("-->>request", "/v4/inspections/{id}/result-->>" + json);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());
		persistence.setEntityType(new InspectionModel());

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
		// Unlike schedule, cancel and reschedule, this asynchronous call has no overload that sets
		// agency or environment headers.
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

		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/result");
		request.addUrlParam("id", id, true);

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);

		persistence.setEntityType(new InspectionModel());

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
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		// Same numeric id handling as reScheduleInspection. For id 7 the condition reads " 1=1 and
		// id = '7'".
		String condition = " and id = '" + id + "'";
		strWhere.append(condition);
		contextObj.put("id", id);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);

		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();

		AMClientRequest request = new AMPut("/v4/inspections/{id}/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
		request.addUrlParam("id", id, true);

		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		persistence.setEntityType(new InspectionModel());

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
		// No overload of this asynchronous call adds agency or environment headers.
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

		AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>> persistence = new AMMobilityPersistence<InspectionModel, V3pResponseWrap<InspectionModel>>();
		persistence.setResponseWrap(new V3pResponseWrap<InspectionModel>());

		AMClientRequest request = new AMPut("/v4/inspections/{id}/schedule");

		String json = serializer.serializeObject(inspectionModel);
		RequestParams params = new RequestParams(json);
		request.setBody(params);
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
		// The URL placeholder receives ids even when it is null or empty, in which case the
		// condition stays " 1=1".
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(ids)) {
			// SQLUtils.joinIn treats ids as a comma-delimited list. Unlike the other lookups here,
			// ids is not put into the serializer context; it reaches only the condition and the
			// URL.
			strWhere.append(" and Id in (" + SQLUtils.joinIn(ids, ",") + ")");
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>> persistence = new AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>>();

		AMClientRequest request = new AMGet("/v4/settings/inspections/types/{ids}");
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap(new V3pResponseWrap<List<RefInspectionTypeModel>>());

		persistence.setEntityType(new RefInspectionTypeModel());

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
		// No overload of this asynchronous call adds agency or environment headers, and ids is
		// left out of the serializer context as in the synchronous lookup.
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
		AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>> persistence = new AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>>();
		persistence.setResponseWrap(new V3pResponseWrap<List<RefInspectionTypeModel>>());

		AMClientRequest request = new AMGet("/v4/settings/inspections/types/{ids}");
		request.addUrlParam("ids", ids, true);

		persistence.setEntityType(new RefInspectionTypeModel());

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
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> contextObj = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");

		// inspectionId is escaped and quoted for the condition, and added to the context, only
		// when it is non-empty. The "{inspectionId}" placeholder below is filled regardless.
		if (!TextUtils.isEmpty(inspectionId)) {
			strWhere.append(" and inspectionId = '" + SQLUtils.escape(inspectionId) + "'");
			contextObj.put("inspectionId", inspectionId);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer serializer = new AMModelSerializer(contextObj);
		AMMobilityPersistence<InspectionCommentModel, V3pResponseWrap<List<InspectionCommentModel>>> persistence = new AMMobilityPersistence<InspectionCommentModel, V3pResponseWrap<List<InspectionCommentModel>>>();

		AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/comments");
		request.addUrlParam("inspectionId", inspectionId, true);

		persistence.setResponseWrap(new V3pResponseWrap<List<InspectionCommentModel>>());

		persistence.setEntityType(new InspectionCommentModel());

		AMDataResponse<InspectionCommentModel> response = persistence.processRequest(request, strategy, serializer);

		// Returned with its persistence in an AMDataIncrementalResponse, like the other list
		// lookups.
		return new AMDataIncrementalResponse<InspectionCommentModel>(response, persistence);

	}

	/**
	 * Get inspection comments and remarks
	 *
	 * @param strategy
	 * @param inspectionId
	 */
	public void getInspectionCommentsAsync(AMBatchSession context, AMAsyncEntityListActionDelegate<InspectionCommentModel> delegateAction, AMStrategy strategy, String inspectionId) {
		// No overload of this asynchronous call adds agency or environment headers.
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

		AMMobilityPersistence<InspectionCommentModel, V3pResponseWrap<List<InspectionCommentModel>>> persistence = new AMMobilityPersistence<InspectionCommentModel, V3pResponseWrap<List<InspectionCommentModel>>>();
		persistence.setResponseWrap(new V3pResponseWrap<List<InspectionCommentModel>>());

		AMClientRequest request = new AMGet("/v4/inspections/{inspectionId}/comments");
		request.addUrlParam("inspectionId", inspectionId, true);

		persistence.setEntityType(new InspectionCommentModel());

		persistence.processRequestAsync(context, delegateAction, request, strategy, serializer);

	}

}
