/*
 * Builds pipe-delimited reference and type paths from a record id and optional inspection,
 * checklist and checklist-item ids, and uses them as an AMStrategy for DocumentModel rows. Each
 * id-taking constructor stores the ids and then derives both paths. existedInDB matches stored
 * documents by the two paths as LIKE prefixes, and saveToDB writes them onto already stored
 * documents whose type has a shorter split length. Both paths come from the same nesting, so their
 * segments line up level by level.
 */
package com.cyderix.document.strategy;

import android.text.TextUtils;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class DownloadDocumentStrategy extends AMStrategy {

    /**
     * Ids in nesting order, such as "|R1|I2|". This stays null when the access-strategy
     * constructor is used.
     */
    private String docRefId;

    private String docRefType;

    private String recordId;

    private String inspectionId;

    private String checklistId;

    private String checklistItemId;

    /**
     * Ids and both paths stay null here, so in saveToDB the current level is 0 and an existing
     * document is never rewritten.
     */
    public DownloadDocumentStrategy(AMAccessStrategy accessStrategy) {
        super(accessStrategy);
    }

    public DownloadDocumentStrategy(String recordId) {
        this.recordId = recordId;

        // This must run after the fields are assigned, because both builders read them.
        setDocRefId();
        setDocRefType();
    }

    public DownloadDocumentStrategy(String recordId, String inspectionId) {
        this.recordId = recordId;
        this.inspectionId = inspectionId;

        setDocRefId();
        setDocRefType();
    }

    public DownloadDocumentStrategy(String recordId, String inspectionId, String checklistId, String checklistItemId) {
        this.recordId = recordId;
        this.inspectionId = inspectionId;
        this.checklistId = checklistId;
        this.checklistItemId = checklistItemId;

        setDocRefId();
        setDocRefType();
    }

    /**
     * An id is appended only when every id above it is non-empty, so a gap cuts the path short.
     * For example, recordId "R1", an empty inspectionId and checklistId "C3" give "|R1|". With no
     * recordId the result is just "|".
     */
    private void setDocRefId() {
        StringBuilder docRefIdBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(recordId)) {
            docRefIdBuilder.append("|");
            docRefIdBuilder.append(recordId);
            if (!TextUtils.isEmpty(inspectionId)) {
                docRefIdBuilder.append("|");
                docRefIdBuilder.append(inspectionId);
                if (!TextUtils.isEmpty(checklistId)) {
                    docRefIdBuilder.append("|");
                    docRefIdBuilder.append(checklistId);
                    if (!TextUtils.isEmpty(checklistItemId)) {
                        docRefIdBuilder.append("|");
                        docRefIdBuilder.append(checklistItemId);
                    }
                }
            }
        }

        // The closing pipe ends the path on a delimiter, so the prefix "|R1|" in existedInDB
        // cannot match a reference that starts "|R10|".
        docRefIdBuilder.append("|");
        docRefId = docRefIdBuilder.toString();
    }

    public String getDocRefId() {
        return docRefId;
    }

    /**
     * This mirrors setDocRefId with fixed labels, so record "R1" with inspection "I2" gives
     * "|Record|Inspection|".
     */
    private void setDocRefType() {
        StringBuilder docRefTypeBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(recordId)) {
            docRefTypeBuilder.append("|");
            docRefTypeBuilder.append("Record");
            if (!TextUtils.isEmpty(inspectionId)) {
                docRefTypeBuilder.append("|");
                docRefTypeBuilder.append("Inspection");
                if (!TextUtils.isEmpty(checklistId)) {
                    docRefTypeBuilder.append("|");
                    docRefTypeBuilder.append("Checklist");
                    if (!TextUtils.isEmpty(checklistItemId)) {
                        docRefTypeBuilder.append("|");
                        docRefTypeBuilder.append("ChecklistItem");
                    }
                }
            }
        }

        docRefTypeBuilder.append("|");
        docRefType = docRefTypeBuilder.toString();
    }

    public String getDocRefType() {
        return docRefType;
    }

    @Override
    protected <T extends AMBaseModel> List<T> existedInDB(Class<? extends AMBaseModel> clz) {
        // Prefix matching returns documents at this level and at every deeper level. IFNULL keeps
        // rows whose EntityStatus is null while excluding Deleted ones. The clz argument is not
        // used.
        return new Select()
                .from(DocumentModel.class)
                .where("ReferenceId like ? and EntityType like ? and IFNULL(EntityStatus, '') <> ?", docRefId + "%",
                        docRefType + "%", AMEntityStatus.Deleted)
                .execute();
    }

    @Override
    protected Boolean deleteConditionData(Class<? extends AMBaseModel> clz) {
        return super.deleteConditionData(clz);
    }

    @Override
    protected List<? extends AMBaseModel> saveToDB(List<? extends AMBaseModel> models) throws Exception {
        List<DocumentModel> docs = new ArrayList<>();
        if (models != null) {
            boolean isDocumentEntity = false;
            for (AMBaseModel model : models) {
                if (!isDocumentEntity) {
                    if (model instanceof DocumentModel) {
                        isDocumentEntity = true;
                    }
                }

                // Each model must be a DocumentModel, or this cast fails.
                DocumentModel doc = (DocumentModel) model;

                DocumentModel queryDoc = (DocumentModel) new Select().from(DocumentModel.class).where("Id = ?", doc.getId()).executeSingle();
                if (queryDoc != null) {
                    // The split length of the stored EntityType is compared with that of this
                    // strategy's type. Only when this strategy's is larger are the stored row's
                    // reference and type replaced. Either way the stored row, not the incoming
                    // model, is returned.
                    int queryDocLevel = queryDoc.getEntityType().split("|").length;
                    int currentDocLevel = getDocRefType() == null ? 0 : getDocRefType().split("|").length;
                    if (currentDocLevel > queryDocLevel) {
                        queryDoc.setReferenceId(getDocRefId());
                        queryDoc.setEntityType(getDocRefType());
                        queryDoc.save();
                    }

                    docs.add(queryDoc);
                    continue;
                }

                // A model with no stored row under its Id is saved as given.
                doc.save();
                docs.add(doc);
            }
        }

        return docs;
    }
}
