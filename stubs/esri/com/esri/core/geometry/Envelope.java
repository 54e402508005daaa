/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.Envelope): an axis-aligned box. Written
 * from the app's calls, not from ESRI's code.
 */
package com.esri.core.geometry;

/**
 * A box from (xmin, ymin) to (xmax, ymax). A new envelope without coordinates is empty.
 */
public class Envelope extends Geometry {

	private static final long serialVersionUID = 1L;

	private double xmin = Double.NaN;
	private double ymin = Double.NaN;
	private double xmax = Double.NaN;
	private double ymax = Double.NaN;

	/** An empty envelope, to be filled by {@link Geometry#queryEnvelope(Envelope)}. */
	public Envelope() {
	}

	/**
	 * A box given by its corners; the corners may come in any order.
	 */
	public Envelope(double xmin, double ymin, double xmax, double ymax) {
		setCoords(xmin, ymin, xmax, ymax);
	}

	/**
	 * A box of the given width and height centred on a point.
	 */
	public Envelope(Point center, double width, double height) {
		setCoords(center.getX() - width / 2, center.getY() - height / 2,
				center.getX() + width / 2, center.getY() + height / 2);
	}

	/**
	 * Sets the corners; the corners may come in any order.
	 */
	public void setCoords(double x1, double y1, double x2, double y2) {
		xmin = Math.min(x1, x2);
		ymin = Math.min(y1, y2);
		xmax = Math.max(x1, x2);
		ymax = Math.max(y1, y2);
	}

	/** @return true when no coordinates were set */
	public boolean isEmpty() {
		return Double.isNaN(xmin);
	}

	/** @return the centre of the box, or null when it is empty */
	public Point getCenter() {
		if (isEmpty()) {
			return null;
		}
		return new Point((xmin + xmax) / 2, (ymin + ymax) / 2);
	}

	/** @return the smallest x */
	public double getXMin() {
		return xmin;
	}

	/** @return the smallest y */
	public double getYMin() {
		return ymin;
	}

	/** @return the largest x */
	public double getXMax() {
		return xmax;
	}

	/** @return the largest y */
	public double getYMax() {
		return ymax;
	}

	/** @return xmax - xmin */
	public double getWidth() {
		return xmax - xmin;
	}

	/** @return ymax - ymin */
	public double getHeight() {
		return ymax - ymin;
	}

	@Override
	public void queryEnvelope(Envelope envelope) {
		envelope.xmin = xmin;
		envelope.ymin = ymin;
		envelope.xmax = xmax;
		envelope.ymax = ymax;
	}

	@Override
	public String toString() {
		return "Envelope[" + xmin + ", " + ymin + ", " + xmax + ", " + ymax + "]";
	}
}
