/*
 * A grouped list view that keeps its pull-to-refresh parent's construction but clears the
 * inherited isScroller and hasLoadMore flags in each constructor.
 */
package com.cyderix.mobile.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;

/**
 * not support load more and pull to refresh
 *
 */
public class NormalGroupedListView extends PullToRefreshGroupedListView {

    public NormalGroupedListView(Context context) {
        super(context);
        // The flags are assigned after super(), so they override whatever the parent constructor
        // left in them.
        isScroller = false;
        hasLoadMore = false;
    }

    public NormalGroupedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isScroller = false;
        hasLoadMore = false;
    }

    /**
     * A flat ListViewAdapter is accepted as well and passed straight to the parent.
     */
    public NormalGroupedListView(Context context, ListViewAdapter listViewAdapter) {
        super(context, listViewAdapter);
        isScroller = false;
        hasLoadMore = false;
    }

    public NormalGroupedListView(Context context, GroupedListViewAdapter groupedListViewAdapter) {
        super(context, groupedListViewAdapter);
        isScroller = false;
        hasLoadMore = false;
    }

}
