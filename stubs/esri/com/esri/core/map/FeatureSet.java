/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.map.FeatureSet): the features a query returns.
 * Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.map;

/**
 * The features of a query reply, as graphics without symbols.
 */
public class FeatureSet {

	private final Graphic[] graphics;

	/**
	 * @param graphics the features
	 */
	public FeatureSet(Graphic[] graphics) {
		this.graphics = graphics;
	}

	/** @return the features */
	public Graphic[] getGraphics() {
		return graphics;
	}
}
