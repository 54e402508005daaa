/*
 * Holds shared static string and int constants: setting, search and passing keys, status values,
 * request codes, broadcast action names, and SQL filter expressions. The SQL filters are built
 * once with String.format from AMDataFrom and AMEntityStatus values. The class has no methods or
 * state beyond these fields. Values are plain literals, so a key's exact spelling and letter case
 * are part of what it matches.
 */
package com.cyderix.inspector;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;

public class Constant {
    public static final String SEARCH_INSPECTOR_NAME = "inspector";

    /**
     * Holds the same value as RECORD_EXPAND_ADDRESSES, but the two are separate fields, so editing
     * one does not update the other.
     */
    public static final String SEARCH_ADDRESS_EXPAND = "addresses";

    public static final String ADD_TO_INSPECTION = "ADD TO INSPECTION";

    /**
     * These are single-letter flag values, and their case matters wherever they are compared with
     * equals.
     */
    public static final String YES = "Y";

    public static final String NO = "N";

    public static final String CHECKLIST_ITEM = "Checklist Item";

    public static final String RESULT_INSPECTION = "Result Inspection";

    /**
     * Most type-list identifiers here are capitalised words joined by underscores, but this one is
     * "VehicleIds" without one. Each is matched exactly as written.
     */
    public static final String VEHICLE_ID = "VehicleIds";

    public static final String CHECKLISTS_ID = "Checklists";

    public static final String STANDARD_COMMENTS_ID = "Standard_Comments";

    public static final String TIME_ACCOUNTING_TYPES_ID = "Time_Accounting_Types";

    public static final String ENABLE_CHECKLIST_ITEM_CATEGORIZATION_SETTING_ID = "Enable_checklist_item_categorization";

    public static final String CONDITION_TYPE_ID = "Condition_Types";

    public static final String CONDITION_STATUSES_ID = "Condition_Statuses";

    public static final String CONDITION_PRIORITIES_ID = "Condition_Priorities";

    public static final String CONTACT_TYPE_ID = "Contact_Types";

    /**
     * The INTENT_ values mix casing styles (searchForm, ReportParameter, isReadOnly), so each must
     * be spelled identically wherever the same key is written and read.
     */
    public static final String INTENT_SEARCH_FORM = "searchForm";

    public static final String INTENT_GROUP = "group";

    public static final String INTENT_REPORT_PARAMETERS = "ReportParameter";

    public static final String INTENT_REPORT = "Report";

    public static final String INTENT_IS_NEW_INSPECTION = "isNewInspection";

    /**
     * Differs from DOCUMENT_ID ("documentId") only in case, so the two are distinct keys under
     * case-sensitive lookup.
     */
    public static final String INTENT_DOCUMENT_ID = "DocumentId";

    public static final String NEW_INSPECTION_SUCCESS = "Create inspection successfully.";

    public static final String INTENT_IS_READONLY = "isReadOnly";

    public static final String INTENT_RECORD_CUSTOM_ID = "CustomId";

    public static final String INTENT_RECORD_ID = "RecordId";

    public static final String INTENT_INSPECTION_ID = "InspectionId";

    public static final String INTENT_TIMEACCOUNTING_ID = "TimeAccountingId";

    public static final String INTENT_CHECKLIST_ID = "ChecklistId";

    public static final String INTENT_CHECKLISTITEM_ID = "ChecklistItemId";

    public static final String INTENT_IS_SHOWMENU = "isShowMenu";

    public static final String INTENT_IS_REASSIGN_RESCHEDULE = "isReassignReschedule";

    public static final String INTENT_CONTACT_VALUE = "contactModelValue";

    public static final String INTENT_ENTITY_TYPE = "EntityType";

    public static final String INTENT_ENTITY_ID = "EntityId";

    /**
     * Holds the same string as PARAMETER_ID, "AutoId".
     */
    public static final String INTENT_AUTO_ID = "AutoId";

    public static final String INTENT_SHOWSIGNATURE = "showSignature";

    public static final String INTENT_CHECKLIST_ITEM_CATEGORIZATION_ENABLED = "checklistItemCategorizationEnabled";

    public static final String INTENT_FILE_NAME = "fileName";

    public final static String INTENT_FLAG = "flag";

    public final static String INTENT_INSPECIONIDS = "InspectionIds";

