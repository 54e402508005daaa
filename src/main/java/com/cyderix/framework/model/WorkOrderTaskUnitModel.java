package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A unit of a work order task (/v3/system/record/workordertask/units). Callers use it only as a
 * type.
 */
@Table(name = "WorkOrderTaskUnitModel")
public class WorkOrderTaskUnitModel extends AMBaseModel {
}
