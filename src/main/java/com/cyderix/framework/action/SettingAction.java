/*
 * Fetches settings reference data through the AM persistence layer: staff of a department,
 * priorities, standard comments and their groups, drill-down values and standard choices. Every
 * method follows the same recipe. It defaults a null AMStrategy, builds a where clause starting at
 * "1=1" plus escaped equality filters and stores it on the strategy, and collects the same inputs
 * in a map for an AMModelSerializer. It then configures an AMMobilityPersistence with a
 * V3ResponseWrap and an empty model as entity type, and issues an AMGet built from a
 * "/v4/settings" URL template. Five endpoints come as a blocking method that returns the result
 * and an asynchronous one that reports to a delegate within an AMBatchSession.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.DrillDownModel;
import com.cyderix.framework.model.RefPriorityModel;
import com.cyderix.framework.model.StaffModel;
import com.cyderix.framework.model.StandardChoicesModel;
import com.cyderix.framework.model.StandardCommentGroupModel;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so each call builds its own serializer, persistence object and request. A
 * strategy passed in by the caller is modified through setAccidentalCondition, though.
 */
public class SettingAction {
	/**
	 * Blocking fetch of one department's staff. With an empty or null departmentId there is no
	 * where filter and no "departmentId" context entry, but the id URL param is still added with
	 * the raw value.
	 */
	public AMDataIncrementalResponse<StaffModel> getStaffs(AMStrategy amStrategy, String departmentId) throws Exception {

		// Null is replaced with a fresh AMStrategy so setAccidentalCondition below always has an
		// object to act on.
		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		// Starting from the always-true "1=1" lets each optional filter be appended as " and ..."
		// without tracking whether it is the first. With departmentId "D7" the condition becomes "
		// 1=1 and departmentId = 'D7'".
		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(departmentId)) {
			// The value goes through SQLUtils.escape before being placed between single quotes in
			// the condition text.
			strWhere.append(" and departmentId = '" + SQLUtils.escape(departmentId) + "'");
			// The serializer context gets the unescaped value under the same name as the column
			// used in the condition.
			extraContextProperties.put("departmentId", departmentId);
		}
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StaffModel, V3ResponseWrap<List<StaffModel>>> page = new AMMobilityPersistence<>();
		AMClientRequest get = new AMGet("/v4/settings/departments/{id}/staffs");
		// Fills the {id} placeholder of the template; this runs whether or not departmentId is
		// empty, unlike the filter above.
		get.addUrlParam("id", departmentId, true);
		page.setResponseWrap(new V3ResponseWrap<List<StaffModel>>());
		page.setEntityType(new StaffModel());
		// Blocking counterpart of processRequestAsync; any exception it throws propagates through
		// this method's throws clause.
		AMDataResponse<StaffModel> response = page.processRequest(get, amStrategy, serializer);
		// Pairs the response with the persistence object that produced it, whereas
		// getStandardChoices returns the bare AMDataResponse.
		return new AMDataIncrementalResponse<>(response, page);
	}
	
	/**
	 * Non-blocking form of getStaffs with the same filter, context and URL. Results go to the
	 * delegate within the session instead of being returned, and no checked exception is declared.
	 */
	public void getStaffsAsync(AMBatchSession session, AMAsyncEntityListActionDelegate<StaffModel> delegate, AMStrategy amStrategy, String departmentId) {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}
		
		HashMap<String, Object> extraContextProperties = new HashMap<>();
		// The spacing differs from the blocking form, but appended text starts with a space, so
		// "D7" yields "1 =1  and departmentId = 'D7'".
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		
		if (!TextUtils.isEmpty(departmentId)) {
			strWhere.append(" and departmentId = '" + SQLUtils.escape(departmentId) + "'");
			extraContextProperties.put("departmentId", departmentId);
		}
		
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StaffModel, V3ResponseWrap<List<StaffModel>>> page = new AMMobilityPersistence<>();
		page.setResponseWrap(new V3ResponseWrap<List<StaffModel>>());
		AMClientRequest get = new AMGet("/v4/settings/departments/{id}/staffs");
		get.addUrlParam("id", departmentId, true);
		page.setEntityType(new StaffModel());
		// Returns straight away; the outcome arrives only through the delegate.
		page.processRequestAsync(session, delegate, get, amStrategy, serializer);
	}

	/**
	 * Priorities take no filter, so the condition stays " 1=1" and the serializer context map is
	 * empty.
	 */
	public AMDataIncrementalResponse<RefPriorityModel> getSettingsPriorities(AMStrategy amStrategy) throws Exception {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		// Set even though there is nothing to filter, so the strategy still receives a condition,
		// just the bare " 1=1".
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<RefPriorityModel, V3ResponseWrap<List<RefPriorityModel>>> page = new AMMobilityPersistence<>();
		AMClientRequest get = new AMGet("/v4/settings/priorities");
		page.setResponseWrap(new V3ResponseWrap<List<RefPriorityModel>>());
		page.setEntityType(new RefPriorityModel());
		AMDataResponse<RefPriorityModel> response = page.processRequest(get, amStrategy, serializer);
		return new AMDataIncrementalResponse<>(response, page);
	}
	
	/**
	 * Asynchronous form of getSettingsPriorities with the same empty context and unfiltered
	 * condition.
	 */
	public void getSettingsPrioritiesAsync(AMBatchSession session, AMAsyncEntityListActionDelegate<RefPriorityModel> delegate, AMStrategy amStrategy) {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}
		
		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<RefPriorityModel, V3ResponseWrap<List<RefPriorityModel>>> page = new AMMobilityPersistence<>();
		page.setResponseWrap(new V3ResponseWrap<List<RefPriorityModel>>());
		AMClientRequest get = new AMGet("/v4/settings/priorities");
		page.setEntityType(new RefPriorityModel());
		page.processRequestAsync(session, delegate, get, amStrategy, serializer);
	}

	/**
	 * Fetches one page of standard comments. groups only reaches the serializer context and the
	 * URL params, never the where clause.
	 */
	public AMDataIncrementalResponse<StandardCommentModel> getStandardComments(AMStrategy amStrategy, String groups, int offset, int limit) throws Exception {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(groups)) {
			extraContextProperties.put("groups", groups);
		}
		// offset and limit are boxed to Integer and stored unconditionally, including zero.
		// groups, by contrast, is skipped when null or empty.
		extraContextProperties.put("offset", offset);
		extraContextProperties.put("limit", limit);
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardCommentModel, V3ResponseWrap<List<StandardCommentModel>>> page = new AMMobilityPersistence<>();
		// The template has no placeholders, so groups, offset and limit are added by name below;
		// groups is added even when empty.
		AMClientRequest get = new AMGet("/v4/settings/comments");
		get.addUrlParam("groups", groups, true);
		get.addUrlParam("offset", offset, true);
		get.addUrlParam("limit", limit, true);
		page.setResponseWrap(new V3ResponseWrap<List<StandardCommentModel>>());
		page.setEntityType(new StandardCommentModel());
		AMDataResponse<StandardCommentModel> response = page.processRequest(get, amStrategy, serializer);
		return new AMDataIncrementalResponse<>(response, page);
	}
	
	/**
	 * Asynchronous form of getStandardComments; it builds the same context and URL params, then
	 * hands the result to the delegate.
	 */
	public void getStandardCommentsAsync(AMBatchSession session, AMAsyncEntityListActionDelegate<StandardCommentModel> delegate, AMStrategy amStrategy, String groups, int offset, int limit) {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}
		
		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		
		if (!TextUtils.isEmpty(groups)) {
			extraContextProperties.put("groups", groups);
		}
		
		extraContextProperties.put("offset", offset);
		extraContextProperties.put("limit", limit);
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardCommentModel, V3ResponseWrap<List<StandardCommentModel>>> page = new AMMobilityPersistence<>();
		page.setResponseWrap(new V3ResponseWrap<List<StandardCommentModel>>());
		AMClientRequest get = new AMGet("/v4/settings/comments");
		get.addUrlParam("groups", groups, true);
		get.addUrlParam("offset", offset, true);
		get.addUrlParam("limit", limit, true);
		page.setEntityType(new StandardCommentModel());
		page.processRequestAsync(session, delegate, get, amStrategy, serializer);
	}

	/**
	 * Fetches one page of comment groups with no filter beyond paging. For offset 20 and limit 10
	 * the context is {offset=20, limit=10} and the condition stays " 1=1".
	 */
	public AMDataIncrementalResponse<StandardCommentGroupModel> getStandardCommentGroups(AMStrategy amStrategy, int offset, int limit) throws Exception {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		extraContextProperties.put("offset", offset);
		extraContextProperties.put("limit", limit);
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardCommentGroupModel, V3ResponseWrap<List<StandardCommentGroupModel>>> page = new AMMobilityPersistence<>();
		AMClientRequest get = new AMGet("/v4/settings/comments/groups");
		get.addUrlParam("offset", offset, true);
		get.addUrlParam("limit", limit, true);
		page.setResponseWrap(new V3ResponseWrap<List<StandardCommentGroupModel>>());
		page.setEntityType(new StandardCommentGroupModel());
		AMDataResponse<StandardCommentGroupModel> response = page.processRequest(get, amStrategy, serializer);
		return new AMDataIncrementalResponse<>(response, page);
	}
	
	/**
	 * Asynchronous form of getStandardCommentGroups with the same paging context and URL params.
	 */
	public void getStandardCommentGroupsAsync(AMBatchSession session, AMAsyncEntityListActionDelegate<StandardCommentGroupModel> delegate, AMStrategy amStrategy, int offset, int limit) {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}
		
		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		extraContextProperties.put("offset", offset);
		extraContextProperties.put("limit", limit);
		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardCommentGroupModel, V3ResponseWrap<List<StandardCommentGroupModel>>> page = new AMMobilityPersistence<>();
		page.setResponseWrap(new V3ResponseWrap<List<StandardCommentGroupModel>>());
		AMClientRequest get = new AMGet("/v4/settings/comments/groups");
		get.addUrlParam("offset", offset, true);
		get.addUrlParam("limit", limit, true);
		page.setEntityType(new StandardCommentGroupModel());
		page.processRequestAsync(session, delegate, get, amStrategy, serializer);
	}

	/**
	 * Fetches drill-down values for drillDownId, optionally narrowed by parentValue. lang reaches
	 * the serializer context and URL params but not the where clause. With drillDownId "X",
	 * parentValue "P" and an empty lang, the condition is " 1=1 and drillId = 'X' and parentValue
	 * = 'P'" and the context is {drillId=X, parentValue=P}.
	 */
	public AMDataIncrementalResponse<DrillDownModel> getSettingsDrilldown(AMStrategy amStrategy, String drillDownId, String lang, String parentValue) throws Exception {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(drillDownId)) {
			// The column name drillId matches the context key and the URL placeholder name, not
			// the parameter name drillDownId.
			strWhere.append(" and drillId = '" + SQLUtils.escape(drillDownId) + "'");
			extraContextProperties.put("drillId", drillDownId);
		}

		if (!TextUtils.isEmpty(lang)) {
			extraContextProperties.put("lang", lang);
		}

		if (!TextUtils.isEmpty(parentValue)) {
			strWhere.append(" and parentValue = '" + SQLUtils.escape(parentValue) + "'");
			extraContextProperties.put("parentValue", parentValue);
		}

		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<DrillDownModel, V3ResponseWrap<List<DrillDownModel>>> page = new AMMobilityPersistence<>();
		// Only {drillId} is a placeholder here. lang and parentValue are added as named params
		// that do not appear in the template, and all three are added even when empty.
		AMClientRequest get = new AMGet("/v4/settings/drillDowns/{drillId}");
		get.addUrlParam("drillId", drillDownId, true);
		get.addUrlParam("lang", lang, true);
		get.addUrlParam("parentValue", parentValue, true);
		page.setResponseWrap(new V3ResponseWrap<List<DrillDownModel>>());
		page.setEntityType(new DrillDownModel());
		AMDataResponse<DrillDownModel> response = page.processRequest(get, amStrategy, serializer);
		return new AMDataIncrementalResponse<DrillDownModel>(response, page);
	}

	/**
	 * Asynchronous form of getSettingsDrilldown; it applies the same two optional filters and the
	 * same lang handling before handing off to the delegate.
	 */
	public void getSettingsDrilldownAsync(AMBatchSession session, AMAsyncEntityListActionDelegate<DrillDownModel> delegate, AMStrategy amStrategy, String drillDownId, String lang, String parentValue) {

		if (amStrategy == null) {
			amStrategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(drillDownId)) {
			strWhere.append(" and drillId = '" + SQLUtils.escape(drillDownId) + "'");
			extraContextProperties.put("drillId", drillDownId);
		}

		if (!TextUtils.isEmpty(lang)) {
			extraContextProperties.put("lang", lang);
		}

		if (!TextUtils.isEmpty(parentValue)) {
			strWhere.append(" and parentValue = '" + SQLUtils.escape(parentValue) + "'");
			extraContextProperties.put("parentValue", parentValue);
		}

		amStrategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<DrillDownModel, V3ResponseWrap<List<DrillDownModel>>> page = new AMMobilityPersistence<>();
		page.setResponseWrap(new V3ResponseWrap<List<DrillDownModel>>());
		AMClientRequest get = new AMGet("/v4/settings/drillDowns/{drillId}");
		get.addUrlParam("drillId", drillDownId, true);
		get.addUrlParam("lang", lang, true);
		get.addUrlParam("parentValue", parentValue, true);
		page.setEntityType(new DrillDownModel());
		page.processRequestAsync(session, delegate, get, amStrategy, serializer);
	}
	
	/**
	 * Returns the bare AMDataResponse for a single StandardChoicesModel, since the wrap is typed
	 * on one model rather than a List. It is filtered by id and, optionally, isActive, and has no
	 * asynchronous counterpart.
	 */
	public AMDataResponse<StandardChoicesModel> getStandardChoices(AMStrategy strategy, String standardChoiceId, String isActive) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		// toString copies the builder as it is now, so this call only carries " 1=1". The call
		// after the filters are appended is the one that puts them on the strategy.
		strategy.setAccidentalCondition(strWhere.toString());

		if (!TextUtils.isEmpty(standardChoiceId)) {
			extraContextProperties.put("id", standardChoiceId);
			strWhere.append(" and id = '" + SQLUtils.escape(standardChoiceId) + "'");
		}
		if (!TextUtils.isEmpty(isActive)) {
			extraContextProperties.put("isActive", isActive);
			// isActive is a String compared as a quoted literal; for example "true" appends " and
			// isActive = 'true'".
			strWhere.append(" and isActive = '" + SQLUtils.escape(isActive) + "'");
		}

		strategy.setAccidentalCondition(strWhere.toString());
		
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardChoicesModel, V3ResponseWrap<StandardChoicesModel>> page = new AMMobilityPersistence<>();
		// Here isActive is a query placeholder written into the template itself, while the other
		// endpoints add their extra params only by name.
		AMClientRequest amClientRequest = new AMGet("/v4/settings/standardChoices/{id}?isActive={isActive}");
		amClientRequest.addUrlParam("id", standardChoiceId, true);
		amClientRequest.addUrlParam("isActive", isActive, true);
		page.setResponseWrap(new V3ResponseWrap<StandardChoicesModel>());
		page.setEntityType(new StandardChoicesModel());
		AMDataResponse<StandardChoicesModel> response = page.processRequest(amClientRequest, strategy, serializer);
		return response;
	}
	
	/**
	 * Same single-choice lookup without the isActive filter; its template has only the {id}
	 * placeholder.
	 */
	public AMDataResponse<StandardChoicesModel> getStandardChoices(AMStrategy strategy, String standardChoiceId) throws Exception {
		if (strategy == null) {
			strategy = new AMStrategy();
		}

		HashMap<String, Object> extraContextProperties = new HashMap<>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		// Like the three-argument overload, this early call passes a snapshot taken before any
		// filter is appended; the call after the id filter sets the complete condition.
		strategy.setAccidentalCondition(strWhere.toString());

		if (!TextUtils.isEmpty(standardChoiceId)) {
			extraContextProperties.put("id", standardChoiceId);
			strWhere.append(" and id = '" + SQLUtils.escape(standardChoiceId) + "'");
		}

		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer serializer = new AMModelSerializer(extraContextProperties);
		AMMobilityPersistence<StandardChoicesModel, V3ResponseWrap<StandardChoicesModel>> page = new AMMobilityPersistence<>();
		AMClientRequest amClientRequest = new AMGet("/v4/settings/standardChoices/{id}");
		amClientRequest.addUrlParam("id", standardChoiceId, true);
		page.setResponseWrap(new V3ResponseWrap<StandardChoicesModel>());
		page.setEntityType(new StandardChoicesModel());
		AMDataResponse<StandardChoicesModel> response = page.processRequest(amClientRequest, strategy, serializer);
		return response;
	}
}
