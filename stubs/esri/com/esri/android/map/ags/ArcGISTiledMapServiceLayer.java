/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.ags.ArcGISTiledMapServiceLayer): a base map
 * from an ArcGIS tiled map service. Its tiles are not drawn. Written from the app's calls, not from ESRI's
 * code.
 */
package com.esri.android.map.ags;

/**
 * A tiled map service layer; {@link #getLayers()} gives the layers its service lists.
 */
public class ArcGISTiledMapServiceLayer extends ArcGISMapServiceLayer {

	/**
	 * @param url the tiled map service
	 */
	public ArcGISTiledMapServiceLayer(String url) {
		super(url, null);
	}
}
