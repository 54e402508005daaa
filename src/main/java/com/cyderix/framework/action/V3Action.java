/*
 * Builds and sends requests to the v3 REST paths for app data blobs, GIS settings and services,
 * reverse geocoding, record summaries and work-order task units. Each endpoint has two forms: one
 * method returns the response directly, and an Async twin hands the result to a delegate. Every
 * method follows one recipe. It replaces a null AMStrategy with a default, puts any non-empty
 * arguments into a context map and, for some endpoints, into a SQL-style condition string set on
 * the strategy. It then picks a serializer, configures an AMMobilityPersistence with a
 * V3ResponseWrap and an entity prototype, fills an AMClientRequest's path and URL parameters, and
 * passes request, strategy and serializer to processRequest or processRequestAsync. Nothing is
 * kept between calls, but the caller's strategy object is modified in place.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.RecordCompatibleAdapter;
import com.cyderix.framework.model.AppDataModel;
import com.cyderix.framework.model.AppDataResult;
import com.cyderix.framework.model.ConditionSummaryModel;
import com.cyderix.framework.model.ContactSummaryModel;
import com.cyderix.framework.model.GeocodeAddressModel;
import com.cyderix.framework.model.GisServiceModel;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.model.WorkOrderTaskUnitModel;
import com.cyderix.framework.model.WorkflowSummaryModel;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPut;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.serializer.UnWrapResponseSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Has no fields, so one instance can be reused for any number of calls; every map, serializer,
 * persistence and request is created inside the method that uses it.
 */
public class V3Action {

