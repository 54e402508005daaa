/*
 * Fetches the condition priorities once over HttpDB. The task log ends with status 1 on success,
 * or 2 when an exception is caught and logged. No handler is involved, so no progress is reported.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.ConditionAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

public class ConditionPrioritiesTask extends AMOfflineTask {

	private ConditionAction conditionAction;
	
	public ConditionPrioritiesTask() {
		conditionAction = new ConditionAction();
	}
	
	@Override
	public String getTaskId() {
		return "Condition_Priorities";
	}

	@Override
	protected void download() {
		initLog();
		
		try {
			conditionAction.getConditionPriorities(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB));
			
			updateLog(1);
		} catch (Exception e) {
			// Failure is recorded only in the task log and the logger. Nothing is rethrown to the
			// caller.
			updateLog(2);
			
			AMLogger.getLogger().error(e);
		}
	}

}
