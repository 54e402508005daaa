/*
 * Backs a list of inspection search results, where each row comes from a single-entry map that
 * pairs an inspection with its checked flag. getView inflates a new row on every call and stores
 * its views in adapter fields. The background helpers then color whichever row those fields point
 * to as selected or not. Checked state is kept both in mCheckedStates and in each row's map. The
 * checkbox listener updates both and notifies the Callback, and checkListToDB collects the checked
 * inspections from the maps.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInspectionResultAdapter extends BaseAdapter {

    /**
     * One flag per row, index-aligned with inspectionList as it stood at construction; counted by
     * getSelectItemCount and reset by clearStates.
     */
    private ArrayList<Boolean> mCheckedStates = null;

    /**
     * Each map is read only through its first entry via iterator().next(), so every element must
     * hold at least one entry or binding throws NoSuchElementException.
     */
    private List<HashMap<InspectionModel, Boolean>> inspectionList;

    private Context mContext;

    private final Callback mCallback;

    private boolean isEdit;

    private int layoutId;

    /**
     * Rebound by every getView call, so they always refer to the row built last. Which group is
     * non-null depends on the layoutId branch, and the null checks further down rely on that to
     * tell the two layouts apart.
     */
    private TextView searchStatusView, searchTypeView, searchIdView, searchAddressStartView, searchAddressEndView, searchAddressView,
            searchDateView, searchTimeView, searchOpenDateView;

    /**
     * Reused by checkListToDB: the list it returns is this same instance, cleared and refilled on
     * the next call.
     */
    private List<InspectionModel> modelDataList;
    /**
     * mapSelectItem holds an inspection id and listSelectItem a row position; -1 means no
     * selection. Setting one marker in getView resets the other.
     */
    private long mapSelectItem = -1;
    private long listSelectItem = -1;
    private RelativeLayout titleLayout;
    private LinearLayout conditionLayout;
    private ImageView searchConditionIcon;
    /**
     * Looked up with the row's inspection as key; empty until setRecordConditions is called, so no
     * condition icon is shown before then.
     */
    private Map<InspectionModel, RecordConditionModel> conditionsMap = new HashMap<>();


    public interface Callback {
        public void onAdapterSelectedChanged();

        public void onShowSummaryDetail(InspectionModel inspection);
    }

    /**
     * The caller's list is kept by reference, so checkbox changes and clearStates write into it
     * directly.
     */
    public SearchInspectionResultAdapter(Context context, List<HashMap<InspectionModel, Boolean>> inspectionList, Callback mCallback) {
        this.inspectionList = inspectionList;
        this.mContext = context;
        this.mCallback = mCallback;
        mCheckedStates = new ArrayList<Boolean>();
        modelDataList = new ArrayList<InspectionModel>();
        markCheckedStatus();
    }

    /**
     * A layoutId greater than zero selects a row layout with a split address, separate date and
     * time views and a condition icon; otherwise the default search_result_listitem layout is
     * used.
     */
    public SearchInspectionResultAdapter(Context context, int layoutId, List<HashMap<InspectionModel, Boolean>> inspectionList, Callback mCallback) {
        this(context, inspectionList, mCallback);
        this.layoutId = layoutId;
    }

    private void markCheckedStatus() {
        // Store the checked state of each item in the result adapter;
        for (int i = 0; i < inspectionList.size(); i++) {
            mCheckedStates.add(inspectionList.get(i).entrySet().iterator().next().getValue());
        }
    }

    /**
     * Runs after every checkbox change so the owner can react, for example by reading
     * getSelectItemCount.
     */
    public void toogleSelections() {
        mCallback.onAdapterSelectedChanged();
    }

    @Override
    public int getCount() {
        return inspectionList == null ? 0 : inspectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    /**
     * A full redraw is needed because checkbox visibility, the row click and the arrow click
     * handler are all decided in getView.
     */
    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEdit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; a fresh row is inflated each time, so listeners never pile
        // up on recycled views and the view fields below always belong to this row.
        View currentView = convertView;
        final InspectionModel insp = inspectionList.get(position).entrySet().iterator().next().getKey();
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutId > 0) {
            currentView = layoutInflater.inflate(layoutId, null);
            conditionLayout = (LinearLayout) currentView.findViewById(R.id.condition_layout);
            searchAddressStartView = (TextView) currentView.findViewById(R.id.search_record_address_start);
            searchAddressEndView = (TextView) currentView.findViewById(R.id.search_record_address_end);
            searchDateView = (TextView) currentView.findViewById(R.id.search_record_date);
            searchTimeView = (TextView) currentView.findViewById(R.id.search_record_time);
            searchConditionIcon = (ImageView) currentView.findViewById(R.id.condition_status_icon);
        } else {
            currentView = layoutInflater.inflate(R.layout.search_result_listitem, null);
            searchAddressView = (TextView) currentView.findViewById(R.id.search_record_address);
            searchOpenDateView = (TextView) currentView.findViewById(R.id.search_record_date);
        }

        titleLayout = (RelativeLayout) currentView.findViewById(R.id.titleLayout);
        searchTypeView = (TextView) currentView.findViewById(R.id.search_record_type);
        searchIdView = (TextView) currentView.findViewById(R.id.search_record_Id);
        searchStatusView = (TextView) currentView.findViewById(R.id.search_status);

        final CheckBox searchResultCheckBox = (CheckBox) currentView.findViewById(R.id.result_check);
        if (UIUtils.isTablet(mContext)) {
            ImageView arrowImage = (ImageView) currentView.findViewById(R.id.search_result_item_btn);
            arrowImage.setVisibility(View.VISIBLE);
            // In edit mode the arrow stays visible on tablets but gets no click handler.
            if (!isEdit) {
                arrowImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Looks up the inspection in the local database by id. If it is absent, a
                        // copy is saved with source Favourite, entity status Deleted and its
                        // current status kept as old status, and that saved copy is what gets
                        // passed to onShowSummaryDetail.
                        InspectionModel inspFromDB = new Select().from(InspectionModel.class).where("Id = ?", insp.getId())
                                .executeSingle();
                        // Not stored locally: save a copy so the summary can be shown
                        if (inspFromDB == null) {
                            InspectionModel inspCopy = EntityUtils.cloneObject(insp);
                            inspCopy.setAmDataFrom(AMDataFrom.Favourite);
                            inspCopy.setEntityStatus(AMEntityStatus.Deleted);
                            inspCopy.setOldStatus(inspCopy.getStatus_value());
                            inspCopy.save();
                            inspFromDB = inspCopy;
                        }
                        if (mCallback != null) {
                            mCallback.onShowSummaryDetail(inspFromDB);
                        }
                    }
                });
            }
        } else {
            ImageView arrowImage = (ImageView) currentView.findViewById(R.id.search_result_item_btn);
            arrowImage.setVisibility(View.GONE);
        }

        // In edit mode, tapping anywhere on the row toggles the checkbox, which fires the change
        // listener below just like a direct tap.
        if (isEdit) {
            searchResultCheckBox.setVisibility(View.VISIBLE);
            currentView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    searchResultCheckBox.toggle();
                }
            });
        } else {
            // The false set here is replaced by the stored flag just below, before any listener is
            // attached, so it changes no state.
            searchResultCheckBox.setVisibility(View.GONE);
            searchResultCheckBox.setChecked(false);
        }
        UIUtils.setStatusTxtWidth(mContext, searchStatusView, isEdit);

        // The flag is restored before the listener is attached, so binding a row does not call
        // back into onAdapterSelectedChanged.
        searchResultCheckBox.setChecked(inspectionList.get(position).entrySet().iterator().next().getValue());
        searchResultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Update checked status in adapter;
                mCheckedStates.set(position, isChecked);
                // Replaces the row's map with a new single-entry map for the same inspection,
                // rather than mutating it. Both stores are updated, so getSelectItemCount and
                // checkListToDB see the same selection.
                HashMap<InspectionModel, Boolean> recordMap = new HashMap<InspectionModel, Boolean>();
                recordMap.put(inspectionList.get(position).entrySet().iterator().next().getKey(), isChecked);
                inspectionList.set(position, recordMap);
                toogleSelections();
            }
        });
        // Only affects the default layout; with a custom layoutId searchAddressView stays null.
        if (UIUtils.isTablet(mContext) && (searchAddressView != null)) {
            searchAddressView.setPadding(0, 0, 40, 0);
        }

        if (insp != null) {
            if (searchConditionIcon != null) {
                RecordConditionModel recordConditionModel = conditionsMap.get(insp);
                if (recordConditionModel != null) {
                    // Severity is compared case-insensitively; any value other than HOLD, NOTICE
                    // or REQUIRED, including null, falls back to the locked icon. The icon is
                    // hidden when the active status is exactly "I".
                    int resId = R.drawable.icon_condition_locked;
                    if ("HOLD".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                        resId = R.drawable.icon_condition_hold;
                    } else if ("NOTICE".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                        resId = R.drawable.icon_condition_notice;
                    } else if ("REQUIRED".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
                        resId = R.drawable.icon_condition_required;
                    }
                    searchConditionIcon.setImageResource(resId);
                    searchConditionIcon.setVisibility("I".equals(recordConditionModel.getActiveStatus_value()) ? View.GONE : View.VISIBLE);
                } else {
                    searchConditionIcon.setVisibility(View.GONE);
                }
            }
            AddressModel adressModel = insp.getAddress();
            // Custom layout: an empty or missing start line shows the unknown-address text, and
            // the end line is trimmed or left blank.
            if ((searchAddressStartView != null) && (searchAddressEndView != null)) {
                if (adressModel != null) {
                    String start = APOHelper.formatAddressStart(adressModel);
                    String end = APOHelper.formatAddressEnd(adressModel);
                    if (!TextUtils.isEmpty(start)) {
                        searchAddressStartView.setText(start);
                    } else {
                        searchAddressStartView.setText(mContext.getResources().getString(R.string.unknown_address));
                    }

                    if (!TextUtils.isEmpty(end)) {
                        searchAddressEndView.setText(end.trim());
                    } else {
                        searchAddressEndView.setText("");
                    }

                } else {
                    searchAddressStartView.setText(mContext.getResources().getString(R.string.unknown_address));
                    searchAddressEndView.setText("");
                }
            }
            if (searchAddressView != null) {
                if (adressModel != null) {
                    String address = APOHelper.formatAddress(adressModel);
                    if (Utils.isNotEmpty(address)) {
                        searchAddressView.setText(address);
                    } else {
                        searchAddressView.setText(mContext.getResources().getString(R.string.unknown_address));
                    }
                } else {
                    searchAddressView.setText(mContext.getResources().getString(R.string.unknown_address));
                }
            }

            // Type and id are set only when non-empty; otherwise the text from the freshly
            // inflated layout remains.
            if ((insp.getType() != null) && Utils.isNotEmpty(insp.getType().getValue())) {
                searchTypeView.setText(insp.getType().getValue());
            }

            if (Utils.isNotEmpty(insp.getRecordId_customId())) {
                searchIdView.setText(insp.getRecordId_customId());
            }
            Date scheduleDate = insp.getScheduleDate();
            String scheduleTime = insp.getScheduleStartTime();
            String am_pmStr = insp.getScheduleStartAMPM();
            // The default layout shows one combined date-time string. The custom layout shows date
            // and time separately, and the time only when toDateTime yields a value. With no
            // schedule date neither is set.
            if (scheduleDate != null) {
                if (searchOpenDateView != null) {
                    searchOpenDateView.setText(DateUtil.toDateTimeLocaleString(mContext, scheduleDate, scheduleTime, am_pmStr));
                }
                if (searchDateView != null && searchTimeView != null) {
                    searchDateView.setText(DateUtil.toDateLocaleString(scheduleDate));
                    Date scheduleDateTime = DateUtil.toDateTime(scheduleDate, scheduleTime, am_pmStr);
                    if (scheduleDateTime != null) {
                        searchTimeView.setText(DateUtil.toTimeLocaleString(mContext, scheduleDateTime));
                    }
                }
            }

            searchStatusView.setText(insp.getStatus_text());
        }

        int selectColor = mContext.getResources().getColor(R.color.white);
        int unSelectColor = mContext.getResources().getColor(R.color.low_black);
        int dateColor = mContext.getResources().getColor(R.color.water_mark);

        // Highlight the item selected either by list position or by inspection id from the map
        if ((position == listSelectItem) && (!isEdit)) {
            mapSelectItem = -1;
            setSelectItemBackground(selectColor);
        } else if ((insp.getId().longValue() == mapSelectItem) && (!isEdit)) {
            listSelectItem = -1;
            setSelectItemBackground(selectColor);
        } else {
            setUnSelectItemBackground(unSelectColor, dateColor);
        }
        return currentView;
    }

    /**
     * Replaces the whole map by reference and redraws, so icons reflect the new conditions on the
     * next bind.
     */
    public void setRecordConditions(Map<InspectionModel, RecordConditionModel> conditionsMap) {
        this.conditionsMap = conditionsMap;
        notifyDataSetChanged();
    }

    /**
     * Colors the row last bound by getView through the adapter's view fields. It must run after
     * getView has set them, since titleLayout and the status, type and id views are used without
     * null checks.
     */
    public void setSelectItemBackground(int selectColor) {
        titleLayout.setBackgroundResource(R.drawable.selector_listview_item_selected);
        searchTypeView.setTextColor(selectColor);
        searchIdView.setTextColor(selectColor);
        if (conditionLayout != null) {
            conditionLayout.setBackgroundResource(R.drawable.selector_listview_item_selected);
        }
        if (searchAddressView != null) {
            searchAddressView.setTextColor(selectColor);
        }

        if (searchAddressStartView != null) {
            searchAddressStartView.setTextColor(selectColor);
        }
        if (searchAddressEndView != null) {
            searchAddressEndView.setTextColor(selectColor);
        }
        if (searchOpenDateView != null) {
            searchOpenDateView.setTextColor(selectColor);
        }
        if (searchDateView != null) {
            searchDateView.setTextColor(selectColor);
        }
        if (searchTimeView != null) {
            searchTimeView.setTextColor(selectColor);
        }
        searchStatusView.setTextColor(selectColor);
    }

    /**
     * Only type, address and status take unSelectColor. The id and the custom-layout date and time
     * use fixed colors, and dateColor applies only to the default layout's date.
     */
    public void setUnSelectItemBackground(int unSelectColor, int dateColor) {
        titleLayout.setBackgroundResource(R.drawable.selector_listview_item);
        searchTypeView.setTextColor(unSelectColor);
        searchIdView.setTextColor(mContext.getResources().getColor(R.color.deep_fluorescent_white));
        if (conditionLayout != null) {
            conditionLayout.setBackgroundColor(mContext.getResources().getColor(R.color.job_list_condition_banner_bg));
        }
        if (searchAddressView != null) {
            searchAddressView.setTextColor(unSelectColor);
        }

        if (searchAddressStartView != null) {
            searchAddressStartView.setTextColor(unSelectColor);
        }
        if (searchAddressEndView != null) {
            searchAddressEndView.setTextColor(unSelectColor);
        }
        if (searchOpenDateView != null) {
            searchOpenDateView.setTextColor(dateColor);
        }
        if (searchDateView != null) {
            searchDateView.setTextColor(mContext.getResources().getColor(R.color.deep_fluorescent_white));
        }
        if (searchTimeView != null) {
            searchTimeView.setTextColor(mContext.getResources().getColor(R.color.light_orange));
        }
        searchStatusView.setTextColor(unSelectColor);
    }

    /**
     * Takes an inspection id, not a position, and triggers no redraw; it applies on the next
     * getView.
     */
    public void setSelectItem(long selectItem) {
        mapSelectItem = selectItem;
    }

    /**
     * Takes a row position; like setSelectItem it applies only when rows are next bound.
     */
    public void setPostionSelectItem(long positionSelectItem) {
        listSelectItem = positionSelectItem;
    }

    /**
     * Counts true flags in mCheckedStates, not in the row maps.
     */
    public int getSelectItemCount() {
        int count = 0;
        for (boolean flag : mCheckedStates) {
            if (flag) {
                count++;
            }
        }
        return count;
    }

    /**
     * Resets both stores to unchecked, rebuilding each row map with the same inspection and false,
     * then redraws.
     */
    public void clearStates() {
        mCheckedStates.clear();
        for (int i = 0; i < inspectionList.size(); i++) {
            mCheckedStates.add(false);
            HashMap<InspectionModel, Boolean> map = new HashMap<InspectionModel, Boolean>();
            map.put(inspectionList.get(i).entrySet().iterator().next().getKey(), false);
            inspectionList.set(i, map);
        }
        notifyDataSetChanged();
    }

    /**
     * Reads the flags from the row maps rather than mCheckedStates and keeps list order; for
     * example, rows checked at positions 0 and 2 give a two-element list in that order.
     */
    public List<InspectionModel> checkListToDB() {
        modelDataList.clear();
        for (HashMap<InspectionModel, Boolean> inspectionHashMap : inspectionList) {

            boolean flag = inspectionHashMap.entrySet().iterator().next().getValue();
            InspectionModel inspectionModel = inspectionHashMap.entrySet().iterator().next().getKey();

            if (flag) {
                modelDataList.add(inspectionModel);
            }
        }
        notifyDataSetChanged();
        return modelDataList;
    }

    /**
     * Returns the live backing list, including current checked flags; changes to it affect the
     * adapter directly.
     */
    public List<HashMap<InspectionModel, Boolean>> getDataToShow() {
        return inspectionList;
    }
}
