/*
 * Shows inspection types in a grouped NormalGroupedListView built from dataSource as it already
 * stands, with no sorting step. expandGroupBySelectedItem uses GetGroupPositionBySelectedItem to
 * find the group holding a type whose text matches, optionally narrowed by group name, then
 * expands that group and scrolls to it.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.mobile.view.list.NormalGroupedListView;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.adapter.GroupedInspectionTypeListAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

import java.util.List;

public class AMGroupedInspectionTypeList extends AMGroupedListView {

	public AMGroupedInspectionTypeList(Context context) {
		super(context);
	}
	
	public AMGroupedInspectionTypeList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMGroupedInspectionTypeList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PullToRefreshGroupedListView createGroupedListView() {
		// A zero layout id falls back to the inspection-type layouts, while a non-zero id is kept.
		if (groupLayoutResourceId == 0) {
			groupLayoutResourceId = R.layout.inspectiontypelist_groupitem;
		}
		if (itemLayoutResourceId == 0) {
			itemLayoutResourceId = R.layout.inspectiontypelist_listitem;
		}
		
		groupedListViewAdapter = new GroupedInspectionTypeListAdapter(getContext(),
				dataSource, groupLayoutResourceId, itemLayoutResourceId, this);
		
		NormalGroupedListView expandableSortableListView = new NormalGroupedListView(getContext(), groupedListViewAdapter);
		// Only the message resource is given here, and the title is passed as 0; the load-more or
		// empty view is set up after these resources.
		expandableSortableListView.setEmptyViewResources(0,
				R.string.empty_inspectiontype_message);
		expandableSortableListView.initLoadMoreViewOrEmptyView();
		
		return expandableSortableListView;
	}

	public void expandGroupBySelectedItem(String selectedInspTypeText, String selectedInspTypeGroup) {
		int groupPosition = GetGroupPositionBySelectedItem(selectedInspTypeText, selectedInspTypeGroup);
		// -1 means no matching group, so nothing is expanded or scrolled.
		if(groupPosition > -1) {
			expandGroup(groupPosition);
			pullToRefreshGroupedListView.setSelection(groupPosition);
		}
	}
	
	/**
	 * Compares text case-insensitively, and a type with a null group name counts as "Others". The
	 * result is that group name's index in the titles, found by exact indexOf. For example, text
	 * "Fire" with no group name gives titles.indexOf("Others"). Returns -1 when the data is empty,
	 * the text is null or nothing matches.
	 */
	public int GetGroupPositionBySelectedItem(String selectedInspTypeText, String selectedInspTypeGroup) {

		int position = -1;
		if (dataSource.getCount() > 0 && selectedInspTypeText != null) {
			List<ListViewDataSource> dataSourceList = dataSource
					.getGroupDataList();
			for (ListViewDataSource itemList : dataSourceList) {
				List<AMBaseModel> inspectionTypeModels = itemList
						.getItemList();
				for (AMBaseModel model : inspectionTypeModels) {
					if (model instanceof RefInspectionTypeModel) {
						RefInspectionTypeModel types = (RefInspectionTypeModel)model;
						String curText = types.getText();
						if (selectedInspTypeText.equalsIgnoreCase(curText)) {
							// Types without a group name are listed under "Others"
							String strInspectionTypeGroup = "";
							if (types.getGroupName_text() != null)
								strInspectionTypeGroup = types
										.getGroupName_text();
							else
								strInspectionTypeGroup = "Others";

							// If the group name differs, the search moves on to the next model, so
							// the same text under another group can still match.
							if (selectedInspTypeGroup != null) {
								if (strInspectionTypeGroup.equalsIgnoreCase(selectedInspTypeGroup) ){
									if(dataSource.getGroupDataTitles() != null)
									    position = dataSource.getGroupDataTitles().indexOf(strInspectionTypeGroup);
								}else
									continue;

							} else {
								if(dataSource.getGroupDataTitles() != null)
									position = dataSource.getGroupDataTitles().indexOf(strInspectionTypeGroup);
							}
							// Stops at the first accepted text match in this group list even if
							// indexOf gave -1. The outer loop then moves on to the next group list
							// only while position is still -1.
							break;
						}
					}
				}
				if (position != -1)
					break;
			}
		}
		return position;
	}
}
