package com.cyderix.framework;

import android.app.Application;
import android.content.Context;

import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.mobile.CyderixMobile;

/**
 * Base application of the AM framework. It keeps the application context that the framework
 * reads statically, the preview switch, and which construct site (production or staging) the SDK
 * talks to.
 */
public class AMApplication extends Application {

    /**
     * The application itself, set first thing in onCreate. AMLogger and the authorization
     * service read it, so nothing may log before it is set.
     */
    public static Context mContext;

    /**
     * Preview (offline demo) mode: no HTTP call is made while it is set.
     */
    public static boolean mEnabledPreview = false;

    /**
     * Names of the string resources that hold the hosts of each construct site.
     */
    private static final String API_HOST = "api_host";
    private static final String AUTH_HOST = "auth_host";
    private static final String STAGING_API_HOST = "staging_api_host";
    private static final String STAGING_AUTH_HOST = "staging_auth_host";

    private boolean isConstrctStaging = false;

    @Override
    public void onCreate() {
        mContext = this;
        super.onCreate();
    }

    /**
     * Initializes the SDK again for the production or the staging construct site. The app id,
     * secret and scopes stay those of the last initialize; only the API and auth hosts change,
     * read from the string resources api_host/auth_host or staging_api_host/staging_auth_host.
     *
     * @param isStaging "true" for the staging site, "false" for production.
     */
    public void initConstrctAccessSDK(boolean isStaging) {
        CorelibManager corelibManager = CorelibManager.getInstance();
        String apiHost = getSettingString(isStaging ? STAGING_API_HOST : API_HOST);
        String authHost = getSettingString(isStaging ? STAGING_AUTH_HOST : AUTH_HOST);

        AMAuthManager.getInstance().initialize(corelibManager.getAppId(), corelibManager.getAppSecret(),
                apiHost, authHost, CorelibManager.appScopes, CyderixMobile.Environment.PROD, false,
                AMAuthManager.getInstance().getAuthType());
        isConstrctStaging = isStaging;
    }

    /**
     * @return "true" if the SDK was last initialized for the staging construct site.
     */
    public boolean isConnectConstrctStaging() {
        return isConstrctStaging;
    }

    /**
     * The framework does not see the application's R class, so the setting is looked up by name.
     */
    private String getSettingString(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }
}
