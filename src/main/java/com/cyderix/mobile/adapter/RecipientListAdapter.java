/*
 * Binds a list of RecipientModel entries to rows that show an email, a name and a checkbox, and
 * keeps each row's ticked state in mChecked at the same index as the recipient. getView reuses
 * recycled rows through a ViewHolder stored in the row tag and writes the bound position into the
 * checkbox tag. The click listener reads that tag to store the new state back into mChecked.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderix.mobile.report.entityhandler.RecipientModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Show a list of recipients of specific report. 
 *
 */
public class RecipientListAdapter extends BaseAdapter {

	/**
	 * A list of report recipient.
	 */
	private List<RecipientModel> recipientlist;
	private Context mContext;
	/**
	 * One flag per recipient, indexed like recipientlist; it starts all false and is public so
	 * callers can read which rows are ticked.
	 */
	public List<Boolean> mChecked;

	public RecipientListAdapter(Context context,
			List<RecipientModel> recipientlist) {
		this.recipientlist = recipientlist;
		mContext = context;
		mChecked = new ArrayList<Boolean>();
		if (recipientlist != null) {
			int length = this.recipientlist.size();
			for (int i = 0; i < length; i++) {
				mChecked.add(false);
			}
		}
	}

	@Override
	public int getCount() {
		return recipientlist == null ? 0 : recipientlist.size();
	}

	@Override
	public Object getItem(int position) {
		return recipientlist != null ? recipientlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of a row.
	 */
	private static class ViewHolder {
		TextView contactNameView;
		TextView contactEmailView;
		CheckBox checkbox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.report_recipient_listitem, null);
			viewHolder.contactNameView = (TextView) convertView
					.findViewById(R.id.contact_name_item);
			viewHolder.contactEmailView = (TextView) convertView
					.findViewById(R.id.contact_email_item);
			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// The tag holds the position of the row currently bound to this view.
					int pos = (Integer) cb.getTag();
					// Pads with false so set(pos) cannot fail when mChecked is shorter than pos +
					// 1; for example, size 2 and pos 4 adds three entries.
					while (mChecked.size() <= pos) {
						mChecked.add(false);
					}
					mChecked.set(pos, cb.isChecked());
				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the tag must be rewritten on every bind, or a click would update
		// the position this view showed earlier.
		viewHolder.checkbox.setTag(position);
		// setChecked does not fire the click listener, so restoring the state here writes nothing
		// back to mChecked; indexes past its end read as unchecked.
		viewHolder.checkbox.setChecked(position < mChecked.size() && mChecked.get(position));

		RecipientModel recipient = recipientlist.get(position);
		viewHolder.contactEmailView.setText(recipient.getEmail());
		// A null name shows the fixed text "No name", while the email is set as is.
		if (recipient.getName() == null) {
			viewHolder.contactNameView.setText("No name");
		} else {
			viewHolder.contactNameView.setText(recipient.getName());
		}

		return convertView;
	}
}
