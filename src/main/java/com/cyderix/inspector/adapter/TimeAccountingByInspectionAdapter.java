/*
 * Drives a two-level list in which each group is an inspection and its children are the time
 * accounting entries logged against it. Group rows show the address (with fallback text),
 * inspection type, record id, schedule date, time range and total time. Child rows show entry
 * type, group, time range and duration. In edit mode, child rows for entries that already have an
 * id are made read-only. Outside edit mode, the entry set by setSelectItem is highlighted by
 * reference. Every label lookup is null-checked, so a layout may omit any of them.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.adapter.BaseGroupListViewAdapter;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.Utils;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class TimeAccountingByInspectionAdapter extends BaseGroupListViewAdapter<InspectionModel, TimeAccountingModel> {
    private Context mContext;
    /**
     * Entry to highlight, compared by identity in bindChildView.
     */
    private TimeAccountingModel mSelectedTimeAccounting;

    public TimeAccountingByInspectionAdapter(Context context, int groutLayoutId, int childLayoutId) {
        super(context, groutLayoutId, childLayoutId);
        mContext = context;
    }

    /**
     * The LinkedHashMap type keeps its inspections in insertion order.
     */
    public TimeAccountingByInspectionAdapter(Context context, int groutLayoutId, int childLayoutId, LinkedHashMap<InspectionModel, List< TimeAccountingModel>> source) {
        super(context, groutLayoutId, childLayoutId, source);
        mContext = context;
    }

    @Override
    public void bindGroupView(View groupView, int groupPosition) {
        if(getGroup(groupPosition) != null) {
            InspectionModel inspectionModel = getGroup(groupPosition);
            if (inspectionModel != null) {
                View addressView = groupView.findViewById(R.id.inspection_address);
                if (addressView != null) {
                    // A formatted address that comes back empty falls back to the localized
                    // unknown-address string rather than leaving the label blank.
                    String address = APOHelper.formatAddress(inspectionModel.getAddress());
                    ((TextView) addressView).setText(Utils.isNotEmpty(address) ? address : mContext.getString(R.string.unknown_address));
                }

                View TypeView = groupView.findViewById(R.id.inspection_type);
                if (TypeView != null) {
                    InspectionTypeModel inspectionTypeModel = inspectionModel.getType();
                    // The type label is cleared when the inspection has no type, so a recycled
                    // group view does not keep the previous inspection's type.
                    if (inspectionTypeModel != null) {
                        ((TextView) TypeView).setText(inspectionTypeModel.getText());
                    }
                    else {
                        ((TextView) TypeView).setText("");
                    }
                }

                View applicationView = groupView.findViewById(R.id.application_name);
                if (applicationView != null) {
                    ((TextView) applicationView).setText(inspectionModel.getRecordId_customId());
                }

                View ScheduleDateV = groupView.findViewById(R.id.inspection_date);
                if (ScheduleDateV != null) {
                    // A null schedule date gives an empty label instead of being passed to the
                    // formatter.
                    Date scheduleDate = inspectionModel.getScheduleDate();
                    ((TextView) ScheduleDateV).setText(scheduleDate != null ? DateUtil.toDateLocaleString(scheduleDate) : "");
                }

                View TimeView = groupView.findViewById(R.id.inspection_time);
                if(TimeView != null) {
                    String startTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(inspectionModel.getStartTime()));
                    String endTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(inspectionModel.getEndTime()));
                    // Same rule as for child rows: both formatted times must be non-empty to show
                    // "start ~ end", otherwise the label is cleared.
                    if (Utils.isNotEmpty(startTime) && Utils.isNotEmpty(endTime)) {
                        ((TextView) TimeView).setText(startTime + " ~ " + endTime);
                    }
                    else {
                        ((TextView) TimeView).setText("");
                    }
                }
                
                View AllTimeSpentV = groupView.findViewById(R.id.inspection_duration);
                if (AllTimeSpentV != null) {
                    // Total time is converted only when it is non-null and positive. Null, zero or
                    // negative totals leave minute at 0. Any result of 0 minutes leaves the label
                    // empty rather than showing a zero duration.
                    int minute = 0;
                    if (inspectionModel.getTotalTime() != null && inspectionModel.getTotalTime() > 0) {
                        minute = DateUtil.toMinute(inspectionModel.getTotalTime());
                    }
                    ((TextView) AllTimeSpentV).setText(minute > 0 ? DateUtil.toHourMinuteString(minute) : "");
                }
                
                // The list selector background is reapplied on every group bind.
                groupView.setBackgroundResource(R.drawable.selector_listview_item);
            }
        }
    }

    @Override
    public void bindChildView(View childView, int groupPosition, int childPosition) {
        TimeAccountingModel timeAccountingModel = getChild(groupPosition, childPosition);
        if(timeAccountingModel != null) {
            View TypeView = childView.findViewById(R.id.time_account_type);
            if(TypeView != null) {
                ((TextView) TypeView).setText(timeAccountingModel.getType_text());
            }
            
            View GroupView =  childView.findViewById(R.id.time_account_group);
            if(GroupView != null) {
                ((TextView) GroupView).setText(timeAccountingModel.getGroup_text());
            }
            
            // Child time range uses the entry's own start and end, with the same empty-clears rule
            // as the group row.
            View TimeView = childView.findViewById(R.id.time_account_time);
            if (TimeView != null) {
                String startTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getStartTime()));
                String endTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getEndTime()));
                if (Utils.isNotEmpty(startTime) && Utils.isNotEmpty(endTime)) {
                    ((TextView) TimeView).setText(startTime + " ~ " + endTime);
                }
                else {
                    ((TextView) TimeView).setText("");
                }
            }

            View DurationView = childView.findViewById(R.id.time_account_duration);
            if (DurationView != null) {
                ((TextView) DurationView).setText(timeAccountingModel.getDuration());
            }

            // In edit mode, entries with an id are locked as read-only, while entries whose id is
            // null stay editable. Outside edit mode setReadOnly is not called.
            if (isEditMode()) {
                setReadOnly(childView, timeAccountingModel.getId() != null);
            }

            // The highlight needs the identical instance and is off in edit mode, so selection and
            // editing never show together.
            boolean isSelected = mSelectedTimeAccounting != null && timeAccountingModel == mSelectedTimeAccounting && !isEditMode();
            TimeAccountingUtil.setBackgroundColor(mContext, childView, isSelected);
        }
    }

    /**
     * Stores the entry only; rows reflect it the next time they are bound.
     */
    public void setSelectItem(TimeAccountingModel selectedTimeAccounting){
        this.mSelectedTimeAccounting = selectedTimeAccounting;
    }
}
