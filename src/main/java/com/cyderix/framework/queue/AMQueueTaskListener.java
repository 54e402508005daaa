package com.cyderix.framework.queue;

/**
 * This class describe the setting task for listener.
 *
 */
public interface AMQueueTaskListener {
	/**
	 * Called on the worker thread, after the task has been saved as Processing.
	 */
	public void onStart(AMQueueTaskInfo taskInfo);

    public void onFailed(Throwable throwable, AMQueueTaskInfo taskInfo);

    public void onSuccess(AMQueueTaskInfo taskInfo);
}
