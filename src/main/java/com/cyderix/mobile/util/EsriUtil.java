package com.cyderix.mobile.util;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

public class EsriUtil {
	/**
	 * Get the centre point of a graphic's geometry
	 *
	 * @param geometry
	 * @return the centre point of the geometry
	 */
	public static Point getGeometryCenter(Graphic geometry) {
		// Returns null for a missing graphic or geometry. The centre is that of the bounding
		// envelope, which need not lie inside the shape.
		if (geometry == null || geometry.getGeometry() == null) {
			return null;
		}

		Envelope env = new Envelope();
		Geometry geo = geometry.getGeometry();
		geo.queryEnvelope(env);
		return env.getCenter();
	}
}
