/*
 * Downloads inspection result statuses for every distinct result group among all inspection types,
 * sending the status requests in batches and blocking until each batch returns. download first
 * loads the full type list, then walks it by index. For each new group code it queues one
 * asynchronous request into a batch session that is begun lazily and dropped after each commit.
 * Progress goes to the inherited log through updateLog and, when a handler was given, to the
 * AMOfflineHandler through sendStart, sendChanged, then sendSuccessful or sendFailuer, and finally
 * sendCompleted.
 */
package com.cyderix.inspector.offline;

import android.text.TextUtils;
import android.util.Log;

import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.mobile.AMBatchResponse;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.CyderixMobile;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class InspectionTypeBatchTask extends AMOfflineTask {
    /**
     * Optional listener; the no-argument constructor leaves it null, so every callback below is
     * guarded.
     */
    AMOfflineHandler taskHandler;
    InspectionAction refAction = new InspectionAction();
    V3Action v3Action = new V3Action();

    public InspectionTypeBatchTask() {
        super();
    }

    public InspectionTypeBatchTask(AMOfflineHandler oHandler) {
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
            // Keeps loading until hasMoreItems is false, so getCount and getItem below cover every
            // type and not just the first page.
            while (typeResp.hasMoreItems()) {
                typeResp.loadMoreItems(Integer.MAX_VALUE);
            }
            total = typeResp.getCount();
            updateLog(branch, total);
            if (taskHandler != null) {
                taskHandler.sendChanged(log.getBranch(), log.getTotal());
            }
            Log.d("Timer", "Start " + new Date());

            // One event is reused for every batch. Both callbacks set it, so waitOne returns even
            // when a batch fails; its error is recorded and fails the task.
            final AutoResetEvent waitEvent = new AutoResetEvent(false);
            final AMError[] batchError = new AMError[1];
            AMBatchSession bSession = null;
            Set<String> groupCodeList = new HashSet<String>();
            // With zero types the loop never runs, no session is begun, and the task still reports
            // success.
            while (branch < total) {
                // A new session is opened on the first pass and after each commit, because a
                // committed session is set back to null.
                if (bSession == null) {
                    bSession = CyderixMobile.getInstance().getRequestSender().batchBegin();
                }
                RefInspectionTypeModel types = typeResp.getItem(branch);
                String groupCode = types.getResultGroup();
                // The set skips empty and already-requested group codes, so each group's statuses
                // are fetched once; types in groups A, A, B queue only two requests.
                if (!TextUtils.isEmpty(groupCode) && !groupCodeList.contains(groupCode)) {
                    groupCodeList.add(groupCode);
                    refAction.getInspectionStatusByGroupAsync(bSession, null, new AMStrategy(
                            AMStrategy.AMAccessStrategy.HttpDB), groupCode);
                }
                branch++;
                // commit every 25 requests (and the rest at the end), waiting for each batch to finish
                if (branch % 25 == 0 || branch == total) {
                    CyderixMobile.getInstance().getRequestSender().batchCommit(bSession, null, new AMBatchResponse.AMBatchRequestDelegate() {
                        @Override
                        public void onSuccessful() {
                            waitEvent.set();
                        }

                        @Override
                        public void onFailed(AMError error) {
                            batchError[0] = error;
                            waitEvent.set();
                        }
                    });

                    // Blocks this thread until one of the two callbacks sets the event; the error
                    // check has to come after the wait so that onFailed has already written
                    // batchError.
                    waitEvent.waitOne();
                    if (batchError[0] != null) {
                        // The exception leaves the loop and lands in the catch below, which logs
                        // status 2 and passes it to sendFailuer; later batches are not sent.
                        throw new IllegalStateException("Batch failed: " + batchError[0]);
                    }
                    bSession = null;
                    updateLog(branch, total);
                    if (taskHandler != null) {
                        taskHandler.sendChanged(branch, total);
                    }
                }

                if (branch == total) {
                    break;
                }
            }

            Log.d("Timer", "End " + new Date());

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
                // Runs on success and failure alike, so a handler always gets a completion signal
                // after sendSuccessful or sendFailuer.
                taskHandler.sendCompleted();
            }
        }
    }
}
