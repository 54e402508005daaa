/*
 * Stand-in for the Brother printer SDK (com.brother.ptouch.sdk.Printer): a printer device. A print job is
 * not sent anywhere: it is written to a spool folder, the system property "brother.spool.dir" or else
 * <java.io.tmpdir>/brother-spool, as a copy of the file (job-N.pdf) and a ticket naming the printer and
 * settings (job-N.txt). Written from the app's calls, not from Brother's code.
 */
package com.brother.ptouch.sdk;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints PDF pages on the printer its {@link PrinterInfo} names.
 */
public class Printer {

	/** Brother's USB vendor id. */
	private static final int BROTHER_VENDOR_ID = 0x04F9;

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private static final AtomicInteger JOBS = new AtomicInteger();

	private PrinterInfo printerInfo;

	/**
	 * Sets the printer and settings for the next jobs.
	 *
	 * @return true
	 */
	public boolean setPrinterInfo(PrinterInfo printerInfo) {
		this.printerInfo = printerInfo;
		return true;
	}

	/** @return the printer and settings, or null before {@link #setPrinterInfo} */
	public PrinterInfo getPrinterInfo() {
		return printerInfo;
	}

	/**
	 * @return the first Brother device attached by USB, or null
	 */
	public UsbDevice getUsbDevice(UsbManager usbManager) {
		if (usbManager == null || usbManager.getDeviceList() == null) {
			return null;
		}
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (device.getVendorId() == BROTHER_VENDOR_ID) {
				return device;
			}
		}
		return null;
	}

	/**
	 * @return the number of pages of a PDF file (its "/Type /Page" objects); 0 when it cannot be read
	 */
	public int getPDFPages(String pdfPath) {
		try {
			String text = new String(Files.readAllBytes(new File(pdfPath).toPath()), StandardCharsets.ISO_8859_1);
			int count = 0;
			Matcher pages = PAGE.matcher(text);
			while (pages.find()) {
				count++;
			}
			return count;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Prints one page of a PDF file: writes the job to the spool folder.
	 *
	 * @param pdfPath the file
	 * @param page the page, from 1
	 * @return ERROR_NONE when spooled; ERROR_FILE_NOT_FOUND for an unreadable file; ERROR_COMMUNICATION_ERROR
	 *         without printer settings, without the address the port needs, or when the spool cannot be
	 *         written
	 */
	public PrinterStatus printPDF(String pdfPath, int page) {
		PrinterInfo info = printerInfo;
		if (info == null || info.port == null
				|| (info.port == PrinterInfo.Port.NET && isEmpty(info.ipAddress))
				|| (info.port == PrinterInfo.Port.BLUETOOTH && isEmpty(info.macAddress))) {
			return new PrinterStatus(PrinterStatus.ErrorCode.ERROR_COMMUNICATION_ERROR);
		}
		File pdf = new File(pdfPath);
		if (!pdf.isFile() || !pdf.canRead()) {
			return new PrinterStatus(PrinterStatus.ErrorCode.ERROR_FILE_NOT_FOUND);
		}
		try {
			File spool = new File(System.getProperty("brother.spool.dir", new File(System.getProperty("java.io.tmpdir"), "brother-spool").getPath()));
			if (!spool.isDirectory() && !spool.mkdirs()) {
				throw new IOException("Cannot create " + spool);
			}
			String job = "job-" + System.currentTimeMillis() + "-" + JOBS.incrementAndGet();
			Files.copy(pdf.toPath(), new File(spool, job + ".pdf").toPath());
			Writer ticket = new OutputStreamWriter(new FileOutputStream(new File(spool, job + ".txt")), StandardCharsets.UTF_8);
			try {
				ticket.write("file=" + pdf.getAbsolutePath() + "\n");
				ticket.write("page=" + page + "\n");
				ticket.write("model=" + info.printerModel + "\n");
				ticket.write("port=" + info.port + "\n");
				ticket.write("address=" + (info.port == PrinterInfo.Port.NET ? info.ipAddress : info.port == PrinterInfo.Port.BLUETOOTH ? info.macAddress : "") + "\n");
				ticket.write("paperSize=" + info.paperSize + "\n");
				ticket.write("orientation=" + info.orientation + "\n");
				ticket.write("copies=" + info.numberOfCopies + "\n");
			} finally {
				ticket.close();
			}
			return new PrinterStatus(PrinterStatus.ErrorCode.ERROR_NONE);
		} catch (IOException e) {
			return new PrinterStatus(PrinterStatus.ErrorCode.ERROR_COMMUNICATION_ERROR);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
