/*
 * Exposes the v4 REST endpoints for records, record types and their sub-resources: comments,
 * contacts, addresses, parcels, owners, inspections, payments, professionals, custom forms and
 * tables, workflow tasks, conditions and documents. Most endpoints get a blocking method that
 * returns the parsed result and an Async method that hands the result to a delegate within a batch
 * session. Apart from the two overloads that forward with null headers, each method defaults the
 * strategy and builds a SQL-style local where clause from a 1=1 tautology, plus a context map of
 * the same filters. It then builds a serializer over that map, configures an AMMobilityPersistence
 * with a response wrap and a blank entity, and builds an AMGet, AMPost, AMPut or AMDelete with
 * parameters and an optional JSON body before processing it. The class holds no fields, so calls
 * share no state; only the strategy passed in is modified in place.
 */
package com.cyderix.record.action;

import android.text.TextUtils;
import android.util.Log;

import com.cyderix.framework.EntityType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.ParcelModel;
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
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.CreateRecordComment;
import com.cyderix.record.model.LicenseProfessionalModel;
import com.cyderix.record.model.LocationRequest;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.record.model.PaymentModel;
import com.cyderix.record.model.RecordCommentModel;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordExtModel;
import com.cyderix.record.model.RecordInspectionModel;
import com.cyderix.record.model.RecordInspectionTypeModel;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RecordSearchRequest;
import com.cyderix.record.model.RecordStatusModel;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.record.model.RelatedRecordModel;
import com.cyderix.record.model.TaskItemModel;
import com.cyderix.record.model.TaskItemStatusModel;
import com.cyderix.record.model.UpdateRecordRequest;
import com.cyderix.record.model.UpdateTaskItemRequest;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Record action class
 * 
 */
