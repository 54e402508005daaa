package com.cyderix.inspector.offline;

import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RefRecordTypeModel;

/**
 * Sequential counterpart of RecordTypesBatchTask, using the same task id "Record_Type". Downloads
 * the record types of every module with one blocking request and reports progress once, as
 * complete.
 */
public class RecordTypesTask extends AMOfflineTask {
    private RecordAction recordAction = new RecordAction();
    private AMOfflineHandler taskHandler;

    public RecordTypesTask() {
        super();
    }

    public RecordTypesTask(AMOfflineHandler oHandler) {
        super();
        taskHandler = oHandler;
    }

    @Override
    public String getTaskId() {
        return "Record_Type";
    }

    @Override
    protected void download() {
        if (taskHandler != null) {
            taskHandler.sendStart();
        }
        initLog();
        try {
            // No module: the types of every module are kept; the search screens filter them by
            // the Module setting.
            AMDataIncrementalResponse<RefRecordTypeModel> typeResp = recordAction.getRecordTypes(
                    new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null, 0, Integer.MAX_VALUE);
            while (typeResp.hasMoreItems()) {
                typeResp.loadMoreItems(Integer.MAX_VALUE);
            }

            int count = typeResp.getCount();
            updateLog(count, count);
            if (taskHandler != null) {
                taskHandler.sendChanged(count, count);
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
