/*
 * Keeps one owner of a record as a row of the local database: names, contact details, status,
 * structure and tax data, and two addresses stored as references to separate address rows. Each
 * field maps to a column through its Column annotation. Fields are read and written only through
 * the plain getters and setters below, which do no checking or conversion. A row is tied to its
 * record through the record id column.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.CompactAddressModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * An owner of a record (/v4/records/{recordId}/owners), kept by RecordId_id; also made from a
 * reference owner by APOHelper.
 */
@Table(name = "OwnerModel")
public class OwnerModel extends AMBaseModel implements Serializable {
    /**
     * The owner's own id as text, separate from RecordId_id, which ties the row to its record.
     */
    @Column(name = "Id")
    private String id;

    @Column(name = "RecordId_id")
    private String recordId_id;

    /**
     * Parcel id kept as given. No reference to a parcel row is declared, so nothing here checks
     * that the parcel exists.
     */
    @Column(name = "ParcelId")
    private String parcelId;

    /**
     * FullName has its own column and is not built from the three name parts below. Setting one of
     * them leaves the others unchanged, so they can disagree.
     */
    @Column(name = "FullName")
    private String fullName;

    @Column(name = "FirstName")
    private String firstName;

    @Column(name = "MiddleName")
    private String middleName;

    @Column(name = "LastName")
    private String lastName;

    @Column(name = "Title")
    private String title;

    @Column(name = "Email")
    private String email;

    @Column(name = "Phone")
    private String phone;

    @Column(name = "Fax")
    private String fax;

    /**
     * Kept as a String, not a boolean, so it holds whatever text was set, and null when unset.
     */
    @Column(name = "IsPrimary")
    private String isPrimary;

    @Column(name = "SourceNumber")
    private String sourceNumber;

    /**
     * Status_text and Status_value hold the two halves of one status in separate columns. Each has
     * its own setter, so changing only one can leave the pair mismatched.
     */
    @Column(name = "Status_text")
    private String status_text;

    @Column(name = "Status_value")
    private String status_value;

    @Column(name = "StructureName")
    private String structureName;

    @Column(name = "StructureType")
    private String structureType;

    @Column(name = "TaxId")
    private String taxId;

    /**
     * References another stored model rather than being inlined. With CASCADE instead of the
     * default NO_ACTION, deleting the referenced address row deletes this owner row, and a change
     * to that row's key is carried into this column.
     */
    @Column(name = "Address", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private CompactAddressModel address;

    /**
     * A second reference to the same model type with the same cascade rules, so an owner can keep
     * a mailing address that differs from Address.
     */
    @Column(name = "MailAddress", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private CompactAddressModel mailAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordId_id() {
        return recordId_id;
    }

    public void setRecordId_id(String recordId_id) {
        this.recordId_id = recordId_id;
    }

    public String getParcelId() {
        return parcelId;
    }

    public void setParcelId(String parcelId) {
        this.parcelId = parcelId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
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

    public String getStructureName() {
        return structureName;
    }

    public void setStructureName(String structureName) {
        this.structureName = structureName;
    }

    public String getStructureType() {
        return structureType;
    }

    public void setStructureType(String structureType) {
        this.structureType = structureType;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    /**
     * Returns the referenced address object as held. Null means no address was set.
     */
    public CompactAddressModel getAddress() {
        return address;
    }

    public void setAddress(CompactAddressModel address) {
        this.address = address;
    }

    public CompactAddressModel getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(CompactAddressModel mailAddress) {
        this.mailAddress = mailAddress;
    }
}
