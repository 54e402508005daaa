package com.cyderix.inspection.glass.model;

import java.io.Serializable;

/**
 * A person named on an inspection as the Glass API gives it. Callers use it only as a type.
 */
public class PeopleGlassModel implements Serializable {
}
