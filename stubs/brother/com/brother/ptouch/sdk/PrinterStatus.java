/*
 * Stand-in for the Brother printer SDK (com.brother.ptouch.sdk.PrinterStatus): the outcome of a print job.
 * Written from the app's calls, not from Brother's code.
 */
package com.brother.ptouch.sdk;

/**
 * How a print job ended.
 */
public class PrinterStatus {

	/** Outcomes. */
	public enum ErrorCode {
		/** Printed (spooled). */
		ERROR_NONE,
		/** The file to print cannot be read. */
		ERROR_FILE_NOT_FOUND,
		/** No printer is set, its address is missing, or the job could not be written. */
		ERROR_COMMUNICATION_ERROR
	}

	/** The outcome. */
	public ErrorCode errorCode;

	PrinterStatus(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}
}
