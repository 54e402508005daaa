/*
 * Backs a list of standard comments that switches between a browse mode and an edit mode with
 * checkboxes. Check state lives in mSelectSet, a list parallel to mComments in which each position
 * holds a one-entry map from that comment to its checked flag, and markCheckedStatus rebuilds it
 * with every flag false. In edit mode a row click toggles its checkbox, whose listener writes the
 * flag back and notifies the Callback. Outside edit mode a click on a comment with no id reports
 * its position. The counting, joining and removal methods all read those flags, and every access
 * to mSelectSet is synchronized on the list itself.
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

import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.inspector.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteCommentAdapter extends BaseAdapter {

    private Context mContext;
    private List<StandardCommentModel> mComments;
    private final Callback mCallback;
    private boolean isEdit;

    /**
     * Must keep the same size and order as mComments, because getView reads mSelectSet.get(pos)
     * for each row and removeItems removes from both lists by the same index.
     */
    public ArrayList<HashMap<StandardCommentModel, Boolean>> mSelectSet;

    public FavoriteCommentAdapter(Context mContext,
                                  List<StandardCommentModel> comments, Callback callback) {
        this.mContext = mContext;
        this.mComments = comments;
        this.mCallback = callback;

        mSelectSet = new ArrayList<HashMap<StandardCommentModel, Boolean>>();
        markCheckedStatus();
    }

    /**
     * Replaces every entry, so all previous checks are lost. It is called on construction, on
     * leaving edit mode and after editItem, and it must run again whenever mComments changes size.
     */
    private void markCheckedStatus() {
        synchronized (mSelectSet) {
            mSelectSet.clear();
            for (int i = 0; i < mComments.size(); i++) {
                HashMap<StandardCommentModel, Boolean> map = new HashMap<StandardCommentModel, Boolean>();
                map.put(mComments.get(i), false);
                mSelectSet.add(map);
            }
        }
    }

    @Override
    public int getCount() {
        return null == mComments ? 0 : mComments.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mComments ? null : mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public CheckBox ckSelect;
        public TextView tvComment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int pos = position;
        final ViewHolder holder;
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
        final StandardCommentModel comment = (StandardCommentModel) getItem(position);
        holder.tvComment.setText(comment.getComments());

        final ViewHolder finalHolder = holder;
        // Runs once after the next layout pass. It removes itself first, so the setText below
        // cannot trigger it again. If the text wraps past three lines, it keeps text up to the end
        // of the third line (line index 2) minus three characters and appends "...". For example,
        // a third line ending at character 120 leaves the first 117 characters plus "...".
        ViewTreeObserver treeObserver = holder.tvComment.getViewTreeObserver();
        treeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = finalHolder.tvComment
                                .getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);
                        if (finalHolder.tvComment.getLineCount() > 3) {
                            int lineEndIndex = finalHolder.tvComment.getLayout()
                                    .getLineEnd(2);
                            String text = finalHolder.tvComment.getText()
                                    .subSequence(0, lineEndIndex - 3)
                                    + "...";
                            finalHolder.tvComment.setText(text);
                        }
                    }
                });

        // The checkbox is shown only in edit mode, and the click handler below toggles it only
        // then.
        if (isEdit) {
            holder.ckSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ckSelect.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isEdit) {
                    finalHolder.ckSelect.toggle();
                } else {
                    // Favorite Comment
                    if (comment.getId() == null) {
                        // Only comments without an id report a click, using the position captured
                        // when this row was bound.
                        mCallback.onCommentsListItemClick(pos);
                    }
                }
            }
        });

        // This listener is attached before the stored state is restored below. When a recycled
        // checkbox changes state there, it fires for the new position and writes back the value it
        // just read, and in edit mode it also calls the Callback.
        holder.ckSelect
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isEdit) {
                            // A fresh one-entry map replaces the old one rather than changing it,
                            // and it keeps the same comment object as key.
                            HashMap<StandardCommentModel, Boolean> map = new HashMap<StandardCommentModel, Boolean>();
                            map.put(comment, isChecked);
                            synchronized (mSelectSet) {
                                mSelectSet.set(pos, map);
                            }
                            toogleSelections();
                        }
                    }
                });

        // Restores this position's stored flag, so a recycled row does not show the check of the
        // row it last displayed.
        synchronized (mSelectSet) {
            holder.ckSelect.setChecked(mSelectSet.get(pos).entrySet()
                    .iterator().next().getValue());
        }

        return convertView;
    }

    /**
     * Only forwards to Callback.onAdapterSelectedChanged. It runs on each checkbox change in edit
     * mode.
     */
    public void toogleSelections() {
        mCallback.onAdapterSelectedChanged();
    }

    /**
     * Entering edit mode keeps the current flags. Leaving it clears them all. The refresh rebinds
     * every row so the checkboxes appear or disappear.
     */
    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;

        if (!isEdit) {
            markCheckedStatus();
        }

        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEdit;
    }

    /**
     * Counts entries whose single flag is true. The result is 0 for an empty list.
     */
    public int getSelectItemsCount() {
        int count = 0;
        synchronized (mSelectSet) {
            Iterator<HashMap<StandardCommentModel, Boolean>> iterator = mSelectSet
                    .iterator();
            while (iterator.hasNext()) {
                boolean isChecked = iterator.next().entrySet().iterator()
                        .next().getValue();
                if (isChecked) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Joins the texts of checked comments, each followed by a newline, and skips empty texts.
     * Checked "A" and "B" give "A\nB\n", and no checks give "".
     */
    public String getCombinedSelectSet() {
        synchronized (mSelectSet) {
            StringBuilder sb = new StringBuilder();
            Iterator<HashMap<StandardCommentModel, Boolean>> iterator = mSelectSet
                    .iterator();
            Map.Entry<StandardCommentModel, Boolean> set;
            String comment;
            boolean isChecked;
            while (iterator.hasNext()) {
                set = iterator.next().entrySet().iterator().next();
                comment = set.getKey().getComments();
                isChecked = set.getValue();
                if (isChecked && !TextUtils.isEmpty(comment)) {
                    sb.append(comment).append("\n");
                }
            }

            return sb.toString();
        }
    }

    /**
     * Drops checked rows from mSelectSet and mComments. Comments with an id are unmarked as
     * favorite and saved; the others are deleted.
     */
    public void removeItems() {
        synchronized (mSelectSet) {
            Iterator<HashMap<StandardCommentModel, Boolean>> iterator = mSelectSet
                    .iterator();
            Map.Entry<StandardCommentModel, Boolean> set;
            StandardCommentModel model;
            boolean isChecked;
            // index is the current row's position in mComments. It is raised before use and
            // lowered after a removal, so the next row, which shifts down one place, gets the same
            // index. With rows 0 and 1 checked out of three: index 0 removes row 0 and drops to
            // -1, then returns to 0 and removes the former row 1.
            int index = -1;
            while (iterator.hasNext()) {
                set = iterator.next().entrySet().iterator().next();
                model = set.getKey();
                isChecked = set.getValue();
                index++;

                if (isChecked) {
                    iterator.remove();
                    mComments.remove(index--);

                    if (model.getId() != null) {
                        model.setIsFavorite(false);
                        model.save();
                    } else {
                        model.delete();
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces the model at childId and resets all checks, since mSelectSet still holds the old
     * model as key for that row.
     */
    public void editItem(int childId, StandardCommentModel model) {
        mComments.set(childId, model);
        markCheckedStatus();
        notifyDataSetChanged();
    }

    /**
     * The host's hooks for list clicks outside edit mode and for checkbox changes in edit mode.
     */
    public static interface Callback {
        void onCommentsListItemClick(int position);

        void onAdapterSelectedChanged();
    }
}
