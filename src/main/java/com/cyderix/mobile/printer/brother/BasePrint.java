package com.cyderix.mobile.printer.brother;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Message;
import android.preference.PreferenceManager;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;
import com.brother.ptouch.sdk.PrinterStatus;
import com.cyderix.mobile.printer.MsgHandle;

/**
 * A Brother printer set up from the print settings (the app's default preferences, written by
 * BrotherPrintSettingFragment). A job runs on its own thread and reports through a MsgHandle.
 */
public class BasePrint {
	/** Preference key of the printer model, a PrinterInfo.Model name. */
	public static final String KEY_PRINTER_MODEL = "printerModel";
	/** Preference key of the port, a PrinterInfo.Port name. */
	public static final String KEY_PORT = "port";
	/** Preference key of the IP address of a network printer. */
	public static final String KEY_IP_ADDRESS = "address";
	/** Preference key of the MAC address of a Bluetooth printer. */
	public static final String KEY_MAC_ADDRESS = "macAddress";
	/** Preference key of the paper size, a PrinterInfo.PaperSize name. */
	public static final String KEY_PAPER_SIZE = "paperSize";
	/** Preference key of the orientation, a PrinterInfo.Orientation name. */
	public static final String KEY_ORIENTATION = "orientation";
	/** Preference key of the number of copies. */
	public static final String KEY_NUMBER_OF_COPIES = "numberOfCopies";

	private final Context mContext;
	private final MsgHandle mHandle;
	private final Printer mPrinter = new Printer();
	private volatile boolean mPrinting;

	public BasePrint(Context context, MsgHandle handle) {
		mContext = context;
		mHandle = handle;
		setPrinterInfo();
	}

	/** Reads the print settings into the printer. */
	public void setPrinterInfo() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		PrinterInfo info = new PrinterInfo();
		info.printerModel = PrinterInfo.Model.valueOf(sp.getString(KEY_PRINTER_MODEL, info.printerModel.name()));
		info.port = PrinterInfo.Port.valueOf(sp.getString(KEY_PORT, info.port.name()));
		info.ipAddress = sp.getString(KEY_IP_ADDRESS, info.ipAddress);
		info.macAddress = sp.getString(KEY_MAC_ADDRESS, info.macAddress);
		info.paperSize = PrinterInfo.PaperSize.valueOf(sp.getString(KEY_PAPER_SIZE, info.paperSize.name()));
		info.orientation = PrinterInfo.Orientation.valueOf(sp.getString(KEY_ORIENTATION, info.orientation.name()));
		try {
			info.numberOfCopies = Integer.parseInt(sp.getString(KEY_NUMBER_OF_COPIES, String.valueOf(info.numberOfCopies)));
		} catch (NumberFormatException e) {
			// an empty or unreadable Copies setting keeps the default, one copy
		}
		mPrinter.setPrinterInfo(info);
	}

	public PrinterInfo getPrinterInfo() {
		return mPrinter.getPrinterInfo();
	}

	/** @return the Brother printer attached by USB, or null */
	public UsbDevice getUsbDevice(UsbManager usbManager) {
		return mPrinter.getUsbDevice(usbManager);
	}

	/** @return the number of pages of the PDF file, 0 when it cannot be read */
	public int getPDFPages(String pdfPath) {
		return mPrinter.getPDFPages(pdfPath);
	}

	/** @return true while a job runs */
	public boolean isPrinting() {
		return mPrinting;
	}

	/**
	 * Prints the pages startPage..endPage (from 1) of a PDF file on a new thread; stops at the first page
	 * that fails. Posts MSG_PRINT_START, MSG_PRINT_PAGE for each page and MSG_PRINT_END with the outcome.
	 */
	public void print(final String pdfPath, final int startPage, final int endPage) {
		mPrinting = true;
		new Thread() {
			@Override
			public void run() {
				mHandle.sendMessage(mHandle.obtainMessage(MsgHandle.MSG_PRINT_START));
				PrinterStatus.ErrorCode result = PrinterStatus.ErrorCode.ERROR_NONE;
				for (int page = startPage; page <= endPage; page++) {
					mHandle.sendMessage(mHandle.obtainMessage(MsgHandle.MSG_PRINT_PAGE, page, endPage));
					PrinterStatus status = mPrinter.printPDF(pdfPath, page);
					if (status.errorCode != PrinterStatus.ErrorCode.ERROR_NONE) {
						result = status.errorCode;
						break;
					}
				}
				mPrinting = false;
				Message msg = mHandle.obtainMessage(MsgHandle.MSG_PRINT_END, result);
				mHandle.sendMessage(msg);
			}
		}.start();
	}
}
