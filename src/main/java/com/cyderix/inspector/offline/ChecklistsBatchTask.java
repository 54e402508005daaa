/*
 * Downloads checklist settings for every checklist group by queuing one asynchronous request per
 * group into a batch session and committing the session every 25 groups. After each commit the
 * downloading thread blocks on an AutoResetEvent until the batch delegate reports success or
 * failure. A failed batch throws, so the task log ends with status 2. Progress is pushed to the
 * log and the handler after each commit, not after each group.
 */
package com.cyderix.inspector.offline;

import android.text.TextUtils;
import android.util.Log;

import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.RefGuideSheetGroupModel;
import com.cyderix.mobile.AMBatchResponse;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequestSender;
import com.cyderix.mobile.CyderixMobile;

import java.util.Date;

public class ChecklistsBatchTask extends AMOfflineTask {

	private AMOfflineHandler taskHandler;
	private InspectionAction clAction;

	public ChecklistsBatchTask(AMOfflineHandler taskHandler) {
		this.taskHandler = taskHandler;
		this.clAction = new InspectionAction();
	}

	public ChecklistsBatchTask() {
		this.clAction = new InspectionAction();
	}

	@Override
	public String getTaskId() {
		return "Checklists";
	}

	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}

		initLog();
		
		try {
			AMDataIncrementalResponse<RefGuideSheetGroupModel> groups = clAction
					.getInspectionChecklistGroups(
							new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB));

			// A null result is turned into an exception so that the catch block marks the task as
			// failed.
			if (groups.getResult() == null) {
				throw new NullPointerException();
			}
			
			// index is both the position of the next group and the count of groups processed so
			// far. When total is 0 the loop never runs and the task succeeds at once.
			int index = 0;
			int total = groups.getCount();
			
			updateLog(index, total);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(index, total);
			}
			
			Log.d("Timer", "Start " + new Date());
			
			final AutoResetEvent waitEvent = new AutoResetEvent(false);
			// A one-element array lets the anonymous delegate hand its error back, because
			// captured locals must be final.
			final AMError[] batchError = new AMError[1];
			AMBatchSession session = null;
			
			// requests are committed in batches of 25
			while (index != total) {
				// A session is opened lazily on the first group after each commit, because the
				// commit step resets session to null.
				if (session == null) {
					CyderixMobile.getInstance().getRequestSender();
					session = AMRequestSender.batchBegin();
				}
				
				RefGuideSheetGroupModel grp = groups.getItem(index++);
				
				// Groups with an empty value send no request but still advance index, so batch
				// boundaries follow group positions rather than requests sent.
				if (!TextUtils.isEmpty(grp.getValue())) {
					clAction.getChecklistSettingsAsync(session, null, new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), grp.getValue());
				}
				
				// With 60 groups, commits happen at index 25, 50 and 60. The last batch holds the
				// remaining 10, because index == total forces a commit.
				if (index % 25 == 0 || index == total) {
					CyderixMobile.getInstance().getRequestSender();
					AMRequestSender.batchCommit(session, null, new AMBatchResponse.AMBatchRequestDelegate() {
						@Override
						public void onSuccessful() {
							waitEvent.set();
						}

						@Override
						public void onFailed(AMError e) {
							batchError[0] = e;
							waitEvent.set();
						}
					});
					
					// Blocks until the delegate fires. onFailed also releases it; its error is
					// recorded and fails the task.
					waitEvent.waitOne();
					if (batchError[0] != null) {
						throw new IllegalStateException("Batch failed: " + batchError[0]);
					}
					
					// Clearing the session makes the next iteration begin a fresh batch instead of
					// reusing a committed one.
					session = null;
					
					updateLog(index, total);
					
					if (taskHandler != null) {
						taskHandler.sendChanged(index, total);
					}
				}
			}
			
			updateLog(1);
			
			if (taskHandler != null) {
				taskHandler.sendSuccessful();
			}
		} catch (Exception e) {
			updateLog(2);
			
			if (taskHandler != null) {
				taskHandler.sendFailuer(e);
			}
		} finally {
			if (taskHandler != null) {
				taskHandler.sendCompleted();
			}
		}
	}
}
