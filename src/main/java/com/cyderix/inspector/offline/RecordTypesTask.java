package com.cyderix.inspector.offline;

import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RefRecordTypeModel;

/**
 * Sequential counterpart of RecordTypesBatchTask, using the same task id "Record_Type". Downloads
 * the record types of every module with one blocking request and reports progress once, as
 * complete.
 */
public class RecordTypesTask extends SingleStepTask {
    private RecordAction recordAction = new RecordAction();

    @Override
    public String getTaskId() {
        return "Record_Type";
    }

    @Override
    protected int fetch() throws Exception {
        // No module: the types of every module are kept; the search screens filter them by the
        // Module setting.
        AMDataIncrementalResponse<RefRecordTypeModel> typeResp = recordAction.getRecordTypes(
                new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), null, 0, Integer.MAX_VALUE);
        while (typeResp.hasMoreItems()) {
            typeResp.loadMoreItems(Integer.MAX_VALUE);
        }
        return typeResp.getCount();
    }
}
