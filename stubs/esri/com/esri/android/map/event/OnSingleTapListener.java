/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.event.OnSingleTapListener): told of a single
 * tap on the map. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Receives single taps on the map.
 */
public interface OnSingleTapListener extends Serializable {

	/**
	 * @param x screen x of the tap, in pixels from the map's left edge
	 * @param y screen y of the tap, in pixels from the map's top edge
	 */
	void onSingleTap(float x, float y);
}
