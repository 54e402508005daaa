package com.cyderix.inspector.queque;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTask;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;

/**
 * Queued task that cancels the locally stored inspection on the server, through
 * InspectionAction.cancelInspections. It logs a TransactionLogModel for the attempt and marks the
 * inspection Successful or Failed, with action type Cancel.
 */
public class CancelInspectionTask extends AMQueueTask {

    private Long inspectionId;
    private InspectionModel inspection;
    private AMStrategy updateStrategy = new AMStrategy(AMStrategy.AMAccessStrategy.Http);
    private InspectionAction inspectionAction = new InspectionAction();

    public Long getInspectionId() {
        return inspectionId;
    }

    /**
     * Takes the inspection's server id and loads its local row.
     */
    public void setInspectionId(Long inspId) {
        inspectionId = inspId;
        inspection = new Select().from(InspectionModel.class)
                .where("Id=?", inspId).executeSingle();
    }

    @Override
    public void process() throws Throwable {
        // No row for the id set: nothing can be sent, and the queue marks the task failed.
        if (inspection == null) {
            throw new NullPointerException();
        }
        inspection.setActionType(ActionType.Cancel);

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
            AMDataIncrementalResponse<UpdateItemResult> response = inspectionAction.cancelInspections(updateStrategy,
                    String.valueOf(inspectionId));
            ReassignInspectionTask.checkResults(response.getResult());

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
}
