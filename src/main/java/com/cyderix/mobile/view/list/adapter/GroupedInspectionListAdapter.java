/*
 * Draws an expandable list of inspections in groups: each group row shows a title and an expand
 * arrow, and each child row shows the address, inspection type, record id, schedule date and time,
 * status, a condition icon and a marker for the inspection's entity status. The title is rewritten
 * for today's date when currentSorting is a schedule-date or default sorting. In edit mode
 * (isEditable) rows show checkboxes and a tap goes to clickItemCheckbox; when selectModeId is 0 or
 * 1, rows that are submitting, completed, rescheduled or canceled are disabled. Outside edit mode,
 * stored checked flags are cleared as rows are drawn, the tapped row is highlighted through
 * selectedGroupIndex and selectedItemIndex, and the tap is passed to the listener.
 * setRecordConditions and refreshAdapter change adapter state and then call notifyDataSetChanged
 * so every visible row is bound again.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.sorting.InspectionDefaultSorting;
import com.cyderix.mobile.sorting.InspectionScheduleDateSorting;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.Constants;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.uimodel.R;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Grouped Inspection list adapter
 *
 */
public class GroupedInspectionListAdapter extends GroupedListViewAdapter {
    /** The Context */
    private Context mContext;
    
    /** The Condition list Map with Inspection Model */
    private Map<InspectionModel, RecordConditionModel> conditionsMap = new HashMap<InspectionModel, RecordConditionModel>();

    /**
     * Starts at -1. Only the values 0 and 1 turn on the per-row enable check in edit mode; any
     * other value lets every row be checked. It is set by refreshAdapter.
     */
    private int selectModeId = -1;

