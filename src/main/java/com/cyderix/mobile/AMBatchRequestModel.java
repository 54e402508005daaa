package com.cyderix.mobile;

import com.cyderix.mobile.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One item of a POST /v4/batch body: {"relativeUrl", "method", "body"}.
 */
public class AMBatchRequestModel {

    private String relativeUrl;

    private String method;

    private RequestParams body;

    /**
     * @param relativeUrl
     *            path and query relative to the API host
     */
    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    /**
     * @param method
     *            the HTTP verb
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @param body
     *            the body, or null
     */
    public void setBody(RequestParams body) {
        this.body = body;
    }

    /**
     * The item as JSON. A JSON body is put as JSON (object or array), any other text as a string.
     *
     * @return the item
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("relativeUrl", relativeUrl);
            object.put("method", method);
            if (body != null && body.getJson() != null) {
                Object value;
                try {
                    JSONTokener tokener = new JSONTokener(body.getJson());
                    value = tokener.nextValue();
                    if (!(value instanceof JSONObject || value instanceof JSONArray) || tokener.nextClean() != 0) {
                        value = body.getJson();
                    }
                } catch (JSONException e) {
                    value = body.getJson();
                }
                object.put("body", value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
