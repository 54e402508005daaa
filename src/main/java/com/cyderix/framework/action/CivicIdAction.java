/*
 * Wraps the civic identity endpoints under /v4/civicid and /v4/users/me: reading the signed-in
 * profile, listing linked accounts, reading one account, and linking or unlinking an agency
 * account. The read methods come in blocking and asynchronous pairs that share one pattern:
 * default a null strategy, set a where condition on it, build an AMModelSerializer over a context
 * map, configure a new AMMobilityPersistence with a V3ResponseWrap and an entity type, then
 * process an AMGet. The two static write methods instead serialize their context map into a JSON
 * request body with UnWrapResponseSerializer and report an UpdateItemResult through the delegate.
 */
package com.cyderix.framework.action;

import android.text.TextUtils;

import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.AccountModel;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.CivicIdProfileModel;
import com.cyderix.framework.model.LinkedAccountModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.framework.serializer.UnWrapResponseSerializer;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.RequestParams;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;

public class CivicIdAction {


    /**
     * Blocking read of the civic profile; it takes nothing beyond the strategy and returns the raw
     * AMDataResponse rather than an incremental wrapper.
     */
    public AMDataResponse<CivicIdProfileModel> getCivicProfile(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        // With no filters to add, the condition set on the strategy is just 1=1, which matches
        // every row in SQL; it still replaces any condition the caller's strategy held.
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<CivicIdProfileModel,V3ResponseWrap<CivicIdProfileModel>>();
        AMClientRequest action = new AMGet("/v4/civicid/profile");

        // The wrapper is typed on the single model, not on a List as in the settings and condition
        // lookups.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<CivicIdProfileModel>());
        amMobilityPersistence.setEntityType(new CivicIdProfileModel());
        AMDataResponse<CivicIdProfileModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return response;

    }

