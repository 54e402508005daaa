/*
 * Base fragment for printer screens. onCreate caches the activity, which checkUSB needs.
 * Subclasses must set myPrint and mHandle before calling checkUSB. getBluetoothAdapter asks the
 * user to turn on Bluetooth when it is off.
 */
package com.cyderix.mobile.printer.brother;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.cyderix.mobile.printer.MsgDialog;
import com.cyderix.mobile.printer.MsgHandle;
import com.brother.ptouch.sdk.PrinterInfo;

public abstract class BasePrinterFragment extends Fragment {
	/**
	 * The same action string is put on the PendingIntent in checkUSB and matched in mUsbReceiver,
	 * so the two must stay equal.
	 */
	protected static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	protected Activity mActivity;
	protected BasePrint myPrint = null;
	protected MsgDialog mDialog;
	protected MsgHandle mHandle;

	/**
	 * Returns null on devices with no Bluetooth. When the adapter is off, this starts the system
	 * enable prompt but returns at once, and the adapter stays off until the user accepts.
	 */
	protected BluetoothAdapter getBluetoothAdapter() {
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBtAdapter != null) {
			if (!mBtAdapter.isEnabled()) {
				Intent BTIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				BTIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(BTIntent);
			}
		}
		return mBtAdapter;
	}
	
	protected final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this.getActivity();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	protected boolean checkUSB() {

		boolean ret = true;

		//case: USB not selected as port.
		if (myPrint.getPrinterInfo().port != PrinterInfo.Port.USB) {
			return true;
		}
		
		//case: cannot use USB function.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {

			Message msg = mHandle.obtainMessage(10006);
			mHandle.sendMessage(msg);

			return false;
		}

		UsbManager usbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);

		UsbDevice usbDevice = myPrint.getUsbDevice(usbManager);

		
		//case: cannot get USB Device Instance.
		if (usbDevice == null) {

			Message msg = mHandle.obtainMessage(10007);
			mHandle.sendMessage(msg);

			ret = false;
		} else {
			//case: request permission for the USB device.

			PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mActivity,
					0,
					new Intent(ACTION_USB_PERMISSION),
					0
					);

			// The request runs asynchronously, so true is returned before the user answers and the
			// result arrives later as the ACTION_USB_PERMISSION broadcast.
			usbManager.requestPermission(usbDevice, mPermissionIntent);

		}

		return ret;
	}

}
