/*
 * Fetches the standard choices stored under "PMA_CUSTOM_SETTINGS" over HttpDB as a single step. It
 * reports 1/1 progress to the log and the optional handler, then status 1 on success or 2 on any
 * exception. The handler always gets sendCompleted from the finally block, whether or not the
 * request succeeded.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

public class CustomAddressLabelSettingTask extends AMOfflineTask {

	private AMOfflineHandler taskHandler;
	private SettingAction settingAction;
	
	public CustomAddressLabelSettingTask() {
		this.settingAction = new SettingAction();
	}
	
	public CustomAddressLabelSettingTask(AMOfflineHandler taskHandler) {
		this.settingAction = new SettingAction();
		this.taskHandler = taskHandler;
	}
	
	@Override
	public String getTaskId() {
		return "Custom_Address_Label_Status";
	}

	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}
		
		initLog();

		try {
			settingAction.getStandardChoices(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "PMA_CUSTOM_SETTINGS");
			
			// A single request counts as the whole job, so progress is fixed at 1/1 and never
			// reports a partial value.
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
