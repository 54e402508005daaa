/*
 * Loads three reference lists for conditions (types, statuses and priorities) from
 * /v4/settings/conditions, each as a blocking call returning an AMDataIncrementalResponse or as an
 * asynchronous call reporting to an AMAsyncEntityListActionDelegate. All six methods follow one
 * recipe: a null strategy becomes a default AMStrategy, the strategy's accidental condition is set
 * to a bare 1=1, an AMModelSerializer is built over an empty context, and a new
 * AMMobilityPersistence is given a List-typed V3ResponseWrap and the matching model as entity type
 * before the request runs. The three pairs differ only in path and model type.
 */
package com.cyderix.framework.action;

import com.cyderix.framework.model.RefConditionPriorityModel;
import com.cyderix.framework.model.RefConditionStatusModel;
import com.cyderix.framework.model.RefConditionTypeModel;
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

import java.util.HashMap;
import java.util.List;

public class ConditionAction {


    /**
     * Blocking fetch of condition types; exceptions from processRequest propagate to the caller
     * through the throws clause.
     */
    public AMDataIncrementalResponse<RefConditionTypeModel> getConditionTypes(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        // No filter parameters exist here, so the condition is only 1=1, which SQL treats as true
        // for every row; setting it overwrites whatever condition the caller's strategy held.
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        // The context map stays empty, so the serializer receives no extra values.
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionTypeModel,V3ResponseWrap<List<RefConditionTypeModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/conditions/types");

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionTypeModel>>());
        amMobilityPersistence.setEntityType(new RefConditionTypeModel());
        AMDataResponse<RefConditionTypeModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // The result bundles the response with the persistence instance that produced it, keeping
        // that configured instance reachable from the caller's result.
        return new AMDataIncrementalResponse<RefConditionTypeModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous counterpart: nothing is returned, the list is delivered to the delegate, and
     * this method declares no checked exceptions.
     */
    public void getConditionTypesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefConditionTypeModel> entityActionDelegate, AMStrategy strategy){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionTypeModel,V3ResponseWrap<List<RefConditionTypeModel>>>();
        // Here the wrapper is set before the AMGet is built, the reverse of the blocking method;
        // in both, wrapper and entity type are set before the request is processed.
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionTypeModel>>());
        AMClientRequest action = new AMGet("/v4/settings/conditions/types");

        amMobilityPersistence.setEntityType(new RefConditionTypeModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Blocking fetch of condition statuses, the same recipe as the types call with only the path
     * and model changed.
     */
    public AMDataIncrementalResponse<RefConditionStatusModel> getConditionStatuses(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionStatusModel,V3ResponseWrap<List<RefConditionStatusModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/conditions/statuses");

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionStatusModel>>());
        amMobilityPersistence.setEntityType(new RefConditionStatusModel());
        AMDataResponse<RefConditionStatusModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // As for types, the persistence instance travels with the response inside the incremental
        // wrapper.
        return new AMDataIncrementalResponse<RefConditionStatusModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous fetch of statuses; the delegate must be typed on RefConditionStatusModel to
     * match the entity type set below.
     */
    public void getConditionStatusesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefConditionStatusModel> entityActionDelegate, AMStrategy strategy){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionStatusModel,V3ResponseWrap<List<RefConditionStatusModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionStatusModel>>());
        AMClientRequest action = new AMGet("/v4/settings/conditions/statuses");

        amMobilityPersistence.setEntityType(new RefConditionStatusModel());
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }


    /**
     * Blocking fetch of condition priorities; like the other two, it accepts a null strategy.
     */
    public AMDataIncrementalResponse<RefConditionPriorityModel> getConditionPriorities(AMStrategy strategy)  throws Exception {


        if(strategy == null){
            strategy = new AMStrategy();
        }


        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder(" 1=1");


        strategy.setAccidentalCondition(strWhere.toString());

        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionPriorityModel,V3ResponseWrap<List<RefConditionPriorityModel>>>();
        AMClientRequest action = new AMGet("/v4/settings/conditions/priorities");

        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionPriorityModel>>());
        amMobilityPersistence.setEntityType(new RefConditionPriorityModel());
        AMDataResponse<RefConditionPriorityModel> response = amMobilityPersistence.processRequest(action, strategy, modelSerializer);
        // Returns the priorities response together with its persistence instance.
        return new AMDataIncrementalResponse<RefConditionPriorityModel>(response, amMobilityPersistence);

    }

    /**
     * Asynchronous fetch of priorities, with the same bare 1=1 condition and empty context.
     */
    public void getConditionPrioritiesAsync(AMBatchSession batchSession, final AMAsyncEntityListActionDelegate<RefConditionPriorityModel> entityActionDelegate, AMStrategy strategy){

        if(strategy == null){
            strategy = new AMStrategy();
        }

        HashMap<String, Object> context = new HashMap<String, Object>();
        StringBuilder strWhere = new StringBuilder("1 =1 ");


        strategy.setAccidentalCondition(strWhere.toString());
        AMModelSerializer modelSerializer = new AMModelSerializer(context);

        var amMobilityPersistence = new AMMobilityPersistence<RefConditionPriorityModel,V3ResponseWrap<List<RefConditionPriorityModel>>>();
        amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<RefConditionPriorityModel>>());
        AMClientRequest action = new AMGet("/v4/settings/conditions/priorities");

        amMobilityPersistence.setEntityType(new RefConditionPriorityModel());
        // The batch session and delegate are handed to processRequestAsync together with the
        // configured request, strategy and serializer.
        amMobilityPersistence.processRequestAsync(batchSession,entityActionDelegate,action, strategy, modelSerializer);


    }



}
