/*
 * Stand-in for the Brother printer SDK (com.brother.ptouch.sdk.PrinterInfo): the printer to print on and
 * how. Written from the app's calls, not from Brother's code.
 */
package com.brother.ptouch.sdk;

/**
 * Printer settings, as public fields.
 */
public class PrinterInfo {

	/** Printer models. */
	public enum Model {
		/** PJ-673 mobile page printer. */
		PJ_673,
		/** RJ-4040 mobile receipt printer. */
		RJ_4040,
		/** TD-2120N label printer. */
		TD_2120N
	}

	/** How the printer is reached. */
	public enum Port {
		/** Wi-Fi or network, by IP address. */
		NET,
		/** Bluetooth, by MAC address. */
		BLUETOOTH,
		/** USB cable. */
		USB
	}

	/** Paper sizes. */
	public enum PaperSize {
		/** A4. */
		A4,
		/** US Letter. */
		LETTER,
		/** US Legal. */
		LEGAL
	}

	/** Page orientation. */
	public enum Orientation {
		/** Portrait. */
		PORTRAIT,
		/** Landscape. */
		LANDSCAPE
	}

	/** The printer model. */
	public Model printerModel = Model.PJ_673;
	/** How the printer is reached. */
	public Port port = Port.NET;
	/** IP address, for {@link Port#NET}. */
	public String ipAddress = "";
	/** MAC address, for {@link Port#BLUETOOTH}. */
	public String macAddress = "";
	/** Paper size. */
	public PaperSize paperSize = PaperSize.LETTER;
	/** Page orientation. */
	public Orientation orientation = Orientation.PORTRAIT;
	/** Copies of each page. */
	public int numberOfCopies = 1;
}
