/*
 * Draws an expandable list of inspection types grouped under titles. Each child row shows the
 * type's text, or its value when the text is null, and a radio button. The radio button is checked
 * when the row matches the text and group given to setSelectedItem. A tap on the radio button
 * changes its checked state and passes the type to the listener; lasting selection comes only from
 * setSelectedItem, which redraws the list.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.uimodel.R;

/**
 * The Grouped InspectionType list adapter
 *
 */
public class GroupedInspectionTypeListAdapter extends GroupedListViewAdapter {
    /** The selected Inspection Type group */
    private String selectedInspTypeGroup;

    /** The selected Inspection Type Text */
    private String selectedInspTypeText;

    /**
     * All state is passed to the base adapter; the selection fields start out null, so no row is
     * checked.
     */
    public GroupedInspectionTypeListAdapter(Context context, GroupedListViewDataSource groupDataList,
                                            int groupResourceId, int itemResourceId, OnListSelectListener onListSelectListener) {
        super(context, groupDataList, groupResourceId, itemResourceId, onListSelectListener);

    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        boolean isFromEmptyListView = false;

        // A recycled group view is inflated again if the list is flagged empty or the view has no
        // tag, so a null holder is never used. The flag is cleared once a group row is drawn.
        if (convertView != null && (isEmptyList || convertView.getTag() == null)) {
            isFromEmptyListView = true;
        }
        isEmptyList = false;

        GroupViewHolder groupHolder;
        if (convertView == null || isFromEmptyListView) {
            groupHolder = new GroupViewHolder();
            convertView = layoutInflater.inflate(groupLayoutResourceId, null);
            groupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.inspectiontype_group_indicator);
            groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.inspectiontype_group_title);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        String gruopTitleText = dataSource.getGroupTitle(groupPosition);
        groupHolder.groupTitle.setText(gruopTitleText);

        if (isExpanded) {
            groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        } else {
            groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemViewHolder viewHolder;

        // A reused child view is assumed to carry an ItemViewHolder tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = layoutInflater.inflate(itemLayoutResourceId, null);
            viewHolder.InpsectionTypeView = (TextView) convertView.findViewById(R.id.inspectiontype_item_inspectiontype);
            viewHolder.inspectionTypeSelected = (RadioButton) convertView.findViewById(R.id.inspectiontype_item_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        final RefInspectionTypeModel inspectionType = (RefInspectionTypeModel) getChild(groupPosition, childPosition);
        if (inspectionType != null) {
            // The text is preferred and the value is used only when the text is null. The chosen
            // string is also what the selection check compares against.
            String inspectionTypeText = (inspectionType.getText() != null)
                    ? inspectionType.getText()
                    : inspectionType.getValue();
            viewHolder.InpsectionTypeView.setText(inspectionTypeText);

            // Example: a selection of ("Final", null) checks each row whose text is "final",
            // ignoring case, in every group. A selection of ("Final", "Building") checks only the
            // one in group Building, also compared ignoring case.
            boolean isChecked = (selectedInspTypeText != null && selectedInspTypeText.equalsIgnoreCase(inspectionTypeText));
            if (isChecked && selectedInspTypeGroup != null)
                isChecked = selectedInspTypeGroup.equalsIgnoreCase(inspectionType.getGroupName_text());
            viewHolder.inspectionTypeSelected.setChecked(isChecked);

            // A new listener is set on every bind, so a recycled radio button always reports the
            // position and type of the row it is drawn for now.
            viewHolder.inspectionTypeSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton btn = (RadioButton) v;
                    if (btn.hasSelection()) {
                        btn.setChecked(false);
                    } else {
                        btn.setChecked(true);
                    }

                    if (onListSelectListener != null) {
                        onListSelectListener.onListItemClick(childPosition, inspectionType);
                    }
                }
            });


        }
        return convertView;
    }

    /**
     * Set the selected Inspection Type
     *
     * @param inspTypeText  The text field of Inspection Type
     * @param inspTypeGroup The group name
     */
    public void setSelectedItem(String inspTypeText, String inspTypeGroup) {
        // A null text leaves every row unchecked, and a null group matches by text alone. The
        // redraw applies the change to the visible rows.
        selectedInspTypeText = inspTypeText;
        selectedInspTypeGroup = inspTypeGroup;
        notifyDataSetChanged();
    }

    /**
     * Kept as the group view's tag so the view lookups happen once per inflation.
     */
    private static class GroupViewHolder {
        ImageView groupIndicator;
        TextView groupTitle;
    }

    /**
     * Kept as the child view's tag; it holds the type label and its radio button.
     */
    private static class ItemViewHolder {
        public TextView InpsectionTypeView;
        public RadioButton inspectionTypeSelected;
    }
}
