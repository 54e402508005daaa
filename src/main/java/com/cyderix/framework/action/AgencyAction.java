/*
 * Fetches agency settings data from REST paths: the department list and, with paging, the agency
 * list. Each method builds its own context map, model serializer, GET request and persistence
 * object, so calls share no state. The persistence object is given a response wrapper and an
 * entity type before the request runs. Synchronous methods return an incremental response that
 * holds the persistence object, while asynchronous ones hand results to the caller's delegate
 * inside a batch session.
 */
package com.cyderix.framework.action;

import com.cyderix.framework.model.AgencyModel;
import com.cyderix.framework.model.DepartmentModel;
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

import java.util.HashMap;
import java.util.List;

public class AgencyAction
{
	/**
		 * Get all the departments of this agency
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @return Returns the list view of a department.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<DepartmentModel> getDepartments(AMStrategy strategy) throws Exception 
	{
		// A null strategy is replaced with a default AMStrategy, so callers may pass null.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		// No filters exist for departments, so the serializer gets an empty context.
		HashMap<String, Object> context = new HashMap<String, Object>();
		// Nothing is appended to this builder, so the strategy receives only the always-true base
		// condition.
		StringBuilder strWhere = new StringBuilder(" 1=1");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<DepartmentModel, V3ResponseWrap<List<DepartmentModel>>> amMobilityPersistence = new AMMobilityPersistence<DepartmentModel, V3ResponseWrap<List<DepartmentModel>>>();
		AMClientRequest action = new AMGet("/v4/settings/departments");
	
		// The wrapper and entity type must be set before processRequest, because they tell the
		// persistence object how to read the list envelope and which model to build.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DepartmentModel>>());
		amMobilityPersistence.setEntityType(new DepartmentModel());
		AMDataResponse<DepartmentModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		// The persistence object is kept beside the first response rather than thrown away after
		// the call.
		return new AMDataIncrementalResponse<DepartmentModel>(response, amMobilityPersistence);
	}
	/**
		 * Get all the departments of this agency
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
	 */
	public void getDepartmentsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<DepartmentModel> entityActionDelegate, AMStrategy strategy) 
	{
		// The asynchronous variant repeats the synchronous setup step for step, differing only in
		// how the result is delivered.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<DepartmentModel, V3ResponseWrap<List<DepartmentModel>>> amMobilityPersistence = new AMMobilityPersistence<DepartmentModel, V3ResponseWrap<List<DepartmentModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DepartmentModel>>());
		AMClientRequest action = new AMGet("/v4/settings/departments");
		amMobilityPersistence.setEntityType(new DepartmentModel());
		// This method returns nothing; the department list reaches entityActionDelegate through
		// the batch session.
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Get all the supported agencies.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param offset
		 * 			  type:int@discription:Specifies the first index for the pagination.
		 * @param limit
		 * 			  type:int@discription:Specifies the limit of the pagination query.
	 */
	public static void getAgenciesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<AgencyModel> entityActionDelegate, AMStrategy strategy
		 ,int offset
		 ,int limit) 
	{
		// Unlike the other methods this one is static, so it can be called without an AgencyAction
		// instance.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		// Paging values go both into the serializer context and, below, onto the URL; for example,
		// offset 20 and limit 10 appear in both places.
		context.put("offset", offset);
		context.put("limit", limit);
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<AgencyModel, V3ResponseWrap<List<AgencyModel>>> amMobilityPersistence = new AMMobilityPersistence<AgencyModel, V3ResponseWrap<List<AgencyModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<AgencyModel>>());
		AMClientRequest action = new AMGet("/v4/agencies");
		// Offset and limit are always sent, including when zero, because ints cannot be empty like
		// the string filters.
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		amMobilityPersistence.setEntityType(new AgencyModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
}
