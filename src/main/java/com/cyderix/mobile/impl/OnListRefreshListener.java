/*
 * List refresh listener with separate no-argument callbacks for load-more and refresh.
 */
package com.cyderix.mobile.impl;

public interface OnListRefreshListener{
	public void onLoadMore();

	public void onRefresh();
}
