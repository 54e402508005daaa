/*
 * Adapts a grouped data source of reference guide sheets to an expandable list. Group rows show a
 * title and an arrow that reflects expansion, and child rows show the sheet text and a checkbox.
 * The constructor starts the adapter in edit mode, where tapping a child hands it, with its
 * group's item list, to the inherited clickItemCheckbox. In the other mode, checks are cleared as
 * children are bound, and the selection is kept as a pair of inherited indices, selectedGroupIndex
 * and selectedItemIndex. A tap sets that pair, redraws the list and reports the child to the
 * listener. Each group keeps its own ListViewDataSource for check state, reached through
 * getDataSource().getItemList(group).
 */
package com.cyderix.mobile.view.checklist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

public class GroupedCheckListAdapter extends GroupedListViewAdapter {

    public GroupedCheckListAdapter(Context context,
                              GroupedListViewDataSource recordList, int groupLayoutResourceId,
                              int itemLayoutResourceId, AMSorting currentSorting,
                              OnListSelectListener onListSelectListener) {
        super(context, recordList, groupLayoutResourceId, itemLayoutResourceId, onListSelectListener);
        // Stored in an inherited field; this class does not read it.
        this.currentSorting = currentSorting;
        // The adapter opens in checkbox mode, so child taps toggle checks until isEditable is
        // changed elsewhere.
        this.isEditable = true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder = null;

        // A tagless recycled view is inflated afresh only when the inherited isEmptyList flag is
        // not set, and the flag is then cleared.
        final boolean isFromEmptyListView = !isEmptyList && convertView != null
                && convertView.getTag() == null;
        isEmptyList = false;
        if (convertView == null || isFromEmptyListView) {
            viewHolder = new GroupViewHolder();

            convertView = layoutInflater.inflate(groupLayoutResourceId, null);

            viewHolder.groupIndicator = (ImageView) convertView
                    .findViewById(R.id.checklist_group_indicator);
            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.checklist_group_title);



            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }


        String gruopTitleText = dataSource.getGroupTitle(groupPosition);
        viewHolder.groupTitle.setText(gruopTitleText);

        // maintain indicator's state
        if (isExpanded) {
            viewHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        } else {
            viewHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;

        // Child views are reused whenever one is supplied; unlike group views, there is no check
        // for a missing tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();

            convertView = layoutInflater.inflate(itemLayoutResourceId, null);

            viewHolder.tvSubject = (TextView) convertView
                    .findViewById(R.id.tv_checklist_item_subject);
            viewHolder.tvTotalScore = (TextView) convertView
                    .findViewById(R.id.tv_checklist_item_totalScore);
            viewHolder.checkListCheckbox = (CheckBox) convertView
                    .findViewById(R.id.cb_checklist_item_checkbox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.checkListCheckbox.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        final RefGuideSheetModel checklistModel = (RefGuideSheetModel) getChild(groupPosition, childPosition);
        if (checklistModel == null) {
            return convertView;
        }

        // Check state is kept per group and indexed by the child's position within that group.
        final boolean isItemChecked = getDataSource().getItemList(groupPosition).getCheckedStatus(childPosition);
        viewHolder.checkListCheckbox.setChecked(isItemChecked);

        viewHolder.tvSubject.setText(checklistModel.getText());

        // The group's own item list is captured so clickItemCheckbox receives a child position
        // that is relative to that list.
        final ListViewDataSource itemDataList = getDataSource().getItemList(groupPosition);
        if (isEditable) {
            viewHolder.checkListCheckbox.setVisibility(View.VISIBLE);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItemCheckbox(childPosition, isItemChecked, checklistModel, itemDataList);
                }
            };
            viewHolder.checkListCheckbox.setOnClickListener(onClickListener);
            convertView.setOnClickListener(onClickListener);
            // Only the child index is reset in edit mode; selectedGroupIndex keeps its last value.
            selectedItemIndex = -1;
            viewHolder.tvSubject.setTextColor(Color.BLACK);
        } else {
            // The stored check for this child is cleared whenever it is bound outside edit mode.
            itemDataList.setCheckedStatus(childPosition,false);
            viewHolder.checkListCheckbox.setChecked(false);
            viewHolder.checkListCheckbox.setVisibility(View.GONE);
            // Both indices must match, so with a selection of group 1, child 2, only that row
            // turns orange and child 2 of group 0 stays black.
            if (selectedGroupIndex == groupPosition && selectedItemIndex == childPosition) {
                viewHolder.tvSubject.setTextColor(context.getResources().getColor(
                        R.color.light_orange));
            } else {
                viewHolder.tvSubject.setTextColor(Color.BLACK);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group and child indices are recorded together before redrawing, so the
                    // highlight test above matches exactly one row.
                    selectedGroupIndex = groupPosition;
                    selectedItemIndex = childPosition;
                    notifyDataSetChanged();
                    if (onListSelectListener != null) {
                        // The listener gets only the child position, not the group, along with the
                        // model.
                        onListSelectListener.onListItemClick(childPosition, checklistModel);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the group row's arrow and title, stored as the view's tag.
     */
    private static class GroupViewHolder {
        ImageView groupIndicator;
        TextView groupTitle;
    }

    /**
     * Holds a child row's widgets; its shape matches the flat adapter's row layout.
     */
    private static class ItemViewHolder {
        TextView tvSubject;
        TextView tvTotalScore;
        CheckBox checkListCheckbox;
    }

}
