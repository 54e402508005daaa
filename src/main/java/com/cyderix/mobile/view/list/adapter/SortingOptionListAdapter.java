/*
 * Lists the available sort options as radio rows, marking the one that equals the sorting passed
 * to the constructor. currentSorting is fixed at construction and has no setter, so a new adapter
 * is needed to show a different choice. getItem returns the position itself, not the AMSorting
 * object.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.uimodel.R;

import java.util.List;

public class SortingOptionListAdapter extends BaseAdapter {
    private List<AMSorting> sortingItemList;
    private Context context;
    private AMSorting currentSorting;

    public SortingOptionListAdapter(Context context, List<AMSorting> sort, AMSorting currentSorting) {
        this.sortingItemList = sort;
        this.context = context;
        this.currentSorting = currentSorting;
    }

    @Override
    public int getCount() {
        return sortingItemList == null ? 0 : sortingItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's two child views are cached in a ViewHolder tag, so recycled rows skip the
        // lookups.
        ViewHolder viewHolder;
        View viewToUse = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToUse = mInflater.inflate(R.layout.sort_window_listitem, null);
            viewHolder.tvSortingTitle = (TextView) viewToUse.findViewById(R.id.sort_by_item_title);
            viewHolder.rdBtnSelected = (RadioButton) viewToUse.findViewById(R.id.sort_by_selected);
            viewToUse.setTag(viewHolder);
        } else {
            viewToUse = convertView;
            viewHolder = (ViewHolder) viewToUse.getTag();
        }

        AMSorting sortingItem = sortingItemList.get(position);
        if (null != sortingItem) {
            // The label is the title followed by the sort type's enum constant name in
            // parentheses, for example title "Date" with a constant X gives "Date(X)".
            viewHolder.tvSortingTitle.setText(String.format("%s(%s)", sortingItem.getTitle(),
                    sortingItem.getSortType().name()));
        }

        // A row counts as current when its title matches ignoring case and its sort type is the
        // same enum constant. The radio is set on every bind, because a recycled row may still be
        // checked from another position.
        if (currentSorting != null && sortingItem != null
                && currentSorting.getTitle().equalsIgnoreCase(sortingItem.getTitle())
                && currentSorting.getSortType() == sortingItem.getSortType()) {
            viewHolder.rdBtnSelected.setChecked(true);
        } else {
            viewHolder.rdBtnSelected.setChecked(false);
        }
        return viewToUse;
    }

    private static class ViewHolder {
        TextView tvSortingTitle;
        RadioButton rdBtnSelected;
    }

}
