/*
 * Record-specific grouped list. When the list view is built, it uses record layouts, a
 * GroupedRecordListAdapter and a record empty message. It can pass an address map to that adapter
 * and can highlight a record found by its id. Its deleteCheckedItems clears a ticked record's
 * stored information through RDClearHelper in place of deleting the model. It then regroups the
 * remaining models as the base class does.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.adapter.GroupedRecordListAdapter;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMGroupedRecordList extends AMGroupedListView
{
	public AMGroupedRecordList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AMGroupedRecordList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public AMGroupedRecordList(Context context)
	{
		super(context);
	}
	
	/**
	 * Takes effect only once the adapter exists; the cast relies on the adapter having been built
	 * by the createGroupedListView override below.
	 */
	public void setAddressForRecordList(HashMap<String, String> addressMap)
	{
		if (groupedListViewAdapter != null)
		{
			((GroupedRecordListAdapter) groupedListViewAdapter).setAddressMap(addressMap);
		}
	}
	
	/**
	 * Scans groups and then their children in order and highlights the first record whose id
	 * equals recordId, ignoring case; with no match the selection is unchanged. Unlike the base
	 * setSelectedItemIndex, it opens no group.
	 */
	public void setSelectedItemId(String recordId){
		
		int targetGroupIndex = -1;
		int targetChildIndex = -1;
		boolean bfound = false;
		
		int groupCount = groupedListViewAdapter.getGroupCount();
		
		if(groupCount > 0){
			RecordModel record;
			
			for(int groupIndex = 0; groupIndex < groupCount; groupIndex++){
				
				int childCount = groupedListViewAdapter.getChildrenCount(groupIndex);
				
				for(int childIndex = 0; childIndex < childCount; childIndex++){
					
					// Every child is cast to RecordModel, so each item in this list must be a
					// record.
					record = (RecordModel) groupedListViewAdapter.getChild(groupIndex, childIndex);
					
					if(record.getId().equalsIgnoreCase(recordId)){
						bfound = true;
						targetGroupIndex = groupIndex;
						targetChildIndex = childIndex;
						break;
					}
				}
				
				if(bfound){
					break;
				}
			}
			
			// The bounds check also keeps the -1 not-found indexes away from the adapter.
			if(targetGroupIndex > -1 && targetGroupIndex < groupedListViewAdapter.getGroupCount()
					&& targetChildIndex > -1 && targetChildIndex < groupedListViewAdapter.getChildrenCount(targetGroupIndex)){
				groupedListViewAdapter.setSelectedItemIndex(targetGroupIndex, targetChildIndex);
			}
		}
	}
	
	/**
	 * Fills in the record layouts only where XML gave none. It then regroups modelList with
	 * currentSorting into the existing dataSource before building the adapter. So currentSorting,
	 * modelList and dataSource must all be set before this runs.
	 */
	@Override
	protected PullToRefreshGroupedListView createGroupedListView()
	{
		if(groupLayoutResourceId == NO_LAYOUT_RESOURCE_ID)
		{
			groupLayoutResourceId = R.layout.recordlist_groupitem;
		}
		
		if(itemLayoutResourceId == NO_LAYOUT_RESOURCE_ID)
		{
			itemLayoutResourceId = R.layout.recordlist_listitem;
		}

		currentSorting.sort(modelList);
		
		List<String> groupTitles = ((BaseSorting)currentSorting).getSortedGroupTitles();
		List<ListViewDataSource> groupItemsList = ((BaseSorting)currentSorting).getSortedGroupItems();
		dataSource.setGroupDataTitles(groupTitles);
		dataSource.setGroupDataList(groupItemsList);
		
		groupedListViewAdapter = new GroupedRecordListAdapter(getContext(), dataSource, groupLayoutResourceId, itemLayoutResourceId, currentSorting, this);
		
		PullToRefreshGroupedListView recordListView = new PullToRefreshGroupedListView(getContext(), groupedListViewAdapter);
		recordListView.setHeaderDividersEnabled(false);
		recordListView.setFooterDividersEnabled(false);
		
		recordListView.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_recordlist_message);

		return recordListView;
	}
	
	@Override
	public void deleteCheckedItems(boolean hardDeletion)
	{
		List<AMBaseModel> leftModelList = new ArrayList<AMBaseModel>();
		
		GroupedListViewAdapter expandableListAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
		GroupedListViewDataSource dataSource = expandableListAdapter.getDataSource();
		List<ListViewDataSource> groupDataList = dataSource.getGroupDataList();
		
		for(int groupIndex = 0 ; groupIndex < groupDataList.size(); groupIndex++)
		{
			ListViewDataSource itemDataList = groupDataList.get(groupIndex);
			
			List<Boolean> selectionList = itemDataList.getSelectionList();
			
			for(int index = 0; index < selectionList.size(); index++)
			{
				AMBaseModel model = itemDataList.getItem(index);
				if(!selectionList.get(index))
				{
					leftModelList.add(model);
				}
				else
				{
					// Hard deletion clears the record's stored information by id through
					// RDClearHelper, where the base class calls delete on the model.
					if(hardDeletion)
					{
						RecordModel insp = (RecordModel)model;
						if (null != insp) {
							RDClearHelper.clearRecordInfo(insp.getId());
						}
					}
					else
					{
						model.setEntityStatus(AMEntityStatus.Deleted);
						model.save();
					}
				}
			}
		}
		
		modelList = leftModelList;
		
		sortBy(currentSorting);
	}

}
