package com.cyderix.mobile.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * base class for list view
 *
 * @param <V>
 */
public abstract  class BaseListAdapter<V> extends BaseExpandableListAdapter{

	/**
	 * abstract method for bind child view
	 * @param view
	 * @param groupPosition
	 * @param childPosition
	 */
	public abstract void bindChildView(View view, int groupPosition,int childPosition);
	/**
	 * abstract method for bind group view
	 * @param view
	 * @param groupPosition
	 */
	public abstract void bindGroupView(View view,int groupPosition);
	
	/**
	 * Gets selection changes and item clicks from list adapters.
	 */
	public interface Callback{
		public abstract void onSelectionChange();
		public abstract void onItemClick(Object item);
	}
	/**
	 * Returns the items currently selected.
	 */
	public abstract ArrayList<V> getSelectdItems();
	
	/**
	 * Removes the given items from the data and refreshes the list.
	 */
	public abstract  void deleteSelectedItems(List<V> selectItems );
	
	/**
	 * Resets selection state.
	 */
	public abstract void clearStates();
	public abstract int getSelectItemCount();
	public Callback getCallback() {
		return mCallback;
	}
	/**
	 * May be set to null; getCallback then returns null.
	 */
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
	private Callback mCallback;
	private boolean isEdit;
	
	private boolean isDispalyGroup;
	/**
	 * set edit mode of list view
	 * @param isEdit
	 */
	public void setEditMode(boolean isEdit) {
		// Redraws at once so rows can show or hide their edit controls.
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}
	public boolean isDispalyGroup(){
		return isDispalyGroup;
	}
	
	/**
	 * is edit mode
	 * @return
	 */
	public boolean isEditMode(){
		return this.isEdit;
	}
}