    /**
     * Reads the app data blob named by container and blobName. The condition string is filtered on
     * container and blobName only, while appId and appSecret go into the serializer context and
     * the URL parameters. Returns whatever processRequest produces, typed as AppDataModel.
     */
    public AMDataResponse<AppDataModel> getAppData(AMStrategy strategy,
            String container,
            String blobName,
            String appId,
            String appSecret) throws Exception {

        // A null strategy is replaced by a fresh default one. A supplied strategy is changed by
        // setAccidentalCondition below, so after the call the caller's object holds the condition
        // this method built.
        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        // Starting from 1=1 lets each optional clause be appended with a leading " and" without
        // tracking which clause comes first; with every filter empty the condition stays just "
        // 1=1".
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        // Each value is escaped before it is wrapped in quotes. For example, container "forms" and
        // blobName "cfg" give " 1=1 and container = 'forms' and blobName = 'cfg'". If container is
        // empty, only the blobName clause is added.
        if ( !TextUtils.isEmpty(container)) {
            strWhere.append(" and container = '" + SQLUtils.escape(container) + "'");
            context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            strWhere.append(" and blobName = '" + SQLUtils.escape(blobName) + "'");
            context.put("blobName", blobName);}

        // appId and appSecret reach the serializer context when non-empty but are never added to
        // the condition, so they do not narrow the filter.
        if ( !TextUtils.isEmpty(appId)) {
            context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
            context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        // UnWrapResponseSerializer is built from the context map alone; the methods further down
        // that use AMModelSerializer also give it a key string.
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataModel, V3ResponseWrap<AppDataModel>> amMobilityPersistence = new AMMobilityPersistence<AppDataModel,V3ResponseWrap<AppDataModel>>();
        // The {container} and {blobName} placeholders match the names passed to addUrlParam; appId
        // and appSecret have no placeholder in this path. addUrlParam is called even for empty or
        // null values, because these calls sit outside the isEmpty checks.
        AMClientRequest action = new AMGet("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);
        // The response wrap and the entity prototype describe the expected result shape to the
        // persistence object; both are set before processRequest runs.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataModel>());
        amMobilityPersistence.setEntityType(new AppDataModel());

        // Any exception raised while processing leaves through the throws clause; nothing here
        // catches or retries.
        AMDataResponse<AppDataModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of getAppData. It builds the same request, context and filter clauses,
     * then passes everything to processRequestAsync together with the batch session and the
     * delegate that receives the AppDataModel result.
     */
    public void getAppDataAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<AppDataModel> entityActionDelegate,
                                AMStrategy strategy,
                                String container,
                                String blobName,
                                String appId,
                                String appSecret) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        // The seed here is "1 =1 " with a trailing space, so container "forms" yields "1 =1  and
        // container = 'forms'", with two spaces before "and". The clauses are the same as in
        // getAppData; only the whitespace differs.
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(container)) {
        strWhere.append(" and container = '" + SQLUtils.escape(container) + "'");
        context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            strWhere.append(" and blobName = '" + SQLUtils.escape(blobName) + "'");
            context.put("blobName", blobName);}

        if ( !TextUtils.isEmpty(appId)) {
        context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
        context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataModel,V3ResponseWrap<AppDataModel>> amMobilityPersistence = new AMMobilityPersistence<AppDataModel,V3ResponseWrap<AppDataModel>>();
        // The wrap is attached before the request is built here, whereas getAppData attaches it
        // afterwards; in both cases it is in place before the request is processed.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataModel>());
        AMClientRequest action = new AMGet("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);
        amMobilityPersistence.setEntityType(new AppDataModel());
        // The method returns nothing. The outcome goes to entityActionDelegate, and batchSession
        // is passed through unchanged for processRequestAsync to use.
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Sends appData with a PUT to the same container/blobName path used by getAppData, and expects
     * an AppDataResult back instead of an AppDataModel. Unlike getAppData, no clause is appended
     * to the condition.
     */
    public AMDataResponse<AppDataResult> updateAppData(AMStrategy strategy,
            String container,
            String blobName,
            AppDataModel appData ,
            String appId,
            String appSecret) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        // Nothing is appended to this builder in this method, so the strategy always receives "
        // 1=1", whatever arguments are passed.
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        // All four arguments are used only as context entries and URL parameters; an empty one is
        // left out of the map but is still passed to addUrlParam.
        if ( !TextUtils.isEmpty(container)) {
            context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            context.put("blobName", blobName);}

        if ( !TextUtils.isEmpty(appId)) {
            context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
            context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataResult, V3ResponseWrap<AppDataResult>> amMobilityPersistence = new AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>>();
        AMClientRequest action = new AMPut("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        // The body comes from the same serializer instance that later parses the response, with
        // the context map already filled; appData is passed straight to serializeObject without a
        // null check.
        String json = modelSerializer.serializeObject(appData);
        // The JSON string becomes the request body through RequestParams; the appId and appSecret
        // URL parameters are added after the body is set.
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataResult>());
        // The prototype is AppDataResult, not AppDataModel, because this endpoint's reply is
        // parsed as a result object rather than as the stored data.
        amMobilityPersistence.setEntityType(new AppDataResult());

        AMDataResponse<AppDataResult> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of updateAppData. It serializes appData into a PUT body in the same way
     * and reports the AppDataResult through entityActionDelegate instead of returning it.
     */
    public void updateAppDataAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<AppDataResult> entityActionDelegate,
                                AMStrategy strategy,
                                String container,
                                String blobName,
                                AppDataModel appData ,
                                String appId,
                                String appSecret) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        // As in updateAppData, no clause is added, so the strategy always gets "1 =1 " from this
        // method.
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(container)) {
            context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            context.put("blobName", blobName);}

        if ( !TextUtils.isEmpty(appId)) {
            context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
            context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>> amMobilityPersistence = new AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataResult>());
        AMClientRequest action = new AMPut("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        // Serialization happens on the calling thread before processRequestAsync is reached, so an
        // exception thrown by serializeObject surfaces here rather than through the delegate.
        String json = modelSerializer.serializeObject(appData);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);

        amMobilityPersistence.setEntityType(new AppDataResult());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Deletes the blob at container/blobName with a DELETE request. The condition gets the same
     * container and blobName clauses as getAppData, and the reply is parsed as an AppDataResult.
     */
    public AMDataResponse<AppDataResult> deleteAppData(AMStrategy strategy,
            String container,
            String blobName,
            String appId,
            String appSecret) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        // Example: container "forms" with an empty blobName gives " 1=1 and container = 'forms'",
        // and the context then holds only container plus any non-empty appId or appSecret.
        if ( !TextUtils.isEmpty(container)) {
            strWhere.append(" and container = '" + SQLUtils.escape(container) + "'");
            context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            strWhere.append(" and blobName = '" + SQLUtils.escape(blobName) + "'");
            context.put("blobName", blobName);}

        if ( !TextUtils.isEmpty(appId)) {
            context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
            context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>> amMobilityPersistence = new AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>>();
        // Same path template as the read and the update; only the request class decides the HTTP
        // method.
        AMClientRequest action = new AMDelete("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataResult>());
        amMobilityPersistence.setEntityType(new AppDataResult());

        AMDataResponse<AppDataResult> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of deleteAppData. It builds the same filter and URL parameters and hands
     * the AppDataResult to entityActionDelegate.
     */
    public void deleteAppDataAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<AppDataResult> entityActionDelegate,
                                AMStrategy strategy,
                                String container,
                                String blobName,
                                String appId,
                                String appSecret) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        // With both container and blobName empty, the condition is just "1 =1 ", so nothing
        // narrows the filter.
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(container)) {
            strWhere.append(" and container = '" + SQLUtils.escape(container) + "'");
            context.put("container", container);}

        if ( !TextUtils.isEmpty(blobName)) {
            strWhere.append(" and blobName = '" + SQLUtils.escape(blobName) + "'");
            context.put("blobName", blobName);}

        if ( !TextUtils.isEmpty(appId)) {
            context.put("appId", appId);}

        if ( !TextUtils.isEmpty(appSecret)) {
            context.put("appSecret", appSecret);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>> amMobilityPersistence = new AMMobilityPersistence<AppDataResult,V3ResponseWrap<AppDataResult>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AppDataResult>());
        AMClientRequest action = new AMDelete("/v3/appdata/{container}/{blobName}" );
        action.addUrlParam("container", container, true);
        action.addUrlParam("blobName", blobName, true);
        action.addUrlParam("appId", appId, true);
        action.addUrlParam("appSecret", appSecret, true);

        amMobilityPersistence.setEntityType(new AppDataResult());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches GIS settings as a single GisSettingModel. The token is the only input; it goes into
     * the context and the URL parameters but never into the condition, which stays " 1=1".
     */
    public AMDataResponse<GisSettingModel> getGisSettings(AMStrategy strategy,
            String token) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        if ( !TextUtils.isEmpty(token)) {
            context.put("token", token);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<GisSettingModel, V3ResponseWrap<GisSettingModel>> amMobilityPersistence = new AMMobilityPersistence<GisSettingModel,V3ResponseWrap<GisSettingModel>>();
        // The path has no placeholder, so the token parameter added next is not substituted into
        // the path text itself.
        AMClientRequest action = new AMGet("/v3/GISSettings" );
        action.addUrlParam("token", token, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<GisSettingModel>());
        amMobilityPersistence.setEntityType(new GisSettingModel());

        AMDataResponse<GisSettingModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of getGisSettings; the GisSettingModel reaches entityActionDelegate, and
     * the condition set on the strategy is always "1 =1 ".
     */
    public void getGisSettingsAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<GisSettingModel> entityActionDelegate,
                                AMStrategy strategy,
                                String token) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(token)) {
        context.put("token", token);}

        strategy.setAccidentalCondition(strWhere.toString());
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);
        AMMobilityPersistence<GisSettingModel,V3ResponseWrap<GisSettingModel>> amMobilityPersistence = new AMMobilityPersistence<GisSettingModel,V3ResponseWrap<GisSettingModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<GisSettingModel>());
        AMClientRequest action = new AMGet("/v3/GISSettings" );
        action.addUrlParam("token", token, true);
        amMobilityPersistence.setEntityType(new GisSettingModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches the list of GIS services. The wrap is typed over List<GisServiceModel>, while the
     * entity prototype is one GisServiceModel. The plain response is then wrapped into an
     * AMDataIncrementalResponse together with the persistence instance.
     */
    public AMDataIncrementalResponse<GisServiceModel> getGisService(AMStrategy strategy,
            String token) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        if ( !TextUtils.isEmpty(token)) {
            context.put("token", token);}

        strategy.setAccidentalCondition(strWhere.toString());
        // AMModelSerializer takes the key "gisServices" as well as the context; the geocode,
        // summary and unit methods each pass their own key in the same position.
        AMModelSerializer modelSerializer = new AMModelSerializer("gisServices", context);
        AMMobilityPersistence<GisServiceModel, V3ResponseWrap<List<GisServiceModel>>> amMobilityPersistence = new AMMobilityPersistence<GisServiceModel,V3ResponseWrap<List<GisServiceModel>>>();
        AMClientRequest action = new AMGet("/v3/gisserviceapp/service" );
        action.addUrlParam("token", token, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GisServiceModel>>());
        amMobilityPersistence.setEntityType(new GisServiceModel());

        AMDataResponse<GisServiceModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // The incremental response is built from the persistence object that just ran the request,
        // so the caller holds both the data and that same instance.
        return new AMDataIncrementalResponse<GisServiceModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous form of getGisService. It takes a list delegate,
     * AMAsyncEntityListActionDelegate, rather than the single-entity delegate used for the
     * one-object endpoints.
     */
    public void getGisServiceAsync(AMBatchSession batchSession,
                                AMAsyncEntityListActionDelegate<GisServiceModel> entityActionDelegate,
                                AMStrategy strategy,
                                String token) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(token)) {
        context.put("token", token);}

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer("gisServices", context);
        AMMobilityPersistence<GisServiceModel,V3ResponseWrap<List<GisServiceModel>>> amMobilityPersistence = new AMMobilityPersistence<GisServiceModel,V3ResponseWrap<List<GisServiceModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<GisServiceModel>>());
        AMClientRequest action = new AMGet("/v3/gisserviceapp/service" );
        action.addUrlParam("token", token, true);
        amMobilityPersistence.setEntityType(new GisServiceModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Asks the reverse-geocode endpoint for an address at the given coordinates. Longitude and
     * latitude are plain strings, used unchanged as condition values, context entries and URL
     * parameters.
     */
    public AMDataResponse<GeocodeAddressModel> reverseGeocode(AMStrategy strategy, String longitude, String latitude) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        // Example: longitude "-122.4" and latitude "37.7" produce " 1=1 and longitude = '-122.4'
        // and latitude = '37.7'"; the values are compared as quoted strings, not as numbers.
        if ( !TextUtils.isEmpty(longitude)) {
            strWhere.append(" and longitude = '" + SQLUtils.escape(longitude) + "'");
            context.put("longitude", longitude);}

        if ( !TextUtils.isEmpty(latitude)) {
            strWhere.append(" and latitude = '" + SQLUtils.escape(latitude) + "'");
            context.put("latitude", latitude);}

        strategy.setAccidentalCondition(strWhere.toString());
        // The key "address" is used for a single GeocodeAddressModel, so AMModelSerializer is used
        // here even though no list comes back.
        AMModelSerializer modelSerializer = new AMModelSerializer("address", context);
        AMMobilityPersistence<GeocodeAddressModel, V3ResponseWrap<GeocodeAddressModel>> amMobilityPersistence = new AMMobilityPersistence<GeocodeAddressModel,V3ResponseWrap<GeocodeAddressModel>>();
        // The path has no placeholders; both coordinates are supplied only through addUrlParam,
        // even when empty.
        AMClientRequest action = new AMGet("/v3/geo/geocode/reverse" );
        action.addUrlParam("longitude", longitude, true);
        action.addUrlParam("latitude", latitude, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<GeocodeAddressModel>());
        amMobilityPersistence.setEntityType(new GeocodeAddressModel());

        AMDataResponse<GeocodeAddressModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of reverseGeocode; the GeocodeAddressModel goes to entityActionDelegate.
     */
    public void reverseGeocodeAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<GeocodeAddressModel> entityActionDelegate,
                                AMStrategy strategy,
                                String longitude,
                                String latitude) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        // Same clause building as reverseGeocode, but on the "1 =1 " seed, so a single longitude
        // gives "1 =1  and longitude = '...'".
        if ( !TextUtils.isEmpty(longitude)) {
        strWhere.append(" and longitude = '" + SQLUtils.escape(longitude) + "'");
        context.put("longitude", longitude);}

        if ( !TextUtils.isEmpty(latitude)) {
        strWhere.append(" and latitude = '" + SQLUtils.escape(latitude) + "'");
        context.put("latitude", latitude);}

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer("address", context);
        AMMobilityPersistence<GeocodeAddressModel,V3ResponseWrap<GeocodeAddressModel>> amMobilityPersistence = new AMMobilityPersistence<GeocodeAddressModel,V3ResponseWrap<GeocodeAddressModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<GeocodeAddressModel>());
        AMClientRequest action = new AMGet("/v3/geo/geocode/reverse" );
        action.addUrlParam("longitude", longitude, true);
        action.addUrlParam("latitude", latitude, true);
        amMobilityPersistence.setEntityType(new GeocodeAddressModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches the contact summaries of one record as a list and returns them as an
     * AMDataIncrementalResponse. The condition and the context use the id exactly as given, while
     * the path uses the form returned by convertToV3RecordId.
     */
    public AMDataIncrementalResponse<ContactSummaryModel> getContactSummary(AMStrategy strategy,
            String id) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        // The context key is "recordId" even though the argument is called id, and the condition
        // column uses the same name.
        if ( !TextUtils.isEmpty(id)) {
            strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
            context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        // The conversion sits outside the isEmpty check, so it runs for empty or null ids too;
        // only the converted value fills the {id} placeholder.
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("contactSummaries", context);
        AMMobilityPersistence<ContactSummaryModel, V3ResponseWrap<List<ContactSummaryModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactSummaryModel,V3ResponseWrap<List<ContactSummaryModel>>>();
        AMClientRequest action = new AMGet("/v3/records/{id}/contactsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactSummaryModel>>());
        amMobilityPersistence.setEntityType(new ContactSummaryModel());

        AMDataResponse<ContactSummaryModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // As in getGisService, the response is paired with its persistence instance inside the
        // incremental wrapper.
        return new AMDataIncrementalResponse<ContactSummaryModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous form of getContactSummary, reporting the list through the list delegate.
     */
    public void getContactSummaryAsync(AMBatchSession batchSession,
                                AMAsyncEntityListActionDelegate<ContactSummaryModel> entityActionDelegate,
                                AMStrategy strategy,
                                String id) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(id)) {
        strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
        context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        // The filter above keeps the raw id; only the URL parameter receives the converted value.
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("contactSummaries", context);
        AMMobilityPersistence<ContactSummaryModel,V3ResponseWrap<List<ContactSummaryModel>>> amMobilityPersistence = new AMMobilityPersistence<ContactSummaryModel,V3ResponseWrap<List<ContactSummaryModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<ContactSummaryModel>>());
        AMClientRequest action = new AMGet("/v3/records/{id}/contactsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setEntityType(new ContactSummaryModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches one WorkflowSummaryModel for a record. It uses the same id handling as
     * getContactSummary, but the wrap is not List-based, and the plain response is returned
     * without an incremental wrapper.
     */
    public AMDataResponse<WorkflowSummaryModel> getWorkflowSummary(AMStrategy strategy,
            String id) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        if ( !TextUtils.isEmpty(id)) {
            strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
            context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        // Converted id for the path; the condition string built just above still holds the
        // original id.
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("workflowSummary", context);
        AMMobilityPersistence<WorkflowSummaryModel, V3ResponseWrap<WorkflowSummaryModel>> amMobilityPersistence = new AMMobilityPersistence<WorkflowSummaryModel,V3ResponseWrap<WorkflowSummaryModel>>();
        AMClientRequest action = new AMGet("/v3/records/{id}/workflowsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<WorkflowSummaryModel>());
        amMobilityPersistence.setEntityType(new WorkflowSummaryModel());

        AMDataResponse<WorkflowSummaryModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of getWorkflowSummary; it takes the single-entity delegate because the
     * response is one object.
     */
    public void getWorkflowSummaryAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<WorkflowSummaryModel> entityActionDelegate,
                                AMStrategy strategy,
                                String id) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(id)) {
        strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
        context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("workflowSummary", context);
        AMMobilityPersistence<WorkflowSummaryModel,V3ResponseWrap<WorkflowSummaryModel>> amMobilityPersistence = new AMMobilityPersistence<WorkflowSummaryModel,V3ResponseWrap<WorkflowSummaryModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<WorkflowSummaryModel>());
        AMClientRequest action = new AMGet("/v3/records/{id}/workflowsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setEntityType(new WorkflowSummaryModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches the work-order task duration units. The method takes no filter arguments, so the
     * context map stays empty and the condition is always " 1=1". The list result is returned in
     * an AMDataIncrementalResponse.
     */
    public AMDataIncrementalResponse<WorkOrderTaskUnitModel> getWorkOrderTaskUnit(AMStrategy strategy) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer("durationUnits", context);
        AMMobilityPersistence<WorkOrderTaskUnitModel, V3ResponseWrap<List<WorkOrderTaskUnitModel>>> amMobilityPersistence = new AMMobilityPersistence<WorkOrderTaskUnitModel,V3ResponseWrap<List<WorkOrderTaskUnitModel>>>();
        // No URL parameters are added; the request consists of this fixed path alone.
        AMClientRequest action = new AMGet("/v3/system/record/workordertask/units" );
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<WorkOrderTaskUnitModel>>());
        amMobilityPersistence.setEntityType(new WorkOrderTaskUnitModel());

        AMDataResponse<WorkOrderTaskUnitModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        // As with the other list endpoints, the response is kept together with the persistence
        // instance that produced it.
        return new AMDataIncrementalResponse<WorkOrderTaskUnitModel>(response, amMobilityPersistence);
    }

    /**
     * Asynchronous form of getWorkOrderTaskUnit. Only the batch session, the list delegate and the
     * strategy are needed, and the strategy's condition is set to "1 =1 ".
     */
    public void getWorkOrderTaskUnitAsync(AMBatchSession batchSession,
                                AMAsyncEntityListActionDelegate<WorkOrderTaskUnitModel> entityActionDelegate,
                                AMStrategy strategy) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer("durationUnits", context);
        AMMobilityPersistence<WorkOrderTaskUnitModel,V3ResponseWrap<List<WorkOrderTaskUnitModel>>> amMobilityPersistence = new AMMobilityPersistence<WorkOrderTaskUnitModel,V3ResponseWrap<List<WorkOrderTaskUnitModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<WorkOrderTaskUnitModel>>());
        AMClientRequest action = new AMGet("/v3/system/record/workordertask/units" );
        amMobilityPersistence.setEntityType(new WorkOrderTaskUnitModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

    /**
     * Fetches one ConditionSummaryModel for a record, using the raw id for the filter and context,
     * and the converted id for the {id} placeholder.
     */
    public AMDataResponse<ConditionSummaryModel> getConditionSummary(AMStrategy strategy,
            String id) throws Exception {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( " 1=1" );

        if ( !TextUtils.isEmpty(id)) {
            strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
            context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        // For example, whatever id the caller passes appears unchanged in "recordId = '...'",
        // while the path gets convertToV3RecordId's result.
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("conditionSummary", context);
        AMMobilityPersistence<ConditionSummaryModel, V3ResponseWrap<ConditionSummaryModel>> amMobilityPersistence = new AMMobilityPersistence<ConditionSummaryModel,V3ResponseWrap<ConditionSummaryModel>>();
        AMClientRequest action = new AMGet("/v3/records/{id}/conditionsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<ConditionSummaryModel>());
        amMobilityPersistence.setEntityType(new ConditionSummaryModel());

        AMDataResponse<ConditionSummaryModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);

        return response;
    }

    /**
     * Asynchronous form of getConditionSummary. It builds the same filter and converted id, and
     * the result is delivered to entityActionDelegate.
     */
    public void getConditionSummaryAsync(AMBatchSession batchSession,
                                AMAsyncEntityActionDelegate<ConditionSummaryModel> entityActionDelegate,
                                AMStrategy strategy,
                                String id) {

        if (strategy == null) { strategy = new AMStrategy(); }
        HashMap<String, Object> context = new HashMap<>();
        StringBuilder strWhere = new StringBuilder( "1 =1 " );

        if ( !TextUtils.isEmpty(id)) {
        strWhere.append(" and recordId = '" + SQLUtils.escape(id) + "'");
        context.put("recordId", id);}

        strategy.setAccidentalCondition(strWhere.toString());
        // The conversion runs after the strategy condition is set, so the condition never sees the
        // converted id.
        String id_ = RecordCompatibleAdapter.convertToV3RecordId(id);
        AMModelSerializer modelSerializer = new AMModelSerializer("conditionSummary", context);
        AMMobilityPersistence<ConditionSummaryModel,V3ResponseWrap<ConditionSummaryModel>> amMobilityPersistence = new AMMobilityPersistence<ConditionSummaryModel,V3ResponseWrap<ConditionSummaryModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<ConditionSummaryModel>());
        AMClientRequest action = new AMGet("/v3/records/{id}/conditionsummary" );
        action.addUrlParam("id", id_, true);
        amMobilityPersistence.setEntityType(new ConditionSummaryModel());
        amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, action, strategy, modelSerializer);
    }

}
