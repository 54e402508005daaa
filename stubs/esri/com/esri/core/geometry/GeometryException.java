/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.GeometryException): thrown by geometry
 * work the stand-in cannot do. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.geometry;

/**
 * A geometry operation failed.
 */
public class GeometryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what failed
	 */
	public GeometryException(String message) {
		super(message);
	}
}
