package com.cyderix.inspection.action;

import android.text.TextUtils;

import com.cyderix.framework.RecordCompatibleAdapter;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.inspection.model.InspectionSummaryModel;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the inspection summary of a record through the v3 endpoint, either blocking or through an
 * async delegate.
 */
public class InspectionV3Action {

    /**
     * Get inspection summary of the specified record
     * @param strategy
     *            fetch strategy
     * @param id
     *            record id
     * @return the incremental response of the inspection summary list
     * @throws Exception
     */
    public AMDataIncrementalResponse<InspectionSummaryModel> getInspectionSummary(AMStrategy strategy, String id) throws Exception{
        if (strategy == null){
            strategy = new AMStrategy();
        }

        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<>();

        StringBuilder strWhere = new StringBuilder(" 1=1");
        if (!TextUtils.isEmpty(id)){
            // The local condition and serializer context use the id as passed in, while the URL
            // below uses the id after conversion for v3.
            strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
            context.put("recordId", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());

        // Converted only for the path parameter; the original id still drives the local condition.
        String s = RecordCompatibleAdapter.convertToV3RecordId(id);

        // The map parameter here used to extract the recordId field out of the JSON response
        AMModelSerializer modelSerializer = new AMModelSerializer("inspectionSummary", context);

        // The response wrapper and entity type must be set on this instance before processRequest
        // runs.
        AMMobilityPersistence<InspectionSummaryModel, V3ResponseWrap<List<InspectionSummaryModel>>> amMobilityPersistence
                = new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet("/v3/records/{id}/inspectionsummary");
        action.addUrlParam("id",s,true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new InspectionSummaryModel());

        // Call the defined request to execute the query
        AMDataResponse<InspectionSummaryModel> response
                = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // Pairs the first response with the persistence object that produced it.
        return new AMDataIncrementalResponse<>(response,amMobilityPersistence);
    }

    /**
     * Get inspection summary of the specified record asynchronously
     * @param batchSession
     *            batch session the request is started in
     * @param entityActionDelegate
     *            asynchronous delegate for retrieving the inspection summary list
     * @param strategy
     *            fetch strategy
     * @param id
     *            record id
     */
    @SuppressWarnings("unchecked")
    public void getInspectionSummaryAsync(AMBatchSession batchSession,final AMAsyncEntityListActionDelegate<InspectionSummaryModel>
            entityActionDelegate, AMStrategy strategy, String id){
        if (strategy == null){
            strategy = new AMStrategy();
        }

        // Generate the map for JSON extract path
        HashMap<String, Object> context = new HashMap<>();

        // Same always-true prefix as the blocking version, only spaced differently.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(id)){
            strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
            context.put("recordId", id);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        String s = RecordCompatibleAdapter.convertToV3RecordId(id);

        // The map parameter here used to extract the recordId field out of the JSON response
        AMModelSerializer modelSerializer = new AMModelSerializer("inspectionSummary",context);

        AMMobilityPersistence<InspectionSummaryModel,V3ResponseWrap<List<InspectionSummaryModel>>>  amMobilityPersistence =
                new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());

        AMClientRequest action = new AMGet("/v3/records/{id}/inspectionsummary");
        action.addUrlParam("id",s,true);

        amMobilityPersistence.setEntityType(new InspectionSummaryModel());
        // Returns at once; results and errors reach entityActionDelegate inside the given batch
        // session.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy,modelSerializer);
    }
}