    /**
     * Asynchronous form of the profile read; the delegate receives the result through
     * processRequestAsync and nothing is returned.
     */
    public void getCivicProfileAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<CivicIdProfileModel> entityActionDelegate, AMStrategy strategy){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<CivicIdProfileModel,V3ResponseWrap<CivicIdProfileModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<CivicIdProfileModel>());
        AMClientRequest action = new AMGet("/v4/civicid/profile");

        amMobilityPersistence.setEntityType(new CivicIdProfileModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Blocking read from /v4/civicid/accounts, returned as a plain AMDataResponse.
     */
    public AMDataResponse<LinkedAccountModel> getLinkedAccounts(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<LinkedAccountModel,V3ResponseWrap<LinkedAccountModel>>();
        AMClientRequest action = new AMGet("/v4/civicid/accounts");

        // As with the profile call, the wrapper is typed on a single LinkedAccountModel rather
        // than a List.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<LinkedAccountModel>());
        amMobilityPersistence.setEntityType(new LinkedAccountModel());
        AMDataResponse<LinkedAccountModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return response;

    }

    /**
     * Asynchronous form of the linked-accounts read, with the same bare 1=1 condition.
     */
    public void getLinkedAccountsAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<LinkedAccountModel> entityActionDelegate, AMStrategy strategy){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<LinkedAccountModel,V3ResponseWrap<LinkedAccountModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<LinkedAccountModel>());
        AMClientRequest action = new AMGet("/v4/civicid/accounts");

        amMobilityPersistence.setEntityType(new LinkedAccountModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Reads one account by id. A non-empty id adds an escaped Id equality to the local condition
     * and is stored under "accountId" in the serializer context; for id "42" the condition becomes
     * " 1=1 and Id = '42'".
     */
    public AMDataResponse<AccountModel> getAccountProfile(AMStrategy strategy,String id)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");



        if (!TextUtils.isEmpty(id)) {

            strWhere.append(
                            " and Id = '" +
                            SQLUtils.escape(id) +
                            "'");

        context.put("accountId", id);

        }


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<AccountModel,V3ResponseWrap<AccountModel>>();
        // The {id} placeholder in the path has the same name as the URL parameter added next; the
        // id is passed to addUrlParam even when null or empty, although the where clause skips it
        // in that case.
        AMClientRequest action = new AMGet("/v4/civicid/accounts/{id}");
                        action.addUrlParam("id", id, true);


        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AccountModel>());
        amMobilityPersistence.setEntityType(new AccountModel());
        AMDataResponse<AccountModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return response;

    }



    /**
     * This overload has no id and a different target: it calls /v4/users/me and yields
     * AccountProfileModel rather than AccountModel, so picking an overload changes both the
     * endpoint and the result type.
     */
    public AMDataResponse<AccountProfileModel> getAccountProfile(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<AccountProfileModel,V3ResponseWrap<AccountProfileModel>>();
        AMClientRequest action = new AMGet("/v4/users/me");

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AccountProfileModel>());
        amMobilityPersistence.setEntityType(new AccountProfileModel());
        AMDataResponse<AccountProfileModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        return response;

    }



    /**
     * Asynchronous lookup of one account by id. The local filter here uses the Id column.
     */
    public void getAccountProfileAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<AccountModel> entityActionDelegate, AMStrategy strategy,
                        String id){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");



        // Same id handling as the blocking lookup, including the "accountId" context key that the
        // serializer receives.
        if (!TextUtils.isEmpty(id)) {

            strWhere.append(
                            " and Id = '" +
                            SQLUtils.escape(id) +
                            "'");

        context.put("accountId", id);

        }


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<AccountModel,V3ResponseWrap<AccountModel>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<AccountModel>());
        AMClientRequest action = new AMGet("/v4/civicid/accounts/{id}");
        action.addUrlParam("id", id, true);


        amMobilityPersistence.setEntityType(new AccountModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Static, unlike the read methods. The context map becomes the request body: loginName and
     * password are included only when non-empty, and accountType is set to "Citizen" on every
     * call, so with both credentials empty the body holds accountType alone.
     */
    public static void createLinkedAgencyAccountAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
                        String agency,

                        String environment,

                        String loginName,
                        String password){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(loginName)) {


        context.put("loginName", loginName);

        }
        if (!TextUtils.isEmpty(password)) {


        context.put("password", password);

        }

        context.put("accountType", "Citizen");
        

        // The same UnWrapResponseSerializer builds the body below and is then handed to
        // processRequestAsync along with the request.
        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult,V3ResponseWrap<UpdateItemResult>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<UpdateItemResult>());
        AMClientRequest action = new AMPost("/v4/civicid/accounts");


        // The body is produced from the context only after all keys are in place; entries added to
        // the map after this line would not reach the request.
        String json = modelSerializer.serializeObject(context);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);


                    // Agency and environment go only into headers here, each only when non-null;
                    // neither is part of the body.
                    if(agency != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-agency", agency);

                    }
                    if(environment != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
                    }


        amMobilityPersistence.setEntityType(new UpdateItemResult());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Static unlink by account id. The DELETE still carries a JSON body, built from a context
     * holding only accountType "Citizen".
     */
    public static void removeLinkedAgencyAccountAsync(AMBatchSession batchSession, final AMAsyncEntityActionDelegate<UpdateItemResult> entityActionDelegate, AMStrategy strategy,
                        String accountId,

                        String agency,

                        String environment){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();

        context.put("accountType", "Citizen");


        UnWrapResponseSerializer modelSerializer = new UnWrapResponseSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult,V3ResponseWrap<UpdateItemResult>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<UpdateItemResult>());
        AMClientRequest action = new AMDelete("/v4/civicid/accounts/{accountId}");


        String json = modelSerializer.serializeObject(context);
        RequestParams requestParams = new RequestParams(json);
        action.setBody(requestParams);

        // accountId matches by name the {accountId} placeholder in the path; it is the only value
        // that identifies the account, since the body holds no id.
        action.addUrlParam("accountId", accountId, true);


                    // Same optional headers as the create call, each added only when its value is
                    // non-null.
                    if(agency != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-agency", agency);

                    }
                    if(environment != null)
                    {
                        action.addCustomHttpHeaderParam("x-cyderix-environment", environment);
                    }


        amMobilityPersistence.setEntityType(new UpdateItemResult());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }



}
