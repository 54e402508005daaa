package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A time slot of an available inspection date. Callers use it only as a type.
 */
@Table(name = "InspectionTimesModel")
public class InspectionTimesModel extends AMBaseModel implements Serializable {
}
