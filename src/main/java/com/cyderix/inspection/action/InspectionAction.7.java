package com.cyderix.inspection.action;

import android.text.TextUtils;

import com.cyderix.framework.EntityType;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.serializer.ASIMetaSerializer;
import com.cyderix.framework.serializer.ASITValueSerializer;
import com.cyderix.inspection.model.InspectionGrade;
import com.cyderix.inspection.model.InspectionStatusModel;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Loads inspection grades, inspectors, inspection statuses, inspection types and checklist
 * custom table data, either synchronously or through asynchronous batch requests.
 */
public class InspectionAction {

	/**
	 * Retrieve the inspection grades.
	 */
	public AMDataIncrementalResponse<InspectionGrade> getInspectionGrades(
			AMStrategy strategy, String group) throws Exception {

		// A null strategy is replaced with a default one. A non-null strategy is changed in place
		// because its accidental condition is overwritten below, so a strategy reused across calls
		// keeps the last call's filter.
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		// The always-true " 1=1" lets each filter be appended as " and ..." without checking
		// whether one came before. With no group, the condition matches every row.
		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(group)) {
			// The group is escaped because it sits inside a single-quoted literal, where an
			// unescaped quote would end the literal early. A null or empty group adds no clause.
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			// The serializer receives the group only when the same group also filters the local
			// condition.
			context.put("group", group);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionGrade, V3pResponseWrap<List<InspectionGrade>>> amMobilityPersistence = new AMMobilityPersistence<InspectionGrade, V3pResponseWrap<List<InspectionGrade>>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/grades");
		// The group is passed to the URL whatever its value; only the local condition and the
		// context skip an empty one.
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionGrade>>());
		amMobilityPersistence.setEntityType(new InspectionGrade());

