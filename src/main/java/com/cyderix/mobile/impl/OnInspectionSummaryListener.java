/*
 * Abstract listener for inspection summary actions; the estimate-time callback receives hour and
 * minute as strings, and the remaining six take nothing. OnInspectionSummaryNavListener declares
 * the same methods.
 */
package com.cyderix.mobile.impl;

public abstract class OnInspectionSummaryListener{
    public abstract void onUpdateEstimateTimeClick(String hour, String min);

	public abstract void onEditTimeClick();

	public abstract void onEditMileageClick();

	public abstract void onDetailsClick();

	public abstract void onChecklists();
	
	public abstract void onAttachmentsClick();
	
	public abstract void onCommentsClick();
}
