/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.map.Graphic): a geometry with its symbol and
 * attributes. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

/**
 * A geometry drawn with a symbol, carrying named attributes.
 */
public class Graphic {

	private final Geometry geometry;
	private final Symbol symbol;
	private final Map<String, Object> attributes;

	/**
	 * A graphic without attributes.
	 */
	public Graphic(Geometry geometry, Symbol symbol) {
		this(geometry, symbol, null);
	}

	/**
	 * @param geometry where it is, in map coordinates
	 * @param symbol how it is drawn; may be null
	 * @param attributes its attributes; null for none
	 */
	public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
		this.geometry = geometry;
		this.symbol = symbol;
		this.attributes = attributes != null ? attributes : new HashMap<String, Object>();
	}

	/** @return the geometry */
	public Geometry getGeometry() {
		return geometry;
	}

	/** @return the attributes, never null */
	public Map<String, Object> getAttributes() {
		return attributes;
	}
}
