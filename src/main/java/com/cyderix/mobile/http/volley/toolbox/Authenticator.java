package com.cyderix.mobile.http.volley.toolbox;

import com.cyderix.mobile.http.volley.AuthFailureError;

/**
 * An interface for retrieving and invalidating auth tokens
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an auth token
     *
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidates the provided auth token
     */
    public void invalidateAuthToken(String authToken);
}
