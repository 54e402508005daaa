/*
 * Fetches professional license records from the "/v4/professionals" endpoints, either by a list of
 * ids or by a set of optional field filters. Each of the four public methods follows the same
 * steps: default the strategy, set a where-clause on it, put the filter values into a context map
 * for an AMModelSerializer, and build an AMGet with URL parameters. It then configures a fresh
 * AMMobilityPersistence with a V3ResponseWrap and a LicenseModel entity type before running the
 * request. The synchronous methods return the response wrapped together with the persistence
 * object, while the async ones hand everything to processRequestAsync and return nothing. The
 * class has no fields, so calls share no state apart from a strategy object the caller passes in.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.LicenseModel;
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
 * Each method builds a local where-clause, a serializer context and a GET request, then runs them
 * through an AMMobilityPersistence that reads LicenseModel lists wrapped in V3ResponseWrap.
 */
public class ProfessionalAction {
    /**
     * Retrieve specified professional data list by id list
     */
    public AMDataIncrementalResponse<LicenseModel> getProfessionalById(AMStrategy strategy, String ids) throws Exception {
        // A null strategy becomes a new default one, so the setAccidentalCondition call below
        // always has a target; when the caller supplies a strategy, that same object receives the
        // condition.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // Nothing is added to this map in the id lookup, so the serializer is built on an empty
        // context.
        HashMap<String, Object> context = new HashMap<>();
        // The always-true " 1=1" lets each filter be appended as " and ...". With no ids, the
        // condition stays " 1=1" and matches every row.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // TextUtils.isEmpty is true for both null and "", so either value skips the id filter and
        // leaves the condition unrestricted.
        if (!TextUtils.isEmpty(ids)) {
            // The ids string goes through SQLUtils.joinIn with a comma separator, and the result
            // is placed inside the IN list of the local condition.
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<LicenseModel, V3ResponseWrap<List<LicenseModel>>> mobilityPersistence = new AMMobilityPersistence<>();
        // The parameter name "ids" must keep matching the {ids} placeholder in the path.
        AMClientRequest action = new AMGet("/v4/professionals/{ids}");
        action.addUrlParam("ids", ids, true);

        // The response wrap and entity type must be set before processRequest; the wrap's
        // List<LicenseModel> type matches the persistence's second type parameter.
        mobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseModel>>());
        mobilityPersistence.setEntityType(new LicenseModel());
        // Any exception from processRequest propagates through this method's throws Exception.
        AMDataResponse<LicenseModel> mobilityDataResponse = mobilityPersistence.processRequest(action, strategy, modelSerializer);
        // The returned object keeps the persistence instance alongside the response, so the same
        // configured persistence stays reachable from the result.
        return new AMDataIncrementalResponse<LicenseModel>(mobilityDataResponse, mobilityPersistence);

    }

