/*
 * Fetches contact types and searches contacts over the v4 HTTP API, offering each operation as a
 * blocking call and as an asynchronous one that reports through a delegate. Every method follows
 * the same sequence: default a null strategy, write a fixed condition into it, build a context map
 * for the serializer, describe the request (verb, path, URL parameters, optional JSON body),
 * configure a fresh persistence object with a response wrapper and an entity prototype, then hand
 * everything to that persistence object. The blocking methods return the response paired with the
 * persistence object that produced it, and the asynchronous ones return nothing. Each call builds
 * its own serializer and persistence instance, so no state is shared between calls.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.RefContactModel;
import com.cyderix.framework.model.RefContactTypeModel;
import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.List;

public class ContactAction {

    /**
     * Blocking lookup of contact types for a module; any exception raised while the persistence
     * layer processes the request reaches the caller.
     */
    public AMDataIncrementalResponse<RefContactTypeModel> getContactTypes(AMStrategy strategy, String module) throws Exception {
        if (strategy == null) {
            // A null strategy is replaced by a default one, so callers may pass null.
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        // An empty or null module is kept out of the serializer context, but it is still passed to
        // addUrlParam below, so that call sees every value, including empty ones.
        if (!TextUtils.isEmpty(module)) {
            context.put("module", module);
        }
        // This overwrites the accidental condition on the caller's strategy object, so a strategy
        // reused across calls keeps this value afterwards.
        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<RefContactTypeModel, V3ResponseWrap<List<RefContactTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMGet("/v4/settings/contacts/types");
        action.addUrlParam("module", module, true);

        // Both are set before processRequest runs; the wrapper's type argument matches the
        // List<RefContactTypeModel> payload the persistence object is declared with.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefContactTypeModel>>());
        amMobilityPersistence.setEntityType(new RefContactTypeModel());

        AMDataResponse<RefContactTypeModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // The persistence instance is returned with the response, so the caller holds the same
        // configured object that handled this request.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous twin of getContactTypes: it builds the same GET request and returns at once,
     * leaving the result to the delegate within the given batch session.
     */
    public void getContactTypesAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefContactTypeModel> entityActionDelegate,
                                     AMStrategy strategy, String module) {
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(module)) {
            context.put("module", module);
        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<RefContactTypeModel, V3ResponseWrap<List<RefContactTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefContactTypeModel>>());

        AMClientRequest action = new AMGet("/v4/settings/contacts/types");
        action.addUrlParam("module", module, true);

        amMobilityPersistence.setEntityType(new RefContactTypeModel());

        // Nothing is returned; results reach entityActionDelegate, and the serializer carrying the
        // module context travels along with the request.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
        
    /***contact search*******/
    public AMDataIncrementalResponse<RefContactModel> searchContacts(AMStrategy strategy, SearchContactRequest contactRequest, int offset, int limit) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder(" 1=1");

        // Paging values go both into the serializer context and, below, into the URL; for example,
        // offset 40 and limit 20 become offset=40 and limit=20 on the POST to /v4/search/contacts.
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<RefContactModel, V3ResponseWrap<List<RefContactModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        AMClientRequest action = new AMPost("/v4/search/contacts");
        // The search criteria object becomes the JSON request body, serialized by the same
        // serializer whose context holds the paging values.
        String json = modelSerializer.serializeObject(contactRequest);

        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);

        // The wrapper's list type is inferred from the declared persistence type,
        // V3ResponseWrap<List<RefContactModel>>.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());
        amMobilityPersistence.setEntityType(new RefContactModel());

        AMDataResponse<RefContactModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous form of searchContacts with the same body and paging parameters; results go to
     * the delegate instead of being returned.
     */
    public void searchContactsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefContactModel> entityActionDelegate,
                                     AMStrategy strategy,  SearchContactRequest contactRequest, int offset, int limit) {

        if (strategy == null) {
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        AMMobilityPersistence<RefContactModel, V3ResponseWrap<List<RefContactModel>>> amMobilityPersistence = new AMMobilityPersistence<>();

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<>());

        AMClientRequest action = new AMPost("/v4/search/contacts");
        String json = modelSerializer.serializeObject(contactRequest);

        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);

        amMobilityPersistence.setEntityType(new RefContactModel());

        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
}
