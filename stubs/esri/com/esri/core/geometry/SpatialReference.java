/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.geometry.SpatialReference): the two coordinate
 * systems the app uses, WGS84 (4326) and Web Mercator (102100, also 3857). Written from the app's calls,
 * not from ESRI's code.
 */
package com.esri.core.geometry;

/**
 * A coordinate system by well-known id.
 */
public class SpatialReference {

	/** WGS84 longitude and latitude in degrees. */
	static final int WGS84 = 4326;

	private final int wkid;

	private SpatialReference(int wkid) {
		this.wkid = wkid;
	}

	/**
	 * @param wkid 4326 (WGS84), 102100 or 3857 (Web Mercator)
	 * @return the spatial reference
	 * @throws IllegalArgumentException for any other id
	 */
	public static SpatialReference create(int wkid) {
		if (wkid != WGS84 && wkid != 102100 && wkid != 3857) {
			throw new IllegalArgumentException("Unknown spatial reference " + wkid);
		}
		return new SpatialReference(wkid);
	}

	/** @return the well-known id */
	public int getID() {
		return wkid;
	}

	/** @return degrees for WGS84, metres for Web Mercator */
	public Unit getUnit() {
		return Unit.create(isWebMercator() ? 9001 : 9102);
	}

	boolean isWebMercator() {
		return wkid != WGS84;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SpatialReference && ((SpatialReference) o).wkid == wkid;
	}

	@Override
	public int hashCode() {
		return wkid;
	}
}
