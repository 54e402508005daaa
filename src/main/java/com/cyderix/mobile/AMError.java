package com.cyderix.mobile;

/**
 * An error reported by the platform or by the SDK itself: the HTTP status, the server's error code
 * (for example "token_expired"), its message, trace id and any further detail.
 */
public class AMError {

    /**
     * HTTP status of a request refused for a missing, unknown or expired access token.
     */
    public static final int ERROR_CODE_Unauthorized = 401;

    private int status;
    private String code;
    private String traceId;
    private String message;
    private String more;

    /**
     * @param status
     *            HTTP status, 0 when no reply was received
     * @param code
     *            the server's error code
     * @param traceId
     *            the server's trace id
     * @param message
     *            the error message
     * @param more
     *            further detail
     */
    public AMError(int status, String code, String traceId, String message, String more) {
        this.status = status;
        this.code = code;
        this.traceId = traceId;
        this.message = message;
        this.more = more;
    }

    /**
     * @return the HTTP status, 0 when no reply was received
     */
    public int getStatus() {
        return status;
    }

    /**
     * @return the server's error code, e.g. "token_expired"
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the server's trace id
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * @return the error message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return further detail
     */
    public String getMore() {
        return more;
    }

    @Override
    public String toString() {
        return "AMError [status=" + status + ", code=" + code + ", traceId=" + traceId
                + ", message=" + message + ", more=" + more + "]";
    }
}
