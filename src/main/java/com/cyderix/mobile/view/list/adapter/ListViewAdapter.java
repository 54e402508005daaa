/*
 * Holds the state shared by flat list adapters: data source, item layout, listener, sorting, edit
 * mode, selected row index and an empty-list flag. getCount refreshes the empty flag on each call,
 * and getItem and getItemId read that flag. Subclasses must override getView, which here only
 * throws. clear and setSelectedItemIndex call notifyDataSetChanged; setEditable and setDataSource
 * do not.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uibase.R;

public class ListViewAdapter extends BaseAdapter
{
    protected boolean isEditable;
    protected boolean isEmptyList;
    protected AMSorting currentSorting;

    protected int itemLayoutResourceId;
    /**
     * A value of -1 means no row is selected.
     */
    protected int selectedItemIndex = -1;

    protected Context context;
    protected ListViewDataSource dataSource;
    protected LayoutInflater layoutInflater;
    protected OnListSelectListener onListSelectListener;

    public ListViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId, OnListSelectListener listener)
    {
        this.context = context;
        this.dataSource = dataList;
        this.itemLayoutResourceId = itemLayoutResourceId;
        this.onListSelectListener = listener;
        // The inflater is fetched once from the context and reused by subclasses for every row.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId, AMSorting currentSorting,
            OnListSelectListener listener)
    {
        this(context, dataList, itemLayoutResourceId, listener);
        this.currentSorting = currentSorting;
    }

    @Override
    public int getCount()
    {
        // A null source, as left by clear, counts as zero rows and sets the empty flag.
        int count = dataSource == null ? 0 : dataSource.getCount();
        isEmptyList = (count == 0);
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return !isEmptyList ? dataSource.getItem(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the item's MId as the row id; when the list is flagged empty it returns -1 without
        // touching the source.
        return !isEmptyList ? dataSource.getItem(position).getMId().longValue() : -1L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        throw new UnsupportedOperationException(context.getString(R.string.exception_method_getView_not_implemented));
    }

    public ListViewDataSource getDataSource()
    {
        return dataSource;
    }

    public void setDataSource(ListViewDataSource dataList, AMSorting currentSorting)
    {
        dataSource = dataList;
        // A null sorting keeps the current one, so data can be replaced without changing the sort.
        if (currentSorting != null)
            this.currentSorting = currentSorting;
    }

    public void clear()
    {
        dataSource = null;
        notifyDataSetChanged();
    }

    public boolean isEditable()
    {
        return isEditable;
    }

    public void setEditable(boolean editable)
    {
        isEditable = editable;
    }

    public boolean isEmptyList()
    {
        return isEmptyList;
    }

    public void setSelectedItemIndex(int index)
    {
        this.selectedItemIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedItemIndex()
    {
        return selectedItemIndex;
    }

    /**
     * checkStatus is the state before the click. Its inverse is stored in the data source, the
     * list is redrawn, and then the listener gets the model and the new state.
     */
    protected void clickItemCheckbox(int position, boolean checkStatus, Object model, ListViewDataSource listDataSource)
    {
        boolean isChecked;
        isChecked = !checkStatus;
        listDataSource.setCheckedStatus(position, isChecked);
        this.notifyDataSetChanged();
        if (onListSelectListener != null)
        {
            onListSelectListener.onListCheckboxClick(model, isChecked);
        }
    }

    /**
     * Builds a centered empty-list message: a bold 20sp title over a 12sp hint, each capped at
     * five lines. Every "{carriage}" in the hint becomes a line break.
     */
    protected LinearLayout createEmptyMessageRow(int titleTextId, int messageTextId)
    {
        String emptyText = context.getResources().getString(titleTextId);
        String emptyHintText = context.getResources().getString(messageTextId).replace("{carriage}", "\n");

        LinearLayout longLayout = new LinearLayout(context);
        longLayout.setOrientation(LinearLayout.VERTICAL);

        // Both texts share these params: centered, with pixel margins of 20 left and right, 60 top
        // and 30 bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        layoutParams.topMargin = 60;
        layoutParams.bottomMargin = 30;

        TextView mainText = new TextView(context);
        mainText.setTextSize(20);
        mainText.setTypeface(null, Typeface.BOLD);
        mainText.setTextColor(context.getResources().getColor(R.color.low_black));
        mainText.setMaxLines(5);
        mainText.setGravity(Gravity.CENTER);
        mainText.setText(emptyText);
        mainText.setLayoutParams(layoutParams);
        longLayout.addView(mainText);

        TextView detailText = new TextView(context);
        detailText.setTextSize(12);
        detailText.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
        detailText.setMaxLines(5);
        detailText.setGravity(Gravity.CENTER);
        detailText.setText(emptyHintText);
        detailText.setLayoutParams(layoutParams);
        longLayout.addView(detailText);

        // The outer layout spans the full row width, so the centered texts sit in the middle of
        // the list.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        longLayout.setLayoutParams(layoutParams1);

        return longLayout;

    }

}
