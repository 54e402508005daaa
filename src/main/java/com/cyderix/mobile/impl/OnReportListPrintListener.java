/*
 * Abstract callback receiving the ReportModel of a clicked print list item.
 */
package com.cyderix.mobile.impl;

import com.cyderix.framework.model.ReportModel;

public abstract class OnReportListPrintListener{

	public abstract void onPrintListItemClick(ReportModel data);
}
