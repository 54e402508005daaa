/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.event.OnStatusChangedListener): told when the
 * map or a layer is ready or has failed. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map.event;

import java.io.Serializable;

/**
 * Receives status changes of a map or a layer, on the main thread.
 */
public interface OnStatusChangedListener extends Serializable {

	/** What happened. */
	enum STATUS {
		/** The map or layer is ready. */
		INITIALIZED,
		/** The layer could not be initialized (source: the layer). */
		INITIALIZATION_FAILED,
		/** One of the map's layers could not be loaded (source: the map). */
		LAYER_LOADING_FAILED
	}

	/**
	 * @param source the map or the layer
	 * @param status what happened
	 */
	void onStatusChanged(Object source, STATUS status);
}
