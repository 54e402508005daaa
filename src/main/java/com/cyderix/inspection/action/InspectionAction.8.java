package com.cyderix.inspection.action;

import android.text.TextUtils;

import com.cyderix.framework.EntityType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.V3pResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.serializer.ASIMetaSerializer;
import com.cyderix.framework.serializer.ASITValueSerializer;
import com.cyderix.framework.serializer.ASIValueSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.util.HashMap;
import java.util.List;

// Reads and writes checklist custom tables, checklist custom fields and inspection
// time accounting records, both synchronously and through asynchronous batch requests.
public class InspectionAction {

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

		// Async reads build a new AMStrategy from only the caller's access strategy. The condition
		// set below therefore goes on this private object, and the caller's strategy stays
		// unchanged. With no strategy given, DBHttpDB is used.
		AMStrategy strategy = null;
		if (null != bQueryStrategy) {
			strategy = new AMStrategy(bQueryStrategy.getAmAccessStrategy());
		} else {
			strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		// The "1 =1 " seed lets every later clause start with " and", whether or not the entityId
		// clause is added.
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(inspectionId)) {
			context.put("inspectionId", inspectionId);
			
			// entityId is the three ids joined by hyphens: inspection 12, checklist 34 and item 56
			// give "12-34-56". It is built only when inspectionId is non-empty. A null checklist
			// or item id is appended by StringBuffer as the text "null", as in "12-null-56".
			StringBuffer sb = new StringBuffer();
			sb.append(inspectionId).append("-")
																.append(checkListId).append("-")
																.append(checkListItemId);
			// The escaped form goes into the SQL literal and the unescaped form into the context,
			// so both carry the same composite id.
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
		
		// The entity type is written both to the context and to the where clause. Change the two
		// together, or the serializer and the local filter will name different types.
		context.put("entityType", EntityType.InspectionASIT.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASIT.toString())+"'");
		
		strategy.setAccidentalCondition(strWhere.toString());

		ASITValueSerializer listSerializer = new ASITValueSerializer(
				context);

		AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>>();

		persistence.setResponseWrap((new V3pResponseWrap<List<ASITFieldValueModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables");
		// Every id is passed to the URL even when empty, while the context above holds only the
		// non-empty ones.
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);

		persistence.setEntityType(new ASITFieldValueModel());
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
		// Sync methods work on the caller's own strategy object. setAccidentalCondition below sets
		// its condition, and the caller still sees that change after return.
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		// Nothing is appended here, so the condition set on the strategy is just " 1=1", with no
		// entityId or entityType filter.
		StringBuilder strWhere = new StringBuilder(" 1=1");

		// The ASIT methods spell the keys "checkListId" and "checkListItemId", and the ASI methods
		// spell them "checklistId" and "checklistItemId". HashMap keys are case-sensitive, so a
		// key spelled the other way is not found.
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

		AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>>();

		// The path segment is spelled "customTables" here and "customtables" in the async read.
		// Both are sent exactly as written.
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customTables");

		// The body is serialized by the same serializer that is handed to processRequest, and that
		// serializer was built from the context above. Fill the context before this call.
		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);

		persistence.setResponseWrap((new V3pResponseWrap<List<ASITFieldValueModel>>()));

		persistence.setEntityType(new ASITFieldValueModel());
		// processRequest runs on the calling thread, and any exception it throws reaches the
		// caller through the declared throws clause.
		AMDataResponse<ASITFieldValueModel> dataResponse = persistence
				.processRequest(request, bQueryStrategy, listSerializer);

		// The returned response keeps the persistence object alongside the data.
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
		// Unlike the async reads, this async update uses the caller's strategy object directly, so
		// the condition set below stays on the caller's object.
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

		AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>> persistence = new AMMobilityPersistence<ASITFieldValueModel, V3pResponseWrap<List<ASITFieldValueModel>>>();

