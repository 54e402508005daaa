/*
 * Adapts a flat list to an expandable list with exactly one group: every child position indexes
 * the same data source whatever group is asked for, and setDataSource hides the group header. Each
 * child row is a shared container layout that holds the item layout passed to the constructor,
 * plus a checkbox shown only in edit mode. In edit mode, tapping a row toggles its checkbox, whose
 * listener adds or removes the bound item in mCheckedStates and notifies the callback. Outside
 * edit mode, a tap reports the item through the callback's onItemClick. Row content is then filled
 * by bindChildView and bindGroupView.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyderix.uibase.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListViewAdapter<V> extends BaseListAdapter<V> {
	/**
	 * Edit mode flag; changing it through setEditMode rebinds every row so the checkboxes appear
	 * or disappear.
	 */
	private boolean isEdit;
	private List<V> dataSource;
	protected boolean isDispalyGroup;
	/**
	 * Selected items, matched by reference rather than equals; getSelectdItems hands out this same
	 * list.
	 */
	protected ArrayList<V> mCheckedStates = new ArrayList<V>();
	/**
	 * Header item layout; it stays -1 unless a subclass assigns it, and only a positive id is
	 * inflated into the header.
	 */
	protected int groupLayoutId;
	private int childLayoutId;
	private LayoutInflater layoutInflater;

	public BaseListViewAdapter(Context mContext, int layoutId) {
		super();
		this.groupLayoutId = -1;
		this.childLayoutId = -1;
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.childLayoutId = layoutId;
	}

	public BaseListViewAdapter(Context mContext, int layoutId, List<V> data) {
		this(mContext, layoutId);
		this.setDataSource(data);
	}

	@Override
	public void setEditMode(boolean isEdit) {
		this.isEdit = isEdit;
		 notifyDataSetChanged();
	}

	@Override
	public boolean isDispalyGroup() {
		return isDispalyGroup;
	}

	@Override
	public boolean isEditMode() {
		return isEdit;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group position is ignored: with one group, the count is the whole data-source size,
		// or 0 before any data is set.
		return this.dataSource != null ? this.dataSource.size() : 0;
	}

	@Override
	public V getChild(int groupPosition, int childPosition) {
		return this.dataSource != null ? this.dataSource.get(childPosition) : null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View childView = null;
		// childView stays null when a view is recycled, so the item layout is added only once, to
		// the container it was created with.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_child_item_container, null);
			if (childLayoutId > 0) {
				childView = layoutInflater.inflate(childLayoutId, null);
			}
		}
		final LinearLayout childLayout = (LinearLayout) convertView.findViewById(R.id.child_container);
		if (childView != null) {
			childLayout.addView(childView);
		}
		final V value = getChild(groupPosition, childPosition);
		final CheckBox checkItem = (CheckBox) convertView.findViewById(R.id.check_item);
		checkItem.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// A new listener is attached on each bind so the captured value matches this position; in
		// edit mode the tap toggles the checkbox, which fires the checked-change listener below.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {
					if(checkItem.getVisibility()==View.VISIBLE){
						checkItem.toggle();
					}
				} else if (getCallback() != null) {
					getCallback().onItemClick(value);
				}
			}
		});
		if (isEdit && checkItem.getVisibility() == View.VISIBLE) {
			// clear the tag so re-binding the checked state does not touch the previous item
			checkItem.setTag(null);
			checkItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					V tag=(V) checkItem.getTag();
					toogleSelection(tag, isChecked);
				}
			});

			// setChecked runs while the tag is still null, so the listener's toogleSelection call
			// returns without changing anything; the tag is set afterwards, so only later user
			// toggles update mCheckedStates.
			checkItem.setChecked(getCheckedStatus(value));
			checkItem.setTag(value);
		}

		bindChildView(convertView, groupPosition, childPosition);
		return convertView;
	}

	/**
	 * Matches by reference, so an equal but distinct object counts as unchecked; a null child
	 * returns false.
	 */
	private boolean getCheckedStatus(V child) {
		if (child == null || mCheckedStates == null) {
			return false;
		}
		for (V v : mCheckedStates) {
			if (v == child) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows or hides the row's checkbox when the view has one; getChildView resets that visibility
	 * from edit mode on each bind, before bindChildView runs.
	 */
	protected void setReadOnly(View convertView, boolean isReadOnly) {

		if (convertView.findViewById(R.id.check_item) != null) {
			((CheckBox) convertView.findViewById(R.id.check_item)).setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
		}

	}

	@Override
	public int getSelectItemCount() {
		return this.mCheckedStates != null ? this.mCheckedStates.size() : 0;
	}

	@Override
	public ArrayList<V> getSelectdItems() {
		return mCheckedStates;
	}

	@Override
	public void clearStates() {
		// Clears the selection without notifying, so visible checkboxes keep their state until the
		// next rebind.
		mCheckedStates.clear();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Always one group, and it holds every data-source item.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View groupView = null;
		if (convertView == null) {
			// The subclass header layout is added only when the container is new and groupLayoutId
			// is positive.
			convertView = layoutInflater.inflate(R.layout.list_group_item_container, null);
			if (groupLayoutId > 0) {
				groupView = layoutInflater.inflate(groupLayoutId, null);
			}
		}
		final RelativeLayout group_layout = (RelativeLayout) convertView.findViewById(R.id.group_layout);
		final LinearLayout groupLayout = (LinearLayout) convertView.findViewById(R.id.group_container);
		if (groupView != null) {
			groupLayout.addView(groupView);
		}
		final ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
		groupIndicator.setImageResource(isExpanded ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_right);
		// Header visibility follows isDispalyGroup, which setDataSource resets to false.
		group_layout.setVisibility(isDispalyGroup ? View.VISIBLE : View.GONE);
		bindGroupView(convertView, groupPosition);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * set data source and hide the group header
	 * 
	 * @param data
	 *            -- list values
	 */
	public void setDataSource(List<V> data) {
		this.dataSource = data;
		isDispalyGroup = false;
		this.notifyDataSetChanged();
	}

	public List<V> getDataSource() {
		return this.dataSource;
	}

	/**
	 * Runs under a lock on mCheckedStates. A null child, as when a checkbox is rebound with its
	 * tag cleared, does nothing and fires no callback. Unchecking removes every entry with the
	 * same reference, and checking appends the item. The callback's onSelectionChange follows
	 * either change.
	 */
	private void toogleSelection( V child,boolean isChecked) {
		synchronized (this.mCheckedStates) {
			if (child != null) {
				if(!isChecked){
				Iterator<V> selectIterator = mCheckedStates.iterator();
				while (selectIterator.hasNext()) {
					V v = selectIterator.next();
					if (v == child) {
					selectIterator.remove();
					}
				}
				}else{
					mCheckedStates.add(child);
				}
				if (getCallback() != null) {
					getCallback().onSelectionChange();
				}
			}
		}

	}

	@Override
	public void deleteSelectedItems(List<V> selectItems) {

		// Runs only when mCheckedStates is non-empty, but the items removed are taken from
		// selectItems. Each data item that is the same reference as an entry in selectItems is
		// removed from both lists. For example, data [a,b,c] with selectItems [b] leaves data
		// [a,c] and selectItems empty; mCheckedStates is left unchanged.
		if (getSelectItemCount() > 0 && this.getDataSource() != null && selectItems != null) {
			Iterator<V> iterator = this.getDataSource().iterator();
			while (iterator.hasNext()) {
				V child = iterator.next();
				Iterator<V> selectIterator = selectItems.iterator();
				while (selectIterator.hasNext()) {
					V v = selectIterator.next();
					if (v == child) {
						selectIterator.remove();
						iterator.remove();
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

}
