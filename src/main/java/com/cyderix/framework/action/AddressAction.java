package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.RefAddressModel;
import com.cyderix.framework.model.RefParcelModel;
import com.cyderix.framework.model.RefStreetDirectionModel;
import com.cyderix.framework.model.RefStreetSuffixModel;
import com.cyderix.framework.model.SearchAddressRequest;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.List;

/**
 * Groups the /v4 address endpoints. Each operation comes as a blocking method that returns its
 * response and may throw, and an Async twin that takes a batch session and a delegate and returns
 * nothing. The class has no fields, so an instance carries no state between calls.
 */
public class AddressAction
{
	/**
		 * Gets Addresses list view by conditions.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specify address identifier
		 * @param type
		 * 			  type:String@discription:Specify address type
		 * @param isPrimary
		 * 			  type:String@discription:Specify address is primary
		 * @param streetName
		 * 			  type:String@discription:Specify street name
		 * @param streetStart
		 * 			  type:String@discription:Specify start street range
		 * @param streetEnd
		 * 			  type:String@discription:Specify end street range
		 * @param direction
		 * 			  type:String@discription:Specify street direction
		 * @param streetSuffixDirection
		 * 			  type:String@discription:Specify street suffix direction
		 * @param streetSuffix
		 * 			  type:String@discription:Specify street suffix
		 * @param city
		 * 			  type:String@discription:Specify city
		 * @param country
		 * 			  type:String@discription:Specify country
		 * @param state
		 * 			  type:String@discription:Specify state
		 * @param offset
		 * 			  type:int@discription:Specifies the first index for the pagination.
		 * @param limit
		 * 			  type:int@discription:Specifies the limit of the pagination query.
		 * @return Returns the view of a list of address.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<RefAddressModel> getAddresses(AMStrategy strategy
		 ,String id
		 ,String type
		 ,String isPrimary
		 ,String streetName
		 ,String streetStart
		 ,String streetEnd
		 ,String direction
		 ,String streetSuffixDirection
		 ,String streetSuffix
		 ,String city
		 ,String country
		 ,String state
		 ,int offset
		 ,int limit) throws Exception 
	{
		// A null strategy is replaced by a default one. A strategy the caller supplies is changed
		// further down by setAccidentalCondition, so reusing that object carries the condition set
		// here into later calls.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		// The context map feeds the serializer and receives only non-empty filters.
		// TextUtils.isEmpty treats null and "" alike, so both are left out of it.
		HashMap<String, Object> context = new HashMap<String, Object>();
		// Nothing is ever appended to this builder, so the condition handed to the strategy is
		// always the fixed text " 1=1".
		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		if (!TextUtils.isEmpty(type)) 
		{
			context.put("type", type);
		}
		if (!TextUtils.isEmpty(isPrimary)) 
		{
			context.put("isPrimary", isPrimary);
		}
		if (!TextUtils.isEmpty(streetName)) 
		{
			context.put("streetName", streetName);
		}
		if (!TextUtils.isEmpty(streetStart)) 
		{
			context.put("streetStart", streetStart);
		}
		if (!TextUtils.isEmpty(streetEnd)) 
		{
			context.put("streetEnd", streetEnd);
		}
		if (!TextUtils.isEmpty(direction)) 
		{
			context.put("direction", direction);
		}
		if (!TextUtils.isEmpty(streetSuffixDirection)) 
		{
			context.put("streetSuffixDirection", streetSuffixDirection);
		}
		if (!TextUtils.isEmpty(streetSuffix)) 
		{
			context.put("streetSuffix", streetSuffix);
		}
		if (!TextUtils.isEmpty(city)) 
		{
			context.put("city", city);
		}
		if (!TextUtils.isEmpty(country)) 
		{
			context.put("country", country);
		}
		if (!TextUtils.isEmpty(state)) 
		{
			context.put("state", state);
		}
		// Offset and limit are stored as boxed Integers and are always put in, even when zero or
		// negative, unlike the string filters above.
		context.put("offset", offset);
		context.put("limit", limit);
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
		AMClientRequest action = new AMGet("/v4/addresses");
		// The URL parameters take the raw arguments, including null or empty ones. The emptiness
		// check above applies only to the context map, so whether blank values are dropped here
		// depends on addUrlParam alone.
		action.addUrlParam("id", id, true);
		action.addUrlParam("type", type, true);
		action.addUrlParam("isPrimary", isPrimary, true);
		action.addUrlParam("streetName", streetName, true);
		action.addUrlParam("streetStart", streetStart, true);
		action.addUrlParam("streetEnd", streetEnd, true);
		action.addUrlParam("direction", direction, true);
		action.addUrlParam("streetSuffixDirection", streetSuffixDirection, true);
		action.addUrlParam("streetSuffix", streetSuffix, true);
		action.addUrlParam("city", city, true);
		action.addUrlParam("country", country, true);
		action.addUrlParam("state", state, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
	
		// The response wrap is list-shaped to match the list of addresses returned below. Both it
		// and the entity type are set on this call's own instance before the request runs.
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
		amMobilityPersistence.setEntityType(new RefAddressModel());
		// The result arrives as the return value; failures reach the caller through the declared
		// Exception.
		AMDataResponse<RefAddressModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		// The incremental response is given the persistence instance along with the response. Each
		// call builds its own instance, so separate calls never share one.
		return new AMDataIncrementalResponse<RefAddressModel>(response, amMobilityPersistence);
	}
	/**
		 * Gets Addresses list view by conditions.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specify address identifier
		 * @param type
		 * 			  type:String@discription:Specify address type
		 * @param isPrimary
		 * 			  type:String@discription:Specify address is primary
		 * @param streetName
		 * 			  type:String@discription:Specify street name
		 * @param streetStart
		 * 			  type:String@discription:Specify start street range
		 * @param streetEnd
		 * 			  type:String@discription:Specify end street range
		 * @param direction
		 * 			  type:String@discription:Specify street direction
		 * @param streetSuffixDirection
		 * 			  type:String@discription:Specify street suffix direction
		 * @param streetSuffix
		 * 			  type:String@discription:Specify street suffix
		 * @param city
		 * 			  type:String@discription:Specify city
		 * @param country
		 * 			  type:String@discription:Specify country
		 * @param state
		 * 			  type:String@discription:Specify state
		 * @param offset
		 * 			  type:int@discription:Specifies the first index for the pagination.
		 * @param limit
		 * 			  type:int@discription:Specifies the limit of the pagination query.
	 */
	public void getAddressesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefAddressModel> entityActionDelegate, AMStrategy strategy
		 ,String id
		 ,String type
		 ,String isPrimary
		 ,String streetName
		 ,String streetStart
		 ,String streetEnd
		 ,String direction
		 ,String streetSuffixDirection
		 ,String streetSuffix
		 ,String city
		 ,String country
		 ,String state
		 ,int offset
		 ,int limit) 
	{
		// Sends the same request as getAddresses, but the result goes to entityActionDelegate
		// through processRequestAsync and nothing is returned. No checked exception is declared
		// here. The null-strategy fallback and the overwriting of a supplied strategy's condition
		// are the same as in the blocking version.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		// This text differs from the blocking version ("1 =1 " here, " 1=1" there); it is likewise
		// never appended to.
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		if (!TextUtils.isEmpty(type)) 
		{
			context.put("type", type);
		}
		if (!TextUtils.isEmpty(isPrimary)) 
		{
			context.put("isPrimary", isPrimary);
		}
		if (!TextUtils.isEmpty(streetName)) 
		{
			context.put("streetName", streetName);
		}
		if (!TextUtils.isEmpty(streetStart)) 
		{
			context.put("streetStart", streetStart);
		}
		if (!TextUtils.isEmpty(streetEnd)) 
		{
			context.put("streetEnd", streetEnd);
		}
		if (!TextUtils.isEmpty(direction)) 
		{
			context.put("direction", direction);
		}
		if (!TextUtils.isEmpty(streetSuffixDirection)) 
		{
			context.put("streetSuffixDirection", streetSuffixDirection);
		}
		if (!TextUtils.isEmpty(streetSuffix)) 
		{
			context.put("streetSuffix", streetSuffix);
		}
		if (!TextUtils.isEmpty(city)) 
		{
			context.put("city", city);
		}
		if (!TextUtils.isEmpty(country)) 
		{
			context.put("country", country);
		}
		if (!TextUtils.isEmpty(state)) 
		{
			context.put("state", state);
		}
		context.put("offset", offset);
		context.put("limit", limit);
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
		AMClientRequest action = new AMGet("/v4/addresses");
		action.addUrlParam("id", id, true);
		action.addUrlParam("type", type, true);
		action.addUrlParam("isPrimary", isPrimary, true);
		action.addUrlParam("streetName", streetName, true);
		action.addUrlParam("streetStart", streetStart, true);
		action.addUrlParam("streetEnd", streetEnd, true);
		action.addUrlParam("direction", direction, true);
		action.addUrlParam("streetSuffixDirection", streetSuffixDirection, true);
		action.addUrlParam("streetSuffix", streetSuffix, true);
		action.addUrlParam("city", city, true);
		action.addUrlParam("country", country, true);
		action.addUrlParam("state", state, true);
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		amMobilityPersistence.setEntityType(new RefAddressModel());
		// The batch session and delegate are passed straight through; any queuing or grouping of
		// the call is left to processRequestAsync.
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Gets Addresses list view
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param offset
		 * 			  type:int@discription:Specifies the first index for the pagination.
		 * @param limit
		 * 			  type:int@discription:Specifies the limit of the pagination query.
		 * @param address
		 * 			  type:SearchAddressRequest@discription:Specifies the address information.
		 * @return Returns the view of a get address list.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<RefAddressModel> searchAddresses(AMStrategy strategy
		 ,int offset
		 ,int limit
		 ,SearchAddressRequest address) throws Exception 
	{
		// Search uses a POST: offset and limit travel as URL parameters while the search fields
		// travel as a JSON body serialized from address. The context map holds only offset and
		// limit here.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		context.put("offset", offset);
		context.put("limit", limit);
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
		AMClientRequest action = new AMPost("/v4/search/addresses");
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		// The same serializer that is later handed to processRequest also writes the request body.
		String json = modelSerializer.serializeObject(address);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
		amMobilityPersistence.setEntityType(new RefAddressModel());
		AMDataResponse<RefAddressModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		return new AMDataIncrementalResponse<RefAddressModel>(response, amMobilityPersistence);
	}
	/**
		 * Gets Addresses list view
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
		 * @param address
		 * 			  type:SearchAddressRequest@discription:Specifies the address information.
	 */
	public void searchAddressesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefAddressModel> entityActionDelegate, AMStrategy strategy
		 ,int offset
		 ,int limit
		 ,SearchAddressRequest address) 
	{
		// Async twin of searchAddresses: same POST, URL parameters and JSON body, with the result
		// delivered to entityActionDelegate instead of returned.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		context.put("offset", offset);
		context.put("limit", limit);
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
		AMClientRequest action = new AMPost("/v4/search/addresses");
		action.addUrlParam("offset", offset, true);
		action.addUrlParam("limit", limit, true);
		String json = modelSerializer.serializeObject(address);
		RequestParams requestParams = new RequestParams(json);
		action.setBody(requestParams);
		amMobilityPersistence.setEntityType(new RefAddressModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Get address details of the address identifier.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specifies the address identifier.
		 * @return Returns address details of the address properties.
		 	* @throws Exception
	 */
	public AMDataResponse<RefAddressModel> getAddresss(AMStrategy strategy
		 ,String id) throws Exception 
	{
		// Fetches a single address. The wrap is typed for one model rather than a list, and the
		// plain AMDataResponse is returned with no incremental wrapper.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		// An empty or null id is kept out of the context map but is still passed to addUrlParam as
		// given.
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<RefAddressModel>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<RefAddressModel>>();
		// The path keeps the {id} placeholder as written; the id value is handed over separately
		// through addUrlParam.
		AMClientRequest action = new AMGet("/v4/addresses/{id}");
		action.addUrlParam("id", id, true);
	
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RefAddressModel>());
		amMobilityPersistence.setEntityType(new RefAddressModel());
		AMDataResponse<RefAddressModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		return response;
	}
	/**
		 * Get address details of the address identifier.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specifies the address identifier.
	 */
	public void getAddresssAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<RefAddressModel> entityActionDelegate, AMStrategy strategy
		 ,String id) 
	{
		// Async twin of getAddresss; the delegate is the single-entity kind, matching the
		// single-model wrap below.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefAddressModel, V3ResponseWrap<RefAddressModel>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<RefAddressModel>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RefAddressModel>());
		AMClientRequest action = new AMGet("/v4/addresses/{id}");
		action.addUrlParam("id", id, true);
		amMobilityPersistence.setEntityType(new RefAddressModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Gets parcel list of the parcel which is belong to this address.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specifies the address identifier.
		 * @return Returns parcel list of the parcel which is belong to this address.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<RefParcelModel> getParcelsByAddressId(AMStrategy strategy
		 ,String id) throws Exception 
	{
		// Parcels belonging to one address. No offset or limit is sent, yet the result is still
		// wrapped as an incremental response.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
		AMClientRequest action = new AMGet("/v4/addresses/{id}/parcels");
		action.addUrlParam("id", id, true);
	
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
		amMobilityPersistence.setEntityType(new RefParcelModel());
		AMDataResponse<RefParcelModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		return new AMDataIncrementalResponse<RefParcelModel>(response, amMobilityPersistence);
	}
	/**
		 * Gets parcel list of the parcel which is belong to this address.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @param id
		 * 			  type:String@discription:Specifies the address identifier.
	 */
	public void getParcelsByAddressIdAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefParcelModel> entityActionDelegate, AMStrategy strategy
		 ,String id) 
	{
		// Async twin of getParcelsByAddressId, with the result delivered to entityActionDelegate.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		if (!TextUtils.isEmpty(id)) 
		{
			context.put("id", id);
		}
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
		AMClientRequest action = new AMGet("/v4/addresses/{id}/parcels");
		action.addUrlParam("id", id, true);
		amMobilityPersistence.setEntityType(new RefParcelModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Gets StreetSuffixes.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @return a list of Street Suffixes.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<RefStreetSuffixModel> getStreetSuffixes(AMStrategy strategy) throws Exception 
	{
		// Reads the street suffix settings list. There are no filters, so the serializer is built
		// from an empty context map.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefStreetSuffixModel, V3ResponseWrap<List<RefStreetSuffixModel>>> amMobilityPersistence = new AMMobilityPersistence<RefStreetSuffixModel, V3ResponseWrap<List<RefStreetSuffixModel>>>();
		AMClientRequest action = new AMGet("/v4/settings/addresses/streetSuffixes");
	
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefStreetSuffixModel>>());
		amMobilityPersistence.setEntityType(new RefStreetSuffixModel());
		AMDataResponse<RefStreetSuffixModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		return new AMDataIncrementalResponse<RefStreetSuffixModel>(response, amMobilityPersistence);
	}
	/**
		 * Gets StreetSuffixes.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
	 */
	public void getStreetSuffixesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefStreetSuffixModel> entityActionDelegate, AMStrategy strategy) 
	{
		// Async twin of getStreetSuffixes; the context map stays empty here too.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefStreetSuffixModel, V3ResponseWrap<List<RefStreetSuffixModel>>> amMobilityPersistence = new AMMobilityPersistence<RefStreetSuffixModel, V3ResponseWrap<List<RefStreetSuffixModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefStreetSuffixModel>>());
		AMClientRequest action = new AMGet("/v4/settings/addresses/streetSuffixes");
		amMobilityPersistence.setEntityType(new RefStreetSuffixModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
	/**
		 * Gets StreetDirections.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
		 * @return a list of StreetDirections.
		 	* @throws Exception
	 */
	public AMDataIncrementalResponse<RefStreetDirectionModel> getSettingsAddressStreetDirections(AMStrategy strategy) throws Exception 
	{
		// Reads the street direction settings list with no filters or paging; the context map
		// stays empty.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefStreetDirectionModel, V3ResponseWrap<List<RefStreetDirectionModel>>> amMobilityPersistence = new AMMobilityPersistence<RefStreetDirectionModel, V3ResponseWrap<List<RefStreetDirectionModel>>>();
		AMClientRequest action = new AMGet("/v4/settings/addresses/streetDirections");
	
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefStreetDirectionModel>>());
		amMobilityPersistence.setEntityType(new RefStreetDirectionModel());
		AMDataResponse<RefStreetDirectionModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
		return new AMDataIncrementalResponse<RefStreetDirectionModel>(response, amMobilityPersistence);
	}
	/**
		 * Gets StreetDirections.
		 * @param batchSession
		 * 			  type:AMBatchSession@discription:The session for batch services.
		 * @param entityActionDelegate
		 * 			  type:AMAsyncEntityListActionDelegate@discription:Specifies the result callback.
		 * @param strategy
		 * 			  type:AMStrategy@discription:Specifies the strategy.
	 */
	public void getSettingsAddressStreetDirectionsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefStreetDirectionModel> entityActionDelegate, AMStrategy strategy) 
	{
		// Async twin of getSettingsAddressStreetDirections, with the result delivered to
		// entityActionDelegate.
		if (strategy == null) 
		{
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
	
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<RefStreetDirectionModel, V3ResponseWrap<List<RefStreetDirectionModel>>> amMobilityPersistence = new AMMobilityPersistence<RefStreetDirectionModel, V3ResponseWrap<List<RefStreetDirectionModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefStreetDirectionModel>>());
		AMClientRequest action = new AMGet("/v4/settings/addresses/streetDirections");
		amMobilityPersistence.setEntityType(new RefStreetDirectionModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
	}
}
