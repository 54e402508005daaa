package com.cyderix.record.model;

/**
 * The body that creates a record comment. Callers use it only as a type.
 */
public class CreateRecordComment {
}
