package com.cyderix.inspection.glass.model;

import java.io.Serializable;

/**
 * A record comment as the Glass API gives it. Callers use it only as a type.
 */
public class RecordCommentGlassModel implements Serializable {
}
