/*
 * Carries one parcel's attributes as a persistable, serializable bean: the annotations name the
 * ParcelModel table and one column per field, and every accessor only reads or writes its own
 * field. Every scalar field is a String except recordId_trackingId, which is a Long, so numbers,
 * flags and areas travel as text and are never parsed or checked here. A record identifier is
 * flattened into four recordId_ fields, each in its own column, and the refAddressTypes list is
 * declared with cascading update and delete. Nothing is initialised, so any field may be null.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "ParcelModel")
public class ParcelModel extends AMBaseModel implements Serializable {
    /**
     * Id is kept as text and is separate from the four recordId_ fields below; setting one does
     * not touch the others.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "ParcelNumber")
    private String parcelNumber;

    @Column(name = "Parcel")
    private String parcel;

    /**
     * A flag stored as a string, not a Boolean, so callers compare its text themselves; null,
     * empty and any other spelling all pass through unchanged.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;

    @Column(name = "InspectionDistrict")
    private String inspectionDistrict;

    @Column(name = "SupervisorDistrict")
    private String supervisorDistrict;

    /**
     * The value and text of the subdivision sit in two independent columns, so setting one leaves
     * the other as it was and nothing keeps them in step.
     */
    @Column(name = "Subdivision_value")
    private String subdivision_value;

    @Column(name = "Subdivision_text")
    private String subdivision_text;

    @Column(name = "Township")
    private String township;

    @Column(name = "Range")
    private String range;

    @Column(name = "Section")
    private String section;

    @Column(name = "Status")
    private String status;

    @Column(name = "Block")
    private String block;

    @Column(name = "Lot")
    private String lot;

    @Column(name = "Page")
    private String page;

    @Column(name = "CouncilDistrict")
    private String councilDistrict;

    @Column(name = "PlanArea")
    private String planArea;

    @Column(name = "ParcelArea")
    private String parcelArea;

    @Column(name = "Tract")
    private String tract;

    @Column(name = "Book")
    private String book;

    /**
     * Land, improved and exemption values are text, so any sum or comparison needs parsing first,
     * and a null or non-numeric string fails at that parse rather than here.
     */
    @Column(name = "LandValue")
    private String landValue;

    @Column(name = "ImprovedValue")
    private String improvedValue;

    @Column(name = "ExemptionValue")
    private String exemptionValue;

    @Column(name = "CensusTract")
    private String censusTract;

    @Column(name = "LegalDescription")
    private String legalDescription;

    @Column(name = "MapNumber")
    private String mapNumber;

    @Column(name = "MapReferenceInfo")
    private String mapReferenceInfo;

    @Column(name = "GisSequenceNumber")
    private String gisSequenceNumber;

    /**
     * Declared with cascading update and delete like the settings fields in MapServiceModel; the
     * setter keeps the caller's list object, so later edits to it are seen through this model.
     */
    @Column(name = "RefAddressTypes", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<String> refAddressTypes;

    /**
     * These four fields hold the parts of a record identifier side by side, and no method checks
     * that the four values belong to the same record.
     */
    @Column(name = "RecordId_id")
    private String recordId_id;

    @Column(name = "RecordId_customId")
    private String recordId_customId;

    /**
     * The one numeric scalar column; as a boxed Long it can be null, and unboxing
     * getRecordId_trackingId() into a long then throws NullPointerException.
     */
    @Column(name = "RecordId_trackingId")
    private Long recordId_trackingId;

    @Column(name = "RecordId_serviceProviderCode")
    private String recordId_serviceProviderCode;

    /**
     * Accessors do not follow field order; each pair touches only its own field.
     */
    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getRecordId_customId() {
        return recordId_customId;
    }

    public void setRecordId_customId(String recordId_customId) {
        this.recordId_customId = recordId_customId;
    }

    public Long getRecordId_trackingId() {
        return recordId_trackingId;
    }

    public void setRecordId_trackingId(Long recordId_trackingId) {
        this.recordId_trackingId = recordId_trackingId;
    }

    public String getRecordId_serviceProviderCode() {
        return recordId_serviceProviderCode;
    }

    public void setRecordId_serviceProviderCode(String recordId_serviceProviderCode) {
        this.recordId_serviceProviderCode = recordId_serviceProviderCode;
    }

    public String getSubdivision_text() {
        return subdivision_text;
    }

    public void setSubdivision_text(String subdivision_text) {
        this.subdivision_text = subdivision_text;
    }

    public String getSubdivision_value() {
        return subdivision_value;
    }

    public void setSubdivision_value(String subdivision_value) {
        this.subdivision_value = subdivision_value;
    }

    public String getSupervisorDistrict() {
        return supervisorDistrict;
    }

    public void setSupervisorDistrict(String supervisorDistrict) {
        this.supervisorDistrict = supervisorDistrict;
    }

    public String getInspectionDistrict() {
        return inspectionDistrict;
    }

    public void setInspectionDistrict(String inspectionDistrict) {
        this.inspectionDistrict = inspectionDistrict;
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

    /**
     * Returns the stored text as is, so "125000" stays a string and null stays null.
     */
    public String getLandValue() {
        return landValue;
    }

    public void setLandValue(String landValue) {
        this.landValue = landValue;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getImprovedValue() {
        return improvedValue;
    }

    public void setImprovedValue(String improvedValue) {
        this.improvedValue = improvedValue;
    }

    public String getId() {
        return id;
    }

    /**
     * Overwrites the stored id without checking it against any other parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getParcel() {
        return parcel;
    }

    public void setParcel(String parcel) {
        this.parcel = parcel;
    }

    public String getGisSequenceNumber() {
        return gisSequenceNumber;
    }

    public void setGisSequenceNumber(String gisSequenceNumber) {
        this.gisSequenceNumber = gisSequenceNumber;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Returns the raw text of the flag; no conversion to true or false happens here.
     */
    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getParcelNumber() {
        return parcelNumber;
    }

    public void setParcelNumber(String parcelNumber) {
        this.parcelNumber = parcelNumber;
    }

    public String getCensusTract() {
        return censusTract;
    }

    public void setCensusTract(String censusTract) {
        this.censusTract = censusTract;
    }

    public String getExemptionValue() {
        return exemptionValue;
    }

    public void setExemptionValue(String exemptionValue) {
        this.exemptionValue = exemptionValue;
    }

    public String getCouncilDistrict() {
        return councilDistrict;
    }

    public void setCouncilDistrict(String councilDistrict) {
        this.councilDistrict = councilDistrict;
    }

    public String getPlanArea() {
        return planArea;
    }

    public void setPlanArea(String planArea) {
        this.planArea = planArea;
    }

    public String getParcelArea() {
        return parcelArea;
    }

    public void setParcelArea(String parcelArea) {
        this.parcelArea = parcelArea;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getRefAddressTypes() {
        return refAddressTypes;
    }

    /**
     * A null list is kept as null, not replaced by an empty one, so readers check for null before
     * iterating.
     */
    public void setRefAddressTypes(List<String> refAddressTypes) {
        this.refAddressTypes = refAddressTypes;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getMapReferenceInfo() {
        return mapReferenceInfo;
    }

    public void setMapReferenceInfo(String mapReferenceInfo) {
        this.mapReferenceInfo = mapReferenceInfo;
    }

    public String getLegalDescription() {
        return legalDescription;
    }

    public void setLegalDescription(String legalDescription) {
        this.legalDescription = legalDescription;
    }

    public String getTract() {
        return tract;
    }

    public void setTract(String tract) {
        this.tract = tract;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    /**
     * Like every setter in this class it does no validation, so an empty or malformed map number
     * is kept as given.
     */
    public String getMapNumber() {
        return mapNumber;
    }

    public void setMapNumber(String mapNumber) {
        this.mapNumber = mapNumber;
    }
}
