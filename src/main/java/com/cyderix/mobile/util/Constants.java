/*
 * Shared constants used across the app: intent extra keys, record and inspection status names,
 * condition type names, app store links, preference keys and standard-choices keys, plus one
 * mutable flag.
 */
package com.cyderix.mobile.util;

public class Constants
{
    public final static String FEED_BACK_EMAIL_TO = "support@vendor.example";

    public final static String FEED_BACK_TITLE = "Feedback";

    public final static String CHECKED = "CHECKED";

    public final static String UNCHECKED = "UNCHECKED";

    /**
     * An int message code rather than a string, fit for the what field of an Android message.
     */
    public final static int MSG_DRILL_DOWN_CHANGED = 0;

    public static final String INTENT_AUTO_ID = "AutoId";

    public static final String INTENT_RECORD_ID = "RecordId";

    public static final String INTENT_CURRENT_ITEM_INDEX = "CurrentItemIndex";

    /**
     * Record type names, separate from the status names that follow.
     */
    public static final String CASE_TYPE = "Cases";

    public static final String INSPECTION_TYPE = "Inspections";

    public static final String PENDING = "Pending";

    public static final String APPROVED = "Approved";

    public static final String INSPECTION_RESCHEDULED_STATUS = "Rescheduled";

    public static final String DRILL_DOWN_PARENT_FIELD_NAME = "parentFieldName";

    public static final String DRILL_DOWN_PARENT_FIELD_VALUE = "parentFieldValue";

    public static final String UNKNOWN_ADDRESS = "Unknown Address";

    public static final String URI_LOCAL_GOOGLE_PLAY = "market://details?id=";

    public static final String URI_WEB_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    /**
     * Package and activity name of the store app, usable together to launch it by explicit
     * component.
     */
    public static final String GOOGLE_PLAY_APP_PACK_NAME = "com.android.vending";

    public static final String GOOGLE_PLAY_APP_START_ACTIVITY = "com.android.vending.AssetBrowserActivity";

    // saved search model
    public static final String SAVED_SEARCH_NAME = "v4_savesearch";

    public static final String DENIED = "Denied";

    public static final String RECORD_SEARCH_CONDITION_CAPCLASS = "COMPLETE";

    public static final String CONDITION_STATUS = "I";

    public static final String CONDITION_HOLD = "HOLD";

    public static final String CONDITION_REQUIRED = "REQUIRED";

    public static final String CONDITION_LOCK = "LOCK";

    public static final String CONDITION_NOTICE = "NOTICE";

    public static final int DEFAULT_YEAR = 1970;

    public static final String INSPECTION_CANCEL_STATUS = "Canceled";

    /**
     * These upper-case entries differ in case from APPROVED and DENIED above, so code comparing
     * the two kinds of value must ignore case.
     */
    public static final String[] INSPECTION_COMPLETED_STATUS = {"APPROVED", "DENIED"};

    /**
     * Single-letter flags in the same form AddressFieldCustomizeTask tests, where only "N" hides a
     * view.
     */
    public static final String N = "N";

    public static final String Y = "Y";

    public static final String YES = "Yes";

    public static final String NO = "No";

    public static final String LAST_REFRESH_TIME = "last_refresh_time";

    public static final String SETTINGS_UPLOAD_IMAGE_SIZE = "settings_upload_image_size";

    /**
     * The only non-final field here: it is static, so one value is shared process-wide and starts
     * as false whenever the process starts.
     */
    public static boolean isContactChanged = false;
    
    public static final String INTENT_READONLY = "isReadOnly";
    
    /**
     * Standard-choices list name, the item key inside it, and the item value that turns checklist
     * categorization on.
     */
    public static final String STANDARD_CHOICES_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION = "PMA_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION";
    
    public static final String STANDARD_CHOICES_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION_YES = "Yes";
    
    public static final String STANDARD_CHOICES_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION_ITEM = "ENABLE_CHECKLIST_ITEMS_CATEGORIZATION";
    

}
