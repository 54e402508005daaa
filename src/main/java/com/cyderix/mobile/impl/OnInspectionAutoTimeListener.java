/*
 * Abstract callback passing a boolean isOpen for the inspection auto-time status.
 */
package com.cyderix.mobile.impl;

public abstract class OnInspectionAutoTimeListener{
	public abstract void onUpdateAutoTimeStatus(boolean isOpen);
}
