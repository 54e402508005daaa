package com.cyderix.framework.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMException;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.CivicIdProfileModel;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.service.AMAuthorizationService;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMSessionDelegate;
import com.cyderix.mobile.AMSetting;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.UUID;

/**
 * Manage the authorization service in the AM framework.
 *
 */
public class AMAuthorizationServiceImp implements AMAuthorizationService {

    //Specify activity's intent extra url data
    public static final String INTENT_URL_EXTRA = "URL_DATA";
    //Specify activity's intent extra data
    public static final String INTENT_SCHEMA_EXTRA = "SCHEMA_DATA";

    final AutoResetEvent authEvent = new AutoResetEvent(false);
    private String urlSchema;
    private String redirectUrl;
    private Boolean isWebviewLogin = false;
    boolean isLogin = false;
    volatile boolean refreshing = false;
    protected Boolean amIsRemember = true;
    private AMLoginInfo loginInfo;
    protected AuthorizationStatus authorizationStatus;
    protected ResourceBundle stringLoader = AMSetting.getStringResourceBundle();
    protected String loginActionName = "com.cyderix.authorization.login.success";

    private AMException mError;
    private String agency;
    // the state the last web sign-in sent, which its redirect must bring back
    String state;

    private AMAsyncEntityActionDelegate<CivicIdProfileModel> entityActionDelegate = new
            AMAsyncEntityActionDelegate<CivicIdProfileModel>() {

        @Override
        public void onFailure(Throwable e) {
            Toast.makeText(AMApplication.mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompleted(AMDataResponse<CivicIdProfileModel> amServiceResponse) {
            AMAuthManager.getInstance().mProfile = amServiceResponse.getResult();
            handleLoginSuccess(null);
        }
    };

    AMSessionDelegate sessionDelegate = new AMSessionDelegate() {
        @Override
        public void amDidCancelLogin() {
            isLogin = false;
            AMLogger.getLogger().info("Cancel login.");
        }

        @Override
        public void amDidLogin() {
            isLogin = true;
            boolean refreshed = refreshing;
            authEvent.set();
            AMLogger.getLogger().info("Login succeed.");
            if (!refreshed) new CivicIdAction().getCivicProfileAsync(null, entityActionDelegate, new AMStrategy(AMStrategy.AMAccessStrategy.Http));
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
    private CyderixMobile cyderixMobile;

    /**
     * Initialize instance of AMAuthorizationServiceImp.
     */
    public AMAuthorizationServiceImp() {
        cyderixMobile = CyderixMobile.getInstance();
    }

    /**
     * Refresh access token for the User-Agent.
     *
     * @return Return "true" if the user is logged in, else "false".
     */
    @Override
    public boolean refreshAuthorized() throws Exception {
        if (cyderixMobile.isSessionValid()) {
            authEvent.reset();
            refreshing = true;
            // The native sign-in leaves its own delegate on the session: this one hears the refresh.
            cyderixMobile.getAuthorizationManager().setSessionDelegate(sessionDelegate);
            //Pass null to refresh the access token.
            cyderixMobile.getAuthorizationManager().refreshToken(null);
            authEvent.waitOne();
            refreshing = false;
        }
        return isLogin;
    }

    public String getUrlSchema() {
        return urlSchema;
    }

    /**
     * Enable/Disable webview login.
     * @param isWebviewLogin
     *      the identify to use webview or system webbrowser.
     *      Set "true" to login use webview, Set "false" to login use system webbrowser.
     */
    public void enableWebviewLogin(boolean isWebviewLogin) {
        this.isWebviewLogin = isWebviewLogin;
    }

    /**
     * Set the url schema. You must call this method before any authentication.
     *
     * @param urlSchema The url schema for the authentication.
     */
    @Override
    public void setUrlSchema(String urlSchema) {
        this.urlSchema = urlSchema;
    }

    /**
     * Get the authorization status.
     *
     * @return Return the authorization status.
     */
    public AuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * Log out instantly.
     *
     * @return No returns.
     */
    @Override
    public void logout() {
        cyderixMobile.getAuthorizationManager().logout();
        //You could raise your own event for further usage
        if (sessionDelegate != null) {
            sessionDelegate.amDidLogout();
        }
    }

    private void showAuthorizationActivity(String[] permissions, String agency, Intent intentLaunch) {
        if ((intentLaunch != null && intentLaunch.getExtras() != null) ||
                AMApplication.mContext.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            cyderixMobile.getAuthorizationManager().setClientInfo(agency, cyderixMobile.amAuthHost, cyderixMobile.amApisHost);
            //Determine if keeps the log in status
            cyderixMobile.getAuthorizationManager().setIsRememberToken(amIsRemember);
            cyderixMobile.getAuthorizationManager().setSessionDelegate(sessionDelegate);
            this.agency = agency;

            if (this.isWebviewLogin) {
                this.redirectUrl = this.urlSchema + "://authorize";
                cyderixMobile.getAuthorizationManager().setRedirectUrl(redirectUrl);
                String authorizeUrl = getAuthorizeUrl4WebLogin(redirectUrl, permissions);
                //Clear the authorization and show the WebView authorization dialog
                cyderixMobile.getAuthorizationManager().clearAuthorizationAndToken(true);
                AMWebViewWrapper.authorizeService = AMAuthorizationServiceImp.this;
                Intent intent = new Intent(AMApplication.mContext, AMWebViewWrapper.class);
                intent.putExtra(INTENT_URL_EXTRA, authorizeUrl);
                intent.putExtra(INTENT_SCHEMA_EXTRA, getUrlSchema());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AMApplication.mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(AMApplication.mContext, NativeLoginActivity.class);
                NativeLoginActivity.authorizeService = AMAuthorizationServiceImp.this;
                if (intentLaunch != null && intentLaunch.getExtras() != null) {
                    intent.putExtras(intentLaunch.getExtras());
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AMApplication.mContext.startActivity(intent);
            }
        } else if (stringLoader != null) {
            Toast.makeText(AMApplication.mContext, stringLoader.getString("Error_Require_Internet_Permission"), Toast.LENGTH_LONG).show();
        }
    }

    String getAuthorizeUrl4WebLogin(String redirectUrl, String[] permissions) {

        HashMap<String, String> authorizationInfo = new HashMap<String, String>();
        authorizationInfo.put("environment", cyderixMobile.environment.name());
        authorizationInfo.put("client_id", cyderixMobile.appId);
        authorizationInfo.put("redirect_uri", redirectUrl);
        authorizationInfo.put("scope", convertStringArray2StringWithSpaceSeparator(permissions));
        authorizationInfo.put("response_type", "code");
        if (agency != null) {
            authorizationInfo.put("agency_name", agency);
        }

        state = null;
        if (AMAuthManager.getInstance().getAuthType() == AMAuthManager.AuthType.Cyderix) {
            state = UUID.randomUUID().toString();
            authorizationInfo.put("state", state);
        } else if (AMAuthManager.getInstance().getAuthType() == AMAuthManager.AuthType.NYC) {
            authorizationInfo.put("credential_type", "saml2");
        }

        RequestParams params = new RequestParams();
        params.setUrlParams(authorizationInfo);
        if (AMSetting.DebugMode) {

        }
        String authorizeUrl = cyderixMobile.amAuthHost + "/oauth2/authorize?" + params.toString();
        return authorizeUrl;
    }

    private String convertStringArray2StringWithSpaceSeparator(String[] stringArray) {
        String permissionsStr = null;
        if (stringArray != null && stringArray.length != 0) {
            permissionsStr = "";
            for (String eachPermission : stringArray) {
                permissionsStr += (" " + eachPermission);
            }
            permissionsStr = permissionsStr.substring(1);
        }
        return permissionsStr;
    }


    /**
     * Set whether the login token is remembered.
     *
     * @param remember "true" to remember the login token.
     * @return No returns.
     */
    @Override
    public void setAmIsRemember(Boolean remember) {
        this.amIsRemember = remember;
    }

    public CyderixMobile getCyderixMobile() {
        return cyderixMobile;
    }

    void handleLoginSuccess(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(loginActionName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AMApplication.mContext.startActivity(intent);
    }

    /**
     * Authorize the user to access the permissions asked.
     *
     * @param permissions The permissions that authorized to be used for application.
     * @return No returns.
     */
    @Override
    public void authorize(String[] permissions) {
        authorize(permissions, null);
    }

    /**
     * Authorize the user to access the permissions asked. If there is an user login,
     * then uses the current user's identity.
     *
     * @param permissions The permissions that authorized to be used for application.
     * @param agency The agency of the agency's local identity to assign.
     * @return No returns.
     */
    @Override
    public void authorize(String[] permissions, String agency) {
        authorize(permissions, agency, null);
    }

    @Override
    public void authorize(String[] permissions, String agency, Intent intent) {
        showAuthorizationActivity(permissions, agency, intent);
    }

    /**
     * Get the session user from Context.
     *
     * @return Return the login user name.
     */
    @Override
    public String getSessionUser() {
        return cyderixMobile.getAuthorizationManager().getUser();
    }

    /**
     * Get the session environment from Context.
     *
     * @return Return the environment name.
     */
    @Override
    public String getSessionEnvironment() {
        return cyderixMobile.environment.name();
    }

    /**
     * Get the session agency from Context.
     *
     * @return Return the agency name for login.
     */
    @Override
    public String getSessionAgency() {
        return cyderixMobile.getAuthorizationManager().getAgency();
    }

    /**
     * Get the login information including agency, username and environment.
     *
     * @return Return the login information.
     */
    @Override
    public AMLoginInfo getAMLoginInfo() {
        if (loginInfo == null) {
            loginInfo = new AMLoginInfo();
        }
        loginInfo.setAgency(getSessionAgency());
        loginInfo.setUserName(getSessionUser());
        loginInfo.setEnvironment(getSessionEnvironment());
        return loginInfo;
    }


    /**
     * Set the login information including agency as well as username.
     * @param loginInfo
     */
    @Override
    public void setAMLoginInfo(AMLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Set the action name of the action be sent after login.
     *
     * @param actionName
     */
    @Override
    public void setLoginActionName(String actionName) {
        this.loginActionName = actionName;
    }

    public enum AuthorizationStatus {
        AUTHORIZED, LOGGEDIN, NONE
    }
}
