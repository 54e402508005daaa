/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.renderer.Renderer): what chooses the symbols of a
 * graphics layer. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.renderer;

/**
 * Chooses how the graphics of a layer are drawn. The stand-in draws no graphics; renderers are kept only.
 */
public interface Renderer {
}
