/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.GeometryEngine): projection between WGS84
 * and spherical Web Mercator with the standard formulas. Written from the app's calls, not from ESRI's
 * code.
 */
package com.esri.core.geometry;

/**
 * Projects points and envelopes between WGS84 (degrees) and Web Mercator (metres).
 */
public class GeometryEngine {

	/** Sphere radius of Web Mercator, in metres. */
	private static final double RADIUS = 6378137d;

	/** Latitude limit of Web Mercator, in degrees: the map is square at this latitude. */
	private static final double MAX_LATITUDE = 85.0511287798066d;

	private GeometryEngine() {
	}

	/**
	 * Projects a WGS84 longitude and latitude into the given spatial reference.
	 *
	 * @param x longitude in degrees
	 * @param y latitude in degrees
	 * @param to the target spatial reference
	 * @return a {@link Point}
	 */
	public static Geometry project(double x, double y, SpatialReference to) {
		return project(new Point(x, y), SpatialReference.create(SpatialReference.WGS84), to);
	}

	/**
	 * Projects a point or an envelope from one spatial reference into another. An envelope is
	 * projected by its corners.
	 *
	 * @throws GeometryException for other kinds of geometry
	 */
	public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
		if (geometry == null || from.isWebMercator() == to.isWebMercator()) {
			return geometry;
		}
		if (geometry instanceof Point) {
			Point p = (Point) geometry;
			return to.isWebMercator() ? toWebMercator(p.getX(), p.getY()) : toWgs84(p.getX(), p.getY());
		}
		if (geometry instanceof Envelope) {
			Envelope e = (Envelope) geometry;
			if (e.isEmpty()) {
				return new Envelope();
			}
			Point min = (Point) project(new Point(e.getXMin(), e.getYMin()), from, to);
			Point max = (Point) project(new Point(e.getXMax(), e.getYMax()), from, to);
			return new Envelope(min.getX(), min.getY(), max.getX(), max.getY());
		}
		throw new GeometryException("Cannot project " + geometry.getClass().getSimpleName());
	}

	private static Point toWebMercator(double lon, double lat) {
		double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
		double x = RADIUS * Math.toRadians(lon);
		double y = RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
		return new Point(x, y);
	}

	private static Point toWgs84(double x, double y) {
		double lon = Math.toDegrees(x / RADIUS);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2);
		return new Point(lon, lat);
	}
}
