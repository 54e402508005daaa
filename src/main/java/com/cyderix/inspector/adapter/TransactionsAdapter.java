/*
 * Lists transaction log records in a flat list, one row per record, showing type, document id,
 * entity status, submitted date-time and a description row. Rows are recycled through a ViewHolder
 * stored in the view's tag, so view lookups happen only when a row is first inflated. Failed
 * records show their status in red and reveal the description row when text exists. The
 * description text itself is filled only after that row is tapped. refreshData replaces the list
 * and redraws.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.inspector.R;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.Utils;

import java.util.List;

public class TransactionsAdapter extends BaseAdapter {
    private Context mContext;
    private List<TransactionLogModel> transactionsList;
    public TransactionsAdapter(Context context, List<TransactionLogModel> tranList) {
        // A null list is rejected here, so getCount and getItem can use the list without checks.
        if (tranList == null) {
            throw new NullPointerException();
        }
        transactionsList = tranList;
        mContext = context;
    }

    @Override
    public int getCount() {
       return transactionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return transactionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The first bind inflates the row and caches its labels in a holder; later binds of a
        // recycled view read the holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.transactions_listitem, null);
            
            mViewHolder.inspType = (TextView) convertView.findViewById(R.id.inspection_type);
            mViewHolder.inspId = (TextView) convertView.findViewById(R.id.inspection_id);
            mViewHolder.inspStatus = (TextView) convertView.findViewById(R.id.inspection_status);
            mViewHolder.inspSubDate = (TextView) convertView.findViewById(R.id.submited_date_value);
            mViewHolder.inspDescription = (TextView) convertView.findViewById(R.id.inspection_Description);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final TransactionLogModel transactionModel = transactionsList.get(position);
        if (transactionModel != null) {

            mViewHolder.inspType.setText(transactionModel.getType());
            // The id is cleared first so a recycled row keeps no stale id. It is shown only when
            // the doc id parses to a positive number: "42" is shown, while "0" leaves it blank.
            mViewHolder.inspId.setText("");
            if (!TextUtils.isEmpty(transactionModel.getDocId()))
            {
                Long docId = Long.parseLong(transactionModel.getDocId());

                if (docId > 0)
                {
                    mViewHolder.inspId.setText(transactionModel.getDocId());
                }
            }
            // The status label uses the enum's text, in deep gray by default.
            String status = transactionModel.getEntityStatus().toString();
            int color = mContext.getResources().getColor(R.color.deep_gray);
            // Only Failed turns the status red and may show the description. Every other status
            // hides it.
            if (transactionModel.getEntityStatus() == AMEntityStatus.Failed) {
                color = mContext.getResources().getColor(R.color.red);
                if (Utils.isNotEmpty(transactionModel.getDescription())) {
                    mViewHolder.inspDescription.setVisibility(View.VISIBLE);
                }
                else {
                    mViewHolder.inspDescription.setVisibility(View.GONE);
                }
            }
            else {
                mViewHolder.inspDescription.setVisibility(View.GONE);
            }
            mViewHolder.inspStatus.setText(status);
            mViewHolder.inspStatus.setTextColor(color);

            mViewHolder.inspSubDate.setText(DateUtil.toDateTimeLocaleString(mContext, transactionModel.getSubmittedDate()));

            // The holder is captured as final for the listener. A new listener is set on each
            // bind, so tapping a recycled row shows the current record's description.
            final ViewHolder clickHolder = mViewHolder;
            mViewHolder.inspDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHolder.inspDescription.setText(transactionModel.getDescription());
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's labels so getView avoids repeated findViewById calls.
     */
    class ViewHolder {

        TextView inspType;
        TextView inspId;
        TextView inspStatus;
        TextView inspSubDate;
        TextView inspDescription;
    }

    public void refreshData(List<TransactionLogModel> source) {
        // Replaces the backing list and notifies the list so every row is rebound against it.
        this.transactionsList = source;
        this.notifyDataSetChanged();
    }
}
