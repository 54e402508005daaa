/*
 * Shows standard-choice items as text rows, colouring the row at the selected position orange and
 * the rest low-black. setData swaps the list and redraws. setSelectedItem only records the
 * position, so the new colour appears when rows are next bound.
 */
package com.cyderix.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.uimodel.R;

import java.util.List;

@SuppressLint("InflateParams")
public class StandardChoicesAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context mContext;
	private List<StandardChoicesItemModel> sources;
	private int unSelectorColor;
	private int selectColor;

	/**
	 * Position of the selected row; -1 matches no row, so nothing is highlighted until
	 * setSelectedItem is called.
	 */
	private long cPosition = -1;

	public StandardChoicesAdapter(Context context) {
		mContext = context;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		selectColor = mContext.getResources().getColor(R.color.oranged);
		unSelectorColor = mContext.getResources().getColor(R.color.low_black);

	}

	public void setData(List<StandardChoicesItemModel> sources) {
		this.sources = sources;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sources == null ? 0 : sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources == null ? null : sources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so the colour is set on every bind to keep a reused view from holding
		// an earlier highlight.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.standardchoices_listitem, null);
		}
		StandardChoicesItemModel item = (StandardChoicesItemModel) getItem(position);
		if (item != null) {
			TextView content = (TextView) convertView
					.findViewById(R.id.content);
			content.setText(item.getText());
			if (position == cPosition) {
				content.setTextColor(selectColor);
			} else {
				content.setTextColor(unSelectorColor);
			}
		}
		return convertView;
	}

	public void setSelectedItem(int childPos) {
		cPosition = childPos;
	}
}
