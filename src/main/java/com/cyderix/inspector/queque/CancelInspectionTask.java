package com.cyderix.inspector.queque;

import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.inspector.Constant;

/**
 * Queued task that cancels the locally stored inspection on the server, through
 * InspectionAction.cancelInspections. It logs a TransactionLogModel for the attempt and marks the
 * inspection Successful (and Canceled) or Failed, with action type Cancel.
 */
public class CancelInspectionTask extends ChangeInspectionTask {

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
        return ActionType.Cancel;
    }

    @Override
    protected void send() throws Throwable {
        AMDataIncrementalResponse<UpdateItemResult> response = inspectionAction.cancelInspections(updateStrategy,
                String.valueOf(inspectionId));
        checkResults(response.getResult());
        // The row takes the status the server now has, as a reschedule's does.
        inspection.setStatus_text(Constant.INSPECTION_CANCEL_STATUS);
        inspection.setStatus_value(Constant.INSPECTION_CANCEL_STATUS);
        inspection.setOldStatus(Constant.INSPECTION_CANCEL_STATUS);
    }
}
