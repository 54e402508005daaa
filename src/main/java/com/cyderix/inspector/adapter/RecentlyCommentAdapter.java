/*
 * Shows saved comments as checkable rows and records which are checked in mSelectSet. mSelectSet
 * is a list kept index-aligned with mComments, where each slot is a one-entry map from a comment
 * to its checked flag. getView copies the flag for its position into the row's checkbox and writes
 * it back on every change. Tapping anywhere on the row toggles the box. Callers read the selection
 * with getSelectItemsCount or getCombinedSelectSet, reset it with clearSelectSet, or delete the
 * checked comments with removeItems. Every use of mSelectSet's contents is synchronized on the
 * list itself.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.inspector.RecentlyCommentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecentlyCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecentlyCommentModel> mComments;

	/**
	 * Entry i holds comment i, so any change to mComments must be mirrored here, or getView will
	 * read another comment's flag.
	 */
	public ArrayList<HashMap<RecentlyCommentModel, Boolean>> mSelectSet;

	public RecentlyCommentAdapter(Context context,
			List<RecentlyCommentModel> comments) {

		this.mContext = context;
		this.mComments = comments;

		this.mSelectSet = new ArrayList<HashMap<RecentlyCommentModel, Boolean>>();
		markCheckedStatus();
	}

	/**
	 * Mark all data as unchecked status
	 * 
	 */
	private void markCheckedStatus() {
		// Rebuilds one unchecked entry per comment, so afterwards the set's size matches
		// mComments.
		synchronized (mSelectSet) {
			mSelectSet.clear();
			for (int i = 0; i < mComments.size(); i++) {

				HashMap<RecentlyCommentModel, Boolean> hashMap = new HashMap<RecentlyCommentModel, Boolean>();
				hashMap.put(mComments.get(i), false);
				mSelectSet.add(hashMap);

			}
		}

	}

	@Override
	public int getCount() {
		return mComments == null ? 0 : mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments == null ? null : mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.favorite_comment_list_item, null);

			holder.ckSelect = (CheckBox) convertView
					.findViewById(R.id.item_check);

			holder.tvComment = (TextView) convertView
					.findViewById(R.id.comments_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RecentlyCommentModel comment = (RecentlyCommentModel) getItem(position);

		holder.tvComment.setText(comment.getComments());
		ViewTreeObserver vto = holder.tvComment.getViewTreeObserver();
		final ViewHolder holder1 = holder;
		// The line count is only known after layout, so the text is trimmed in a one-shot layout
		// listener that removes itself on its first call.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				ViewTreeObserver obs = holder1.tvComment.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);

				// Truncate to three lines with an ellipsis
				if (holder1.tvComment.getLineCount() > 3) {
					// getLineEnd(2) is the end of the third line, and three characters are dropped
					// to make room for the ellipsis. Example: if the third line ends at index 120,
					// characters 0 to 116 are kept and followed by "...", giving 120 characters.
					int lineEndIndex = holder1.tvComment.getLayout()
							.getLineEnd(2);

					String text = holder1.tvComment.getText().subSequence(0,
							lineEndIndex - 3)
							+ "...";
					holder1.tvComment.setText(text);
				}
			}
		});

		holder.ckSelect.setVisibility(View.VISIBLE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder1.ckSelect.toggle();
			}
		});

		// The new listener is set before setChecked below. On a recycled box, setChecked then
		// fires this position's listener, which stores the same flag again, instead of the old
		// row's listener writing the flag into a different slot.
		holder.ckSelect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						HashMap<RecentlyCommentModel, Boolean> hashMap = new HashMap<RecentlyCommentModel, Boolean>();
						hashMap.put(comment, isChecked);
						synchronized (mSelectSet) {
							mSelectSet.set(position, hashMap);
						}
					}
				});

		synchronized (mSelectSet) {
			// Each slot holds exactly one entry, so the first entry's value is the flag.
			final boolean isChecked = mSelectSet.get(position).entrySet()
					.iterator().next().getValue();
			holder.ckSelect.setChecked(isChecked);
		}

		return convertView;
	}

	class ViewHolder {
		public CheckBox ckSelect;
		public TextView tvComment;
	}

	public int getSelectItemsCount() {
		if (mSelectSet == null) {
			return 0;
		}

		int count = 0;
		synchronized (mSelectSet) {
			for (HashMap<RecentlyCommentModel, Boolean> map : mSelectSet) {
				final boolean isChecked = map.entrySet().iterator().next()
						.getValue();

				if (isChecked)
					count++;
			}
		}

		return count;
	}

	/**
	 * Gets all selected comments.
	 * 
	 * @return selected comments
	 */
	public String getCombinedSelectSet() {
		if (mSelectSet == null) {
			return "";
		}

		synchronized (mSelectSet) {
			StringBuilder result = new StringBuilder();

			// Checked comments with non-empty text are appended in list order, each followed by a
			// newline. Checking A and B gives A, newline, B, newline; when nothing is checked the
			// result is empty.
			for (HashMap<RecentlyCommentModel, Boolean> map : mSelectSet) {
				Iterator<Map.Entry<RecentlyCommentModel, Boolean>> iterator = map
						.entrySet().iterator();

				Map.Entry<RecentlyCommentModel, Boolean> me = iterator.next();
				String text = me.getKey().getComments();
				boolean isChecked = me.getValue();
				if (isChecked && !TextUtils.isEmpty(text)) {
					result.append(text).append("\n");
				}
			}

			return result.toString();

		}
	}

	/**
	 * Clears all select set
	 * 
	 */
	public void clearSelectSet() {
		if (mSelectSet != null) {
			synchronized (mSelectSet) {
				// Rebuilds the set from mComments with every flag false; visible checkboxes show
				// this once the list next calls getView.
				markCheckedStatus();
			}
		}
	}

	/**
	 * Removes items data from this RecentlyComment Adapter and database
	 */
	public void removeItems() {
		if (mSelectSet != null) {
			synchronized (mSelectSet) {
				Iterator<HashMap<RecentlyCommentModel, Boolean>> iter = mSelectSet
						.iterator();

				Map.Entry<RecentlyCommentModel, Boolean> me = null;
				while (iter.hasNext()) {

					me = iter.next().entrySet().iterator().next();
					RecentlyCommentModel temp = me.getKey();
					boolean isChecked = me.getValue();

					// Only checked comments with a non-null id are removed. The iterator drops the
					// slot and mComments drops the same object, which keeps both lists aligned.
					// delete is then called on the model.
					if (isChecked && temp != null && temp.getMId() != null) {
						iter.remove();
						mComments.remove(temp);
						temp.delete();
					}
				}

			}

			// Redraws the list so the remaining rows move up into the freed positions.
			notifyDataSetChanged();
		}
	}
}
