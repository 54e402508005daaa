package com.cyderix.inspector.queque;

import com.cyderix.framework.ActionType;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataResponse;

/**
 * Queued task that sends the locally stored inspection, with the date, time, inspector, unit
 * number and comment ReassignOrRescheduleActivity saved on its row, through PUT
 * /v4/inspections/{id}/reschedule. It logs a TransactionLogModel for the attempt, takes the status
 * the server gives back and marks the inspection Successful or Failed, with action type Reschedule
 * so that a failed reschedule can be queued again from the inspection summary.
 */
public class RescheduleInspectionTask extends ChangeInspectionTask {

    private Long inspectionId;

    public Long getInspectionId() {
        return inspectionId;
    }

    /**
     * Takes the inspection's server id and loads its local row.
     */
    public void setInspectionId(Long inspId) {
        inspectionId = inspId;
        loadInspection(inspId);
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Reschedule;
    }

    @Override
    protected void send() throws Throwable {
        AMDataResponse<InspectionModel> response = inspectionAction.reScheduleInspection(updateStrategy,
                inspection, inspectionId);
        // The old status follows the new one, so the summary does not take the server's
        // status change for a result still to be submitted.
        if (response != null && response.getResult() != null) {
            InspectionModel newInsp = response.getResult();
            inspection.setStatus_text(newInsp.getStatus_text());
            inspection.setStatus_value(newInsp.getStatus_value());
            inspection.setOldStatus(newInsp.getStatus_value());
        } else {
            throw new IllegalStateException("No result returned for the reschedule request");
        }
    }
}