    public final static String INTENT_CURRENT_ID = "CurrentId";

    public final static String INTENT_CONDITION_MODEL = "ConditionModel";

    public final static String INTENT_REFERENCE_TYPE = "ReferenceType";

    public final static String INTENT_REFERENCE_ID = "ReferenceId";

    /**
     * Indicates which information needs to be retrieved when the application
     * is opened.
     */
    public static final String INITIALIZATION_DATA = "initialization_data";

    /**
     * Indicates the types of inspection which are available for selecting.
     */
    public static final String INSPECTION_TYPE_ID = "Inspection_Type";
    /**
     * Indicates the types of record which are available for selecting.
     */
    public static final String RECORD_TYPE_ID = "Record_Type";

    /**
     * Indicates the statuses of inspection which are available for selecting.
     */
    public static final String INSPECTION_STATUS_ID = "Inspection_Status";

    /**
     * Indicates the statuses of payment.
     */
    public static final String PAYMENT_STATUS_INVOICED = "Invoiced";
    /**
     * Payment status values are title-case words, unlike the all-caps approval statuses further
     * down.
     */
    public static final String PAYMENT_STATUS_PAID = "Paid";
    public static final String PAYMENT_STATUS_REFUND = "Refund";

    /**
     * Default number of days before and after for the job list.
     */
    public static final String JOBLIST_DEFAULT_BEFORE_AFTER_DAYS = "5";

    public static final String SAVED_SEARCH_NAME = "v4_savesearch";

    /**
     * These are full endpoint strings for topographic, imagery and street layers, each ending at
     * its MapServer resource.
     */
    public static final String ESRI_MAPSERVER_TOPO_URL = "http://server.arcgisonline.com/ArcGIS/rest/services/World_Topo_Map/MapServer";

    public static final String ESRI_MAPSERVER_IMAGERY_URL = "http://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer";

    public static final String ESRI_MAPSERVER_STREET_URL = "http://server.arcgisonline.com/ArcGIS/rest/services/World_Street_Map/MapServer";

    public static final String AGENCY_MAPSERVER_PETALUMA_URL = "http://gis.agency.example:6080/arcgis/rest/services/AGENCY/MapServer";

    public static final String AGENCY_SETTINGS_ID = "Agency_Settings";

    public static final String AGENCY_ADBC = "ADBC";

    /**
     * Request code for adding a favorite comment.
     */
    public static final int FAVORITE_COMMENT_CODE = 102;

    /**
     * Request code for adding a recent comment.
     */
    public static final int RECENTLY_COMMENT_CODE = 103;

    /**
     * Request code for adding a standard comment.
     */
    public static final int STANDARD_COMMENT_CODE = 101;

    /**
     * The values of \"appSetting.Module\"
     */
    public static final String KEY_AppSetting_Module = "Module";

    /**
     * Holds the same value as KEY_AppSetting_Module; both resolve to "Module".
     */
    public static final String APPSETTING_MODULE = "Module";

    /**
     * DataHelper reads the values stored under the day-range keys with Integer.parseInt, so they
     * must hold whole numbers. Its key comparison ignores case.
     */
    public static final String APPSETTING_JOBLIST_DAYSBEFORE_KEY = "InspAppSetting_JobList_DaysBefore";
    public static final String APPSETTING_JOBLIST_DAYSAFTER_KEY = "InspAppSetting_JobList_DaysAfter";
    public static final String APPSETTING_JOBLIST_ASSIGNEDTO_KEY = "InspAppSetting_JobList_AssignedTo";
    public static final String APPSETTING_JOBLIST_DISTRICT_KEY = "InspAppSetting_JobList_District";
    // report settings
    public static final String APPSETTING_REPORT_HEADER_KEY = "Report_Header";
    public static final String APPSETTING_REPORT_ADDRESSLINE1_KEY = "Report_AddressLine1";
    public static final String APPSETTING_REPORT_ADDRESSLINE2_KEY = "Report_AddressLine2";
    public static final String APPSETTING_REPORT_TEL_KEY = "Report_Tel";
    public static final String APPSETTING_AUTO_CAPTURE_GPS_KEY = "Auto_Capture_GPS";
    public static final String APPSETTING_NUMBER_OF_ATTEMPTS_CAPTURE_GPS_KEY = "Number_of_Attempts_Capture_GPS";
    public static final String APPSETTING_DURATION_BETWEEN_ATTEMPTS_KEY = "Duration_between_Attempts";
    public static final String APPSETTING_ALLOW_SORT_INSPECTION_KEY = "Allow_Sort_Inspection";
    /**
     * A hand-written comma-separated list of the twelve APPSETTING_..._KEY values declared above,
     * with no spaces around the commas. It is not built from those fields, so adding or renaming a
     * key means editing both places.
     */
    public static final String APPSETTINGS_KEY = "Report_Header,Report_AddressLine1,Report_AddressLine2"
            + ",Report_Tel,InspAppSetting_JobList_DaysBefore,InspAppSetting_JobList_DaysAfter,"
            + "InspAppSetting_JobList_AssignedTo,InspAppSetting_JobList_District,Auto_Capture_GPS,Number_of_Attempts_Capture_GPS,Duration_between_Attempts," +
            "Allow_Sort_Inspection";

