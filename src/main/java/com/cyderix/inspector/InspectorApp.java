package com.cyderix.inspector;

import android.content.Context;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.framework.sqlite.SQLiteManager;
import com.cyderix.mobile.CyderixMobile;

/**
 * The inspector application. It initializes the SDK with the app id, secret, scopes and hosts of
 * res/values/settings.xml and holds the state of the signed-in session. mContext and
 * mEnabledPreview are inherited from AMApplication, so the framework and the app share one preview
 * flag.
 */
public class InspectorApp extends AMApplication {

    /**
     * The signed-in user; its toString names the per-login database.
     */
    public static AMLoginInfo loginInfo;

    /**
     * Agency offered to the sign-in screen; null lets the user type it.
     */
    public static String agency;

    /**
     * Permissions asked for at sign-in, from the string array app_scopes.
     */
    public static String[] appScopes;

    /**
     * Value of the agency's "Module" setting.
     */
    public static String appModule;

    public static String user_Department_Text;
    public static String user_Department_Value;

    /**
     * Set after a condition is created or updated, so the record screen reloads its conditions.
     */
    public static boolean isConditionListNumberChanged = false;

    /**
     * Whether the inspection timer starts on its own.
     */
    public static boolean isAutoTiming = false;

    public static boolean isRecordListChanged = false;

    @Override
    public void onCreate() {
        super.onCreate();

        appScopes = getResources().getStringArray(R.array.app_scopes);
        AMAuthManager.getInstance().initialize(getString(R.string.app_id), getString(R.string.app_secret),
                getString(R.string.api_host), getString(R.string.auth_host), appScopes,
                CyderixMobile.Environment.PROD, false, AMAuthManager.AuthType.Cyderix);
    }

    /**
     * Opens the database of one login.
     *
     * @param context The context.
     * @param dbName  The database file name, e.g. loginInfo.toString() + ".db".
     */
    public static void initialize(Context context, String dbName) {
        SQLiteManager.initialize(context, dbName);
    }

    /**
     * Signs the user out through the authorization service.
     */
    public static void logout() {
        AMAuthManager.getInstance().getAMAuthorizationService().logout();
    }

    /**
     * Closes the database opened by initialize.
     */
    public static void dispose() {
        SQLiteManager.dispose();
    }
}
