package com.cyderix.mobile.printer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialogs of a print job: a progress dialog while it runs and a message when it ends.
 */
public class MsgDialog {
	private final Context mContext;
	private ProgressDialog mProgressDialog;

	public MsgDialog(Context context) {
		mContext = context;
	}

	/** Shows the progress dialog with a message, or changes the message of the one shown. */
	public void showProgress(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(true);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/** Closes the progress dialog. */
	public void close() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** Shows a message with an OK button. */
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
