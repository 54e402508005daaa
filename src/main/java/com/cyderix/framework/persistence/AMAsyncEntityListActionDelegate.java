package com.cyderix.framework.persistence;

import com.cyderix.framework.AMBaseModel;

/**
 * Callback for async list results.
 *
 * @param <T> T extends AMBaseModel.
 */
@SuppressWarnings("rawtypes")
public abstract class AMAsyncEntityListActionDelegate<T extends AMBaseModel> {

    /**
     * Receives the incremental response that can load further pages.
     */
    public abstract void onCompleted(AMDataIncrementalResponse<T> response);

    public abstract void onFailure(Throwable error);

}
