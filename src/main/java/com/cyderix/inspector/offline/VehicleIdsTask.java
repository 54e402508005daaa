package com.cyderix.inspector.offline;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

/**
 * Fetches the active values of the "Vehicle" standard choice, the vehicle ids the time accounting
 * and mileage screens offer, in a single request, so progress is one step.
 */
public class VehicleIdsTask extends AMOfflineTask {
    private SettingAction settingAction = new SettingAction();
    private AMOfflineHandler taskHandler;

    public VehicleIdsTask() {
        super();
    }

    public VehicleIdsTask(AMOfflineHandler oHandler) {
        super();
        taskHandler = oHandler;
    }

    @Override
    public String getTaskId() {
        return "VehicleIds";
    }

    @Override
    protected void download() {
        if (taskHandler != null) {
            taskHandler.sendStart();
        }
        initLog();
        try {
            // The same id and active flag as the screens read them with.
            settingAction.getStandardChoices(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "Vehicle", "Y");

            updateLog(1, 1);
            if (taskHandler != null) {
                taskHandler.sendChanged(1, 1);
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
}
