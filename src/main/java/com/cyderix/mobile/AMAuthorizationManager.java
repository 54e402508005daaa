package com.cyderix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;

import com.cyderix.mobile.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to the platform's OAuth service ({authHost}/oauth2/token) and holds the session: agency,
 * user and tokens. Sign-in and refresh run on a worker thread and report to the session delegate
 * from there (callers block on an event that the delegate sets). Remembered tokens are kept in
 * shared preferences.
 */
public class AMAuthorizationManager {

    private static final String TAG = "AMAuthorizationManager";

    /**
     * Read by framework.authorization.AMAuthorizationHelper after a sign-in.
     */
    private static final String SESSION_STORE_PREF_FILE = "SessionStorePrefsFile";

    private static final String TOKEN_PREF_FILE = "AMAuthorizationTokens";
    private static final String KEY_AGENCY = "agency";
    private static final String KEY_USER = "user";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private final CyderixMobile cyderixMobile;
    private final SharedPreferences sessionStorePrefs;
    private final SharedPreferences tokenPrefs;

    private AMSessionDelegate sessionDelegate;
    private boolean isRemember;
    private String redirectUrl;
    private String agency;
    private String user;
    private String accessToken;
    private String refreshToken;

    AMAuthorizationManager(CyderixMobile cyderixMobile, Context context) {
        this.cyderixMobile = cyderixMobile;
        this.sessionStorePrefs = context.getSharedPreferences(SESSION_STORE_PREF_FILE,
                Context.MODE_PRIVATE);
        this.tokenPrefs = context.getSharedPreferences(TOKEN_PREF_FILE, Context.MODE_PRIVATE);
        if (tokenPrefs.contains(KEY_REFRESH_TOKEN) || tokenPrefs.contains(KEY_ACCESS_TOKEN)) {
            agency = tokenPrefs.getString(KEY_AGENCY, null);
            user = tokenPrefs.getString(KEY_USER, null);
            accessToken = tokenPrefs.getString(KEY_ACCESS_TOKEN, null);
            refreshToken = tokenPrefs.getString(KEY_REFRESH_TOKEN, null);
            String environment = tokenPrefs.getString(KEY_ENVIRONMENT, null);
            if (environment != null) {
                cyderixMobile.environment = CyderixMobile.Environment.valueOf(environment);
            }
        } else {
            // no kept tokens: the session is the last sign-in's, for the offline sign-in
            agency = sessionStorePrefs.getString(KEY_AGENCY, null);
            user = sessionStorePrefs.getString(KEY_USER, null);
        }
    }

