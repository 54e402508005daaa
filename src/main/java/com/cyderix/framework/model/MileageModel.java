/*
 * Keeps one mileage entry as a row of the MileageModel table, with plain getters and setters and
 * no checks between fields.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.Date;

/**
 * The mileage of one day: the vehicle (text/value pair), the start and end odometer readings and
 * the inspector who drove it. Kept locally only.
 */
@Table(name = "MileageModel")
public class MileageModel extends AMBaseModel {
    /**
     * A java.util.Date is mutable and the getter returns this same instance, so changing it
     * through the getter changes the stored entry.
     */
    @Column(name = "Date")
    private Date date;

    @Column(name = "InspectorId")
    private String inspectorId;

    /**
     * The vehicle is stored as a text column and a value column, set separately.
     */
    @Column(name = "VehicleId_text")
    private String vehicleId_text;

    @Column(name = "VehicleId_value")
    private String vehicleId_value;

    /**
     * Start and End are wrapper Doubles that may be null. Nothing checks that End is at least
     * Start, and arithmetic on them unboxes, so a null one throws NullPointerException.
     */
    @Column(name = "Start")
    private Double start;

    @Column(name = "End")
    private Double end;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

    public String getVehicleId_text() {
        return vehicleId_text;
    }

    public void setVehicleId_text(String vehicleId_text) {
        this.vehicleId_text = vehicleId_text;
    }

    public String getVehicleId_value() {
        return vehicleId_value;
    }

    public void setVehicleId_value(String vehicleId_value) {
        this.vehicleId_value = vehicleId_value;
    }

    public Double getStart() {
        return start;
    }

    public void setStart(Double start) {
        this.start = start;
    }

    public Double getEnd() {
        return end;
    }

    public void setEnd(Double end) {
        this.end = end;
    }
}
