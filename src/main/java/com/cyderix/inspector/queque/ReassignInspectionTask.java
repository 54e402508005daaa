package com.cyderix.inspector.queque;

import com.cyderix.framework.ActionType;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;

/**
 * Queued task that assigns the locally stored inspection to the inspector its row holds (set by
 * ReassignOrRescheduleActivity), through PUT /v4/inspections/{ids}/assign. It logs a
 * TransactionLogModel for the attempt and marks the inspection Successful or Failed, with action
 * type Reassign so that a failed reassign can be queued again from the inspection summary.
 */
public class ReassignInspectionTask extends ChangeInspectionTask {

    private String inspectionId;

    public String getInspectionId() {
        return inspectionId;
    }

    /**
     * Takes the inspection's server id and loads its local row.
     */
    public void setInspectionId(String inspId) {
        inspectionId = inspId;
        loadInspection(inspId);
    }

    @Override
    protected ActionType getActionType() {
        return ActionType.Reassign;
    }

    @Override
    protected void send() throws Throwable {
        AMDataIncrementalResponse<UpdateItemResult> response = inspectionAction.assignInspections(updateStrategy,
                inspectionId, inspection.getInspectorId());
        checkResults(response.getResult());
    }
}
