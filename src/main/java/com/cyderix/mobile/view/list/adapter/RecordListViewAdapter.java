/*
 * Binds record rows from a ListViewDataSource into reusable item views for a list that has a
 * normal mode and an edit mode, using fields and helpers inherited from ListViewAdapter
 * (dataSource, isEditable, selectedItemIndex, isEmptyList, layoutInflater, clickItemCheckbox).
 * Each getView call gets or creates a ViewHolder, fills the text fields from the RecordModel, and
 * picks a status marker. It sizes the marker area from the measured row height, then wires click
 * listeners for the current mode. In normal mode, a row click stores selectedItemIndex and redraws
 * the list, so the selected row is drawn with the inverted colors from reverseItemViewColor.
 */
package com.cyderix.mobile.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;
import com.cyderix.uimodel.R;

import java.util.Date;
import java.util.HashMap;

/**
 * Display list data
 */
public class RecordListViewAdapter extends ListViewAdapter {

    /**
     * Caches the child views of one inflated row, so a recycled row can be rebound without looking
     * each view up again; it is stored as the row's tag.
     */
    private static class ViewHolder {
        LinearLayout itemViewLayout;
        RelativeLayout markLayout;
        ImageView markImage;
        TextView recordTypeView;
        TextView addressView;
        CheckBox recordCheckbox;
        TextView recordIdView;
        TextView statusView;
        TextView openDateView;
        ImageView arrowImage;
        TextView prorityView;
    }

    public RecordListViewAdapter(Context context, ListViewDataSource dataList, int itemLayoutResourceId,
            OnListSelectListener onListSelectListener) {
        super(context, dataList, itemLayoutResourceId, onListSelectListener);
    }

    public RecordListViewAdapter(Context context, ListViewDataSource dataList,
            int itemLayoutResourceId, AMSorting currentSorting,
            OnListSelectListener onListSelectListener) {
        super(context, dataList, itemLayoutResourceId, currentSorting, onListSelectListener);
    }

    public void setAddressMap(HashMap<String, String> addressMap) {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag has no ViewHolder, so when isEmptyList is false it is
        // treated as uncached and inflated again. The flag is then cleared for later calls.
        boolean isFromEmptyListView = !isEmptyList && convertView != null && convertView.getTag() == null;
        isEmptyList = false;

        ViewHolder itemViewHolder;
        if (convertView == null || isFromEmptyListView) {// no cache
            itemViewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(this.itemLayoutResourceId, null);

            itemViewHolder.markLayout = (RelativeLayout) convertView.findViewById(R.id.record_item_mark_layout);
            itemViewHolder.itemViewLayout = (LinearLayout) convertView.findViewById(R.id.record_item_layout);
            itemViewHolder.recordCheckbox = (CheckBox) convertView.findViewById(R.id.record_item_checkbox);
            itemViewHolder.recordTypeView = (TextView) convertView.findViewById(R.id.record_item_type);
            itemViewHolder.prorityView = (TextView)convertView.findViewById(R.id.record_item_priority);
            itemViewHolder.recordIdView = (TextView) convertView.findViewById(R.id.record_item_id);
            itemViewHolder.addressView = (TextView) convertView.findViewById(R.id.record_item_address);
            itemViewHolder.statusView = (TextView) convertView.findViewById(R.id.record_item_status);
            itemViewHolder.openDateView = (TextView) convertView.findViewById(R.id.record_item_opendate);
            itemViewHolder.markImage = (ImageView) convertView.findViewById(R.id.record_item_mark_image);
            itemViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.record_item_arrow_image);
            // This is only the initial arrow state; the mode branches below set it again on every
            // bind.
            if (UIUtils.isTablet(context)) {
                itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.arrowImage.setVisibility(View.GONE);
            }
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }
        
        // When the data source returns null for this position, the row keeps its previous content
        // and listeners, and only the status width is updated.
        final RecordModel record = (RecordModel) dataSource.getItem(position);

