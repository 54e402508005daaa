/*
 * Binds time accounting entries to the rows of a flat list, filling each row's type, group, logged
 * date, start–end time and duration labels. The base adapter supplies each entry through getChild.
 * The entry stored by setSelectItem is highlighted when a row is bound, so a new selection shows
 * only once rows are bound again. Group binding does nothing.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.adapter.BaseListViewAdapter;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.Utils;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.List;

public class TimeAccountingByDateAdapter extends BaseListViewAdapter<TimeAccountingModel> {
    private Context mContext;
    /**
     * Entry to highlight, matched by object reference in bindChildView rather than by equality.
     */
    private TimeAccountingModel mSelectedTimeAccounting;

    public TimeAccountingByDateAdapter(Context context, int childLayoutId) {
        super(context, childLayoutId);
        mContext = context;
    }

    public TimeAccountingByDateAdapter(Context context, int childLayoutId, List<TimeAccountingModel> source) {
        super(context, childLayoutId, source);
        mContext = context;
    }

    /**
     * Intentionally empty: group rows receive no data from this adapter.
     */
    @Override
    public void bindGroupView(View view, int groupPosition) {
    }

    @Override
    public void bindChildView(View view, int groupPosition, int childPosition) {
        TimeAccountingModel timeAccountingModel = getChild(groupPosition, childPosition);
        if (timeAccountingModel != null) {
            // Each label lookup is null-checked, so a row layout that lacks any of these views
            // still binds without failing.
            View timeAccountingTypeView = view.findViewById(R.id.time_account_type);
            if (timeAccountingTypeView != null) {
                ((TextView) timeAccountingTypeView).setText(timeAccountingModel.getType_text());
            }

            View timeAccountingGroupView = view.findViewById(R.id.time_account_group);
            if (timeAccountingGroupView != null) {
                ((TextView) timeAccountingGroupView).setText(timeAccountingModel.getGroup_text());
            }

            View timeAccountingDateView =  view.findViewById(R.id.time_account_date);
            // Made visible on every bind, so the date shows whatever visibility the layout gives
            // this view.
            if (timeAccountingDateView != null) {
                ((TextView)timeAccountingDateView).setVisibility(View.VISIBLE);
                ((TextView) timeAccountingDateView).setText(DateUtil.toDateLocaleString(timeAccountingModel.getLoggedDate()));
            }

            View timeAccountingTimeView= view.findViewById(R.id.time_account_time);
            if (timeAccountingTimeView != null) {
                String startTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getStartTime()));
                String endTime = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getEndTime()));
                // The range is shown only when both times format to non-empty text, as in "09:00 ~
                // 10:30". If either is empty the label is cleared, so a recycled row does not keep
                // another entry's range.
                if (Utils.isNotEmpty(startTime) && Utils.isNotEmpty(endTime)) {
                    ((TextView) timeAccountingTimeView).setText(startTime + " ~ " + endTime);
                }
                else {
                    ((TextView) timeAccountingTimeView).setText("");
                }

            }

            View timeAccountingDurationView= view.findViewById(R.id.time_account_duration);
            if (timeAccountingDurationView != null) {
                ((TextView)timeAccountingDurationView).setText(timeAccountingModel.getDuration());
            }

            // The highlight needs the very same instance as the stored selection and is suppressed
            // in edit mode.
            boolean isSelected = mSelectedTimeAccounting != null && timeAccountingModel == mSelectedTimeAccounting && !isEditMode();
            TimeAccountingUtil.setBackgroundColor(mContext, view, isSelected);

        }
    }

    /**
     * Only stores the entry; the highlight appears when rows are next bound.
     */
    public void setSelectItem(TimeAccountingModel selectedTimeAccounting) {
        this.mSelectedTimeAccounting = selectedTimeAccounting;
    }
}
