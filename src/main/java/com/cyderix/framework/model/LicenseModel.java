package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A licensed professional from /v4/professionals. Callers use it only as a type; the id column is
 * the one the local filter of ProfessionalAction uses.
 */
@Table(name = "LicenseModel")
public class LicenseModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
