/*
 * Lists the possible result statuses of one inspection as rows with a radio-style icon. The row
 * whose text equals the inspection's current status text is marked as checked. Rows are recycled
 * through a ViewHolder kept in the view tag. The list and the inspection are held by reference, so
 * refreshData only redraws, and changes made to those same objects appear on the next draw.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspection.model.InspectionStatusItemModel;
import com.cyderix.inspector.R;

import java.util.List;

public class ResultStatusAdapter extends BaseAdapter {

	private Context context;
	private InspectionModel inspModel;
	private List<InspectionStatusItemModel> list;

	public ResultStatusAdapter(Context mContext, List<InspectionStatusItemModel> mList, InspectionModel inspModel) {
		this.context = mContext;
		this.list = mList;
		this.inspModel = inspModel;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and every id is 0, so callers must read the status from
		// their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.result_status_item,
					null);
			viewHolder.resultStatus = (TextView) convertView
					.findViewById(R.id.result_insp_status);
			viewHolder.resultImage = (ImageView) convertView
					.findViewById(R.id.result_insp_status_radio);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Positions outside the list leave the row untouched.
		if (list != null && position > -1 && position < list.size()) {
			InspectionStatusItemModel resultStatus = this.list.get(position);
			if (resultStatus != null) {
				viewHolder.resultStatus.setText(resultStatus.getResult_text());
				// The match is exact and case-sensitive; a null on either side gives the unchecked
				// icon.
				if (inspModel.getStatus_text() != null 
						&& resultStatus.getResult_text() != null
						&& resultStatus.getResult_text().equals(inspModel.getStatus_text())) {
					
					Drawable dr = context.getResources()
							.getDrawable(R.drawable.icon_radiobtn_checked);
					viewHolder.resultImage.setBackgroundDrawable(dr);
				}else{
					
					Drawable dr = context.getResources()
							.getDrawable(R.drawable.icon_radiobtn_unchecked);
					viewHolder.resultImage.setBackgroundDrawable(dr);
				}
			} else {
				// A null status clears the text but leaves the icon from the row's previous use.
				viewHolder.resultStatus.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		private TextView resultStatus;
		private ImageView resultImage;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}
}
