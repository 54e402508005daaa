/*
 * Gathers email recipients for a single record and attaches a PDF to that record. Given a
 * non-empty record id, getRecipientList fetches the record's contacts and owners through
 * RecordAction with an HTTP access strategy. It keeps only those with an email and names each
 * through a fallback chain. attachDocument saves a new local DocumentModel tied to the record by
 * pipe-delimited reference and entity-type strings.
 */
package com.cyderix.mobile.report.entityhandler;

import android.text.TextUtils;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;

import java.util.ArrayList;
import java.util.List;

public class RecordReportHandler implements AMReportHandler {

    private String recordId;

    public RecordReportHandler(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public List<RecipientModel> getRecipientList() {
        List<RecipientModel> recipientList = new ArrayList<RecipientModel>();
        // A null or empty record id returns an empty list without any lookup.
        if (!TextUtils.isEmpty(recordId)) {
            recipientList.addAll(getContacts(recordId));
            // Contacts are listed before owners, and an email found in both lists appears twice.
            recipientList.addAll(getOwners(recordId));
        }
        return recipientList;
    }

    private List<RecipientModel> getContacts(String recordId) {
        List<RecipientModel> recipients = new ArrayList<RecipientModel>();
        try {
            AMStrategy strategy = new AMStrategy();
            // Forces the HTTP access strategy for this lookup instead of passing null.
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            RecordAction action = new RecordAction();
            // On any exception, such as a null result reaching the loop, the error is logged and
            // the recipients gathered so far are returned.
            List<ContactModel> contacts = action.getRecordContacts(strategy, recordId).getResult();
            for (ContactModel c: contacts) {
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
            AMStrategy strategy = new AMStrategy();
            // Owners are fetched with the same HTTP strategy and failures are logged the same way;
            // only Exception is caught, so Errors propagate.
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            RecordAction action = new RecordAction();
            List<OwnerModel> contacts = action.getOwnerListByRecordIdV1(strategy, recordId).getResult();
            for (OwnerModel o: contacts) {
                if (!TextUtils.isEmpty(o.getEmail())) {
                    RecipientModel recipient = new RecipientModel();
                    recipient.setEmail(o.getEmail());
                    recipient.setName(getOwnerFullName(o));
                    recipients.add(recipient);
                }
            }
        } catch (Exception e) {
            AMLogger.getLogger().error(e);
        }
        return recipients;
    }

    /**
     * Returns the full name, else "first last" when both parts are set, else whichever single part
     * exists, else "No Name"; e.g. an empty full name with "Li" and "Wu" gives "Li Wu".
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
     * Contact counterpart of getOwnerFullName, with the identical fallback order.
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
        // Without a file path nothing is created and false is returned.
        if (!TextUtils.isEmpty(pdfFilePath)) {
            try {
                // For record R1 this gives "|R1|" with entity type "|Record|", the single-entity
                // form of the pipe-delimited pair.
                String referenceId = String.format("|%1$s|", recordId);
                String entityType = String.format("|%1$s|", "Record");

                DocumentModel doc = new DocumentModel();
                // The category doubles as value and text.
                doc.setCategory_value(category);
                doc.setCategory_text(category);
                doc.setDescription(description);
                doc.setSourceFilePath(pdfFilePath);
                doc.setFileName(FileUtils.getFileName(pdfFilePath));
                doc.setReferenceId(referenceId);
                doc.setEntityType(entityType);
                doc.setEntityStatus(AMEntityStatus.NewCreated);
                // Saved with NewCreated status; returns true once save completes, while an
                // exception is logged and yields false.
                doc.save();
                return true;
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }
        }
        return false;
    }

}
