/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.tasks.identify.IdentifyResult): one feature found by
 * an identify request. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.tasks.identify;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A feature found at the identified place: its layer, its display value and its attributes. It is
 * serializable (the app keeps results in a graphic's attributes as a serialized string).
 */
public class IdentifyResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String layerName;
	private final Object value;
	private final HashMap<String, Object> attributes;

	IdentifyResult(String layerName, Object value, HashMap<String, Object> attributes) {
		this.layerName = layerName;
		this.value = value;
		this.attributes = attributes;
	}

	/** @return the name of the layer the feature is in */
	public String getLayerName() {
		return layerName;
	}

	/** @return the feature's display value */
	public Object getValue() {
		return value;
	}

	/** @return the feature's attributes by field name */
	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
