/*
 * Issues a GET for the resource passed in. request() returns the service's JSON reply, and
 * requestAsync hands the same target and headers to getAsync along with the batch session and
 * delegate.
 */
package com.cyderix.framework.persistence.request;

import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequestDelegate;

import org.json.JSONObject;

public class AMGet extends AMClientRequest {

    public AMGet(String resoure) {
        super(resoure);
    }

    @Override
    public String getMethodName() {
        return "GET";
    }

    @Override
    public JSONObject request(AMServiceAccess serviceAccess) throws Exception {
        // The target is the superclass's toString() form, and no body is sent.
        return serviceAccess.get(super.toString(), getCustomHttpHeader());
    }

    @Override
    protected void requestAsync(AMBatchSession batchSession,
                                AMServiceAccess serviceAccess,
                                AMRequestDelegate requestDelegate) {
        serviceAccess.getAsync(batchSession, super.toString(), getCustomHttpHeader(), requestDelegate);
    }
}
