package com.cyderix.mobile.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brother.ptouch.sdk.PrinterStatus;
import com.cyderix.uimodel.R;

/**
 * Shows on the main thread what a print job posts from its thread: start, page, end (with the job's
 * PrinterStatus.ErrorCode as obj) and the USB failures 10006 and 10007.
 */
public class MsgHandle extends Handler {
	/** The job has started. */
	public static final int MSG_PRINT_START = 10001;
	/** A page is being printed: arg1 the page, arg2 the last page. */
	public static final int MSG_PRINT_PAGE = 10002;
	/** The job has ended: obj is its PrinterStatus.ErrorCode. */
	public static final int MSG_PRINT_END = 10003;
	/** This Android cannot use USB printers. */
	public static final int MSG_NO_USB_FUNCTION = 10006;
	/** No USB printer is attached. */
	public static final int MSG_NO_USB_DEVICE = 10007;

	private final Context mContext;
	private final MsgDialog mDialog;

	public MsgHandle(Context context, MsgDialog dialog) {
		super(Looper.getMainLooper());
		mContext = context;
		mDialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PRINT_START:
			mDialog.showProgress(mContext.getString(R.string.progressDialogMessage_startPrint));
			break;
		case MSG_PRINT_PAGE:
			mDialog.showProgress(mContext.getString(R.string.progressDialogMsg_printing, msg.arg1, msg.arg2));
			break;
		case MSG_PRINT_END:
			mDialog.close();
			PrinterStatus.ErrorCode errorCode = (PrinterStatus.ErrorCode) msg.obj;
			mDialog.showAlert(mContext.getString(R.string.msg_title_print),
					errorCode == PrinterStatus.ErrorCode.ERROR_NONE
							? mContext.getString(R.string.print_succeeded)
							: mContext.getString(com.cyderix.inspector.R.string.print_failed, errorCode.name()));
			break;
		case MSG_NO_USB_FUNCTION:
			mDialog.showAlert(mContext.getString(R.string.msg_title_print),
					mContext.getString(com.cyderix.inspector.R.string.print_usb_unavailable));
			break;
		case MSG_NO_USB_DEVICE:
			mDialog.showAlert(mContext.getString(R.string.msg_title_print),
					mContext.getString(com.cyderix.inspector.R.string.print_usb_no_device));
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
