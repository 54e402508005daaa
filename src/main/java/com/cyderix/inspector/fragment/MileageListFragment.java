/*
 * Shows mileage as expandable groups, one per calendar date, where each mileage record is keyed to
 * the inspections under it. getData merges two sources: the stored mileage records, and a record
 * built for each inspection that has both mileages. It then collapses them by locale date string,
 * so the first record seen for a date wins. updateListStatus reads the map back from the adapter
 * to put the summed distance in the title, and refreshMileageList rebuilds the map once the
 * adapter exists.
 */
package com.cyderix.inspector.fragment;

import android.os.Bundle;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MileageModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.MileageActivity;
import com.cyderix.inspector.adapter.MileageListAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MileageListFragment extends BaseListFragment<InspectionModel> {

	private MileageListAdapter mAdapter;

	@Override
	protected void bindView() {
		mAdapter = new MileageListAdapter(mActivity,
				R.layout.mileage_list_group_item, R.layout.mileage_list_child_item);
		mAdapter.setGroupDataSource(getData());
		setListAdapter(mAdapter);
		updateListStatus();
		
		mAdapter.notifyDataSetChanged();
	}
	
	public void refreshMileageList(){
		if(mAdapter!=null){
			mAdapter.setGroupDataSource(getData());
			mAdapter.notifyDataSetChanged();
			updateListStatus();
		}
	}

	
	
	/*
	 * Builds the mileage groups from the mileage records in the database
	 * and from the inspections that have both a start and an end mileage,
	 * keeping one group per date.
	 */
	private LinkedHashMap<MileageModel, List<InspectionModel>> getData() {

		LinkedHashMap<MileageModel, List<InspectionModel>> dataSource = null;

		dataSource = new LinkedHashMap<MileageModel, List<InspectionModel>>();

		// get list of milage in the database
		List<MileageModel> mileageModels = new Select().from(MileageModel.class)
				.execute();
		List<InspectionModel> inspectionModels = new Select().from(
				InspectionModel.class).execute();

		// Records at index length or later in mileageModels are built from inspections, and the
		// second loop uses this boundary to tell the two kinds apart.
		int length = mileageModels.size();

		List<InspectionModel> inspectionModels_filtered = new ArrayList<InspectionModel>();

		//mileage - make inspection date as starting date
		for(int i=0;i<inspectionModels.size();i++){
			// A record is built for every inspection but kept only when both mileages exist, so
			// the 0.0 fallbacks below never reach the list.
			MileageModel mileageModel = new MileageModel();
			mileageModel.setDate(inspectionModels.get(i).getScheduleDate());
			mileageModel.setInspectorId(inspectionModels.get(i).getInspectorId());
			if(inspectionModels.get(i).getVehicleId()!=null){
				mileageModel.setVehicleId_value(inspectionModels.get(i).getVehicleId());
			}else{
				mileageModel.setVehicleId_value("");
			}
			if(inspectionModels.get(i).getEndMileage()!=null){
				mileageModel.setEnd(inspectionModels.get(i).getEndMileage());
			}else{
				mileageModel.setEnd(0.0);
			}
			
			if(inspectionModels.get(i).getStartMileage()!=null){
				mileageModel.setStart(inspectionModels.get(i).getStartMileage());
			}else{
				mileageModel.setStart(0.0);
			}
			mileageModel.setVehicleId_text("");
			
			if(inspectionModels.get(i).getStartMileage()!=null && inspectionModels.get(i).getEndMileage()!=null){

				//have value start and end miliage, then need to add to mileage list	
				mileageModels.add(mileageModel);
				// inspectionModels_filtered holds exactly the inspections whose records were
				// appended, in the same order.
				inspectionModels_filtered.add(inspectionModels.get(i));
				
			}

		}

		List<String> listaddeddate = new ArrayList<String>();
		for (int i = 0; i < mileageModels.size(); i++) {

				MileageModel mileageModel = mileageModels.get(i);

				// Stored records, with an index below length, keep this empty child list.
				List<InspectionModel> inspList = new ArrayList<InspectionModel>();
				if (length <= i) {
					// these are the mileage associated with inspections
					
					double milageTotal = 0.0f;
					for(int i2=0;i2<inspectionModels_filtered.size();i2++){
						InspectionModel inspectionModel = inspectionModels_filtered.get(i2);
						
						String mileageDate = DateUtil.toDateLocaleString(mileageModel.getDate());
						String inspDate = DateUtil.toDateLocaleString(inspectionModel.getScheduleDate());
						
						// same date, start, end miliage is not null
						if(inspDate!=null)
						if(inspDate.equals(mileageDate)){
							if(inspectionModel.getStartMileage()!=null && inspectionModel.getEndMileage()!=null){
								inspList.add(inspectionModel);
								double tot = inspectionModel.getEndMileage()-inspectionModel.getStartMileage();
								milageTotal = milageTotal + tot;
								
							}
						}
						
					}
					
					// Start is zeroed and end holds the day's sum, so end minus start in
					// getTotalMileage returns that sum. For example, inspections 10.0→30.0 and
					// 5.0→20.0 on one date give start 0.0 and end 35.0.
					mileageModel.setStart(0.0);
					mileageModel.setEnd(milageTotal);

				}
				
				//To avoid duplicate dates
				String dateAdded = DateUtil.toDateLocaleString(mileageModel.getDate());
			    // Stored records come first, so a stored record hides any inspection group for the
			    // same date. A later inspection-built record for a date already added is dropped.
			    // This avoids double counting, because the first one already totals every matching
			    // inspection of that date.
			    if(!listaddeddate.contains(dateAdded))
				{
					dataSource.put(mileageModel, inspList);
					listaddeddate.add(dateAdded);
				}

			
		}

		return dataSource;
	}

	@Override
	protected void onListItemClick(Object v) {

		// Clicks on anything other than an inspection, such as a group's mileage record, are
		// ignored.
		if (v instanceof InspectionModel) {
			Bundle bundle = new Bundle();
			bundle.putLong("InspectionId", ((InspectionModel) v).getId());
			bundle.putBoolean("flag", true);
			ActivityUtils.openPage(mActivity, bundle, MileageActivity.class);
		}
	}

	@Override
	protected void deleteSelcetdItems(List<InspectionModel> selectItems) {
		super.deleteSelcetdItems(selectItems);
		updateListStatus();
	}

	protected void updateListStatus() {
		setTitleViewVisible(true);
		if (isEmpty()) {
			mActivity.invalidateOptionsMenu();
			setEmptyViewVisible(true);
			setEmptyView(getString(R.string.no_mileage), null);
			setTitle(getString(R.string.mileage_layout_title), (String) null);
		} else {
			
			setEmptyViewVisible(false);
			setTitle(getString(R.string.mileage_layout_title),
					getTotalMileage(mAdapter.getGroupDataSource()));
		}
	}

	/**
	 * Adds end minus start over the group keys only, since the child inspections are already
	 * folded into their inspection-built key.
	 */
	private String getTotalMileage(
			LinkedHashMap<MileageModel, List<InspectionModel>> dataSource) {
		String s;
		if (dataSource != null && !dataSource.isEmpty()) {
			double totalMileage = 0.0;
			Iterator<Map.Entry<MileageModel, List<InspectionModel>>> iterator = dataSource
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<MileageModel, List<InspectionModel>> entry = iterator
						.next();
				MileageModel mileage = entry.getKey();
				if (mileage.getEnd() != null && mileage.getStart() != null)
					totalMileage += mileage.getEnd() - mileage.getStart();
			}
			s = String.format("%.1f", totalMileage);
		} else
			s = "";
		return s;
	}

}
