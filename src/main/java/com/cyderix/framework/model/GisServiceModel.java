package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

/**
 * A GIS service of the app (/v3/gisserviceapp/service). Callers use it only as a type.
 */
@Table(name = "GisServiceModel")
public class GisServiceModel extends AMBaseModel {
}
