/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.symbol.Symbol): what draws a graphic. Written from
 * the app's calls, not from ESRI's code.
 */
package com.esri.core.symbol;

/**
 * How a graphic is drawn. The stand-in draws no graphics; symbols are kept only.
 */
public interface Symbol {
}
