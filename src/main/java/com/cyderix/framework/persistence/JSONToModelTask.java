package com.cyderix.framework.persistence;

import com.cyderix.framework.AMBaseModel;

import org.json.JSONObject;

/*
 *  JSON to model task.
 */

public class JSONToModelTask<T extends AMBaseModel, U extends AMResponseWrap<?>> implements Runnable {
    /**
     * At most one of the two delegates is set, by the constructor that built the task; either may
     * be null. run() takes the list path when the list delegate is set, the single path otherwise.
     */
    private JSONObject result;
    private AMStrategy strategy;
    private AMClientRequest requestAction;
    private AMAPIModelConvertor apiModelConvertor;
    private AMAsyncEntityActionDelegate<T> entityActionDelegate;
    private AMAsyncEntityListActionDelegate<T> entityListActionDelegate;
    private AMMobilityPersistence<T, U> mobilityPersistence;

    /**
     * JSON to model task with action delegate.
     * @param result
     * @param strategy
     * @param requestAction
     * @param apiModelConvertor
     * @param entityActionDelegate
     * @param mobilityPersistence
     */
    public JSONToModelTask(
            JSONObject result,
            AMStrategy strategy,
            AMClientRequest requestAction,
            AMAPIModelConvertor apiModelConvertor,
            AMAsyncEntityActionDelegate<T> entityActionDelegate,
            AMMobilityPersistence<T, U> mobilityPersistence) {
        // Only references are stored here. Conversion happens later, when run() executes on
        // whatever thread runs this task.
        this.result = result;
        this.strategy = strategy;
        this.requestAction = requestAction;
        this.apiModelConvertor = apiModelConvertor;
        this.entityActionDelegate = entityActionDelegate;
        this.mobilityPersistence = mobilityPersistence;
    }

    /**
     * JSON to model task with list action delegate.
     * @param result
     * @param strategy
     * @param requestAction
     * @param apiModelConvertor
     * @param entityListActionDelegate
     * @param mobilityPersistence
     */
    public JSONToModelTask(
            JSONObject result,
            AMStrategy strategy,
            AMClientRequest requestAction,
            AMAPIModelConvertor apiModelConvertor,
            AMAsyncEntityListActionDelegate<T> entityListActionDelegate,
            AMMobilityPersistence<T, U> mobilityPersistence) {
        this.result = result;
        this.strategy = strategy;
        this.requestAction = requestAction;
        this.apiModelConvertor = apiModelConvertor;
        this.entityListActionDelegate = entityListActionDelegate;
        this.mobilityPersistence = mobilityPersistence;
    }

    @Override
    public void run() {
        // A list delegate routes to the incremental response. With no delegate the data is still
        // converted and stored.
        if(entityListActionDelegate != null){
            mobilityPersistence.getDataIncrementalResponse(result, strategy, requestAction, apiModelConvertor, entityListActionDelegate);
        }else{
            mobilityPersistence.getDataResponse(result, strategy, requestAction, apiModelConvertor, entityActionDelegate);
        }
    }
}