        if (null != record) {
            final boolean isRecordChecked = dataSource.getCheckedStatus(position);
            itemViewHolder.recordCheckbox.setChecked(isRecordChecked);
            itemViewHolder.recordIdView.setText(record.getCustomId());
            itemViewHolder.statusView.setText(record.getStatus_text());
            itemViewHolder.recordTypeView.setText(record.getType_text());
            
            // Shows the formatted primary address when the record has any addresses, otherwise the
            // localized unknown-address text.
            if(null != record.getAddresses() && !record.getAddresses().isEmpty()){
                itemViewHolder.addressView.setText(APOHelper.formatAddress(APOHelper.getPrimaryAddress(record.getAddresses())));
            }else{
                itemViewHolder.addressView.setText(context.getResources().getString(R.string.unknown_address));
            }
                
            Date openedDate = record.getOpenedDate();
            // Cleared first so that a recycled row does not keep the previous record's date when
            // this record has none.
            itemViewHolder.openDateView.setText("");
            if(null != openedDate){
                String localeDate = DateUtil.toDateLocaleString(openedDate);
                itemViewHolder.openDateView.setText(localeDate);    
            }
            itemViewHolder.prorityView.setText(record.getPriority_text());
            
            // A null entity status is drawn with the "new" marker; any status other than
            // Submitting, Failed or Modified hides the marker.
            AMEntityStatus recordEntityStatus = record.getEntityStatus();
            if (null == recordEntityStatus) {
                itemViewHolder.markImage.setVisibility(View.VISIBLE);
                itemViewHolder.markImage.setImageResource(R.drawable.img_status_marker_new);
            } else if (recordEntityStatus == AMEntityStatus.Submitting) {
                itemViewHolder.markImage.setVisibility(View.VISIBLE);
                itemViewHolder.markImage.setImageResource(R.drawable.img_status_marker_submitting);
            } else if (recordEntityStatus == AMEntityStatus.Failed) {
                itemViewHolder.markImage.setVisibility(View.VISIBLE);
                itemViewHolder.markImage.setImageResource(R.drawable.img_status_marker_failed);
            } else if (recordEntityStatus == AMEntityStatus.Modified) {
                itemViewHolder.markImage.setVisibility(View.VISIBLE);
                itemViewHolder.markImage.setImageResource(R.drawable.img_status_marker_modified);
            } else {
                itemViewHolder.markImage.setVisibility(View.GONE);
            }
            
            // measure(0, 0) passes the unspecified measure spec, which gives the row's natural
            // height. For a height of 120 px, the mark area becomes 120 x 60 and a visible marker
            // 60 x 60. When the height is 0, the previous layout params are kept.
            itemViewHolder.itemViewLayout.measure(0, 0);
            int itemViewHeight = itemViewHolder.itemViewLayout.getMeasuredHeight();
            if (itemViewHeight > 0) {
                itemViewHolder.markLayout.getLayoutParams().height = itemViewHeight;
                itemViewHolder.markLayout.getLayoutParams().width = itemViewHeight/2;
                if (itemViewHolder.markImage.getVisibility() == View.VISIBLE) {
                    itemViewHolder.markImage.getLayoutParams().width = itemViewHeight/2;
                    itemViewHolder.markImage.getLayoutParams().height = itemViewHeight/2;
                }
            }
            
            // Final copies captured by the click listeners below, which run after this bind has
            // returned.
            final int itemIndex = position;
            final ListViewDataSource listDataSource = this.dataSource;
            if (isEditable) { // if editable
                itemViewHolder.recordCheckbox.setVisibility(View.VISIBLE);
                itemViewHolder.arrowImage.setVisibility(View.GONE);
                // The checkbox and the whole row share one listener, so a tap anywhere on the row
                // toggles the item. It passes the checked state read at bind time, not the current
                // state of the box.
                OnClickListener checkboxClickListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickItemCheckbox(itemIndex, isRecordChecked, record, listDataSource);
                    }
                };
                itemViewHolder.recordCheckbox.setOnClickListener(checkboxClickListener);
                convertView.setOnClickListener(checkboxClickListener);
                // While editing, every row is drawn in normal colors.
                reverseItemViewColor(itemViewHolder, false);
            } else {
                // clean all checkbox data
                listDataSource.setCheckedStatus(position, false);
                itemViewHolder.recordCheckbox.setChecked(false);
                itemViewHolder.recordCheckbox.setVisibility(View.GONE);

                // update foreground color
                if (this.selectedItemIndex == itemIndex) {
                    reverseItemViewColor(itemViewHolder, true);
                } else {
                    reverseItemViewColor(itemViewHolder, false);
                }

                // listener
                if (UIUtils.isTablet(context)) {
                    itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
                    // Stores the selection but does not call notifyDataSetChanged, so the
                    // highlight moves only on the next redraw of the list.
                    itemViewHolder.arrowImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectedItemIndex = itemIndex;
                            if (onListSelectListener != null) {
                                onListSelectListener.onListAccessoryClick(position, record);
                            }
                        }
                    });
                }

                convertView.setOnClickListener(new OnClickListener() {
                    // The row is selected and the list redrawn before the listener is called, so
                    // the highlight already reflects this click.
                    @Override
                    public void onClick(View v) {
                        selectedItemIndex = position;
                        notifyDataSetChanged();

                        if (onListSelectListener != null) {
                            onListSelectListener.onListItemClick(position, record);
                        }                        
                    }
                });
                
            }
        }
        // Runs for every row, including one with no record, after the edit mode has been applied.
        UIUtils.setStatusTxtWidth(context, itemViewHolder.statusView, isEditable);
        return convertView;
    }

    /**
     * Sets the row background and text colors for either the selected state (white text on the
     * selected background) or the normal state. Titles, the description fields and the priority
     * each get their own color in the normal state.
     */
    private void reverseItemViewColor(ViewHolder itemViewHolder, boolean isSelected) {
        int rowBackground;
        int title_Fc;
        int desc_Fc;
        int priority_fc;

        if (isSelected) {
            rowBackground = R.drawable.selector_listview_item_selected;
            title_Fc = context.getResources().getColor(R.color.white);
            desc_Fc = context.getResources().getColor(R.color.white);
            priority_fc = context.getResources().getColor(R.color.white);
        } else {
            rowBackground = R.drawable.selector_listview_item;
            title_Fc = context.getResources().getColor(R.color.black);
            desc_Fc = context.getResources().getColor(R.color.deep_fluorescent_white);
            priority_fc = context.getResources().getColor(R.color.oranged);
        }
        itemViewHolder.itemViewLayout.setBackgroundResource(rowBackground);
        itemViewHolder.recordTypeView.setTextColor(title_Fc);
        itemViewHolder.recordIdView.setTextColor(title_Fc);
        itemViewHolder.statusView.setTextColor(title_Fc);

        itemViewHolder.addressView.setTextColor(desc_Fc);
        itemViewHolder.openDateView.setTextColor(desc_Fc);
        itemViewHolder.prorityView.setTextColor(priority_fc);
    }
}
