package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A staff member of a department (/v4/settings/departments/{id}/staffs), kept by department id.
 * Callers use it only as a type.
 */
@Table(name = "StaffModel")
public class StaffModel extends AMBaseModel {
    @Column(name = "DepartmentId")
    private String departmentId;

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }
}
