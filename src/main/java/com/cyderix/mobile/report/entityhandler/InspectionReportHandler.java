/*
 * Builds an email recipient list for an inspection and files a PDF against both its record and the
 * inspection. getRecipientList loads the inspection row by inspectionId, then merges the contacts
 * and owners of that inspection's record through RecordAction. It keeps only entries with an email
 * and names each through a fallback chain. attachDocument needs no prior call: it saves a new
 * local DocumentModel whose reference and entity-type strings pair the constructor's record id
 * with the inspection id.
 */
package com.cyderix.mobile.report.entityhandler;

import android.text.TextUtils;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class InspectionReportHandler implements AMReportHandler {

    /**
     * Used only to build the document reference; recipient lookup takes the record id from the
     * inspection row instead.
     */
    private String recordId;

    private String inspectionId;

    public InspectionReportHandler(String recordId, String inspectionId) {
        this.recordId = recordId;
        this.inspectionId = inspectionId;
    }

    @Override
    public List<RecipientModel> getRecipientList() {
        List<RecipientModel> recipientList = new ArrayList<RecipientModel>();
        InspectionModel inspModel = new Select().from(InspectionModel.class).where(
                "id=?", inspectionId).executeSingle();
        if (inspModel != null) {
            // The record id stored on the inspection is used here, not the constructor's recordId
            // field; an inspectionId with no matching row yields an empty list.
            String recordId = inspModel.getRecordId_id();
            recipientList.addAll(getContacts(recordId));
            // Contacts come before owners and nothing is deduplicated, so an email present in both
            // lists gives two entries.
            recipientList.addAll(getOwners(recordId));
        }
        return recipientList;
    }

    private List<RecipientModel> getContacts(String recordId) {
        List<RecipientModel> recipients = new ArrayList<RecipientModel>();
        try {
            RecordAction action = new RecordAction();
            // Passes a null access strategy, leaving the choice to RecordAction; any exception,
            // including a null result reaching the loop, is logged and whatever was already
            // collected is returned.
            List<ContactModel> contacts = action.getRecordContacts(null, recordId).getResult();
            for (ContactModel c: contacts) {
                // Null or empty emails are skipped.
                if (!TextUtils.isEmpty(c.getEmail())) {
                    RecipientModel recipient = new RecipientModel();
                    recipient.setEmail(c.getEmail());
                    recipient.setName(getContactFullName(c));
                    recipients.add(recipient);
                }
            }
        } catch (Exception e) {
            AMLogger.getLogger().error(e);
        }
        return recipients;
    }

    private List<RecipientModel> getOwners(String recordId) {
        List<RecipientModel> recipients = new ArrayList<RecipientModel>();
        try {
            RecordAction action = new RecordAction();
            List<OwnerModel> contacts = action
                    .getOwnerListByRecordIdV1(null, recordId).getResult();
            for (OwnerModel o: contacts) {
                if (!TextUtils.isEmpty(o.getEmail())) {
                    RecipientModel recipient = new RecipientModel();
                    recipient.setEmail(o.getEmail());
                    recipient.setName(getOwnerFullName(o));
                    recipients.add(recipient);
                }
            }
        } catch (Throwable e) {
            AMLogger.getLogger().error(e);
        }
        return recipients;
    }

    /**
     * Picks the first non-empty of full name, "first last", first name alone, last name alone,
     * else "No Name"; e.g. first "Ann" with an empty last name gives "Ann".
     */
    private String getOwnerFullName(OwnerModel ownerModel) {
        String result = "No Name";
        if (!TextUtils.isEmpty(ownerModel.getFullName())) {
            result = ownerModel.getFullName();
        } else if (!TextUtils.isEmpty(ownerModel.getFirstName())
                && !TextUtils.isEmpty(ownerModel.getLastName())) {
            result = ownerModel.getFirstName() + " " + ownerModel.getLastName();
        } else if (!TextUtils.isEmpty(ownerModel.getFirstName())) {
            result = ownerModel.getFirstName();
        } else if (!TextUtils.isEmpty(ownerModel.getLastName())) {
            result = ownerModel.getLastName();
        }
        return result;
    }

    /**
     * Same fallback chain as getOwnerFullName, applied to a contact.
     */
    private String getContactFullName(ContactModel contactModel) {
        String result = "No Name";
        if (!TextUtils.isEmpty(contactModel.getFullName())) {
            result = contactModel.getFullName();
        } else if (!TextUtils.isEmpty(contactModel.getFirstName())
                && !TextUtils.isEmpty(contactModel.getLastName())) {
            result = contactModel.getFirstName() + " " + contactModel.getLastName();
        } else if (!TextUtils.isEmpty(contactModel.getFirstName())) {
            result = contactModel.getFirstName();
        } else if (!TextUtils.isEmpty(contactModel.getLastName())) {
            result = contactModel.getLastName();
        }
        return result;
    }

    @Override
    public boolean attachDocument(String pdfFilePath, String category, String description) {
        // A null or empty path returns false without creating anything.
        if (!TextUtils.isEmpty(pdfFilePath)) {
            try {
                // Pipe-delimited ids, e.g. "|R1|I9|", matched by position with the entity types
                // "|Record|Inspection|".
                String referenceId = String.format("|%1$s|%2$s|", recordId, inspectionId);
                String entityType = String.format("|%1$s|%2$s|", "Record",
                        "Inspection");

                DocumentModel doc = new DocumentModel();
                // The one category string serves as both the stored value and the display text.
                doc.setCategory_value(category);
                doc.setCategory_text(category);
                doc.setDescription(description);
                doc.setSourceFilePath(pdfFilePath);
                doc.setFileName(FileUtils.getFileName(pdfFilePath));
                doc.setReferenceId(referenceId);
                doc.setEntityType(entityType);
                // Marked NewCreated and saved locally; true means save returned without throwing,
                // while any exception is logged and reported as false.
                doc.setEntityStatus(AMEntityStatus.NewCreated);
                doc.save();
                return true;
            } catch (Exception ex) {
                AMLogger.getLogger().error(ex);
            }
        }
        return false;
    }
}
