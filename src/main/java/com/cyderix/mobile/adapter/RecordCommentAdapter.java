/*
 * Expandable list of record comments grouped under string keys, with an edit mode in which
 * comments without an id can be ticked for removal. listGroups orders the groups, and listChilds
 * maps each group to its comments. mCheckStatus mirrors listChilds position by position, with one
 * single-entry map per comment holding its ticked flag. Because flags are looked up by group and
 * child position, addItem, editItem, removeItems and leaving edit mode all rebuild mCheckStatus
 * with markCheckedStatus before notifyDataSetChanged. Selection changes and row clicks are
 * reported through Callback.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordCommentModel;
import com.cyderix.uimodel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RecordCommentAdapter extends BaseExpandableListAdapter {

	/**
	 * onAdapterSelectedChanged fires after each tick change in edit mode, and
	 * onCommentsListItemClick fires on a row click outside edit mode.
	 */
	public interface Callback {

		public void onAdapterSelectedChanged();

		public void onCommentsListItemClick(int groupPosition,
				int childPosition);
	}

	private HashMap<String, List<RecordCommentModel>> listChilds;
	private List<String> listGroups;

	/**
	 * When true, rows without an id show a checkbox, and a row click toggles it instead of calling
	 * back.
	 */
	private boolean isEdit;
	/**
	 * Only controls whether group headers show their title and arrow; it does not change how
	 * comments are grouped.
	 */
	private boolean isGroup;

	private LayoutInflater layoutInflater;

	private final Callback mCallback;

	/* Complex hash maps for recording the selection status of each comment */
	private HashMap<String, List<HashMap<RecordCommentModel, Boolean>>> mCheckStatus;

	public RecordCommentAdapter(Context ctx, ArrayList<String> listDataHeader,
			HashMap<String, List<RecordCommentModel>> listDataChild,
			Callback mCallback) {
		layoutInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listGroups = listDataHeader;
		listChilds = listDataChild;
		this.mCallback = mCallback;

		mCheckStatus = new HashMap<String, List<HashMap<RecordCommentModel, Boolean>>>();
		markCheckedStatus();

	}

	/**
	 * Rebuilds every group's flag list from scratch with one false entry per comment in current
	 * order, so all earlier ticks are lost. Each group in listGroups needs a non-null list in
	 * listChilds.
	 */
	private void markCheckedStatus() {
		for (String group : this.listGroups) {
			List<RecordCommentModel> child = this.listChilds.get(group);
			ArrayList<HashMap<RecordCommentModel, Boolean>> childs = new ArrayList<HashMap<RecordCommentModel, Boolean>>();
			for (RecordCommentModel cc : child) {
				HashMap<RecordCommentModel, Boolean> map = new HashMap<RecordCommentModel, Boolean>();
				map.put(cc, false);
				childs.add(map);
			}
			mCheckStatus.put(group, childs);

		}
	}

	/**
	 * Leaving edit mode clears all ticks; entering it keeps them.
	 */
	public void setEditMode(boolean isEdit) {
		this.isEdit = isEdit;
		if (!isEdit) {
			markCheckedStatus();
		}
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return this.isEdit;
	}

	public boolean isGroup() {
		return this.isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// If the requested group or its list is missing, falls back to the first group's list at
		// the same child index; returns null only when that is unavailable too.
		if (listGroups != null && listGroups.get(groupPosition) != null
				&& listChilds != null
				&& listChilds.get(listGroups.get(groupPosition)) != null) {
			return listChilds.get(listGroups.get(groupPosition)).get(
					childPosititon);
		} else if (listGroups != null && listGroups.get(0) != null
				&& listChilds != null
				&& listChilds.get(listGroups.get(0)) != null) {
			return listChilds.get(listGroups.get(0)).get(childPosititon);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final RecordCommentModel comment = (RecordCommentModel) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.am_comment_list_item,
					null);
		}

		final TextView commentContent = (TextView) convertView
				.findViewById(R.id.comments_content);
		TextView dateMonth = (TextView) convertView
				.findViewById(R.id.date_month);
		TextView dateDay = (TextView) convertView.findViewById(R.id.date_day);
		TextView dateYear = (TextView) convertView.findViewById(R.id.date_year);
		TextView dateTime = (TextView) convertView.findViewById(R.id.date_time);
		final CheckBox itemCheck = (CheckBox) convertView
				.findViewById(R.id.item_check);

		String date = comment.getCreatedDate();
		int m, h, mm;
		String d, y;
		if (Utils.isNotEmpty(date)) {
			// A value with no space is taken to have no time part, so midnight is appended and the
			// string passed to DateUtil.toDate always carries a time.
			if (!date.contains(" ")) {
				date = date + " 00:00:00";
			}

			Date commentDate = DateUtil.toDate(date);
			Calendar cal = Calendar.getInstance(Locale.US);
			cal.setTime(commentDate);
			// Calendar months are 0-based, so 1 is added to pass 1 to 12 to convertToEnMonths.
			m = cal.get(Calendar.MONTH) + 1;
			d = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
			y = String.valueOf(cal.get(Calendar.YEAR));
			h = cal.get(Calendar.HOUR_OF_DAY);
			mm = cal.get(Calendar.MINUTE);

		} else {
			// With no created date, the row shows the current time instead.
			Calendar cal = Calendar.getInstance(Locale.US);
			m = cal.get(Calendar.MONTH) + 1;
			d = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
			y = String.valueOf(cal.get(Calendar.YEAR));
			h = cal.get(Calendar.HOUR_OF_DAY);
			mm = cal.get(Calendar.MINUTE);
		}
		dateMonth.setText(UIUtils.convertToEnMonths(m));
		dateDay.setText(d);
		dateYear.setText(y);
		// Pads hour and minute to two digits; for example, h=7 and mm=5 give 07:05.
		dateTime.setText((h < 10 ? "0" + h : h) + ":"
				+ (mm < 10 ? "0" + mm : mm));

		commentContent.setText(comment.getText());
		ViewTreeObserver observer = commentContent.getViewTreeObserver();

		// After layout, text longer than three lines is cut to the end of the third line less
		// three characters, and "..." is appended. For example, a third line ending at index 120
		// keeps 117 characters, giving 120 in total. The listener removes itself first so it runs
		// only once.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = commentContent.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);

				if (commentContent.getLineCount() > 3) {
					int lineEndIndex = commentContent.getLayout().getLineEnd(2);
					String text = commentContent.getText().subSequence(0,
							lineEndIndex - 3)
							+ "...";
					commentContent.setText(text);
				}
			}
		});

		// A comment with a non-null id counts as from AA and never shows or toggles a checkbox.
		final boolean isFromAA = (comment != null && comment.getId() != null) ? true
				: false;

		if (isEdit && !isFromAA) {// for comment from AA, it cannot be deleted
									// or edited
			itemCheck.setVisibility(View.VISIBLE);
		} else {
			itemCheck.setVisibility(View.GONE);
		}

		// Outside edit mode, a row click passes the row's group and child positions to the
		// callback.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEdit) {// for comment from AA, it cannot be deleted or
								// edited
					if (!isFromAA) {
						itemCheck.toggle();
					}
				} else {
					mCallback.onCommentsListItemClick(groupPosition,
							childPosition);
				}
			}
		});

		// Set before the setChecked call below, so the listener fired by a state change belongs to
		// this row and not to one left on a recycled view. Ticks are recorded only in edit mode,
		// by replacing the flag map at this position.
		itemCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isEdit) {
							HashMap<RecordCommentModel, Boolean> map = new HashMap<RecordCommentModel, Boolean>();
							map.put(comment, isChecked);
							mCheckStatus.get(
									listGroups.get(groupPosition)).set(
									childPosition, map);
							toogleSelections();
						}
					}
				});

		HashMap<RecordCommentModel, Boolean> selectModelMap = mCheckStatus.get(
				listGroups.get(groupPosition)).get(childPosition);
		// Restores the stored flag; each map holds exactly one entry, so its first value is the
		// flag.
		itemCheck.setChecked(selectModelMap.entrySet().iterator().next()
				.getValue());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns zero when there are no groups; otherwise the group's list must exist in
		// listChilds.
		if (listGroups != null && listChilds != null && listGroups.size() > 0) {
			return listChilds.get(listGroups.get(groupPosition)).size();
		} else
			return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With no group list, one placeholder group, Integer 1, is reported, matching the count of
		// 1 from getGroupCount.
		return listGroups != null ? (Serializable) listGroups
				.get(groupPosition) : Integer.valueOf(1);
	}

	@Override
	public int getGroupCount() {
		return listGroups != null ? listGroups.size() : 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_group_item, null);
		}
		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.group_title);
		String groupText = listGroups.get(groupPosition);
		groupTextView.setText(groupText);

		ImageView groupIndicator = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		if (isExpanded) {
			groupIndicator.setImageResource(R.drawable.icon_arrow_down);
		} else {
			groupIndicator.setImageResource(R.drawable.icon_arrow_right);
		}

		if (this.isGroup) {
			groupIndicator.setVisibility(View.VISIBLE);
			groupTextView.setVisibility(View.VISIBLE);
		} else {
			groupIndicator.setVisibility(View.GONE);
			groupTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the live map of all comments, not only the ticked ones.
	 */
	public HashMap<String, List<RecordCommentModel>> getSelectItems() {
		return listChilds;
	}

	public List<String> getGroups() {
		return listGroups;
	}

	public void toogleSelections() {
		mCallback.onAdapterSelectedChanged();
	}

	/**
	 * Counts true flags across all groups; for example, flags [true, false] and [true] give 2.
	 */
	public int getSelectItemCount() {
		int count = 0;
		for (Iterator<Map.Entry<String, List<HashMap<RecordCommentModel, Boolean>>>> it = mCheckStatus
				.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<HashMap<RecordCommentModel, Boolean>>> entry = it
					.next();
			List<HashMap<RecordCommentModel, Boolean>> child = entry
					.getValue();
			for (HashMap<RecordCommentModel, Boolean> flag : child) {
				if (flag.entrySet().iterator().next().getValue()) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * For each comment, searches its group's flag list for a map keyed by that comment with value
	 * true. Matches are removed through the iterator, so the list can change while it is walked.
	 */
	public void removeItems() {
		for (String group : listGroups) {
			List<HashMap<RecordCommentModel, Boolean>> ll = mCheckStatus.get(group);
			List<RecordCommentModel> child = this.listChilds.get(group);

			for (Iterator<RecordCommentModel> it = child.iterator(); it.hasNext();) {
				RecordCommentModel model = it.next();
				boolean flag = false;
				for (int i = 0; i < ll.size(); i++) {
					if (ll.get(i).containsKey(model)
							&& ll.get(i).get(model) == true) {
						flag = true;
						break;
					}
				}

				if (flag) {//should be removed from source and Database
					it.remove();
					// Only comments with an mId are deleted from storage; the others are just
					// dropped from the list.
					if(model.getMId()!=null) model.delete();
				}
			}
		}

		markCheckedStatus();//recalculate the markStatus index.
		notifyDataSetChanged();
	}

	/**
	 * Appends to an existing group, or adds a new group at the end. Since listGroups and
	 * listChilds are the constructor's own objects, the caller's collections change too.
	 */
	public void addItem(String group, RecordCommentModel comment) {
		if (this.listGroups.contains(group)) {
			List<RecordCommentModel> child = listChilds.get(group);
			child.add(comment);
		} else {
			this.listGroups.add(group);
			List<RecordCommentModel> value = new ArrayList<RecordCommentModel>();
			value.add(comment);
			listChilds.put(group, value);
		}
		markCheckedStatus();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the comment in place; all ticks are reset afterwards.
	 */
	public void editItem(int groupId, int childId, RecordCommentModel model) {
		listChilds.get(listGroups.get(groupId)).set(childId, model);
		markCheckedStatus();
		notifyDataSetChanged();
	}

}
