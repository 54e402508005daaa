/*
 * Holds the fields of a parcel search as a mutable bean whose @Table and @Column names bind it to
 * the SearchParcelRequest table of a SQLite-backed store. Most columns are strings, while address
 * and owner refer to RefAddressModel and RefOwnerModel objects. The accessors only assign and
 * return fields, without checks.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "SearchParcelRequest")
public class SearchParcelRequest extends AMBaseModel implements Serializable {
    /**
     * Status is split into _text and _value columns that are stored independently, so setting one
     * leaves the other unchanged.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "ParcelNumber")
    private String parcelNumber;

    @Column(name = "Subdivision")
    private String subdivision;

    @Column(name = "Section")
    private String section;

    @Column(name = "LegalDescription")
    private String legalDescription;

    /**
     * IsPrimary is text, not Boolean, so any string, null included, is accepted, and readers must
     * compare strings.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;

    @Column(name = "Lot")
    private String lot;

    /**
     * Address and Owner both declare CASCADE for delete and update. The setters store the given
     * object references, so later changes to those objects show through the getters.
     */
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RefAddressModel address;

    @Column(name = "Owner", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RefOwnerModel owner;

    @Column(name = "Township")
    private String township;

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

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getLegalDescription() {
        return legalDescription;
    }

    public void setLegalDescription(String legalDescription) {
        this.legalDescription = legalDescription;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public RefAddressModel getAddress() {
        return address;
    }

    public void setAddress(RefAddressModel address) {
        this.address = address;
    }

    public RefOwnerModel getOwner() {
        return owner;
    }

    /**
     * Replaces only the owner reference and stores null as given. The address reference and its
     * cascade settings are unaffected.
     */
    public void setOwner(RefOwnerModel owner) {
        this.owner = owner;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }
}
