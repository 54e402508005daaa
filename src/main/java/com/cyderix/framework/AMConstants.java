/*
 * Holds shared string constants: query keys for page limit and offset, an error code for an
 * unknown API, a not-available placeholder, and four entity names.
 */
package com.cyderix.framework;

/**
 * Provide the constants for some common callings
 */
public class AMConstants {

    /**
     * Request Page Limit
     */
    public static final String REQUEST_PAGE_LIMIT = "limit";
    public static final String REQUEST_PAGE_OFFSET = "offset";
    public static final String ERROR_CODE_API_NOT_FIND = "api_not_found";
    public static final String NA = "N/A";
    public static final String CHECKLIST = "Checklist";
    public static final String RECORD = "Record";
    public static final String CHECKLISTITEM = "ChecklistItem";
    public static final String INSPECTION = "Inspection";
}
