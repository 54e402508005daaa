/*
 * Abstract listener for inspection detail actions; only the capture callback receives a View, and
 * the other six take no arguments.
 */
package com.cyderix.mobile.impl;

import android.view.View;

public abstract class OnInspectionDetailListener{

	public abstract void onCaptureClick(View view);

	public abstract void onRecordIdClick();

	public abstract void onViewOnMapClick();

	public abstract void onAddressClick();

	public abstract void onDirectionClick();

	public abstract void onTimeAccountingDetailClick();

	public abstract void onContactClick();
}
