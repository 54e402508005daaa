package com.cyderix.mobile;

import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * One request made through AMRequestSender: its URL relative to the API host, method, body,
 * headers and delegate.
 */
public class AMRequest {

    /**
     * HTTP methods; toString gives the verb.
     */
    public enum HTTPMethod {
        GET, POST, PUT, DELETE
    }

    private String serviceURL;

    private HTTPMethod httpMethod;

    private RequestParams postParams;

    private Map<String, String> urlParams = new HashMap<String, String>();

    private Map<String, String> headers;

    private AMRequestDelegate delegate;

    /**
     * @param serviceURL
     *            the path and query, relative to the API host
     * @param httpMethod
     *            the method
     * @param postParams
     *            the body, or null
     * @param headers
     *            the caller's headers, or null
     * @param delegate
     *            the delegate that gets the reply
     */
    public AMRequest(String serviceURL, HTTPMethod httpMethod, RequestParams postParams,
            Map<String, String> headers, AMRequestDelegate delegate) {
        this.serviceURL = serviceURL;
        this.httpMethod = httpMethod;
        this.postParams = postParams;
        this.headers = headers;
        this.delegate = delegate;
    }

    /**
     * @return the path and query, relative to the API host
     */
    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * @return the method
     */
    public HTTPMethod getHttpMethod() {
        return httpMethod;
    }

    /**
     * @return the body, or null
     */
    public RequestParams getPostParams() {
        return postParams;
    }

    /**
     * @return URL parameters still to be appended to the service URL (the callers' URLs already
     *         hold their query, so this is normally empty)
     */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    /**
     * @return the caller's headers, or null
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return the delegate that gets the reply
     */
    public AMRequestDelegate getDelegate() {
        return delegate;
    }

    /**
     * Appends the URL-encoded parameters to the URL, after "?" or, when the URL already has a
     * query, after "&".
     *
     * @param url
     *            the URL
     * @param urlParams
     *            names and values, may be null
     * @return the URL with the parameters
     */
    public String assembleUrlWithParams(String url, Map<String, String> urlParams) {
        if (urlParams == null) {
            return url;
        }
        String query = RequestParams.encode(urlParams);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
