/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.ags.ArcGISDynamicMapServiceLayer): an
 * ArcGIS dynamic map service with its sublayers and their visibility. Its map images are not drawn.
 * Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map.ags;

import com.esri.core.io.UserCredentials;

import java.util.List;

/**
 * A dynamic map service layer; its sublayers are read from the service when it initializes.
 */
public class ArcGISDynamicMapServiceLayer extends ArcGISMapServiceLayer {

	/**
	 * @param url the map service
	 */
	public ArcGISDynamicMapServiceLayer(String url) {
		super(url, null);
	}

	/**
	 * A layer of a secured service. The app passes null for the visible layers and layer infos (the
	 * service's own are used) and true for initLayer (the layer initializes when added to a map); the
	 * stand-in takes them so.
	 *
	 * @param url the map service
	 * @param visibleLayers null
	 * @param layerInfos null
	 * @param credentials the credentials
	 * @param initLayer true
	 */
	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers, ArcGISLayerInfo[] layerInfos, UserCredentials credentials, boolean initLayer) {
		super(url, credentials);
	}

	/** @return every layer of the service, sublayers included, in the service's order; null before initialization */
	public ArcGISLayerInfo[] getAllLayers() {
		List<ArcGISLayerInfo> all = allLayers();
		return all == null ? null : all.toArray(new ArcGISLayerInfo[all.size()]);
	}

	/** Redraws the layer with its sublayers' visibility (nothing to redraw: the stand-in draws no map). */
	public void refresh() {
	}
}
