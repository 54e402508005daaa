/*
 * Shows record conditions, one row per RecordConditionModel, each with its name, short comment,
 * effective date, status text and severity text. Rows are recycled through a ViewHolder stored as
 * the row view's tag, so the five TextView lookups happen only when a row is first inflated.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.mobile.util.DateUtil;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.uimodel.R;

import java.util.List;

public class ConditionListAdapter extends BaseAdapter {
	private List<RecordConditionModel> conditionList;
	private Context mContext;

	/**
	 * Caches a row's text views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView conditionNameView;
		TextView effectiveDateView;
		TextView conditionCommentView;
		TextView conditionStatusView;
		TextView conditionseverityView;
	}

	public ConditionListAdapter(Context context, List<RecordConditionModel> conditionList) {
		super();

		this.conditionList = conditionList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return conditionList == null ? 0 : conditionList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the condition model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null entry in the list is allowed; binding is skipped for it below.
		RecordConditionModel recordConditionModel = conditionList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.condition_listitem, null);

			viewHolder.conditionNameView = (TextView) convertView.findViewById(R.id.condition_name);
			viewHolder.conditionCommentView = (TextView) convertView.findViewById(R.id.condition_comment);
			viewHolder.effectiveDateView = (TextView) convertView.findViewById(R.id.condition_effective_date);
			viewHolder.conditionStatusView = (TextView) convertView.findViewById(R.id.condition_status);
			viewHolder.conditionseverityView = (TextView) convertView.findViewById(R.id.condition_severity);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (recordConditionModel != null) {
			// An absent effective date shows as an empty string; a present one is formatted by
			// DateUtil.toDateLocaleString.
			String effectiveDateTxt = "";
			if (recordConditionModel.getEffectiveDate() != null) {
				effectiveDateTxt = DateUtil.toDateLocaleString(recordConditionModel.getEffectiveDate());
			}

			viewHolder.conditionNameView.setText(recordConditionModel.getName());
			viewHolder.conditionCommentView.setText(recordConditionModel.getShortComments());
			viewHolder.effectiveDateView.setText(effectiveDateTxt);
			viewHolder.conditionStatusView.setText(recordConditionModel.getStatus_text());
			viewHolder.conditionseverityView.setText(recordConditionModel.getSeverity_text());
		}

		return convertView;

	}
}
