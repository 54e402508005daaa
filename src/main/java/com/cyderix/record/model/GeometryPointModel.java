package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The geometry point of a record location. Callers use it only as a type.
 */
@Table(name = "GeometryPointModel")
public class GeometryPointModel extends AMBaseModel implements Serializable {
}
