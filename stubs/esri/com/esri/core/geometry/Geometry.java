/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.Geometry): the base of the geometries the
 * app handles. Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.geometry;

import java.io.Serializable;

/**
 * A shape in map coordinates.
 */
public abstract class Geometry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Writes the bounding box of this geometry into the given envelope.
	 *
	 * @param envelope the envelope to fill
	 */
	public abstract void queryEnvelope(Envelope envelope);
}
