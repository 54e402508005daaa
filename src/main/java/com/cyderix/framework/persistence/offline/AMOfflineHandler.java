/*
 * Carries offline task events as Messages to this Handler's thread and forwards failure and
 * success to the delegate; the send methods can be called from any thread and return whether the
 * message was queued.
 */
package com.cyderix.framework.persistence.offline;

import android.os.Handler;
import android.os.Message;

/**
 * Fetch offline task callback statuses. 
 *
 */
public final class AMOfflineHandler extends Handler {
	private final int START_MESSAGE = 0;
	private final int COMPLETED_MESSAGE = 1;
	private final int FAILURE_MESSAGE = -1;
	private final int CHANGED_MESSAGE = 2;
	private final int SUCCESSFUL_MESSAGE = 3;

	private AMOfflineTaskDelegate taskDelegate;

	public AMOfflineHandler() {
	}

	public AMOfflineHandler(AMOfflineTaskDelegate taskDelegate) {
		this.taskDelegate = taskDelegate;
	}

	@Override
	public void handleMessage(Message msg) {
		// A handler built without a delegate drops every message.
		if (taskDelegate == null) {
			return;
		}

		// Start, changed and completed messages are queued but reach no callback; only failure and
		// success do.
		switch (msg.what) {
		case FAILURE_MESSAGE:
			Throwable throwable = (Throwable) msg.obj;
			// A failure sent with a null Throwable is ignored.
			if (throwable != null) {
				taskDelegate.onFailure(throwable);
			}
			break;

		case SUCCESSFUL_MESSAGE:
			taskDelegate.onSuccessful();
			break;
		}
	}

	public Boolean sendStart() {
		return sendMessage(START_MESSAGE, null, 0, 0);
	}

	/**
	 * branch and total travel in arg1 and arg2.
	 */
	public Boolean sendChanged(int branch, int total) {
		return sendMessage(CHANGED_MESSAGE, null, branch, total);
	}

	public Boolean sendCompleted() {
		return sendMessage(COMPLETED_MESSAGE, null, 0, 0);
	}

	public Boolean sendFailuer(Throwable thr) {
		return sendMessage(FAILURE_MESSAGE, thr, 0, 0);
	}

	public Boolean sendSuccessful() {
		return sendMessage(SUCCESSFUL_MESSAGE, null, 0, 0);
	}

	private Boolean sendMessage(int messageType, Object data, int arg1, int arg2) {
		Message msg = super.obtainMessage();
		msg.what = messageType;
		msg.obj = data;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		return super.sendMessage(msg);
	}
}
