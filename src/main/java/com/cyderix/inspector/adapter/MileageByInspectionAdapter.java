/*
 * Binds inspections to rows showing type, record id, vehicle and the mileage driven for that
 * inspection, writing each field only if the row layout has its view.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.adapter.BaseListViewAdapter;

import java.util.List;

public class MileageByInspectionAdapter extends BaseListViewAdapter<InspectionModel> {

	public MileageByInspectionAdapter(Context mContext, int childLayoutId) {
		super(mContext, childLayoutId);
	}

	public MileageByInspectionAdapter(Context mContext, int childLayoutId,
			List<InspectionModel> listData) {
		super(mContext, childLayoutId, listData);
	}

	@Override
	public void bindGroupView(View convertView, int groupPosition) {
	}

	@Override
	public void bindChildView(View convertView, int groupPosition,
			int childPosition) {
		// The inspection and its type must be present. If either mileage is missing,
		// the total is left blank.
		InspectionModel inpsectionModel = getChild(groupPosition, childPosition);

        // getType is dereferenced without a check, so a null type fails here.
        if (convertView.findViewById(R.id.inspection_type) != null)
            ((TextView) convertView.findViewById(R.id.inspection_type))
                    .setText(inpsectionModel.getType().getValue());
        if (convertView.findViewById(R.id.record_id) != null)
            ((TextView) convertView.findViewById(R.id.record_id))
                    .setText(inpsectionModel.getRecordId_customId());
        // Shows the raw vehicle id from the inspection.
        if (convertView.findViewById(R.id.mileage_vehicle) != null)
            ((TextView) convertView.findViewById(R.id.mileage_vehicle))
                    .setText(inpsectionModel.getVehicleId());
        // With both mileages set, end minus start is formatted to one decimal in the default
        // locale. Start 100.0 and end 112.5 give "12.5".
        if (convertView.findViewById(R.id.mileage_total) != null)
            ((TextView) convertView.findViewById(R.id.mileage_total)).setText(
                inpsectionModel.getEndMileage() == null || inpsectionModel.getStartMileage() == null ? "" :
                String.format("%.1f",
                inpsectionModel.getEndMileage() - inpsectionModel.getStartMileage()));
        // Set on every bind so a recycled row always uses the list item selector.
        convertView
                .setBackgroundResource(R.drawable.selector_listview_item);
    }
}
