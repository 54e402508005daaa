package com.cyderix.framework.persistence.offline;

/**
 * This delegate for offline task operation callback.
 * 
 */
public abstract class AMOfflineTaskDelegate {

    /**
     * Called on the looper thread of the AMOfflineHandler that holds this delegate.
     */
    public abstract void onFailure(Throwable throwable);

	public abstract void onSuccessful();
}
