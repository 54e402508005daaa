package com.cyderix.inspection.glass.model;

import java.io.Serializable;

/**
 * The type of an inspection as the Glass API gives it. Callers use it only as a type.
 */
public class InspectionGlassTypeModel implements Serializable {
}
