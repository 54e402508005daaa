/*
 * Searches owners through a POST to /v4/search/owners, as a blocking call that returns the
 * response with its persistence object and as an asynchronous call that reports to a delegate.
 * Both methods build the same request: the search criteria serialized to a JSON body, offset and
 * limit added both to the serializer context and as URL parameters, and a persistence object
 * configured for a list of RefOwnerModel. Unlike the contact search, the serializer here is
 * created with the extra argument "owners" next to the context.
 */
package com.cyderix.framework.action;

import com.cyderix.framework.model.RefOwnerModel;
import com.cyderix.framework.model.SearchOwnerRequest;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.List;

public class OwnerAction {

    /***Owner search*******/
    public AMDataIncrementalResponse<RefOwnerModel> searchOwner(AMStrategy strategy, SearchOwnerRequest request, int offset, int limit) throws Exception {
        // A null strategy is replaced by a default; a non-null one is mutated below by
        // setAccidentalCondition, and the caller sees that change.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        // With offset 0 and limit 25, the context holds offset=0 and limit=25, and the URL
        // receives the same two parameters.
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());

        // Both owner methods pass the same "owners" argument to the serializer, which also
        // produces the request body below.
        AMModelSerializer modelSerializer = new AMModelSerializer("owners",context);

        AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMPost("/v4/search/owners");
        String json = modelSerializer.serializeObject(request);

        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefOwnerModel());

        AMDataResponse<RefOwnerModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // Returns the response paired with the persistence instance that produced it.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * Non-blocking counterpart of searchOwner; it declares no checked exception and hands the
     * request, strategy and serializer to processRequestAsync, whose outcome reaches
     * entityActionDelegate within batchSession.
     */
    public void searchOwnerAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefOwnerModel> entityActionDelegate,
                                  AMStrategy strategy,  SearchOwnerRequest request, int offset, int limit) {

        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer("owners",context);

        AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());

        AMClientRequest action = new AMPost("/v4/search/owners");
        String json = modelSerializer.serializeObject(request);

        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);

        amMobilityPersistence.setEntityType(new RefOwnerModel());

        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
}
