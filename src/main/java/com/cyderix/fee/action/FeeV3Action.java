/*
 * Fetches a record's fee summary, synchronously as a returned response or asynchronously through a
 * delegate. Each method sets a local SQL condition on the recordId column and builds a serializer
 * named "feeSummary" with the same id as context. It then converts the id with
 * RecordCompatibleAdapter and requests the summary from the v3 endpoint with the converted id. The
 * local condition and the request can therefore carry different forms of the same id.
 */
package com.cyderix.fee.action;

import android.text.TextUtils;

import com.cyderix.fee.model.FeeSummaryModel;
import com.cyderix.framework.RecordCompatibleAdapter;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;

/**
 * Fee Action, get Fees under the record level.
 */
public class FeeV3Action {
    /**
     * Get fee summary by Record ID.
     *
     * @param persistStrategy
     *            Fee summary strategy.
     * @param capID
     *            Record ID.
     * @return Fee Summary model.
     * @throws Exception
     *             Query exception
     */
    public AMDataResponse<FeeSummaryModel> getFeeSummary(AMStrategy persistStrategy, String capID) throws Exception {
        // A null strategy becomes a default one, and a supplied strategy keeps the condition set
        // below after the call.
        if (persistStrategy == null) {
            persistStrategy = new AMStrategy();
        }

        HashMap<String, Object> contextItems = new HashMap<String, Object>();
        // For example, capID "R-1" gives " 1=1 and recordId = 'R-1'", while an empty id leaves "
        // 1=1", which matches every row.
        StringBuilder accidentalCondition = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(capID)) {
            accidentalCondition.append(" and recordId = '" + SQLUtils.escape(capID) + "'");
            contextItems.put("recordId", capID);
        }
        // The condition and context items take the id as passed in because the conversion comes
        // afterwards. Moving the conversion above this point would put the converted id into the
        // local condition as well.
        persistStrategy.setAccidentalCondition(accidentalCondition.toString());

        // Convert V4 record ID format to V3 compatible
        capID = RecordCompatibleAdapter.convertToV3RecordId(capID);

        AMModelSerializer amSerializer = new AMModelSerializer("feeSummary", contextItems);
        AMMobilityPersistence<FeeSummaryModel, V3ResponseWrap<FeeSummaryModel>> feeActionPersistence = new AMMobilityPersistence<FeeSummaryModel, V3ResponseWrap<FeeSummaryModel>>();
        AMClientRequest amRequest = new AMGet("/v3/records/{id}/feesummary");
        // Only the converted id reaches the endpoint path.
        amRequest.addUrlParam("id", capID, true);
        feeActionPersistence.setResponseWrap(new V3ResponseWrap<FeeSummaryModel>());
        feeActionPersistence.setEntityType(new FeeSummaryModel());
        AMDataResponse<FeeSummaryModel> response = feeActionPersistence.processRequest(amRequest, persistStrategy,
                amSerializer);

        // The response is returned as is, without the incremental wrapper that FeeAction uses for
        // fee lists.
        return response;
    }

    /**
     * Get fee summary using asynchronous method by record ID.
     *
     * @param amBatchSession
     *            AMBatchSession arguments
     * @param actionDelegate
     *            AMAsyncEntityActionDelegate<FeeSummaryModel> arguments.
     * @param persistStrategy
     *            Persistence Strategy
     * @param capId
     *            Record ID
     */
    public void getFeeSummaryAsync(AMBatchSession amBatchSession,
                                         AMAsyncEntityActionDelegate<FeeSummaryModel> actionDelegate, AMStrategy persistStrategy, String capId) {
        if (persistStrategy == null) {
            persistStrategy = new AMStrategy();
        }
        HashMap<String, Object> contextItems = new HashMap<>();
        // This is the same always-true start as getFeeSummary with different spacing.
        StringBuilder accidentalCondition = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(capId)) {
            accidentalCondition.append(" and recordId = '" + SQLUtils.escape(capId) + "'");
            contextItems.put("recordId", capId);
        }
        // As in getFeeSummary, the condition uses the unconverted id because the conversion
        // follows.
        persistStrategy.setAccidentalCondition(accidentalCondition.toString());

        // Convert V4 capID format to V3 compatible
        capId = RecordCompatibleAdapter.convertToV3RecordId(capId);

        AMModelSerializer amSerializer = new AMModelSerializer("feeSummary", contextItems);
        AMMobilityPersistence<FeeSummaryModel, V3ResponseWrap<FeeSummaryModel>> feeActionPersistence = new AMMobilityPersistence<FeeSummaryModel, V3ResponseWrap<FeeSummaryModel>>();
        feeActionPersistence.setResponseWrap(new V3ResponseWrap<FeeSummaryModel>());
        AMClientRequest amRequest = new AMGet("/v3/records/{id}/feesummary");
        amRequest.addUrlParam("id", capId, true);
        feeActionPersistence.setEntityType(new FeeSummaryModel());
        // No agency or environment headers are set here, unlike FeeAction's asynchronous method,
        // and the result reaches actionDelegate.
        feeActionPersistence.processRequestAsync(amBatchSession, actionDelegate, amRequest, persistStrategy,
                amSerializer);
    }
}
