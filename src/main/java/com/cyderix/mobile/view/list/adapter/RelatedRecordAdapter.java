/*
 * Shows related records as rows with type text and custom id, and reports a tapped row's record id
 * to an OnRelatedRecordListener. getCount treats a null list as empty. Each bind inflates a row
 * when no view is recycled, looks up its two text views, stores the record as the row's tag and
 * sets a click listener that reads that tag.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.mobile.impl.OnRelatedRecordListener;
import com.cyderix.record.model.RelatedRecordModel;
import com.cyderix.uimodel.R;

import java.util.List;

public class RelatedRecordAdapter extends BaseAdapter {
    private List<RelatedRecordModel> dataSource;
    private Context mContext;
    private OnRelatedRecordListener listener;

    public RelatedRecordAdapter(Context context, List<RelatedRecordModel> records,OnRelatedRecordListener listener) {
        this.dataSource = records;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewToUse = null;

        // No ViewHolder is kept here, so findViewById runs on every bind.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = mInflater.inflate(R.layout.am_relatedrecord_list_item, null);
        } else {
            viewToUse = convertView;
        }
        TextView recordTypeView = (TextView) viewToUse.findViewById(R.id.relatedrecordlist_record_type);
        TextView recordIdView = (TextView) viewToUse.findViewById(R.id.relatedrecordlist_record_id);
        
        RelatedRecordModel record = dataSource.get(position);
        if (null != record) {
            recordTypeView.setText(record.getType_text());
            recordIdView.setText(record.getCustomId());
        }
        // The tag is overwritten on every bind and is set even when the record is null, so the
        // click listener below always reads the record currently shown. A null tag makes the click
        // do nothing.
        viewToUse.setTag(record);
        viewToUse.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                RelatedRecordModel record = (RelatedRecordModel) v.getTag();
                if (listener != null && record != null) {
                    // Only the id is passed on, not the model.
                    listener.onListItemClick(record.getId());
                }
            }
        });
        return viewToUse;
    }
}
