/*
 * Base expandable-list adapter that holds a grouped data source, the group and item layout ids, a
 * selection listener, an edit flag and a selected group/item pair. Subclasses must override
 * getGroupView and getChildView, because the versions here throw. Group and child lookups go to
 * the data source's per-group lists and are guarded by isEmptyList, which only getGroupCount
 * recomputes. Changing the selection or clearing the data triggers notifyDataSetChanged, and
 * clickItemCheckbox flips a row's checked status in its group list and reports the new value to
 * the listener.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.cyderix.framework.sqlite.Model;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uibase.R;

import java.util.ArrayList;
import java.util.List;

public class GroupedListViewAdapter extends BaseExpandableListAdapter {

	protected Context context;

	protected GroupedListViewDataSource dataSource;

	protected int groupLayoutResourceId;

	protected int itemLayoutResourceId;

	protected OnListSelectListener onListSelectListener;

	protected LayoutInflater layoutInflater;

	protected AMSorting currentSorting;

	protected boolean isEditable;

	/**
	 * Together with selectedGroupIndex, -1 means no row is selected; setSelectedItemIndex always
	 * sets both at once.
	 */
	protected int selectedItemIndex = -1;

	protected int selectedGroupIndex = -1;

	/**
	 * Set only by getGroupCount (true for a null source or zero groups), so it stays false until
	 * the first count query.
	 */
	protected boolean isEmptyList;
	
	protected List<Boolean> isGroupExpandedBooleanList;

	public GroupedListViewAdapter(Context context, GroupedListViewDataSource groupDataList, int groupLayoutResourceId,
			int itemLayoutResourceId, OnListSelectListener onListSelectListener) {
		this.context = context;
		this.groupLayoutResourceId = groupLayoutResourceId;
		this.itemLayoutResourceId = itemLayoutResourceId;
		this.dataSource = groupDataList;
		this.onListSelectListener = onListSelectListener;
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Built only when the source already has groups; otherwise it stays null until
		// getGroupCount finds some.
		if (dataSource != null && dataSource.getCount() > 0){
			isGroupExpandedBooleanList = new ArrayList<Boolean>();
			for (int i = 0; i < dataSource.getCount(); i++) {
				isGroupExpandedBooleanList.add(false);
			}
		}
		
		
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		throw new UnsupportedOperationException(
				context.getString(R.string.exception_method_getGroupView_not_implemented));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		throw new UnsupportedOperationException(
				context.getString(R.string.exception_method_getChildView_not_implemented));
	}

	@Override
	public ListViewDataSource getGroup(int groupPosition) {
		// Returns the list of items for one group, or null when the last count query found no
		// groups.
		return isEmptyList ? null : this.dataSource.getItemList(groupPosition);
	}

	@Override
	public Model getChild(int groupPosition, int childPosition) {
		return isEmptyList ? null : this.dataSource.getItemList(groupPosition).getItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return isEmptyList ? 0 : this.dataSource.getItemList(groupPosition).getCount();
	}

	@Override
	public int getGroupCount() {
		int groupTotal = (dataSource != null) ? dataSource.getCount() : 0;
		// For example, after clear() the source is null, groupTotal is 0, and getGroup then
		// returns null while getChildrenCount returns 0.
		isEmptyList = groupTotal == 0;
		// Every count query with groups rebuilds the flags as all false; for example, 3 groups
		// give [false, false, false], and earlier entries are discarded.
		if (groupTotal > 0){
			if (isGroupExpandedBooleanList == null){
				isGroupExpandedBooleanList = new ArrayList<Boolean>();
			}else{
				isGroupExpandedBooleanList.clear();
			}
			for (int i = 0; i < groupTotal; i++) {
				isGroupExpandedBooleanList.add(false);
			}
		}
		
		
		return groupTotal;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public GroupedListViewDataSource getDataSource() {
		return this.dataSource;
	}

	/**
	 * A null sorting keeps the previous one. The view is not refreshed here, unlike clear and
	 * setSelectedItemIndex.
	 */
	public void setDataSource(GroupedListViewDataSource groupDataList, AMSorting currentSorting) {
		this.dataSource = groupDataList;
		if (currentSorting != null) {
			this.currentSorting = currentSorting;
		}
	}

	public void clear() {
		this.dataSource = null;
		this.notifyDataSetChanged();
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public void setOnListSelectListener(OnListSelectListener onSelectListener) {
		this.onListSelectListener = onSelectListener;
	}

	public boolean isEmptyList() {
		return isEmptyList;
	}

	/**
	 * Both indices are stored before the refresh so that rebound rows compare against the new
	 * pair.
	 */
	public void setSelectedItemIndex(int groupIndex, int itemIndex) {
		this.selectedGroupIndex = groupIndex;
		this.selectedItemIndex = itemIndex;
		this.notifyDataSetChanged();
	}

	public int getSelectedGroupIndex() {
		return selectedGroupIndex;
	}

	public int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	/**
	 * isRecordChecked is the state captured when the row was bound, so it is negated before
	 * storing. For example, a row bound unchecked is stored as true, and the listener receives
	 * true. The refresh happens before the listener call.
	 */
	protected void clickItemCheckbox(int itemIndex, boolean isRecordChecked, Object model,
			ListViewDataSource listDataSource) {
		isRecordChecked = !isRecordChecked;
		listDataSource.setCheckedStatus(itemIndex, isRecordChecked);
		this.notifyDataSetChanged();
		if (onListSelectListener != null) {
			onListSelectListener.onListCheckboxClick(model, isRecordChecked);
		}
	}

}
