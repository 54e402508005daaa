/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.symbol.SimpleMarkerSymbol): a marker drawn as a
 * plain shape. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.symbol;

/**
 * A point marker of one colour, size and shape.
 */
public class SimpleMarkerSymbol implements Symbol {

	/** Marker shapes. */
	public enum STYLE {
		/** A filled circle. */
		CIRCLE
	}

	private final int color;
	private final int size;
	private final STYLE style;

	/**
	 * @param color ARGB colour
	 * @param size size in pixels
	 * @param style shape
	 */
	public SimpleMarkerSymbol(int color, int size, STYLE style) {
		this.color = color;
		this.size = size;
		this.style = style;
	}
}