    public static final String APPSETTING_REPORT_CATEGORY = "ReportCategory";
    public static final String JOBLIST_DEFAULT_ASSIGNEDTO = "SELF";
    /**
     * The page size is an int, whereas the default day range is stored as the string "5" and needs
     * parsing before use.
     */
    public static final int JOBLIST_PAGE_SIZE = 20;
    /**
     * Request codes 1001 to 1011 run consecutively and do not overlap the comment codes 101 to
     * 103. A new code must avoid every value already used here so that all codes stay unique.
     */
    public static final int REQUEST_VIEW_IMAGE = 1001;
    public static final int REQUEST_CODE_ADD = 1002;
    public static final int REQUEST_CODE_EDIT = 1003;
    public static final int REQUEST_CODE_REASSIGN = 1004;
    public static final int REQUEST_CODE_ALLOCATE_TIME = 1005;
    public static final int REQUEST_CODE_RESULT_INSPECTION = 1006;
    public static final int REQUEST_CODE_CREATE_INSPECTION = 1007;
    public static final int REQUEST_CODE_EDIT_TIME = 1008;
    public static final int REQUEST_CODE_EDIT_MILEAGE = 1009;
    public static final int REQUEST_CODE_CONDITION = 1010;
    public static final int REQUEST_CODE_CONDITION_LIST = 1011;

    public static final String STANDARD_CHOICES_VEHICLE = "Vehicle";

    /**
     * default is Enforcement when there is no setting.
     */
    public static final String DEFAULT_MODULE_VALUE = "Enforcement";

    public static final String PARAMETER_ID = "AutoId";

    public static final String PARAMETER_CHECKLIST_AUTOID = "CheckList_AutoId";

    public static final String PARAMETER_REF_CHECKLIST_ID = "Ref_InspectionId";

    /**
     * Like ADD_TO_INSPECTION, these are upper-case labels with spaces inside the value.
     */
    public static final String ADD_TO_CHECKLISTITEM = "ADD TO CHECKLISTITEM";

    public static final String ADD_TO_ATTACHMENT = "ADD TO ATTACHMENT";

    /**
     * Approval statuses are all caps, while the scheduling statuses below are title case, so
     * exact-match comparisons must keep each constant's case.
     */
    public static final String INSPECTION_APPROVED_STATUS = "APPROVED";

    public static final String INSPECTION_DENIED_STATUS = "DENIED";

    /**
     * PENDING is left out of INSPECTION_COMPLETED_STATUS, which lists only APPROVED and DENIED.
     */
    public static final String INSPECTION_PENDING_STATUS = "PENDING";

    /**
     * Indicates the completed status of inspections
     */
    public static final String[] INSPECTION_COMPLETED_STATUS = {
            INSPECTION_APPROVED_STATUS, INSPECTION_DENIED_STATUS
    };
    /**
     * The report formats which are supported.
     */
    public static final String[] REPORT_SUPPORT_FORMAT = {"PDF"};

    // inspection status is scheduled
    public static final String INSPECTION_SCHEDULED_STATUS = "Scheduled";

    /**
     * Spelled "Canceled" with one l, so a value spelled differently will not match under equals.
     */
    public static final String INSPECTION_CANCEL_STATUS = "Canceled";

    public static final String INSPECTION_RESCHEDULED_STATUS = "Rescheduled";

