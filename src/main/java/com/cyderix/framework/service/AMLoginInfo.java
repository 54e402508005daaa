package com.cyderix.framework.service;

import java.util.Locale;

/**
 * Login information: agency, user name, password and environment, plus the user id and agency
 * code the platform returns for that user.
 */
public class AMLoginInfo {

	private String agency;
	private String userName;
	private String password;
	private String environment;
	private boolean previewMode;
	private String userId;
	private String serviceProviderCode;

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServiceProviderCode() {
		return serviceProviderCode;
	}

	public void setServiceProviderCode(String serviceProviderCode) {
		this.serviceProviderCode = serviceProviderCode;
	}

	/**
	 * Names the database and preferences of this login: agency, user name and environment joined
	 * by "_", upper-cased, since the platform matches them regardless of case. For example
	 * "BOSTON_JDOE_PROD". The password, user id and preview mode do not take part.
	 */
	@Override
	public String toString() {
		return (agency + "_" + userName + "_" + environment).toUpperCase(Locale.US);
	}
}
