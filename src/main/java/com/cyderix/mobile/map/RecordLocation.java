/*
 * Holds the details a record's map pin shows, next to the coordinates or GIS object inherited from
 * GISLocation; a plain bean with one getter and setter pair per field.
 */
package com.cyderix.mobile.map;

/**
 * A record's map pin: the record's id, type, status, open date and address.
 */
public class RecordLocation extends GISLocation {
    /**
     * GISLocation makes this class Serializable, so these string fields are serialized along with
     * the inherited location.
     */
    private static final long serialVersionUID = 1L;

    private String recordId;

    private String recordType;

    private String status;

    private String openDate;

    private String address;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
