/*
 * Renders fee rows with a month.day marker, a status, a description, an optional
 * quantity-at-amount line, the balance due and the amount paid. The amount paid is derived as
 * amount minus balance due, with missing numbers taken as zero. A row whose status is Invoiced, in
 * any letter case, gets a gray marker and the text Paid when nothing is due, or an orange marker
 * otherwise. Any other status restores the marker background and text colors captured when the row
 * was inflated, because a recycled row may still carry invoice styling.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.fee.model.FeeModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordFeesAdapter extends BaseAdapter {

	private Context mContext;
	private List<FeeModel> source;

	public RecordFeesAdapter(Context context, List<FeeModel> result) {
		this.mContext = context;
		this.source = result;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.record_fees_listitem, null);

			viewHolder.fee_date_status_layout = (LinearLayout) convertView
					.findViewById(R.id.fee_date_status_layout);
			viewHolder.fee_date = (TextView) convertView
					.findViewById(R.id.fee_date);
			viewHolder.fee_status = (TextView) convertView
					.findViewById(R.id.fee_status);
			viewHolder.fee_name = (TextView) convertView
					.findViewById(R.id.fee_name);
			viewHolder.fee_quantity_amount = (TextView) convertView
					.findViewById(R.id.fee_quantity_amount);
			viewHolder.lable_fee_due = (TextView) convertView
					.findViewById(R.id.lable_fee_due);
			viewHolder.fee_due = (TextView) convertView
					.findViewById(R.id.fee_due);
			viewHolder.lable_fee_paid = (TextView) convertView
					.findViewById(R.id.lable_fee_paid);
			viewHolder.fee_paid = (TextView) convertView
					.findViewById(R.id.fee_paid);

			// Captured once, before any binding changes them, so that non-invoiced rows can be
			// reset to the layout's original look.
			viewHolder.default_status_colors = viewHolder.fee_status.getTextColors();
			viewHolder.default_marker_background = viewHolder.fee_date_status_layout.getBackground();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FeeModel feeModel = source.get(position);

		Date date = feeModel.getApplyDate();
		int m = 0;
		String d = "";
		// Uses the apply date, or today's date when there is none, and adds 1 because
		// Calendar.MONTH counts from zero. Example: 5 March gives m = 3 and d = "5", shown as
		// convertToEnMonths(3) followed by ".5".
		if (date != null) {
			Calendar cal = Calendar.getInstance(Locale.US);
			cal.setTime(date);
			m = cal.get(Calendar.MONTH) + 1;
			d = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		} else {
			Calendar calendar = Calendar.getInstance(Locale.US);
			m = calendar.get(Calendar.MONTH) + 1;
			d = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		viewHolder.fee_date
				.setText(UIUtils.convertToEnMonths(m) + "." + d);

		viewHolder.fee_status.setText(feeModel.getStatus());
		viewHolder.fee_name.setText(feeModel.getDescription_value());

		// A missing or zero quantity hides this line. A quantity of 2 shows "2.0 @ " followed by
		// the money unit and the formatted amount, because a double is concatenated with one
		// decimal.
		double quantity = feeModel.getQuantity() != null ? feeModel
				.getQuantity().doubleValue() : 0.00;
		if (quantity > 0) {
			viewHolder.fee_quantity_amount.setVisibility(View.VISIBLE);
			viewHolder.fee_quantity_amount.setText(quantity
					+ " @ "
					+ mContext.getString(R.string.money_unit)
					+ UIUtils.formatFee(String.valueOf(feeModel
							.getAmount())));
		} else {
			viewHolder.fee_quantity_amount.setVisibility(View.GONE);
		}

		double fee_due = feeModel.getBalanceDue() != null ? feeModel
				.getBalanceDue() :  0.00;
		double fee_fee = feeModel.getAmount() != null ? feeModel.getAmount() : 0.00;
		// Example: an amount of 100 with a balance due of 40 gives paid 60; an amount of 100 with
		// no balance due gives paid 100.
		double fee_paid = fee_fee - fee_due;

		viewHolder.fee_due.setText(mContext.getString(R.string.money_unit)
				+ UIUtils.formatFee(String.valueOf(fee_due)));
		viewHolder.fee_paid.setText(mContext.getString(R.string.money_unit)
				+ UIUtils.formatFee(String.valueOf(fee_paid)));

		if ("Invoiced".equalsIgnoreCase(feeModel.getStatus())) {

			// Amount and paid are equal when the balance due is zero, so this branch marks a fully
			// paid invoice and replaces the status text with Paid.
			if (fee_fee == fee_paid) {

				viewHolder.fee_date_status_layout
				.setBackgroundResource(R.drawable.bg_date_marker_gray);

				viewHolder.fee_status.setText("Paid"); 
				
				viewHolder.fee_status.setTextColor(mContext.getResources()
                        .getColor(R.color.water_mark));
				
				
			}else{
				
				viewHolder.fee_date_status_layout
				.setBackgroundResource(R.drawable.bg_date_marker_orange);
				
				viewHolder.fee_status.setTextColor(mContext.getResources()
                        .getColor(R.color.light_orange));
			}

			
			// For invoices, due and paid are each shown only when above zero, so a fully paid
			// invoice of 100 shows only the paid amount.
			viewHolder.lable_fee_due.setVisibility(fee_due > 0 ? View.VISIBLE : View.GONE);
			viewHolder.fee_due.setVisibility(fee_due > 0 ? View.VISIBLE : View.GONE);
			viewHolder.lable_fee_paid.setVisibility(fee_paid > 0 ? View.VISIBLE : View.GONE);
			viewHolder.fee_paid.setVisibility(fee_paid > 0 ? View.VISIBLE : View.GONE);

		} else {

			// Non-invoiced rows always show the due amount and never the paid amount.
			viewHolder.fee_date_status_layout
			.setBackgroundDrawable(viewHolder.default_marker_background);
			viewHolder.fee_status.setTextColor(viewHolder.default_status_colors);
			viewHolder.lable_fee_due.setVisibility(View.VISIBLE);
			viewHolder.fee_due.setVisibility(View.VISIBLE);
			viewHolder.lable_fee_paid.setVisibility(View.GONE);
			viewHolder.fee_paid.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout fee_date_status_layout;
		TextView fee_date;
		TextView fee_status;
		TextView fee_name;
		TextView fee_quantity_amount;
		TextView lable_fee_due;
		TextView fee_due;
		TextView lable_fee_paid;
		TextView fee_paid;
		ColorStateList default_status_colors;
		Drawable default_marker_background;
	}
}
