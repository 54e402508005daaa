package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnCheckitemChangeListener;
import com.cyderix.mobile.view.checklist.adapter.CheckItemViewAdapter;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

/**
 * The items of one checklist (GGuideSheetItemModel), one row each with subject, status, score,
 * attachment and comment marks and, in edit mode, a checkbox. Settings made before init(List)
 * are handed to the adapter when the list is built.
 */
public class AMCheckitemList extends AMListView {

    private boolean hasDetailsView;
    private boolean isReadOnly;
    private AMEntityChangedListener entityChangedListener;
    private OnCheckitemChangeListener onCheckitemChangeListener;

    public AMCheckitemList(Context context) {
        super(context);
    }

    public AMCheckitemList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMCheckitemList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sum of the scores of the items in the list, a missing score counting as 0; 0 before
     * init(List). For example, scores 30, null and 45 give 75.
     */
    public int getTotalScore() {
        int totalScore = 0;
        if (modelList != null) {
            for (AMBaseModel model : modelList) {
                Integer score = ((GGuideSheetItemModel) model).getScore();
                totalScore += (score != null ? score.intValue() : 0);
            }
        }
        return totalScore;
    }

    /**
     * Whether a details pane shows the selected item (tablet): a status picked in a row then
     * re-selects that row. Takes effect when the list is built, so set it before init(List).
     */
    public void setHasDetailsView(boolean hasDetailsView) {
        this.hasDetailsView = hasDetailsView;
    }

    /**
     * A read-only list offers no status picker in its rows.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
        if (listViewAdapter != null) {
            ((CheckItemViewAdapter) listViewAdapter).setReadOnly(isReadOnly);
        }
    }

    /**
     * Told (with null) when a status picked in a row has been saved.
     */
    public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
        this.entityChangedListener = entityChangedListener;
        if (listViewAdapter != null) {
            ((CheckItemViewAdapter) listViewAdapter).setEntityChangedListener(entityChangedListener);
        }
    }

    /**
     * Told the new status text when a status picked in a row has been saved.
     */
    public void setOnCheckitemChangeListener(OnCheckitemChangeListener onCheckitemChangeListener) {
        this.onCheckitemChangeListener = onCheckitemChangeListener;
        if (listViewAdapter != null) {
            ((CheckItemViewAdapter) listViewAdapter).setOnCheckitemChangeListener(onCheckitemChangeListener);
        }
    }

    /**
     * Builds the list over the model list in its given order, with the check item row layout
     * unless the layout names another one.
     */
    @Override
    protected PullToRefreshListView createListView() {
        if (itemLayoutResourceId == 0)
            itemLayoutResourceId = R.layout.checkitem_listitem;

        dataSource = new ListViewDataSource();
        dataSource.setItemList(modelList);
        CheckItemViewAdapter adapter = new CheckItemViewAdapter(getContext(), dataSource, itemLayoutResourceId, this,
                hasDetailsView);
        adapter.setReadOnly(isReadOnly);
        adapter.setEntityChangedListener(entityChangedListener);
        adapter.setOnCheckitemChangeListener(onCheckitemChangeListener);
        listViewAdapter = adapter;

        PullToRefreshListView view = new PullToRefreshListView(getContext(), listViewAdapter);
        view.setHeaderDividersEnabled(false);
        view.setFooterDividersEnabled(false);
        view.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_checklistitem_message);
        return view;
    }

}
