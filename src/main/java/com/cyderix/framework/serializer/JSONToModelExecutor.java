package com.cyderix.framework.serializer;

import android.os.AsyncTask;

/**
* json to model parser which uses thread pool executor internally
*
*/

public class JSONToModelExecutor {
	
	/** 
	 * Runs the given task on the thread pool executor; null is ignored.
	 */
	public void execute(Runnable runnable) {
		// The task runs on the shared AsyncTask pool, off the calling thread.
		if (runnable != null) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
		}
	}
}
