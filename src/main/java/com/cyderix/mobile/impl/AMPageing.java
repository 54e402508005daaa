/*
 * One no-argument paging callback; OnPageingListener declares the same method abstractly.
 */
package com.cyderix.mobile.impl;

public interface AMPageing{
	public void onPageing();
}
