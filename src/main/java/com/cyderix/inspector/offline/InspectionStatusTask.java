/*
 * Fetches inspection statuses by group over HttpDB in one request, with a null second argument.
 * Progress is reported as 1/1, and the task log ends with status 1 on success or 2 on any
 * exception. The optional handler receives sendCompleted on both paths.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;

public class InspectionStatusTask extends AMOfflineTask {

	private InspectionAction mAction;
	private AMOfflineHandler taskHandler;
	
	public InspectionStatusTask() {
		this.mAction = new InspectionAction();
	}
	
	public InspectionStatusTask(AMOfflineHandler taskHandler) {
		this.mAction = new InspectionAction();
		this.taskHandler = taskHandler;
	}
	
	@Override
	public String getTaskId() {
		return "Inspection_Status";
	}

	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}
		
		initLog();
		
		try {
			mAction.getInspectionStatusByGroup(
					new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null);
			
			// Progress stays at 1/1 because the whole download is the single request above.
			updateLog(1, 1);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(1, 1);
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
