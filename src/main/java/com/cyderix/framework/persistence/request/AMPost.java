/*
 * Issues a POST for the resource passed in and sends getBody(). request() returns the service's
 * JSON reply, and requestAsync hands the same target, body and headers to postAsync along with the
 * batch session and delegate.
 */
package com.cyderix.framework.persistence.request;

import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequestDelegate;

import org.json.JSONObject;

public class AMPost extends AMClientRequest {
    public AMPost(String resoure) {
        super(resoure);
    }

    @Override
    public String getMethodName() {
        return "POST";
    }

    @Override
    public JSONObject request(AMServiceAccess serviceAccess) throws Exception {
        // The target is the superclass's toString() form, as in the other request types.
        return serviceAccess.post(super.toString(), getBody(), getCustomHttpHeader());
    }

    @Override
    protected void requestAsync(AMBatchSession batchSession,
                                AMServiceAccess serviceAccess,
                                AMRequestDelegate requestDelegate) {
        serviceAccess.postAsync(batchSession, super.toString(), getBody(),
                getCustomHttpHeader(),requestDelegate);
    }
}
