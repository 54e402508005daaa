package com.cyderix.inspector.queque;

import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;

/**
 * Queued task that cancels the locally stored inspection on the server, through
 * InspectionAction.cancelInspections. It logs a TransactionLogModel for the attempt and marks the
 * inspection Successful or Failed, with action type Cancel.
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
    }
}
