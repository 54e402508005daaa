/*
 * Binds record models into grouped rows. Group headers show a title reworded for the current
 * sorting plus an expand arrow. Child rows show id, status, type, an address looked up by record
 * id, open date, priority and a status marker. Row views are reused through holder objects kept in
 * their tags. In edit mode a row click toggles its checkbox through clickItemCheckbox. Otherwise
 * the row (and, on tablets, its arrow) records the selected group/item pair and calls the
 * listener, and the selected row is drawn in reversed colours.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.sorting.RecordOpenDateSorting;
import com.cyderix.mobile.sorting.RecordProritySorting;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

import java.util.Date;
import java.util.HashMap;

public class GroupedRecordListAdapter extends GroupedListViewAdapter {

	private Context mContext;

	/**
	 * Maps record id to address text; records whose id is absent show the unknown-address string.
	 */
	private HashMap<String, String> addressMap;

	public GroupedRecordListAdapter(Context context, GroupedListViewDataSource recordList, int groupLayoutResourceId,
			int itemLayoutResourceId, AMSorting currentSorting, OnListSelectListener onListSelectListener) {
		super(context, recordList, groupLayoutResourceId, itemLayoutResourceId, onListSelectListener);
		this.mContext = context;
		// Chosen sorting decides how getCustomizedGroupTitle rewords group titles.
		this.currentSorting = currentSorting;
	}

	private static class GroupViewHolder {
		TextView groupTitle;
		ImageView groupIndicator;
	}

	private static class ItemViewHolder {
		TextView recordIdView;
		TextView addressView;
		TextView openDateView;
		TextView prorityView;
		TextView statusView;
		TextView recordTypeView;
		CheckBox recordCheckbox;
		ImageView arrowImage;
		RelativeLayout markLayout;
		LinearLayout itemViewLayout;
		ImageView markImage;
	}

	public void setAddressMap(HashMap<String, String> addressMap) {
		this.addressMap = addressMap;
		this.notifyDataSetChanged();
	};

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// a recycled view without a holder tag came from the empty-list view
		boolean isInvalidType = !isEmptyList && convertView != null && convertView.getTag() == null;
		// Drawing a header means groups exist, so the flag is cleared; this must follow the
		// isInvalidType check, which reads the old value.
		isEmptyList = false;
		GroupViewHolder groupHolder;
		// A new header is inflated when there is no view to reuse or the reused one carries no
		// holder.
		if (convertView == null || isInvalidType) {
			groupHolder = new GroupViewHolder();
			convertView = this.layoutInflater.inflate(this.groupLayoutResourceId, null);
			groupHolder.groupIndicator = (ImageView) convertView.findViewById(R.id.record_group_indicator);
			groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.record_group_title);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		String gruopTitle = this.dataSource.getGroupTitle(groupPosition);

		groupHolder.groupTitle.setText(getCustomizedGroupTitle(gruopTitle));
		// Arrow points down for an expanded group and right for a collapsed one.
		if (isExpanded) {
			groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_down);
		} else {
			groupHolder.groupIndicator.setImageResource(R.drawable.icon_arrow_right);
		}
		return convertView;
	}

	/**
	 * set title sub-component, add some descriptible word
	 */
	private String getCustomizedGroupTitle(String gruopTitle) {

		// Under open-date sorting the title is compared, ignoring case, with today's date
		// formatted by the same DateUtil call. A match becomes the title_record string, and any
		// other date gets the open_on label in front. Priority sorting appends the
		// multiple_records string, and any other or null sorting leaves the title unchanged.
		if (this.currentSorting != null && this.currentSorting instanceof RecordOpenDateSorting) {

			String todayTitle = DateUtil.toDateLocaleString(new Date());
			boolean isToday = todayTitle.equalsIgnoreCase(gruopTitle);

			if (isToday) {
				gruopTitle = mContext.getString(R.string.title_record);
			} else {// prefix the date with the "open on" label
				gruopTitle = mContext.getString(R.string.open_on) + gruopTitle;
			}
		} else if (this.currentSorting != null && this.currentSorting instanceof RecordProritySorting) {
			gruopTitle = gruopTitle + mContext.getString(R.string.multiple_records);
		}
		return gruopTitle;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLast, View convertView,
			ViewGroup parent) {
		ItemViewHolder itemHolder;
		// Unlike headers, any non-null recycled child view is reused as is and its tag is cast to
		// ItemViewHolder.
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			convertView = this.layoutInflater.inflate(itemLayoutResourceId, null);

			itemHolder.markLayout = (RelativeLayout) convertView.findViewById(R.id.record_item_mark_layout);
			itemHolder.itemViewLayout = (LinearLayout) convertView.findViewById(R.id.record_item_layout);
			itemHolder.recordCheckbox = (CheckBox) convertView.findViewById(R.id.record_item_checkbox);
			itemHolder.recordTypeView = (TextView) convertView.findViewById(R.id.record_item_type);
			itemHolder.prorityView = (TextView) convertView.findViewById(R.id.record_item_priority);
			itemHolder.recordIdView = (TextView) convertView.findViewById(R.id.record_item_id);
			itemHolder.addressView = (TextView) convertView.findViewById(R.id.record_item_address);
			itemHolder.statusView = (TextView) convertView.findViewById(R.id.record_item_status);
			itemHolder.openDateView = (TextView) convertView.findViewById(R.id.record_item_opendate);
			itemHolder.markImage = (ImageView) convertView.findViewById(R.id.record_item_mark_image);
			itemHolder.arrowImage = (ImageView) convertView.findViewById(R.id.record_item_arrow_image);
			// Arrow visibility is set once at inflation; the non-edit branch below shows it again
			// on tablets after edit mode has hidden it.
			if (UIUtils.isTablet(context)) {
				itemHolder.arrowImage.setVisibility(View.VISIBLE);
			} else {
				itemHolder.arrowImage.setVisibility(View.GONE);
			}
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}

		// getChild returns null when isEmptyList is set, in which case nothing is bound and the
		// view is returned unchanged.
		final RecordModel record = (RecordModel) getChild(groupPosition, childPosition);
		if (record != null) {
			// Read once at bind time and captured by the checkbox listener, which flips this value
			// rather than re-reading it.
			final boolean isRecordChecked = this.getDataSource().getItemList(groupPosition)
					.getCheckedStatus(childPosition);
			itemHolder.recordCheckbox.setChecked(isRecordChecked);

			itemHolder.recordIdView.setText(record.getCustomId());
			itemHolder.statusView.setText(record.getStatus_value());
			itemHolder.recordTypeView.setText(record.getType_text());

			if (this.addressMap != null && this.addressMap.containsKey(record.getId())) {
				itemHolder.addressView.setText(this.addressMap.get(record.getId()));
			} else {
				itemHolder.addressView.setText(this.context.getResources().getString(R.string.unknown_address));
			}
			final Date openedDate = record.getOpenedDate();
			if (openedDate != null) {
				String openDate = DateUtil.toDateLocaleString(openedDate);
				itemHolder.openDateView.setText(openDate);
			} else {
				// Blanking the date keeps a reused view from showing the previous record's date.
				itemHolder.openDateView.setText("");
			}
			final ListViewDataSource itemDataList = this.getDataSource().getItemList(groupPosition);
			itemHolder.prorityView.setText(record.getPriority_text());
			// A null status shows the new-record marker; Submitting, Failed and Modified each have
			// their own marker; any other status hides it.
			AMEntityStatus status = record.getEntityStatus();
			if (status == null) {
				itemHolder.markImage.setVisibility(View.VISIBLE);
				itemHolder.markImage.setImageResource(R.drawable.img_status_marker_new);
			} else if (status == AMEntityStatus.Submitting) {
				itemHolder.markImage.setVisibility(View.VISIBLE);
				itemHolder.markImage.setImageResource(R.drawable.img_status_marker_submitting);
			} else if (status == AMEntityStatus.Failed) {
				itemHolder.markImage.setVisibility(View.VISIBLE);
				itemHolder.markImage.setImageResource(R.drawable.img_status_marker_failed);
			} else if (status == AMEntityStatus.Modified) {
				itemHolder.markImage.setVisibility(View.VISIBLE);
				itemHolder.markImage.setImageResource(R.drawable.img_status_marker_modified);
			} else {
				itemHolder.markImage.setVisibility(View.GONE);
			}
			// measure(0, 0) passes an unspecified spec, so the height is the content's natural
			// height. The mark column gets that height and half of it as width, and a visible
			// marker becomes a square of half the height. For example, 120 px gives a 60×120
			// column and a 60×60 image; a height of 0 leaves the sizes untouched.
			itemHolder.itemViewLayout.measure(0, 0);
			int height = itemHolder.itemViewLayout.getMeasuredHeight();
			if (height > 0) {
				itemHolder.markLayout.getLayoutParams().height = height;
				itemHolder.markLayout.getLayoutParams().width = height / 2;
				if (itemHolder.markImage.getVisibility() == View.VISIBLE) {
					itemHolder.markImage.getLayoutParams().width = height / 2;
					itemHolder.markImage.getLayoutParams().height = height / 2;
				}
			}
			final int groupIndex = groupPosition;
			final int itemIndex = childPosition;
			// In edit mode the arrow is hidden, and both the checkbox and the whole row toggle the
			// checked state.
			if (isEditable) {
				itemHolder.recordCheckbox.setVisibility(View.VISIBLE);
				itemHolder.arrowImage.setVisibility(View.GONE);
				View.OnClickListener clickCheckbox = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickItemCheckbox(itemIndex, isRecordChecked, record, itemDataList);
					}
				};
				itemHolder.recordCheckbox.setOnClickListener(clickCheckbox);
				convertView.setOnClickListener(clickCheckbox);
				
				// While editing, every row is drawn with the normal colours.
				this.reverseItemViewColor(itemHolder, false);
			} else {
				// Outside edit mode each bound row's stored checked status is reset to false, so
				// leaving edit mode clears checks as rows are redrawn.
				itemDataList.setCheckedStatus(itemIndex, false);
				itemHolder.recordCheckbox.setChecked(false);
				itemHolder.recordCheckbox.setVisibility(View.GONE);
				// Only the row matching both stored indices is drawn reversed.
				if (groupIndex == GroupedRecordListAdapter.this.selectedGroupIndex
						&& itemIndex == GroupedRecordListAdapter.this.selectedItemIndex) {
					this.reverseItemViewColor(itemHolder, true);
				} else {
					this.reverseItemViewColor(itemHolder, false);
				}
				if (UIUtils.isTablet(context)) {
					itemHolder.arrowImage.setVisibility(View.VISIBLE);
					// The accessory click stores the selection without a refresh, so the highlight
					// moves only at the next notifyDataSetChanged. The index passed is the
					// position within its group.
					itemHolder.arrowImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GroupedRecordListAdapter.this.selectedGroupIndex = groupPosition;
							GroupedRecordListAdapter.this.selectedItemIndex = childPosition;
							if (onListSelectListener != null) {
								onListSelectListener.onListAccessoryClick(itemIndex, record);
							}
						}
					});
				}

				// The row click stores the selection, refreshes so the highlight moves, and then
				// reports the in-group child index with the record.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GroupedRecordListAdapter.this.selectedGroupIndex = groupPosition;
						GroupedRecordListAdapter.this.selectedItemIndex = childPosition;
						GroupedRecordListAdapter.this.notifyDataSetChanged();
						if (onListSelectListener != null) {
							onListSelectListener.onListItemClick(itemIndex, record);
						}
					}
				});
			}

			// Applied on every bind of a record, in both modes, so reused views pick up the
			// current edit state.
			UIUtils.setStatusTxtWidth(context, itemHolder.statusView, isEditable);
		}

		return convertView;
	}

	/**
	 * @param isReverse when selected, set it to true, reverse its color.
	 */
	private void reverseItemViewColor(ItemViewHolder itemHolder, boolean isReverse) {
		// Normal colours are the default; when reversed, the selected background is used and all
		// three text colours become white. Colours are looked up on every call.
		int background = R.drawable.selector_listview_item;
		int textColor = context.getResources().getColor(R.color.black);
		int subTextColor = context.getResources().getColor(R.color.deep_fluorescent_white);
		int importantColor = context.getResources().getColor(R.color.oranged);

		if (isReverse) {
			background = R.drawable.selector_listview_item_selected;
			textColor = context.getResources().getColor(R.color.white);
			subTextColor = context.getResources().getColor(R.color.white);
			importantColor = context.getResources().getColor(R.color.white);
		}

		itemHolder.itemViewLayout.setBackgroundResource(background);
		itemHolder.recordTypeView.setTextColor(textColor);
		itemHolder.recordIdView.setTextColor(textColor);
		itemHolder.statusView.setTextColor(textColor);

		itemHolder.addressView.setTextColor(subTextColor);
		itemHolder.openDateView.setTextColor(subTextColor);
		itemHolder.prorityView.setTextColor(importantColor);

	}

}