    /**
     * The data source, layouts and listener go to the base adapter. currentSorting is stored only
     * for getCustomizedGroupTitle; if it is null, group titles are shown unchanged.
     */
    public GroupedInspectionListAdapter(Context context, GroupedListViewDataSource dataList,
                                        int groupResourceId, int itemResourceId, AMSorting currentSorting,
                                        OnListSelectListener onListSelectListener) {
        super(context, dataList, groupResourceId, itemResourceId, onListSelectListener);
        this.mContext = context;
        this.currentSorting = currentSorting;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        boolean isFromEmptyListView = false;

        // A recycled group view with no tag, while the list is not flagged empty, is taken to be
        // an empty-list view and is inflated again. Without this, getTag would give null, the cast
        // would give a null holder, and setting the title would throw.
        if (isEmptyList == false && convertView != null && convertView.getTag() == null) {
            isFromEmptyListView = true;
        }
        // The flag is cleared as soon as any group row is drawn.
        isEmptyList = false;
        if (convertView == null || isFromEmptyListView) {
            groupHolder = new GroupViewHolder();
            convertView = layoutInflater.inflate(groupLayoutResourceId, null);
            groupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.inspection_group_indicator);
            groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.inspection_group_title);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        String gruopTitleText = dataSource.getGroupTitle(groupPosition);
        groupHolder.groupTitle.setText(getCustomizedGroupTitle(gruopTitleText));
        if (isExpanded) {
            groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        } else {
            groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;

        // Child rows are inflated only when there is no view to reuse. Unlike getGroupView, a
        // reused view is assumed to carry an ItemViewHolder tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = layoutInflater.inflate(itemLayoutResourceId, null);

            viewHolder.markLayout = (RelativeLayout) convertView.findViewById(R.id.inspection_item_mark_layout);
            viewHolder.itemViewLayout = (LinearLayout) convertView.findViewById(R.id.inspection_item_layout);
            viewHolder.conditionLayout = (LinearLayout) convertView.findViewById(R.id.condition_layout);
            viewHolder.conditionStatusIcon = (ImageView) convertView.findViewById(R.id.condition_status_icon);
            viewHolder.tvAddressStart = (TextView) convertView.findViewById(R.id.inspection_item_address_start);
            // Keep whole Address text Visible.
            viewHolder.tvAddressStart.setEllipsize(null);
            viewHolder.tvAddressStart.setSingleLine(false);

            viewHolder.tvAddressEnd = (TextView) convertView.findViewById(R.id.inspection_item_address_end);
            // Keep whole Address text Visible.
            viewHolder.tvAddressEnd.setEllipsize(null);
            viewHolder.tvAddressEnd.setSingleLine(false);

            viewHolder.tvInspectionInfo = (TextView) convertView.findViewById(R.id.inspection_item_inspection_info);
            viewHolder.tvRecordName = (TextView) convertView.findViewById(R.id.inspection_item_record_name);
            viewHolder.tvScheduledtime = (TextView) convertView.findViewById(R.id.inspection_item_scheduled_time);
            viewHolder.tvScheduledDate = (TextView) convertView.findViewById(R.id.inspection_item_scheduled_date);
            viewHolder.tvInspectionStatus = (TextView) convertView.findViewById(R.id.inspection_item_scheduled_status);
            viewHolder.inspectionCheckbox = (CheckBox) convertView.findViewById(R.id.inspection_item_checkbox);

            viewHolder.markImage = (ImageView) convertView.findViewById(R.id.inspection_item_mark_image);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.inspection_item_arrow_image);
            // This sets the arrow once at inflation. It is set again on every bind, because edit
            // mode hides it.
            if (UIUtils.isTablet(context)) {
                viewHolder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowImage.setVisibility(View.GONE);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // The checkbox follows isEditable here, before the null check on the inspection, so even a
        // row with no model gets the right checkbox visibility.
        int checkVisible = View.GONE;
        if (isEditable) {
            checkVisible = View.VISIBLE;
        } else {
            checkVisible = View.GONE;
        }
        viewHolder.inspectionCheckbox.setVisibility(checkVisible);

        // If getChild gives null, nothing below runs, and a recycled row keeps the text and
        // listeners from its last bind.
        final InspectionModel inspection = (InspectionModel) getChild(groupPosition, childPosition);
        if (inspection != null) {
            // The HashMap lookup uses InspectionModel equals and hashCode, so it finds an entry
            // only if the key matches the model held by the data source under those rules.
            RecordConditionModel recordConditionModel = conditionsMap.get(inspection);
            if(recordConditionModel != null) {
                // The locked icon is the fallback for any severity other than HOLD, NOTICE or
                // REQUIRED (compared ignoring case), including a null severity.
                int resId = R.drawable.icon_condition_locked;
                if("HOLD".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                    resId = R.drawable.icon_condition_hold;
                } else if("NOTICE".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                    resId = R.drawable.icon_condition_notice;
                } else if("REQUIRED".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                    resId = R.drawable.icon_condition_required;
                }
                viewHolder.conditionStatusIcon.setImageResource(resId);
                // The icon is hidden only when the active status is exactly "I" (case-sensitive).
                // Any other value, including null, shows it.
                viewHolder.conditionStatusIcon.setVisibility("I".equals(recordConditionModel.getActiveStatus_value()) ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.conditionStatusIcon.setVisibility(View.GONE);
            }

            // The checked flag comes from this group's ListViewDataSource. It is captured as
            // final, so the checkbox listener below gets the value as it was at bind time, not at
            // click time.
            final boolean isInspectionChecked = getDataSource().getItemList(groupPosition).getCheckedStatus(childPosition);
            viewHolder.inspectionCheckbox.setChecked(isInspectionChecked);

            AddressModel adressModel = inspection.getAddress();
            if (adressModel != null) {

                // An empty start falls back to the unknown-address string. An empty end is set to
                // "" so that a recycled row does not keep an older address.
                String start = APOHelper.formatAddressStart(adressModel);
                String end = APOHelper.formatAddressEnd(adressModel);
                if (!TextUtils.isEmpty(start)) {
                    viewHolder.tvAddressStart.setText(start);
                } else {
                    viewHolder.tvAddressStart.setText(context.getResources().getString(R.string.unknown_address));
                }

                if (!TextUtils.isEmpty(end)) {
                    //Trim any space on the left of Address End
                    viewHolder.tvAddressEnd.setText(end.trim());
                } else {
                    viewHolder.tvAddressEnd.setText("");
                }
            } else {
                viewHolder.tvAddressStart.setText(context.getResources().getString(R.string.unknown_address));
                viewHolder.tvAddressEnd.setText("");
            }

            InspectionTypeModel inspectionTypeModel = inspection.getType();
            // A missing type shows as empty text, not as the previous row's type.
            String inspectionTypeText = "";
            if(inspectionTypeModel != null) {
                inspectionTypeText = inspectionTypeModel.getValue();
            }
            viewHolder.tvInspectionInfo.setText(inspectionTypeText);
            viewHolder.tvRecordName.setText(inspection.getRecordId_customId());

            // Both fields are cleared first, so a row with no schedule date shows nothing. The
            // time is filled in only if toDateTime can build a date from the date, start time and
            // AM/PM values.
            viewHolder.tvScheduledDate.setText("");
            viewHolder.tvScheduledtime.setText("");
            if (null != inspection.getScheduleDate()) {
                viewHolder.tvScheduledDate.setText(DateUtil.toDateLocaleString(inspection.getScheduleDate()));
                Date scheduleDateTime = DateUtil.toDateTime(inspection.getScheduleDate(), inspection.getScheduleStartTime(), inspection.getScheduleStartAMPM());
                if(scheduleDateTime != null) {
                    viewHolder.tvScheduledtime.setText(DateUtil.toTimeLocaleString(context, scheduleDateTime));
                }
            }

            viewHolder.tvInspectionStatus.setText(inspection.getStatus_text());
            // A result type of DENIED, in any case, makes the status red; anything else, including
            // null, makes it orange. reverseItemViewColor uses the same rule and sets the colour
            // again.
            boolean isDeniedInspection = inspection.getResultType() != null && inspection.getResultType().equalsIgnoreCase("DENIED");
            int statusTextColor = isDeniedInspection ? R.color.red : R.color.oranged;
            viewHolder.tvInspectionStatus.setTextColor(context.getResources().getColor(statusTextColor));

            AMEntityStatus inspectionEntityStatus = inspection.getEntityStatus();
            // A null entity status shows the new marker. Submitting, Failed and Modified each have
            // their own marker, and any other status hides the marker.
            if (inspectionEntityStatus == null) {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_new);
            } else if (inspectionEntityStatus == AMEntityStatus.Submitting) {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_submitting);
            } else if (inspectionEntityStatus == AMEntityStatus.Failed) {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_failed);
            } else if (inspectionEntityStatus == AMEntityStatus.Modified) {
                viewHolder.markImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setImageResource(R.drawable.img_status_marker_modified);
            } else {
                viewHolder.markImage.setVisibility(View.GONE);
            }

