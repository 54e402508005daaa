package com.cyderix.inspector.offline;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.persistence.AMStrategy;

/**
 * Fetches the active values of the "Vehicle" standard choice, the vehicle ids the time accounting
 * and mileage screens offer, in a single request, so progress is one step.
 */
public class VehicleIdsTask extends SingleStepTask {
    private SettingAction settingAction = new SettingAction();

    @Override
    public String getTaskId() {
        return "VehicleIds";
    }

    @Override
    protected int fetch() throws Exception {
        // The same id and active flag as the screens read them with.
        settingAction.getStandardChoices(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "Vehicle", "Y");
        return 1;
    }
}
