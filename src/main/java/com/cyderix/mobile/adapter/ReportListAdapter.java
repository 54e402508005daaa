/*
 * Shows report names in a list, reusing recycled rows through a ViewHolder stored in the row tag.
 * When the list is empty and a row is still requested, the row shows the report_message string
 * instead of a name.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.framework.model.ReportModel;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * Show a list of report. 
 *
 */
public class ReportListAdapter extends BaseAdapter {

	/**
	 * A list of report model.
	 */
	private List<ReportModel> reportlist;
	private Context mContext;

	public ReportListAdapter(Context context, List<ReportModel> reportlist) {
		this.reportlist = reportlist;
		mContext = context;
	}

	@Override
	public int getCount() {
		return reportlist == null ? 0 : reportlist.size();
	}

	@Override
	public Object getItem(int position) {
		return reportlist != null ? reportlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of a row.
	 */
	private static class ViewHolder {
		TextView reportNameView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout once and caches its name view; a recycled row takes the
		// cached view back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.report_list_item, null);
			viewHolder.reportNameView = (TextView) convertView
					.findViewById(R.id.report_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty list shows report_message, and a null entry leaves the row's text as it was.
		if (reportlist.size() != 0) {
			ReportModel report = reportlist.get(position);
			if (report != null) {
				viewHolder.reportNameView.setText(report.getName());
			}
		} else {
			viewHolder.reportNameView.setText(mContext
					.getString(R.string.report_message));
		}
		return convertView;
	}
}