		persistence.setResponseWrap((new V3pResponseWrap<List<ASITFieldValueModel>>()));
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customTables");

		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checkListId", checkListId, true);
		request.addUrlParam("checkListItemId", checkListItemId, true);
		persistence.setEntityType(new ASITFieldValueModel());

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
		// A null strategy is replaced with a default AMStrategy. A non-null one is used as given
		// and has its condition set below.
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
		// This sync meta read filters on CheckListASI. The async meta read below filters on
		// InspectionASI.
		context.put("entityType", EntityType.CheckListASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.CheckListASI.toString()) + "'");
		
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer asiMetaSerializer = new ASIMetaSerializer(
				context);

		AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> persistence = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();

		// The ASI paths use the lowercase segment "checklistitems", while the ASIT paths use
		// "checklistItems".
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms/meta");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldModel>>()));

		persistence.setEntityType(new ASIFieldModel());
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

		// Only the access strategy is copied, so the caller's strategy keeps its own condition;
		// DBHttpDB applies when none is given.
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
			
			// This composite id follows the same hyphen pattern as the ASIT read, such as
			// "12-34-56", and appears only when inspectionId is non-empty.
			StringBuffer sb = new StringBuffer();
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
		// This async meta read filters on InspectionASI, the same type as the async value read,
		// while the sync meta read uses CheckListASI.
		context.put("entityType", EntityType.InspectionASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASI.toString())+"'");
		strategy.setAccidentalCondition(strWhere.toString());

		ASIMetaSerializer asiMetaSerializer = new ASIMetaSerializer(
				context);

		AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> persistence = new AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>>();

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms/meta");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setEntityType(new ASIFieldModel());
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
		// A null strategy becomes a default AMStrategy. Otherwise the caller's object is used, and
		// its condition is set to " 1=1" below.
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

		AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>>();

		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldValueModel>>()));

		persistence.setEntityType(new ASIFieldValueModel());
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
			
			// This is the same composite id as the other async reads, for example "12-34-56". A
			// null checklist or item id appears as "null".
			StringBuffer sb = new StringBuffer();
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
		
		// Keep the context entityType and the where clause on the same type when changing either.
		context.put("entityType", EntityType.InspectionASI.toString());
		strWhere.append(" and entityType = '"
				+ SQLUtils.escape(EntityType.InspectionASI.toString())+"'");
		strategy.setAccidentalCondition(strWhere.toString());

		ASIValueSerializer listSerializer = new ASIValueSerializer(
				context);

		AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>>();

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldValueModel>>()));
		AMClientRequest request = new AMGet(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");
		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setEntityType(new ASIFieldValueModel());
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
		// The caller's strategy is changed here as in the other sync methods, and a null one is
		// replaced with a default.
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

		AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>>();

		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");

		// The checklist item values are serialized into the PUT body before the URL ids are added.
		// Empty ids are still passed to the URL.
		String strJson = listSerializer.serializeObject(checklistItems);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldValueModel>>()));

		persistence.setEntityType(new ASIFieldValueModel());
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
		// The caller's strategy is used directly, not copied, so the condition set below stays on
		// it after the async request is queued.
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

		AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>> persistence = new AMMobilityPersistence<ASIFieldValueModel, V3pResponseWrap<List<ASIFieldValueModel>>>();

		persistence.setResponseWrap((new V3pResponseWrap<List<ASIFieldValueModel>>()));
		AMClientRequest request = new AMPut(
				"/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checklistItemId}/customForms");

		String strJson = listSerializer.serializeObject(annualasits);
		RequestParams requestParams = new RequestParams(strJson);
		request.setBody(requestParams);

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("checklistId", checklistId, true);
		request.addUrlParam("checklistItemId", checklistItemId, true);
		persistence.setEntityType(new ASIFieldValueModel());

		// The request goes into the batch session, and results reach the delegate, not the return
		// value.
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
		// A null strategy becomes a default AMStrategy, and a non-null one has its condition set
		// to " 1=1".
		if (null == bQueryStrategy) {
			bQueryStrategy = new AMStrategy();// default
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");

		// ids is put into the path as one segment. When empty, it is left out of the context but
		// is still passed to addUrlParam.
		if (!TextUtils.isEmpty(ids)) {
			context.put("ids", ids);
		}
		bQueryStrategy.setAccidentalCondition(strWhere.toString());

		// A plain AMModelSerializer is used, since the response items are UpdateItemResult rather
		// than custom field values.
		AMModelSerializer multiSerializer = new AMModelSerializer(
				context);

		AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> persistence = new AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>>();

		AMClientRequest request = new AMDelete(
				"/v4/inspections/{inspectionId}/timeAccounting/{ids}");

		request.addUrlParam("inspectionId", inspectionId, true);
		request.addUrlParam("ids", ids, true);

		persistence.setResponseWrap((new V3pResponseWrap<List<UpdateItemResult>>()));

		// The entity type prototype and the response wrap both use UpdateItemResult, matching the
		// generic type of the persistence.
		persistence.setEntityType(new UpdateItemResult());
		AMDataResponse<UpdateItemResult> dataResponse = persistence
				.processRequest(request, bQueryStrategy, multiSerializer);

		return new AMDataIncrementalResponse<UpdateItemResult>(dataResponse,
				persistence);
	}

	
}
