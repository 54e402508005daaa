/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.Point). Written from the app's calls, not
 * from ESRI's code.
 */
package com.esri.core.geometry;

/**
 * A point: x is the longitude or easting, y the latitude or northing.
 */
public class Point extends Geometry {

	private static final long serialVersionUID = 1L;

	private double x;
	private double y;

	/**
	 * @param x longitude or easting
	 * @param y latitude or northing
	 */
	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** @return longitude or easting */
	public double getX() {
		return x;
	}

	/** @return latitude or northing */
	public double getY() {
		return y;
	}

	/** The envelope of a point is the point itself. */
	@Override
	public void queryEnvelope(Envelope envelope) {
		envelope.setCoords(x, y, x, y);
	}

	@Override
	public String toString() {
		return "Point[" + x + ", " + y + "]";
	}
}
