/*
 * Downloads all contact types over HttpDB, pulling every remaining page before reporting. Progress
 * is sent once as count/count. The task log ends with status 1 on success or 2 on any exception,
 * and the optional handler always receives sendCompleted.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.ContactAction;
import com.cyderix.framework.model.RefContactTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

public class ContactTypesTask extends AMOfflineTask {

	private ContactAction cAction;
	private AMOfflineHandler taskHandler;
	
	public ContactTypesTask() {
		this.cAction = new ContactAction();
	}
	
	public ContactTypesTask(AMOfflineHandler taskHandler) {
		this.cAction = new ContactAction();
		this.taskHandler = taskHandler;
	}
	
	@Override
	public String getTaskId() {
		return "Contact_Types";
	}

	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}
		
		initLog();

		try {
			AMDataIncrementalResponse<RefContactTypeModel> contactTypes = cAction.getContactTypes(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null);
			
			// loadMoreItems is called with Integer.MAX_VALUE until hasMoreItems is false, so
			// getCount reflects every page, not just the first response.
			while (contactTypes.hasMoreItems()) {
				contactTypes.loadMoreItems(Integer.MAX_VALUE);
			}
			
			int count = contactTypes.getCount();
			
			// There are no intermediate steps, so progress jumps straight to completion. With zero
			// contact types it reports 0/0.
			updateLog(count, count);
			
			if (taskHandler != null) {
				taskHandler.sendChanged(count, count);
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
