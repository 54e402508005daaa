package com.cyderix.inspector.offline;

import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.mobile.AMBatchResponse;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RefRecordTypeModel;

/**
 * Downloads the record types of every module in a batch session, as the other first-login tasks
 * do, and waits for the batch to finish; progress is one step. This task shares the task id
 * "Record_Type" with RecordTypesTask. Unlike the siblings' per-group requests, the record types
 * are the whole download, so a failed request or batch fails the task. The types are stored by
 * the persistence's converter, which may still be running when the batch has answered.
 */
public class RecordTypesBatchTask extends AMOfflineTask {
    private RecordAction recordAction = new RecordAction();
    private AMOfflineHandler taskHandler;

    private Throwable error;

    public RecordTypesBatchTask() {
        super();
    }

    public RecordTypesBatchTask(AMOfflineHandler oHandler) {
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
            updateLog(0, 1);
            if (taskHandler != null) {
                taskHandler.sendChanged(0, 1);
            }

            final AutoResetEvent waitEvent = new AutoResetEvent(false);
            AMBatchSession bSession = CyderixMobile.getInstance().getRequestSender().batchBegin();
            recordAction.getRecordTypesAsync(bSession, new AMAsyncEntityListActionDelegate<RefRecordTypeModel>() {
                @Override
                public void onCompleted(AMDataIncrementalResponse<RefRecordTypeModel> response) {
                }

                @Override
                public void onFailure(Throwable e) {
                    error = e;
                }
            }, new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null, 0, Integer.MAX_VALUE);

            CyderixMobile.getInstance().getRequestSender().batchCommit(bSession, null, new AMBatchResponse.AMBatchRequestDelegate() {
                @Override
                public void onSuccessful() {
                    waitEvent.set();
                }

                @Override
                public void onFailed(AMError e) {
                    if (error == null) {
                        error = new Exception(e.getMessage());
                    }
                    waitEvent.set();
                }
            });
            // Blocks until the batch has answered. A refused request reaches its own delegate's
            // onFailure before the batch delegate runs.
            waitEvent.waitOne();

            if (error != null) {
                throw new Exception(error.getMessage(), error);
            }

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
