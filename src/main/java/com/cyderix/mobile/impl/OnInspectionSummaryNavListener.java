/*
 * Abstract listener with the same seven methods as OnInspectionSummaryListener; the two classes
 * are unrelated, so one cannot stand in for the other.
 */
package com.cyderix.mobile.impl;

public abstract class OnInspectionSummaryNavListener{
    public abstract void onUpdateEstimateTimeClick(String hour, String min);

	public abstract void onEditTimeClick();

	public abstract void onEditMileageClick();

	public abstract void onDetailsClick();

	public abstract void onChecklists();
	
	public abstract void onAttachmentsClick();
	
	public abstract void onCommentsClick();
}
