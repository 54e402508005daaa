/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.tasks.identify.IdentifyParameters): what an identify
 * request asks. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

/**
 * The place to identify, the map it was picked on and the layers to look in.
 */
public class IdentifyParameters {

	Geometry geometry;
	SpatialReference spatialReference;
	int mapHeight;
	int mapWidth;
	int dpi = 96;
	int layerMode;
	int[] layers;
	Envelope mapExtent;

	/** The point (or box) to identify, in map coordinates. */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/** The spatial reference of the geometry and the map extent. */
	public void setSpatialReference(SpatialReference spatialReference) {
		this.spatialReference = spatialReference;
	}

	/** Map height in pixels. */
	public void setMapHeight(int mapHeight) {
		this.mapHeight = mapHeight;
	}

	/** Map width in pixels. */
	public void setMapWidth(int mapWidth) {
		this.mapWidth = mapWidth;
	}

	/** Screen resolution in dots per inch. */
	public void setDPI(int dpi) {
		this.dpi = dpi;
	}

	/**
	 * Which of the listed layers answer: 0 all of them (REST "all"), any other value the top-most one
	 * (REST "top").
	 */
	public void setLayerMode(int layerMode) {
		this.layerMode = layerMode;
	}

	/** Ids of the service's layers to look in. */
	public void setLayers(int[] layers) {
		this.layers = layers;
	}

	/** The map's current extent, in map coordinates. */
	public void setMapExtent(Envelope mapExtent) {
		this.mapExtent = mapExtent;
	}
}
