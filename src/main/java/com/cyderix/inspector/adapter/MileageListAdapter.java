/*
 * Binds a two-level list. Each group is a mileage entry showing date, vehicle and total distance,
 * and its children are the inspections mapped to it in the LinkedHashMap passed in. A group's
 * vehicle and expand indicator depend on whether it has any inspections. Group rows and child rows
 * use different background selectors.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MileageModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.adapter.BaseGroupListViewAdapter;
import com.cyderix.mobile.util.DateUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class MileageListAdapter extends BaseGroupListViewAdapter<MileageModel, InspectionModel> {
    public MileageListAdapter(Context mContext, int groutLayoutId, int childLayoutId) {
        super(mContext, groutLayoutId, childLayoutId);
    }

    public MileageListAdapter(Context mContext, int groutLayoutId, int childLayoutId, LinkedHashMap<MileageModel, List<InspectionModel>> listData) {
        super(mContext, groutLayoutId, childLayoutId, listData);
    }

    @Override
    public void bindGroupView(View convertView, int groupPosition) {
        if (getGroup(groupPosition) != null) {
            MileageModel mileageModel = getGroup(groupPosition);
            if (convertView.findViewById(R.id.mileage_date) != null)
                ((TextView) convertView.findViewById(R.id.mileage_date))
                        .setText(DateUtil.toDateLocaleString(mileageModel.getDate()));
            // The vehicle is shown on the group only when it has no inspections. Otherwise the
            // field is cleared, because each child row shows its own vehicle.
            if (getChildrenCount(groupPosition) == 0) {
                if (convertView.findViewById(R.id.mileage_vehicle) != null)
                    ((TextView) convertView.findViewById(R.id.mileage_vehicle))
                            .setText(mileageModel.getVehicleId_value());
            } else {
                ((TextView) convertView.findViewById(R.id.mileage_vehicle)).setText("");
            }
            // The group total is end minus start with one decimal. Start 50.0 and end 75.25 give
            // "25.3" in a locale using a dot.
            if (convertView.findViewById(R.id.mileage_total) != null)
                ((TextView) convertView.findViewById(R.id.mileage_total))
                        .setText(String.format("%.1f", mileageModel.getEnd() - mileageModel.getStart()));

            // Groups without children hide the indicator, since there is nothing to expand.
            convertView.findViewById(R.id.group_indicator).setVisibility(getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
            // Group rows use the group selector, while child rows use the item selector set in
            // bindChildView.
            convertView.setBackgroundResource(R.drawable.selector_listview_group);
        }
    }

    @Override
    public void bindChildView(View convertView, int groupPosition,
                              int childPosition) {
        if (getChild(groupPosition, childPosition) != null) {
            InspectionModel inpsectionModel = getChild(groupPosition, childPosition);

            if (convertView.findViewById(R.id.inspection_type) != null)
                ((TextView) convertView.findViewById(R.id.inspection_type))
                        .setText(inpsectionModel.getType().getValue());
            if (convertView.findViewById(R.id.record_id) != null)
                ((TextView) convertView.findViewById(R.id.record_id))
                        .setText(inpsectionModel.getRecordId_customId());
            if (convertView.findViewById(R.id.mileage_vehicle) != null)
                ((TextView) convertView.findViewById(R.id.mileage_vehicle))
                        .setText(inpsectionModel.getVehicleId());
            if (convertView.findViewById(R.id.mileage_total) != null) {
                // The total is written only when both mileages are set; otherwise the text is
                // cleared.
                if (inpsectionModel.getStartMileage() != null && inpsectionModel.getEndMileage() != null) {
                    // For example, start 10.0 and end 32.4 give "22.4".
                    double total = inpsectionModel.getEndMileage() - inpsectionModel.getStartMileage();
                    ((TextView) convertView.findViewById(R.id.mileage_total)).setText(String.format("%.1f", total));
                    ((TextView) convertView.findViewById(R.id.mileage_total)).setTextColor(Color.GRAY);
                } else {
                    ((TextView) convertView.findViewById(R.id.mileage_total)).setText("");
                }
            }
        }

        // Applied on every bind, even when the child is null.
        convertView.setBackgroundResource(R.drawable.selector_listview_item);
    }
}
