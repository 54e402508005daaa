/*
 * Binds mileage entries to rows showing the date, the vehicle and the distance driven, writing
 * each field only if the row layout has its view.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.model.MileageModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.adapter.BaseListViewAdapter;
import com.cyderix.mobile.util.DateUtil;

import java.util.List;

public class MileageByDateAdapter extends BaseListViewAdapter<MileageModel> {

	public MileageByDateAdapter(Context mContext, int childLayoutId) {
		super(mContext, childLayoutId);
	}

	public MileageByDateAdapter(Context mContext, int childLayoutId,
			List<MileageModel> listData) {
		super(mContext, childLayoutId, listData);
	}

	@Override
	public void bindGroupView(View convertView, int groupPosition) {

	}

	@Override
	public void bindChildView(View convertView, int groupPosition,
			int childPosition) {
		if (getChild(groupPosition, childPosition) != null) {
			MileageModel mileageModel = getChild(groupPosition, childPosition);

			if (convertView.findViewById(R.id.mileage_date) != null)
				((TextView) convertView.findViewById(R.id.mileage_date))
						.setText(DateUtil.toDateLocaleString(mileageModel.getDate()));

			if (convertView.findViewById(R.id.mileage_vehicle) != null)
				((TextView) convertView.findViewById(R.id.mileage_vehicle))
						.setText(mileageModel.getVehicleId_value());
			// Distance is end minus start, formatted with one decimal in the default locale. Start
			// 1200.0 and end 1234.56 give "34.6".
			if (convertView.findViewById(R.id.mileage_total) != null)
				((TextView) convertView.findViewById(R.id.mileage_total))
						.setText(String.format("%.1f", mileageModel.getEnd()
								- mileageModel.getStart()));

		}

		// Set on every bind, including when the child is null.
		convertView
				.setBackgroundResource(R.drawable.selector_listview_item);
	}

}
