/*
 * Downloads one inspection for offline use and records the outcome in the OfflineJobsHistoryModel
 * row whose InspectionId matches. That row gets status 0 while downloading, 1 once an inspection
 * is processed, and 2 with the exception message on failure, and the finally block saves it.
 * Checklists are always downloaded. Documents, record detail, record locations and ASI/ASIT follow
 * the flags, which must be set before download runs.
 */
package com.cyderix.inspector.offline;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.strategy.InspectionStrategy;
import com.cyderix.sqlite.framework.query.Select;

public class InspectionTask extends AMOfflineTask {

	private InspectionAction inspectionAction = new InspectionAction();
	private OfflineJobsHistoryModel history;
	private InspectionStrategy inspStrategy;
	private String mInspectionId;
	private Context mContext;
	private String attachmentFolder;
	
	/**
	 * Every flag defaults to false, so unless the setters are called, only the inspection's
	 * checklists are downloaded.
	 */
	private Boolean downloadAttachments = false;
	private Boolean downloadChecklistAttachments = false;
	private Boolean downloadRecordDetail = false;
	private Boolean downloadRecordASIT = false;
	private Boolean downloadChecklistASIT = false;

	public InspectionTask(String inspectionId, Context context) {
		this.inspStrategy = new InspectionStrategy(
				AMStrategy.AMAccessStrategy.HttpDB);
		// The strategy is built before the check, but an empty id or a null context still fails
		// construction with NullPointerException.
		if (TextUtils.isEmpty(inspectionId) || context == null) {
			throw new NullPointerException();
		}
		this.mInspectionId = inspectionId;
		this.mContext = context;
	}

	public String getAttachmentFolder() {
		return attachmentFolder;
	}

	public void setAttachmentFolder(String folder) {
		this.attachmentFolder = folder;
	}
	
	public Boolean getDownloadAttachments() {
		return downloadAttachments;
	}

	public void setDownloadAttachments(Boolean b) {
		this.downloadAttachments = b;
	}

	public Boolean getDownloadChecklistAttachments() {
		return downloadChecklistAttachments;
	}

	public void setDownloadChecklistAttachments(Boolean b) {
		this.downloadChecklistAttachments = b;
	}

	public Boolean getDownloadRecordDetail() {
		return downloadRecordDetail;
	}

	public void setDownloadRecordDetail(Boolean b) {
		this.downloadRecordDetail = b;
	}
	
	public Boolean getDownloadRecordASIT() {
		return downloadRecordASIT;
	}

	public void setDownloadRecordASIT(Boolean b) {
		this.downloadRecordASIT = b;
	}

	public Boolean getDownloadChecklistASIT() {
		return downloadChecklistASIT;
	}

	public void setDownloadChecklistASIT(Boolean b) {
		this.downloadChecklistASIT = b;
	}
	
	@Override
	public String getTaskId() {
		return "Inspection-" + mInspectionId;
	}

	@Override
	protected void download() {
		try {
			// Ids starting with "-" return early without touching the history. history stays null,
			// so the finally block saves nothing.
			if (TextUtils.isEmpty(mInspectionId)
					|| mInspectionId.startsWith("-")) {
				return;
			}

			// update downloading status
			history = new Select().from(OfflineJobsHistoryModel.class)
					.where("InspectionId = ?", mInspectionId).executeSingle();
			history.setDownloadStatus(0);
			history.save();

			// get inspection detail
			AMDataIncrementalResponse<InspectionModel> inspResponse = inspectionAction
					.getInspectionsByIds(inspStrategy, mInspectionId);

			if (inspResponse.getResult() == null) {
				throw new NullPointerException();
			}

			for (InspectionModel insp : inspResponse.getResult()) {
				String strInspId = String.valueOf(insp.getId());
				String strRecordId = String.valueOf(insp.getRecordId_id());
				
				if (!TextUtils.isEmpty(strInspId)
						&& !TextUtils.isEmpty(strRecordId)) {

					// The address is set only in memory here and is persisted by the save in the
					// finally block.
					history.setAddress(OfflineCommons.getAddressDisplay(
							mContext, insp.getAddress()));
					
					// download guideSheets detail
					OfflineCommons.downloadInspectionChecklists(
							new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
							strRecordId, strInspId, downloadChecklistASIT, downloadChecklistAttachments);
					
					// download inspection documents if user checked
					if (downloadAttachments) {
						// The document strategy is bound to this record and inspection, made
						// strict, and switched to HttpDB before the download.
						AMStrategy dlStrategy = new DownloadDocumentStrategy(
								strRecordId, strInspId);
						dlStrategy.setStrict(true);
						dlStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.HttpDB);
						
						OfflineCommons.downloadInspectionDocuments(dlStrategy, attachmentFolder, strInspId);
					}
					
					// if user checked download record detail
					if (downloadRecordDetail) {
						// download record detail
						OfflineCommons.downloadRecordDetail(
								new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
								strRecordId, strInspId);
						
						// download record locations
						OfflineCommons.downloadRecordLocations(strRecordId);
						
						// if checked related to record then download ASI & ASIT
						if (downloadRecordASIT) {
							// download ASI & ASIT
							OfflineCommons.downloadRecordASI_ASIT(
									new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
									strRecordId);
						}
					}
					
					// If no inspection has both ids non-empty, this line never runs and the saved
					// status stays 0.
					history.setDownloadStatus(1);
				}
			}
		} catch (Exception e) {
			AMLogger.getLogger().error(e);

			// history is null when the failure happens before the history lookup completes. Then
			// neither the message nor status 2 can be recorded.
			if (history != null) {
				history.setDescription(e.getMessage());
				history.setDownloadStatus(2);
			}
		} finally {
			if (history != null) {
				// Saving in the finally block persists the final status, address and any error
				// message on both success and failure.
				history.save();
			}
		}
	}
}