    /**
     * DataHelper sets this as the category of every default inspection search request it builds.
     */
    public static final String INSPECTION_SEARCH_CONDITION_CATEGORY = "Insp Scheduled";

    public static final String RECORD_SEARCH_CONDITION_CAPCLASS = "complete";

    /**
     * Broadcast actions
     */
    public static final String ACTION_INSERT_RECENTLY = "com.cyderix.inspector.intent.action.INSERT_RECENTLY";

    /**
     * Both action strings share the package-style prefix of ACTION_INSERT_RECENTLY and differ only
     * in their last segment.
     */
    public static final String ACTION_INSERT_FAVORITE = "com.cyderix.inspector.intent.action.INSERT_FAVORITE";
    public static final String ACTION_ADD_TO_FAVORITE = "com.cyderix.inspector.intent.action.ADD_TO_FAVORITE";

    public static final String RECORD_EXPAND_ADDRESSES = "addresses";

    /**
     * Rows not from the daily list (and not preview), or daily rows that are
     * modified, failed or submitting.
     */
    public static final String LOAD_OUTSIDE_DAILY_CONDITIONS = String.format(
            "IFNULL(AMDataFrom, '%1$s') NOT IN ('%1$s', '%5$s') OR (IFNULL(AMDataFrom, '%1$s') = '%1$s' AND IFNULL(EntityStatus, '') IN ('%2$s', '%3$s', '%4$s'))",
            AMDataFrom.Daily, AMEntityStatus.Modified, AMEntityStatus.Failed,
            AMEntityStatus.Submitting, AMDataFrom.Preview);

    /**
     * This keeps the daily half of LOAD_OUTSIDE_DAILY_CONDITIONS with the status test negated, so
     * a daily row falls in exactly one of the two sets, and a Preview row falls in neither. A NULL
     * AMDataFrom counts as Daily and a NULL EntityStatus becomes an empty string, so a row with
     * both NULL matches this condition and not the outside one. The %1$s index lets one argument
     * fill every slot that names Daily. UPDATE_OUTSIDE_DATA_CONDITIONS below uses <> instead of
     * NOT IN, so it does include Preview rows.
     */
    public static final String LOAD_DAILY_CONDITIONS = String.format(
            "IFNULL(AMDataFrom, '%1$s') = '%1$s' AND IFNULL(EntityStatus, '') NOT IN ('%2$s', '%3$s', '%4$s')",
            AMDataFrom.Daily, AMEntityStatus.Modified, AMEntityStatus.Failed,
            AMEntityStatus.Submitting);

    /**
     * Rows not from the daily list that are not modified, failed or submitting.
     */
    public static final String UPDATE_OUTSIDE_DATA_CONDITIONS = String.format(
            "IFNULL(AMDataFrom, '%1$s') <> '%1$s' AND IFNULL(EntityStatus, '') NOT IN ('%2$s', '%3$s', '%4$s')",
            AMDataFrom.Daily, AMEntityStatus.Modified, AMEntityStatus.Failed, AMEntityStatus.Submitting);

    /**
     * The spaces on both sides of the tilde are part of the value.
     */
    public static final String SPECIAL_FLAG = " ~ ";

    /**
     * These settings keys are lowercase snake case and must match the stored key text exactly.
     */
    public static final String  SETTINGS_DOWNLOADRECORD = "settings_downloadrecord";

    public static final String  SETTINGS_SHOWONMAP = "settings_showonmap";

    public static final String SETTINGS_ENABLE_SUMMARY_REPORT = "settings_enable_summary_report";

    public static final String SETTINGS_OFFLINE_JOBS_DOWNLOAD_RECORDDETAIL = "settings_offline_jobs_download_recorddetail";

    public static final String SETTINGS_OFFLINE_JOBS_DOWNLOAD_ATTACHMENTS = "settings_offline_jobs_download_attachments";

    public static final String SETTINGS_OFFLINE_JOBS_DOWNLOAD_CHECKLIST_ASI_ASIT = "settings_offline_jobs_download_checklist_asi_asit";

    public static final String SETTINGS_OFFLINE_JOBS_DOWNLOAD_RECORD_ASI_ASIT = "settings_offline_jobs_download_record_asi_asit";

    public static final String CUSTOM_ADDRESS_LABEL_SETTING_ID = "Custom_Address_Label_Status";

    public static final String DOCUMENT_ID = "documentId";

}
