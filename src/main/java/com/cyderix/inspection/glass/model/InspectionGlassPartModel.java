/*
 * Serializable, smaller inspection holder with pass-through accessors; its id and requestDate are
 * strings, unlike the Long and Date that InspectionGlassFullModel uses for the same names.
 */
package com.cyderix.inspection.glass.model;

import java.io.Serializable;

public class InspectionGlassPartModel implements Serializable {

	private String id;
	/**
	 * status_text and status_value are independent; setting one leaves the other as it was.
	 */
	private String status_text;
	private String status_value;
	/**
	 * Stored as text with no date parsing, so any string, including an empty one, is accepted.
	 */
	private String requestDate;
	private String type_text;
	/**
	 * Uses AddressGlassModel, so coordinates read through it are scaled by 100000 there.
	 */
	private AddressGlassModel address;
	private String requestorLastName;
	private String requestorFirstName;
	/**
	 * Exposed through getMiddleName and setMiddleName rather than requestor-prefixed names; both
	 * read and write this field.
	 */
	private String requestorMiddleName;
	private String requestorPhone;

	public String getRequestorFirstName() {
		return requestorFirstName;
	}

	public void setRequestorFirstName(String requestorFirstName) {
		this.requestorFirstName = requestorFirstName;
	}

	public String getRequestorLastName() {
		return requestorLastName;
	}

	public void setRequestorLastName(String requestorLastName) {
		this.requestorLastName = requestorLastName;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

	public AddressGlassModel getAddress() {
		return address;
	}

	public void setAddress(AddressGlassModel address) {
		this.address = address;
	}

	public String getMiddleName() {
		return requestorMiddleName;
	}

	public void setMiddleName(String middleName) {
		this.requestorMiddleName = middleName;
	}

	public String getRequestorPhone() {
		return requestorPhone;
	}

	public void setRequestorPhone(String requestorPhone) {
		this.requestorPhone = requestorPhone;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public String getType_text() {
		return this.type_text;
	}

	public String getStatus_value() {
		return status_value;
	}

	public void setStatus_value(String status_value) {
		this.status_value = status_value;
	}
	
}
