/*
 * Holds REST path templates as string constants, grouped by area: batch and global search,
 * inspections with their checklists, conditions and documents, custom fields and tables,
 * departments, professionals, reports, records and their parts, and app settings and data.
 * Segments in braces are placeholders to be filled with values before use. Each path begins with
 * /v4, /V4 or /v3 exactly as written, and the constant name is the only thing that separates some
 * identical strings.
 */
package com.cyderix.framework.action;

public class ActionUrl {
    /**
     * These are fixed paths with no placeholders and can be used as written.
     */
    public final static String BATCH_REQUEST = "/v4/batch";
    public final static String GLOBAL_SEARCH = "/v4/search/global";

    /**
     * This path uses the placeholder {ids} and the update path below uses {id}, so code that fills
     * placeholders by name has to use the matching one for each constant.
     */
    public final static String GET_INSPECTION_BY_IDS = "/v4/inspections/{ids}";
    public final static String GET_INSPECTIONS = "/v4/inspections";
    public final static String UPDATE_INSPECTION = "/v4/inspections/{id}";
    /**
     * This path takes no placeholder, unlike SCHEDULE_PENDING_INSPECTION, which schedules under a
     * single {id}.
     */
    public final static String SCHEDULE_INSPECTIONS = "/v4/inspections/schedule";
    public final static String ASSIGN_INSPECTION = "/v4/inspections/{ids}/assign";
    public final static String RESCHEDULE_INSPECTION = "/v4/inspections/{id}/reschedule";
    public final static String SCHEDULE_PENDING_INSPECTION = "/v4/inspections/{id}/schedule";
    public final static String CANCEL_INSPECTIONS = "/v4/inspections/{ids}/cancel";
    public final static String RESULT_INSPECTION = "/v4/inspections/{id}/result";
    public final static String SEARCH_INSPECTIONS = "/v4/search/inspections";

    /**
     * These two sit under settings and take a record type id, while the GET_RECORD_* paths after
     * them take the {recordId} of an actual record.
     */
    public final static String GET_RECORD_TYPE_CUSTOMFIELDS = "/v4/settings/records/types/{id}/customfields";
    public final static String GET_RECORD_TYPE_CUSTOMTABLES = "/v4/settings/records/types/{id}/customtables";
    public final static String GET_RECORD_CUSTOMFIELDS = "/v4/records/{recordId}/customfields";
    /**
     * Each meta path is its data path with /meta appended.
     */
    public final static String GET_RECORD_CUSTOMFIELDS_META = "/V4/records/{recordId}/customfields/meta";
    public final static String GET_RECORD_CUSTOMTABLES = "/v4/records/{recordId}/customtables";
    public final static String GET_RECORD_CUSTOMTABLES_META  = "/v4/records/{recordId}/customtables/meta";
    public final static String GET_INSPECTION_CHECKLISTS = "/v4/inspections/{inspectionId}/checklists";
    /**
     * This path and UPDATE_INSPECTION_CHECKLIST_ITEMS are the same string, as are the condition
     * and condition-of-approval get-by-id and update pairs below, so the path alone does not tell
     * them apart.
     */
    public final static String GET_INSPECTION_CHECKLIST_ITEMS = "/v4/inspections/{inspectionIds}/checklists/{id}/checklistItems";
    public final static String UPDATE_INSPECTION_CHECKLIST_ITEMS = "/v4/inspections/{inspectionIds}/checklists/{id}/checklistItems";
    public final static String GET_INSPECTION_CONDITIONS = "/v4/inspections/{inspectionIds}/conditions";
    public final static String GET_INSPECTION_CONDITION_BY_ID = "/v4/inspections/{inspectionIds}/conditions/{id}";
    public final static String UPDATE_INSPECTION_CONDITION = "/v4/inspections/{inspectionIds}/conditions/{id}";
    public final static String GET_INSPECTION_CONDITIONOFAPPROVALS = "/v4/inspections/{inspectionIds}/conditionOfApprovals";
    public final static String GET_INSPECTION_CONDITIONOFAPPROVAL_BY_ID = "/v4/inspections/{inspectionIds}/conditionOfApprovals/{id}";
    public final static String UPDATE_INSPECTION_CONDITIONOFAPPROVALS = "/v4/inspections/{inspectionIds}/conditionOfApprovals/{id}";

    public final static String GET_ASYNC_RESULT = "/v4/async/result";
    /**
     * The related-inspection paths name the inspection placeholder differently: {parentId} in
     * remove and create, and {inspectionId} in get. Only the remove path adds {childIds}.
     */
    public final static String REMOVE_INSPECTION_RELATED = "/v4/inspections/{parentId}/related/{childIds}";
    public final static String GET_INSPECTION_RELATED = "/v4/inspections/{inspectionId}/related";
    public final static String CREATE_INSPECTION_RELATED = "/v4/inspections/{parentId}/related";
    public final static String GET_RECORD = "/V4/records/{recordIds}";

