package com.cyderix.inspection.action;

import android.text.TextUtils;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetModel;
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
import com.cyderix.inspection.serializer.RefGuideSheetSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;
import java.util.HashMap;
import java.util.List;

/**
 * Issues the v4 inspection checklist requests. Most operations come as a pair: a blocking method
 * that returns the response, and an Async method that hands results to a delegate and returns
 * nothing. Both forms build the same local filter, serializer context and request.
 */
public class InspectionAction {

    /**
     * Get Inspection Checklist Histories Async
     * @param amBatchSession
     * @param entityActionDelegate
     * @param strategy
     * @param id (required)
     */
    public void getInspectionChecklistHistoriesAsync(AMBatchSession amBatchSession, AMAsyncEntityListActionDelegate<RefGuideSheetModel> entityActionDelegate,AMStrategy strategy, 
  			String id) {

	    // A null strategy is replaced with a default one. A caller-supplied strategy is modified
	    // in place below, so reusing it across calls carries over the last condition set here.
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    // Ids placed in this map are passed to the serializer's constructor. Only non-empty ids
	    // are added, so an empty or null id leaves its key absent rather than mapped to an empty
	    // value.
	    HashMap context = new HashMap();
	    // Nothing is appended to this seed, so the local condition stays "1 =1 " and matches every
	    // row.
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(id)){
	    	context.put("id", id);
	    }
	    
