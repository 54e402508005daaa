/*
 * Contract for gathering email recipients and attaching a generated PDF to an entity.
 */
package com.cyderix.mobile.report.entityhandler;

import java.util.List;

public interface AMReportHandler {

    List<RecipientModel> getRecipientList();

    boolean attachDocument(String pdfFilePath, String category, String description);

}
