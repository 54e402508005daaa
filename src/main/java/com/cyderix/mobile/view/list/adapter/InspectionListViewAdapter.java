/*
 * Renders one inspection per row by inflating a new row or reusing a recycled one. The row's child
 * views are kept in a holder stored as the row's tag, and its fields are filled from the model
 * taken from the shared data source. The base adapter's editable flag picks one of two modes. In
 * edit mode a checkbox or a row tap toggles the row's checked status in the data source through
 * clickItemCheckbox. Otherwise a tap records selectedItemIndex, redraws the list and reports the
 * item to the listener. The status marker is sized from the measured height of the content layout,
 * and reverseItemViewColor applies the selected or unselected colors.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

/**
 * Overrides getView, which the base class only implements by throwing, so this method is the only
 * row builder for inspection lists.
 */
public class InspectionListViewAdapter extends ListViewAdapter
{

    /**
     * Child views found once per inflated row, so binding a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder
    {

        /**
         * Container of the status marker; its width and height are rewritten on each bind from the
         * content height.
         */
        RelativeLayout markLayout;
        LinearLayout itemViewLayout;
        TextView tvAddress;
        TextView tvInspectionInfo;
        TextView tvRecordName;
        TextView tvScheduledDatetime;
        TextView tvInspectionStatus;
        CheckBox inspectionCheckbox;
        ImageView markImage;
        ImageView arrowImage;

    }

    public InspectionListViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId, OnListSelectListener listener)
    {
        super(context, dataList, itemLayoutResourceId, listener);
    }

    public InspectionListViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId, AMSorting currentSorting,
            OnListSelectListener listener)
    {
        super(context, dataList, itemLayoutResourceId, currentSorting, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Copied into a final local so the click listeners created below keep the data source in
        // place at bind time, even if setDataSource later replaces the field.
        final ListViewDataSource listDataSource = this.dataSource;
        // The cast assumes every item is an InspectionModel; a null item leaves the row's text,
        // colors and listeners as they were on the recycled view.
        final InspectionModel inspectionModel = (InspectionModel) listDataSource.getItem(position);

        boolean isChecked = false;
        boolean needRenderStyle = false;

        // A recycled view without a tag is the empty-list row and has to be re-inflated
        if (convertView != null && convertView.getTag() == null)
        {
            needRenderStyle = true;
        }

        // Reaching getView means the list has rows, so the empty flag that getCount maintains is
        // cleared here as well.
        isEmptyList = false;

        // view and viewHolder
        ViewHolder viewHolder = null;
        View rowView = null;
        if (convertView == null || needRenderStyle == true)
        {
            viewHolder = new ViewHolder();

            // Inflated with a null parent; the tag set below is what later marks this row as
            // reusable for inspections.
            rowView = layoutInflater.inflate(itemLayoutResourceId, null);
            viewHolder.markLayout = (RelativeLayout) rowView.findViewById(R.id.inspection_item_mark_layout);
            viewHolder.itemViewLayout = (LinearLayout) rowView.findViewById(R.id.inspection_item_layout);
            viewHolder.tvAddress = (TextView) rowView.findViewById(R.id.inspection_item_address);
            viewHolder.tvInspectionInfo = (TextView) rowView.findViewById(R.id.inspection_item_inspection_info);
            viewHolder.tvRecordName = (TextView) rowView.findViewById(R.id.inspection_item_record_name);
            viewHolder.tvScheduledDatetime = (TextView) rowView.findViewById(R.id.inspection_item_scheduled_datetime);
            viewHolder.tvInspectionStatus = (TextView) rowView.findViewById(R.id.inspection_item_scheduled_status);
            viewHolder.inspectionCheckbox = (CheckBox) rowView.findViewById(R.id.inspection_item_checkbox);
            viewHolder.markImage = (ImageView) rowView.findViewById(R.id.inspection_item_mark_image);
            viewHolder.arrowImage = (ImageView) rowView.findViewById(R.id.inspection_item_arrow_image);

            // Arrow visibility set by device type when the row is created; the edit-mode branch
            // hides it again on each bind.
            if (UIUtils.isTablet(context))
            {
                viewHolder.arrowImage.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.arrowImage.setVisibility(View.GONE);
            }

            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // The checkbox follows edit mode even when the model turns out to be null.
        int checkoutVisibility = isEditable ? View.VISIBLE : View.GONE;

        viewHolder.inspectionCheckbox.setVisibility(checkoutVisibility);

        if (inspectionModel != null)
        {
            // Checked state is kept in the data source per position, because a recycled checkbox
            // would otherwise show the previous row's state.
            isChecked = listDataSource.getCheckedStatus(position);
            viewHolder.inspectionCheckbox.setChecked(isChecked);
            // A null or empty formatted address falls back to the unknown-address string.
            String address = APOHelper.formatAddress(inspectionModel.getAddress());
            if (address == null || address.length() == 0)
            {
                address = context.getResources().getString(R.string.unknown_address);
            }
            viewHolder.tvAddress.setText(address);

            InspectionTypeModel type = inspectionModel.getType();

            // A missing type leaves the info line empty rather than keeping a recycled row's text.
            String title = "";
            if (null != type)
            {
                title = type.getValue();
            }

            viewHolder.tvInspectionInfo.setText(title);

            viewHolder.tvRecordName.setText(inspectionModel.getRecordId_customId());

            // Date, start time and AM/PM marker are joined into one locale-formatted string; with
            // no date the field is cleared so stale text does not remain.
            if (inspectionModel.getScheduleDate() != null)
            {
                String scheduledDate = DateUtil.toDateTimeLocaleString(context, inspectionModel.getScheduleDate(),
                        inspectionModel.getScheduleStartTime(), inspectionModel.getScheduleStartAMPM());
                viewHolder.tvScheduledDatetime.setText(scheduledDate);
            }
            else
            {
                viewHolder.tvScheduledDatetime.setText("");
            }

            String inspectionStatus = inspectionModel.getStatus_text();
            viewHolder.tvInspectionStatus.setText(inspectionStatus);

            // Compared ignoring case, so any casing of DENIED makes the unselected status text red
            // in reverseItemViewColor.
            boolean isDeniedInspection = false;
            if (inspectionModel.getResultType() != null && inspectionModel.getResultType().equalsIgnoreCase("DENIED"))
            {
                isDeniedInspection = true;
            }

            // Overwritten below in both mode branches, since reverseItemViewColor always sets the
            // status color to white, red or orange.
            int statusTextColor = R.color.oranged;
            viewHolder.tvInspectionStatus.setTextColor(context.getResources().getColor(statusTextColor));

            // A null status shows the new marker; Submitting, Failed and Modified each get their
            // own marker; any other status hides it.
            AMEntityStatus amStatus = inspectionModel.getEntityStatus();
            if (amStatus == null)
            {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_new);
            }
            else if (amStatus == AMEntityStatus.Submitting)
            {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_submitting);
            }
            else if (amStatus == AMEntityStatus.Failed)
            {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_failed);
            }
            else if (amStatus == AMEntityStatus.Modified)
            {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_modified);
            }
            else
            {
                viewHolder.markImage.setVisibility(View.GONE);
            }
            // measure(0, 0) passes unspecified specs, so the content reports its natural height.
            // Example: 120 px gives a marker column 60 wide and 120 high, and a 60 by 60 marker
            // image. A height of 0 keeps the previous sizes.
            viewHolder.itemViewLayout.measure(0, 0);
            int measuredHeight = viewHolder.itemViewLayout.getMeasuredHeight();
            if (measuredHeight > 0)
            {
                viewHolder.markLayout.getLayoutParams().height = measuredHeight;
                viewHolder.markLayout.getLayoutParams().width = measuredHeight / 2;

                if (viewHolder.markImage.getVisibility() == View.VISIBLE)
                {
                    viewHolder.markImage.getLayoutParams().width = measuredHeight / 2;
                    viewHolder.markImage.getLayoutParams().height = measuredHeight / 2;
                }
            }

            if (isEditable)
            {
                viewHolder.inspectionCheckbox.setVisibility(View.VISIBLE);
                viewHolder.arrowImage.setVisibility(View.GONE);

                // Holds the state at bind time; clickItemCheckbox stores its inverse and redraws,
                // so the rebind captures the new state before the next click.
                final boolean ischecked = isChecked;

                viewHolder.inspectionCheckbox.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        clickItemCheckbox(position, ischecked, inspectionModel, listDataSource);
                    }
                });

                // A tap anywhere on the row toggles exactly as the checkbox does.
                rowView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        clickItemCheckbox(position, ischecked, inspectionModel, listDataSource);
                    }
                });

                // In edit mode every row is drawn with unselected colors.
                reverseItemViewColor(viewHolder, isDeniedInspection, false);
            }
            else
            {
                // Outside edit mode the bound row's checked status is reset to false in the data
                // source as well as on the checkbox.
                listDataSource.setCheckedStatus(position, false);
                viewHolder.inspectionCheckbox.setChecked(false);
                viewHolder.inspectionCheckbox.setVisibility(View.GONE);

                // Only the row at selectedItemIndex gets the selected colors; the base default of
                // -1 matches no row.
                if (selectedItemIndex == position)
                {
                    reverseItemViewColor(viewHolder, isDeniedInspection, true);
                }
                else
                {
                    reverseItemViewColor(viewHolder, isDeniedInspection, false);
                }

                if (UIUtils.isTablet(context))
                {
                    viewHolder.arrowImage.setVisibility(View.VISIBLE);
                    // The arrow tap records the selection and reports an accessory click, without
                    // calling notifyDataSetChanged.
                    viewHolder.arrowImage.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            selectedItemIndex = position;
                            if (onListSelectListener != null)
                                onListSelectListener.onListAccessoryClick(position, inspectionModel);
                        }
                    });
                }

                rowView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Redrawing first moves the selected colors to this row before the
                        // listener is told of the click.
                        selectedItemIndex = position;
                        notifyDataSetChanged();
                        if (onListSelectListener != null)
                        {
                            onListSelectListener.onListItemClick(position, inspectionModel);
                        }
                    }
                });
            }
        }

        return rowView;
    }

    /**
     * Selected rows get the selected background and white text. Other rows get the normal
     * background, black title lines and pale content lines. Their status is red for denied
     * inspections and orange otherwise.
     */
    private void reverseItemViewColor(ViewHolder viewHolder, boolean isDeniedInspection, boolean isSelected)
    {
        int itemBG = 0;
        int titleColor = 0;
        int contentColor = 0;
        int statusColor = 0;
        if (isSelected)
        {
            itemBG = R.drawable.selector_listview_item_selected;
            titleColor = context.getResources().getColor(R.color.white);
            contentColor = context.getResources().getColor(R.color.white);
            statusColor = context.getResources().getColor(R.color.white);
        }
        else
        {
            itemBG = R.drawable.selector_listview_item;
            titleColor = context.getResources().getColor(R.color.black);
            contentColor = context.getResources().getColor(R.color.deep_fluorescent_white);
            int statusColorViewId = isDeniedInspection ? R.color.red : R.color.oranged;
            statusColor = context.getResources().getColor(statusColorViewId);
        }

        viewHolder.itemViewLayout.setBackgroundResource(itemBG);
        viewHolder.tvAddress.setTextColor(titleColor);
        viewHolder.tvInspectionInfo.setTextColor(titleColor);
        viewHolder.tvRecordName.setTextColor(contentColor);
        viewHolder.tvScheduledDatetime.setTextColor(contentColor);
        viewHolder.tvInspectionStatus.setTextColor(statusColor);

    }
}
