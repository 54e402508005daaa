/*
 * Downloads checklist settings one group at a time. It fetches the checklist groups, then makes a
 * blocking settings request for each group and reports progress after each one as index/total. The
 * task log ends with status 1 when every request returns, or 2 on the first exception, which stops
 * the remaining groups.
 */
package com.cyderix.inspector.offline;

import android.text.TextUtils;

import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.RefGuideSheetGroupModel;

public class ChecklistsTask extends AMOfflineTask {

	private AMOfflineHandler taskHandler;
	private InspectionAction clAction;
	
	public ChecklistsTask(AMOfflineHandler taskHandler) {
		this.taskHandler = taskHandler;
		this.clAction = new InspectionAction();
	}

	public ChecklistsTask() {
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
			
			// A null result becomes an exception, so the catch block records the failure instead
			// of the loop failing later.
			if (groups.getResult() == null) {
				throw new NullPointerException();
			}
			
			int index = 0;
			int total = groups.getCount();
			
			updateLog(index, total);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(index, total);
			}
			
			// The loop runs over getResult() while total comes from getCount(), and index grows by
			// one per group, including groups that are skipped.
			for (RefGuideSheetGroupModel grp : groups.getResult()) {
				loadChecklist(grp.getValue());
				
				index++;
				
				updateLog(index, total);
				
				if (taskHandler != null) {
					taskHandler.sendChanged(index, total);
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
	
	private void loadChecklist(String guideSheetId) throws Exception {
		// An empty id sends no request, but the caller still counts the group as done.
		if (!TextUtils.isEmpty(guideSheetId)) {
			clAction.getChecklistSettings(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), guideSheetId);
		}
		
	}

}
