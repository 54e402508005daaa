/*
 * Fills an expandable list of groups and child rows. Each group shows its title from the data
 * source and a down or right arrow that follows its expansion state. Each child shows an
 * inspector's name and a radio button. The button is checked only for the child whose id matches
 * selectedInspectorId, ignoring case. setSelectedItem stores that id and redraws, so the checked
 * button changes only when the caller sets it, not on the click itself.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.uimodel.R;

public class InspectorListAdapter extends GroupedListViewAdapter
{

    private static class GroupViewHolder
    {

        ImageView groupIndicator;
        TextView groupTitle;

    }

    private static class ItemViewHolder
    {

        TextView staffView;
        RadioButton staffSelectButton;

    }

    /**
     * Id of the inspector whose radio button is checked; null or empty leaves every button
     * unchecked.
     */
    private String selectedInspectorId;

    public InspectorListAdapter(Context context, GroupedListViewDataSource recordList, int groupLayoutResourceId, int itemLayoutResourceId,
            OnListSelectListener listener)
    {
        super(context, recordList, groupLayoutResourceId, itemLayoutResourceId, listener);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {

        boolean needRenderStyle = false;

        // A recycled view without a tag is the empty-list row and has to be re-inflated
        if (isEmptyList == false && convertView != null && convertView.getTag() == null)
        {
            needRenderStyle = true;
        }

        isEmptyList = false;

        GroupViewHolder viewHolder = null;
        if (convertView == null || needRenderStyle)
        {
            viewHolder = new GroupViewHolder();
            convertView = layoutInflater.inflate(groupLayoutResourceId, null);
            viewHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.inspector_group_indicator);

            viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.inspector_group_title);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        final String title = dataSource.getGroupTitle(groupPosition);
        viewHolder.groupTitle.setText(title);
        if (isExpanded)
        {
            viewHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        }
        else
        {
            viewHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ItemViewHolder viewHolder = null;
        View rowView = null;
        // Inflates only when convertView is null; a recycled child is expected to carry an
        // ItemViewHolder tag.
        if (convertView == null)
        {
            viewHolder = new ItemViewHolder();
            rowView = layoutInflater.inflate(itemLayoutResourceId, null);
            viewHolder.staffView = (TextView) rowView.findViewById(R.id.inspector_item_staff);
            viewHolder.staffSelectButton = (RadioButton) rowView.findViewById(R.id.inspector_item_selected);
            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ItemViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // A null child keeps the recycled row's name, check state and listeners unchanged.
        final InspectorModel inspectorModel = (InspectorModel) getChild(groupPosition, childPosition);

        if (inspectorModel != null)
        {

            // Joins non-empty first, middle and last names with spaces, and trim removes the
            // leading space left by a missing first name. Example: no first name, middle "B", last
            // "C" gives " B C", trimmed to "B C". If all three are empty, the inspector id is
            // shown.
            String inspector = "";
            if (Utils.isNotEmpty(inspectorModel.getFirstName()))
            {
                inspector = inspectorModel.getFirstName();
            }
            if (Utils.isNotEmpty(inspectorModel.getMiddleName()))
            {
                inspector += " " + inspectorModel.getMiddleName();
            }
            if (Utils.isNotEmpty(inspectorModel.getLastName()))
            {
                inspector += " " + inspectorModel.getLastName();
            }
            inspector = inspector.trim();
            if (!Utils.isNotEmpty(inspector))
            {
                inspector = inspectorModel.getId();
            }

            viewHolder.staffView.setText(inspector);

            if (Utils.isNotEmpty(selectedInspectorId) && selectedInspectorId.equalsIgnoreCase(inspectorModel.getId()))
            {
                viewHolder.staffSelectButton.setChecked(true);
            }
            else
            {
                viewHolder.staffSelectButton.setChecked(false);
            }

            // One listener serves both the row and the radio button. It passes childPosition, an
            // index within the group rather than across the list, and does not check the button
            // itself.
            View.OnClickListener itemClickListener = new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (onListSelectListener != null)
                    {
                        onListSelectListener.onListItemClick(childPosition, inspectorModel);
                    }
                }
            };
            rowView.setOnClickListener(itemClickListener);
            viewHolder.staffSelectButton.setOnClickListener(itemClickListener);
        }

        return rowView;
    }

    /**
     * Redraws so every visible radio button is rechecked against the new id.
     */
    public void setSelectedItem(String inspectorId)
    {
        selectedInspectorId = inspectorId;
        this.notifyDataSetChanged();

    }

}
