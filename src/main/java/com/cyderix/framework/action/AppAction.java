/*
 * Fetches app setting records from the /v4/appsettings endpoint, either blocking or through a
 * batch session with a delegate callback, and also reads them from the local store by key
 * substring. Each remote call builds two views of the same filters: a SQL where clause set on the
 * strategy as its accidental condition, and URL parameters on an AMGet. A new
 * AMMobilityPersistence is then given a List-typed response wrapper and an AppSettingModel entity
 * type before the request is processed. The strategy passed in is modified in place, so a reused
 * strategy carries the last call's condition.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.model.AppSettingModel;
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
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;
import java.util.List;

public class AppAction {


    /**
     * Blocking fetch: a null or empty agency or keys drops that clause from the where condition,
     * while both values are still passed to addUrlParam exactly as given.
     */
    public AMDataIncrementalResponse<AppSettingModel> getAppSettings(AMStrategy strategy, String agency, String keys)  throws Exception {


        // A null strategy is replaced by a fresh default instance, so callers may omit it.
        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        // The 1=1 seed is true in SQL and lets each optional filter start with " and" without
        // tracking whether it is the first. With agency "ABC" and no keys the condition becomes "
        // 1=1 and Agency = 'ABC'"; the agency goes through SQLUtils.escape before it is quoted.
        StringBuilder strWhere = new StringBuilder(" 1=1");

        if (!TextUtils.isEmpty(agency)) {

            strWhere.append(
                            " and Agency = '" +
                            SQLUtils.escape(agency) +
                            "'");

        // The agency reaches the serializer context only when it is non-empty.
        context.put("agency", agency);

        }
        if (!TextUtils.isEmpty(keys)) {

            strWhere.append(
                            " and key in (" +
                            SQLUtils.joinIn(keys, ",")+
                            ")");

        }

        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<AppSettingModel,V3ResponseWrap<List<AppSettingModel>>>();
        AMClientRequest action = new AMGet("/v4/appsettings");
                        action.addUrlParam("keys", keys, true);
                        action.addUrlParam("agency", agency, true);
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<AppSettingModel>>());
        amMobilityPersistence.setEntityType(new AppSettingModel());
        AMDataResponse<AppSettingModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // The incremental response is built from both the response and the persistence instance
        // that produced it, keeping that configured instance reachable from the result.
        return new AMDataIncrementalResponse<AppSettingModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous variant: the result is delivered to entityActionDelegate through
     * processRequestAsync instead of being returned, and it can also send appId, appSecret and
     * environment.
     */
    public void getAppSettingsAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<AppSettingModel> entityActionDelegate, AMStrategy strategy, String agency,

                        String environment,
    
      String appId,
      String appSecret,
      String keys){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if (!TextUtils.isEmpty(agency)) {

            strWhere.append(
                            " and Agency = '" +
                            SQLUtils.escape(agency) +
                            "'");

        context.put("agency", agency);

        }

        if (!TextUtils.isEmpty(keys)) {

            strWhere.append(
                            " and key in (" +
                            SQLUtils.joinIn(keys, ",")+
                            ")");

        }


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<AppSettingModel,V3ResponseWrap<List<AppSettingModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<AppSettingModel>>());
        AMClientRequest action = new AMGet("/v4/appsettings");
                        action.addUrlParam("keys", keys, true);
                        action.addUrlParam("agency", agency, true);


                    // Each extra value is attached only when non-null; an empty string is still
                    // sent, because these checks are not the TextUtils.isEmpty tests used for the
                    // where clause.
                    if(appId != null)
                    {
                        action.addUrlParam("appId", appId, true);
                    }
                    if(appSecret != null)
                    {
                        action.addUrlParam("appSecret", appSecret, true);
                    }
                    // The agency is sent both as a URL parameter and as the x-cyderix-agency
                    // header.
                    if(agency != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-agency", agency);

                    }
                    // The environment travels only as a header, never as a URL parameter or a
                    // where clause.
                    if(environment != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
                    }


        amMobilityPersistence.setEntityType(new AppSettingModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }

    /**
     * Delegates to the full overload with a null environment, so no x-cyderix-environment header is
     * added.
     */
    public void getAppSettingsAsync(
                    AMBatchSession batchSession,
                    final AMAsyncEntityListActionDelegate<AppSettingModel> entityActionDelegate,
                    AMStrategy strategy,
                    String agency,




      String appId,
      String appSecret,
      String keys

      ){
        getAppSettingsAsync(batchSession, entityActionDelegate, strategy, agency, null,  appId,appSecret,keys);
    }


    /**
     * Reads from the local database only, with no strategy or network request. Wrapping the key in
     * % makes it a substring match, so key "theme" matches a stored key such as "app.theme.color";
     * the pattern is bound through the ? placeholder.
     */
    public List<AppSettingModel> getAppSettings(String key) {

        StringBuilder whereString = new StringBuilder();


        whereString.append("%").append(key).append("%");

        return new Select()
                .from(AppSettingModel.class)
                .where("key like ?", whereString)
                .execute();
    }

}
