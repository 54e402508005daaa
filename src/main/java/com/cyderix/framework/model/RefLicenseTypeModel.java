package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The license type of a reference license. Callers use it only as a type.
 */
@Table(name = "RefLicenseTypeModel")
public class RefLicenseTypeModel extends AMBaseModel implements Serializable {
}
