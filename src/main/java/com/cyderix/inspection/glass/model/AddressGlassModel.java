/*
 * Serializable address holder that stores coordinate text unchanged and turns it into a scaled
 * Float only when read, while every other getter returns its field exactly as it was set.
 */
package com.cyderix.inspection.glass.model;

import java.io.Serializable;

public class AddressGlassModel implements Serializable {

	private String city;
	private String streetStart;
	private String streetName;
	private String state_text;
	private String postalCode;
	private String country_value;
	/**
	 * Both coordinates are kept as strings, so the setters accept any text and all parsing waits
	 * for the getters.
	 */
	private String xCoordinate;
	private String yCoordinate;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Divides the parsed value by 100000, so "4071234" yields 40.71234; a null field yields 0f,
	 * and non-numeric text makes Float.parseFloat throw NumberFormatException.
	 */
	public Float getYCoordinate() {
		if(yCoordinate != null){
			return Float.parseFloat(yCoordinate)/100000;
		}else{
			return 0f;
		}
	}

	public void setYCoordinate(String yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	public String getState_text() {
		return state_text;
	}

	public void setState_text(String state_text) {
		this.state_text = state_text;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * Same scaling as getYCoordinate, e.g. "-7400599" becomes -74.00599; as a float, the result
	 * keeps only about seven significant digits.
	 */
	public Float getXCoordinate() {
		if(xCoordinate != null){
			return Float.parseFloat(xCoordinate)/100000;
		}else{
			return 0f;
		}
	}

	public void setXCoordinate(String xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	public String getStreetStart() {
		return streetStart;
	}

	public void setStreetStart(String streetStart) {
		this.streetStart = streetStart;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getCountry_value() {
		return country_value;
	}

	public void setCountry_value(String country_value) {
		this.country_value = country_value;
	}

}
