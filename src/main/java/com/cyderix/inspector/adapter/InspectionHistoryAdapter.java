/*
 * Binds inspection records to rows showing type, scheduled date and time, inspector, status and
 * result comment, and reuses row views through a ViewHolder. Whether the comment text starts
 * visible comes from the row layout. While it is hidden, a "show comments" link reveals it with
 * one click.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordInspectionModel;

import java.util.Date;
import java.util.List;

public class InspectionHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecordInspectionModel> source;

    public InspectionHistoryAdapter(Context context, List<RecordInspectionModel> data) {
        mContext = context;
        source = data;
    }

    @Override
    public int getCount() {
        return source != null ? source.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return source != null ? source.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView inspection_type;
        TextView inspection_date;
        TextView inspection_owner;
        TextView inspection_status;
        TextView inspection_comments;
        TextView show_comments;
        /**
         * The comment view's visibility as inflated from the layout. It is captured once per new
         * row so each bind can reset to it.
         */
        int comments_visibility;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflatter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflatter.inflate(R.layout.inspection_history_listitem, null);
            holder.inspection_type = (TextView) convertView.findViewById(R.id.inspection_type);
            holder.inspection_date = (TextView) convertView.findViewById(R.id.inspection_date);
            holder.inspection_owner = (TextView) convertView.findViewById(R.id.inspection_owner);
            holder.inspection_status = (TextView) convertView.findViewById(R.id.inspection_status);
            holder.inspection_comments = (TextView) convertView.findViewById(R.id.inspection_comments);
            holder.show_comments = (TextView) convertView.findViewById(R.id.show_comments);
            holder.comments_visibility = holder.inspection_comments.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null record skips all binding, so a recycled row keeps the texts of its previous
        // record.
        RecordInspectionModel record = source.get(position);
        if (record != null) {
            if (record.getType() != null) {
                holder.inspection_type.setText(record.getType().getValue());
            } else {
                holder.inspection_type.setText("");
            }

            Date scheduleDate = record.getScheduleDate();
            // With no schedule date the row shows the current date and time. Otherwise the text is
            // built from the schedule date, start time and AM/PM marker.
            String time = DateUtil.toDateTimeLocaleString(mContext, new Date());
            if (scheduleDate != null) {
                time = DateUtil.toDateTimeLocaleString(mContext, scheduleDate, record.getScheduleStartTime(), record.getScheduleStartAMPM());
            }
            holder.inspection_date.setText(time);

            String inspectorName = record.getInspectorFullName();
            // An empty name or the literal text "null", in any case, shows nothing. Any other name
            // gets the "by" string as a prefix.
            if (!TextUtils.isEmpty(inspectorName) && !"null".equalsIgnoreCase(inspectorName)) {
                inspectorName = mContext.getString(R.string.by) + inspectorName;
            } else {
                inspectorName = "";
            }
            holder.inspection_owner.setText(inspectorName);

            holder.inspection_status.setText(record.getStatus_text());
            holder.inspection_comments.setText(record.getResultComment());

            String comments = record.getResultComment();
            // The "show comments" link appears only while the comment view is hidden, and its
            // starting visibility comes from the layout. That visibility is restored on each bind,
            // so a recycled row does not keep an earlier click.
            holder.inspection_comments.setVisibility(holder.comments_visibility);
            // The link is offered only when there is comment text and the comment view is not
            // already visible after the reset above.
            boolean isShowComments = Utils.isNotEmpty(comments) && holder.inspection_comments.getVisibility() != View.VISIBLE;
            holder.show_comments.setVisibility(isShowComments ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and captures this holder, so a click changes
            // only this row's current views.
            holder.show_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.show_comments.setVisibility(View.GONE);
                    holder.inspection_comments.setVisibility(View.VISIBLE);
                }
            });
        }

        return convertView;
    }
}
