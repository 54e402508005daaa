/*
 * Presents a LinkedHashMap as groups and children for an expandable list: each key is a group in
 * insertion order, and its value is the group's children. Each position lookup turns the key set
 * into an array, so the cost grows with the number of groups. setGroupDataSource stores the map
 * and marks the adapter as showing groups. deleteSelectedItems removes selected children by
 * identity, drops groups left empty and removes the matched entries from the caller's selection
 * list.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This Adapter extends from BaseListViewAdapter support show data as group view.
 * LinkedHashMap will be used for store key:object (key is group title) and value:list(list is child objets)
 */
public abstract class BaseGroupListViewAdapter<K,V> extends BaseListViewAdapter<V> {

	private LinkedHashMap<K,List<V>> dataSource;
	
	public BaseGroupListViewAdapter(Context context, int groupLayoutResId,int childLayoutResId){
		super(context,childLayoutResId);
		groupLayoutId = groupLayoutResId;
	}
	public BaseGroupListViewAdapter(Context context, int groupLayoutResId,int childLayoutResId,LinkedHashMap<K,List<V>> dataSource){
		this(context,groupLayoutResId,childLayoutResId);
		setGroupDataSource(dataSource);
	}
	

	@Override
	public V getChild(int groupPosition, int childPosition) {
		// Returns null when there is no map or the group's child list is null.
		return (((dataSource != null) && (dataSource.keySet() != null)) && (dataSource.get( dataSource.keySet().toArray()[groupPosition])!= null)) ? (dataSource.get( dataSource.keySet().toArray()[groupPosition]).get(childPosition)) : null;
		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they change whenever groups or children move.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return ((dataSource != null)&&(dataSource.keySet() != null) && (dataSource.get(dataSource.keySet().toArray()[groupPosition]) != null))? dataSource.get(dataSource.keySet().toArray()[groupPosition]).size():0;
	}
	@Override
	@SuppressWarnings("unchecked")
	public K getGroup(int groupPosition) {
		return  (dataSource != null) && (dataSource.keySet() != null) ?  (K) dataSource.keySet().toArray()[groupPosition]:null;
	}

	@Override
	public int getGroupCount() {
		return dataSource != null ?  dataSource.keySet().size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public void setGroupDataSource( LinkedHashMap<K,List<V>> source){
		dataSource =source;
		// Marks the adapter as showing groups.
		isDispalyGroup = true;
	}
	public LinkedHashMap<K,List<V>>  getGroupDataSource(){
		return dataSource;
	}

	@Override
	public void deleteSelectedItems(List<V> selectItems) {
		// Does nothing unless the adapter reports at least one selected item.
		if(getSelectItemCount() > 0){
			List<V> mSelectdItems = selectItems;
			if((this.getGroupDataSource() != null) && (mSelectdItems != null)){
				for (Iterator<Map.Entry<K, List<V>>> iterator = this.getGroupDataSource().entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<K, List<V>> entry = iterator.next();
					List<V> childList = entry.getValue();
					for (Iterator<V> childIterator = childList.iterator(); childIterator.hasNext();) {
						V item = childIterator.next();
						for (Iterator<V> selectedIterator =mSelectdItems.iterator(); selectedIterator.hasNext();) {
							V sltItem = selectedIterator.next();
							// Matches by reference, not equals, and removes each match from the
							// passed list as well. With a group [a, b] and a selection [b], the
							// group keeps [a] and the selection ends up empty; with a selection
							// [a, b], the group is removed.
							if(sltItem == item){
								selectedIterator.remove();
								childIterator.remove();
							}
						}
					}
					if(childList.size() == 0){
						iterator.remove();
					}
				}
				this.notifyDataSetChanged();
			}
		}

	}
}
