/*
 * Shows saved searches as list rows and lets rows be checked while edit mode is on. Each row turns
 * the filled-in criteria of one SearchFormInfo into a one-line summary. Each list element is a
 * single-entry map from a SearchFormInfo to its checked flag, and mCheckedStates keeps a parallel
 * copy of those flags so counting needs no map walking. Check changes made in getView update both
 * structures and notify the Callback. getUnSelectedItems removes the checked entries from the
 * list, and clearStates unchecks all of them.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyderix.inspection.model.RecordTypeModel;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists saved searches; in edit mode each item can be checked for selection.
 */

public class SavedResultAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so removals in getUnSelectedItems and replacements in the
     * check listener change the caller's list. Every element must hold at least one entry, because
     * its first entry is read everywhere.
     */
    private List<HashMap<SearchFormInfo, Boolean>> mSavedList;
    /**
     * Notified through toogleSelections after each checkbox change made in edit mode.
     */
    private final Callback mCallback;
    /**
     * Off by default; while false, rows hide their checkbox and attach no check listener.
     */
    private boolean isEdit;

    /**
     * Scratch pieces of the summary line, overwritten on every getView call. Each is either empty
     * or "label : value " with a trailing space, so the pieces can be concatenated directly.
     */
    private String typeValue;
    private String idValue;
    private String assignValue;
    private String parcelValue;
    private String houseValue;
    private String directionValue;
    private String streetValue;
    private String cityValue;
    private String stateValue;
    private String fromDateValue;
    private String toDateValue;
    private String zipValue;

    /**
     * Parallel to mSavedList by index. getSelectItemCount counts from this list, so it must be
     * rebuilt whenever mSavedList changes length.
     */
    private ArrayList<Boolean> mCheckedStates = null;

    /**
     * searchSavedList must be non-null here even though getCount tolerates null, because
     * markCheckedStatus iterates it immediately.
     */
    public SavedResultAdapter(Context context, List<HashMap<SearchFormInfo, Boolean>> searchSavedList, Callback callback) {
        this.mSavedList = searchSavedList;
        this.mContext = context;
        mCallback = callback;

        mCheckedStates = new ArrayList<>();
        markCheckedStatus();


    }

    /**
     * Appends, rather than replaces, one flag per element, taken from the element's first entry.
     * Callers clear mCheckedStates first when rebuilding.
     */
    private void markCheckedStatus() {
        for (int i = 0; i < mSavedList.size(); i++) {
            mCheckedStates.add(mSavedList.get(i).entrySet().iterator().next().getValue());
        }
    }

    /**
     * Only forwards to the Callback. It is called from the checkbox listener after both state
     * stores are updated.
     */
    public void toogleSelections() {
        mCallback.onAdapterSelectedChanged();
    }

    @Override
    public int getCount() {
        return mSavedList == null ? 0 : mSavedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSavedList != null ? mSavedList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when getUnSelectedItems removes entries.
        return position;
    }

    public void setEditMode(boolean editMode) {
        isEdit = editMode;
        // Redraws so every visible row shows or hides its checkbox.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEdit;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so the listeners
        // attached below always belong to this position only.
        View v = layoutInflater.inflate(R.layout.search_saved_result_item, null);
        TextView recordName = (TextView) v.findViewById(R.id.recordName);
        TextView type = (TextView) v.findViewById(R.id.type);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.itemCheck);
        // Key of the element's single entry; a null key leaves both text views unfilled.
        SearchFormInfo searchInfo = mSavedList.get(pos).entrySet().iterator().next().getKey();
        Resources rs = mContext.getResources();

        StringBuilder sb = new StringBuilder();

        if (searchInfo != null) {
            String mSearchName = searchInfo.getSearchName();
            String filterName = rs.getString(R.string.inspection_detail_record_type);
            recordName.setText(mSearchName);
            // Saved names that begin with the localized inspections label take their types from
            // the inspection list via getValue; all others take record types via getText.
            if (mSearchName.startsWith(rs.getString(R.string.inspections))) {
                List<RecordTypeModel> inspectionDisplays = searchInfo.getInspectionTypeDisplay();
                if (inspectionDisplays != null && inspectionDisplays.size() > 0) {
                    int totalSize = inspectionDisplays.size();
                    // Joins the values with commas and no trailing comma. Values A, B, C give
                    // "A,B,C", so typeValue becomes the record-type label followed by "A,B,C ".
                    int index = 0;
                    for (RecordTypeModel refRecordTypeModel : inspectionDisplays) {
                        if (index == totalSize - 1) {
                            sb.append(refRecordTypeModel.getValue());
                        } else if (index < totalSize - 1) {
                            sb.append(refRecordTypeModel.getValue()).append(",");
                        }
                        index++;
                    }
                    typeValue = filterName + sb.toString() + " ";
                } else {
                    typeValue = "";
                }
            } else {
                List<RefRecordTypeModel> recordDisplay = searchInfo.getRecordTypeDisplay();
                if (recordDisplay != null && recordDisplay.size() > 0) {
                    int totalSize = recordDisplay.size();
                    int index = 0;
                    for (RefRecordTypeModel refRecordTypeModel : recordDisplay) {
                        if (index == totalSize - 1) {
                            sb.append(refRecordTypeModel.getText());
                        } else if (index < totalSize - 1) {
                            sb.append(refRecordTypeModel.getText()).append(",");
                        }
                        index++;
                    }
                    typeValue = filterName + sb.toString() + " ";
                } else {
                    typeValue = "";
                }
            }

            //Record ID
            String mRecordId = searchInfo.getRecordID();
            if (Utils.isNotEmpty(mRecordId)) {
                idValue = rs.getString(R.string.search_record_id) + " : " + mRecordId + " ";
            } else {
                idValue = "";
            }
            //Assign to
            String mAssignTo = searchInfo.getAssignTo();
            String assignTo = rs.getString(R.string.search_record_assign);
            if (Utils.isNotEmpty(mAssignTo)) {
                // Exactly "Y" shows the self label; any other non-empty value shows the all label.
                if ("Y".equals(mAssignTo)) {
                    assignValue = assignTo + " : " + rs.getString(R.string.self) + " ";
                } else {
                    assignValue = assignTo + " : " + rs.getString(R.string.all) + " ";
                }
            } else {
                assignValue = "";
            }

            //Parcel#
            String mParcelNum = searchInfo.getParcelNumber();
            if (Utils.isNotEmpty(mParcelNum)) {
                parcelValue = rs.getString(R.string.search_record_parcel_id) + " : " + mParcelNum + " ";
            } else {
                parcelValue = "";
            }
            //House#
            String mHouse = searchInfo.getHouseNumber();
            if (Utils.isNotEmpty(mHouse)) {
                houseValue = rs.getString(R.string.search_record_house) + " : " + mHouse + " ";
            } else {
                houseValue = "";
            }
            //Direction
            String mDir = searchInfo.getStreetDirection();
            if (Utils.isNotEmpty(mDir)) {
                directionValue = rs.getString(R.string.search_record_direction) + " : " + mDir + " ";
            } else {
                directionValue = "";
            }
            //Street
            String mStreet = searchInfo.getStreetName();
            if (Utils.isNotEmpty(mStreet)) {
                streetValue = rs.getString(R.string.search_record_street) + " : " + mStreet + " ";
            } else {
                streetValue = "";
            }
            //City
            String mCity = searchInfo.getCity();
            if (Utils.isNotEmpty(mCity)) {
                cityValue = rs.getString(R.string.search_record_city) + " : " + mCity + " ";
            } else {
                cityValue = "";
            }
            //State
            String mState = searchInfo.getState();
            if (Utils.isNotEmpty(mState)) {
                stateValue = rs.getString(R.string.search_record_state) + " : " + mState + " ";
            } else {
                stateValue = "";
            }
            //Zip
            String mZip = searchInfo.getZipCode();
            if (Utils.isNotEmpty(mZip)) {
                zipValue = rs.getString(R.string.search_record_zipcode) + " : " + mZip + " ";
            } else {
                zipValue = "";
            }
            //FromDate
            String fromOpenDate = DateUtil.toDateLocaleString(searchInfo
                    .getOpenDateFrom());
            if (Utils.isNotEmpty(fromOpenDate)) {
                fromDateValue = rs.getString(R.string.from) + " : "
                        + fromOpenDate + " ";
            } else {
                fromDateValue = "";
            }
            //ToDate
            String toOpenDate = DateUtil.toDateLocaleString(searchInfo
                    .getOpenDateTo());
            if (Utils.isNotEmpty(toOpenDate)) {
                // No trailing space here, because the to-date is the last piece of the summary.
                toDateValue = rs.getString(R.string.to) + " : " + toOpenDate;
            } else {
                toDateValue = "";
            }

            // Empty pieces add nothing. A search with only a city X and a zip Y reads "<city
            // label> : X <zip label> : Y ".
            type.setText(typeValue + idValue + assignValue + parcelValue + houseValue + directionValue +
                    streetValue + cityValue + stateValue + zipValue + fromDateValue + toDateValue);

        }
        // set the visibility
        if (isEdit) {
            checkBox.setVisibility(View.VISIBLE);
            // The checkbox state is restored before the listener is attached, so restoring it does
            // not fire the callback.
            checkBox.setChecked(mSavedList.get(pos).entrySet().iterator().next().getValue());
            // Tapping anywhere on the row toggles the box, which in turn runs the check listener
            // below.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.toggle();
                }
            });
            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates both stores: the flag list used for counting, and a fresh
                    // single-entry map that replaces the element so getUnSelectedItems and later
                    // redraws see the new flag.
                    mCheckedStates.set(pos, isChecked);
                    HashMap<SearchFormInfo, Boolean> mapList = new HashMap<SearchFormInfo, Boolean>();
                    mapList.put(mSavedList.get(pos).entrySet().iterator().next().getKey(), isChecked);
                    mSavedList.set(pos, mapList);
                    toogleSelections();
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            // Leaving edit mode shows every row unchecked, but the stored flags are kept until
            // clearStates.
            checkBox.setChecked(false);
        }

        return v;
    }

    /**
     * Counts the true flags in mCheckedStates; three rows with two checked return 2.
     */
    public int getSelectItemCount() {
        int selectCount = 0;
        for (boolean checked : mCheckedStates) {
            if (checked) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Removes every checked element from mSavedList through the iterator, so there is no
     * concurrent modification error. Returns the SearchFormInfo of the remaining elements in their
     * original order; flags [true, false, true] leave one element, which is returned.
     */
    public ArrayList<SearchFormInfo> getUnSelectedItems() {
        ArrayList<SearchFormInfo> dataList = new ArrayList<SearchFormInfo>();

        for (Iterator<HashMap<SearchFormInfo, Boolean>> it = mSavedList.iterator(); it.hasNext(); ) {
            HashMap<SearchFormInfo, Boolean> mapList = it.next();
            boolean mFlage = mapList.entrySet().iterator().next().getValue();
            if (mFlage) {
                it.remove();
            } else {
                dataList.add(mapList.entrySet().iterator().next().getKey());
            }
        }
        // The remaining elements are all unchecked, so the rebuilt flag list is all false and
        // matches the shortened list.
        mCheckedStates.clear();
        markCheckedStatus();
        notifyDataSetChanged();

        return dataList;
    }

    /**
     * Replaces every element with an unchecked single-entry map and rebuilds mCheckedStates to the
     * same length, all false.
     */
    public void clearStates() {
        mCheckedStates.clear();
        for (int i = 0; i < mSavedList.size(); i++) {
            mCheckedStates.add(false);
            HashMap<SearchFormInfo, Boolean> map = new HashMap<SearchFormInfo, Boolean>();
            map.put(mSavedList.get(i).entrySet().iterator().next().getKey(), false);
            mSavedList.set(i, map);
        }
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to react to selection changes.
     */
    public static interface Callback {
        public void onAdapterSelectedChanged();
    }
}
