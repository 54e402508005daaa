package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * Represents a ref licensed professional.
 */
@Table(name = "RefLicenseModel")
public class RefLicenseModel extends AMBaseModel implements Serializable {

    /**
     * Stored as a reference to a RefLicenseTypeModel row. With CASCADE, deleting that type row
     * also deletes this license, and changing its key updates this reference.
     */
    @Column(name = "LicenseType", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RefLicenseTypeModel licenseType;
    @Column(name = "LicenseNumber")
    private String licenseNumber;
    /**
     * Kept as a String. No date parsing or format check happens here.
     */
    @Column(name = "ExpirationDate")
    private String expirationDate;
    /**
     * Holds the license status, as the accessor docs say. The value is stored as text without
     * checks.
     */
    @Column(name = "EntityState")
    private String entityState;

    /**
     * Returns the type of license.
     * @return the type.
     */
    public RefLicenseTypeModel getLicenseType() {
        return licenseType;
    }

    /**
     * Sets the type of license.
     * @param licenseType the type.
     */
    public void setLicenseType(RefLicenseTypeModel licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * Returns the license number.
     * @return the license number.
     */
    public String getLicenseNumber() {
        return licenseNumber;
    }

    /**
     * Sets the license number.
     * @param licenseNumber the license number.
     */
    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * Returns the expiration date.
     * @return the expiration date.
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Sets the expiration date.
     * @param expirationDate the expiration date.
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns license status.
     * @return the status.
     */
    public String getEntityState() {
        return entityState;
    }

    /**
     * Sets license status.
     * @param entityState the status.
     */
    public void setEntityState(String entityState) {
        this.entityState = entityState;
    }
}
