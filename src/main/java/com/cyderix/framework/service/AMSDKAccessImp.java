/*
 * Sends REST requests through the shared request sender, either blocking until the response
 * arrives or handing the caller's delegate straight to the sender. Each blocking call creates an
 * AutoResetEvent and an inner delegate. The delegate stores the response in result or the failure
 * in mError, then signals the event, which lets the waiting caller return or throw. result, mError
 * and currentRequest are instance fields shared by every call, and the blocking methods are
 * synchronized, so one instance runs one of them at a time. The asynchronous methods choose the
 * batched or plain send by whether a batch session is given.
 */
package com.cyderix.framework.service;

import com.cyderix.framework.AMException;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequest;
import com.cyderix.mobile.AMRequestDelegate;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.http.RequestParams;

import java.util.Map;

import org.json.JSONObject;

/**
 *SDK service access.
 *Wrap Asynchronous Request.
 *Support synchronous and asynchronous.
 */
public class AMSDKAccessImp implements AMServiceAccess {

	/**
	 * Last successful response; the delegate writes it before signalling, and it is not cleared
	 * between calls.
	 */
	private JSONObject result;
	private AMRequest currentRequest;
	/**
	 * Failure of the current blocking call; it is cleared when a request starts and thrown by the
	 * waiting method.
	 */
	private AMException mError;
	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#delete(java.lang.String, java.util.Map)
	 */
	@Override
	public synchronized JSONObject delete(String path, Map<String,String> customParams) throws Exception {

		try {
			// A new event is created for each call, unsignalled, so each call waits only for its
			// own delegate.
			AutoResetEvent waitEvent = new AutoResetEvent(false);
			waitEvent.reset();
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: DELETE, Status: reset, Request path: "+path);
			// The returned request is kept so the delegate callbacks can pass it to
			// amRequestStarted and amRequestDidReceiveResponse.
			currentRequest = CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customParams, AMRequest.HTTPMethod.DELETE, null , new AMSDKAccessRequestDelegate(waitEvent));
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: DELETE, Status: waiting, Request path: "+path);
			// Blocks until onSuccess or onFailure signals the event.
			waitEvent.waitOne();
			// The error is checked before the result, so a failed call throws an AMException
			// instead of returning an earlier response.
			if (mError != null) {
				AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: DELETE, Status: error, Request path: "+path);
				throw mError;
			}
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: DELETE, Status: completed, Request path: "+path);
			// Returns the response stored by onSuccess; a successful call whose body was null
			// returns null.
			return result; 
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		// An interrupted wait is printed, keeps the thread's interrupt status and yields null rather than an exception.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#get(java.lang.String, java.util.Map)
	 */
	@Override
	public synchronized JSONObject get(String path, Map<String,String> customParams) throws Exception {
		try {
			AutoResetEvent waitEvent = new AutoResetEvent(false);
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: GET, Status: reset, Request path: "+path);
			waitEvent.reset();
			currentRequest = CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customParams,AMRequest.HTTPMethod.GET,null,  new AMSDKAccessRequestDelegate(waitEvent));
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: GET, Status: waiting, Request path: "+path);
			// Same wait as in delete: the calling thread stays blocked until the delegate signals.
			waitEvent.waitOne();
			if (mError != null) {
				AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: GET, Status: error, Request path: "+path);
				throw mError;
			}
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: GET, Status: completed, Request path: "+path);
			return result; 
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		// Reached only after an interrupted wait.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#post(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@Override
	public synchronized JSONObject post(String path,Object param, Map<String,String> customHttpHeader) throws Exception {
		try {
			AutoResetEvent waitEvent = new AutoResetEvent(false);
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: POST, Status: reset, Request path: "+path);
			waitEvent.reset();
			// param is cast to RequestParams, so any other non-null type fails with a
			// ClassCastException before the request is sent.
			currentRequest = CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,
					customHttpHeader, AMRequest.HTTPMethod.POST, (RequestParams) param, new AMSDKAccessRequestDelegate(waitEvent));
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: POST, Status: waiting, Request path: "+path);
			waitEvent.waitOne();
			if (mError != null) {
				AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: POST, Status: error, Request path: "+path);
				throw mError;
			}
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: POST, Status: completed, Request path: "+path);
			return result;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#put(java.lang.String, java.lang.Object, java.util.Map)
	 */
	@Override
	public synchronized JSONObject put(String path,Object param, Map<String,String> customHttpHeader) throws Exception {
		try {
			AutoResetEvent waitEvent = new AutoResetEvent(false);
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: PUT, Status: reset, Request path: "+path);
			waitEvent.reset();
			// As with post, the body must be a RequestParams or null.
			currentRequest = CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,
					customHttpHeader, AMRequest.HTTPMethod.PUT,(RequestParams) param, new AMSDKAccessRequestDelegate(waitEvent));
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: PUT, Status: waiting, Request path: "+path);
			waitEvent.waitOne();
			if (mError != null) {
				AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: PUT, Status: error, Request path: "+path);
				throw mError;
			}
			AMLogger.getLogger().debug("["+Thread.currentThread().getName()+"]Method: PUT, Status: completed, Request path: "+path);
			return result;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		return null;
	}


	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#deleteAsync(com.cyderix.mobile.AMBatchSession, java.lang.String, java.util.Map, com.cyderix.mobile.AMRequestDelegate)
	 */
	@Override
	public void deleteAsync(AMBatchSession batchSession, String path,	Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate) {
		// A null batch session sends the request on its own; otherwise the request joins that
		// batch. The caller's delegate receives the callbacks, and these methods touch none of the
		// shared fields.
		if (batchSession == null) {
			CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customHttpHeader,AMRequest.HTTPMethod.DELETE, null,  requestDelegate);
		} else {
		    CyderixMobile.getInstance().getRequestSender().sendRequest(batchSession, path, null, customHttpHeader, AMRequest.HTTPMethod.DELETE,null, requestDelegate);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#getAsync(com.cyderix.mobile.AMBatchSession, java.lang.String, java.util.Map, com.cyderix.mobile.AMRequestDelegate)
	 */
	@Override
	public void getAsync(AMBatchSession batchSession, String path, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate) {
		if (batchSession == null) {
			// GET uses the sender overload without an HTTP method or request body.
			CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customHttpHeader, requestDelegate);
		} else {
		    CyderixMobile.getInstance().getRequestSender().sendRequest(batchSession, path,null, customHttpHeader, requestDelegate);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#postAsync(com.cyderix.mobile.AMBatchSession, java.lang.String, java.lang.Object, java.util.Map, com.cyderix.mobile.AMRequestDelegate)
	 */
	@Override
	public void postAsync(AMBatchSession batchSession, String path, Object param, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate) {
		if (batchSession == null) {
		   // Same batch choice as deleteAsync; param must be a RequestParams or null.
		   CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customHttpHeader, AMRequest.HTTPMethod.POST, (RequestParams) param, requestDelegate);
		} else {
		   CyderixMobile.getInstance().getRequestSender().sendRequest(batchSession, path, null, customHttpHeader, AMRequest.HTTPMethod.POST,  (RequestParams) param,requestDelegate);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyderix.framework.service.AMServiceAccess#putAsync(com.cyderix.mobile.AMBatchSession, java.lang.String, java.lang.Object, java.util.Map, com.cyderix.mobile.AMRequestDelegate)
	 */
	@Override
	public void putAsync(AMBatchSession batchSession, String path, Object param, Map<String, String> customHttpHeader,
			AMRequestDelegate requestDelegate) {
		if (batchSession == null) {
			CyderixMobile.getInstance().getRequestSender().sendRequest(path, null,customHttpHeader, AMRequest.HTTPMethod.PUT, (RequestParams) param, requestDelegate);
		} else {
		   CyderixMobile.getInstance().getRequestSender().sendRequest(batchSession, path, null,customHttpHeader, AMRequest.HTTPMethod.PUT, (RequestParams) param, requestDelegate);
		}
	}

	/**
	 * Bridges the sender's callbacks to a blocking caller by writing into the outer instance's
	 * result and mError and signalling the one event created for that call.
	 */
	private class AMSDKAccessRequestDelegate extends AMRequestDelegate {
		
		/**
		 * Event the blocking method waits on; it is signalled once, on success or on failure.
		 */
		private AutoResetEvent mEvent;
		
        public AMSDKAccessRequestDelegate(AutoResetEvent event) {
        	mEvent = event;
		}
		
        /* (non-Javadoc)
         * @see com.cyderix.mobile.AMRequestDelegate#onSuccess(org.json.JSONObject)
         */
        @Override
		public void onSuccess(JSONObject response) {
			// The null check skips the response notification when no request has been recorded
			// yet.
			if (currentRequest != null) {
				amRequestDidReceiveResponse(currentRequest);
			}
			// The response is stored before set() so the released caller reads this call's result.
			result = response;
			mEvent.set();

		}
        /* (non-Javadoc)
         * @see com.cyderix.mobile.AMRequestDelegate#onStart()
         */
        @Override
        public void onStart() {
			if (currentRequest != null) {
				// Reports the start only if a request has been recorded.
				amRequestStarted(currentRequest);
			}

			// Clearing the previous call's error here keeps it from being thrown by a later call
			// that succeeds.
			if (mError != null)
				mError = null;

		}
        /* (non-Javadoc)
         * @see com.cyderix.mobile.AMRequestDelegate#onFailure(com.cyderix.mobile.AMError)
         */
        @Override
		public void onFailure(AMError error) {
			if (currentRequest != null) {
				amRequestDidReceiveResponse(currentRequest);
			}
			// The SDK error is wrapped in an AMException, the type that the blocking methods
			// throw.
			mError = new AMException(error);
			// Signalled after mError is set so the waiting caller sees the failure.
			mEvent.set();
		}
	}
}
