/*
 * Carries error details from a server reply: a trace id, the raw message, an int status, a code
 * and a detail text, each with a getter. Constructors chain so the fullest one can be fed from an
 * AMError, whose getMore value becomes the detail text. Any field a constructor leaves unset stays
 * null or zero.
 */
package com.cyderix.framework;

import android.text.TextUtils;

import com.cyderix.mobile.AMError;

/**
 * Provides the exception which provide the message from the server
 */
public class AMException extends Exception {

    private static final long serialVersionUID = 1L;
    private String traceId;
    private String errorMessage;
    private int status;
    private String code;
    private String detailMessage;

    public AMException() {
        super();
    }

    public AMException(String message) {
        super(message);
        this.errorMessage = message;
    }

    /**
     * Puts the same text in errorMessage, detailMessage and the Throwable message, while traceId
     * and code stay null.
     */
    public AMException(String detailMessage, int status) {
        super(detailMessage);
        this.errorMessage = detailMessage;
        this.detailMessage = detailMessage;
        this.status = status;
    }

    /**
     * The two strings are taken as trace id and message, not message and detail. The Throwable
     * message is the combined text from handleMessage, while errorMessage keeps the raw message.
     */
    public AMException(String traceId, String message) {
        super(handleMessage(traceId, message));
        this.traceId = traceId;
        this.errorMessage = message;
    }

    public AMException(String traceId, String message, int status) {
        this(traceId, message);
        this.status = status;
    }

    public AMException(String traceId, String message, int status, String code) {
        this(traceId, message);
        this.status = status;
        this.code = code;
    }

    public AMException(String traceId, String message, int status, String code,
                       String detail) {
        this(traceId, message, status, code);
        this.detailMessage = detail;
    }

    public AMException(AMError error) {
        this(error.getTraceId(), error.getMessage(), error.getStatus(),
                error.getCode(), error.getMore());
    }

    public String getTraceId() {
        return traceId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    /**
     * Joins the non-empty parts with CRLF. Trace id "abc" and message "Not found" give "TraceId:
     * abc" then CRLF then "Not found". An empty trace id leaves just the message, and both empty
     * give an empty string.
     */
    private static String handleMessage(String traceId, String message) {
        StringBuilder strBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(traceId))
            strBuilder.append("TraceId: " + traceId);

        if (!TextUtils.isEmpty(message)) {
            if (strBuilder.length() > 0)
                strBuilder.append("\r\n");

            strBuilder.append(message);
        }

        return strBuilder.toString();
    }
}
