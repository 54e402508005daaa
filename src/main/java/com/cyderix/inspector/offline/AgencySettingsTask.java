/*
 * Downloads agency-level settings over HttpDB in two steps and reports progress to the optional
 * handler as 0/2, 1/2 and 2/2. The first step fetches the app settings for the logged-in agency
 * and copies the "Module" value into InspectorApp.appModule. The second step refreshes the GIS
 * settings. The task log ends with status 1 on success or 2 on any exception, and the handler
 * always receives sendCompleted.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.AppAction;
import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.mobile.util.GisSettingUtils;

import java.util.List;

public class AgencySettingsTask extends AMOfflineTask {

	private AMOfflineHandler taskHandler;
	
	@Override
	public String getTaskId() {
		return "Agency_Settings";
	}
	
	public AgencySettingsTask(AMOfflineHandler taskHandler) {
		this.taskHandler = taskHandler;
	}
	
	/**
	 * Leaves taskHandler null, so every handler notification is skipped and only the task log
	 * records progress.
	 */
	public AgencySettingsTask() {
	}
	
	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}
		
		super.initLog();

		try {
			// insert task log
			updateLog(0, 2);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(log.getBranch(), log.getTotal());
			}
			
			//request App Settings
			List<AppSettingModel> appSettings = new AppAction().getAppSettings(
					new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), InspectorApp.loginInfo.getAgency(), null).getResult();
			if (appSettings != null) {
				for (AppSettingModel appSetting: appSettings) {
					// Only the first setting whose key equals "Module", ignoring case, is used. If
					// no key matches, or the list is null, appModule keeps its previous value.
					if ("Module".equalsIgnoreCase(appSetting.getKey())) {
						// Setting module
						InspectorApp.appModule = appSetting.getValue();
						break;
					}
				}
			}
			
			updateLog(1, 2);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(log.getBranch(), log.getTotal());
			}
			
			// request GIS Settings
			GisSettingUtils.clearDynamicMapLayerInfo();
			new V3Action().getGisSettings(
					new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null);
			
			updateLog(2, 2);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(log.getBranch(), log.getTotal());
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
