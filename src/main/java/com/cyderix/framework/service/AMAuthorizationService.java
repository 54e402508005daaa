/*
 * Declares authorization for app scopes, optionally with agencies and an Intent. It also covers
 * token refresh, login info, session user, agency and environment, logout, and the login URL
 * scheme and action name.
 */
package com.cyderix.framework.service;

import android.content.Intent;

/**
 *Authorization service interface.
 */
public interface AMAuthorizationService {
	boolean refreshAuthorized() throws Exception;

	void authorize(String[] appScopes);

	void authorize(String[] appScopes, String agencies);

	void authorize(String[] appScopes, String agencies, Intent intent);

	AMLoginInfo getAMLoginInfo();
	void setAMLoginInfo(AMLoginInfo amLoginInfo);
	void setAmIsRemember(Boolean isRemember);
	String getSessionUser();
	String getSessionAgency();
	String getSessionEnvironment();
	void logout();
	void setUrlSchema(String urlSchema);
	void setLoginActionName(String loginActionName);
}
