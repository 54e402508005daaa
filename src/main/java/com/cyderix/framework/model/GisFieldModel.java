package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * A field of a GIS layer, as a layer lists it. Callers use it only as a type.
 */
@Table(name = "GisFieldModel")
public class GisFieldModel extends AMBaseModel implements Serializable {
}
