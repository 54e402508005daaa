/*
 * Inspection list built on AMListView: createListView sorts the model list when a sorting is set,
 * takes the first resulting group as the data source and wraps an inspection adapter in a
 * pull-to-refresh list. setSelectedItemId then maps an inspection id to its position in that data
 * source and highlights it through the adapter.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.adapter.InspectionListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

public class AMInspectionList extends AMListView {

    public AMInspectionList(Context context) {
        super(context);
    }

    public AMInspectionList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMInspectionList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Linear search by id where the first match wins. Example: ids 7, 9, 12 with id 9 select index
     * 1; an unknown id changes nothing.
     */
    public void setSelectedItemId(long id){
        int index_selected = -1;

        for (int i = 0; i < dataSource.getItemList().size(); i++){
            // Each item must be an InspectionModel with a non-null id, as the cast and the
            // unboxing here require.
            InspectionModel inspectionModel = (InspectionModel)dataSource.getItemList().get(i);
            if(id == inspectionModel.getId().longValue()){
                index_selected = i;
                break;
            }
        }

        // The found index is also checked against the adapter's count before it is selected.
        if(index_selected > -1 && index_selected < listViewAdapter.getCount())
            listViewAdapter.setSelectedItemIndex(index_selected);
    }

    @Override
    protected PullToRefreshListView createListView() {

        // Zero means no row layout was chosen, so the default inspection row layout is used.
        if (itemLayoutResourceId == 0)
            itemLayoutResourceId = R.layout.inspectionlist_listitem;

        List<ListViewDataSource> groupItems;

        // With a sorting, only the first sorted group feeds the list; without one, a single group
        // wraps the whole model list.
        if (currentSorting != null) {
            currentSorting.sort(modelList);
            groupItems = ((BaseSorting) currentSorting).getSortedGroupItems();
        }
        else {
            groupItems = new ArrayList<>();
            ListViewDataSource groupItem = new ListViewDataSource();
            groupItem.setItemList(modelList);
            groupItems.add(groupItem);
        }

        // A null or empty group list leaves dataSource and listViewAdapter at whatever they held
        // before.
        if (groupItems != null && groupItems.size() > 0) {
            dataSource = groupItems.get(0);
            listViewAdapter = new InspectionListViewAdapter(getContext(), dataSource, itemLayoutResourceId, currentSorting, this);
        }

        PullToRefreshListView view = new PullToRefreshListView(getContext(), listViewAdapter);

        view.setHeaderDividersEnabled(false);
        view.setFooterDividersEnabled(false);

        view.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_inspectionlist_message);

        return view;
    }

}
