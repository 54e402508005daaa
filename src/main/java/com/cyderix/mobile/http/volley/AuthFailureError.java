package com.cyderix.mobile.http.volley;

/**
 * Thrown when a request cannot be authenticated.
 */
public class AuthFailureError extends Exception {

    private static final long serialVersionUID = 1L;
}
