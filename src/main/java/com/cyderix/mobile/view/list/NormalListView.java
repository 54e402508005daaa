/*
 * The flat list counterpart of the grouped variant: every constructor defers to
 * PullToRefreshListView, then clears the isScroller and hasLoadMore flags it inherits.
 */
package com.cyderix.mobile.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.mobile.view.list.adapter.ListViewAdapter;

/**
 * not support load more and pull to refresh
 */
public class NormalListView extends PullToRefreshListView {

	public NormalListView(Context context) {
		super(context);
		// Assigned after super(), so these values replace anything set during the parent's
		// construction.
		isScroller = false;
		hasLoadMore = false;
	}

	public NormalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isScroller = false;
		hasLoadMore = false;
	}

	public NormalListView(Context context, ListViewAdapter listViewAdapter) {
		super(context, listViewAdapter);
		isScroller = false;
		hasLoadMore = false;
	}

}
