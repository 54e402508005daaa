/*
 * Holds an HTTP request as a path template plus URL parameters, custom headers and a body, and
 * leaves the method name and the execution to subclasses. Each URL parameter is tried against a
 * "{key}" placeholder in the path as soon as it is added. A match rewrites the path with the
 * encoded value and drops the parameter, and the parameters left over become the query string that
 * toString appends.
 */
package com.cyderix.framework.persistence;

import android.net.Uri;
import android.text.TextUtils;

import com.cyderix.framework.service.AMServiceAccess;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequestDelegate;
import com.cyderix.mobile.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class AMClientRequest {

    private HashMap<String, Object> urlParams = new HashMap<String, Object>();

    /**
     * custom http header map
     */
    private Map<String, String> customHttpHeader = new HashMap<String, String>();

    /**
     * Starts as the constructor's non-empty template and is rewritten in place as placeholders are
     * filled.
     */
    private String path;

    /**
     * http body params
     */
    public RequestParams body;

    /**
     * get body Parameters.
     *
     * @return RequestParams object.
     */
    public RequestParams getBody() {
        return this.body;
    }

    public void setBody(RequestParams body) {
        this.body = body;
    }

    /**
     * get custom http headers.
     *
     * @return map of header names to values.
     */
    public Map<String, String> getCustomHttpHeader() {
        return customHttpHeader;
    }

    /**
     * Throws NullPointerException for a null or empty path, so later path operations need no null
     * check.
     */
    public AMClientRequest(String path) {
        if (TextUtils.isEmpty(path))
            throw new NullPointerException();
        this.path = path;
    }

    public abstract String getMethodName();

    protected abstract void requestAsync(AMBatchSession batchSession,
                                         AMServiceAccess serviceAccess, AMRequestDelegate delegate);

    public abstract JSONObject request(AMServiceAccess serviceAccess)
            throws Exception;

    /**
     * An empty key is ignored and a null or blank value is never stored. Since put replaces an
     * existing value anyway, override only matters for a blank value, where it drops the old entry
     * instead of keeping it.
     */
    public void addUrlParam(String key, Object value, boolean override) {
        if (!TextUtils.isEmpty(key)) {
            if (urlParams.containsKey(key) && override) {
                urlParams.remove(key);
            }
            if (value != null && value.toString().trim().length() > 0) {
                urlParams.put(key, value);
            }
            fillUrlParameters();
        }
    }

    public void addCustomHttpHeaderParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null && value.toString().trim().length() > 0) {
            customHttpHeader.put(key, value);
        }
    }

    /**
     * Example: path "/items/{id}" with id=5 becomes "/items/5" and id leaves the map, while
     * offset=0 has no placeholder and stays for the query. A filled placeholder is gone, so the
     * same key added later goes to the query.
     */
    protected void fillUrlParameters() {

        if (urlParams != null) {
            Iterator<Map.Entry<String, Object>> iter = urlParams.entrySet()
                    .iterator();
            // Matched keys are removed after the loop, because removing from the map while
            // iterating it would throw ConcurrentModificationException.
            List<Object> removeObj = new ArrayList<Object>();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                Pattern p = Pattern.compile(Pattern.quote("{" + key + "}"));
                Matcher m = p.matcher(path);
                // Acts as an if, because String.replace already substitutes every occurrence of
                // the placeholder in one pass.
                while (m.find()) {
                    path = path.replace("{" + key + "}",
                            Uri.encode(String.valueOf(value)));
                    removeObj.add(key);
                    break;
                }

            }
            for (Object o : removeObj) {
                urlParams.remove(o);
            }

        }
    }

    public String getPath() {
        return path;
    }

    /**
     * Joins the remaining parameters as encoded key=value pairs with "&" and a leading "?". For
     * example, offset=0 and limit=20 give "?offset=0&limit=20" in HashMap order, and an empty map
     * gives "".
     */
    public String getQuery() {
        StringBuilder query = new StringBuilder();

        Iterator<Map.Entry<String, Object>> iter = urlParams.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (query.length() > 1)
                query.append("&");

            query.append(String.format("%1s=%1s",
                    Uri.encode(String.valueOf(key)),
                    Uri.encode(String.valueOf(value))));
        }
        if (query.length() > 0)
            query.insert(0, "?");

        return query.toString();
    }

    public HashMap<String, Object> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        String queryString = getQuery();
        return path + queryString;
    }

}
