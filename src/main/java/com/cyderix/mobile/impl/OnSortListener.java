/*
 * Single-method listener receiving the AMSorting option to sort by.
 */
package com.cyderix.mobile.impl;

public interface OnSortListener{
	public void sort(AMSorting sort);
}
