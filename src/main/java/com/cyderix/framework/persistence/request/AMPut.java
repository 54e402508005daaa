/*
 * Issues a PUT for the resource passed in and sends getBody(). request() returns the service's
 * JSON reply, and requestAsync hands the same target, body and headers to putAsync along with the
 * batch session and delegate.
 */
package com.cyderix.framework.persistence.request;

import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequestDelegate;

import org.json.JSONObject;

public class AMPut extends AMClientRequest {
    public AMPut(String resoure) {
        super(resoure);
    }

    @Override
    public String getMethodName() {
        return "PUT";
    }

    @Override
    public JSONObject request(AMServiceAccess serviceAccess) throws Exception {
        // The target is the superclass's toString() form, as in the other request types.
        return serviceAccess.put(super.toString(), getBody(), getCustomHttpHeader());
    }

    @Override
    protected void requestAsync(AMBatchSession batchSession,
                                AMServiceAccess serviceAccess,
                                AMRequestDelegate requestDelegate) {
        serviceAccess.putAsync(batchSession, super.toString(), getBody(),
                getCustomHttpHeader(), requestDelegate);
    }
}
