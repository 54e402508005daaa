/*
 * Lists search-result records, each paired with a checked flag, and lets the user select rows in
 * edit mode or open a record's summary on tablets. Each list element is a single-entry map from
 * record to flag. The constructor copies those flags into mCheckedStates, and every checkbox
 * change updates both stores, so getSelectItemCount reads the flag list while getSelectedItems
 * reads the maps. Highlighting of one row outside edit mode is driven by two indexes set from
 * outside, and the colour helpers repaint the row views that getView bound last.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchRecordResultAdapter extends BaseAdapter {

	/**
	 * Each element holds exactly one entry, always read through entrySet().iterator().next();
	 * changes replace the whole map rather than mutating it.
	 */
	private List<HashMap<RecordModel, Boolean>> recordsList;
	/**
	 * Parallel to recordsList by position and must stay the same length, since the checkbox
	 * listener calls set(pos, ...) on it.
	 */
	private ArrayList<Boolean> mCheckedStates = null;
	private Context mContext;
	/**
	 * Highlighted row set by setPostionSelectItem; -1 means none.
	 */
	private long listSelectItem = -1;
	/**
	 * Second highlight index, set by setSelectItem; whichever of the two matches the row being
	 * bound wins and clears the other.
	 */
	private int recordIndex = -1;
	private final Callback mCallback;
	private boolean isEdit;
	/**
	 * Views of the most recently bound row; setSelectItemBackground and setUnSelectItemBackground
	 * act on these, so they only affect the row getView is currently building.
	 */
	private TextView searchTypeView;
	private TextView searchIdView;
	private TextView searchAddressView;
	private TextView searchStatusView;
	private TextView searchOpenDateView;
	private RelativeLayout titleLayout;
	private ImageView arrowImage;


	public SearchRecordResultAdapter(Context context,
			List<HashMap<RecordModel, Boolean>> recordsList, Callback callback) {
		this.recordsList = recordsList;
		this.mContext = context;
		this.mCallback = callback;
		mCheckedStates = new ArrayList<Boolean>();
		markCheckedStatus();
	}

	public void setAddressMap(HashMap<String, String> addressMap) {
		notifyDataSetChanged();
	}

	/**
	 * Seeds mCheckedStates from each map's flag in list order, e.g. flags [true, false, true] make
	 * getSelectItemCount return 2.
	 */
	private void markCheckedStatus() {
		for (int i = 0; i < recordsList.size(); i++) {
			mCheckedStates.add(recordsList.get(i).entrySet()
					.iterator().next().getValue());
		}
	}

	public interface Callback {
		void onAdapterSelectedChanged();

		void onShowSummaryDetail(RecordModel record);
	}

	/**
	 * Only relays to the callback; the adapter does not redraw here.
	 */
	public void toogleSelections() {
		mCallback.onAdapterSelectedChanged();
	}

	@Override
	public int getCount() {
		return recordsList == null ? 0 : recordsList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setEditMode(boolean isModel) {
		this.isEdit = isModel;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return isEdit;
	}

	/**
	 * Inflates a new row on every call, fills its text from the record, shows the detail arrow
	 * only on tablets and the checkbox only in edit mode, then picks highlight colours.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int pos = position;
		final RecordModel recordModel = recordsList.get(position).entrySet()
				.iterator().next().getKey();
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.search_result_listitem, null);
        titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleLayout);
        searchTypeView = (TextView) convertView.findViewById(R.id.search_record_type);
        searchIdView = (TextView) convertView.findViewById(R.id.search_record_Id);
        searchAddressView = (TextView) convertView.findViewById(R.id.search_record_address);
        searchOpenDateView = (TextView) convertView.findViewById(R.id.search_record_date);
        searchStatusView = (TextView) convertView.findViewById(R.id.search_status);
        final CheckBox searchResultCheckBox = (CheckBox) convertView.findViewById(R.id.result_check);
        arrowImage = (ImageView) convertView.findViewById(R.id.search_result_item_btn);

        if(UIUtils.isTablet(mContext)){
        	arrowImage.setVisibility(View.VISIBLE);
        	searchTypeView.setPadding(0, 0, 50, 0);
        	// The arrow gets a click handler only outside edit mode, so in edit mode tapping it
        	// does nothing of its own.
        	if(! isEdit){
        		arrowImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Select select = new Select();
						// Looks the record up locally by Id; if it is absent, a clone marked as
						// from Favourite with status Deleted, keeping its current status as the
						// old status, is saved, and that saved copy is what the callback receives.
						RecordModel dbRecordModel = select.from(RecordModel.class).where("Id = ?", recordModel.getId()).executeSingle();
						if(dbRecordModel == null){
							RecordModel recordCopyed = EntityUtils.cloneObject(recordModel);
							recordCopyed.setAmDataFrom(AMDataFrom.Favourite);
							recordCopyed.setEntityStatus(AMEntityStatus.Deleted);
							recordCopyed.setOldStatus(recordCopyed.getStatus_value());
							recordCopyed.save();
							dbRecordModel = recordCopyed;
						}
						if(mCallback != null){
							mCallback.onShowSummaryDetail(dbRecordModel);
						}
					}
				});
        	}
        }else{
        	arrowImage.setVisibility(View.GONE);
        }

        if(isEdit)
        {
        	searchResultCheckBox.setVisibility(View.VISIBLE);

			// In edit mode a tap anywhere on the row toggles the checkbox, which runs the listener
			// below.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchResultCheckBox.toggle();
				}
			});
        }
        else
		{
			searchResultCheckBox.setVisibility(View.GONE);
			// Outside edit mode the checkbox is hidden; its checked value is then reset from the
			// stored flag a few lines later.
			searchResultCheckBox.setChecked(false);
		}
        UIUtils.setStatusTxtWidth(mContext, searchStatusView, isEdit);


        // The stored flag is applied before the listener is attached, so restoring it does not
        // write back or fire the callback.
        searchResultCheckBox.setChecked(recordsList.get(pos).entrySet().iterator().next().getValue());
        searchResultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Updates both stores for this position: the flag list used by
						// getSelectItemCount and a fresh single-entry map used by
						// getSelectedItems, then notifies the callback.
						mCheckedStates.set(pos, isChecked);
						HashMap<RecordModel, Boolean> recordMap = new HashMap<RecordModel, Boolean>();
						recordMap.put(recordsList.get(pos).entrySet().iterator().next().getKey(), isChecked);
						recordsList.set(pos, recordMap);

						toogleSelections();
					}
				});

        // On tablets these paddings of 40 replace the type padding of 50 set above.
        if(UIUtils.isTablet(mContext)){
        	searchAddressView.setPadding(0, 0, 40, 0);
        	searchTypeView.setPadding(0, 0, 40, 0);
        }

		if (recordModel != null) {
			// Type text is preferred and the raw type value is the fallback; if neither is set the
			// layout's default text stays.
			if (Utils.isNotEmpty(recordModel.getType_text())) {
				searchTypeView.setText(recordModel.getType_text());
			} else if (Utils.isNotEmpty(recordModel.getType_value())) {
				searchTypeView.setText(recordModel.getType_value());
			}

			if (!TextUtils.isEmpty(recordModel.getCustomId())) {
				searchIdView.setText(recordModel.getCustomId());
			}
			if (!TextUtils.isEmpty(recordModel.getStatus_value())) {
				searchStatusView.setText(recordModel.getStatus_value());
			}
			if(recordModel.getAddresses() != null){
				AddressModel addressModel = null;
				List<AddressModel> addressList = recordModel.getAddresses();
				if (addressList != null && addressList.size() > 0 ) {
					// The loop leaves addressModel at the last address, so only that one is
					// formatted.
					for (int i = 0; i < addressList.size(); i++) {
						addressModel = addressList.get(i);
					}
				}
				// A null address list and an empty formatted string both show the unknown-address
				// text.
				String addressString = APOHelper.formatAddress(addressModel);
				if (Utils.isNotEmpty(addressString)) {
					searchAddressView.setText(addressString);
				} else {
					searchAddressView.setText(mContext.getResources().getString(R.string.unknown_address));
				}
			}else{
				searchAddressView.setText(mContext.getResources().getString(R.string.unknown_address));
			}
			Date openDate = recordModel.getOpenedDate();
			if (openDate != null) {
				searchOpenDateView.setText(DateUtil.toDateLocaleString(openDate));
			}

		}
		int selectColor = mContext.getResources().getColor(
				R.color.white);
		int unSelectColor = mContext.getResources().getColor(
				R.color.low_black);
		int dateColor = mContext.getResources().getColor(
				R.color.water_mark);
		// Highlight applies only outside edit mode. Example: with listSelectItem 3 and recordIndex
		// 5, binding row 3 sets recordIndex to -1, so row 5 is not highlighted on later binds.
		if (pos == listSelectItem && !isEdit) {
			recordIndex = -1;
			setSelectItemBackground(selectColor);
		} else if (pos == recordIndex && !isEdit) {
			listSelectItem = -1;
			setSelectItemBackground(selectColor);
		}
		else {
			setUnSelectItemBackground(unSelectColor, dateColor);
		}
		return convertView;
	}

	public void setSelectItemBackground(int selectColor) {
		titleLayout.setBackgroundResource(R.drawable.selector_listview_item_selected);
		searchTypeView.setTextColor(selectColor);
		searchIdView.setTextColor(selectColor);
		searchAddressView.setTextColor(selectColor);
		searchOpenDateView.setTextColor(selectColor);
		searchStatusView.setTextColor(selectColor);
	}


	public void setUnSelectItemBackground(int unSelectColor, int dateColor) {
		titleLayout.setBackgroundResource(R.drawable.selector_listview_item);
		searchTypeView.setTextColor(unSelectColor);
		searchIdView.setTextColor(unSelectColor);
		searchAddressView.setTextColor(unSelectColor);
		searchOpenDateView.setTextColor(dateColor);
		searchStatusView.setTextColor(unSelectColor);
	}


	public void setSelectItem(int id) {
		recordIndex = id;    //按下的ID索引
	}

	public void setPostionSelectItem(long positionSelectItem) {
		listSelectItem = positionSelectItem;
	}

	/**
	 * Counts true entries in mCheckedStates, not in the maps.
	 */
	public int getSelectItemCount() {
		int count = 0;
		for (boolean selected : mCheckedStates) {
			if (selected) {
				count++;
			}
		}
		return count ;
	}

	/**
	 * Resets every flag in both stores to false, rebuilding mCheckedStates to the current list
	 * length, then redraws.
	 */
	public void clearStates() {
		mCheckedStates.clear();
		for(int i = 0; i < recordsList.size(); i++){
			mCheckedStates.add(false);
			HashMap<RecordModel, Boolean> map = new HashMap<RecordModel, Boolean>();
			map.put(recordsList.get(i).entrySet().iterator().next().getKey(), false);
			recordsList.set(i, map); //重置Map
		}
		notifyDataSetChanged();
	}

	/**
	 * Walks the maps in order and collects records whose flag is true, e.g. flags [false, true,
	 * true] give the second and third records.
	 */
	public List<RecordModel> getSelectedItems() {
		List<RecordModel> modelDataList = new ArrayList<RecordModel>();
		Map<RecordModel, Boolean> recordHashMap;
		for (Iterator<HashMap<RecordModel, Boolean>> iterator = recordsList.iterator();iterator.hasNext();)
		{
			recordHashMap = (Map<RecordModel, Boolean>) iterator.next();
			boolean flag = recordHashMap.entrySet().iterator().next().getValue();
			RecordModel recordModel= recordHashMap.entrySet().iterator().next().getKey();
			if(flag)
			{
				modelDataList.add(recordModel);
			}
		}
		notifyDataSetChanged();
		return modelDataList;
	}

	/**
	 * Returns the adapter's own list, not a copy, so edits through it change what the adapter
	 * shows.
	 */
	public List<HashMap<RecordModel, Boolean>> getDataToShow()
	{
		return recordsList;
	}

}
