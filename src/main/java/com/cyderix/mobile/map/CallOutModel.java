package com.cyderix.mobile.map;

import java.util.List;

/**
 * What a map pin's callout shows: result type 0 for inspections, 1 for records; the id, type, date
 * and address of the pin's first item, and every item at the same place.
 */
public class CallOutModel {
    private int resultType;

    private String id;

    private String type;

    private String date;

    private String address;

    private List<InspectionLocation> inspectionResults;

    private List<RecordLocation> recordResults;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<InspectionLocation> getInspectionResults() {
        return inspectionResults;
    }

    public void setInspectionResults(List<InspectionLocation> inspectionResults) {
        this.inspectionResults = inspectionResults;
    }

    public List<RecordLocation> getRecordResults() {
        return recordResults;
    }

    public void setRecordResults(List<RecordLocation> recordResults) {
        this.recordResults = recordResults;
    }
}
