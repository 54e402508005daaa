/*
 * Downloads inspection result statuses for each distinct result group among all inspection types,
 * making one blocking request per group in sequence. download loads every page of types, then
 * iterates over them. After each type it reports progress to the inherited log and, when present,
 * to the AMOfflineHandler. Any exception ends the run as failed, and sendCompleted fires either
 * way.
 */
package com.cyderix.inspector.offline;

import android.text.TextUtils;

import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;

import java.util.HashSet;
import java.util.Set;

public class InspectionTypeTask extends AMOfflineTask {
    AMOfflineHandler taskHandler;
    InspectionAction refAction = new InspectionAction();
    V3Action v3Action = new V3Action();

    public InspectionTypeTask() {
        super();
    }

    public InspectionTypeTask(AMOfflineHandler oHandler) {
        taskHandler = oHandler;
    }

    @Override
    public String getTaskId() {
        return "Inspection_Type";
    }

    @Override
    protected void download() {
        if (taskHandler != null) {
            taskHandler.sendStart();
        }
        initLog();
        int branch = 0, total = 0;
        try {
            AMDataIncrementalResponse<RefInspectionTypeModel> typeResp = refAction
                    .getInspectionGroupsByGroupCode(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null,
                            Integer.MAX_VALUE, 0);
            // Pages are pulled until none remain, so getResult and getCount below see the whole
            // list.
            while (typeResp.hasMoreItems()) {
                typeResp.loadMoreItems(Integer.MAX_VALUE);
            }
            total = typeResp.getCount();
            updateLog(branch, total);
            if (taskHandler != null) {
                taskHandler.sendChanged(log.getBranch(), log.getTotal());
            }
            Set<String> groupCodeList = new HashSet<String>();
            for (RefInspectionTypeModel types : typeResp.getResult()) {
                String groupCode = types.getResultGroup();
                // Empty group codes are skipped, and the set prevents a second request for a group
                // already fetched.
                if (!TextUtils.isEmpty(groupCode) && !groupCodeList.contains(groupCode)) {
                    groupCodeList.add(groupCode);
                    refAction.getInspectionStatusByGroup(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
                            groupCode);
                }
                // Incremented for every type, requested or not, so progress reaches total exactly
                // when the loop ends.
                branch++;
                updateLog(branch, total);
                if (taskHandler != null) {
                    taskHandler.sendChanged(log.getBranch(), log.getTotal());
                }
            }

            updateLog(1);

            if (taskHandler != null) {
                taskHandler.sendSuccessful();
            }
        } catch (Exception ex) {
            // A failed status request aborts the remaining types; status 2 marks failure here, as
            // 1 marks success above.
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
