package com.cyderix.framework.service;

import android.os.Handler;
import android.os.Looper;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.serializer.JSONToModelExecutor;
import com.cyderix.mobile.CyderixMobile;

import java.util.HashMap;

/**
 * CorelibManager
 * ~~~~~~~~~~~~~~
 * To initialize and provide resources for authenticaton and http communication
 */
public class CorelibManager {
	
	/**
	 * Created lazily by getInstance.
	 */
	private static volatile CorelibManager instance;

	private AMServiceAccess amServiceAccess;
	private AMAuthorizationService amAuthorizationService;
	private JSONToModelExecutor jsonToModelExecutor;
	/**
	 * Static and replaced on every initialize, so all callers see the latest scopes.
	 */
	public static String[] appScopes;
	private Handler handler;
	/**
	 * Defaults used by the shorter initialize until a call with explicit hosts replaces them.
	 */
	private String apiHost = "https://apis.example";
	private String authHost = "https://auth.example";
	private String appId;
	private String appSecret;

	/**
	 * Custom HTTP headers.
	 */
	public HashMap<String, String> CustomHttpHeader = new HashMap<String, String>();
	
	private CorelibManager(){}
	
	/**
	 * Returns a singleton instance.
	 * 
	 * @return Singleton instance.
	 */
	public static CorelibManager getInstance() {
		// The second check inside the lock stops two threads from both creating an instance.
		if (instance == null) {
			synchronized (CorelibManager.class) {
				if (instance == null) {
					instance = new CorelibManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 *initialize the resources with the passed applicationId &
	 * applicationSecret, using the current api and auth hosts
	 * 
	 * @param appId
	 *            : application identifier
	 * @param appSecret
	 *            : application secret
	 * @param environment
	 *            : environment
	 * @param appScopes
	 *            : application scopes
	 */
	public void initialize(String appId, String appSecret, CyderixMobile.Environment environment, String[] appScopes ) {
		// Reuses the hosts stored by the last initialize, so custom hosts from an earlier call
		// carry over.
		initialize(appId, appSecret, this.apiHost, this.authHost, environment, appScopes);
	}
	
	/**
	 * initialize the resources with the passed applicationId &
	 * applicationSecret
	 * 
	 * @param appId
	 *            : application identifier
	 * @param appSecret
	 *            : application secret
	 * @param apiHost
	 *            : RestApi Host
	 * @param authHost
	 *            : Oauth Host
	 * @param environment
	 *            : environment
	 * @param appScopes
	 *            : application scopes
	 */
	public void initialize(String appId, String appSecret, String apiHost, String authHost,
			CyderixMobile.Environment environment, String[] appScopes ) {

		// Empty strings are rejected like null, with NullPointerException. authHost is not
		// checked.
		if (appId == null || appId.length() == 0) {
			throw new NullPointerException();
		}

		if (appSecret == null || appSecret.length() == 0) {
			throw new NullPointerException();
		}

		if (apiHost == null || apiHost.length() == 0) {
			throw new NullPointerException();
		}

		// Stored before the SDK is initialized, so the getters return the new values even if that
		// call throws.
		this.apiHost = apiHost;
		this.authHost = authHost;
		this.appId = appId;
		this.appSecret = appSecret;

		CorelibManager.appScopes = appScopes;
		CyderixMobile cyderixMobile = CyderixMobile.getInstance();
		
		cyderixMobile.initialize(AMApplication.mContext, appId, appSecret,
				environment, null, authHost, apiHost);
		// Debug is switched off on every initialize.
		cyderixMobile.setDebug(false);
		
		// Each initialize replaces these objects; references obtained earlier keep the old ones.
		// The authorization service is not touched here and must be set through
		// setAMAuthorizationService.
		amServiceAccess = new AMSDKAccessImp();
		jsonToModelExecutor = new JSONToModelExecutor();

		// Bound to the main looper, so work posted through it runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());

	}
	
	/**
	 * Null until initialize has run.
	 */
	public AMServiceAccess getAMServiceAccess() {
		return amServiceAccess;
	}
	
	public AMAuthorizationService getAMAuthorizationService() {
		return amAuthorizationService;
	}

	public void setAMAuthorizationService(AMAuthorizationService amAuthorizationService) {
		this.amAuthorizationService = amAuthorizationService;
	}

	/**
	 * returns the instance of JSONToModelExecutor
	 * 
	 * @return
	 */
	public JSONToModelExecutor getJSONToModelExecutor() {
		return jsonToModelExecutor;
	}

	/**
	 * returns the mainThread Handler
	 * 
	 * @return
	 */
	public Handler getMainThreadHandler() {
		return handler;
	}
	
	/**
	 * returns the api host
	 * 
	 * @return
	 */
	public String getApiHost(){
		return apiHost;
	}
	
	/**
	 * returns the auth host
	 * 
	 * @return
	 */
	public String getAuthHost(){
		return authHost;
	}
	
	/**
	 * returns the appId
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}
	
	/**
	 * returns the app secret
	 * 
	 * @return
	 */
	public String getAppSecret() {
		return appSecret;
	}
	
	
}
