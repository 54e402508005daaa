/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.io.EsriSecurityException): a map service or token
 * service refused the credentials. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.io;

import java.io.IOException;

/**
 * The credentials were refused (HTTP 401 or 403, or an ArcGIS error 498 or 499), or no token could be
 * had for them.
 */
public class EsriSecurityException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message why the credentials failed
	 */
	public EsriSecurityException(String message) {
		super(message);
	}
}
