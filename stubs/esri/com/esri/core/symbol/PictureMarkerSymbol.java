/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.symbol.PictureMarkerSymbol): a marker drawn with a
 * picture. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.symbol;

import android.graphics.drawable.Drawable;

/**
 * A point marker showing a drawable.
 */
public class PictureMarkerSymbol implements Symbol {

	private final Drawable drawable;

	/**
	 * @param drawable the picture
	 */
	public PictureMarkerSymbol(Drawable drawable) {
		this.drawable = drawable;
	}
}