public class RecordAction {
	/**
	 * Gets the statuses of a record type.
	 */
	public AMDataIncrementalResponse<RecordStatusModel> getRecordStatuses(AMStrategy strategy, String id)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// A null strategy is replaced by a fresh default AMStrategy, so callers may pass null.
			// A non-null strategy is the very object that later receives the local condition, not
			// a copy, so a strategy reused across calls carries whatever condition the last call
			// set.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The clause starts from the tautology 1=1 so that each optional filter can be appended
		// with a leading " and" without checking whether it is the first. With no id the condition
		// stays " 1=1" and matches every locally stored row.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) {
			// TextUtils.isEmpty is true for both null and "", so neither adds a clause. For id
			// "R1" the clause becomes " 1=1 and typeId = '" + SQLUtils.escape("R1") + "'", with
			// the value passed through SQLUtils.escape before it is placed between single quotes.
			strWhere.append(" and typeId = '" + SQLUtils.escape(id) + "'");
			// The context key is spelled the same as the column in the where clause, so the local
			// query and the serializer's context carry the same filter under the same name.
			context.put("typeId", id);
		}

		// The condition has to be on the strategy before processRequest below, because that call
		// takes this strategy object as its second argument.
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over the context map and passed to processRequest together with
		// the strategy; it is the only route by which the context leaves this method.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordStatusModel, V3ResponseWrap<List<RecordStatusModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordStatusModel, V3ResponseWrap<List<RecordStatusModel>>>();

		// The {id} placeholder in the path has the same name as the URL parameter added next.
		// Unlike the local filter, the parameter is added even when id is null or empty.
		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/statuses");
		action.addUrlParam("id", id, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordStatusModel>>());
		// The wrap is typed over List<RecordStatusModel>, matching the second type argument of the
		// persistence, and a blank RecordStatusModel is registered as the entity type. Both must
		// be set before processRequest runs.
		amMobilityPersistence.setEntityType(new RecordStatusModel());

		// process get request
		final AMDataResponse<RecordStatusModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// The incremental response is built from both the data response and the persistence that
		// produced it, so it keeps a reference to that persistence instance.
		return new AMDataIncrementalResponse<RecordStatusModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the statuses of a record type asynchronously.
	 */
	public void getRecordStatusesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordStatusModel> entityActionDelegate, AMStrategy strategy,
			String id) {
		// default strategy
		if (strategy == null) {
			// Same default as getRecordStatuses; the async path applies the same null rule before
			// anything else uses the strategy.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Same typeId filter as the blocking variant. Only the starting text of the tautology
		// differs ("1 =1 " against " 1=1"), which SQL reads the same way, so appended clauses
		// behave identically.
		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and typeId = '" + SQLUtils.escape(id) + "'");
			context.put("typeId", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordStatusModel, V3ResponseWrap<List<RecordStatusModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordStatusModel, V3ResponseWrap<List<RecordStatusModel>>>();
		// In the async methods the wrap is set before the request is built, while the blocking
		// ones set it afterwards. Either order finishes configuring the persistence before it is
		// used.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordStatusModel>>());

		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/statuses");
		// The id goes into the URL even when it is empty, while the local where clause skips it;
		// the remote and local filters can therefore differ for empty input.
		action.addUrlParam("id", id, true);
		// Nothing is returned from this method. The result reaches entityActionDelegate through
		// processRequestAsync inside batchSession, so callers must read it there rather than after
		// the call.
		amMobilityPersistence.setEntityType(new RecordStatusModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the record types, optionally filtered by module.
	 */
	public AMDataIncrementalResponse<RefRecordTypeModel> getRecordTypes(AMStrategy strategy, String module, int offset,
			int limit) throws Exception {
		// default strategy
		if (strategy == null) {
			// A null strategy is defaulted here too, before it receives the module condition
			// below.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// Only a non-empty module narrows the local query. For module "Building" the condition is
		// " 1=1 and module = '" + SQLUtils.escape("Building") + "'"; for null the whole local type
		// table matches.
		if (!TextUtils.isEmpty(module)) {
			strWhere.append(" and module = '" + SQLUtils.escape(module) + "'");
			context.put("module", module);
		}
		// offset and limit are put into the context on every call, including zero values, because
		// an int cannot be empty. For offset 0 and limit 25 the context holds offset=0 and
		// limit=25 beside any module entry.
		context.put("offset", offset);
		context.put("limit", limit);

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RefRecordTypeModel, V3ResponseWrap<List<RefRecordTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefRecordTypeModel, V3ResponseWrap<List<RefRecordTypeModel>>>();

		// The path has no placeholder, so module, offset and limit are all plain URL parameters.
		// module is added even when null, unlike the guarded context entry above.
		final AMClientRequest action = new AMGet("/v4/settings/records/types");
		action.addUrlParam("module", module, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefRecordTypeModel>>());
		// The entity type RefRecordTypeModel matches the list element type of the wrap and the
		// first type argument of the persistence; changing one requires changing all three.
		amMobilityPersistence.setEntityType(new RefRecordTypeModel());
		// process get request
		final AMDataResponse<RefRecordTypeModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// As with every list-returning blocking method here, the persistence is kept inside the
		// incremental response rather than discarded.
		return new AMDataIncrementalResponse<RefRecordTypeModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the record types asynchronously, optionally filtered by module.
	 */
	public void getRecordTypesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RefRecordTypeModel> entityActionDelegate, AMStrategy strategy,
			String module, int offset, int limit) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async type lookup, applied before the condition is set on
			// it.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Same module filter as getRecordTypes; an empty module leaves the condition as the bare
		// tautology "1 =1 ".
		if (!TextUtils.isEmpty(module)) {
			strWhere.append(" and module = '" + SQLUtils.escape(module) + "'");
			context.put("module", module);
		}
		// Paging is recorded in the context as well as in the URL parameters below, so both carry
		// the same offset and limit.
		context.put("offset", offset);
		context.put("limit", limit);

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RefRecordTypeModel, V3ResponseWrap<List<RefRecordTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RefRecordTypeModel, V3ResponseWrap<List<RefRecordTypeModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefRecordTypeModel>>());

		// Same endpoint and parameter set as the blocking getRecordTypes; only the delivery of the
		// result differs.
		final AMClientRequest action = new AMGet("/v4/settings/records/types");
		action.addUrlParam("module", module, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// The entity type is set last, just before processRequestAsync, so it is in place when the
		// request starts.
		amMobilityPersistence.setEntityType(new RefRecordTypeModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the custom form (ASI) metadata of a record type.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getRecordTypeCustomform(AMStrategy strategy, String id)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the custom form metadata lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The local condition for custom forms can gain two clauses: an optional entityId and a
		// fixed entityType.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) {
			// The record type id is matched against the entityId column, not a typeId column,
			// because form metadata rows are keyed by entity.
			strWhere.append(" and entityId = '" + SQLUtils.escape(id) + "'");
			context.put("entityId", id);
		}
		// set entity type as ASI
		context.put("entityType", EntityType.RecordTypeASI.toString());
		// The entityType clause is appended on every call, even with no id. With id "T1" the
		// condition reads " 1=1 and entityId = '…' and entityType = '…'", where the second value
		// is EntityType.RecordTypeASI passed through SQLUtils.escape.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordTypeASI.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// Custom form metadata goes through ASIMetaSerializer rather than AMModelSerializer; it
		// takes the same kind of context map, including the entityType entry set above.
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		// The response is read as a list of ASIFieldModel, the same model used for custom table
		// metadata further down.
		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/customForms");
		action.addUrlParam("id", id, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
		// A blank ASIFieldModel is the entity type; the persistence's type arguments use the same
		// class.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		final AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// The result is returned wrapped with the persistence, as in the other list lookups.
		return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the custom form (ASI) metadata of a record type asynchronously.
	 */
	public void getRecordTypeCustomformAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, AMStrategy strategy, String id) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async custom form metadata lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Only entityId is added to the context and to the where clause in this variant; no
		// entityType entry is put here.
		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and entityId = '" + SQLUtils.escape(id) + "'");
			context.put("entityId", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
		// Wrap over List<ASIFieldModel>, matching the blocking variant's response type.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/customForms");
		// The id is placed in the {id} segment of the customForms path even when empty.
		action.addUrlParam("id", id, true);
		// Entity type set last, before the request is dispatched asynchronously.
		amMobilityPersistence.setEntityType(new ASIFieldModel());
		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the custom table (ASIT) metadata of a record type.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getRecordTypeCustomTables(AMStrategy strategy, String id)
			throws Exception {

		// Null strategy defaults to a new AMStrategy here as well.
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// An empty id leaves entityId out of both the context and the condition, while the
		// entityType filter below still applies.
		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and entityId = '" + SQLUtils.escape(id) + "'");
			context.put("entityId", id);
		}
		// set entity type as ASIT
		context.put("entityType", EntityType.RecordTypeASIT.toString());
		// The fixed entity type here is EntityType.RecordTypeASIT, which separates custom table
		// metadata from the RecordTypeASI rows that getRecordTypeCustomform filters on, although
		// both are ASIFieldModel.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordTypeASIT.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The same ASIMetaSerializer class used for custom forms also handles custom table
		// metadata; only the entityType in its context differs.
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		// Path differs from the custom forms endpoint only in the last segment, customTables.
		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/customTables");
		action.addUrlParam("id", id, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
		// Entity type stays ASIFieldModel, so callers get the same model class for table metadata
		// as for form metadata.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		final AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence, like the other list lookups.
		return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the custom table (ASIT) metadata of a record type asynchronously.
	 */
	public void getRecordTypeCustomTablesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, AMStrategy strategy, String id) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async custom table metadata call.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Condition starts as the async-style tautology "1 =1 ".
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(id)) {
			// As in the async form metadata call, only entityId goes into the context and
			// condition here.
			strWhere.append(" and entityId = '" + SQLUtils.escape(id) + "'");
			context.put("entityId", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
		// Wrap over List<ASIFieldModel>, set before the request is built.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

		// action
		final AMClientRequest action = new AMGet("/v4/settings/records/types/{id}/customTables");
		// The record type id fills the {id} segment of the customTables path.
		action.addUrlParam("id", id, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the comments of a record.
	 */
	public AMDataIncrementalResponse<RecordCommentModel> getRecordComments(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the record comments lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The comments condition filters on a single column when a record id is given.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Comments are matched on recordId_id, the column that also holds the owning record
			// for addresses, parcels, owners, contacts and conditions in this class. For recordId
			// "R1" the condition is " 1=1 and recordId_id = '" + SQLUtils.escape("R1") + "'".
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());
		// The literal "comments" is passed to the serializer as its first constructor argument,
		// beside the context. The async variant passes the same literal inline, so both places
		// must change together.
		final String wrapKey = "comments";
		final AMModelSerializer modelSerializer = new AMModelSerializer(wrapKey, context);

		// This blocking variant uses V3ResponseWrap, while getRecordCommentsAsync uses
		// V3ResponseWrap. The wrap type in the generic declaration and the instance passed to
		// setResponseWrap must be the same class.
		final AMMobilityPersistence<RecordCommentModel, V3ResponseWrap<List<RecordCommentModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordCommentModel, V3ResponseWrap<List<RecordCommentModel>>>();

		// The path placeholder is named recordId, matching the URL parameter added on the next
		// line.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/comments");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordCommentModel>>());
		// A blank RecordCommentModel is the entity type that matches the wrap and persistence type
		// arguments.
		amMobilityPersistence.setEntityType(new RecordCommentModel());

		// process get request
		final AMDataResponse<RecordCommentModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with the persistence that parsed it.
		return new AMDataIncrementalResponse<RecordCommentModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the comments of a record asynchronously.
	 */
	public void getRecordCommentsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordCommentModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async comments lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Same single-column condition as the blocking variant, starting from "1 =1 ".
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter and context key as getRecordComments.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer("comments", context);

		// add v4 persistence
		final AMMobilityPersistence<RecordCommentModel, V3ResponseWrap<List<RecordCommentModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordCommentModel, V3ResponseWrap<List<RecordCommentModel>>>();
		// The async variant parses responses with V3ResponseWrap, unlike the blocking
		// getRecordComments.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordCommentModel>>());

		// Same endpoint as the blocking call; the async result goes to the list delegate.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/comments");
		action.addUrlParam("recordId", recordId, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordCommentModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Adds comments to a record.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> createRecordComments(AMStrategy strategy, String recordId,
			List<CreateRecordComment> comments) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for posting comments.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The where clause is never extended here, so the local condition stays " 1=1" whatever
		// recordId is.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id goes into the context under recordId, not recordId_id as in the
			// comment lookups, and never into the where clause.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());
		// The serializer gets the same "comments" literal as the comment lookups, and the same
		// instance serializes the request body below.
		final String wrapKey = "comments";
		final AMModelSerializer modelSerializer = new AMModelSerializer(wrapKey, context);

		// As with getRecordComments, the blocking variant uses V3ResponseWrap, while
		// createRecordCommentsAsync uses V3ResponseWrap.
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		// POST to the record's comments collection, with the id filling {recordId}.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/comments");
		action.addUrlParam("recordId", recordId, true);
		// The whole list is turned into a single JSON string by this serializer, so every comment
		// in the list goes in one request.
		String json = modelSerializer.serializeObject(comments);
		RequestParams requestParams = new RequestParams(json);
		// The body is attached to the request before processRequest sends it; moving this after
		// the call would send the request without it.
		action.setBody(requestParams);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		// The response is parsed as UpdateItemResult entries rather than comment models, so
		// callers receive per-item results, not the created comments.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process post request
		final AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	}

	/**
	 * Adds comments to a record asynchronously.
	 */
	public void createRecordCommentsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
			String recordId, List<CreateRecordComment> comments) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async comment post.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Condition stays "1 =1 "; as in the blocking variant the record id is never appended to
		// it.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Record id is put into the context under recordId only.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer("comments", context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// Wrap over List<UpdateItemResult>, matching the delegate's element type.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same POST endpoint as createRecordComments.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/comments");
		action.addUrlParam("recordId", recordId, true);
		// The comments list is serialized with the same serializer that is later passed to
		// processRequestAsync.
		String json = modelSerializer.serializeObject(comments);
		RequestParams requestParams = new RequestParams(json);
		// The body is set before dispatch, so the asynchronous request carries the comments.
		action.setBody(requestParams);

		// Entity type UpdateItemResult, the same as the blocking call.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Searches record locations.
	 */
	public AMDataIncrementalResponse<RecordLocationModel> searchRecordLocations(AMStrategy strategy,
			LocationRequest request) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the location search.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// No filter is ever appended, so the local condition is always the bare tautology and
		// matches every stored location.
		final StringBuilder strWhere = new StringBuilder(" 1=1");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The context stays empty; the serializer is still needed to turn the request into JSON
		// and to pass to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordLocationModel, V3ResponseWrap<List<RecordLocationModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordLocationModel, V3ResponseWrap<List<RecordLocationModel>>>();

		// The search criteria travel in a POST body rather than as URL parameters.
		final AMClientRequest action = new AMPost("/v4/search/records/location");
		// The LocationRequest is serialized whole into the body; no field of it is copied into the
		// where clause or the context.
		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordLocationModel>>());
		// Results are RecordLocationModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordLocationModel());

		// process post request
		final AMDataResponse<RecordLocationModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordLocationModel>(response, amMobilityPersistence);
	}

	/**
	 * Searches record locations asynchronously.
	 */
	public void searchRecordLocationsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordLocationModel> entityActionDelegate, AMStrategy strategy,
			LocationRequest request) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async location search.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Bare tautology as the local condition, as in the blocking search.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordLocationModel, V3ResponseWrap<List<RecordLocationModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordLocationModel, V3ResponseWrap<List<RecordLocationModel>>>();
		// Wrap over List<RecordLocationModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordLocationModel>>());

		// Same POST endpoint as searchRecordLocations.
		final AMClientRequest action = new AMPost("/v4/search/records/location");
		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordLocationModel());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Searches records.
	 */
	public AMDataIncrementalResponse<RecordModel> searchRecords(AMStrategy strategy, RecordSearchRequest record,
			String expand, int offset, int limit) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the record search.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The search adds no where clause, so the local condition matches every stored record.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// Paging goes into the context on every call; for offset 50 and limit 25 the context holds
		// offset=50 and limit=25.
		context.put("offset", offset);
		context.put("limit", limit);

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serves both to build the request body and as the third argument to
		// processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();

		// The search path ends with a slash; the criteria go in the POST body and paging in URL
		// parameters.
		final AMClientRequest action = new AMPost("/v4/search/records/");
		// The RecordSearchRequest is serialized whole as the JSON body.
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);
		// expand is a URL parameter next to the body and is added even when null; it is not stored
		// in the context.
		action.addUrlParam("expand", expand, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());
		// Results are RecordModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process post request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Searches records asynchronously.
	 */
	public void searchRecordsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			RecordSearchRequest record, String expand, int offset, int limit) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async record search.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Paging stored in the context just as in searchRecords.
		context.put("offset", offset);
		context.put("limit", limit);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();
		// Wrap over List<RecordModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());

		// Same POST endpoint as searchRecords.
		final AMClientRequest action = new AMPost("/v4/search/records/");
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);
		// expand, offset and limit are URL parameters, in the same order as the blocking variant.
		action.addUrlParam("expand", expand, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets records by a comma separated list of record ids.
	 */
	public AMDataIncrementalResponse<RecordModel> getRecordsByCapIDs(AMStrategy strategy, String recordIds,
			String expand) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the lookup by several record ids.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The condition gains at most one in(...) clause built from the whole id list.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordIds)) {
			// The comma-separated ids are handed to SQLUtils.joinIn with "," as the separator, and
			// its result is placed inside in(...). For "R1,R2" the clause reads " and Id in (" +
			// SQLUtils.joinIn("R1,R2", ",") + ")". No context entry is made for the ids.
			strWhere.append(" and Id in (" + SQLUtils.joinIn(recordIds, ",") + ")");
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The context stays empty for this lookup.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();

		// The whole comma-separated string fills the single {recordIds} path segment, so all ids
		// go in one request.
		final AMClientRequest action = new AMGet("/v4/records/{recordIds}");
		action.addUrlParam("recordIds", recordIds, true);
		// expand is added as a URL parameter even when null.
		action.addUrlParam("expand", expand, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());
		// Entity type RecordModel in a list wrap, since several records can come back.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets records asynchronously by a comma separated list of record ids.
	 */
	public void getRecordsByCapIDsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			String recordIds) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async lookup by ids.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordIds)) {
			// Same joinIn-based in(...) clause as getRecordsByCapIDs.
			strWhere.append(" and Id in (" + SQLUtils.joinIn(recordIds, ",") + ")");
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();
		// Wrap over List<RecordModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());

		final AMClientRequest action = new AMGet("/v4/records/{recordIds}");
		// This method takes no expand argument, so only recordIds is added to the request.
		action.addUrlParam("recordIds", recordIds, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Creates a record.
	 */
	public AMDataResponse<RecordModel> createRealCap(AMStrategy strategy, RecordExtModel record) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for record creation.
			strategy = new AMStrategy();
		}
		// The context is empty and the condition is the bare tautology; creation filters nothing
		// locally.
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is needed here for the request body and for processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();

		// POST to the records collection creates the record from the body.
		final AMClientRequest action = new AMPost("/v4/records");
		// The RecordExtModel is serialized whole; the response is read as RecordModel, a different
		// class.
		String json = modelSerializer.serializeObject(record);
		// The serialized body is written to the Android log at info level before it is sent.
		Log.i("json------>>", "--->>>" + json);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());
		// The wrap is V3ResponseWrap<RecordModel> rather than a list, since one record comes back.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);
		// Single-object calls return the AMDataResponse itself rather than an incremental response
		// wrapping the persistence.
		return response;
	}

	/**
	 * Creates a record asynchronously.
	 */
	public void createRealCapAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			RecordExtModel record) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async record creation.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Bare tautology, with nothing appended.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");

		// The condition is set on the strategy even though it is the bare tautology, so any
		// earlier condition on a reused strategy is replaced by that call.
		strategy.setAccidentalCondition(strWhere.toString());
		// Empty context, as in createRealCap.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();
		// Single-object wrap over RecordModel, matching the AMAsyncEntityActionDelegate used here
		// instead of the list delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());

		// Same POST endpoint as createRealCap.
		final AMClientRequest action = new AMPost("/v4/records");
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Updates a record.
	 */
	public AMDataResponse<RecordModel> updateRecord(AMStrategy strategy, String recordId, UpdateRecordRequest request)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for record update.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The update condition narrows to one record when an id is given.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on the Id column. For recordId "R1" the condition is " 1=1
			// and Id = '" + SQLUtils.escape("R1") + "'".
			strWhere.append(" and Id = '" + SQLUtils.escape(recordId) + "'");
			// The context key Id matches the column spelling in the where clause.
			context.put("Id", recordId);
		}
		// Condition set before the strategy reaches processRequest.
		strategy.setAccidentalCondition(strWhere.toString());

		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();

		// PUT to the single record path; the id fills {recordId} even when empty.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}");
		action.addUrlParam("recordId", recordId, true);
		// The UpdateRecordRequest is serialized whole; only its JSON goes in the body.
		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());
		// Single RecordModel result, in a non-list wrap.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process put request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);
		// Returned directly, as with the other single-object calls.
		return response;
	}

	/**
	 * Updates a record asynchronously.
	 */
	public void updateRecordAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy, String recordId,
			UpdateRecordRequest request) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async record update.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Same Id filter as updateRecord.
		if (!TextUtils.isEmpty(recordId)) {
			strWhere.append(" and Id = '" + SQLUtils.escape(recordId) + "'");
			context.put("Id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());
		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());

		// Same PUT endpoint as updateRecord.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}");
		action.addUrlParam("recordId", recordId, true);
		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Creates a partial record.
	 */
	public AMDataResponse<RecordModel> createPartialCap(AMStrategy strategy, RecordExtModel record, boolean isFeeEstimate)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for partial record creation.
			strategy = new AMStrategy();
		}
		// The context carries only the fee estimate flag; no where clause is added.
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// The primitive boolean is boxed into the map, so the context holds Boolean.TRUE or
		// Boolean.FALSE on every call, never an absent key.
		context.put("isFeeEstimate", isFeeEstimate);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serializes the body and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();

		// POST to the initialize endpoint, which takes the same RecordExtModel body type as
		// createRealCap.
		final AMClientRequest action = new AMPost("/v4/records/initialize");
		// The record is serialized whole into the body.
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// The flag is also sent as a URL parameter after the body has been set; both carry the
		// same value.
		action.addUrlParam("isFeeEstimate", isFeeEstimate, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());
		// Single RecordModel result.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);
		// Returned directly.
		return response;
	}

	/**
	 * Creates a partial record asynchronously.
	 */
	public void createPartialCapAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			RecordExtModel record, boolean isFeeEstimate) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async partial creation.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder("1 =1 ");

		// The flag goes into the context just as in createPartialCap.
		context.put("isFeeEstimate", isFeeEstimate);
		// Bare tautology set on the strategy.
		strategy.setAccidentalCondition(strWhere.toString());
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());

		// Same initialize endpoint as createPartialCap.
		final AMClientRequest action = new AMPost("/v4/records/initialize");
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// isFeeEstimate added as a URL parameter, same as the blocking variant.
		action.addUrlParam("isFeeEstimate", isFeeEstimate, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Converts a partial record into a real record.
	 */
	public AMDataResponse<RecordModel> convertPartialToRealCap(AMStrategy strategy, RecordExtModel record)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for finalizing a partial record.
			strategy = new AMStrategy();
		}
		// Context stays empty and no filter is appended.
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serializes the body and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();

		// POST to the finalize endpoint; the record to finalize is identified only by the body,
		// since the path has no placeholder.
		final AMClientRequest action = new AMPost("/v4/records/finalize");
		// The RecordExtModel is serialized whole into the body.
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());
		// Single RecordModel result.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);
		// Returned directly.
		return response;
	}

	/**
	 * Converts a partial record into a real record asynchronously.
	 */
	public void convertPartialToRealCapAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			RecordExtModel record) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async finalization.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Bare tautology set on the strategy.
		strategy.setAccidentalCondition(strWhere.toString());
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<RecordModel>>();
		// Single-object wrap over RecordModel.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordModel>());

		// Same finalize endpoint as convertPartialToRealCap.
		final AMClientRequest action = new AMPost("/v4/records/finalize");
		String json = modelSerializer.serializeObject(record);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());
		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets records matching the given filters.
	 */
	public AMDataIncrementalResponse<RecordModel> getRecods(AMStrategy strategy, String type, String openedDateFrom,
			String openedDateTo, String customId, String module, String status, String assignedToDepartment,
			String assignedToStaff, String assignedDateFrom, String assignedDateTo, String completedDateFrom,
			String completedDateTo, String completedByDepartment, String completedByStaff, String closedDateFrom,
			String closedDateTo, String closedByDepartment, String closedByStaff, int limit, int offset)
					throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the filtered record list.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// None of the filters below touch the where clause, so the local condition stays " 1=1"
		// and matches every stored record.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// Each non-empty filter is put into the context under its own parameter name. For type
		// "Permit" and status null the context has a type entry and no status entry.
		if (!TextUtils.isEmpty(type)) {
			context.put("type", type);
		}
		// The date bounds are passed as strings exactly as given; nothing here parses or checks
		// their format.
		if (!TextUtils.isEmpty(openedDateFrom)) {
			context.put("openedDateFrom", openedDateFrom);
		}
		if (!TextUtils.isEmpty(openedDateTo)) {
			context.put("openedDateTo", openedDateTo);
		}
		if (!TextUtils.isEmpty(customId)) {
			context.put("customId", customId);
		}
		if (!TextUtils.isEmpty(module)) {
			context.put("module", module);
		}
		if (!TextUtils.isEmpty(status)) {
			context.put("status", status);
		}
		// Department and staff filters for assignment exist only in this method and its async
		// pair, not in getMyRecord.
		if (!TextUtils.isEmpty(assignedToDepartment)) {
			context.put("assignedToDepartment", assignedToDepartment);
		}
		if (!TextUtils.isEmpty(assignedToStaff)) {
			context.put("assignedToStaff", assignedToStaff);
		}
		if (!TextUtils.isEmpty(assignedDateFrom)) {
			context.put("assignedDateFrom", assignedDateFrom);
		}
		if (!TextUtils.isEmpty(assignedDateTo)) {
			context.put("assignedDateTo", assignedDateTo);
		}
		if (!TextUtils.isEmpty(completedDateFrom)) {
			context.put("completedDateFrom", completedDateFrom);
		}
		if (!TextUtils.isEmpty(completedDateTo)) {
			context.put("completedDateTo", completedDateTo);
		}
		if (!TextUtils.isEmpty(completedByDepartment)) {
			context.put("completedByDepartment", completedByDepartment);
		}
		if (!TextUtils.isEmpty(completedByStaff)) {
			context.put("completedByStaff", completedByStaff);
		}
		if (!TextUtils.isEmpty(closedDateFrom)) {
			context.put("closedDateFrom", closedDateFrom);
		}
		if (!TextUtils.isEmpty(closedDateTo)) {
			context.put("closedDateTo", closedDateTo);
		}
		if (!TextUtils.isEmpty(closedByDepartment)) {
			context.put("closedByDepartment", closedByDepartment);
		}
		if (!TextUtils.isEmpty(closedByStaff)) {
			context.put("closedByStaff", closedByStaff);
		}

		// limit is stored before offset, the reverse of most other paged methods here; map order
		// has no effect on lookups by key.
		context.put("limit", limit);
		context.put("offset", offset);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the non-empty filters plus limit and offset.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();

		// The path ends with a slash and has no placeholder, so every filter is a plain URL
		// parameter.
		final AMClientRequest action = new AMGet("/v4/records/");
		// expand is fixed to "addresses" rather than taken from the caller.
		action.addUrlParam("expand", "addresses", true);

		// The URL parameters are added for every filter, including null and empty ones, with no
		// isEmpty guard. type is sent as a query parameter, as in getRecodsAsync.
		action.addUrlParam("type", type, true);
		action.addUrlParam("openedDateFrom", openedDateFrom, true);
		action.addUrlParam("openedDateTo", openedDateTo, true);
		action.addUrlParam("customId", customId, true);
		action.addUrlParam("module", module, true);
		action.addUrlParam("status", status, true);
		action.addUrlParam("assignedToDepartment", assignedToDepartment, true);
		action.addUrlParam("assignedToStaff", assignedToStaff, true);
		action.addUrlParam("assignedDateFrom", assignedDateFrom, true);
		action.addUrlParam("assignedDateTo", assignedDateTo, true);
		action.addUrlParam("completedDateFrom", completedDateFrom, true);
		action.addUrlParam("completedDateTo", completedDateTo, true);
		action.addUrlParam("completedByDepartment", completedByDepartment, true);
		action.addUrlParam("completedByStaff", completedByStaff, true);
		action.addUrlParam("closedDateFrom", closedDateFrom, true);
		action.addUrlParam("closedDateTo", closedDateTo, true);
		action.addUrlParam("closedByDepartment", closedByDepartment, true);
		action.addUrlParam("closedByStaff", closedByStaff, true);

		// Paging is sent last, limit before offset, after all filters.
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());
		// Results are RecordModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets records matching the given filters asynchronously.
	 */
	public void getRecodsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy, String type,
			String openedDateFrom, String openedDateTo, String customId, String module, String status,
			String assignedToDepartment, String assignedToStaff, String assignedDateFrom, String assignedDateTo,
			String completedDateFrom, String completedDateTo, String completedByDepartment, String completedByStaff,
			String closedDateFrom, String closedDateTo, String closedByDepartment, String closedByStaff, int limit,
			int offset) {

		// default strategy
		if (strategy == null) {
			// Default strategy for the async filtered record list.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// As in getRecods, no filter reaches the where clause, so the condition stays "1 =1 ".
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// The same guarded context entries as getRecods, one per non-empty filter.
		if (!TextUtils.isEmpty(type)) {
			context.put("type", type);
		}
		if (!TextUtils.isEmpty(openedDateFrom)) {
			context.put("openedDateFrom", openedDateFrom);
		}
		if (!TextUtils.isEmpty(openedDateTo)) {
			context.put("openedDateTo", openedDateTo);
		}
		if (!TextUtils.isEmpty(customId)) {
			context.put("customId", customId);
		}
		if (!TextUtils.isEmpty(module)) {
			context.put("module", module);
		}
		if (!TextUtils.isEmpty(status)) {
			context.put("status", status);
		}
		if (!TextUtils.isEmpty(assignedToDepartment)) {
			context.put("assignedToDepartment", assignedToDepartment);
		}
		if (!TextUtils.isEmpty(assignedToStaff)) {
			context.put("assignedToStaff", assignedToStaff);
		}
		if (!TextUtils.isEmpty(assignedDateFrom)) {
			context.put("assignedDateFrom", assignedDateFrom);
		}
		if (!TextUtils.isEmpty(assignedDateTo)) {
			context.put("assignedDateTo", assignedDateTo);
		}
		if (!TextUtils.isEmpty(completedDateFrom)) {
			context.put("completedDateFrom", completedDateFrom);
		}
		if (!TextUtils.isEmpty(completedDateTo)) {
			context.put("completedDateTo", completedDateTo);
		}
		if (!TextUtils.isEmpty(completedByDepartment)) {
			context.put("completedByDepartment", completedByDepartment);
		}
		if (!TextUtils.isEmpty(completedByStaff)) {
			context.put("completedByStaff", completedByStaff);
		}
		if (!TextUtils.isEmpty(closedDateFrom)) {
			context.put("closedDateFrom", closedDateFrom);
		}
		if (!TextUtils.isEmpty(closedDateTo)) {
			context.put("closedDateTo", closedDateTo);
		}
		if (!TextUtils.isEmpty(closedByDepartment)) {
			context.put("closedByDepartment", closedByDepartment);
		}
		if (!TextUtils.isEmpty(closedByStaff)) {
			context.put("closedByStaff", closedByStaff);
		}

		// limit and offset go into the context on every call.
		context.put("limit", limit);
		context.put("offset", offset);
		// Condition set before the strategy is handed to processRequestAsync.
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();
		// Wrap over List<RecordModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());

		// Same endpoint as getRecods.
		final AMClientRequest action = new AMGet("/v4/records/");
		// This async variant sends type as a query parameter, as the blocking getRecods does.
		action.addUrlParam("type", type, true);
		// expand is fixed to "addresses", as in the blocking variant, but added after type here.
		action.addUrlParam("expand", "addresses", true);

		action.addUrlParam("openedDateFrom", openedDateFrom, true);
		action.addUrlParam("openedDateTo", openedDateTo, true);
		action.addUrlParam("customId", customId, true);
		action.addUrlParam("module", module, true);
		action.addUrlParam("status", status, true);
		action.addUrlParam("assignedToDepartment", assignedToDepartment, true);
		action.addUrlParam("assignedToStaff", assignedToStaff, true);
		action.addUrlParam("assignedDateFrom", assignedDateFrom, true);
		action.addUrlParam("assignedDateTo", assignedDateTo, true);
		action.addUrlParam("completedDateFrom", completedDateFrom, true);
		action.addUrlParam("completedDateTo", completedDateTo, true);
		action.addUrlParam("completedByDepartment", completedByDepartment, true);
		action.addUrlParam("completedByStaff", completedByStaff, true);
		action.addUrlParam("closedDateFrom", closedDateFrom, true);
		action.addUrlParam("closedDateTo", closedDateTo, true);
		action.addUrlParam("closedByDepartment", closedByDepartment, true);
		action.addUrlParam("closedByStaff", closedByStaff, true);

		// Paging sent last, limit before offset.
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the records of the current user matching the given filters.
	 */
	public AMDataIncrementalResponse<RecordModel> getMyRecord(AMStrategy strategy, String type, String openedDateFrom,
			String openedDateTo, String customId, String module, String status, String assignedDateFrom,
			String assignedDateTo, String completedDateFrom, String completedDateTo, String completedByDepartment,
			String completedByStaff, String closedDateFrom, String closedDateTo, String closedByDepartment,
			String closedByStaff, int limit, int offset) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for the current user's record list.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// No filter reaches the where clause, so the local condition matches every stored record.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// Same guarded context entries as getRecods, minus the assignedToDepartment and
		// assignedToStaff filters, which this method does not take.
		if (!TextUtils.isEmpty(type)) {
			context.put("type", type);
		}
		if (!TextUtils.isEmpty(openedDateFrom)) {
			context.put("openedDateFrom", openedDateFrom);
		}
		if (!TextUtils.isEmpty(openedDateTo)) {
			context.put("openedDateTo", openedDateTo);
		}
		if (!TextUtils.isEmpty(customId)) {
			context.put("customId", customId);
		}
		if (!TextUtils.isEmpty(module)) {
			context.put("module", module);
		}
		if (!TextUtils.isEmpty(status)) {
			context.put("status", status);
		}
		if (!TextUtils.isEmpty(assignedDateFrom)) {
			context.put("assignedDateFrom", assignedDateFrom);
		}
		if (!TextUtils.isEmpty(assignedDateTo)) {
			context.put("assignedDateTo", assignedDateTo);
		}
		if (!TextUtils.isEmpty(completedDateFrom)) {
			context.put("completedDateFrom", completedDateFrom);
		}
		if (!TextUtils.isEmpty(completedDateTo)) {
			context.put("completedDateTo", completedDateTo);
		}
		if (!TextUtils.isEmpty(completedByDepartment)) {
			context.put("completedByDepartment", completedByDepartment);
		}
		if (!TextUtils.isEmpty(completedByStaff)) {
			context.put("completedByStaff", completedByStaff);
		}
		if (!TextUtils.isEmpty(closedDateFrom)) {
			context.put("closedDateFrom", closedDateFrom);
		}
		if (!TextUtils.isEmpty(closedDateTo)) {
			context.put("closedDateTo", closedDateTo);
		}
		if (!TextUtils.isEmpty(closedByDepartment)) {
			context.put("closedByDepartment", closedByDepartment);
		}
		if (!TextUtils.isEmpty(closedByStaff)) {
			context.put("closedByStaff", closedByStaff);
		}

		// Paging stored in the context on every call.
		context.put("limit", limit);
		context.put("offset", offset);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only non-empty filters plus paging.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();

		// The mine path takes no user id; which records count as the current user's is decided
		// outside this method.
		final AMClientRequest action = new AMGet("/v4/records/mine");

		// expand is fixed to "addresses", and type, as in getRecods, is sent as a query
		// parameter.
		action.addUrlParam("expand", "addresses", true);
		action.addUrlParam("type", type, true);
		action.addUrlParam("openedDateFrom", openedDateFrom, true);
		action.addUrlParam("openedDateTo", openedDateTo, true);
		action.addUrlParam("customId", customId, true);
		action.addUrlParam("module", module, true);
		action.addUrlParam("status", status, true);
		action.addUrlParam("assignedDateFrom", assignedDateFrom, true);
		action.addUrlParam("assignedDateTo", assignedDateTo, true);
		action.addUrlParam("completedDateFrom", completedDateFrom, true);
		action.addUrlParam("completedDateTo", completedDateTo, true);
		action.addUrlParam("completedByDepartment", completedByDepartment, true);
		action.addUrlParam("completedByStaff", completedByStaff, true);
		action.addUrlParam("closedDateFrom", closedDateFrom, true);
		action.addUrlParam("closedDateTo", closedDateTo, true);
		action.addUrlParam("closedByDepartment", closedByDepartment, true);
		action.addUrlParam("closedByStaff", closedByStaff, true);
		// Paging sent last, limit before offset.
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());
		// Results are RecordModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the records of the current user matching the given filters asynchronously.
	 */
	public void getMyRecordAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy,
			Boolean isMultipleAgencies, String type, String openedDateFrom, String openedDateTo, String customId,
			String module, String status, String assignedDateFrom, String assignedDateTo, String completedDateFrom,
			String completedDateTo, String completedByDepartment, String completedByStaff, String closedDateFrom,
			String closedDateTo, String closedByDepartment, String closedByStaff, int limit, int offset) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async current-user list.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Condition stays "1 =1 "; no filter is appended to it.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Same guarded context entries as getMyRecord.
		if (!TextUtils.isEmpty(type)) {
			context.put("type", type);
		}
		if (!TextUtils.isEmpty(openedDateFrom)) {
			context.put("openedDateFrom", openedDateFrom);
		}
		if (!TextUtils.isEmpty(openedDateTo)) {
			context.put("openedDateTo", openedDateTo);
		}
		if (!TextUtils.isEmpty(customId)) {
			context.put("customId", customId);
		}
		if (!TextUtils.isEmpty(module)) {
			context.put("module", module);
		}
		if (!TextUtils.isEmpty(status)) {
			context.put("status", status);
		}
		if (!TextUtils.isEmpty(assignedDateFrom)) {
			context.put("assignedDateFrom", assignedDateFrom);
		}
		if (!TextUtils.isEmpty(assignedDateTo)) {
			context.put("assignedDateTo", assignedDateTo);
		}
		if (!TextUtils.isEmpty(completedDateFrom)) {
			context.put("completedDateFrom", completedDateFrom);
		}
		if (!TextUtils.isEmpty(completedDateTo)) {
			context.put("completedDateTo", completedDateTo);
		}
		if (!TextUtils.isEmpty(completedByDepartment)) {
			context.put("completedByDepartment", completedByDepartment);
		}
		if (!TextUtils.isEmpty(completedByStaff)) {
			context.put("completedByStaff", completedByStaff);
		}
		if (!TextUtils.isEmpty(closedDateFrom)) {
			context.put("closedDateFrom", closedDateFrom);
		}
		if (!TextUtils.isEmpty(closedDateTo)) {
			context.put("closedDateTo", closedDateTo);
		}
		if (!TextUtils.isEmpty(closedByDepartment)) {
			context.put("closedByDepartment", closedByDepartment);
		}
		if (!TextUtils.isEmpty(closedByStaff)) {
			context.put("closedByStaff", closedByStaff);
		}

		// limit and offset go into the context on every call.
		context.put("limit", limit);
		context.put("offset", offset);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());

		// Same mine endpoint as getMyRecord.
		final AMClientRequest action = new AMGet("/v4/records/mine");
		action.addUrlParam("type", type, true);
		// The first expand parameter is fixed to "addresses".
		action.addUrlParam("expand", "addresses", true);
		action.addUrlParam("openedDateFrom", openedDateFrom, true);
		action.addUrlParam("openedDateTo", openedDateTo, true);
		action.addUrlParam("customId", customId, true);
		action.addUrlParam("module", module, true);
		action.addUrlParam("status", status, true);
		action.addUrlParam("assignedDateFrom", assignedDateFrom, true);
		action.addUrlParam("assignedDateTo", assignedDateTo, true);
		action.addUrlParam("completedDateFrom", completedDateFrom, true);
		action.addUrlParam("completedDateTo", completedDateTo, true);
		action.addUrlParam("completedByDepartment", completedByDepartment, true);
		action.addUrlParam("completedByStaff", completedByStaff, true);
		action.addUrlParam("closedDateFrom", closedDateFrom, true);
		action.addUrlParam("closedDateTo", closedDateTo, true);
		action.addUrlParam("closedByDepartment", closedByDepartment, true);
		action.addUrlParam("closedByStaff", closedByStaff, true);

		// A second expand parameter with "addresses,contacts" is added after the filters; how two
		// values under one name are combined is up to addUrlParam.
		action.addUrlParam("expand", "addresses,contacts", true);
		action.addUrlParam("limit", limit, true);
		action.addUrlParam("offset", offset, true);
		// The agencies header with value "All" is added only when isMultipleAgencies is true; when
		// false, no header is added.
		if (isMultipleAgencies) {
			action.addCustomHttpHeaderParam("x-cyderix-agencies", "All");
		}
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the records of a licensed professional.
	 */
	public AMDataIncrementalResponse<RecordModel> getRecordsByProfessionalId(AMStrategy strategy, String id, int offset,
			int limit) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a professional's records.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The professional id never reaches the where clause, so the local condition matches every
		// stored record.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) {
			// The id goes into the context under the plain key id only when non-empty.
			context.put("id", id);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();

		// The professional id fills {id}; records are reached through the professional, not the
		// records path.
		final AMClientRequest action = new AMGet("/v4/professionals/{id}/records");
		action.addUrlParam("id", id, true);
		action.addUrlParam("offset", offset, true);
		// offset is sent before limit here, matching the order of the method's parameters.
		action.addUrlParam("limit", limit, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());
		// Results are RecordModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		final AMDataResponse<RecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the records of a licensed professional asynchronously.
	 */
	public void getRecordsByProfessionalIdAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordModel> entityActionDelegate, AMStrategy strategy, String id,
			int offset, int limit) {
		// default strategy
		if (strategy == null) {
			// Default strategy for the async professional records call.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Bare tautology; the id is not appended.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(id)) {
			// Context entry for a non-empty id only.
			context.put("id", id);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordModel, V3ResponseWrap<List<RecordModel>>>();
		// Wrap over List<RecordModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordModel>>());

		// Same endpoint as getRecordsByProfessionalId.
		final AMClientRequest action = new AMGet("/v4/professionals/{id}/records");
		action.addUrlParam("id", id, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the records related to a record.
	 */
	public AMDataIncrementalResponse<RelatedRecordModel> getRelatedRecords(AMStrategy strategy, String recordId,
			String relationship) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for related records.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// At most one clause is appended: the record id.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Related records are matched on a recordId column without the _id suffix used by most
			// sub-resources here. For "R1" the condition is " 1=1 and recordId = '" +
			// SQLUtils.escape("R1") + "'".
			strWhere.append(" and recordId = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId", recordId);
		}

		if (!TextUtils.isEmpty(relationship)) {
			// relationship goes into the context only; it never narrows the local condition.
			context.put("relationship", relationship);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over the recordId and relationship entries.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RelatedRecordModel, V3ResponseWrap<List<RelatedRecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RelatedRecordModel, V3ResponseWrap<List<RelatedRecordModel>>>();

		// The record id fills {recordId} in the related path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/related");
		action.addUrlParam("recordId", recordId, true);
		// relationship is a URL parameter, added even when null.
		action.addUrlParam("relationship", relationship, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RelatedRecordModel>>());
		// Results are RelatedRecordModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RelatedRecordModel());

		// process get request
		final AMDataResponse<RelatedRecordModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RelatedRecordModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the records related to a record asynchronously.
	 */
	public void getRelatedRecordsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RelatedRecordModel> entityActionDelegate, AMStrategy strategy,
			String recordId, String relationship) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async related records.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId clause and context key as getRelatedRecords.
			strWhere.append(" and recordId = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(relationship)) {
			// relationship stays context-only, as in the blocking call.
			context.put("relationship", relationship);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RelatedRecordModel, V3ResponseWrap<List<RelatedRecordModel>>> amMobilityPersistence = new AMMobilityPersistence<RelatedRecordModel, V3ResponseWrap<List<RelatedRecordModel>>>();
		// Wrap over List<RelatedRecordModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RelatedRecordModel>>());

		// Same related endpoint as getRelatedRecords.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/related");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("relationship", relationship, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RelatedRecordModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the addresses of a record.
	 */
	public AMDataIncrementalResponse<AddressModel> getAddressListByRecordId(AMStrategy strategy, String recordId,
			String isPrimary) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's addresses.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Up to two clauses can follow the tautology, record id and isPrimary, in that order.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Addresses are matched on recordId_id for the owning record.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(isPrimary)) {
			// isPrimary is a String and is compared as quoted text. With recordId "R1" and
			// isPrimary "Y" the condition is " 1=1 and recordId_id = '…' and isPrimary = '…'",
			// each value passed through SQLUtils.escape.
			strWhere.append(" and isPrimary = '" + SQLUtils.escape(isPrimary) + "'");
			context.put("isPrimary", isPrimary);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees whichever of the two filters were non-empty.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<AddressModel, V3ResponseWrap<List<AddressModel>>> amMobilityPersistence = new AMMobilityPersistence<AddressModel, V3ResponseWrap<List<AddressModel>>>();

		// The record id fills {recordId}; isPrimary goes as a query parameter.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/addresses");
		action.addUrlParam("recordId", recordId, true);
		// isPrimary is added to the URL even when null.
		action.addUrlParam("isPrimary", isPrimary, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<AddressModel>>());
		// Results are AddressModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new AddressModel());

		// process get request
		final AMDataResponse<AddressModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<AddressModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the addresses of a record asynchronously.
	 */
	public void getAddressListByRecordIdAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<AddressModel> entityActionDelegate, AMStrategy strategy,
			String recordId, String isPrimary) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async addresses.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id clause as getAddressListByRecordId.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(isPrimary)) {
			// Same quoted isPrimary comparison as the blocking variant.
			strWhere.append(" and isPrimary = '" + SQLUtils.escape(isPrimary) + "'");
			context.put("isPrimary", isPrimary);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<AddressModel, V3ResponseWrap<List<AddressModel>>> amMobilityPersistence = new AMMobilityPersistence<AddressModel, V3ResponseWrap<List<AddressModel>>>();
		// Wrap over List<AddressModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<AddressModel>>());

		// Same addresses endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/addresses");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("isPrimary", isPrimary, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new AddressModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the parcels of a record.
	 */
	public AMDataIncrementalResponse<ParcelModel> getParcelListByRecordId(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's parcels.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(recordId)) {
			// Parcels share the recordId_id column name with addresses and owners. For "R1" the
			// condition is " 1=1 and recordId_id = '" + SQLUtils.escape("R1") + "'".
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the recordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ParcelModel, V3ResponseWrap<List<ParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<ParcelModel, V3ResponseWrap<List<ParcelModel>>>();

		// The record id fills {recordId} in the parcels path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/parcels");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ParcelModel>>());
		// Results are ParcelModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new ParcelModel());

		// process get request
		final AMDataResponse<ParcelModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ParcelModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the parcels of a record asynchronously.
	 */
	public void getParcelListByRecordIdAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ParcelModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async parcels.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as getParcelListByRecordId.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ParcelModel, V3ResponseWrap<List<ParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<ParcelModel, V3ResponseWrap<List<ParcelModel>>>();
		// Wrap over List<ParcelModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ParcelModel>>());

		// Same parcels endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/parcels");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ParcelModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the owners of a record.
	 */
	public AMDataIncrementalResponse<OwnerModel> getOwnerListByRecordIdV1(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's owners.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");

		if (!TextUtils.isEmpty(recordId)) {
			// Owners are filtered on recordId_id like parcels and addresses.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the recordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<OwnerModel, V3ResponseWrap<List<OwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<OwnerModel, V3ResponseWrap<List<OwnerModel>>>();

		// The path is a v4 endpoint even though the method name ends in V1.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/owners");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<OwnerModel>>());
		// Results are OwnerModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new OwnerModel());

		// process get request
		final AMDataResponse<OwnerModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<OwnerModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the owners of a record asynchronously.
	 */
	public void getOwnerListByRecordIdV1Async(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<OwnerModel> entityActionDelegate, AMStrategy strategy, String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async owners.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as getOwnerListByRecordIdV1.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<OwnerModel, V3ResponseWrap<List<OwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<OwnerModel, V3ResponseWrap<List<OwnerModel>>>();
		// Wrap over List<OwnerModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<OwnerModel>>());

		// Same owners endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/owners");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new OwnerModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the contacts of a record.
	 */
	public AMDataIncrementalResponse<ContactModel> getRecordContacts(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's contacts.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Contacts are filtered on recordId_id.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the recordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();

		// The record id fills {recordId} in the contacts path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/contacts");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());
		// Results are ContactModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process get request
		final AMDataResponse<ContactModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ContactModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the contacts of a record asynchronously.
	 */
	public void getRecordContactsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ContactModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async contacts.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as getRecordContacts.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();
		// Wrap over List<ContactModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());

		// Same contacts endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/contacts");
		action.addUrlParam("recordId", recordId, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Updates a contact of a record.
	 */
	public AMDataIncrementalResponse<ContactModel> updateRecordContact(AMStrategy strategy, String recordId, String id,
			ContactModel contact) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for updating a contact.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Up to two clauses, record id then contact id, narrow the local condition to one contact.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The contact id is matched on a lowercase id column. With recordId "R1" and id "C7"
			// the condition is " 1=1 and recordId_id = '…' and id = '…'", each value passed
			// through SQLUtils.escape.
			strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
			context.put("id", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over both filters and also serializes the contact body.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();

		// Two placeholders, {recordId} and {id}, are filled by the two URL parameters that follow.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/contacts/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		// set request
		String json = modelSerializer.serializeObject(contact);
		// The ContactModel is serialized whole into the PUT body.
		RequestParams requestParams = new RequestParams(json);
		// Body attached before the request is processed.
		action.setBody(requestParams);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());
		// The response is read as a list of ContactModel even though one contact is sent, so
		// callers get a list back.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process put request
		final AMDataResponse<ContactModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ContactModel>(response, amMobilityPersistence);
	}

	/**
	 * Updates a contact of a record asynchronously.
	 */
	public void updateRecordContactAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ContactModel> entityActionDelegate, AMStrategy strategy,
			String recordId, String id, ContactModel contact) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async contact update.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same two-clause filter as updateRecordContact.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
			context.put("id", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();
		// The wrap is a list of ContactModel, matching the list delegate this method takes.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());

		// Same PUT endpoint as updateRecordContact.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/contacts/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		// set request
		String json = modelSerializer.serializeObject(contact);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Adds contacts to a record.
	 */
	public AMDataIncrementalResponse<ContactModel> createRecordContacts(AMStrategy strategy, String recordId,
			List<ContactModel> contacts) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for adding contacts.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id narrows the local condition through recordId_id, like the contact
			// lookups.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The same serializer serializes the contacts list and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();

		// POST to the record's contacts collection.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/contacts");
		action.addUrlParam("recordId", recordId, true);

		// add request body
		String json = modelSerializer.serializeObject(contacts);
		// The whole contacts list becomes one JSON body, so all contacts go in one request.
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);

		// set response wrap

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());
		// Results are ContactModel entries in a list wrap, set just before processing.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process post request
		final AMDataResponse<ContactModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ContactModel>(response, amMobilityPersistence);
	}

	/**
	 * Adds contacts to a record asynchronously.
	 */
	public void createRecordContactsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ContactModel> entityActionDelegate, AMStrategy strategy,
			String recordId, List<ContactModel> contacts) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async contact creation.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as createRecordContacts.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		final AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactModel, V3ResponseWrap<List<ContactModel>>>();
		// Wrap over List<ContactModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactModel>>());

		// Same POST endpoint as createRecordContacts.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/contacts");
		action.addUrlParam("recordId", recordId, true);

		// set request
		String json = modelSerializer.serializeObject(contacts);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ContactModel());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Deletes contacts of a record.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteRecordContacts(AMStrategy strategy, String recordId,
			String ids) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for deleting contacts.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Neither id is appended to the where clause, so the local condition stays " 1=1".
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is stored under recordId, not recordId_id as in the contact lookups.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(ids)) {
			// ids is kept as the caller's single string; nothing here splits it.
			context.put("ids", ids);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer only carries the two context entries, since a DELETE here has no body.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		// Both the record id and the whole ids string fill path segments, so all listed contacts
		// go in one request.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/contacts/{ids}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("ids", ids, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		// Results are UpdateItemResult entries, one result list for the deletion.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		final AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	}

	/**
	 * Deletes contacts of a record asynchronously.
	 */
	public void deleteRecordContactsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
			String recordId, String ids) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async contact deletion.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Context-only entries, as in deleteRecordContacts.
		if (!TextUtils.isEmpty(recordId)) {
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(ids)) {
			context.put("ids", ids);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// Wrap over List<UpdateItemResult>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same DELETE endpoint as deleteRecordContacts.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/contacts/{ids}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("ids", ids, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Deletes the documents of a record.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteDocuments(AMStrategy strategy, String recordId,
			String userId, String password) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for deleting a record's documents.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Nothing is appended to the where clause, so the local condition stays " 1=1".
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Each of the three string arguments goes into the context only when non-empty.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(userId)) {
			context.put("userId", userId);
		}
		if (!TextUtils.isEmpty(password)) {
			context.put("password", password);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over those context entries; this DELETE has no body.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		// No document id appears in this path, only the record id.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents");
		action.addUrlParam("recordId", recordId, true);
		// userId and password are sent as URL parameters, added even when null.
		action.addUrlParam("userId", userId, true);
		action.addUrlParam("password", password, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		// Results are UpdateItemResult entries.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		final AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	}

	/**
	 * Deletes the documents of a record asynchronously.
	 */
	public void deleteDocumentsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
			String recordId, String userId, String password) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async document deletion.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Bare tautology; none of the arguments reach it.
		final StringBuilder strWhere = new StringBuilder("1 =1 ");

		if (!TextUtils.isEmpty(recordId)) {
			// Same guarded context entries as deleteDocuments.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(userId)) {
			context.put("userId", userId);
		}
		if (!TextUtils.isEmpty(password)) {
			context.put("password", password);
		}

		// Condition set on the strategy before dispatch.
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// Wrap over List<UpdateItemResult>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same DELETE endpoint as deleteDocuments.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents");

		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("userId", userId, true);
		action.addUrlParam("password", password, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Deletes the given documents of a record.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteDocumentsById(AMStrategy strategy, String recordId,
			String documentIds, String userId, String password) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for deleting listed documents.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Nothing is appended to the where clause here either.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(documentIds)) {
			// documentIds is kept as one string, stored in the context only when non-empty.
			context.put("documentIds", documentIds);
		}
		if (!TextUtils.isEmpty(userId)) {
			context.put("userId", userId);
		}
		if (!TextUtils.isEmpty(password)) {
			context.put("password", password);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over up to four context entries.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		// The whole documentIds string fills one path segment, so every listed document goes in
		// one request.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("documentIds", documentIds, true);
		// userId and password follow as URL parameters, as in deleteDocuments.
		action.addUrlParam("userId", userId, true);
		action.addUrlParam("password", password, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		// Results are UpdateItemResult entries.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		final AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	}

	/**
	 * Deletes the given documents of a record asynchronously.
	 */
	public void deleteDocumentsByIdAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
			String recordId, String documentIds, String userId, String password) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async listed-document deletion.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Same guarded context entries as deleteDocumentsById.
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

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// Wrap over List<UpdateItemResult>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same DELETE endpoint as deleteDocumentsById.
		final AMClientRequest action = new AMDelete("/v4/records/{recordId}/documents/{documentIds}");

		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("documentIds", documentIds, true);
		action.addUrlParam("userId", userId, true);
		action.addUrlParam("password", password, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process delete request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the inspection types of the given records.
	 */
	public AMDataIncrementalResponse<RecordInspectionTypeModel> getInspectionTypesByRecordIds(AMStrategy strategy,
			String recordIds) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for inspection types of several records.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordIds)) {
			// The ids are matched against a RecordId column through SQLUtils.joinIn. For "R1,R2"
			// the clause reads " and RecordId in (" + SQLUtils.joinIn("R1,R2", ",") + ")"; no
			// context entry is made.
			strWhere.append(" and RecordId in (" + SQLUtils.joinIn(recordIds, ",") + ")");
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The context stays empty.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordInspectionTypeModel, V3ResponseWrap<List<RecordInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordInspectionTypeModel, V3ResponseWrap<List<RecordInspectionTypeModel>>>();

		// The whole id list fills the single {recordIds} segment.
		final AMClientRequest action = new AMGet("/v4/records/{recordIds}/inspectionTypes");
		action.addUrlParam("recordIds", recordIds, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordInspectionTypeModel>>());
		// Results are RecordInspectionTypeModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordInspectionTypeModel());

		// process get request
		final AMDataResponse<RecordInspectionTypeModel> response = amMobilityPersistence.processRequest(action,
				strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordInspectionTypeModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the inspection types of the given records asynchronously, optionally for a specific agency and
	 * environment.
	 */
	public void getInspectionTypesByRecordIdsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordInspectionTypeModel> entityActionDelegate, AMStrategy strategy,
			String agency, String environment, String recordIds) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async inspection types; the three-argument overload below
			// reaches this method with null agency and environment.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordIds)) {
			// Same joinIn-based in(...) clause as getInspectionTypesByRecordIds.
			strWhere.append(" and RecordId in (" + SQLUtils.joinIn(recordIds, ",") + ")");
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordInspectionTypeModel, V3ResponseWrap<List<RecordInspectionTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordInspectionTypeModel, V3ResponseWrap<List<RecordInspectionTypeModel>>>();
		// Wrap over List<RecordInspectionTypeModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordInspectionTypeModel>>());

		// Same endpoint as the blocking variant.
		final AMClientRequest action = new AMGet("/v4/records/{recordIds}/inspectionTypes");
		action.addUrlParam("recordIds", recordIds, true);
		// The agency header is added only for a non-null agency. Unlike the TextUtils checks, an
		// empty string still passes this test and is sent as the header value.
		if (agency != null) {
			action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}

		// The environment header follows the same null-only rule as the agency header.
		if (environment != null) {
			action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}

		// Entity type set just before dispatch, after any headers.
		amMobilityPersistence.setEntityType(new RecordInspectionTypeModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the inspection types of the given records asynchronously.
	 */
	public void getInspectionTypesByRecordIdsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordInspectionTypeModel> entityActionDelegate, AMStrategy strategy,
			String recordIds) {

		// Forwards with null agency and environment, so neither header is added and the request
		// matches the blocking call.
		getInspectionTypesByRecordIdsAsync(batchSession, entityActionDelegate, strategy, null, null, recordIds);

	}

	/**
	 * Gets the inspections of a record.
	 */
	public AMDataIncrementalResponse<InspectionModel> getInspections(AMStrategy strategy, String id,
			String openInspectionsOnly, String scheduledDateRange, int offset, int limit) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for inspections of a record.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		// The record id narrows the local condition on RecordId_id, with a capital R.
		if (!TextUtils.isEmpty(id)) {
			// For id "R1" the condition is " 1=1 and RecordId_id = '" + SQLUtils.escape("R1") +
			// "'".
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(id) + "'");
			context.put("RecordId_id", id);
		}
		if (!TextUtils.isEmpty(openInspectionsOnly)) {
			// openInspectionsOnly is a String, stored in the context only when non-empty; it never
			// touches the where clause.
			context.put("openInspectionsOnly", openInspectionsOnly);
		}
		if (!TextUtils.isEmpty(scheduledDateRange)) {
			// scheduledDateRange is passed on as given; nothing here parses it.
			context.put("scheduledDateRange", scheduledDateRange);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees the id, the two optional filters and paging.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>>();

		// The record id fills {id}. getRecordInspections uses the same path with a {recordId}
		// placeholder and a different result model.
		final AMClientRequest action = new AMGet("/v4/records/{id}/inspections");
		action.addUrlParam("id", id, true);
		// Both optional filters are added to the URL even when null.
		action.addUrlParam("openInspectionsOnly", openInspectionsOnly, true);
		action.addUrlParam("scheduledDateRange", scheduledDateRange, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);

		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());
		// Results are InspectionModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new InspectionModel());

		// process get request
		final AMDataResponse<InspectionModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<InspectionModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the inspections of a record asynchronously.
	 */
	public void getInspectionsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<InspectionModel> entityActionDelegate, AMStrategy strategy, String id,
			String openInspectionsOnly, String scheduledDateRange, int offset, int limit) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async inspections.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(id)) {
			// Same RecordId_id clause as getInspections.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(id) + "'");
			context.put("RecordId_id", id);
		}
		if (!TextUtils.isEmpty(openInspectionsOnly)) {
			// Optional filters kept context-only, as in the blocking call.
			context.put("openInspectionsOnly", openInspectionsOnly);
		}
		if (!TextUtils.isEmpty(scheduledDateRange)) {
			context.put("scheduledDateRange", scheduledDateRange);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<InspectionModel, V3ResponseWrap<List<InspectionModel>>>();
		// Wrap over List<InspectionModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<InspectionModel>>());

		// Same endpoint and parameter order as getInspections.
		final AMClientRequest action = new AMGet("/v4/records/{id}/inspections");
		action.addUrlParam("id", id, true);
		action.addUrlParam("openInspectionsOnly", openInspectionsOnly, true);
		action.addUrlParam("scheduledDateRange", scheduledDateRange, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new InspectionModel());
		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the inspections of a record.
	 */
	public AMDataIncrementalResponse<RecordInspectionModel> getRecordInspections(AMStrategy strategy, String recordId, int offset, int limit) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for record inspections.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The local column is RecordId_id.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			// The context key here is recordId, a different spelling from the RecordId_id column
			// on the line above.
			context.put("recordId", recordId);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer is built over recordId and paging.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordInspectionModel, V3ResponseWrap<List<RecordInspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordInspectionModel, V3ResponseWrap<List<RecordInspectionModel>>>();

		// The record id fills {recordId}; offset and limit follow as URL parameters.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/inspections");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordInspectionModel>>());
		// Results are RecordInspectionModel entries, a different model from the InspectionModel
		// returned by getInspections.
		amMobilityPersistence.setEntityType(new RecordInspectionModel());

		// process get request
		final AMDataResponse<RecordInspectionModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordInspectionModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the inspections of a record asynchronously, optionally for a specific agency and environment.
	 */
	public void getRecordInspectionsAsync(final AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RecordInspectionModel> entityActionDelegate, 
			final String agency, final String environment, AMStrategy strategy, 
			String recordId, int offset, int limit) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async record inspections. In this overload agency and
			// environment come before strategy in the parameter list.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same RecordId_id clause and recordId context key as getRecordInspections.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId", recordId);
		}
		// Paging stored in the context on every call.
		context.put("offset", offset);
		context.put("limit", limit);
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordInspectionModel, V3ResponseWrap<List<RecordInspectionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordInspectionModel, V3ResponseWrap<List<RecordInspectionModel>>>();
		// Wrap over List<RecordInspectionModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordInspectionModel>>());

		// Same endpoint and parameters as getRecordInspections.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/inspections");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// The agency header is added only for a non-null agency; an empty string is still sent.
		if (agency != null) {
			action.addCustomHttpHeaderParam("x-cyderix-agency", agency);
		}

		// The environment header follows the same null-only rule.
		if (environment != null) {
			action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
		}
		// Entity type set after the headers, just before dispatch.
		amMobilityPersistence.setEntityType(new RecordInspectionModel());
		
		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the inspections of a record asynchronously.
	 */
	public void getRecordInspectionsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordInspectionModel> entityActionDelegate, AMStrategy strategy,
			String recordId, int offset, int limit) {
		
		// Forwards with null agency and environment in the second and third positions, ahead of
		// strategy, so no headers are added.
		getRecordInspectionsAsync(batchSession, entityActionDelegate, null, null, strategy, recordId, offset, limit);

	}

	/**
	 * Gets the payments of a record.
	 */
	public AMDataIncrementalResponse<PaymentModel> getPaymentsCapID(AMStrategy strategy, String recordId)
			throws Exception {
		// Default strategy for a record's payments.
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		// The context carries at most the record id.
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Payments are matched on recordId_Id with a capital I; the context key below uses the
			// same spelling.
			strWhere.append(" and recordId_Id = '" + SQLUtils.escape(recordId) + "'");
			// For "R1" the condition is " 1=1 and recordId_Id = '" + SQLUtils.escape("R1") + "'".
			context.put("recordId_Id", recordId);
		}
		// Condition set before processRequest receives the strategy.
		strategy.setAccidentalCondition(strWhere.toString());

		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<PaymentModel, V3ResponseWrap<List<PaymentModel>>> amMobilityPersistence = new AMMobilityPersistence<PaymentModel, V3ResponseWrap<List<PaymentModel>>>();

		// The record id fills {recordId} in the payments path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/payments");
		action.addUrlParam("recordId", recordId, true);
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<PaymentModel>>());
		// Results are PaymentModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new PaymentModel());

		// process get request
		final AMDataResponse<PaymentModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<PaymentModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the payments of a record asynchronously.
	 */
	public void getPaymentsCapIDAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<PaymentModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async payments.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// This variant matches on recordId_id, lowercase i, and uses the same spelling for its
			// context key.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<PaymentModel, V3ResponseWrap<List<PaymentModel>>> amMobilityPersistence = new AMMobilityPersistence<PaymentModel, V3ResponseWrap<List<PaymentModel>>>();
		// Wrap over List<PaymentModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<PaymentModel>>());

		// Same payments endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/payments");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new PaymentModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the licensed professionals of a record.
	 */
	public AMDataIncrementalResponse<LicenseProfessionalModel> getProfessionalsByRecordId(AMStrategy strategy,
			String recordId) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's professionals.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Professionals are filtered on recordId_id.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the recordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<LicenseProfessionalModel, V3ResponseWrap<List<LicenseProfessionalModel>>> amMobilityPersistence = new AMMobilityPersistence<LicenseProfessionalModel, V3ResponseWrap<List<LicenseProfessionalModel>>>();

		// The record id fills {recordId} in the professionals path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/professionals");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseProfessionalModel>>());
		// Results are LicenseProfessionalModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new LicenseProfessionalModel());

		// process get request
		final AMDataResponse<LicenseProfessionalModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<LicenseProfessionalModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the licensed professionals of a record asynchronously.
	 */
	public void getProfessionalsByRecordIdAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<LicenseProfessionalModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async professionals.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as getProfessionalsByRecordId.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<LicenseProfessionalModel, V3ResponseWrap<List<LicenseProfessionalModel>>> amMobilityPersistence = new AMMobilityPersistence<LicenseProfessionalModel, V3ResponseWrap<List<LicenseProfessionalModel>>>();
		// Wrap over List<LicenseProfessionalModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseProfessionalModel>>());

		// Same professionals endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/professionals");
		action.addUrlParam("recordId", recordId, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new LicenseProfessionalModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the custom table (ASIT) metadata of a record.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getRecordCustomTablesMeta(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's custom table metadata.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on entityId, the same column the record type metadata
			// methods use for the type id.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}
		// set entity type as ASIT
		context.put("entityType", EntityType.RecordASIT.toString());
		// The fixed entity type is EntityType.RecordASIT, which separates record-level table
		// metadata from the RecordTypeASIT rows of getRecordTypeCustomTables. It is appended even
		// when the record id is empty.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordASIT.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// Metadata again goes through ASIMetaSerializer, with entityType in its context.
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		// The path uses lowercase customtables with a meta suffix.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customtables/meta");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
		// Results are ASIFieldModel entries, the same model as the other metadata lookups.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		final AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Gets the custom table (ASIT) metadata of a record asynchronously.
	 */
	public void getRecordCustomTablesMetaAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async record custom table metadata.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Only entityId goes into the context and condition in this variant.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
		// Wrap over List<ASIFieldModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

		// Same meta endpoint as getRecordCustomTablesMeta.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customtables/meta");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the custom table (ASIT) values of a record.
	 */
	public AMDataIncrementalResponse<ASITFieldValueModel> getRecordCustomTables(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's custom table values.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on entityId.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}
		// set entity type as ASIT
		context.put("entityType", EntityType.RecordASIT.toString());
		// The entity type is EntityType.RecordASIT, the same value the metadata lookup uses, so
		// values and metadata share entity type filtering.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordASIT.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// Table values use ASITValueSerializer instead of the metadata serializer, with the same
		// context shape.
		final ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();

		// Same path as the metadata endpoint without the meta suffix.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customtables");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());
		// Results are ASITFieldValueModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		// process get request
		final AMDataResponse<ASITFieldValueModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASITFieldValueModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Gets the custom table (ASIT) values of a record asynchronously.
	 */
	public void getRecordCustomTablesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASITFieldValueModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async custom table values.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Only entityId goes into the context and condition in this variant.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();
		// Wrap over List<ASITFieldValueModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());

		// Same endpoint as getRecordCustomTables.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customtables");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Updates the custom table (ASIT) values of a record.
	 */
	public AMDataIncrementalResponse<ASITFieldValueModel> updateRecordCustomTables(AMStrategy strategy, String recordId,List<ASITFieldValueModel> tables)
			throws Exception {
		
		// default strategy
		if (strategy == null) {
			// Default strategy for updating custom table values.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The where clause is never extended here, so it stays " 1=1".
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id goes into the context under recordId, unlike the entityId key the
			// table lookups use.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// ASITValueSerializer both serializes the tables list and is passed to processRequest.
		final ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();

		// PUT to the same customtables path the value lookup reads from.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/customtables");
		action.addUrlParam("recordId", recordId, true);
		
		// The whole tables list becomes one JSON body.
		String json = modelSerializer.serializeObject(tables);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before processing.
		action.setBody(requestParams);
		
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());
		// The response is read as a list of ASITFieldValueModel.
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		// process put request
		final AMDataResponse<ASITFieldValueModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASITFieldValueModel>(response, amMobilityPersistence);
	}

	/**
	 * Updates the custom table (ASIT) values of a record asynchronously.
	 */
	public void updateRecordCustomTablesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASITFieldValueModel> entityActionDelegate, AMStrategy strategy,
			String recordId,List<ASITFieldValueModel> tables) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async table value updates.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// recordId stored context-only, as in updateRecordCustomTables.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASITValueSerializer modelSerializer = new ASITValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASITFieldValueModel, V3ResponseWrap<List<ASITFieldValueModel>>>();
		// Wrap over List<ASITFieldValueModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASITFieldValueModel>>());

		// Same PUT endpoint as updateRecordCustomTables.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/customtables");
		action.addUrlParam("recordId", recordId, true);


		// The tables list is serialized with the same serializer passed to processRequestAsync.
		String json = modelSerializer.serializeObject(tables);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);
		
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASITFieldValueModel());

		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the custom field (ASI) metadata of a record.
	 */
	public AMDataIncrementalResponse<ASIFieldModel> getRecordCustomFieldsMeta(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's custom form metadata.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on entityId.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}
		// set entity type as ASI
		context.put("entityType", EntityType.RecordASI.toString());
		// The fixed entity type is EntityType.RecordASI, separating record form metadata from
		// RecordASIT table metadata and from the RecordTypeASI rows of getRecordTypeCustomform.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordASI.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// Form metadata uses ASIMetaSerializer, like the other metadata lookups.
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();

		// This path uses customForms in camel case, unlike the lowercase customtables paths.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customForms/meta");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());
		// Results are ASIFieldModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		final AMDataResponse<ASIFieldModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASIFieldModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Gets the custom field (ASI) metadata of a record asynchronously.
	 */
	public void getRecordCustomFieldsMetaAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async form metadata.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Only entityId goes into the context and condition in this variant.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIMetaSerializer modelSerializer = new ASIMetaSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldModel, V3ResponseWrap<List<ASIFieldModel>>>();
		// Wrap over List<ASIFieldModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldModel>>());

		// Same meta endpoint as getRecordCustomFieldsMeta.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customForms/meta");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASIFieldModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

	/**
	 * Gets the custom field (ASI) values of a record.
	 */
	public AMDataIncrementalResponse<ASIFieldValueModel> getRecordCustomFields(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's custom form values.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on entityId.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}
		// set entity type as ASI
		context.put("entityType", EntityType.RecordASI.toString());
		// The entity type is EntityType.RecordASI, shared with the form metadata lookup.
		strWhere.append(" and entityType = '" + SQLUtils.escape(EntityType.RecordASI.toString()) + "'");

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// Form values use ASIValueSerializer, distinct from both the metadata serializer and the
		// table value serializer.
		final ASIValueSerializer modelSerializer = new ASIValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();

		// Same path as the form metadata endpoint without the meta suffix.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customForms");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());
		// Results are ASIFieldValueModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new ASIFieldValueModel());

		// process get request
		final AMDataResponse<ASIFieldValueModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASIFieldValueModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Gets the custom field (ASI) values of a record asynchronously.
	 */
	public void getRecordCustomFieldsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldValueModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async form values.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Only entityId goes into the context and condition in this variant.
			strWhere.append(" and entityId = '" + SQLUtils.escape(recordId) + "'");
			context.put("entityId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIValueSerializer modelSerializer = new ASIValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();
		// Wrap over List<ASIFieldValueModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());

		// Same endpoint as getRecordCustomFields.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/customForms");
		action.addUrlParam("recordId", recordId, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASIFieldValueModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Updates the custom field (ASI) values of a record.
	 */
	public AMDataIncrementalResponse<ASIFieldValueModel> updateRecordCustomFields(AMStrategy strategy, String recordId,List<ASIFieldValueModel> asiFields)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for updating form values.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The where clause stays " 1=1"; nothing is appended.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// recordId goes into the context only, under that key.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// ASIValueSerializer serializes the field list and is passed to processRequest.
		final ASIValueSerializer modelSerializer = new ASIValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();
		
		// PUT to the same customForms path the value lookup reads from.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/customForms");
		action.addUrlParam("recordId", recordId, true);
		
		// The whole asiFields list becomes one JSON body.
		String json = modelSerializer.serializeObject(asiFields);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before processing.
		action.setBody(requestParams);
		
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());
		// The response is read as a list of ASIFieldValueModel.
		amMobilityPersistence.setEntityType(new ASIFieldValueModel());

		// process put request
		final AMDataResponse<ASIFieldValueModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<ASIFieldValueModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Updates the custom field (ASI) values of a record asynchronously.
	 */
	public void updateRecordCustomFieldsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<ASIFieldValueModel> entityActionDelegate, AMStrategy strategy,
			String recordId,List<ASIFieldValueModel> asiFields) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async form value updates.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// recordId stored context-only, as in updateRecordCustomFields.
			context.put("recordId", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final ASIValueSerializer modelSerializer = new ASIValueSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>> amMobilityPersistence = new AMMobilityPersistence<ASIFieldValueModel, V3ResponseWrap<List<ASIFieldValueModel>>>();
		// Wrap over List<ASIFieldValueModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ASIFieldValueModel>>());

		// Same PUT endpoint as updateRecordCustomFields.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/customForms");
		action.addUrlParam("recordId", recordId, true);


		// The field list is serialized with the same serializer passed to processRequestAsync.
		String json = modelSerializer.serializeObject(asiFields);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);
		
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new ASIFieldValueModel());

		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the workflow tasks of a record.
	 */
	public AMDataIncrementalResponse<TaskItemModel> GetWorkflowTasks(AMStrategy strategy, String recordId) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's workflow tasks.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Tasks are matched on RecordId_id, capital R, with the same spelling as the context
			// key. For "R1" the condition is " 1=1 and RecordId_id = '" + SQLUtils.escape("R1") +
			// "'".
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());
		// The serializer sees only the RecordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<List<TaskItemModel>>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<List<TaskItemModel>>>();

		// The record id fills {recordId} in the workflowTasks path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TaskItemModel>>());
		// Results are TaskItemModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process get request
		final AMDataResponse<TaskItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<TaskItemModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the workflow tasks of a record asynchronously.
	 */
	public void GetWorkflowTasksAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<TaskItemModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async workflow tasks.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same RecordId_id filter as GetWorkflowTasks.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<List<TaskItemModel>>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<List<TaskItemModel>>>();
		// Wrap over List<TaskItemModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TaskItemModel>>());

		// Same workflowTasks endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks");
		action.addUrlParam("recordId", recordId, true);


		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets a workflow task of a record.
	 */
	public AMDataResponse<TaskItemModel> GetWorkflowTask(AMStrategy strategy, String recordId, String id) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for one workflow task.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Only the record id narrows the local condition.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// RecordId_id clause as in GetWorkflowTasks.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The task id goes into the context only; it is not added to the where clause, so
			// locally every task of the record matches.
			context.put("id", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees RecordId_id and id.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>>();

		// Both placeholders, {recordId} and {id}, are filled by the URL parameters that follow.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<TaskItemModel>());
		// Single TaskItemModel in a non-list wrap, since one task comes back.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process get request
		final AMDataResponse<TaskItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned directly as a data response.
		return response;
	}

	/**
	 * Gets a workflow task of a record asynchronously.
	 */
	public void GetWorkflowTaskAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<TaskItemModel> entityActionDelegate, AMStrategy strategy, String recordId,
			String id) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async single task lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same RecordId_id clause as GetWorkflowTask.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The task id stays context-only, as in the blocking call.
			context.put("id", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<TaskItemModel>());

		// Same endpoint as GetWorkflowTask.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Updates a workflow task of a record.
	 */
	public AMDataResponse<TaskItemModel> updateWorkflowTask(AMStrategy strategy, String recordId, String id,UpdateTaskItemRequest request) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for updating a workflow task.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// RecordId_id clause as in the task lookups.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The task id is context-only here too.
			context.put("id", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serializes the update request and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>>();

		// PUT to the single task path with both placeholders.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/workflowTasks/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// The UpdateTaskItemRequest is serialized whole into the body.
		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before processing.
		action.setBody(requestParams);
				
		
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<TaskItemModel>());
		// Single TaskItemModel result.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process put request
		final AMDataResponse<TaskItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned directly.
		return response;
	}

	/**
	 * Updates a workflow task of a record asynchronously.
	 */
	public void updateWorkflowTaskAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<TaskItemModel> entityActionDelegate, AMStrategy strategy, String recordId,
			String id,UpdateTaskItemRequest request) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async task update.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same RecordId_id clause as updateWorkflowTask.
			strWhere.append(" and RecordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("RecordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// Task id context-only.
			context.put("id", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>> amMobilityPersistence = new AMMobilityPersistence<TaskItemModel, V3ResponseWrap<TaskItemModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<TaskItemModel>());

		// Same PUT endpoint as updateWorkflowTask.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/workflowTasks/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		String json = modelSerializer.serializeObject(request);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);
				
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new TaskItemModel());

		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the statuses of a workflow task of a record.
	 */
	public AMDataIncrementalResponse<TaskItemStatusModel> getWorkTaskStatuses(AMStrategy strategy, String recordId,String id) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a task's statuses.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// Up to two clauses follow the tautology, record id then task id.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Statuses use a recordId column without suffix, unlike the RecordId_id column of the
			// task lookups.
			strWhere.append(" and recordId = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The task id is matched on taskId. With recordId "R1" and id "T3" the condition is "
			// 1=1 and recordId = '…' and taskId = '…'", each value passed through SQLUtils.escape.
			strWhere.append(" and taskId = '" + SQLUtils.escape(id) + "'");
			// The context key is taskId even though the URL parameter below is named id.
			context.put("taskId", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees recordId and taskId.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemStatusModel, V3ResponseWrap<List<TaskItemStatusModel>>> amMobilityPersistence = new AMMobilityPersistence<TaskItemStatusModel, V3ResponseWrap<List<TaskItemStatusModel>>>();

		// The statuses path nests under the task, filled by recordId and id.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks/{id}/statuses");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TaskItemStatusModel>>());
		// Results are TaskItemStatusModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new TaskItemStatusModel());

		// process get request
		final AMDataResponse<TaskItemStatusModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<TaskItemStatusModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the statuses of a workflow task of a record asynchronously.
	 */
	public void getWorkTaskStatusesAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<TaskItemStatusModel> entityActionDelegate, AMStrategy strategy,
			String recordId,String id) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async task statuses.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId clause as getWorkTaskStatuses.
			strWhere.append(" and recordId = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// Same taskId clause and context key.
			strWhere.append(" and taskId = '" + SQLUtils.escape(id) + "'");
			context.put("taskId", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<TaskItemStatusModel, V3ResponseWrap<List<TaskItemStatusModel>>> amMobilityPersistence = new AMMobilityPersistence<TaskItemStatusModel, V3ResponseWrap<List<TaskItemStatusModel>>>();
		// Wrap over List<TaskItemStatusModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<TaskItemStatusModel>>());

		// Same statuses endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/workflowTasks/{id}/statuses");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new TaskItemStatusModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets the conditions of a record.
	 */
	public AMDataIncrementalResponse<RecordConditionModel> getRecordConditions(AMStrategy strategy, String recordId)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for a record's conditions.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// Conditions are matched on recordId_id.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees only the recordId_id entry, or nothing.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>>();

		// The record id fills {recordId} in the conditions path.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/conditions");
		action.addUrlParam("recordId", recordId, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordConditionModel>>());
		// Results are RecordConditionModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process get request
		final AMDataResponse<RecordConditionModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordConditionModel>(response, amMobilityPersistence);
	}

	/**
	 * Gets the conditions of a record asynchronously.
	 */
	public void getRecordConditionsAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordConditionModel> entityActionDelegate, AMStrategy strategy,
			String recordId) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async conditions.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as getRecordConditions.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>>();
		// Wrap over List<RecordConditionModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordConditionModel>>());

		// Same conditions endpoint.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/conditions");
		action.addUrlParam("recordId", recordId, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Gets a condition of a record.
	 */
	public AMDataResponse<RecordConditionModel> getRecordCondition(AMStrategy strategy, String recordId,String id)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for one condition.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id is matched on recordId_id.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// The condition id is matched on Id. With recordId "R1" and id "K2" the condition is "
			// 1=1 and recordId_id = '…' and Id = '…'", each value passed through SQLUtils.escape.
			strWhere.append(" and Id = '" + SQLUtils.escape(id) + "'");
			context.put("Id", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer sees recordId_id and Id.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>>();

		// Both placeholders are filled by the URL parameters that follow.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/conditions/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// Single RecordConditionModel in a non-list wrap.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordConditionModel>());
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process get request
		final AMDataResponse<RecordConditionModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned directly.
		return response;
	}
	
	/**
	 * Gets a condition of a record asynchronously.
	 */
	public void getRecordConditionAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordConditionModel> entityActionDelegate, AMStrategy strategy, String recordId,
			String id) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async single condition lookup.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id clause as getRecordCondition.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			// Same Id clause as getRecordCondition.
			strWhere.append(" and Id = '" + SQLUtils.escape(id) + "'");
			context.put("Id", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordConditionModel>());

		// Same endpoint as getRecordCondition.
		final AMClientRequest action = new AMGet("/v4/records/{recordId}/conditions/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process get request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Adds conditions to a record.
	 */
	public AMDataIncrementalResponse<RecordConditionModel> createRecordCondition(AMStrategy strategy, String recordId,List<RecordConditionModel> conditions)
			throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for adding conditions.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The record id narrows the local condition through recordId_id.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serializes the conditions list and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>>();

		// action
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/conditions");
		// The record id fills {recordId} in the POST path.
		action.addUrlParam("recordId", recordId, true);
		// set request
		String json = modelSerializer.serializeObject(conditions);
		// The whole conditions list becomes one JSON body.
		RequestParams requestParams = new RequestParams(json);
		// Body attached before processing.
		action.setBody(requestParams);
		// set response wrap

		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordConditionModel>>());
		// Results are RecordConditionModel entries in a list wrap.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process post request
		final AMDataResponse<RecordConditionModel> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<RecordConditionModel>(response, amMobilityPersistence);
	}

	/**
	 * Adds conditions to a record asynchronously.
	 */
	public void createRecordConditionAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<RecordConditionModel> entityActionDelegate, AMStrategy strategy,
			String recordId, List<RecordConditionModel> conditions) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async condition creation.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Same recordId_id filter as createRecordCondition.
			strWhere.append(" and recordId_id = '" + SQLUtils.escape(recordId) + "'");
			context.put("recordId_id", recordId);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<List<RecordConditionModel>>>();
		// Wrap over List<RecordConditionModel>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RecordConditionModel>>());
		// Same POST endpoint as createRecordCondition.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/conditions");
		action.addUrlParam("recordId", recordId, true);

		// set request
		String json = modelSerializer.serializeObject(conditions);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Updates a condition of a record.
	 */
	public AMDataResponse<RecordConditionModel> updateRecordCondition(AMStrategy strategy, String recordId, String id,RecordConditionModel condition) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for updating a condition.
			strategy = new AMStrategy();
		}
		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// The where clause stays " 1=1"; neither id is appended.
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// The ids go into the context as recordId and id, unlike the recordId_id and Id keys
			// of the condition lookups.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			context.put("id", id);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer serializes the condition body and is passed to processRequest.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>>();

		// PUT to the single condition path with both placeholders.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/conditions/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);
		// The RecordConditionModel is serialized whole into the body.
		String json = modelSerializer.serializeObject(condition);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before processing.
		action.setBody(requestParams);
				
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordConditionModel>());
		// Single RecordConditionModel result.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process put request
		final AMDataResponse<RecordConditionModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

		// Returned directly.
		return response;
	}
	
	/**
	 * Updates a condition of a record asynchronously.
	 */
	public void updateRecordConditionAsync(final AMBatchSession batchSession,
			final AMAsyncEntityActionDelegate<RecordConditionModel> entityActionDelegate, AMStrategy strategy, String recordId,
			String id,RecordConditionModel condition) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async condition update.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(recordId)) {
			// Context-only ids, as in updateRecordCondition.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(id)) {
			context.put("id", id);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>> amMobilityPersistence = new AMMobilityPersistence<RecordConditionModel, V3ResponseWrap<RecordConditionModel>>();
		// Single-object wrap, matching the entity delegate.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RecordConditionModel>());

		// Same PUT endpoint as updateRecordCondition.
		final AMClientRequest action = new AMPut("/v4/records/{recordId}/conditions/{id}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("id", id, true);

		String json = modelSerializer.serializeObject(condition);
		RequestParams requestParams = new RequestParams(json);
		// Body attached before dispatch.
		action.setBody(requestParams);
		
		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new RecordConditionModel());

		// process put request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}
	
	/**
	 * Removes conditions of a record.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteRecordCondition(AMStrategy strategy, String recordId,
			String ids) throws Exception {
		// default strategy
		if (strategy == null) {
			// Default strategy for removing conditions.
			strategy = new AMStrategy();
		}
		// The context carries recordId and ids when non-empty; nothing reaches the where clause.
		final HashMap<String, Object> context = new HashMap<String, Object>();
		final StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(recordId)) {
			// recordId is stored under that key, not recordId_id.
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(ids)) {
			// ids is kept as the caller's single string.
			context.put("ids", ids);
		}
		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// The serializer carries only the context; no body is set for this request.
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();

		// The whole ids string fills one path segment, so every listed condition goes in one
		// request.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/conditions/{ids}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("ids", ids, true);
		// set response wrap
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		// Results are UpdateItemResult entries.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process post request
		final AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy,
				modelSerializer);

		// Returned with its persistence.
		return new AMDataIncrementalResponse<UpdateItemResult>(response, amMobilityPersistence);
	}
	
	/**
	 * Removes conditions of a record asynchronously.
	 */
	public void deleteRecordConditionAsync(final AMBatchSession batchSession,
			final AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
			String recordId, String ids) {
		// default strategy
		if (strategy == null) {
			// Default strategy for async condition removal.
			strategy = new AMStrategy();
		}

		// build up filter context
		final HashMap<String, Object> context = new HashMap<String, Object>();
		// the local db where statement
		final StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Context-only entries, as in deleteRecordCondition.
		if (!TextUtils.isEmpty(recordId)) {
			context.put("recordId", recordId);
		}
		if (!TextUtils.isEmpty(ids)) {
			context.put("ids", ids);
		}

		// set local where condition
		strategy.setAccidentalCondition(strWhere.toString());

		// set get filter context
		final AMModelSerializer modelSerializer = new AMModelSerializer(context);

		// add v4 persistence
		final AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		// Wrap over List<UpdateItemResult>.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());

		// Same endpoint and request type as deleteRecordCondition.
		final AMClientRequest action = new AMPost("/v4/records/{recordId}/conditions/{ids}");
		action.addUrlParam("recordId", recordId, true);
		action.addUrlParam("ids", ids, true);

		// Entity type set just before dispatch.
		amMobilityPersistence.setEntityType(new UpdateItemResult());

		// process post request
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

	}

}
