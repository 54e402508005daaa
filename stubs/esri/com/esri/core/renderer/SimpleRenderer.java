/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.renderer.SimpleRenderer): one symbol for every
 * graphic. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.renderer;

import com.esri.core.symbol.Symbol;

/**
 * Draws every graphic of a layer with the same symbol.
 */
public class SimpleRenderer implements Renderer {

	private final Symbol symbol;

	/**
	 * @param symbol the symbol for every graphic
	 */
	public SimpleRenderer(Symbol symbol) {
		this.symbol = symbol;
	}
}
