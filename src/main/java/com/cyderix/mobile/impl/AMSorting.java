/*
 * Sort option giving a title, an ASCE or DESC SortType, and a list-sorting method.
 */
package com.cyderix.mobile.impl;

import java.util.List;

public interface AMSorting{
	public String getTitle();

	public enum SortType{ASCE, DESC}

	public SortType getSortType();

	public void sort(List<?> searchResultList);
}
