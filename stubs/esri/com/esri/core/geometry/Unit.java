/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.Unit): the units of measure the app uses,
 * by their well-known ids, and conversion between them. Written from the app's calls, not from ESRI's
 * code.
 */
package com.esri.core.geometry;

/**
 * A unit of length or angle. Known ids: 9001 metre, 9035 mile (1609.344 m), 9102 degree.
 */
public class Unit {

	private final int wkid;
	private final boolean angular;
	/** Size in metres (lengths) or radians (angles). */
	private final double factor;

	private Unit(int wkid, boolean angular, double factor) {
		this.wkid = wkid;
		this.angular = angular;
		this.factor = factor;
	}

	/**
	 * @param wkid the unit's well-known id
	 * @return the unit
	 * @throws IllegalArgumentException for an id the stand-in does not know
	 */
	public static Unit create(int wkid) {
		switch (wkid) {
		case 9001:
			return new Unit(wkid, false, 1d);
		case 9035:
			return new Unit(wkid, false, 1609.344d);
		case 9102:
			return new Unit(wkid, true, Math.PI / 180d);
		default:
			throw new IllegalArgumentException("Unknown unit " + wkid);
		}
	}

	/**
	 * Converts a value between two units of the same kind (both lengths or both angles).
	 *
	 * @throws IllegalArgumentException when one unit is a length and the other an angle
	 */
	public static double convertUnits(double value, Unit from, Unit to) {
		if (from.angular != to.angular) {
			throw new IllegalArgumentException("Cannot convert unit " + from.wkid + " to unit " + to.wkid);
		}
		return value * from.factor / to.factor;
	}
}
