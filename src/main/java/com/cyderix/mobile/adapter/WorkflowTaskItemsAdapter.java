/*
 * Lists workflow task items by description, and for the previous-tasks type also shows each task's
 * assigned date and status. The type fixed at construction decides which fields appear on every
 * row. Rows are recycled, and each one carries its task model as its tag.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.record.model.TaskItemModel;
import com.cyderix.uimodel.R;

import java.text.DateFormat;
import java.util.List;

public class WorkflowTaskItemsAdapter extends BaseAdapter {
	public static final int TYPE_PREV = 0;
	public static final int TYPE_NEXT = 1;

	private Context mContext;
	private List<TaskItemModel> mTaskItemModels;
	/**
	 * Compared only with TYPE_PREV; any value other than 0 behaves like TYPE_NEXT.
	 */
	private int type = 0;// 0:prev;1:next

	public WorkflowTaskItemsAdapter(Context context,
			List<TaskItemModel> mTaskItemModels, int type) {
		this.mTaskItemModels = mTaskItemModels;
		this.mContext = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mTaskItemModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskItemModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mInflater.inflate(
					R.layout.am_workflow_listview_item, null);
		}

		TaskItemModel taskItemModel = mTaskItemModels.get(position);
		// Lets click handlers get the task from the row view through getTag().
		convertView.setTag(taskItemModel);

		TextView task_title = (TextView) convertView
				.findViewById(R.id.task_title);
		TextView task_date = (TextView) convertView.findViewById(R.id.task_date);
		TextView task_status = (TextView) convertView
				.findViewById(R.id.task_status);

		String description = taskItemModel.getDescription();
		// A null or empty description shows as an empty title.
		if (TextUtils.isEmpty(description)) {
			description = "";
		}

		task_title.setText(description);

		if (type == TYPE_PREV) {
			if (taskItemModel.getAssignedDate() != null) {
				// Formats with the default locale's medium date style; a missing date or status is
				// shown blank so a recycled row does not keep old text.
				task_date.setText(DateFormat.getDateInstance().format(taskItemModel.getAssignedDate()));
			} else {
				task_date.setText("");
			}

			if (taskItemModel.getStatus_value() != null) {
				task_status.setText(taskItemModel.getStatus_value());
			} else {
				task_status.setText("");
			}
			task_date.setVisibility(View.VISIBLE);
			task_status.setVisibility(View.VISIBLE);
		} else {
			// For next tasks the date and status views are hidden and their text is left
			// unchanged.
			task_date.setVisibility(View.GONE);
			task_status.setVisibility(View.GONE);
		}

		return convertView;
	}
}
