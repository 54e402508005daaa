/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.event.OnLongPressListener): told of a long
 * press on the map. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Receives long presses on the map.
 */
public interface OnLongPressListener extends Serializable {

	/**
	 * @param x screen x of the press, in pixels from the map's left edge
	 * @param y screen y of the press, in pixels from the map's top edge
	 * @return true when the press was handled
	 */
	boolean onLongPress(float x, float y);
}
