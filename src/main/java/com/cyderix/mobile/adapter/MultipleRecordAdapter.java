/*
 * Lists RecordLocation entries as rows showing record type, record id, open date and status, with
 * null fields shown as empty text. Rows are recycled through a ViewHolder kept in the view's tag,
 * so view lookups happen only on first inflation. A null list counts as empty.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.mobile.map.RecordLocation;
import com.cyderix.uimodel.R;

import java.util.List;

public class MultipleRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RecordLocation> list;
    private LayoutInflater layoutInflater;

    public MultipleRecordAdapter(Context mContext, List<RecordLocation> mList) {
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
        // Always returns null, so the RecordLocation cannot be fetched through the adapter.
        return null;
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
                    R.layout.multiplerecorddisplay_list_item, null);
            viewHolder.multipleRecordType = (TextView) convertView
                    .findViewById(R.id.multiple_record_item_inspection_info);
            viewHolder.multipleRecordId = (TextView) convertView
                    .findViewById(R.id.multiple_record_item_record_name);
            viewHolder.multipleOpenDate = (TextView) convertView
                    .findViewById(R.id.multiple_record_item_scheduled_datetime);
            viewHolder.multipleStatus = (TextView) convertView
                    .findViewById(R.id.multiple_record_item_scheduled_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Out-of-range positions or null entries leave the texts untouched, so a recycled row
        // keeps what it showed before.
        if (list != null && list.size() > position && position > -1
                && list.get(position) != null) {
            viewHolder.multipleRecordType
                    .setText((list.get(position).getRecordType() != null ? list
                            .get(position).getRecordType() : ""));
            viewHolder.multipleRecordId
                    .setText((list.get(position).getRecordId() != null ? list
                            .get(position).getRecordId() : ""));
            viewHolder.multipleOpenDate
                    .setText((list.get(position).getOpenDate() != null ? list
                            .get(position).getOpenDate() : ""));
            viewHolder.multipleStatus
                    .setText((list.get(position).getStatus() != null ? list
                            .get(position).getStatus() : ""));
        }

        return convertView;
    }

    class ViewHolder {
        TextView multipleRecordType;
        TextView multipleRecordId;
        TextView multipleOpenDate;
        TextView multipleStatus;
    }
}
