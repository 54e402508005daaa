/*
 * Downloads the inspectors of every department by sending one asynchronous request per department
 * in batches of up to 25, and waits for each batch before building the next. download fetches the
 * department list and walks it by index. It opens a batch session lazily, commits it at each
 * boundary and blocks on a shared AutoResetEvent until a callback fires. Progress and outcome go
 * to the inherited log and, when one was given, to the AMOfflineHandler, which always receives
 * sendCompleted.
 */
package com.cyderix.inspector.offline;

import android.util.Log;

import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.model.DepartmentModel;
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

public class InspectorBatchTask extends AMOfflineTask {

    private InspectionAction iAction = new InspectionAction();
    private AgencyAction sAction = new AgencyAction();
    /**
     * Optional; null when built with the no-argument constructor, hence the checks before each
     * callback.
     */
    private AMOfflineHandler taskHandler;

    public InspectorBatchTask() {
        super();
    }

    public InspectorBatchTask(AMOfflineHandler oHandler) {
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
        int branch = 0;
        int total = 0;
        try {
            AMDataIncrementalResponse<DepartmentModel> department = sAction
                    .getDepartments(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB));
            // A null result is turned into an exception, so the task ends as failed through the
            // catch instead of counting nothing.
            if (department.getResult() == null) {
                throw new NullPointerException();
            }
            total = department.getCount();
            updateLog(branch, total);
            if (taskHandler != null) {
                taskHandler.sendChanged(branch, total);
            }
            Log.d("Timer", "Start " + new Date());

            // One event is reused for every batch. Both callbacks set it, so a failed batch
            // does not block; its error is recorded and fails the task.
            final AutoResetEvent waitEvent = new AutoResetEvent(false);
            final AMError[] batchError = new AMError[1];
            AMBatchSession bSession = null;
            while (branch < total) {
                // Begun on the first pass and again after each commit clears the session.
                if (bSession == null) {
                    bSession = CyderixMobile.getInstance().getRequestSender().batchBegin();
                }

                DepartmentModel model = department.getItem(branch);
                // Each department adds exactly one request, keyed by its getValue, to the open
                // session that batchCommit later sends.
                iAction.getInspectorsAsync(bSession, null, new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), model.getValue());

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
                    // Waits until either callback sets the event; onFailed stores its error first,
                    // so the check below sees it.
                    waitEvent.waitOne();
                    if (batchError[0] != null) {
                        // Ends the run: the catch logs status 2 and passes this exception to
                        // sendFailuer, and the remaining departments are not requested.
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
