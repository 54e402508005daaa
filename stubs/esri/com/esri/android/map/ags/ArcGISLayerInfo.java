/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.android.map.ags.ArcGISLayerInfo): one layer of an ArcGIS
 * map service, as the service describes it. Written from the app's calls, not from ESRI's code.
 */
package com.esri.android.map.ags;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer (sublayer) of a map service, with its own sublayers.
 */
public class ArcGISLayerInfo {

	private final int id;
	private final String name;
	private boolean visible;
	final List<ArcGISLayerInfo> children = new ArrayList<ArcGISLayerInfo>();

	ArcGISLayerInfo(int id, String name, boolean visible) {
		this.id = id;
		this.name = name;
		this.visible = visible;
	}

	/** @return the layer's id in its service */
	public int getId() {
		return id;
	}

	/** @return the layer's name */
	public String getName() {
		return name;
	}

	/** @return whether the layer is shown */
	public boolean isVisible() {
		return visible;
	}

	/** Shows or hides the layer (takes effect on the next refresh of its map service layer). */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** @return the sublayers, or null when there are none */
	public ArcGISLayerInfo[] getLayers() {
		return children.isEmpty() ? null : children.toArray(new ArcGISLayerInfo[children.size()]);
	}
}