    /**
     * Signs in with the OAuth2 password grant. The result goes to the session delegate:
     * amDidLogin, or amDidLoginFailure with the server's error.
     *
     * @param agency
     *            agency name
     * @param user
     *            user name
     * @param password
     *            password
     * @param environment
     *            environment
     * @param scopes
     *            the permissions asked for, or null
     */
    public void authenticate(final String agency, final String user, String password,
            final CyderixMobile.Environment environment, String[] scopes) {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("grant_type", "password");
        form.put("username", user);
        form.put("password", password);
        form.put("agency_name", agency);
        form.put("environment", environment.name());
        form.put("scope", joinScopes(scopes));
        AMRequestSender.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AMError error = requestToken(form);
                if (error == null) {
                    synchronized (AMAuthorizationManager.this) {
                        AMAuthorizationManager.this.agency = agency;
                        AMAuthorizationManager.this.user = user;
                        cyderixMobile.environment = environment;
                        sessionStorePrefs.edit().putString(KEY_AGENCY, agency)
                                .putString(KEY_USER, user)
                                .putString(KEY_ENVIRONMENT, environment.name()).commit();
                        storeTokens();
                    }
                }
                report(error);
            }
        });
    }

    /**
     * Exchanges the code of the web sign-in's redirect for tokens (authorization_code grant).
     * The result goes to the session delegate like authenticate's.
     *
     * @param code
     *            the code from the {scheme}://authorize redirect
     */
    public void authenticateWithCode(String code) {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("grant_type", "authorization_code");
        form.put("code", code);
        form.put("redirect_uri", redirectUrl);
        AMRequestSender.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AMError error = requestToken(form);
                if (error == null) {
                    synchronized (AMAuthorizationManager.this) {
                        storeTokens();
                    }
                }
                report(error);
            }
        });
    }

    /**
     * Gets a new access token with the refresh grant. The result goes to the session delegate:
     * amDidLogin, or amDidLoginFailure.
     *
     * @param scopes
     *            the permissions asked for, or null for those of the sign-in
     */
    public void refreshToken(String[] scopes) {
        final Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("grant_type", "refresh_token");
        form.put("refresh_token", getRefreshToken());
        form.put("scope", joinScopes(scopes));
        AMRequestSender.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AMError error = requestToken(form);
                if (error == null) {
                    synchronized (AMAuthorizationManager.this) {
                        storeTokens();
                    }
                }
                report(error);
            }
        });
    }

    /**
     * Ends the session: drops the tokens (remembered ones too) and reports amDidLogout.
     */
    public void logout() {
        clearAuthorizationAndToken(false);
        AMSessionDelegate delegate = sessionDelegate;
        if (delegate != null) {
            delegate.amDidLogout();
        }
    }

    /**
     * @param agency
     *            the agency to sign in to, or null for the one the user gives (the session's stays)
     * @param authHost
     *            host of the OAuth service
     * @param apisHost
     *            host of the REST API
     */
    public void setClientInfo(String agency, String authHost, String apisHost) {
        if (agency != null) {
            synchronized (this) {
                this.agency = agency;
            }
        }
        cyderixMobile.amAuthHost = authHost;
        cyderixMobile.amApisHost = apisHost;
    }

    /**
     * @param redirectUrl
     *            the web sign-in's redirect URI, "{scheme}://authorize"
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Drops the tokens, remembered ones too.
     *
     * @param clearCookies
     *            "true" to clear the web view's cookies as well, so the web sign-in starts afresh
     */
    public void clearAuthorizationAndToken(boolean clearCookies) {
        synchronized (this) {
            accessToken = null;
            refreshToken = null;
            tokenPrefs.edit().clear().commit();
        }
        if (clearCookies) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }

    /**
     * @param sessionDelegate
     *            gets the results of sign-in, refresh and logout
     */
    public void setSessionDelegate(AMSessionDelegate sessionDelegate) {
        this.sessionDelegate = sessionDelegate;
    }

    /**
     * Whether the tokens are remembered for the next start; the same setting as
     * setIsRememberToken.
     *
     * @param remember
     *            "true" to remember
     */
    public void setAmIsRemember(boolean remember) {
        this.isRemember = remember;
    }

    /**
     * Whether the tokens are remembered for the next start; the same setting as setAmIsRemember.
     *
     * @param remember
     *            "true" to remember
     */
    public void setIsRememberToken(Boolean remember) {
        this.isRemember = remember != null && remember.booleanValue();
    }

    /**
     * @return the signed-in user name
     */
    public synchronized String getUser() {
        return user;
    }

    /**
     * @return the agency name
     */
    public synchronized String getAgency() {
        return agency;
    }

    synchronized String getAccessToken() {
        return accessToken;
    }

    private synchronized String getRefreshToken() {
        return refreshToken;
    }

    synchronized boolean hasSession() {
        return accessToken != null || refreshToken != null;
    }

    /**
     * Posts the grant to {authHost}/oauth2/token and keeps the tokens of a 2xx reply.
     *
     * @return null on success, else the error
     */
    private AMError requestToken(Map<String, String> form) {
        form.put("client_id", cyderixMobile.appId);
        form.put("client_secret", cyderixMobile.getAppSecret());
        byte[] body = RequestParams.encode(form).getBytes(StandardCharsets.UTF_8);
        AMRequestSender.HttpReply reply = AMRequestSender.call("POST",
                cyderixMobile.amAuthHost + "/oauth2/token", null,
                "application/x-www-form-urlencoded", body, null, null);
        if (!reply.isSuccess()) {
            return reply.toError();
        }
        try {
            JSONObject token = new JSONObject(reply.getText());
            synchronized (this) {
                accessToken = token.getString("access_token");
                refreshToken = token.optString("refresh_token", refreshToken);
            }
            return null;
        } catch (JSONException e) {
            return new AMError(reply.status, null, null, e.toString(), null);
        }
    }

    /**
     * Keeps the session in preferences when it is to be remembered, else drops any kept one.
     */
    private void storeTokens() {
        if (isRemember) {
            tokenPrefs.edit().putString(KEY_AGENCY, agency).putString(KEY_USER, user)
                    .putString(KEY_ENVIRONMENT, cyderixMobile.environment == null ? null
                            : cyderixMobile.environment.name())
                    .putString(KEY_ACCESS_TOKEN, accessToken)
                    .putString(KEY_REFRESH_TOKEN, refreshToken).commit();
        } else {
            tokenPrefs.edit().clear().commit();
        }
    }

    private void report(AMError error) {
        AMSessionDelegate delegate = sessionDelegate;
        if (delegate == null) {
            return;
        }
        try {
            if (error == null) {
                delegate.amDidLogin();
            } else {
                delegate.amDidLoginFailure(error);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "session delegate failed", e);
        }
    }

    private static String joinScopes(String[] scopes) {
        if (scopes == null || scopes.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String scope : scopes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(scope);
        }
        return builder.toString();
    }
}