		AMDataResponse<InspectionGrade> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<InspectionGrade>(response,
				amMobilityPersistence);
	}

	/**
	 * Asynchronous form of getInspectionGrades. It builds the same condition, context and request,
	 * and hands the result to the delegate instead of returning it.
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

		AMMobilityPersistence<InspectionGrade, V3pResponseWrap<List<InspectionGrade>>> amMobilityPersistence = new AMMobilityPersistence<InspectionGrade, V3pResponseWrap<List<InspectionGrade>>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectionGrade>>());

		AMClientRequest action = new AMGet("/v4/settings/inspections/grades");
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setEntityType(new InspectionGrade());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Search the inspectors by department.
	 */
	public AMDataIncrementalResponse<InspectorModel> getInspectors(
			AMStrategy strategy, String department) throws Exception {

		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(department)) {
			strWhere.append(" and Department_value = '"
					+ SQLUtils.escape(department) + "'");

			// The department reaches the context only when it also filters the local condition.
			context.put("Department_value", department);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectorModel, V3pResponseWrap<List<InspectorModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3pResponseWrap<List<InspectorModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/inspectors");
		action.addUrlParam("department", department, true);
		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectorModel>>());
		amMobilityPersistence.setEntityType(new InspectorModel());

		AMDataResponse<InspectorModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<InspectorModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Same request as getInspectors, with optional agency and environment headers; the synchronous
	 * method does not take them.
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

		AMMobilityPersistence<InspectorModel, V3pResponseWrap<List<InspectorModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3pResponseWrap<List<InspectorModel>>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<InspectorModel>>());

		AMClientRequest action = new AMGet(
				"/v4/inspectors");
		action.addUrlParam("department", department, true);
		// Headers are added only for non-null values, so an empty string is still sent as a
		// header.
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
	 * Passes null agency and environment, so neither header is sent.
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

		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		// An empty id adds no Id clause, so the local condition then matches every row, while the
		// id is still placed in the URL.
		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and Id = '"
					+ SQLUtils.escape(id) + "'");

			context.put("Id", id);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// The wrap holds a single InspectorModel rather than a list, and the result is returned as
		// a plain AMDataResponse, not an incremental one.
		AMMobilityPersistence<InspectorModel, V3pResponseWrap<InspectorModel>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3pResponseWrap<InspectorModel>>();
		AMClientRequest action = new AMGet(
				"/v4/inspectors/{id}");
		action.addUrlParam("id", id, true);
		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectorModel>());
		amMobilityPersistence.setEntityType(new InspectorModel());

		AMDataResponse<InspectorModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return response;
	}

	/**
	 * Asynchronous form of getInspector, with optional agency and environment headers.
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

		AMMobilityPersistence<InspectorModel, V3pResponseWrap<InspectorModel>> amMobilityPersistence = new AMMobilityPersistence<InspectorModel, V3pResponseWrap<InspectorModel>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectorModel>());

		AMClientRequest action = new AMGet(
				"/v4/inspectors/{id}");
		action.addUrlParam("id", id, true);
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
	 * Passes null agency and environment, so neither header is sent.
	 */
	public void getInspectorAsync(AMBatchSession batchSession,
			AMAsyncEntityActionDelegate<InspectorModel> entityActionDelegate,
			AMStrategy strategy, String id) {
		this.getInspectorAsync(batchSession, entityActionDelegate, strategy,
				null, null, id);
	}

	/**
	 * Loads inspection statuses, filtered by group when one is given. The wrap here holds a single
	 * InspectionStatusModel, not a list.
	 */
	public AMDataResponse<InspectionStatusModel> getInspectionStatusByGroup(
			AMStrategy strategy, String group) throws Exception {

		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(group)) {
			strWhere.append(" and mGroup = '" + SQLUtils.escape(group) + "'");

			context.put("group", group);
		}

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<InspectionStatusModel, V3pResponseWrap<InspectionStatusModel>> amMobilityPersistence = new AMMobilityPersistence<InspectionStatusModel, V3pResponseWrap<InspectionStatusModel>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/statuses");
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectionStatusModel>());
		amMobilityPersistence.setEntityType(new InspectionStatusModel());

		AMDataResponse<InspectionStatusModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return response;
	}

	/**
	 * Asynchronous form of getInspectionStatusByGroup; the result goes to the delegate.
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

		AMMobilityPersistence<InspectionStatusModel, V3pResponseWrap<InspectionStatusModel>> amMobilityPersistence = new AMMobilityPersistence<InspectionStatusModel, V3pResponseWrap<InspectionStatusModel>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<InspectionStatusModel>());

		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/statuses");
		action.addUrlParam("group", group, true);

		amMobilityPersistence.setEntityType(new InspectionStatusModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Loads inspection types for a group, one page at a time as set by limit and offset.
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
		// Limit and offset go into both context and URL on every call, zero included, unlike the
		// group, which is left out when empty.
		context.put("limit", limit);
		context.put("offset", offset);

		strategy.setAccidentalCondition(strWhere.toString());

		AMModelSerializer modelSerializer = new AMModelSerializer(context);

		AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/types");
		action.addUrlParam("group", group, true);
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<RefInspectionTypeModel>>());
		amMobilityPersistence.setEntityType(new RefInspectionTypeModel());

		AMDataResponse<RefInspectionTypeModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<RefInspectionTypeModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Asynchronous form of getInspectionGroupsByGroupCode; limit and offset are always sent, as in
	 * the synchronous form.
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

		AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefInspectionTypeModel, V3pResponseWrap<List<RefInspectionTypeModel>>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<RefInspectionTypeModel>>());
		AMClientRequest action = new AMGet(
				"/v4/settings/inspections/types");
		action.addUrlParam("group", group, true);
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);

		amMobilityPersistence.setEntityType(new RefInspectionTypeModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}

	/**
	 * Loads custom table metadata for one checklist item, throwing whatever processRequest throws.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getChecklistCustomtablesMeta(
			AMStrategy strategy, String inspectionId, String checkListId,
			String checkListItemId) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> context = new HashMap<String, Object>();

		StringBuilder strWhere = new StringBuilder(" 1=1");
		// These three ids reach only the serializer context and the URL. The local condition
		// filters by entity type alone.
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
		}

		if (!TextUtils.isEmpty(checkListId)) {
			context.put("checkListId", checkListId);
		}

		if (!TextUtils.isEmpty(checkListItemId)) {
			context.put("checkListItemId", checkListItemId);
		}

		// This synchronous variant stores and filters by CheckListASIT, while the asynchronous one
		// below uses InspectionASIT together with an entityId.
		context.put("entityType", EntityType.CheckListASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.CheckListASIT.toString()) + "'");

		strategy.setAccidentalCondition(strWhere.toString());

		// The metadata serializer receives the context built above, including the entity type set
		// on every call.
		ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables/meta");
		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		AMDataResponse<ASIFieldModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<ASIFieldModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Asynchronous load of checklist custom table metadata. Unlike getChecklistCustomtablesMeta,
	 * it leaves the caller's strategy untouched and filters by a composed entityId.
	 */
	public void getChecklistCustomtablesMetaAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate,
			AMStrategy parentStrategy, String inspectionId, String checkListId,
			String checkListItemId) {

		AMStrategy strategy;
		// A new strategy is built here, so the caller's strategy is never modified. Only its
		// access strategy is copied, and DBHttpDB is used when no parent strategy is given.
		if (parentStrategy != null) {
			strategy = new AMStrategy(
					parentStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(
					AMStrategy.AMAccessStrategy.DBHttpDB);
		}

		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		// The entityId clause is added only when inspectionId is non-empty. Otherwise entityType
		// is the only local filter, even if the other two ids are set.
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);

			// Entity id is "inspectionId-checkListId-checkListItemId"
			StringBuffer sb = new StringBuffer();
			// For example, ids "12", "3" and "7" give "12-3-7". A null checkListId or
			// checkListItemId is written as "null" by StringBuffer.append, giving "12-null-7".
			sb.append(inspectionId).append("-").append(checkListId).append("-").append(checkListItemId);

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

		context.put("entityType", EntityType.InspectionASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASIT.toString()) + "'");

		strategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());

		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables/meta");

		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setEntityType(new ASIFieldModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action,
				strategy, modelSerializer);
	}

	/**
	 * Loads custom table values for one checklist item. The condition stays " 1=1", so nothing is
	 * filtered locally, and the ids go only to the context and the URL.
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

		// With no clause appended, this always sets the match-all condition, replacing any
		// condition the strategy already held.
		strategy.setAccidentalCondition(strWhere.toString());

		ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>>();
		AMClientRequest action = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables");
		action.addUrlParam("inspectionId", inspectionId, true);
		action.addUrlParam("checkListId", checkListId, true);
		action.addUrlParam("checkListItemId", checkListItemId, true);

		amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASITFieldValueModel>>());
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		AMDataResponse<ASITFieldValueModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);

		return new AMDataIncrementalResponse<ASITFieldValueModel>(response,
				amMobilityPersistence);
	}
}
