package com.cyderix.mobile.http.volley.Legacy.mime;

/**
 * Type of strictness the HTTP multipart encoder should exhibit when
 * composing a <code>multipart/form</code> message.
 */
public enum HttpMultipartMode {

    /**
     * In {@link #STRICT} mode, <code>multipart/form</code> message is composed
     * in strictly compliance with RFC 822 standards.
     */
    STRICT,

    /**
     * In {@link #BROWSER_COMPATIBLE} mode, special automatic field encoding
     * is used to support as many currently used Web browsers as possible.
     */
    BROWSER_COMPATIBLE,

    /**
     * In {@link #RFC6532} mode, <code>multipart/form</code> message is composed
     * in strictly compliance with RFC 6532 standard.
     */
    RFC6532

}
