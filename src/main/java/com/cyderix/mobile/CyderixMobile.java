package com.cyderix.mobile;

import android.content.Context;

/**
 * Entry point of the platform SDK: holds the app's identity and hosts, the authorization manager
 * (sign-in and tokens) and the request sender (calls to the API host).
 */
public class CyderixMobile {

    /**
     * The platform environments; the names are the items of the sign-in screen's environment list
     * (R.array.enviroments_array).
     */
    public enum Environment {
        PROD, TEST
    }

    private static CyderixMobile instance;

    /**
     * Host of the REST API, e.g. "https://apis.example"; request paths are relative to it.
     */
    public String amApisHost;

    /**
     * Host of the OAuth service (/oauth2/token, /oauth2/authorize).
     */
    public String amAuthHost;

    /**
     * The app's client id.
     */
    public String appId;

    /**
     * The environment signed in to (or given at initialize).
     */
    public Environment environment;

    private String appSecret;

    private Context context;

    private AMAuthorizationManager authorizationManager;

    private AMRequestSender requestSender;

    private CyderixMobile() {
    }

    /**
     * @return the one instance
     */
    public static synchronized CyderixMobile getInstance() {
        if (instance == null) {
            instance = new CyderixMobile();
        }
        return instance;
    }

    /**
     * Sets the app's identity and hosts. The first call (and a call with another context) creates
     * the authorization manager, which takes up tokens remembered from an earlier run; later calls
     * only change identity and hosts.
     *
     * @param context
     *            the application context
     * @param appId
     *            client id
     * @param appSecret
     *            client secret
     * @param environment
     *            default environment
     * @param unused
     *            not used (callers pass null)
     * @param authHost
     *            host of the OAuth service
     * @param apiHost
     *            host of the REST API
     */
    public synchronized void initialize(Context context, String appId, String appSecret,
            Environment environment, Object unused, String authHost, String apiHost) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.environment = environment;
        this.amAuthHost = authHost;
        this.amApisHost = apiHost;
        if (authorizationManager == null || this.context != context) {
            this.context = context;
            authorizationManager = new AMAuthorizationManager(this, context);
        }
        if (requestSender == null) {
            requestSender = new AMRequestSender(this);
        }
    }

    /**
     * @param debug
     *            "true" to log requests and replies
     */
    public void setDebug(boolean debug) {
        AMSetting.DebugMode = debug;
    }

    /**
     * @return "true" while a signed-in session holds tokens (even an expired access token, which
     *         can be refreshed)
     */
    public boolean isSessionValid() {
        return authorizationManager != null && authorizationManager.hasSession();
    }

    /**
     * @return the authorization manager, null before initialize
     */
    public AMAuthorizationManager getAuthorizationManager() {
        return authorizationManager;
    }

    /**
     * @return the request sender, null before initialize
     */
    public AMRequestSender getRequestSender() {
        return requestSender;
    }

    String getAppSecret() {
        return appSecret;
    }
}
