package com.cyderix.inspector.offline;

import android.text.TextUtils;

import com.cyderix.framework.AMConstants;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.sqlite.framework.query.Select;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the signed-in user's time accounting groups and, for each group, the types of each
 * record type the time accounting screen asks for: "N/A" (time not linked to an inspection) and
 * the record type of every stored inspection. Progress is reported once, as complete.
 */
public class TimeAccountingTypesTask extends SingleStepTask {

    @Override
    public String getTaskId() {
        return "Time_Accounting_Types";
    }

    @Override
    protected int fetch() throws Exception {
        Set<String> recordTypeIds = new HashSet<String>();
        recordTypeIds.add(AMConstants.NA);
        List<InspectionModel> inspections = new Select().from(InspectionModel.class).execute();
        for (InspectionModel inspection : inspections) {
            if (!TextUtils.isEmpty(inspection.getRecordType_id())) {
                recordTypeIds.add(inspection.getRecordType_id());
            }
        }

        OfflineCommons.downloadTimeAccountingType(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
                recordTypeIds);
        return 1;
    }
}