    public final static String GET_INSPECTOR = "/v4/inspector";
    public final static String GET_INSPECTION_GRADES = "/v4/settings/inspections/grades";
    public final static String GET_INSPECTION_HISTORIES_IDS = "/v4/inspections/{inspectionIds}/histories";
    public final static String GET_INSPECTION_TYPES_BY_RECORDIDS = "/v4/records/{recordIds}/inspectionTypes";
    public final static String GET_INSPECTION_TYPES_BY_IDS = "/v4/settings/inspections/types/{ids}";
    public final static String GET_INSPECTION_TYPES = "/v4/settings/inspections/types";
    public final static String GET_INSPECTION_STATUSES = "/v4/settings/inspections/statuses";
    /**
     * GET_INSPECTION_DOCUMENTS and UPLOAD_INSPECTIONS_DOCUMENTS are the same string, and
     * DELETE_INSPECTION_DOCUMENTS appends {ids}.
     */
    public final static String GET_INSPECTION_DOCUMENTS = "/v4/inspections/{inspectionId}/documents";
    public final static String UPLOAD_INSPECTIONS_DOCUMENTS= "/v4/inspections/{inspectionId}/documents";
    /**
     * Both checklist-item document paths need three values. If placeholders are filled by name,
     * their spelling matters, such as {checklistId} with a lowercase l and {checkListItemId} with
     * a capital L.
     */
    public final static String UPLOAD_INSPECTIONS_CHECKLIST_ITEM_DOCUMENTS = "/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistItems/{checkListItemId}/documents";
    public final static String DELETE_INSPECTION_DOCUMENTS= "/v4/inspections/{inspectionId}/documents/{ids}";
    public final static String GET_INSPECTION_CHECKLIST_ITEM_DOCUMENTS = "/v4/inspections/{inspectionId}/checklists/{checklistId}/checklistitems/{checkListItemId}/documents";
    /**
     * DELETE_CHECKLISTS scopes the deletion under one {inspectionId}, while
     * DELETE_INSPECTION_CHECKLISTS below takes only checklist {ids}.
     */
    public final static String DELETE_CHECKLISTS= "/v4/inspections/{inspectionId}/checklists/{ids}";
    public final static String DELETE_INSPECTION_CHECKLISTS= "/v4/inspections/checklists/{ids}";
    public final static String DELETE_INSPECTION_CONDITIONS= "/v4/inspections/{inspectionIds}/conditions/{ids}";
    public final static String CREATE_INSPECTION_CHECKLISTS= "/v4/inspections/{inspectionId}/checklists";
    public final static String CREATE_INSPECTION_CONDITIONS= "/v4/inspections/{inspectionIds}/conditions";
    public final static String CREATE_INSPECTION_CONDITIONOFAPPROVALS= "/v4/inspections/{inspectionIds}/conditionOfApprovals";
    public final static String DELETE_INSPECTION_CONDITIONOFAPPROVALS= "/v4/inspections/{inspectionIds}/conditionOfApprovals/{ids}";

    /**
     * Checklist custom-field paths use the singular segments /checklist/ and /checklistItem/ with
     * {checklistId}. The custom-table paths below use /checklists/ and /checklistItems/ with
     * {checkListId}. Update and get share one string.
     */
    public final static String UPDATE_CHECKLIST_CUSTOMFIELDS= "/v4/inspections/{inspectionId}/checklist/{checklistId}/checklistItem/{checklistItemId}/customfields";
    public final static String GET_CHECKLIST_CUSTOMFIELDS= "/v4/inspections/{inspectionId}/checklist/{checklistId}/checklistItem/{checklistItemId}/customfields";
    public final static String GET_CHECKLIST_CUSTOMFIELDS_META= "/v4/inspections/{inspectionId}/checklist/{checklistId}/checklistItem/{checklistItemId}/customfields/meta";

    public final static String GET_CHECKLIST_CUSTOMTABLES= "/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables";
    public final static String GET_CHECKLIST_CUSTOMTABLES_META= "/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables/meta";
    public final static String UPDATE_CHECKLIST_CUSTOMTABLES= "/v4/inspections/{inspectionId}/checklists/{checkListId}/checklistItems/{checkListItemId}/customtables";

    /**
     * The staff path needs a department {id}, while the department list path takes none.
     */
    public static final String GET_DEPARTMENTS = "/v4/settings/departments";
    public static final String GET_DEPARTMENT_STAFFS = "/v4/settings/departments/{id}/staffs";

    /**
     * GET_PROFESSIONAL takes {ids}, while GET_PROFESSIONAL_RECORDS below takes a single {id}.
     */
    public static final String GET_PROFESSIONAL = "/V4/professionals/{ids}";

    /**
     * These condition settings lookups have fixed paths.
     */
    public static final String GET_CONDITION_TYPES = "/v4/settings/conditions/types";
    public static final String GET_CONDITION_STATUSES = "/v4/settings/conditions/statuses";
    public static final String GET_CONDITION_PRIORITIES = "/v4/settings/conditions/priorities";

