/*
 * Shows records in a pull-to-refresh list built on the inherited AMListView state: modelList,
 * currentSorting, dataSource and listViewAdapter. createListView groups modelList with the current
 * sorting, or into a single group, and shows only the first group through a RecordListViewAdapter.
 * Callers can pass street addresses to that adapter and select a row by record id.
 * deleteCheckedItems removes the checked rows from modelList, either clearing them through
 * RDClearHelper or marking them Deleted and saving them. It then rebuilds the view through sortBy.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.mobile.view.list.adapter.RecordListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMRecordList extends AMListView {

    public AMRecordList(Context context) {
	super(context);
    }

    public AMRecordList(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public AMRecordList(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * Does nothing until createListView has built an adapter. The cast relies on that adapter
     * being a RecordListViewAdapter.
     */
    public void setAddressForRecordList(HashMap<String, String> addressMap) {
        if (listViewAdapter != null) {
            ((RecordListViewAdapter) listViewAdapter).setAddressMap(addressMap);
        }
    }
    
    /**
     * Linear search comparing ids without regard to case, where the first match wins. id must be
     * non-null, and every item must be a RecordModel. With no match, index stays -1 and the
     * current selection is left alone. The index is also checked against the adapter count before
     * use.
     */
    public void setSelectedItemId(String id) {
        int index = -1;
        for (int i = 0; i < dataSource.getItemList().size(); i++) {
            RecordModel record = (RecordModel)dataSource.getItemList().get(i);
            if (id.equalsIgnoreCase(record.getId())) {
                index = i;
                break;
            }
        }
        
        if (index > -1 && index < listViewAdapter.getCount()) {
            listViewAdapter.setSelectedItemIndex(index);
        }
    }

    @Override
    protected PullToRefreshListView createListView() {
	// fall back to the default record item layout
	if (this.itemLayoutResourceId == 0) {
	    this.itemLayoutResourceId = R.layout.recordlist_listitem;
	}
	// With a sorting, the groups come from BaseSorting after modelList is sorted. Without one, all
	// models go into a single data source. Either way, only the first group is shown.
	List<ListViewDataSource> dataSources = null;
	if (this.currentSorting != null) {
	    currentSorting.sort(this.modelList);
	    dataSources = ((BaseSorting) currentSorting).getSortedGroupItems();
	} else {
	    dataSources = new ArrayList<ListViewDataSource>();
	    // If user is not specified sorting approach, then we just create one
	    // data source.
	    ListViewDataSource dataSource = new ListViewDataSource();
	    dataSource.setItemList(this.modelList);
	    dataSources.add(dataSource);
	}

	// If the sorting yields no groups, dataSource and listViewAdapter keep their previous values,
	// and the new list view reuses that adapter.
	if (dataSources != null && dataSources.size() > 0) {
	    this.dataSource = dataSources.get(0);
	    // create the list view adapter
	    this.listViewAdapter = new RecordListViewAdapter(this.getContext(),
		    this.dataSource, this.itemLayoutResourceId, currentSorting, this);
	    
	}
	//init pull to refreshListView
	PullToRefreshListView listView = new PullToRefreshListView(
		this.getContext(), this.listViewAdapter);
	listView.setHeaderDividersEnabled(false);
	listView.setFooterDividersEnabled(false);
	// Sets the title and message resource strings the list view shows when it has no rows.
	listView.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_recordlist_message);
	return listView;
    }

    @Override
    public void deleteCheckedItems(boolean isDelete) {
        // Walks the selection list by index and keeps each unselected item. For selected items,
        // isDelete true clears a RecordModel through RDClearHelper by id, and any other type is
        // simply dropped. isDelete false marks the item Deleted and saves it. Example: items A, B,
        // C with selection false, true, false leaves A and C in modelList, and only B is cleared
        // or marked. sortBy then rebuilds the list from the remaining items.
        List<AMBaseModel> leftItems = new ArrayList<AMBaseModel>();
        ListViewAdapter adapter = this.pullToRefreshListView
                .getListViewAdapter();
        ListViewDataSource dataSource = adapter.getDataSource();
        List<Boolean> selectionList = dataSource.getSelectionList();
        for (int i = 0; i < selectionList.size(); i++) {
            AMBaseModel item = dataSource.getItem(i);
            if (!selectionList.get(i)) {
                leftItems.add(item);
            } else {
                if (isDelete) {
                    if (item instanceof RecordModel) {
                        RecordModel recordModel = (RecordModel) item;
                        String recordId = recordModel.getId();
                        RDClearHelper.clearRecordInfo(recordId);
                    }
                } else {
                    item.setEntityStatus(AMEntityStatus.Deleted);
                    item.save();
                }
            }
        }
        
        //update model list.
        this.modelList = leftItems;
        //refresh view
        this.sortBy(currentSorting);
    }
}
