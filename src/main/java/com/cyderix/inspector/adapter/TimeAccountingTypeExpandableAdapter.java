/*
 * Feeds an expandable list of time accounting types grouped under string headers, read from a
 * LinkedHashMap whose entry order sets the group order. Group rows show the header plus a down or
 * right arrow for the expanded state. Child rows show the type text, colored with the select color
 * when both positions equal those recorded by setSelectedItem, otherwise with the unselected
 * color. setData swaps the map and notifies the list. setSelectedItem only records positions, so
 * the new color appears when rows are next drawn.
 */
package com.cyderix.inspector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimeAccountingTypeExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater layoutInflater;
    private LinkedHashMap<String, List<TimeAccountingTypeModel>> sources;
    private Context mContext;
    private int selectColor;
    private int unSelectorColor;
    /**
     * -1 marks no selection; list positions start at 0, so no child matches until setSelectedItem
     * is called.
     */
    private long gPosition = -1;
    private long cPosition = -1;

    public TimeAccountingTypeExpandableAdapter(Context context) {
        this.mContext = context;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both colors are resolved once here and reused for every child row.
        selectColor =  mContext.getResources().getColor(R.color.oranged);
        unSelectorColor = mContext.getResources().getColor(R.color.low_black);
    }

    public void setData(LinkedHashMap<String, List<TimeAccountingTypeModel>> data) {
        this.sources = data;
        // Notifying makes the list re-query counts and views against the new map; a null map
        // yields zero groups.
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Map.Entry<String, List<TimeAccountingTypeModel>> item = getGroupChildren(groupPosition);
        // An unknown group position or a null map gives 0 children.
        return item == null ? 0 : item.getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        Map.Entry<String, List<TimeAccountingTypeModel>> item = getGroupChildren(groupPosition);
        return item == null ? null : item.getKey();
    }

    private Map.Entry<String, List<TimeAccountingTypeModel>> getGroupChildren(int groupPosition) {
        Map.Entry<String, List<TimeAccountingTypeModel>> item = null;
        if (sources != null) {
            // LinkedHashMap has no positional access, so the entries are copied to an array on
            // each call and indexed. For example, position 2 of a three-header map yields the
            // third inserted header with its list. A position at or past the end returns null.
            Object[] keys = sources.entrySet().toArray();
            if (groupPosition < keys.length) {
                item = (Map.Entry<String, List<TimeAccountingTypeModel>>) keys[ groupPosition];
            }
        }
        return item;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Map.Entry<String, List<TimeAccountingTypeModel>> item = getGroupChildren(groupPosition);
        // An empty child list returns null, which getChildView skips.
        return item != null && item.getValue().size() > 0 ? item.getValue().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so children in different groups can share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;

        // A recycled view is reused; otherwise a new one is inflated without a parent.
        if (convertView != null)
            view = convertView;
        else
            view = layoutInflater.inflate(R.layout.list_group_item, null);

        String headerText = (String) getGroup(groupPosition);

        TextView title = (TextView) view.findViewById(R.id.group_title);
        title.setText(headerText);

        ImageView imgArrow = (ImageView)view.findViewById(R.id.group_indicator);
        // The arrow points down for an expanded group and right for a collapsed one.
        if(isExpanded){
            imgArrow.setImageResource(R.drawable.icon_arrow_down);
        }
        else{
            imgArrow.setImageResource(R.drawable.icon_arrow_right);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = null;

        if (convertView != null)
            view = convertView;
        else
            view = layoutInflater.inflate(R.layout.timeaccountingtype_listitem, null);

        TimeAccountingTypeModel timeAccountingType = (TimeAccountingTypeModel) getChild(groupPosition, childPosition);
        if (timeAccountingType != null) {
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setText(timeAccountingType.getText());

            // The int positions are widened to long for comparison with the stored selection.
            if (groupPosition == gPosition && childPosition == cPosition) {
                content.setTextColor(selectColor);
            }
            else {
                content.setTextColor(unSelectorColor);
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectedItem(int groupPosition, int childPosition){
        gPosition = groupPosition;
        cPosition = childPosition;
    }
}
