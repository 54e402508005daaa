package com.cyderix.mobile.http.volley.Legacy;

/**
 * The reply an HttpStack returns.
 */
public class HttpResponse {
}
