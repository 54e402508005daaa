package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.mobile.view.checklist.adapter.CheckListViewAdapter;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

/**
 * The checklists of an inspection (GGuideSheetModel), one row each with its subject, total score
 * and, in edit mode, a checkbox.
 */
public class AMChecklist extends AMListView {

    public AMChecklist(Context context) {
        super(context);
    }

    public AMChecklist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMChecklist(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the list over the model list in its given order, with the checklist row layout
     * unless the layout names another one.
     */
    @Override
    protected PullToRefreshListView createListView() {
        if (itemLayoutResourceId == 0)
            itemLayoutResourceId = R.layout.checklist_listitem;

        dataSource = new ListViewDataSource();
        dataSource.setItemList(modelList);
        listViewAdapter = new CheckListViewAdapter(getContext(), dataSource, itemLayoutResourceId, this);

        PullToRefreshListView view = new PullToRefreshListView(getContext(), listViewAdapter);
        view.setHeaderDividersEnabled(false);
        view.setFooterDividersEnabled(false);
        view.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_checklist_message);
        return view;
    }

}
