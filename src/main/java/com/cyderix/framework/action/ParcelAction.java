/*
 * Wraps the parcel endpoints under /v4 so callers can fetch a parcel's addresses and owners, list
 * or search parcels, and fetch parcels by id. Each method defaults the strategy, gathers its
 * non-empty arguments into a context map, and writes a where-style accidental condition onto the
 * strategy. It then builds an AMModelSerializer from that map and an AMGet or AMPost request, and
 * hands everything to a fresh AMMobilityPersistence typed to the expected model. The methods come
 * in pairs: the plain one runs the request and returns the result, while the Async one dispatches
 * through a batch session and reports to a delegate. Nothing is kept between calls except changes
 * made to a strategy object the caller passed in.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.RefAddressModel;
import com.cyderix.framework.model.RefOwnerModel;
import com.cyderix.framework.model.RefParcelModel;
import com.cyderix.framework.model.SearchParcelRequest;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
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
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, so one instance can serve any number of calls; every helper, map and request is
 * created inside the method that uses it.
 */
public class ParcelAction {

    /**
     * <b>API Name:</b> getAddressesByParcelId<br/>
     * <b>Summary:</b> Get a list of addresses by parcel id<br/>
     * <b>Description:</b> Get a list of addresses by parcelId<br/>
     */
    public AMDataIncrementalResponse<RefAddressModel> getAddressesByParcelId(AMStrategy strategy, String id) throws Exception {
        // A null strategy is replaced by a default one. A non-null one is used in place, so the
        // accidental condition set below overwrites whatever the caller had there, and the caller
        // still sees that change after return.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object.
        HashMap<String, Object> context = new HashMap<>();
        // The where text opens with the tautology 1=1 so later clauses can always start with "
        // and". This method appends nothing, so the condition stays " 1=1" and restricts nothing.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            // TextUtils.isEmpty is true for both null and "", so a missing id leaves the context
            // empty. The id is still handed to addUrlParam below either way.
            context.put("id", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        // Built only after the context map is filled, so the serializer is created with every key
        // this call adds.
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
        // The {id} placeholder in the path carries the same name as the URL parameter added on the
        // next line.
        AMClientRequest action = new AMGet("/v4/parcels/{id}/addresses");
        action.addUrlParam("id", id, true);
        // The wrapper is typed to a list of RefAddressModel, matching the list this endpoint
        // returns. The fresh model instance below is passed as the entity type.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
        amMobilityPersistence.setEntityType(new RefAddressModel());

        // do sync request
        AMDataResponse<RefAddressModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // Pairs the response with the same persistence helper that produced it, rather than a new
        // one, so the incremental response keeps the helper configured for this request.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * <b>API Name:</b> getAddressesByParcelIdAsync<br/>
     * <b>Summary:</b> Get a list of addresses by parcel id<br/>
     * <b>Description:</b>Get a list of addresses by parcel id<br/>
     */
    public void getAddressesByParcelIdAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefAddressModel> entityActionDelegate, AMStrategy strategy, String id) {
        // Takes the same steps as getAddressesByParcelId. The condition string is spaced "1 =1 "
        // instead of " 1=1", and nothing is returned: the result goes through the batch session to
        // the list delegate.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>> amMobilityPersistence = new AMMobilityPersistence<RefAddressModel, V3ResponseWrap<List<RefAddressModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefAddressModel>>());
        // Here the wrapper is set before the request is built, the reverse of the sync method.
        // Both are only configured on the helper before processRequestAsync runs.
        AMClientRequest action = new AMGet("/v4/parcels/{id}/addresses");
        action.addUrlParam("id", id, true);
        amMobilityPersistence.setEntityType(new RefAddressModel());

        // do async request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * <b>API Name:</b> getOwnersByParcelId<br/>
     * <b>Summary:</b> Get a list of owners by parcel id<br/>
     * <b>Description:</b> Get a list of owners by parcel id<br/>
     */
    public AMDataIncrementalResponse<RefOwnerModel> getOwnersByParcelId(AMStrategy strategy, String id) throws Exception {
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object.
        HashMap<String, Object> context = new HashMap<>();
        // Unlike the address query, a non-empty id adds a real clause. For id P1, if escape leaves
        // it as is, the condition becomes " 1=1 and parcelId = 'P1'".
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            // The id goes through SQLUtils.escape before being wrapped in single quotes. The
            // context key is parcelId, while the URL parameter below is still named id.
            strWhere.append(" and parcelId = '" + SQLUtils.escape(id) + "'");
            context.put("parcelId", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>>();
        // Same path shape as the address call; only the final segment and the model type differ.
        AMClientRequest action = new AMGet("/v4/parcels/{id}/owners");
        action.addUrlParam("id", id, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefOwnerModel>>());
        amMobilityPersistence.setEntityType(new RefOwnerModel());

        // do sync request
        AMDataResponse<RefOwnerModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // Returned with its helper, as in getAddressesByParcelId.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * <b>API Name:</b> getOwnersByParcelIdAsync<br/>
     * <b>Summary:</b> Get a list of owners by parcel id<br/>
     * <b>Description:</b>Get a list of owners by parcel id<br/>
     */
    public void getOwnersByParcelIdAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefOwnerModel> entityActionDelegate, AMStrategy strategy, String id) {
        // Async twin of getOwnersByParcelId. It differs only in condition spacing and in
        // dispatching through the batch session to the list delegate.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object
        HashMap<String, Object> context = new HashMap<>();
        // Because this base ends in a space, id P1 yields "1 =1  and parcelId = 'P1'" with two
        // spaces before "and".
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            strWhere.append(" and parcelId = '" + SQLUtils.escape(id) + "'");
            context.put("parcelId", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>> amMobilityPersistence = new AMMobilityPersistence<RefOwnerModel, V3ResponseWrap<List<RefOwnerModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefOwnerModel>>());
        AMClientRequest action = new AMGet("/v4/parcels/{id}/owners");
        action.addUrlParam("id", id, true);
        amMobilityPersistence.setEntityType(new RefOwnerModel());

        // do async request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * <b>API Name:</b> getParcels<br/>
     * <b>Summary:</b> Get a list of parcels that meet the search condition.<br/>
     * <b>Description:</b> Get a list of parcels that meet the search condition.<br/>
     */
    public AMDataIncrementalResponse<RefParcelModel> getParcels(AMStrategy strategy, String streetStart, String section, String streetName, String streetType, String range, String isPrimary, String fullName, String city, String township, String parcelNumber, String streetEnd, String lot, int offset, int limit) throws Exception {
        // Each of the twelve string filters is optional. Offset and limit are ints, so they are
        // always present.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object.
        HashMap<String, Object> context = new HashMap<>();
        // No clause is appended anywhere in this method, so the condition stays " 1=1". The
        // filters travel only through the context map and the URL parameters.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // define each query parameter
        if (!TextUtils.isEmpty(streetStart)) {
            // Each string filter enters the context only when it is neither null nor "", keyed by
            // its parameter name.
            context.put("streetStart", streetStart);
        }
        if (!TextUtils.isEmpty(section)) {
            context.put("section", section);
        }
        if (!TextUtils.isEmpty(streetName)) {
            context.put("streetName", streetName);
        }
        if (!TextUtils.isEmpty(streetType)) {
            context.put("streetType", streetType);
        }
        if (!TextUtils.isEmpty(range)) {
            context.put("range", range);
        }
        if (!TextUtils.isEmpty(isPrimary)) {
            context.put("isPrimary", isPrimary);
        }
        if (!TextUtils.isEmpty(fullName)) {
            context.put("fullName", fullName);
        }
        if (!TextUtils.isEmpty(city)) {
            context.put("city", city);
        }
        if (!TextUtils.isEmpty(township)) {
            context.put("township", township);
        }
        if (!TextUtils.isEmpty(parcelNumber)) {
            context.put("parcelNumber", parcelNumber);
        }
        if (!TextUtils.isEmpty(streetEnd)) {
            context.put("streetEnd", streetEnd);
        }
        if (!TextUtils.isEmpty(lot)) {
            context.put("lot", lot);
        }
        // As primitives, offset and limit are stored unconditionally, including 0, with autoboxed
        // Integer values.
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
        AMClientRequest action = new AMGet("/v4/parcels");
        // Unlike the context map, every filter is passed to addUrlParam whether empty or not. The
        // calls follow the method's parameter order.
        action.addUrlParam("streetStart", streetStart, true);
        action.addUrlParam("section", section, true);
        action.addUrlParam("streetName", streetName, true);
        action.addUrlParam("streetType", streetType, true);
        action.addUrlParam("range", range, true);
        action.addUrlParam("isPrimary", isPrimary, true);
        action.addUrlParam("fullName", fullName, true);
        action.addUrlParam("city", city, true);
        action.addUrlParam("township", township, true);
        action.addUrlParam("parcelNumber", parcelNumber, true);
        action.addUrlParam("streetEnd", streetEnd, true);
        action.addUrlParam("lot", lot, true);
        // The int offset and limit go to addUrlParam directly, just as the strings do.
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
        amMobilityPersistence.setEntityType(new RefParcelModel());

        // do sync request
        AMDataResponse<RefParcelModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // Returned with its helper, as in the other list queries.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * <b>API Name:</b> getParcelsAsync<br/>
     * <b>Summary:</b> Get a list of parcels that meet the search condition.<br/>
     * <b>Description:</b>Get a list of parcels that meet the search condition.<br/>
     */
    public void getParcelsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefParcelModel> entityActionDelegate, AMStrategy strategy, String streetStart, String section, String streetName, String streetType, String range, String isPrimary, String fullName, String city, String township, String parcelNumber, String streetEnd, String lot, int offset, int limit) {
        // Async twin of getParcels. It builds the same context and URL parameters, then dispatches
        // through the batch session to the list delegate.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object
        HashMap<String, Object> context = new HashMap<>();
        // As in the other async methods, the base condition is "1 =1 ". No filter is appended to
        // it here either.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // define each query parameter
        if (!TextUtils.isEmpty(streetStart)) {
            context.put("streetStart", streetStart);
        }
        if (!TextUtils.isEmpty(section)) {
            context.put("section", section);
        }
        if (!TextUtils.isEmpty(streetName)) {
            context.put("streetName", streetName);
        }
        if (!TextUtils.isEmpty(streetType)) {
            context.put("streetType", streetType);
        }
        if (!TextUtils.isEmpty(range)) {
            context.put("range", range);
        }
        if (!TextUtils.isEmpty(isPrimary)) {
            context.put("isPrimary", isPrimary);
        }
        if (!TextUtils.isEmpty(fullName)) {
            context.put("fullName", fullName);
        }
        if (!TextUtils.isEmpty(city)) {
            context.put("city", city);
        }
        if (!TextUtils.isEmpty(township)) {
            context.put("township", township);
        }
        if (!TextUtils.isEmpty(parcelNumber)) {
            context.put("parcelNumber", parcelNumber);
        }
        if (!TextUtils.isEmpty(streetEnd)) {
            context.put("streetEnd", streetEnd);
        }
        if (!TextUtils.isEmpty(lot)) {
            context.put("lot", lot);
        }
        // Offset and limit are always stored, as in getParcels.
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
        // The same twelve filters, plus offset and limit, are added in the same order as in
        // getParcels.
        AMClientRequest action = new AMGet("/v4/parcels");
        action.addUrlParam("streetStart", streetStart, true);
        action.addUrlParam("section", section, true);
        action.addUrlParam("streetName", streetName, true);
        action.addUrlParam("streetType", streetType, true);
        action.addUrlParam("range", range, true);
        action.addUrlParam("isPrimary", isPrimary, true);
        action.addUrlParam("fullName", fullName, true);
        action.addUrlParam("city", city, true);
        action.addUrlParam("township", township, true);
        action.addUrlParam("parcelNumber", parcelNumber, true);
        action.addUrlParam("streetEnd", streetEnd, true);
        action.addUrlParam("lot", lot, true);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        amMobilityPersistence.setEntityType(new RefParcelModel());

        // do async request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * <b>API Name:</b> getParcelsByIds<br/>
     * <b>Summary:</b> Get parcels that meet the search condition.<br/>
     * <b>Description:</b> Get parcels that meet the search condition.<br/>
     */
    public AMDataResponse<RefParcelModel> getParcelsByIds(AMStrategy strategy, String id) throws Exception {
        // Unlike the list queries, this returns the plain AMDataResponse with no incremental
        // wrapper. Its response wrapper is typed to a single RefParcelModel rather than a list.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object.
        HashMap<String, Object> context = new HashMap<>();
        // For id P1, if escape leaves it as is, the condition becomes " 1=1 and id = 'P1'". An
        // empty id leaves " 1=1".
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<RefParcelModel>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<RefParcelModel>>();
        // Issues a POST, not a GET, to /v4/parcels/{id}. The id is supplied only through the path
        // placeholder, and no body is set.
        AMClientRequest action = new AMPost("/v4/parcels/{id}");
        action.addUrlParam("id", id, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RefParcelModel>());
        amMobilityPersistence.setEntityType(new RefParcelModel());
        // do sync request
        AMDataResponse<RefParcelModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // The response is returned as it came from processRequest, without being paired with the
        // helper.
        return response;
    }

    /**
     * <b>API Name:</b> getParcelsByIdsAsync<br/>
     * <b>Summary:</b> Get parcels that meet the search condition.<br/>
     * <b>Description:</b>Get parcels that meet the search condition.<br/>
     */
    public void getParcelsByIdsAsync(AMBatchSession batchSession, AMAsyncEntityActionDelegate<RefParcelModel> entityActionDelegate, AMStrategy strategy, String id) {
        // Takes the single-entity AMAsyncEntityActionDelegate, not the list delegate, to match the
        // single-model wrapper configured below.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object
        HashMap<String, Object> context = new HashMap<>();
        // Uses the "1 =1 " base, so id P1 gives "1 =1  and id = 'P1'".
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // define each query parameter
        if (!TextUtils.isEmpty(id)) {
            strWhere.append(" and id = '" + SQLUtils.escape(id) + "'");
            context.put("id", id);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<RefParcelModel>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<RefParcelModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<RefParcelModel>());
        // Same POST path and placeholder as getParcelsByIds.
        AMClientRequest action = new AMPost("/v4/parcels/{id}");
        action.addUrlParam("id", id, true);
        amMobilityPersistence.setEntityType(new RefParcelModel());

        // do async request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * <b>API Name:</b> searchParcels<br/>
     * <b>Summary:</b> Search parcels that meet the search condition.<br/>
     * <b>Description:</b> Search parcels that meet the search condition.<br/>
     */
    public AMDataIncrementalResponse<RefParcelModel> searchParcels(AMStrategy strategy, int offset, int limit, SearchParcelRequest parcel) throws Exception {
        // Search criteria travel in the JSON body. Paging is kept in the context and sent as URL
        // parameters.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object.
        HashMap<String, Object> context = new HashMap<>();
        // No clause is appended, so the condition stays " 1=1". The filtering is carried by the
        // SearchParcelRequest body instead.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // define each query parameter
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
        // A POST to the search path, unlike the GET used by getParcels.
        AMClientRequest action = new AMPost("/v4/search/parcels");
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        // The serializer built from the offset/limit context also turns the SearchParcelRequest
        // into the JSON string. That string is wrapped in RequestParams as the POST body, so
        // offset and limit appear in the URL and not in the body.
        String json = modelSerializer.serializeObject(parcel);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
        amMobilityPersistence.setEntityType(new RefParcelModel());

        // do sync request
        AMDataResponse<RefParcelModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // Returned with its helper, as in the other list queries.
        return new AMDataIncrementalResponse<>(response, amMobilityPersistence);
    }

    /**
     * <b>API Name:</b> searchParcelsAsync<br/>
     * <b>Summary:</b> Search parcels that meet the search condition.<br/>
     * <b>Description:</b>Search parcels that meet the search condition.<br/>
     */
    public void searchParcelsAsync(AMBatchSession batchSession, AMAsyncEntityListActionDelegate<RefParcelModel> entityActionDelegate, AMStrategy strategy, int offset, int limit, SearchParcelRequest parcel) {
        // Async twin of searchParcels. It builds the same URL and body, then reports to the list
        // delegate through the batch session.
        if (strategy == null) {
            strategy = new AMStrategy();
        }

        // add accidental condition into strategy object
        HashMap<String, Object> context = new HashMap<>();
        // The "1 =1 " base is written unchanged, since no filter is appended.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // define each query parameter
        context.put("offset", offset);
        context.put("limit", limit);

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        // assemble the AMClientRequest instance
        AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>> amMobilityPersistence = new AMMobilityPersistence<RefParcelModel, V3ResponseWrap<List<RefParcelModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefParcelModel>>());
        AMClientRequest action = new AMPost("/v4/search/parcels");
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        // The body is serialized here on the calling thread, before the request is handed to
        // processRequestAsync.
        String json = modelSerializer.serializeObject(parcel);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        // The entity type is set last, after the body. This is still before dispatch, which is
        // what the helper needs.
        amMobilityPersistence.setEntityType(new RefParcelModel());

        // do async request
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
}