	    // This overwrites any accidental condition already set on the strategy.
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        // This method uses the checklist-specific serializer; the other methods use the generic
        // AMModelSerializer.
        RefGuideSheetSerializer modelSerializer = new RefGuideSheetSerializer(context);
        AMMobilityPersistence<RefGuideSheetModel, V3pResponseWrap<List<RefGuideSheetModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<RefGuideSheetModel>>());
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/histories");
		action.addUrlParam( "id", id, true );
		// Java erases the generic type at runtime, so a concrete instance is passed to tell the
		// persistence layer which model to handle.
		amMobilityPersistence.setEntityType(new RefGuideSheetModel());
        // This returns at once; results or failures reach entityActionDelegate instead of the
        // caller.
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
    	
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    // The "1=1" seed lets each optional clause start with " and" whether or not an earlier
	    // clause was added. For example, ids I1 and C7 give " 1=1 and inspectionId = 'I1' and
	    // checklistId = 'C7'". If both are empty, the condition stays " 1=1" and filters nothing.
	    StringBuilder strWhere = new StringBuilder(" 1=1");
        	    
	    if(!TextUtils.isEmpty(inspectionId)){
	        // The value is passed through SQLUtils.escape before it is wrapped in single quotes,
	        // because the condition is built by string concatenation.
	        strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	        context.put("inspectionId", inspectionId);
	    }
	
	    // checklistId is checked on its own, so an empty inspectionId still allows a
	    // checklist-only filter.
	    if(!TextUtils.isEmpty(checklistId)){
	        strWhere.append(" and checklistId = '" + SQLUtils.escape( checklistId ) + "'" );
	        context.put("checklistId", checklistId);
	    }
			    
	    // The condition must be set before processRequest, which receives the strategy.
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3pResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetItemModel>>());
	    amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
	    
	    // This call blocks until the request completes. Any exception it throws propagates to the
	    // caller through the throws clause.
	    AMDataResponse<GGuideSheetItemModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer); 
	    // The persistence instance is kept alongside the response rather than discarded.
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
    	
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    // The seed ends with a space and each clause begins with one, so a double space appears,
	    // as in "1 =1  and inspectionId = 'I1'". That spacing is harmless in SQL.
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	strWhere.append(" and checklistId = '" + SQLUtils.escape( checklistId ) + "'" );
	    	context.put("checklistId", checklistId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3pResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetItemModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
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
    	
    	if(strategy == null){
    		strategy = new AMStrategy();
    	}
	    
	    HashMap context = new HashMap();
	    // No clauses are appended for updates, so the condition stays " 1=1". The ids are used
	    // only in the serializer context and the URL.
	    StringBuilder strWhere = new StringBuilder(" 1=1");
	        
	    if(!TextUtils.isEmpty(inspectionId)){
	        context.put("inspectionId", inspectionId);
	    }
	    if(!TextUtils.isEmpty(checklistId)){
	    	context.put("checklistId", checklistId);
	    }
	    strategy.setAccidentalCondition(strWhere.toString());
	    
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
        action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
				
		// The items are serialized with the same context-bearing serializer used for the response.
		// This must happen before setBody so the request carries the JSON.
		String json = modelSerializer.serializeObject(items);
        RequestParams requestParams = new RequestParams(json);
        // The serialized list becomes the body of the PUT request; the response is parsed as a
        // list of UpdateItemResult.
        action.setBody(requestParams);
        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        amMobilityPersistence.setEntityType(new UpdateItemResult());
         
      	// The PUT runs synchronously with the condition-free strategy set above.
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
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<UpdateItemResult, V3pResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<UpdateItemResult>>());
        AMClientRequest action = new AMPut("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		// As in the blocking update, the body is built before the request is queued, so later
		// changes to items do not alter the JSON already produced.
		String json = modelSerializer.serializeObject(items);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setEntityType(new UpdateItemResult());
        // The update result list is delivered through entityActionDelegate.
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
	        // Here the column and the context key are "CheckListId", unlike "checklistId" in the
	        // item methods. The filter and the context use the same spelling within this method,
	        // so change them together.
	        strWhere.append(" and CheckListId = '" + SQLUtils.escape( checklistId ) + "'" );
	        context.put("CheckListId", checklistId);
	    }
			    
	    if(!TextUtils.isEmpty(checkListItemId)){
	        // checkListItemId goes into the context and the URL only; it adds no clause to the
	        // local condition.
	        context.put("checkListItemId", checkListItemId);
	    }
	    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3pResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/histories");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetItemModel>>());
	    amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
	    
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
    	
	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    // As in the blocking history method, the checklist clause and context key use
	    // "CheckListId".
	    StringBuilder strWhere = new StringBuilder("1 =1 ");
        
	    if(!TextUtils.isEmpty(inspectionId)){
	    	strWhere.append(" and inspectionId = '" + SQLUtils.escape( inspectionId ) + "'" );
	    	context.put("inspectionId", inspectionId);
	    }
	
	    if(!TextUtils.isEmpty(checklistId)){
	    	strWhere.append(" and CheckListId = '" + SQLUtils.escape( checklistId ) + "'" );
	    	context.put("CheckListId", checklistId);
	    }
	    
	    if(!TextUtils.isEmpty(checkListItemId)){
	    	context.put("checkListItemId", checkListItemId);
	    }
	    
	    strategy.setAccidentalCondition(strWhere.toString());
		        
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<GGuideSheetItemModel, V3pResponseWrap<List<GGuideSheetItemModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<GGuideSheetItemModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/histories");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		amMobilityPersistence.setEntityType(new GGuideSheetItemModel());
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
    	
	    if( strategy == null ){
	        strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    // The custom-table methods add no clauses, so the local condition is always " 1=1". The
	    // ids affect only the context and the URL.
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
	    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/meta");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
	    amMobilityPersistence.setEntityType(new ASIFieldModel());
	    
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
        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/meta");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		amMobilityPersistence.setEntityType(new ASIFieldModel());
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
	    
	    // tableId follows the same rule as the other ids: it is added to the context only when
	    // non-empty.
	    if(!TextUtils.isEmpty(tableId)){
	        context.put("tableId", tableId);
	    }
	    
	    strategy.setAccidentalCondition( strWhere.toString() );

        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
        
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");

        action.addUrlParam("inspectionId", inspectionId, true );
	    action.addUrlParam("checklistId", checklistId, true );
	    action.addUrlParam("checkListItemId", checkListItemId, true );
	    // All four ids are passed to addUrlParam, including empty ones that were left out of the
	    // context above.
	    action.addUrlParam("tableId", tableId, true );
	        
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
	    amMobilityPersistence.setEntityType(new ASIFieldModel());
	    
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

	    if(strategy == null){
	    	strategy = new AMStrategy();
	    }
	    
	    HashMap context = new HashMap();
	    // No clauses are appended, so this async variant also leaves the condition as "1 =1 ".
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
        AMMobilityPersistence<ASIFieldModel, V3pResponseWrap<List<ASIFieldModel>>> amMobilityPersistence = new AMMobilityPersistence<>();
   
        amMobilityPersistence.setResponseWrap(new V3pResponseWrap<List<ASIFieldModel>>());
        AMClientRequest action = new AMGet("/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checklistItemId}/customTables/{tableId}/meta");
		action.addUrlParam( "inspectionId", inspectionId, true );
		action.addUrlParam( "checklistId", checklistId, true );
		action.addUrlParam( "checkListItemId", checkListItemId, true );
		action.addUrlParam( "tableId", tableId, true );
		amMobilityPersistence.setEntityType(new ASIFieldModel());
        amMobilityPersistence.processRequestAsync(amBatchSession, entityActionDelegate, action, strategy, modelSerializer);
	}

}
