/*
 * Holds the details of one inspection shown on a map: string fields for address, type, id,
 * scheduled date, record id and status, plus the inspection's own longitude and latitude. Each
 * field has a plain getter and setter pair with no checks or conversions.
 */
package com.cyderix.mobile.map;

public class InspectionLocation extends GISLocation {
	/**
	 * Fixed version id, so adding fields does not change it when instances are serialized.
	 */
	private static final long serialVersionUID = 1L;

	private String address;

	private String inspectionType;

	private String inspectionId;
	
	/**
	 * Kept as a string as given; nothing here parses or checks the date format.
	 */
	private String scheduledDate;
	
	private String recordId;

	private String status;
	
	/**
	 * Boxed Double, so an unset coordinate is null and callers must check before unboxing to
	 * double.
	 */
	private Double inspectionLongitude;
	
	private Double inspectionLatitude;
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInspectionType() {
		return inspectionType;
	}

	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}

	public String getInspectionId() {
		return inspectionId;
	}

	public void setInspectionId(String inspectionId) {
		this.inspectionId = inspectionId;
	}
	
	public String getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(String scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	
	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getInspectionLongitude() {
		return inspectionLongitude;
	}

	public void setInspectionLongitude(Double inspectionLongitude) {
		this.inspectionLongitude = inspectionLongitude;
	}

	public Double getInspectionLatitude() {
		return inspectionLatitude;
	}

	public void setInspectionLatitude(Double inspectionLatitude) {
		this.inspectionLatitude = inspectionLatitude;
	}
}
