/*
 * Backs an expandable list of inspection comments grouped under string headers, with a parallel
 * checked-state structure used for multi-select delete. The constructor, setEditMode(false),
 * addItem, editItem and removeItems rebuild mCheckStatus from listGroups and listChilds so its
 * positions line up with the child lists, then refresh the list. getChildView binds a date, a text
 * cut to three lines and a checkbox. Checkbox changes in edit mode are written into mCheckStatus
 * and reported to the Callback, while row clicks outside edit mode go to
 * Callback.onCommentsListItemClick. removeItems deletes checked comments and drops groups left
 * empty.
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

import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InspectionCommentAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    private List<String> listGroups;
    /**
     * Child comments keyed by group header; every header in listGroups needs a non-null list here,
     * because markCheckedStatus iterates it.
     */
    private HashMap<String, List<InspectionCommentModel>> listChilds;
    /**
     * For each group, one single-entry map per child, in the same order as that group's child
     * list, holding whether the child is checked; getChildView and getSelectItemCount read it by
     * position, removeItems by model key.
     */
    private HashMap<String, List<HashMap<InspectionCommentModel, Boolean>>> mCheckStatus;
    /**
     * In edit mode, checkboxes show for comments not flagged from AA, and row clicks toggle them
     * instead of opening the comment.
     */
    private boolean isEdit;
    /**
     * Controls whether group titles and arrows are shown.
     */
    private boolean isGroup;
    private final Callback mCallback;

    /**
     * Keeps the passed header list and child map by reference, so addItem and removeItems change
     * the caller's collections as well.
     */
    public InspectionCommentAdapter(Context ctx,
            ArrayList<String> listDataHeader,
            HashMap<String, List<InspectionCommentModel>> listDataChild,
            Callback mCallback) {
        super();
        this.layoutInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listGroups = listDataHeader;
        this.listChilds = listDataChild;
        this.mCallback = mCallback;
        mCheckStatus = new HashMap<String, List<HashMap<InspectionCommentModel, Boolean>>>();
        // Must come after the field assignments because it walks listGroups and listChilds.
        markCheckedStatus();
    }

    /** init the child item checked status */
    private void markCheckedStatus() {
        // Every check is reset to false, so each rebuild discards the current selection.
        mCheckStatus.clear();
        for (String group : listGroups) {
            // A header with no child list here makes the loop below throw a NullPointerException.
            List<InspectionCommentModel> child = listChilds.get(group);
            ArrayList<HashMap<InspectionCommentModel, Boolean>> childs = new ArrayList<HashMap<InspectionCommentModel, Boolean>>();
            for (InspectionCommentModel cc : child) {
                HashMap<InspectionCommentModel, Boolean> map = new HashMap<InspectionCommentModel, Boolean>();
                map.put(cc, false);
                childs.add(map);
            }
            mCheckStatus.put(group, childs);
        }
    }

    /**
     * Turning edit mode off also clears all checks, so the next edit session starts with nothing
     * selected; turning it on keeps the existing marks.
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

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the child under the header at groupPosition; if that header or its list is
        // null, it falls back to the same child index in group 0, and returns null only when that
        // is missing too. For example, with headers [A, B] and no list for B, getChild(1, 2)
        // returns A's third comment.
        return listGroups != null && listGroups.get(groupPosition) != null
                && listChilds != null
                && listChilds.get(listGroups.get(groupPosition)) != null ? listChilds
                .get(listGroups.get(groupPosition)).get(childPosititon)
                : ((listGroups != null && listGroups.get(0) != null
                        && listChilds != null
                        && listChilds.get(listGroups.get(0)) != null) ? listChilds
                        .get(listGroups.get(0)).get(childPosititon) : null);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final InspectionCommentModel comment = (InspectionCommentModel) getChild(
                groupPosition, childPosition);
        // Positions are captured as finals for the click and checkbox listeners created below.
        final int gpos = groupPosition;
        final int cpos = childPosition;
        View view;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.am_comment_list_item, null);
        } else {
            view = convertView;
        }

        final TextView commentContent = (TextView) view
                .findViewById(R.id.comments_content);
        TextView dateMonth = (TextView) view.findViewById(R.id.date_month);
        TextView dateDay = (TextView) view.findViewById(R.id.date_day);
        TextView dateYear = (TextView) view.findViewById(R.id.date_year);
        TextView dateTime = (TextView) view.findViewById(R.id.date_time);
        final CheckBox itemCheck = (CheckBox) view
                .findViewById(R.id.item_check);

        int month;
        String day;
        String year;
        int hour;
        int minute;
        String date = comment.getCommentDate();
        // An empty date shows the current time, and so does a non-empty date that DateUtil cannot
        // parse, because cal.setTime is skipped when it returns null.
        if (Utils.isNotEmpty(date)) {
            Date d = DateUtil.toDate(date);
            Calendar cal = Calendar.getInstance(Locale.US);
            if (d != null) {
                cal.setTime(d);
            }
            // Calendar.MONTH is zero-based, so January arrives as 0 and is passed on as 1.
            month = cal.get(Calendar.MONTH) + 1;
            day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            year = String.valueOf(cal.get(Calendar.YEAR));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
        } else {
            Calendar cal = Calendar.getInstance(Locale.US);
            month = cal.get(Calendar.MONTH) + 1;
            day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            year = String.valueOf(cal.get(Calendar.YEAR));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
        }
        dateMonth.setText(UIUtils.convertToEnMonths(month));
        dateDay.setText(day);
        dateYear.setText(year);
        // Pads single digits with a leading zero in 24-hour form: hour 9 and minute 5 give 09:05,
        // hour 14 and minute 30 give 14:30.
        dateTime.setText((hour < 10 ? "0" + hour : hour) + ":"
                + (minute < 10 ? "0" + minute : minute));
        commentContent.setText(comment.getText());
        // The line count is known only after layout, so truncation is deferred to a one-shot
        // global layout listener.
        ViewTreeObserver viewTreeObserver = commentContent.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = commentContent
                                .getViewTreeObserver();
                        // Removed first so it runs once per bind and the shortened setText below
                        // does not start another pass.
                        obs.removeGlobalOnLayoutListener(this);
                        // limit the comment to three lines, ending with an ellipsis
                        if (commentContent.getLineCount() > 3) {
                            // getLineEnd(2) is the character index just past the third line;
                            // cutting three characters there and appending the ellipsis keeps the
                            // same length, e.g. an end index of 120 keeps characters 0 to 116 plus
                            // "...".
                            int lineEndIndex = commentContent.getLayout()
                                    .getLineEnd(2);
                            String text = commentContent.getText()
                                    .subSequence(0, lineEndIndex - 3) + "...";
                            commentContent.setText(text);

                        }
                    }
                });

        final boolean isFromAA;
        // A null flag counts as false, so the comment can be checked.
        if (comment.getIsFromAA() != null) {
            isFromAA = comment.getIsFromAA();
        } else {
            isFromAA = false;
        }
        // Comments flagged from AA never show a checkbox, even in edit mode.
        if (isEdit && !isFromAA) {
            itemCheck.setVisibility(View.VISIBLE);
        } else {
            itemCheck.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a row click toggles the checkbox, which runs the listener below;
                // clicks on AA comments do nothing then.
                if (isEdit) {
                    if (!isFromAA) {
                        itemCheck.toggle();// toggle state
                    }
                } else {
                    mCallback.onCommentsListItemClick(gpos, cpos);
                }
            }
        });

        // Replacing the listener before the setChecked below stops a recycled view from writing
        // this state into the position it showed before.
        itemCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Changes outside edit mode are not recorded.
                        if (isEdit) {
                            // A fresh single-entry map replaces the slot at cpos, so
                            // getSelectItemCount and removeItems see the new value.
                            HashMap<InspectionCommentModel, Boolean> map = new HashMap<InspectionCommentModel, Boolean>();
                            map.put(comment, isChecked);
                            mCheckStatus.get(listGroups.get(gpos)).set(cpos,
                                    map);
                            toogleSelections();
                        }
                    }
                });

        // Restores this position's stored state on each bind; if it differs from the recycled
        // checkbox in edit mode, the listener fires, stores the same value again and notifies the
        // callback.
        itemCheck.setChecked(mCheckStatus.get(listGroups.get(gpos)).get(cpos)
                .entrySet().iterator().next().getValue());

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes the header at groupPosition has a non-null child list.
        return listGroups != null && listChilds != null && listGroups.size() > 0 ? listChilds
                .get(listGroups.get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With no header list, getGroupCount reports one group and this returns the Integer 1 in
        // its place.
        return listGroups != null ? listGroups.get(groupPosition)
                : java.lang.Integer.valueOf(1);
    }

    @Override
    public int getGroupCount() {
        return listGroups != null ? listGroups.size() : 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        Object group = getGroup(groupPosition);
        // Ids come from the header string's hash, matching hasStableIds returning true; equal
        // header strings share an id.
        return group != null ? group.hashCode() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.list_group_item, null);
        } else {
            view = convertView;
        }
        TextView groupTextView = (TextView) view
                .findViewById(R.id.group_title);
        String groupText = listGroups.get(groupPosition);
        groupTextView.setText(groupText);
        ImageView groupIndicator = (ImageView) view
                .findViewById(R.id.group_indicator);

        if (isExpanded) {
            groupIndicator.setImageResource(R.drawable.icon_arrow_down);
        } else {
            groupIndicator.setImageResource(R.drawable.icon_arrow_right);
        }

        // When grouping is off the title and arrow are hidden; setGroup does not call
        // notifyDataSetChanged, so a change shows at the next redraw.
        if (isGroup) {
            groupIndicator.setVisibility(View.VISIBLE);
            groupTextView.setVisibility(View.VISIBLE);
        } else {
            groupIndicator.setVisibility(View.GONE);
            groupTextView.setVisibility(View.GONE);
        }

        return view;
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
     * Returns the whole child map, checked or not.
     */
    public HashMap<String, List<InspectionCommentModel>> getSelectItems() {
        return listChilds;
    }

    public List<String> getGroups() {
        return listGroups;
    }

    /**
     * Forwards each recorded check change to the callback.
     */
    public void toogleSelections() {
        mCallback.onAdapterSelectedChanged();
    }

    /**
     * Counts entries set to true across all groups, e.g. two checked in one group and one in
     * another gives 3.
     */
    public int getSelectItemCount() {
        int count = 0;
        Iterator<Map.Entry<String, List<HashMap<InspectionCommentModel, Boolean>>>> it = mCheckStatus
                .entrySet().iterator();
        while (it.hasNext()) {
            List<HashMap<InspectionCommentModel, Boolean>> child = it.next()
                    .getValue();
            for (HashMap<InspectionCommentModel, Boolean> flag : child) {
                if (flag.entrySet().iterator().next().getValue()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Removes each checked comment from its group, deletes it through the model, drops groups left
     * empty, then resets all checks and refreshes.
     */
    public void removeItems() {
        Iterator<String> gIterator = listGroups.iterator();
        while (gIterator.hasNext()) {
            String group = gIterator.next();
            List<HashMap<InspectionCommentModel, Boolean>> ll = mCheckStatus
                    .get(group);
            List<InspectionCommentModel> child = listChilds.get(group);
            if (child != null) {
                Iterator<InspectionCommentModel> it = child.iterator();
                while (it.hasNext()) {
                    InspectionCommentModel model = it.next();
                    boolean flag = false;
                    // Matches by model key across the group's status list, so a child equal to a
                    // checked one is removed too.
                    for (int i = 0; i < ll.size(); i++) {
                        if (ll.get(i).containsKey(model)) {
                            if (ll.get(i).get(model)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        it.remove();
                        // Only comments with an MId are deleted through the model; the others just
                        // leave the list.
                        if (model.getMId() != null) {
                            model.delete();
                        }
                    }
                }
                if (child != null && child.size() == 0) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking listGroups.
                    gIterator.remove();// remove group
                }
            }
        }

        // Child positions have shifted, so the check structure is rebuilt with every entry false.
        markCheckedStatus();

        notifyDataSetChanged();
    }

    public void addItem(String group, InspectionCommentModel comment) {
        // An existing header gets the comment appended; a new header is added last with a one-item
        // list.
        if (listGroups.contains(group)) {
            List<InspectionCommentModel> child = listChilds.get(group);
            child.add(comment);// add child
        } else {
            listGroups.add(group);// add group
            List<InspectionCommentModel> value = new ArrayList<InspectionCommentModel>();
            value.add(comment);
            listChilds.put(group, value);
        }
        markCheckedStatus();

        notifyDataSetChanged();
    }

    public void editItem(int groupId, int childId, InspectionCommentModel model) {
        // Replaces the comment in place; the rebuild afterwards clears any checks.
        listChilds.get(listGroups.get(groupId)).set(childId, model);
        markCheckedStatus();
        notifyDataSetChanged();
    }

    /** callback interface */
    public interface Callback {
        /**
         * Called after each checkbox change recorded in edit mode.
         */
        public void onAdapterSelectedChanged();

        /**
         * Called on a row click outside edit mode with the clicked positions.
         */
        public void onCommentsListItemClick(int groupPosition, int childPosition);
    }

}
