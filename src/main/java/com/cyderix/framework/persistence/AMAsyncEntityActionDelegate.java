package com.cyderix.framework.persistence;

/**
 * Used to process async task.
 *
 * @param <T> type of the result.
 */
@SuppressWarnings("rawtypes")
public abstract class AMAsyncEntityActionDelegate<T> {

	/**
	 * Receives the response once the async task completes.
	 */
	public abstract void onCompleted(AMDataResponse<T> dataResponse);

	/**
	 * Receives the error when the async task fails.
	 */
	public abstract void onFailure(Throwable error);

}
