package com.cyderix.mobile;

import android.util.Log;

/**
 * Logging hooks for a request's start and reply, written to the log when AMSetting.DebugMode is
 * set.
 */
public class HttpResponseLogHandler {

    private static final String TAG = "AMRequest";

    public HttpResponseLogHandler() {

    }

    /**
     * The request has been started.
     *
     * @param request
     *            the request
     */
    public void amRequestStarted(AMRequest request) {
        if (AMSetting.DebugMode && request != null) {
            Log.d(TAG, "started: " + request.getHttpMethod() + " " + request.getServiceURL());
        }
    }

    /**
     * The request has been answered.
     *
     * @param request
     *            the request
     */
    public void amRequestDidReceiveResponse(AMRequest request) {
        if (AMSetting.DebugMode && request != null) {
            Log.d(TAG, "answered: " + request.getHttpMethod() + " " + request.getServiceURL());
        }
    }
}
