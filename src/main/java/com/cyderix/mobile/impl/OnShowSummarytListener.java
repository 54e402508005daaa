/*
 * The summary-detail and search-item callbacks take an Object, and the load-more callback takes no
 * arguments.
 */
package com.cyderix.mobile.impl;

/**
 * 判断是否要显示首页的summary
 */
public abstract class OnShowSummarytListener{
	public abstract void onShowSummaryDetail(Object obj);

	public abstract void onLoadMoreClick();

	public abstract void onSearchListItemClck(Object obj);
}
