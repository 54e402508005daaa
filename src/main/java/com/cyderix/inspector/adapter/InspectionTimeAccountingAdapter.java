/*
 * Binds time accounting entries into rows through BaseListViewAdapter, filling type, group,
 * start–end time and duration wherever the row layout has those views. A single entry can be
 * marked with setSelectItem, and its row is highlighted only outside edit mode.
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

public class InspectionTimeAccountingAdapter extends BaseListViewAdapter<TimeAccountingModel> {

    private Context mContext;
    /**
     * Matched by reference in bindChildView, so the same object instance held by the list must be
     * passed. Null marks nothing.
     */
    private TimeAccountingModel mSelectedTimeAccounting;

    public InspectionTimeAccountingAdapter(Context context, int childLayoutID) {
        super(context, childLayoutID);
        mContext = context;
    }

    public InspectionTimeAccountingAdapter(Context mContext, int childLayoutID, List<TimeAccountingModel> listData) {
        super(mContext, childLayoutID, listData);
        this.mContext = mContext;
    }

    @Override
    public void bindGroupView(View convertView, int groupPosition) {
    }

    @Override
    public void bindChildView(View convertView, int groupPosition, int childPosition) {
        TimeAccountingModel timeAccountingModel = getChild(groupPosition, childPosition);
        if (timeAccountingModel != null) {
            // Each field is written only if the child layout contains its view, so layouts with
            // fewer fields can share this adapter.
            if (convertView.findViewById(R.id.time_account_type) != null)
                ((TextView) convertView.findViewById(R.id.time_account_type)).setText(timeAccountingModel.getType_text());
            if (convertView.findViewById(R.id.time_account_group) != null)
                ((TextView) convertView.findViewById(R.id.time_account_group)).setText(timeAccountingModel.getGroup_text());

            if (convertView.findViewById(R.id.time_account_time) != null) {
                String time = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getStartTime()));
                String time_2 = DateUtil.toTimeLocaleString(mContext, DateUtil.toDate(timeAccountingModel.getEndTime()));
                // Both ends must format to non-empty text, or the view is cleared. Otherwise it
                // shows "start ~ end" in the device's time format.
                if (Utils.isNotEmpty(time) && Utils.isNotEmpty(time_2)) {
                    ((TextView) convertView.findViewById(R.id.time_account_time)).setText(time + " ~ " + time_2);
                } else {
                    ((TextView) convertView.findViewById(R.id.time_account_time)).setText("");
                }

            }
            if (convertView.findViewById(R.id.time_account_duration) != null)
                ((TextView) convertView.findViewById(R.id.time_account_duration)).setText(timeAccountingModel.getDuration());

            // In edit mode, entries that already have an id are made read-only and those without
            // one stay editable. Outside edit mode setReadOnly is not called.
            if (isEditMode()) {
                setReadOnly(convertView, timeAccountingModel.getId() != null);
            }

            // Identity comparison: an equal but separate object is not highlighted.
            boolean isSelected = mSelectedTimeAccounting != null && timeAccountingModel == mSelectedTimeAccounting;
            TimeAccountingUtil.setBackgroundColor(mContext, convertView, isSelected && !isEditMode());
        }
    }

    public void setSelectItem(TimeAccountingModel timeAccountingModel) {
        mSelectedTimeAccounting = timeAccountingModel;
    }
}