    public static final String GET_RECORD_DOCUMENTS = "/V4/records/{recordId}/documents";
    public static final String GET_PROFESSIONALS = "/V4/professionals/";
    public static final String GET_PROFESSIONAL_RECORDS = "/V4/professionals/{id}/records";
    public static final String GET_DOCUMENT = "/V4/documents/{documentIds}";
    public final static String DOWNLOAD_DOCUMENT= "/V4/documents/{documentId}/download";
    public static final String CREATE_RECORD_DOCUMENT = "/V4/records/{recordId}/documents";
    public static final String UPDATE_RECORD_CUSTOMFIELDS = "/v4/records/{recordId}/customfields";
    public static final String UPDATE_RECORD_CUSTOMTABLES = "/v4/records/{recordId}/customtables";
    /**
     * DELETE_RECORD_DOCUMENT carries {documentIds} in the path. DELETE_RECORD_DOCUMENTS below has
     * only {recordId}, so the documents to remove are not named in its path.
     */
    public static final String DELETE_RECORD_DOCUMENT = "/V4/records/{recordId}/documents/{documentIds}";

    public static final String DELETE_RECORD_DOCUMENTS = "/V4/records/{recordId}/documents";
    /**
     * These cover reference checklists and standard comments, and only GET_REF_CHECKLIST_BY_IDS
     * has a placeholder.
     */
    public static final String GET_REF_CHECKLIST_GROUPS = "/v4/checklistGroups";
    public static final String GET_REF_CHECKLIST_BY_IDS = "/v4/checklists/{ids}";
    public static final String GET_REF_CHECKLISTS = "/v4/checklists";
    public static final String GET_REF_STANDARD_COMMENTS = "/v4/settings/standardcomments";
    // create report
    public static final String CREATE_REPORT = "/v4/reports/{reportId}";
    /**
     * This is the same string as CREATE_REPORT, and only the constant name differs.
     */
    public static final String GET_REPORT_DEFINITION ="/v4/reports/{reportId}";
    //GetReportsDefinition
    public static final String GET_REPORTS_DEFINITION = "/v4/reports/describe";
    /**
     * Report categories sit under settings, unlike the report paths above.
     */
    public static final String GET_REPORT_CATEGORIES = "/v4/settings/reports/categories";

    /**
     * CREATE_PARTIAL_RECORD ends in /initialize, while CREATE_RECORD is the bare collection path.
     */
    public final static String CREATE_PARTIAL_RECORD = "/v4/records/initialize";
    public final static String CREATE_RECORD = "/v4/records";
    public final static String GET_RECORDS = "/v4/records/";
    public final static String SEARCH_RECORDS = "/V4/search/records/";
    /**
     * Address and parcel searches take no placeholder, while GET_RECORD_ADDRESSES scopes addresses
     * to one {recordId}.
     */
    public final static String SEARCH_ADDRESSES = "/v4/addresses";
    public final static String SEARCH_PARCELS = "/v4/parcels";
    public final static String GET_RECORD_ADDRESSES = "/v4/records/{recordId}/addresses";
    /**
     * The two summary paths use /v3 and an {id} placeholder, unlike the {recordId} used by the
     * record paths around them.
     */
    public final static String GET_RECORD_CONTACT_SUMMARY = "/v3/records/{id}/contactsummary";
    public final static String GET_RECORD_CONDITION_SUMMARY = "/v3/records/{id}/conditionsummary";

    /**
     * Owner search takes no placeholder, and each GET_RECORD_* path below needs a {recordId}.
     */
    public final static String SEARCH_OWNERS = "/v4/owners";
    public final static String GET_RECORD_OWNERS = "/V4/records/{recordId}/owners";
    public final static String GET_RECORD_CONTACTS = "/V4/records/{recordId}/contacts";
    public final static String SEARCH_PROFESSIONALS = "/V4/search/professionals/";
    public final static String GET_RECORD_PROFESSIONALS = "/V4/records/{recordId}/professionals";
    public final static String GET_RECORD_PARCELS = "/V4/records/{recordId}/parcels";
    public final static String GET_RECORD_FEES = "/V4/records/{recordId}/fees";

    /**
     * App settings and app data use /v3, and the data paths need both {container} and {blobName}.
     */
    public static final String GET_APP_SETTINGS = "/v3/appsettings";
    /**
     * v3 app data
     */
    public static final String GET_APP_DATA = "/v3/appdata/{container}/{blobName}";
    /**
     * This is the same string as GET_APP_DATA, and DELETE_APP_DATA below matches too, so the
     * constant name is the only difference.
     */
    public static final String UPDATE_APP_DATA = "/v3/appdata/{container}/{blobName}";
    public static final String DELETE_APP_DATA = "/v3/appdata/{container}/{blobName}";

    /**
     * This is a fixed path with no placeholder.
     */
    public static final String GET_MY_RECORDS = "/v4/records/mine";
}
