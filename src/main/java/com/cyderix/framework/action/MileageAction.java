/*
 * Submits a list of mileage entries to the server in one POST and returns the per-item update
 * results together with the persistence object that handled the call. It follows the same sequence
 * as the other action classes: default strategy, fixed condition, serializer, request with JSON
 * body, then a synchronous processRequest.
 */
package com.cyderix.framework.action;

import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.MileageModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.List;

public class MileageAction {

    /**
     * The whole mileages list is serialized as a single JSON body, and the serializer context is
     * left empty; a null strategy is replaced by a default, while a given one is mutated below.
     */
    public AMDataIncrementalResponse<UpdateItemResult> createMileage(AMStrategy strategy, List<MileageModel> mileages) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMPost("/v4/mileage");
        String json = modelSerializer.serializeObject(mileages);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
        // The response is typed as a list of UpdateItemResult, not of MileageModel, wrapped in
        // V3ResponseWrap.
        amMobilityPersistence.setEntityType(new UpdateItemResult());

        // Any exception from processing propagates to the caller, as the method declares throws
        // Exception.
        AMDataResponse<UpdateItemResult> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }
}
