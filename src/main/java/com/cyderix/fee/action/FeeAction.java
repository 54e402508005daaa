/*
 * Fetches a record's fee items through the mobility persistence layer, either returning the
 * response or handing it to a delegate. Both paths turn the record id and status into a local SQL
 * condition on the strategy and into context items for the serializer. They then issue a GET to
 * the record fees endpoint with the same values as URL parameters. The synchronous path wraps the
 * result and its persistence object in an incremental response. The asynchronous path can add
 * agency and environment headers, and its shorter overload passes null for both, so it adds none.
 */
package com.cyderix.fee.action;

import android.text.TextUtils;

import com.cyderix.fee.model.FeeModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Fee Action, get Fees under the record level.
 */
public class FeeAction {

    /**
     * Get fee items by record.
     * 
     * @param persistStrategy
     *            AMStrategy argument
     * @param capId
     *            Record id
     * @param status
     *            Status
     * @return FeeModel list
     * @throws Exception
     *             Query exception
     */
    public AMDataIncrementalResponse<FeeModel> getFeeItemsByCapID(AMStrategy persistStrategy, String capId,
            String status) throws Exception {
        // A null strategy is replaced by a default one. A strategy supplied by the caller is
        // changed by setAccidentalCondition below, so it carries this call's condition afterwards.
        if (persistStrategy == null) {
            persistStrategy = new AMStrategy();
        }

        HashMap<String, Object> contextItems = new HashMap<String, Object>();
        // The always-true start lets each filter be appended as " and ..." whichever are present.
        // For example, capId "R-1" with status "DUE" gives " 1=1 and recordId_Id = 'R-1' and
        // status = 'DUE'", while two empty values leave just " 1=1", which matches every row.
        StringBuilder accidentalCondition = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(capId)) {
            accidentalCondition.append(" and recordId_Id = '" + SQLUtils.escape(capId) + "'");
            // Context keys reuse the column names from the condition, and an entry is added only
            // when the value is non-empty.
            contextItems.put("recordId_Id", capId);
        }
        if (!TextUtils.isEmpty(status)) {
            accidentalCondition.append(" and status = '" + SQLUtils.escape(status) + "'");
            contextItems.put("status", status);
        }
        persistStrategy.setAccidentalCondition(accidentalCondition.toString());

        AMModelSerializer amSerializer = new AMModelSerializer(contextItems);
        AMMobilityPersistence<FeeModel, V3ResponseWrap<List<FeeModel>>> feeActionPersistence = new AMMobilityPersistence<FeeModel, V3ResponseWrap<List<FeeModel>>>();
        AMClientRequest amRequest = new AMGet("/v4/records/{recordId}/fees");
        // Both URL parameters are added even when empty or null, unlike the local condition, which
        // skips empty values.
        amRequest.addUrlParam("recordId", capId, true);
        amRequest.addUrlParam("status", status, true);
        feeActionPersistence.setResponseWrap(new V3ResponseWrap<List<FeeModel>>());
        feeActionPersistence.setEntityType(new FeeModel());
        AMDataResponse<FeeModel> response = feeActionPersistence.processRequest(amRequest, persistStrategy,
                amSerializer);
        // The response is paired with the persistence object that produced it.
        AMDataIncrementalResponse<FeeModel> incrementalResponse = new AMDataIncrementalResponse<FeeModel>(response,
                feeActionPersistence);
        return incrementalResponse;
    }

    /**
     * Get fee items by record asynchronous.
     *
     * @param amBatchSession
     *            AMBatchSession arguments
     * @param actionDelegate
     *            AMAsyncEntityListActionDelegate<FeeModel> arguments
     * @param persistStrategy
     *            AMStrategy arguments
     * @param agencyName
     *            Agency name arguments
     * @param environmentName
     *            Environment name arguments
     * @param capId
     *            Record id arguments
     * @param status
     *            Status arguments
     */
    public void getFeeItemsByCapIDAsync(AMBatchSession amBatchSession,
            AMAsyncEntityListActionDelegate<FeeModel> actionDelegate, AMStrategy persistStrategy, String agencyName,
            String environmentName, String capId, String status) {

        if (persistStrategy == null) {
            persistStrategy = new AMStrategy();
        }

        HashMap<String, Object> contextItems = new HashMap<>();
        // This is the same always-true start as the synchronous method with different spacing, and
        // the appended clauses are identical.
        StringBuilder accidentalCondition = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(capId)) {
            accidentalCondition.append(" and recordId_Id = '" + SQLUtils.escape(capId) + "'");
            contextItems.put("recordId_Id", capId);
        }
        if (!TextUtils.isEmpty(status)) {
            accidentalCondition.append(" and status = '" + SQLUtils.escape(status) + "'");
            contextItems.put("status", status);
        }
        persistStrategy.setAccidentalCondition(accidentalCondition.toString());

        AMModelSerializer amSerializer = new AMModelSerializer(contextItems);
        AMMobilityPersistence<FeeModel, V3ResponseWrap<List<FeeModel>>> feeActionPersistence = new AMMobilityPersistence<FeeModel, V3ResponseWrap<List<FeeModel>>>();
        feeActionPersistence.setResponseWrap(new V3ResponseWrap<List<FeeModel>>());
        AMClientRequest amRequest = new AMGet("/v4/records/{recordId}/fees");
        amRequest.addUrlParam("recordId", capId, true);
        amRequest.addUrlParam("status", status, true);
        // A header is added only for a non-null name, so an empty string still produces a header.
        if (agencyName != null) {
            amRequest.addCustomHttpHeaderParam("x-cyderix-agency", agencyName);
        }
        if (environmentName != null) {
            amRequest.addCustomHttpHeaderParam("x-cyderix-environment", environmentName);
        }
        feeActionPersistence.setEntityType(new FeeModel());
        // Nothing is returned, and the outcome reaches actionDelegate through processRequestAsync
        // within amBatchSession.
        feeActionPersistence.processRequestAsync(amBatchSession, actionDelegate, amRequest, persistStrategy,
                amSerializer);
    }

    /**
     * Get fee items by record asynchronous.
     * 
     * @param amBatchSession
     *            AMBatchSession arguments
     * @param actionDelegate
     *            AMAsyncEntityListActionDelegate<FeeModel> arguments
     * @param persistStrategy
     *            AMStrategy arguments
     * @param capId
     *            Record id arguments
     * @param status
     *            Status arguments
     */
    public void getFeeItemsByCapIDAsync(AMBatchSession amBatchSession,
            AMAsyncEntityListActionDelegate<FeeModel> actionDelegate, AMStrategy persistStrategy, String capId,
            String status) {
        getFeeItemsByCapIDAsync(amBatchSession, actionDelegate, persistStrategy, null, null, capId, status);
    }
}
