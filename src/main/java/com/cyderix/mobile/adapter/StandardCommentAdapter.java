/*
 * Feeds an expandable list whose groups are header strings and whose children are standard
 * comments, with a checkbox per comment and, in favourite mode, a star that saves the comment's
 * favourite flag at once. Check states live in mCheckStatus, keyed by group name, with one
 * single-entry map per child in child order. The constructor builds it with every flag false, and
 * each checkbox change replaces the child's map. getSelectItems hands that structure out directly,
 * so callers read selections from it.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.uimodel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandardCommentAdapter extends BaseExpandableListAdapter {

	private List<String> listGroups;

	private Context mContext;

	private LayoutInflater layoutInflater;

	private boolean isGroup;
	private boolean isAllowAddFavorite;

	private HashMap<String, List<StandardCommentModel>> listChilds;

	/**
	 * Per group, a list parallel to that group's children; each element maps the comment to its
	 * checked flag.
	 */
	private HashMap<String, List<HashMap<StandardCommentModel, Boolean>>> mCheckStatus;

	public StandardCommentAdapter(Context mContext,
			List<String> listDataHeader,
			HashMap<String, List<StandardCommentModel>> listDataChild) {
		this.mContext = mContext;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listGroups = listDataHeader;
		this.listChilds = listDataChild;

		mCheckStatus = new HashMap<String, List<HashMap<StandardCommentModel, Boolean>>>();
		markCheckedStatus();
	}

	/**
	 * Requires listChilds to hold a list for every group name; each child starts unchecked.
	 */
	private void markCheckedStatus() {
		for (String group : listGroups) {
			List<StandardCommentModel> child = listChilds.get(group);
			ArrayList<HashMap<StandardCommentModel, Boolean>> childs = new ArrayList<HashMap<StandardCommentModel, Boolean>>();
			for (StandardCommentModel cc : child) {
				HashMap<StandardCommentModel, Boolean> map = new HashMap<StandardCommentModel, Boolean>();
				map.put(cc, false);
				childs.add(map);
			}
			mCheckStatus.put(group, childs);
		}
	}

	public boolean isAllowAddFavorite() {
		return isAllowAddFavorite;
	}

	/**
	 * Also decides which box a row shows: true shows the star and hides the plain checkbox, false
	 * does the reverse.
	 */
	public void setAllowAddFavorite(boolean isAllowAddFavorite) {
		this.isAllowAddFavorite = isAllowAddFavorite;
	}

	public boolean isGroup() {
		return isGroup;
	}


	/**
	 * Controls only whether group header text is visible in getGroupView.
	 */
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public Object getChild(int groupPosition, int childPosititon) {
		return listChilds.get(listGroups.get(groupPosition)).get(
				childPosititon);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final int gpos = groupPosition;
		final int cpos = childPosition;

		final StandardCommentModel comment = (StandardCommentModel) getChild(
				groupPosition, childPosition);
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.am_standard_comment_list_item, null);
		}

		final TextView commentTextView = (TextView) convertView
				.findViewById(R.id.comments_content);
		commentTextView.setText(comment.getComments());

		final CheckBox starCheckBox = (CheckBox) convertView
				.findViewById(R.id.item_star_check);
		starCheckBox.setVisibility(isAllowAddFavorite ? View.VISIBLE
				: View.GONE);

		// Every change of the star writes the favourite flag to the comment and saves it
		// immediately.
		starCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						comment.setIsFavorite(isChecked);
					comment.save();
					}

				});

		// A null favourite value counts as not favourite.
		starCheckBox
				.setChecked((comment != null && comment.getIsFavorite() != null) ? comment
						.getIsFavorite() : false);

		final CheckBox checkBox = (CheckBox) convertView
				.findViewById(R.id.item_check);

		final RelativeLayout container_layout = (RelativeLayout) convertView
				.findViewById(R.id.container_layout);
		final int selectColor = mContext.getResources().getColor(R.color.white);
		final int unSelectColor = mContext.getResources().getColor(
				R.color.low_black);

		checkBox.setVisibility(isAllowAddFavorite ? View.GONE : View.VISIBLE);

		// A row tap toggles the plain checkbox even when favourite mode hides it, so selection
		// still works through the row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox.toggle();

			}
		});

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Replaces the child's map in mCheckStatus using the positions captured for this
				// bind; in favourite mode the row is also repainted as selected or unselected to
				// match the flag.
				HashMap<StandardCommentModel, Boolean> map = new HashMap<StandardCommentModel, Boolean>();
				map.put(comment, isChecked);
				mCheckStatus.get(listGroups.get(gpos)).set(cpos, map);
				if (isAllowAddFavorite) {
					if (isChecked) {
						container_layout
								.setBackgroundResource(R.drawable.selector_listview_item_selected);
						commentTextView.setTextColor(selectColor);
					} else {
						container_layout
								.setBackgroundResource(R.drawable.selector_listview_item);
						commentTextView.setTextColor(unSelectColor);
					}
				}

			}
		});
		// The listener is already attached, so if the stored flag differs from the recycled box's
		// state, the listener runs and repaints the row.
		checkBox.setChecked(mCheckStatus.get(listGroups.get(groupPosition))
				.get(childPosition).entrySet().iterator().next().getValue());

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// Zero when groups or children are null or there are no groups; otherwise the size of that
		// group's list.
		return listGroups == null || listChilds == null
				|| listGroups.size() <= 0 ? 0 : listChilds.get(
				listGroups.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		// With no group list, the group count is 1 and the group object is the Integer 1.
		return listGroups != null ? (Serializable) listGroups.get(groupPosition)
				: 1;
	}

	public int getGroupCount() {
		return listGroups != null ? listGroups.size() : 1;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupText = listGroups.get(groupPosition);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_group_item, null);
		}
		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.group_title);
		groupTextView.setText(groupText);

		ImageView groupIndicator = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		if (isExpanded) {
			groupIndicator.setImageResource(R.drawable.icon_arrow_down);
		} else {
			groupIndicator.setImageResource(R.drawable.icon_arrow_right);
		}

		// When isGroup is false the title is hidden but the expand indicator still shows.
		if (isGroup) {
			groupTextView.setVisibility(View.VISIBLE);
		} else {
			groupTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the live structure, not a copy.
	 */
	public HashMap<String, List<HashMap<StandardCommentModel, Boolean>>> getSelectItems() {
		return mCheckStatus;
	}

	public List<String> getGroups() {
		return listGroups;
	}

}
