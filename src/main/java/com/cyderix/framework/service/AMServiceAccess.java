package com.cyderix.framework.service;

import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequestDelegate;

import java.util.Map;

import org.json.JSONObject;

/**
 * Synchronous methods block until the response arrives, return its JSON, and throw the request's
 * error. Async methods return at once and report only through the delegate. A null batch session
 * sends the request on its own. In AMSDKAccessImp, param must be a RequestParams, and the map goes
 * in the same sendRequest slot for every method, whether it is named customParams or
 * customHttpHeader.
 */
public interface AMServiceAccess {
	/**
	 * Performs HTTP DELETE request.
	 * @param url URL for making DELETE request
	 * @param customParams Customer params
	 * @return JSON response results.
	 * @throws java.lang.Exception get an exception.
	 */
	JSONObject delete(String url, Map<String, String> customParams) throws Exception;

	/**
	 * Performs HTTP GET request.
	 * @param url URL for making GET request
	 * @param customParams Customer params
	 * @return JSON response results.
	 * @throws java.lang.Exception get an exception.
	 */
	JSONObject get(String url, Map<String, String> customParams) throws Exception;

	/**
	 * Performs HTTP POST request.
	 * @param url URL for making POST request
	 * @param param parameters containing the data. 
	 * @param customHttpHeader Customer params 
	 * @return JSON response results.
	 * @throws java.lang.Exception get an excetion.
	 */
	JSONObject post(String url, Object param, Map<String, String> customHttpHeader) throws Exception;
 
	/**
	 * Performs HTTP PUT request.
	 * @param url URL for making PUT request 
	 * @param param parameters containing the data.
	 * @param customHttpHeader Customer params 
	 * @return JSON response results 
	 * @throws java.lang.Exception get an excetion.
	 */
	JSONObject put(String url, Object param, Map<String, String> customHttpHeader) throws Exception;

	/**
	 * Performs asynchronous HTTP DELETE request.
	 * @param batchSession batchSession maker for request; can be null if request is not part of a batch 
	 * @param url URL for making DELETE request
	 * @param customHttpHeader Customer params
	 * @param requestDelegate callback delegate for request 
	 */
	void deleteAsync(AMBatchSession batchSession, String url, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate);

	/**
	 * Performs asynchronous HTTP GET request.
	 * @param batchSession batchSession maker for request; can be null if request is not part of a batch 
	 * @param url URL for making GET request  
	 * @param customHttpHeader customHttpHeader Customer params
	 * @param requestDelegate  callback delegate for request
	 */
	void getAsync(AMBatchSession batchSession, String url, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate);

	/**
	 * Performs asynchronous HTTP POST request.
	 * @param batchSession batchSession maker for request; can be null if request is not part of a batch 
	 * @param url  URL for making POST request       
	 * @param param parameters containing the data.
	 * @param customHttpHeader Customer params
	 * @param requestDelegate requestDelegate
	 */
	void postAsync(AMBatchSession batchSession, String url, Object param, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate);

	/**
	 * Performs asynchronous HTTP PUT request.
	 * @param batchSession batchSession maker for request; can be null if request is not part of a batch 
	 * @param url  URL for making PUT request  
	 * @param param parameters containing the data.
	 * @param customHttpHeader  Customer params
	 * @param requestDelegate callback delegate for request
	 */
	void putAsync(AMBatchSession batchSession, String url, Object param, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate);

}
