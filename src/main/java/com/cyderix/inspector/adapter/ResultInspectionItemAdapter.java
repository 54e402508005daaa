/*
 * Fills rows from inspection models with a two-part address, the record's custom id, and the
 * scheduled date and time. Child views are looked up on every call rather than cached. When a
 * model is present, each visible field is set or cleared on every bind, so a recycled row does not
 * keep the previous inspection's text. The address falls back to the unknown_address string. The
 * time is shown only when the schedule date, start time and AM/PM combine into a date.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;

import java.util.Date;
import java.util.List;

public class ResultInspectionItemAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<InspectionModel> dataSource = null;

	public ResultInspectionItemAdapter(Context mContext,
			List<InspectionModel> inspectionModelList) {
		this.mContext = mContext;
		this.dataSource = inspectionModelList;
	}

	@Override
	public int getCount() {
		return dataSource != null ? dataSource.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataSource != null ? dataSource.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only for a new row; recycled rows reuse their views, which findViewById below
		// locates again.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.result_inspections_listitem, null);
		}

		TextView tvAddressStart = (TextView) convertView
				.findViewById(R.id.inspection_item_address_start);
		TextView tvAddressEnd = (TextView) convertView
				.findViewById(R.id.inspection_item_address_end);
		TextView tvInspectionInfo = (TextView) convertView
				.findViewById(R.id.inspection_item_inspection_info);
		TextView tvRecordName = (TextView) convertView
				.findViewById(R.id.inspection_item_record_name);
		TextView tvScheduledtime = (TextView) convertView
				.findViewById(R.id.inspection_item_scheduled_time);
		TextView tvScheduledDate = (TextView) convertView
				.findViewById(R.id.inspection_item_scheduled_date);

		InspectionModel mInspectionModel = this.dataSource.get(position);
		if (mInspectionModel != null) {
			AddressModel adressModel = mInspectionModel.getAddress();
			if (adressModel != null) {
				String start = APOHelper.formatAddressStart(adressModel);
				String end = APOHelper.formatAddressEnd(adressModel);
				// An empty first address line falls back to unknown_address rather than leaving
				// the title blank.
				if (!TextUtils.isEmpty(start)) {
					tvAddressStart.setText(start);
				} else {
					tvAddressStart.setText(mContext.getResources().getString(
							R.string.unknown_address));
				}

				// We do not add any text for address line 2, if the address
				// line2 is null or zero length
				if (!TextUtils.isEmpty(end)) {
					tvAddressEnd.setText(end.trim());
				} else {
					tvAddressEnd.setText("");
				}
			} else {
				tvAddressStart.setText(mContext.getResources().getString(
						R.string.unknown_address));
				tvAddressEnd.setText("");
			}
			InspectionTypeModel inspectionTypeModel = mInspectionModel
					.getType();
			String inspectionTypeText = "";
			if (inspectionTypeModel != null) {
				inspectionTypeText = inspectionTypeModel.getValue();
			}
			// The inspection type is set, but the view is hidden on every bind.
			tvInspectionInfo.setText(inspectionTypeText);
			tvInspectionInfo.setVisibility(View.GONE);

			tvRecordName.setText(mInspectionModel.getRecordId_customId());

			Date scheduleDate = mInspectionModel.getScheduleDate();
			// Both schedule fields are cleared first, so an inspection without a schedule date
			// shows blanks rather than the recycled row's values.
			tvScheduledDate.setText("");
			tvScheduledtime.setText("");
			if (scheduleDate != null) {

				tvScheduledDate.setText(DateUtil.toDateLocaleString(mInspectionModel
						.getScheduleDate()));

				// Combines the date with the start time and AM/PM; if DateUtil returns null, the
				// time stays blank while the date is still shown.
				Date scheduleDateTime = DateUtil.toDateTime(
						mInspectionModel
						.getScheduleDate(),
						mInspectionModel
						.getScheduleStartTime(),
						mInspectionModel
						.getScheduleStartAMPM());

				if (scheduleDateTime != null) {
					tvScheduledtime.setText(DateUtil.toTimeLocaleString(
							mContext, scheduleDateTime));
				}
			}
		}
		return convertView;
	}

}
