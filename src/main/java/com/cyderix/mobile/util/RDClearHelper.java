/*
 * Deletes locally stored data: one inspection with its dependents, one record with its dependents,
 * or the whole time accounting and standard choice settings. Each path also removes the
 * AMRequestLog rows whose path matches, alongside the data tables. clearInspectionInfo calls
 * clearRecordInfo when the inspection is the last one left for its record, and deletes the
 * inspection row only after that. Document cleanup deletes each document's source file from disk
 * before deleting its row.
 */
package com.cyderix.mobile.util;

import android.text.TextUtils;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.fee.model.FeeModel;
import com.cyderix.fee.model.FeeSummaryModel;
import com.cyderix.framework.EntityType;
import com.cyderix.framework.RecordCompatibleAdapter;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.ConditionSummaryModel;
import com.cyderix.framework.model.ContactSummaryModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.model.StandardChoicesModel;
import com.cyderix.framework.model.WorkflowSummaryModel;
import com.cyderix.framework.persistence.AMRequestLog;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspection.model.InspectionSummaryModel;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.LicenseProfessionalModel;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.record.model.PaymentModel;
import com.cyderix.record.model.RecordCommentModel;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordInspectionModel;
import com.cyderix.record.model.RecordInspectionTypeModel;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RelatedRecordModel;
import com.cyderix.record.model.TaskItemModel;
import com.cyderix.record.model.TaskItemStatusModel;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.io.File;
import java.util.List;

public class RDClearHelper {

