package com.cyderix.inspector.queque;

import android.text.TextUtils;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;
import java.util.List;

/**
 * Base of the queued tasks that change the locally stored inspection on the server (reassign,
 * reschedule, cancel). process() logs a TransactionLogModel for the attempt, sends the change and
 * marks the inspection Successful or Failed, with the task's action type. Each task keeps its own
 * inspectionId, whose setter loads the row through loadInspection.
 */
public abstract class ChangeInspectionTask extends AMQueueTask {

    protected InspectionModel inspection;
    protected AMStrategy updateStrategy = new AMStrategy(AMStrategy.AMAccessStrategy.Http);
    protected InspectionAction inspectionAction = new InspectionAction();

    /**
     * Loads the local row of the inspection with the given server id.
     */
    protected void loadInspection(Object inspId) {
        inspection = new Select().from(InspectionModel.class)
                .where("Id=?", inspId).executeSingle();
    }

    /**
     * @return The action type the inspection is marked with.
     */
    protected abstract ActionType getActionType();

    /**
     * Sends the change to the server; throws if it was not written.
     */
    protected abstract void send() throws Throwable;

    @Override
    public void process() throws Throwable {
        // No row for the id set: nothing can be sent, and the queue marks the task failed.
        if (inspection == null) {
            throw new NullPointerException();
        }
        inspection.setActionType(getActionType());

        TransactionLogModel transaction = new TransactionLogModel();
        transaction.setType("Inspection");
        transaction.setDocId(String.valueOf(inspection.getId()));
        transaction.setSubmittedDate(new Date());
        transaction.setCreatedDate(new Date());
        transaction.setEntityStatus(AMEntityStatus.Submitting);
        transaction.save();

        // In preview mode no server call is made.
        if (InspectorApp.mEnabledPreview) {
            inspection.setEntityStatus(AMEntityStatus.Successful);
            inspection.save();

            transaction.setEntityStatus(AMEntityStatus.Successful);
            transaction.save();
            return;
        }

        try {
            send();

            inspection.setEntityStatus(AMEntityStatus.Successful);
            transaction.setEntityStatus(AMEntityStatus.Successful);
        } catch (Throwable ex) {
            inspection.setEntityStatus(AMEntityStatus.Failed);
            transaction.setDescription(ex.getMessage());
            transaction.setEntityStatus(AMEntityStatus.Failed);
            throw ex;
        } finally {
            inspection.save();
            transaction.save();
        }
    }

    /**
     * An item that came back without an id, or with a message, was not written.
     */
    static void checkResults(List<UpdateItemResult> results) throws Exception {
        if (results == null || results.isEmpty()) {
            throw new Exception("No result returned.");
        }
        for (UpdateItemResult result : results) {
            if (TextUtils.isEmpty(result.getId()) || !TextUtils.isEmpty(result.getMessage())) {
                throw new Exception(result.getMessage());
            }
        }
    }
}