    /**
     * Retrieve specified professional data list by id list asynchronously
     */
    public void getProfessionalByIdAsync(AMBatchSession batchSession,
                                         AMAsyncEntityListActionDelegate<LicenseModel> entityActionDelegate, AMStrategy strategy, String ids) {
        // The same null default applies as in the synchronous lookup, because the condition is set
        // on the strategy before the async request starts.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        // This is an always-true start, like the synchronous version; only the spacing differs,
        // which SQL ignores.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        if (!TextUtils.isEmpty(ids)) {
            strWhere.append(" and id in (" + SQLUtils.joinIn(ids, ",") + ")");
        }
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<LicenseModel, V3ResponseWrap<List<LicenseModel>>> mobilityPersistence = new AMMobilityPersistence<>();
        // Setting the wrap before the request is built is fine here; what matters is that the wrap
        // and entity type are in place before processRequestAsync runs.
        mobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseModel>>());
        AMClientRequest action = new AMGet("/v4/professionals/{ids}");
        action.addUrlParam("ids", ids, true);
        mobilityPersistence.setEntityType(new LicenseModel());
        // Nothing is returned or thrown here, so results reach the caller only through
        // entityActionDelegate, with batchSession passed along unchanged.
        mobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);

    }

    /**
     * Retrieve professional data list filtered by the given parameters
     */
    public AMDataIncrementalResponse<LicenseModel> getProfessionals(AMStrategy strategy,
                                                                    String id, String licenseType, String licenseNumber, String licenseState, String state,
                                                                    String country, String firstName, String middleName, String lastName, String email,
                                                                    String addressLine1, String addressLine2, String addressLine3, String businessLicense,
                                                                    String businessName, String city, String licenseExpirationDate,
                                                                    String licenseIssuedDate, String lastRenewalDate, String title, int offset, int limit) throws Exception {
        // The strategy is defaulted for the same reason as in the id lookup: the condition is set
        // on it below.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        // Every non-empty filter below goes into this map, which becomes the serializer's context.
        HashMap<String, Object> context = new HashMap<>();
        // No filter is ever appended to this builder, so the strategy only ever receives " 1=1"
        // from this method.
        StringBuilder strWhere = new StringBuilder(" 1=1");
        // Each filter key is added only when its value is non-empty, so null and "" leave the key
        // absent. For example, lastName "Lee" with all other filters null gives a context of
        // lastName, offset and limit.
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }
        if (!TextUtils.isEmpty(licenseType)) {
            context.put("licenseType", licenseType);
        }
        if (!TextUtils.isEmpty(licenseNumber)) {
            context.put("licenseNumber", licenseNumber);
        }
        if (!TextUtils.isEmpty(licenseState)) {
            context.put("licenseState", licenseState);
        }
        if (!TextUtils.isEmpty(state)) {
            context.put("state", state);
        }
        if (!TextUtils.isEmpty(country)) {
            context.put("country", country);
        }
        if (!TextUtils.isEmpty(firstName)) {
            context.put("firstName", firstName);
        }
        if (!TextUtils.isEmpty(middleName)) {
            context.put("middleName", middleName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            context.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(email)) {
            context.put("email", email);
        }
        if (!TextUtils.isEmpty(addressLine1)) {
            context.put("addressLine1", addressLine1);
        }
        if (!TextUtils.isEmpty(addressLine2)) {
            context.put("addressLine2", addressLine2);
        }
        if (!TextUtils.isEmpty(addressLine3)) {
            context.put("addressLine3", addressLine3);
        }
        if (!TextUtils.isEmpty(businessLicense)) {
            context.put("businessLicense", businessLicense);
        }
        if (!TextUtils.isEmpty(businessName)) {
            context.put("businessName", businessName);
        }
        if (!TextUtils.isEmpty(city)) {
            context.put("city", city);
        }
        if (!TextUtils.isEmpty(licenseExpirationDate)) {
            context.put("licenseExpirationDate", licenseExpirationDate);
        }
        if (!TextUtils.isEmpty(licenseIssuedDate)) {
            context.put("licenseIssuedDate", licenseIssuedDate);
        }
        if (!TextUtils.isEmpty(lastRenewalDate)) {
            context.put("lastRenewalDate", lastRenewalDate);
        }
        if (!TextUtils.isEmpty(title)) {
            context.put("title", title);
        }
        // Offset and limit are always added, boxed as Integer, even when they are 0.
        context.put("offset", offset);
        context.put("limit", limit);
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<LicenseModel, V3ResponseWrap<List<LicenseModel>>> mobilityPersistence = new AMMobilityPersistence<>();
        // The path has no placeholders, and each addUrlParam below uses the same name as its
        // context key.
        AMClientRequest action = new AMGet("/v4/professionals");
        // Unlike the context map, every filter is passed to addUrlParam whatever its value,
        // including null or "".
        action.addUrlParam("id", id, true);
        action.addUrlParam("licenseType", licenseType, true);
        action.addUrlParam("licenseNumber", licenseNumber, true);
        action.addUrlParam("licenseState", licenseState, true);
        action.addUrlParam("state", state, true);
        action.addUrlParam("country", country, true);
        action.addUrlParam("firstName", firstName, true);
        action.addUrlParam("middleName", middleName, true);
        action.addUrlParam("lastName", lastName, true);
        action.addUrlParam("email", email, true);
        action.addUrlParam("addressLine1", addressLine1, true);
        action.addUrlParam("addressLine2", addressLine2, true);
        action.addUrlParam("addressLine3", addressLine3, true);
        action.addUrlParam("businessLicense", businessLicense, true);
        action.addUrlParam("businessName", businessName, true);
        action.addUrlParam("city", city, true);
        action.addUrlParam("licenseExpirationDate", licenseExpirationDate, true);
        action.addUrlParam("licenseIssuedDate", licenseIssuedDate, true);
        action.addUrlParam("lastRenewalDate", lastRenewalDate, true);
        action.addUrlParam("title", title, true);
        // Offset and limit are passed as ints here, not strings, and so are always present among
        // the parameters.
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        mobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseModel>>());
        mobilityPersistence.setEntityType(new LicenseModel());
        // The entity type is set on the line just above, so processRequest runs with both the wrap
        // and the entity type configured; its exceptions propagate to the caller.
        AMDataResponse<LicenseModel> mobilityDataResponse = mobilityPersistence.processRequest(action, strategy, modelSerializer);
        // As in the id lookup, the response and the persistence that produced it are returned
        // together.
        return new AMDataIncrementalResponse<LicenseModel>(mobilityDataResponse, mobilityPersistence);

    }

    /**
     * Retrieve specified professionals data list asynchronously
     */
    public void getProfessionalsAsync(final AMBatchSession batchSession,
                                      final AMAsyncEntityListActionDelegate<LicenseModel> entityActionDelegate,
                                      AMStrategy strategy,
                                      String id, String licenseType, String licenseNumber, String licenseState, String state, String country, String firstName, String middleName, String lastName, String email, String addressLine1, String addressLine2, String addressLine3, String businessLicense, String businessName, String city, String licenseExpirationDate, String licenseIssuedDate, String lastRenewalDate, String title, int offset, int limit) {
        // A missing strategy is replaced so setAccidentalCondition below has an object to act on.
        if (strategy == null) {
            strategy = new AMStrategy();
        }
        HashMap<String, Object> context = new HashMap<>();
        // As in the synchronous filter method, this always-true start is never extended, so the
        // strategy receives only this clause.
        StringBuilder strWhere = new StringBuilder("1 =1 ");
        // These filters follow the same rule as getProfessionals: a key is added only when its
        // value is non-empty.
        if (!TextUtils.isEmpty(id)) {
            context.put("id", id);
        }
        if (!TextUtils.isEmpty(licenseType)) {
            context.put("licenseType", licenseType);
        }
        if (!TextUtils.isEmpty(licenseNumber)) {
            context.put("licenseNumber", licenseNumber);
        }
        if (!TextUtils.isEmpty(licenseState)) {
            context.put("licenseState", licenseState);
        }
        if (!TextUtils.isEmpty(state)) {
            context.put("state", state);
        }
        if (!TextUtils.isEmpty(country)) {
            context.put("country", country);
        }
        if (!TextUtils.isEmpty(firstName)) {
            context.put("firstName", firstName);
        }
        if (!TextUtils.isEmpty(middleName)) {
            context.put("middleName", middleName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            context.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(email)) {
            context.put("email", email);
        }
        if (!TextUtils.isEmpty(addressLine1)) {
            context.put("addressLine1", addressLine1);
        }
        if (!TextUtils.isEmpty(addressLine2)) {
            context.put("addressLine2", addressLine2);
        }
        if (!TextUtils.isEmpty(addressLine3)) {
            context.put("addressLine3", addressLine3);
        }
        if (!TextUtils.isEmpty(businessLicense)) {
            context.put("businessLicense", businessLicense);
        }
        if (!TextUtils.isEmpty(businessName)) {
            context.put("businessName", businessName);
        }
        if (!TextUtils.isEmpty(city)) {
            context.put("city", city);
        }
        if (!TextUtils.isEmpty(licenseExpirationDate)) {
            context.put("licenseExpirationDate", licenseExpirationDate);
        }
        if (!TextUtils.isEmpty(licenseIssuedDate)) {
            context.put("licenseIssuedDate", licenseIssuedDate);
        }
        if (!TextUtils.isEmpty(lastRenewalDate)) {
            context.put("lastRenewalDate", lastRenewalDate);
        }
        if (!TextUtils.isEmpty(title)) {
            context.put("title", title);
        }
        // Paging values are added unconditionally, so even offset 0 and limit 0 appear in the
        // context.
        context.put("offset", offset);
        context.put("limit", limit);
        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);
        AMMobilityPersistence<LicenseModel, V3ResponseWrap<List<LicenseModel>>> mobilityPersistence = new AMMobilityPersistence<>();
        // The wrap is configured before the request is built here; either order works as long as
        // both setters run before processRequestAsync.
        mobilityPersistence.setResponseWrap(new V3ResponseWrap<List<LicenseModel>>());
        AMClientRequest action = new AMGet("/v4/professionals");
        // All filters are added as URL parameters without the emptiness checks applied to the
        // context map.
        action.addUrlParam("id", id, true);
        action.addUrlParam("licenseType", licenseType, true);
        action.addUrlParam("licenseNumber", licenseNumber, true);
        action.addUrlParam("licenseState", licenseState, true);
        action.addUrlParam("state", state, true);
        action.addUrlParam("country", country, true);
        action.addUrlParam("firstName", firstName, true);
        action.addUrlParam("middleName", middleName, true);
        action.addUrlParam("lastName", lastName, true);
        action.addUrlParam("email", email, true);
        action.addUrlParam("addressLine1", addressLine1, true);
        action.addUrlParam("addressLine2", addressLine2, true);
        action.addUrlParam("addressLine3", addressLine3, true);
        action.addUrlParam("businessLicense", businessLicense, true);
        action.addUrlParam("businessName", businessName, true);
        action.addUrlParam("city", city, true);
        action.addUrlParam("licenseExpirationDate", licenseExpirationDate, true);
        action.addUrlParam("licenseIssuedDate", licenseIssuedDate, true);
        action.addUrlParam("lastRenewalDate", lastRenewalDate, true);
        action.addUrlParam("title", title, true);
        action.addUrlParam("offset", offset, true);
        action.addUrlParam("limit", limit, true);
        // The entity type has to be set before processRequestAsync, which is the only step that
        // uses the persistence object.
        mobilityPersistence.setEntityType(new LicenseModel());
        // Results arrive only through entityActionDelegate; the batchSession and delegate
        // parameters are final but are passed through unchanged.
        mobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }
}
