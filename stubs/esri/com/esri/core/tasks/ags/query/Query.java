/*
 * Stand-in for ESRI ArcGIS for Android (com.esri.core.tasks.ags.query.Query): what a query request asks.
 * Written from the app's calls, not from ESRI's code.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;

/**
 * A where clause with the fields, geometry and spatial reference wanted back.
 */
public class Query {

	String where;
	String[] outFields;
	SpatialReference outSpatialReference;
	boolean returnGeometry;

	/** The SQL where clause the features must match. */
	public void setWhere(String where) {
		this.where = where;
	}

	/** The fields to return; "*" for all. */
	public void setOutFields(String[] outFields) {
		this.outFields = outFields;
	}

	/** The spatial reference of the returned geometries. */
	public void setOutSpatialReference(SpatialReference outSpatialReference) {
		this.outSpatialReference = outSpatialReference;
	}

	/** Whether geometries are returned. */
	public void setReturnGeometry(boolean returnGeometry) {
		this.returnGeometry = returnGeometry;
	}
}
