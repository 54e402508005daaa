/*
 * Fetches the condition types once over HttpDB. The task log ends with status 1 on success, or 2
 * when an exception is caught and logged. There is no handler, so no start, progress or completion
 * callbacks are sent.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.ConditionAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

public class ConditionTypesTask extends AMOfflineTask {

	private ConditionAction conditionAction;
	
	public ConditionTypesTask() {
		conditionAction = new ConditionAction();
	}
	
	@Override
	public String getTaskId() {
		return "Condition_Types";
	}

	@Override
	protected void download() {
		initLog();
		
		try {
			conditionAction.getConditionTypes(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB));
			
			updateLog(1);
		} catch (Exception e) {
			// Failure is absorbed here after logging. Only the task log status reveals it.
			updateLog(2);
			
			AMLogger.getLogger().error(e);
		}
	}

}
