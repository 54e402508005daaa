/*
 * Downloads the inspectors of every department one at a time, with a blocking request for each.
 * download fetches the department list, calls loadInspectors per entry and reports progress after
 * each one to the inherited log and to the optional AMOfflineHandler. The first exception stops
 * the loop and marks the run failed, and sendCompleted is sent either way.
 */
package com.cyderix.inspector.offline;

import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.model.DepartmentModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;

public class InspectorTask extends AMOfflineTask {
	private InspectionAction iAction = new InspectionAction();
	private AgencyAction sAction = new AgencyAction();
	private AMOfflineHandler taskHandler;

	public InspectorTask() {
		super();
	}

	public InspectorTask(AMOfflineHandler oHandler) {
		super();
		taskHandler = oHandler;
	}

	@Override
	public String getTaskId() {
		return "Inspector";
	}

	@Override
	protected void download() {
		if (taskHandler != null) {
			taskHandler.sendStart();
		}
		initLog();
		int branch = 0, total = 0;
		try {
			AMDataIncrementalResponse<DepartmentModel> department = sAction.getDepartments(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB));
			// A null result fails the task through the catch instead of reporting zero
			// departments.
			if (department.getResult() == null) {
				throw new NullPointerException();
			}
			total = department.getCount();
			updateLog(branch, total);
			if (taskHandler != null) {
				taskHandler.sendChanged(branch, total);
			}
			for (DepartmentModel model : department.getResult()) {
				loadInspectors(model.getValue());
				branch++;
				updateLog(branch, total);
				if (taskHandler != null) {
					taskHandler.sendChanged(branch, total);
				}
			}

			updateLog(1);
			if (taskHandler != null) {
				taskHandler.sendSuccessful();
			}
		} catch (Exception ex) {
			updateLog(2);
			if (taskHandler != null) {
				taskHandler.sendFailuer(ex);
			}
		} finally {
			if (taskHandler != null) {
				taskHandler.sendCompleted();
			}
		}
	}

	/**
	 * Propagates any error from getInspectors, so one failing department ends the whole download.
	 */
	private void loadInspectors(String departmentName) throws Exception {
		iAction.getInspectors(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), departmentName);
	}
}
