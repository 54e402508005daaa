package com.cyderix.mobile.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parameters of a request: a JSON body, form fields (for multipart uploads) and URL parameters.
 */
public class RequestParams {

    private String json;

    private Map<String, String> params = new LinkedHashMap<String, String>();

    private Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    /**
     * @param json
     *            the JSON text sent as the request body
     */
    public RequestParams(String json) {
        this.json = json;
    }

    /**
     * @param json
     *            the JSON object sent as the request body
     */
    public RequestParams(JSONObject json) {
        this.json = json == null ? null : json.toString();
    }

    /**
     * Adds a form field.
     *
     * @param key
     *            field name
     * @param value
     *            field value
     */
    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Replaces the URL parameters.
     *
     * @param urlParams
     *            names and values
     */
    public void setUrlParams(Map<String, String> urlParams) {
        this.urlParams = new LinkedHashMap<String, String>(urlParams);
    }

    /**
     * @return the JSON body, or null
     */
    public String getJson() {
        return json;
    }

    /**
     * @return the form fields
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @return the URL parameters
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * URL-encodes the given names and values as "k=v&k2=v2"; null values are left out.
     *
     * @param map
     *            names and values
     * @return the encoded string, empty for no entries
     */
    public static String encode(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    /**
     * @return the URL parameters and then the form fields, URL-encoded as "k=v&k2=v2"
     */
    @Override
    public String toString() {
        Map<String, String> all = new LinkedHashMap<String, String>(urlParams);
        all.putAll(params);
        return encode(all);
    }
}
