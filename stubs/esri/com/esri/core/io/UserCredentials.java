/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.io.UserCredentials): what a secured map service
 * needs, a token (with its referer) or a user account (with the token service that turns it into a
 * token). Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.io;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Credentials for ArcGIS map services. A token is sent as the "token" parameter (with the referer as
 * the Referer header); a user account with a token service URL is exchanged for a token there once; a
 * user account without one is sent as HTTP basic authentication.
 */
public class UserCredentials {

	private String token;
	private String referer;
	private String userName;
	private String password;
	private String tokenServiceUrl;

	/**
	 * Uses a token that was issued for the given referer.
	 *
	 * @param token the token
	 * @param referer the referer the token was issued for; empty for none
	 */
	public void setUserToken(String token, String referer) {
		this.token = token;
		this.referer = referer;
	}

	/**
	 * Uses a user name and password.
	 */
	public void setUserAccount(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Sets the token service that turns the user account into a token.
	 */
	public void setTokenServiceUrl(String tokenServiceUrl) {
		this.tokenServiceUrl = tokenServiceUrl;
	}

	String getReferer() {
		return referer;
	}

	String getUserName() {
		return userName;
	}

	String getPassword() {
		return password;
	}

	/** Basic authentication applies to an account without a token service. */
	boolean usesBasicAuth() {
		return token == null && userName != null && isEmpty(tokenServiceUrl);
	}

	/**
	 * The token to send: the one given, or one from the token service for the account (fetched once).
	 * Null when these credentials have no token.
	 */
	synchronized String getToken() throws IOException {
		if (token == null && userName != null && !isEmpty(tokenServiceUrl)) {
			Map<String, String> form = new LinkedHashMap<String, String>();
			form.put("username", userName);
			form.put("password", password);
			form.put("client", "requestip");
			form.put("expiration", "60");
			form.put("f", "json");
			JSONObject reply;
			try {
				reply = RestClient.post(tokenServiceUrl, form, null);
			} catch (EsriSecurityException e) {
				throw e;
			} catch (IOException e) {
				throw new EsriSecurityException("No token from " + tokenServiceUrl + ": " + e.getMessage());
			}
			String issued = reply.optString("token", "");
			if (issued.length() == 0) {
				throw new EsriSecurityException("No token from " + tokenServiceUrl);
			}
			token = issued;
		}
		return isEmpty(token) ? null : token;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
