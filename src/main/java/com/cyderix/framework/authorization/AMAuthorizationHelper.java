package com.cyderix.framework.authorization;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMException;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMSessionDelegate;
import com.cyderix.mobile.CyderixMobile;

/**
 * Help corelib to initialize after Session Auth Login.
 *
 */
public class AMAuthorizationHelper {
    static final String SESSION_STORE_PREF_FILE = "SessionStorePrefsFile";
    static final String AGENCY_KEY_IN_PREF_FILE = "agency";
    static final String USER_KEY_IN_PREF_FILE = "user";
    static final String ENVIRONMENT_KEY_IN_PREF_FILE = "environment";

    final AutoResetEvent authEvent = new AutoResetEvent(false);
    boolean isLogin = false;
    AMException mError;
    private SharedPreferences sessionStorePrefs;
    private String agency;
    private String user;
    private String enviroment;

    /**
     * Get the agency name.
     *
     * @return Return the agency name.
     */
    public String getAgency() {
        return agency;
    }

    /**
     * Get the login user name.
     *
     * @return Return the login user name.
     */
    public String getUser() {
        return user;
    }

    /**
     * Get the environment name.
     *
     * @return Return the environment name.
     */
    public String getEnviroment() {
        return enviroment;
    }
    /**
     * Initialize the AuthorizationHelper object, try to get data from local cache.
     */
    public AMAuthorizationHelper() {
        setSessionInfo();
    }

    /**
     * Login with the given credentials and wait for the result.
     *
     * @param agency    The agency name.
     * @param username  The login username.
     * @param password  The login password.
     * @param environment           The enumeration to tell the host to use.
     * @return Return "true" when the login succeeded, else return "false".
     */
    public boolean authorizedLogin(final String agency, final String username, final String password, CyderixMobile.Environment environment) throws Exception {
        authEvent.reset();
        mError = null;
        CyderixMobile.getInstance().getAuthorizationManager().setSessionDelegate(sessionDelegate);
        CyderixMobile.getInstance().getAuthorizationManager().setAmIsRemember(true);
        CyderixMobile.getInstance().getAuthorizationManager().authenticate(agency, username, password, environment, CorelibManager.appScopes);
        this.enviroment = environment.name();
        authEvent.waitOne();
        if (mError != null) {
            throw mError;
        }
        if (isLogin) {
            setSessionInfo();
        }
        return isLogin;
    }

    private void setSessionInfo() {
        sessionStorePrefs = AMApplication.mContext.getSharedPreferences(SESSION_STORE_PREF_FILE, Context.MODE_PRIVATE);
        this.agency = sessionStorePrefs.getString(AGENCY_KEY_IN_PREF_FILE, null);
        this.user = sessionStorePrefs.getString(USER_KEY_IN_PREF_FILE, null);
        this.enviroment = sessionStorePrefs.getString(ENVIRONMENT_KEY_IN_PREF_FILE, null);
    }

    AMSessionDelegate sessionDelegate = new AMSessionDelegate() {
        @Override
        public void amDidCancelLogin() {
            isLogin = false;
            authEvent.set();
            AMLogger.getLogger().info("Cancel login.");
        }

        @Override
        public void amDidLogin() {
            isLogin = true;
            authEvent.set();
            AMLogger.getLogger().info("Login succeed.");
        }

        @Override
        public void amDidLoginFailure(AMError error) {
            isLogin = false;
            mError = new AMException(error.getTraceId(), error.getMessage(), error.getStatus(), error.getCode());
            authEvent.set();
            AMLogger.getLogger().error(mError);
        }

        @Override
        public void amDidLogout() {
            isLogin = false;
            AMLogger.getLogger().info("Logout succeed.");
        }

        @Override
        public void amDidSessionInvalid(AMError error) {
            AMLogger.getLogger().info("Session Invalid.");
        }
    };
}
