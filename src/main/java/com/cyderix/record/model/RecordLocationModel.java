package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * <p>
 * Represents a location.
 * </p>
 */
@Table(name = "RecordLocationModel")
public class RecordLocationModel extends AMBaseModel implements Serializable {

	/**
	 * The id of the record location.
	 */
	@Column(name = "Id")
	private String id;

	/**
	 * The GIS object associated with this location.
	 */
	@Column(name = "GisObject", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private GISObjectModel gisObject;

	/**
	 * The geometry point associated with this location.
	 */
	@Column(name = "GeometryPoint", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	private GeometryPointModel geometryPoint;

	/**
	 * Get id
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set id
	 *
	 * @param id the id to set
	 */
	public void setId(String id) {
		// The id is a String here, unlike the Long id of RecordInspectionModel.
		this.id = id;
	}

	/**
	 * Get gisObject
	 *
	 * @return the gisObject
	 */
	public GISObjectModel getGisObject() {
		return gisObject;
	}

	/**
	 * Set gisObject
	 *
	 * @param gisObject the gisObject to set
	 */
	public void setGisObject(GISObjectModel gisObject) {
		// Stores the GISObjectModel reference as given, which may be null; later edits to that
		// object show through this location.
		this.gisObject = gisObject;
	}

	/**
	 * Get geometryPoint
	 *
	 * @return the geometryPoint
	 */
	public GeometryPointModel getGeometryPoint() {
		return geometryPoint;
	}

	/**
	 * Set geometryPoint
	 *
	 * @param geometryPoint the geometryPoint to set
	 */
	public void setGeometryPoint(GeometryPointModel geometryPoint) {
		// Stores the point reference as given; nothing here checks it against gisObject, so the
		// two can describe different places.
		this.geometryPoint = geometryPoint;
	}

}
