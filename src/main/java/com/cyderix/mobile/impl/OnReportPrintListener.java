/*
 * Abstract print-click callback taking a single String argument.
 */
package com.cyderix.mobile.impl;

public abstract class OnReportPrintListener{

	public abstract void onPrintClick(String data);
}