    /**
     * Removes the inspection's request logs, guide sheets and items, time accounting entries,
     * documents and comments, then possibly its record, and finally the inspection row. Nothing is
     * deleted when no inspection has this id.
     */
    public static void clearInspectionInfo(String inspectionId) {
        // 1.clean the request logs of the inspection
        InspectionModel insp = new Select().from(InspectionModel.class).where("id = ?", inspectionId).executeSingle();
        if (insp != null) {
            // The id is concatenated into the LIKE pattern rather than bound, so it goes through
            // SQLUtils.escape. The pattern matches any logged path containing /inspections/<id>/.
            new Delete().from(AMRequestLog.class).where("path like '%/inspections/" + SQLUtils.escape(inspectionId) + "/%'").execute();
            // 2.clean the inspection's and inspection related info
            // 2.1.Delete guideSheet and guideSheetItem
            new Delete().from(GGuideSheetModel.class).where("inspectionid = ?", inspectionId).execute();
            new Delete().from(GGuideSheetItemModel.class).where("inspectionid = ?", inspectionId).execute();
            new Delete().from(TimeAccountingModel.class).where("EntityId = ?", inspectionId).execute();
            // 2.2.Clean Document(from Document and Document File).
            String refId = String.format("|%1$s|%2$s|", insp.getRecordId_id(), insp.getId());
            String refType = String.format("|%1$s|%2$s|", "Record", "Inspection");
            List<DocumentModel> docs = new Select().from(DocumentModel.class)
                    .where("ReferenceId like ? and EntityType like ?", refId + "%", refType + "%").execute();
            // For each document, the file is deleted if it exists. Any exception there is printed,
            // so the row is still deleted.
            for (DocumentModel doc : docs) {
                if (doc.getSourceFilePath() != null) {
                    try {
                        File file = new File(doc.getSourceFilePath());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                doc.delete();
            }
            // 2.3.Clean Inspection Comment.
            new Delete().from(InspectionCommentModel.class).where("InspectionId = ?", inspectionId).execute();

            // 3.Clean the record if this is its only inspection
            if (!TextUtils.isEmpty(insp.getRecordId_id())) {
                // The inspection row has not been deleted yet, so a size of 1 means this
                // inspection is the record's only one, and the record is cleared first.
                List<InspectionModel> sameRecordInspections = new Select().from(InspectionModel.class).where("RecordId_id = ?", insp.getRecordId_id()).execute();
                if (sameRecordInspections.size() == 1) {
                    clearRecordInfo(insp.getRecordId_id());
                }
            }
            // 4.Clean Inspection
            insp.delete();
        }
    }

    /**
     * Removes every listed table's rows tied to the record id, plus the documents with their files
     * and the record's request logs, deleting the record row last. Nothing is deleted when no
     * record has this id.
     */
    public static void clearRecordInfo(String recordId) {
        // 1.Clean the Record
        RecordModel record = new Select().from(RecordModel.class).where("id = ?", recordId).executeSingle();
        if (record != null) {
            // 2.Delete request logs of the record.
            new Delete().from(AMRequestLog.class).where("path like '%"
                    + SQLUtils.escape(RecordCompatibleAdapter.convertToV3RecordId(recordId)) + "%'").execute();

            // 3.Clean Record Summary, Record Detail, Record included sub-records info
            // 3.1.Delete record Address
            new Delete().from(AddressModel.class).where("RecordId_ID = ?", recordId).execute();
            // 3.2.Delete Conditions Summary, Contacts Summary, Workflow Summary, Fee Summary
            new Delete().from(ConditionSummaryModel.class).where("RecordId = ?", recordId).execute();
            new Delete().from(ContactSummaryModel.class).where("RecordId = ?", recordId).execute();
            new Delete().from(WorkflowSummaryModel.class).where("RecordId = ?", recordId).execute();
            new Delete().from(FeeSummaryModel.class).where("RecordId = ?", recordId).execute();
            // 3.3.Delete fee and payment model.
            new Delete().from(FeeModel.class).where("RecordId_id = ?", recordId).execute();
            new Delete().from(PaymentModel.class).where("RecordId_id = ?", recordId).execute();
            // 3.4.Delete Location
            new Delete().from(RecordLocationModel.class).where("Id = ?", recordId).execute();

            new Delete().from(TaskItemModel.class).where("RecordId_id = ?", recordId).execute();
            new Delete().from(TaskItemStatusModel.class).where("RecordId = ?", recordId).execute();
            // 3.5.Delete Record Condition
            new Delete().from(RecordConditionModel.class).where("RecordId_id = ?", recordId).execute();
            // 3.6.Delete Parcel and Owner
            new Delete().from(ParcelModel.class).where("RecordId_id = ?", recordId).execute();
            new Delete().from(OwnerModel.class).where("RecordId_id = ?", recordId).execute();
            // 3.7.Delete Related Record
            new Delete().from(RelatedRecordModel.class).where("RecordId = ?", recordId).execute();
            // 3.8.Delete Contact info
            new Delete().from(ContactModel.class).where("RecordId_id = ?", recordId).execute();
            new Delete().from(RecordCommentModel.class).where("RecordId_id = ?", recordId).execute();
            // 4.2.Clean Document(from Document and Document File).
            String refId = String.format("|%1$s|", recordId);
            String refType = String.format("|%1$s|", "Record");
            List<DocumentModel> docs = new Select().from(DocumentModel.class)
                    .where("ReferenceId like ? and EntityType like ?", refId + "%", refType + "%").execute();
            for (DocumentModel doc : docs) {
                if (doc.getSourceFilePath() != null) {
                    try {
                        File file = new File(doc.getSourceFilePath());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                doc.delete();
            }
            // 4.3.Clean ASI and ASIT Value.
            new Delete().from(ASIFieldModel.class).where("EntityId = ? and (EntityType = ? or EntityType = ?)", recordId, EntityType.RecordASI, EntityType.RecordASIT).execute();
            new Delete().from(ASIFieldValueModel.class).where("EntityId = ? and EntityType = ?", recordId, EntityType.RecordASI).execute();
            new Delete().from(ASITFieldValueModel.class).where("EntityId = ? and EntityType = ?", recordId, EntityType.RecordASIT).execute();
            // 4.4.Delete Licensed Professional Info
            new Delete().from(LicenseProfessionalModel.class).where("RecordId_id = ?", recordId).execute();
            // 4.5.Delete Inspection summary and Inspections
            new Delete().from(InspectionSummaryModel.class).where("RecordId = ?", recordId).execute();
            new Delete().from(RecordInspectionModel.class).where("RecordId_id = ?", recordId).execute();
            new Delete().from(RecordInspectionTypeModel.class).where("RecordId = ?", recordId).execute();
            // 4.6.Delete Record Condition again.
            new Delete().from(RecordConditionModel.class).where("RecordId_id = ?", recordId).execute();
            // 5.Clean Records
            record.delete();
        }
    }

    /**
     * Empties both time accounting tables entirely, not per record, and drops the request logs
     * whose path contains v4/settings/timeAccounting/.
     */
    public static void clearTimeAccountingType() {
        new Delete().from(TimeAccountingGroupModel.class).execute();
        new Delete().from(TimeAccountingTypeModel.class).execute();
        new Delete().from(AMRequestLog.class).where("path like ?", "%v4/settings/timeAccounting/%").execute();
    }

    /**
     * Same pattern for standard choices: all rows of both tables, plus the logs whose path
     * contains /v4/settings/standardChoices/.
     */
    public static void clearStandardChoice() {
        new Delete().from(StandardChoicesModel.class).execute();
        new Delete().from(StandardChoicesItemModel.class).execute();
        new Delete().from(AMRequestLog.class).where("path like ?", "%/v4/settings/standardChoices/%").execute();
    }
}
