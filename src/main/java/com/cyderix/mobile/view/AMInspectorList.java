/*
 * Sets up a grouped list for inspectors on top of AMGroupedListView by supplying the inner list
 * view it builds. It fills in default group and item layouts, wires an InspectorListAdapter to the
 * shared data source with this view as the callback target, and turns off dividers and the
 * load-more button.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.mobile.view.list.NormalGroupedListView;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.adapter.InspectorListAdapter;
import com.cyderix.uimodel.R;

/**
 * Grouped list using the inspector adapter
 * 
 */
public class AMInspectorList extends AMGroupedListView {

	public AMInspectorList(Context context) {
		super(context);
	}

	public AMInspectorList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMInspectorList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected PullToRefreshGroupedListView createGroupedListView() {
		// A layout id of 0 means none was given, so the inspector layouts are used as defaults;
		// any non-zero id set earlier is kept.
		if(groupLayoutResourceId == 0)
			groupLayoutResourceId = R.layout.inspector_groupitem; 
		if(itemLayoutResourceId == 0)
			itemLayoutResourceId = R.layout.inspector_listitem;
		
		// The adapter reads the inherited dataSource field as it is at this moment, and receives
		// this view as its callback target.
		groupedListViewAdapter = new InspectorListAdapter(this.getContext(), dataSource,  groupLayoutResourceId, itemLayoutResourceId, this);
		NormalGroupedListView listView = new NormalGroupedListView(this.getContext(), groupedListViewAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// load empty view
		listView.setEmptyViewResources(0, R.string.empty_inspector_message);
		listView.showLoadMoreButton(false);
		return listView;
	}
}
