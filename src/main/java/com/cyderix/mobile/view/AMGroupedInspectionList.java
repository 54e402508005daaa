/*
 * Shows inspections in a grouped, pull-to-refresh list, working on fields shared with
 * AMGroupedListView: modelList, currentSorting, dataSource and groupedListViewAdapter.
 * createGroupedListView sorts modelList, loads the sorted group titles and item lists into
 * dataSource, and wraps a GroupedInspectionListAdapter in the view. Selection, record conditions
 * and refresh all act through that adapter, which createGroupedListView assigns.
 * deleteCheckedItems disposes of checked rows, keeps the unchecked ones as the new modelList and
 * sorts again to rebuild the groups.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.adapter.GroupedInspectionListAdapter;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AMGroupedInspectionList extends AMGroupedListView {
	
	public AMGroupedInspectionList(Context context) {
		super(context);
	}
	
	public AMGroupedInspectionList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AMGroupedInspectionList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Marks the list item with the given inspection id as selected.
	 * 
	 * @param inspectionId
	 */
	public void setSelectedItemId(long inspectionId) {
		boolean isFound = false;
		int selectedGroupIndex = -1;
		int selectedChildIndex = -1;
		int groupcount = groupedListViewAdapter.getGroupCount();
		// Scans every group and child in order and stops at the first matching id, so a later
		// duplicate id is never selected; each child is cast to InspectionModel.
		for (int groupIndex = 0; groupIndex < groupcount; groupIndex++) {
			int itemCount = groupedListViewAdapter.getChildrenCount(groupIndex);
			for (int childIndex = 0; childIndex < itemCount; childIndex++) {
				InspectionModel inspectionModel = (InspectionModel) groupedListViewAdapter
						.getChild(groupIndex, childIndex);
				if (inspectionId == inspectionModel.getId()) {
					selectedGroupIndex = groupIndex;
					selectedChildIndex = childIndex;
					isFound = true;
					break;
				}
			}
			if (isFound) {
				break;
			}
		}
		// When no id matched, both indices are still -1, so the adapter is not touched. For
		// example, a match at group 1, child 2 calls setSelectedItemIndex(1, 2).
		if (selectedGroupIndex > -1
				&& selectedGroupIndex < groupedListViewAdapter.getGroupCount()
				&& selectedChildIndex > -1
				&& selectedChildIndex < groupedListViewAdapter
						.getChildrenCount(selectedGroupIndex))
			groupedListViewAdapter.setSelectedItemIndex(selectedGroupIndex,
					selectedChildIndex);
	}
	
	@Override
	protected PullToRefreshGroupedListView createGroupedListView() {
		// A zero layout id falls back to the inspection layouts, while a non-zero id set earlier
		// is kept.
		if (groupLayoutResourceId == 0) {
			groupLayoutResourceId = R.layout.inspectionlist_groupitem;
		}
		if (itemLayoutResourceId == 0) {
			itemLayoutResourceId = R.layout.inspection_group_listitem;
		}
		
		// The titles and items below are read from the sorting only after it has sorted modelList,
		// and currentSorting must be a BaseSorting for the casts to succeed.
		currentSorting.sort(modelList);
		
		List<String> groupTitles = ((BaseSorting) currentSorting).getSortedGroupTitles();
		List<ListViewDataSource> groupItemsList = ((BaseSorting) currentSorting).getSortedGroupItems();
		
		dataSource.setGroupDataTitles(groupTitles);
		dataSource.setGroupDataList(groupItemsList);
		
		groupedListViewAdapter = new GroupedInspectionListAdapter(getContext(),
				dataSource, groupLayoutResourceId, itemLayoutResourceId,
				currentSorting, this);
		
		PullToRefreshGroupedListView inspectionListView = new PullToRefreshGroupedListView(
				getContext(), groupedListViewAdapter);
		inspectionListView.setHeaderDividersEnabled(false);
		inspectionListView.setFooterDividersEnabled(false);
		// Shows a prompt message when the inspection list is empty.
		inspectionListView.setEmptyViewResources(
				R.string.empty_list_message_title,
				R.string.empty_inspectionlist_message);
		
		return inspectionListView;
	}
	
	/**
	 * Ignored when the adapter is not a GroupedInspectionListAdapter, which includes the case
	 * where none has been created yet.
	 */
	public void setRecordConditions(Map<InspectionModel, RecordConditionModel> conditionsMap) {

		if (groupedListViewAdapter instanceof GroupedInspectionListAdapter) {
			GroupedInspectionListAdapter adapter = (GroupedInspectionListAdapter) groupedListViewAdapter;
			adapter.setRecordConditions(conditionsMap);
		}
	}

	/**
	 * Like setRecordConditions, this forwards to the adapter only when it has the inspection
	 * adapter type.
	 */
	public void refreshAdapter(int selectModeId) {

		if (groupedListViewAdapter instanceof GroupedInspectionListAdapter) {
			GroupedInspectionListAdapter adapter = (GroupedInspectionListAdapter) groupedListViewAdapter;
			adapter.refreshAdapter(selectModeId);
		}
	}
	
	@Override
	public void deleteCheckedItems(boolean hardDeletion) {
		List<AMBaseModel> leftModelList = new ArrayList<AMBaseModel>();
		// Reads the rows from the adapter held by pullToRefreshGroupedListView rather than from
		// the groupedListViewAdapter field.
		GroupedListViewAdapter expandableListAdapter = pullToRefreshGroupedListView
				.getGroupedListViewAdapter();
		GroupedListViewDataSource dataSource = expandableListAdapter
				.getDataSource();
		List<ListViewDataSource> listViewDataSources = dataSource
				.getGroupDataList();
		for (int groupIndex = 0; groupIndex < listViewDataSources.size(); groupIndex++) {
			ListViewDataSource itemListDataSource = listViewDataSources
					.get(groupIndex);
			List<Boolean> selections = itemListDataSource.getSelectionList();
			// The selection list sets the loop bound, and each flag is paired with the item at the
			// same index.
			for (int index = 0; index < selections.size(); index++) {
				AMBaseModel model = itemListDataSource.getItem(index);
				if (!selections.get(index)) {
					leftModelList.add(model);
					continue;
				}
				// A hard deletion clears the stored inspection data by its id as a string and does
				// not save the model. A soft deletion marks the model Deleted and saves it.
				if (hardDeletion) {
					InspectionModel insp = (InspectionModel) model;					
					if (insp != null) {
						RDClearHelper.clearInspectionInfo(String.valueOf(insp
								.getId()));
					}
				}
				else {
					model.setEntityStatus(AMEntityStatus.Deleted);
					model.save();
				}
			}
		}
		// Only unchecked models survive. For example, selections of [false, true, false] in one
		// group keep two models, and sortBy then regroups them.
		modelList = leftModelList;
		sortBy(currentSorting);
	}

}
