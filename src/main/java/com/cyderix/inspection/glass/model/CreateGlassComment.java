package com.cyderix.inspection.glass.model;

import java.io.Serializable;

/**
 * The body of a record comment created through the Glass API. Callers use it only as a type.
 */
public class CreateGlassComment implements Serializable {
}
