/*
 * Lists InspectionLocation entries as rows showing inspection type, record id, scheduled date and
 * status, with null fields shown as empty text. Rows are recycled through a ViewHolder kept in the
 * view's tag, so view lookups happen only when a row is first inflated. A null list counts as
 * empty.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.mobile.map.InspectionLocation;
import com.cyderix.uimodel.R;

import java.util.List;

public class MultipleInspectionAdapter extends BaseAdapter {
    private Context context;
    private List<InspectionLocation> list;
    private LayoutInflater layoutInflater;

    public MultipleInspectionAdapter(Context mContext,
            List<InspectionLocation> mList) {
        this.context = mContext;
        this.list = mList;

        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position outside 0 to size-1.
        return (list != null && position < list.size() && position > -1) ? list
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A supplied convertView is reused and its tag must be this adapter's ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.multipleinspectiondisplay_list_item, null);
            viewHolder.multipleInspectionType = (TextView) convertView
                    .findViewById(R.id.multiple_inspection_item_inspection_info);
            viewHolder.multipleApplicationName = (TextView) convertView
                    .findViewById(R.id.multiple_inspection_item_record_name);
            viewHolder.multipleScheduleDate = (TextView) convertView
                    .findViewById(R.id.multiple_inspection_item_scheduled_datetime);
            viewHolder.multipleStatus = (TextView) convertView
                    .findViewById(R.id.multiple_inspection_item_scheduled_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions or null entries leave the texts untouched, so a recycled row
        // keeps what it showed before.
        if (list != null && list.size() > position && position > -1
                && list.get(position) != null) {
            viewHolder.multipleInspectionType
                    .setText((list.get(position).getInspectionType() != null ? list
                            .get(position).getInspectionType() : ""));
            viewHolder.multipleApplicationName
                    .setText((list.get(position).getRecordId() != null ? list
                            .get(position).getRecordId() : ""));
            viewHolder.multipleScheduleDate
                    .setText((list.get(position).getScheduledDate() != null ? list
                            .get(position).getScheduledDate() : ""));
            viewHolder.multipleStatus
                    .setText((list.get(position).getStatus() != null ? list
                            .get(position).getStatus() : ""));
        }

        return convertView;
    }

    class ViewHolder {
        TextView multipleInspectionType;
        TextView multipleApplicationName;
        TextView multipleScheduleDate;
        TextView multipleStatus;
    }
}