            // Make the height of marker layout same as it of item.
            viewHolder.itemViewLayout.measure(0, 0);
            // measure(0, 0) is an unspecified measure spec, so this is the height the content
            // wants. For example, a measured height of 120 px makes the mark layout 120x60 and the
            // marker image 60x60. A height of 0 skips the resize and leaves the old layout params.
            int viewHeight = viewHolder.itemViewLayout.getMeasuredHeight();
            if (viewHeight > 0) {
                viewHolder.markLayout.getLayoutParams().height = viewHeight;
                viewHolder.markLayout.getLayoutParams().width = viewHeight / 2;
                viewHolder.markImage.getLayoutParams().width = viewHeight / 2;
                viewHolder.markImage.getLayoutParams().height = viewHeight / 2;
            }

            // Set again on every bind, because a view reused from edit mode has its arrow hidden.
            if (UIUtils.isTablet(context)) {
                viewHolder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowImage.setVisibility(View.GONE);
            }

            // This per-group source holds the checked flags that both the checkbox handler and the
            // branch outside edit mode change.
            final ListViewDataSource itemDataList = getDataSource().getItemList(groupPosition);
            if (isEditable) {
                viewHolder.inspectionCheckbox.setVisibility(View.VISIBLE);
                viewHolder.arrowImage.setVisibility(View.GONE);

                // The checkbox and the whole row share this listener. It passes the captured
                // position, checked flag, inspection and group source to the base adapter's
                // clickItemCheckbox.
                View.OnClickListener checkboxClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItemCheckbox(childPosition, isInspectionChecked, inspection, itemDataList);
                    }
                };

                // In edit mode every row is drawn in normal colours, so a recycled view does not
                // keep the selected colours.
                reverseItemViewColor(viewHolder, isDeniedInspection, false);

                // With selectModeId not 0 or 1, every row is selectable. With 0 or 1, the status
                // checks in the else branch decide.
                if(selectModeId != 0 && selectModeId != 1)
                {
                    viewHolder.inspectionCheckbox.setEnabled(true);
                    viewHolder.inspectionCheckbox.setOnClickListener(checkboxClickListener);
                    convertView.setOnClickListener(checkboxClickListener);
                } else {
                    // A null or empty status or result type becomes "", and non-empty ones are
                    // upper-cased before being looked up in Constants.INSPECTION_COMPLETED_STATUS.
                    String inspectionStatusType = TextUtils.isEmpty(inspection.getStatusType())? "" : inspection.getStatusType().toUpperCase();
                    List<String> successfullStatusType = Arrays.asList(Constants.INSPECTION_COMPLETED_STATUS);
                    String inspectionResultType = TextUtils.isEmpty(inspection.getResultType()) ? "" : inspection.getResultType().toUpperCase();
                    // A row is disabled if it is Submitting; if it is Successful and its status
                    // type is in the completed list; if its result type is in that list, whatever
                    // its entity status; or if its status value is Rescheduled or Canceled,
                    // ignoring case. For example, a Modified row whose result type is in the list
                    // is disabled. The listeners are set to null so a recycled view does not keep
                    // an older handler.
                    if (inspectionEntityStatus == AMEntityStatus.Submitting
                            || (inspectionEntityStatus == AMEntityStatus.Successful && successfullStatusType.contains(inspectionStatusType))
                            || successfullStatusType.contains(inspectionResultType)
                            || "Rescheduled".equalsIgnoreCase(inspection.getStatus_value())
                            || "Canceled".equalsIgnoreCase(inspection.getStatus_value())) {
                        viewHolder.inspectionCheckbox.setEnabled(false);
                        viewHolder.inspectionCheckbox.setOnClickListener(null);
                        convertView.setOnClickListener(null);
                    } else {
                        viewHolder.inspectionCheckbox.setEnabled(true);
                        viewHolder.inspectionCheckbox.setOnClickListener(checkboxClickListener);
                        convertView.setOnClickListener(checkboxClickListener);
                    }
                }
            } else {
                // Leaving edit mode clears the stored checked flag only for rows as they are
                // drawn. Rows that are not bound keep their flags until they come on screen.
                itemDataList.setCheckedStatus(childPosition, false);
                viewHolder.inspectionCheckbox.setChecked(false);
                viewHolder.inspectionCheckbox.setVisibility(View.GONE);
                // Only the row that matches both saved indexes is drawn with the selected colours.
                // Every other row gets the normal colours, which also resets recycled views.
                if (selectedGroupIndex == groupPosition && selectedItemIndex == childPosition) {
                    reverseItemViewColor(viewHolder, isDeniedInspection, true);
                } else {
                    reverseItemViewColor(viewHolder, isDeniedInspection, false);
                }

                if (UIUtils.isTablet(context)) {
                    viewHolder.arrowImage.setVisibility(View.VISIBLE);
                    // On tablets the arrow saves the selection and calls onListAccessoryClick. It
                    // does not call notifyDataSetChanged, so the highlight moves only on the next
                    // redraw.
                    viewHolder.arrowImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedGroupIndex = groupPosition;
                            selectedItemIndex = childPosition;
                            if (onListSelectListener != null) {
                                onListSelectListener.onListAccessoryClick(childPosition, inspection);
                            }
                        }
                    });
                }

                // A tap saves the group and child indexes and redraws so the highlight moves. It
                // then passes only the child position, not the group, with the inspection to
                // onListItemClick.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedGroupIndex = groupPosition;
                        selectedItemIndex = childPosition;
                        GroupedInspectionListAdapter.this.notifyDataSetChanged();

                        if (onListSelectListener != null) {
                            onListSelectListener.onListItemClick(childPosition, inspection);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * The given map replaces the current one as the lookup used by getChildView, and the redraw
     * updates the condition icons on visible rows.
     */
    public void setRecordConditions(Map<InspectionModel, RecordConditionModel> conditionsMap) {
        this.conditionsMap = conditionsMap;
        notifyDataSetChanged();
    }

    /**
     * Stores the mode read by getChildView in edit mode and redraws so the enabled state of each
     * checkbox is worked out again.
     */
    public void refreshAdapter(int selectModeId)
    {
        this.selectModeId = selectModeId;
        notifyDataSetChanged();
    }


    /**
     * Titles change only for schedule-date or default sorting. A title equal, ignoring case, to
     * today's date formatted by DateUtil.toDateLocaleString becomes the title_message string. Any
     * other title becomes schedule_for_message, a space, and the original text.
     */
    private String getCustomizedGroupTitle(String groupText) {
        // replace Schedule date with today in case when sort by group.
        if (currentSorting == null || !(currentSorting instanceof InspectionScheduleDateSorting || currentSorting instanceof InspectionDefaultSorting)) {
            return groupText;
        }

        boolean isToday = DateUtil.toDateLocaleString(new Date()).equalsIgnoreCase(groupText);
        if (isToday) {
            groupText = mContext.getString(R.string.title_message);
        } else {
            groupText = mContext.getString(R.string.schedule_for_message) + " " + groupText;
        }
        return groupText;
    }

    /**
     * The variables named ...ColorID, except itemResID, hold resolved colour values, not resource
     * ids. When selected, the row gets the selected background and all text is white. Otherwise it
     * gets the normal background, black address and type text, light orange time, a red or orange
     * status, off-white record name and date, and the condition banner colour.
     */
    private void reverseItemViewColor(ItemViewHolder itemViewHolder, boolean isDeniedInspection, boolean isSelected) {
        int itemResID;
        int itemNameTextColorID;
        int itemDetailsTextColorID;
        int actionTextColorID;

        if (isSelected) {
            itemResID = R.drawable.selector_listview_item_selected;
            itemNameTextColorID = context.getResources().getColor(R.color.white);
            itemDetailsTextColorID = context.getResources().getColor(R.color.white);
            actionTextColorID = context.getResources().getColor(R.color.white);

            itemViewHolder.tvRecordName.setTextColor(itemDetailsTextColorID);
            itemViewHolder.conditionLayout.setBackgroundResource(itemResID);
            itemViewHolder.tvScheduledDate.setTextColor(itemDetailsTextColorID);
        } else {
            itemResID = R.drawable.selector_listview_item;
            itemNameTextColorID = context.getResources().getColor(R.color.black);
            itemDetailsTextColorID = context.getResources().getColor(R.color.light_orange);
            int statusTextColor = isDeniedInspection ? R.color.red : R.color.oranged;
            actionTextColorID = context.getResources().getColor(statusTextColor);

            itemViewHolder.tvRecordName.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
            itemViewHolder.conditionLayout.setBackgroundColor(mContext.getResources().getColor(R.color.job_list_condition_banner_bg));
            itemViewHolder.tvScheduledDate.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
        }

        itemViewHolder.itemViewLayout.setBackgroundResource(itemResID);
        itemViewHolder.tvAddressStart.setTextColor(itemNameTextColorID);
        itemViewHolder.tvAddressEnd.setTextColor(itemNameTextColorID);
        itemViewHolder.tvInspectionInfo.setTextColor(itemNameTextColorID);
        itemViewHolder.tvScheduledtime.setTextColor(itemDetailsTextColorID);
        itemViewHolder.tvInspectionStatus.setTextColor(actionTextColorID);
    }

    /**
     * Kept as the group view's tag so reused group views skip findViewById.
     */
    private static class GroupViewHolder {
        ImageView groupIndicator;
        TextView groupTitle;
    }

    /**
     * Filled once per inflation and kept as the row's tag. getChildView casts every reused view's
     * tag to this type.
     */
    private static class ItemViewHolder {
        RelativeLayout markLayout;
        LinearLayout itemViewLayout;
        LinearLayout conditionLayout;
        ImageView conditionStatusIcon;
        TextView tvAddressStart;
        TextView tvAddressEnd;
        TextView tvInspectionInfo;
        TextView tvRecordName;
        TextView tvScheduledDate;
        TextView tvScheduledtime;
        TextView tvInspectionStatus;
        CheckBox inspectionCheckbox;
        ImageView markImage;
        ImageView arrowImage;
    }

}
