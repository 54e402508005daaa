/*
 * Abstract listener for record detail actions: six view clicks and one create-new-inspection
 * click, all of which take no arguments.
 */
package com.cyderix.mobile.impl;

public abstract class OnRecordDetailListener{

	public abstract void onViewInspectionDetailClick();

	public abstract void onViewContactDetailClick();

	public abstract void onViewAdditionalDetailClick();

	public abstract void onViewConditionDetailClick();

	public abstract void onViewAttachmentsClick();

	public abstract void onViewFeeDetailClick();

	public abstract void onCreateNewInspectionClick();

}
