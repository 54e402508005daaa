/*
 * Renders each guide sheet in a flat list data source as a row with its subject, summed item score
 * and a checkbox, in one of two modes chosen by the inherited isEditable flag. In edit mode,
 * tapping the row or the checkbox hands the item to the inherited clickItemCheckbox. Otherwise any
 * check on the row is cleared, the row at selectedItemIndex is drawn orange, and a tap records the
 * new selection, redraws the list and reports the item to the listener. Row widgets are cached in
 * a ViewHolder stored as the view's tag, and check state lives in the data source, not in the
 * views.
 */
package com.cyderix.mobile.view.checklist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

import java.util.List;

public class CheckListViewAdapter extends ListViewAdapter {

    public CheckListViewAdapter(Context context, ListViewDataSource dataList,
                                int itemLayoutResourceId, OnListSelectListener onListSelectListener) {
        super(context, dataList, itemLayoutResourceId, onListSelectListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view with no tag carries no ViewHolder, so it is not reused and a fresh row
        // is inflated instead.
        final boolean isFromEmptyListView = convertView != null
                && convertView.getTag() == null;
        isEmptyList = false;
        if (convertView == null || isFromEmptyListView) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(itemLayoutResourceId, null);

            viewHolder.tvSubject = (TextView) convertView
                    .findViewById(R.id.tv_checklist_item_subject);
            viewHolder.tvTotalScore = (TextView) convertView
                    .findViewById(R.id.tv_checklist_item_totalScore);
            viewHolder.checkListCheckbox = (CheckBox) convertView
                    .findViewById(R.id.cb_checklist_item_checkbox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set before the null-item check, so even a row with no item matches the
        // current mode.
        viewHolder.checkListCheckbox.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        final GGuideSheetModel checkList = (GGuideSheetModel)dataSource.getItem(position);
        // With no item, the row keeps whatever text its recycled view already showed.
        if (checkList == null) {
            return convertView;
        }

        // Check state is read from the data source by position because the same view is reused for
        // different positions while scrolling.
        final boolean isChecklistChecked = dataSource.getCheckedStatus(position);
        viewHolder.checkListCheckbox.setChecked(isChecklistChecked);

        viewHolder.tvSubject.setText(checkList.getGuideType_text());

        // total score
        int totalScore = getTotalScore(checkList);
        String totalScoreStr = totalScore == -1 ? "" : String.valueOf(totalScore);
        viewHolder.tvTotalScore.setText(totalScoreStr);
        // Final copies let the anonymous listener below capture this row's position and data
        // source.
        final int itemIndex = position;
        final ListViewDataSource listDataSource = dataSource;
        if (isEditable) {
            viewHolder.checkListCheckbox.setVisibility(View.VISIBLE);
            // One listener serves both the checkbox and the whole row, passing the check state
            // captured at bind time as the prior state.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemCheckbox(itemIndex, isChecklistChecked, checkList, listDataSource);
                }
            };

            viewHolder.checkListCheckbox.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
            // Entering edit mode drops any selection highlight.
            this.selectedItemIndex = -1;
            viewHolder.tvSubject.setTextColor(Color.BLACK);
        } else {
            // Binding a row in selection mode clears its stored check, so checks from edit mode do
            // not survive for rows drawn here.
            dataSource.setCheckedStatus(position, false);
            viewHolder.checkListCheckbox.setChecked(false);
            viewHolder.checkListCheckbox.setVisibility(View.GONE);
            if (this.selectedItemIndex == itemIndex) {
                viewHolder.tvSubject.setTextColor(context.getResources().getColor(
                        R.color.light_orange));
            } else {
                viewHolder.tvSubject.setTextColor(Color.BLACK);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged redraws every visible row, so the old highlight turns
                    // black and only this position turns orange.
                    selectedItemIndex = position;
                    notifyDataSetChanged();
                    if (onListSelectListener != null) {
                        onListSelectListener.onListItemClick(position, checkList);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Adds up the item scores, counting a null score as 0, so scores 3, null and 5 give 8. A null
     * or empty item list gives 0.
     */
    private int getTotalScore(GGuideSheetModel checkList){
        int totalScoreReturned = 0;
        List<GGuideSheetItemModel> checkitemListData = checkList.getItems();
        if (checkitemListData != null && checkitemListData.size() > 0) {
            int totalScore = 0;
            for (GGuideSheetItemModel checkItemModel : checkitemListData) {
                Integer score = checkItemModel.getScore();
                totalScore += (score != null ? score.intValue() : 0);

            }
            totalScoreReturned = totalScore;

        }

        return totalScoreReturned;
    }

    /**
     * Caches the row's widgets so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public TextView tvSubject;
        public TextView tvTotalScore;
        public CheckBox checkListCheckbox;
    }

}
