package com.cyderix.framework.authorization;

import com.cyderix.framework.model.CivicIdProfileModel;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.mobile.CyderixMobile;

/**
 * Provide the authorization manager class for configuration and extension.
 *
 */
public class AMAuthManager {

    private static volatile AMAuthManager instance;
    CivicIdProfileModel mProfile;
    private AMAuthorizationServiceImp amAuthService;
    private AuthType authType = AuthType.Cyderix;
    /**
     * Get the singleton of AuthManager.
     *
     * @return Return the singleton object.
     */
    public static AMAuthManager getInstance() {
        if (instance == null) {
            synchronized (AMAuthManager.class) {
                if (instance == null) {
                    instance = new AMAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize the client to communicate with the backend service.
     *
     * @param appId             The ID of the application, which is used to identify the client.
     * @param appSecret         The secret key of the appId.
     * @param apisHost          The host of the APIS service.
     * @param authHost          The host of the authentication and authorization service.
     * @param appScopes         The permissions which the application will request.
     * @param environment       The enumeration to tell the host to use.
     * @param isWebviewLogin    The identify to use webview or system webbrowser.
     * Set "true" to login use webview, Set "false" to login use system webbrowser.
     * @param authType          The type of authorization to use.
     */
    public void initialize(String appId, String appSecret, String apisHost, String authHost, String[] appScopes, CyderixMobile.Environment environment, boolean isWebviewLogin, AuthType authType) {
        CorelibManager.getInstance().initialize(appId, appSecret, apisHost, authHost, environment, appScopes);
        getAMAuthorizationService().enableWebviewLogin(isWebviewLogin);
        this.authType = authType;
        CorelibManager.getInstance().setAMAuthorizationService(getAMAuthorizationService());
    }

    public CivicIdProfileModel getProfile() {
        return mProfile;
    }

    public void setProfile(CivicIdProfileModel profile) {
        mProfile = profile;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public AMAuthorizationServiceImp getAMAuthorizationService() {
        if (amAuthService == null) {
            amAuthService = new AMAuthorizationServiceImp();
        }
        return amAuthService;
    }

    public enum AuthType {
        Cyderix, NYC
    }
}
