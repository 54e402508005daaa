/*
 * Search contract of three no-argument methods, each returning void.
 */
package com.cyderix.mobile.impl;

public interface AMSearching{
	public void getConditions();
	public void saveSearch();
	public void viewForSearchCondition();
}
