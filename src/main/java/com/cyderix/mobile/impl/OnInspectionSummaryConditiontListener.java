/*
 * Condition callbacks: a detail click carrying an Object, and a no-argument list click.
 */
package com.cyderix.mobile.impl;

public abstract class OnInspectionSummaryConditiontListener{

	public abstract void onViewConditionDetailClick(Object obj);

	public abstract void onViewConditionListClick();

}
