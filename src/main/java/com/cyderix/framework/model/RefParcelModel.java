/*
 * Holds one parcel reference record as a bean whose fields map one to one to columns of the
 * RefParcelModel table through @Column. Every field is a String, including id and the land,
 * improved and exemption values, so nothing is parsed or checked on the way in or out, and any
 * numeric use needs conversion by the caller. Field declarations are mixed in among the accessors,
 * and where a field sits in the class has no effect on which getter reads it. Each getter returns
 * the stored reference as is, or null when it was never set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RefParcelModel")
public class RefParcelModel extends AMBaseModel implements Serializable {

    @Column(name = "Tract")
    private String tract;
    @Column(name = "SupervisorDistrict")
    private String supervisorDistrict;
    @Column(name = "Section")
    private String section;
    @Column(name = "Range")
    private String range;
    @Column(name = "LegalDescription")
    private String legalDescription;
    @Column(name = "PlanArea")
    private String planArea;
    @Column(name = "Parcel")
    private String parcel;
    @Column(name = "IsPrimary")
    private String isPrimary;
    @Column(name = "MapReferenceInfo")
    private String mapReferenceInfo;
    /**
     * The id here is a String, whereas RefInspectionTypeModel uses a Long, so parcel ids compare
     * with equals and sort as text, e.g. "10" sorts before "9".
     */
    @Column(name = "Id")
    private String id;



    /**
     * As in RefInspectionTypeModel, the text field is stored under the Mtext column rather than a
     * column named Text.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "MapNumber")
    private String mapNumber;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMapNumber() {
        return mapNumber;
    }

    public void setMapNumber(String mapNumber) {
        this.mapNumber = mapNumber;
    }

    /**
     * Reads gisSequenceNumber, which is declared further down the class, since Java lets a method
     * use a field declared after it.
     */
    public String getGisSequenceNumber() {
        return gisSequenceNumber;
    }

    public void setGisSequenceNumber(String gisSequenceNumber) {
        this.gisSequenceNumber = gisSequenceNumber;
    }

    public String getLegalDescription() {
        return legalDescription;
    }

    public void setLegalDescription(String legalDescription) {
        this.legalDescription = legalDescription;
    }

    @Column(name = "GisSequenceNumber")
    private String gisSequenceNumber;
    @Column(name = "ExemptionValue")
    private String exemptionValue;
    @Column(name = "Township")
    private String township;
    /**
     * ImprovedValue, LandValue and ExemptionValue are strings, so they must be parsed before any
     * arithmetic. For example, "1200" + "300" with + gives "1200300", not 1500.
     */
    @Column(name = "ImprovedValue")
    private String improvedValue;
    @Column(name = "LandValue")
    private String landValue;

    /**
     * Status is split into a _value column and a _text column that are set separately, and nothing
     * here keeps them consistent.
     */
    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "CouncilDistrict")
    private String councilDistrict;
    @Column(name = "CensusTract")
    private String censusTract;
    @Column(name = "ParcelArea")
    private String parcelArea;
    @Column(name = "Book")
    private String book;

    @Column(name = "Page")
    private String page;

    /**
     * isPrimary is a String rather than a boolean, so the getter returns whatever marker was
     * stored, or null, and callers must interpret it.
     */
    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * parcelNumber and parcel are separate columns with separate accessors, so setting one leaves
     * the other untouched.
     */
    @Column(name = "ParcelNumber")
    private String parcelNumber;

    public String getParcelNumber() {
        return parcelNumber;
    }

    public void setParcelNumber(String parcelNumber) {
        this.parcelNumber = parcelNumber;
    }

    public String getSubdivision() {
        return subdivision;
    }

    public void setSubdivision(String subdivision) {
        this.subdivision = subdivision;
    }

    @Column(name = "Subdivision")
    private String subdivision;

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_value() {
        return status_value;
    }

    public void setStatus_value(String status_value) {
        this.status_value = status_value;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getParcel() {
        return parcel;
    }

    public void setParcel(String parcel) {
        this.parcel = parcel;
    }

    /**
     * Lot, Block, Book, Page and Tract are independent string columns, and the class does not
     * combine or format them into a single reference.
     */
    @Column(name = "Lot")
    private String lot;
    @Column(name = "Block")
    private String block;

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getTract() {
        return tract;
    }

    public void setTract(String tract) {
        this.tract = tract;
    }

    public String getParcelArea() {
        return parcelArea;
    }

    public void setParcelArea(String parcelArea) {
        this.parcelArea = parcelArea;
    }

    public String getPlanArea() {
        return planArea;
    }

    public void setPlanArea(String planArea) {
        this.planArea = planArea;
    }

    public String getCensusTract() {
        return censusTract;
    }

    public void setCensusTract(String censusTract) {
        this.censusTract = censusTract;
    }

    public String getCouncilDistrict() {
        return councilDistrict;
    }

    public void setCouncilDistrict(String councilDistrict) {
        this.councilDistrict = councilDistrict;
    }

    public String getSupervisorDistrict() {
        return supervisorDistrict;
    }

    public void setSupervisorDistrict(String supervisorDistrict) {
        this.supervisorDistrict = supervisorDistrict;
    }

    public String getLandValue() {
        return landValue;
    }

    public void setLandValue(String landValue) {
        this.landValue = landValue;
    }

    public String getImprovedValue() {
        return improvedValue;
    }

    public void setImprovedValue(String improvedValue) {
        this.improvedValue = improvedValue;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getExemptionValue() {
        return exemptionValue;
    }

    public void setExemptionValue(String exemptionValue) {
        this.exemptionValue = exemptionValue;
    }

    /**
     * Returns the id string as stored. An empty string and null stay distinct here because no
     * normalisation is applied.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapReferenceInfo() {
        return mapReferenceInfo;
    }

    public void setMapReferenceInfo(String mapReferenceInfo) {
        this.mapReferenceInfo = mapReferenceInfo;
    }
}
