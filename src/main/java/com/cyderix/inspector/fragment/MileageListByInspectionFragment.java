/*
 * Lists the inspections that carry mileage, with their summed distance in the title. getData loads
 * all inspections and drops those with neither a start nor an end mileage. The adapter that holds
 * the list is created in bindView and reused by updateListStatus and refreshMileageList. A click
 * opens MileageActivity for the chosen inspection.
 */
package com.cyderix.inspector.fragment;

import android.os.Bundle;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.MileageActivity;
import com.cyderix.inspector.adapter.MileageByInspectionAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Iterator;
import java.util.List;

public class MileageListByInspectionFragment extends
		BaseListFragment<InspectionModel> {

	private MileageByInspectionAdapter mAdapter;

	@Override
	protected void bindView() {
		mAdapter = new MileageByInspectionAdapter(mActivity,
				R.layout.mileage_list_child_item);
		mAdapter.setDataSource(getData());
		setListAdapter(mAdapter);
		updateListStatus();
	}

	@Override
	protected void onListItemClick(Object v) {
		if (v instanceof InspectionModel) {
			Bundle bundle = new Bundle();
			// Only the inspection id is passed, under "InspectionId", without the "flag" extra
			// that the other mileage lists add.
			bundle.putLong("InspectionId", ((InspectionModel) v).getId());
			ActivityUtils.openPage(mActivity, bundle, MileageActivity.class);
		}
	}

	@Override
	protected void deleteSelcetdItems(List<InspectionModel> selectItems) {
		// Removal is left to the base class, and the title and empty view are then recomputed from
		// what remains.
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
					getTotalMileage(mAdapter.getDataSource()));
		}
	}

	/**
	 * Works like the by-date total but over inspection mileages: inspections 200.0→215.0 and
	 * 300.0→304.5 give "19.5". An inspection that kept only a start value stays in the list but
	 * adds nothing.
	 */
	private String getTotalMileage(List<InspectionModel> dataSource) {
		String s;
		if (dataSource != null && !dataSource.isEmpty()) {
			double totalMileage = 0.0;
			Iterator<InspectionModel> iterator = dataSource.iterator();
			while (iterator.hasNext()) {
				InspectionModel model = iterator.next();
				if (model.getEndMileage() != null
						&& model.getStartMileage() != null)
					totalMileage += model.getEndMileage()
							- model.getStartMileage();
			}
			s = String.format("%.1f", totalMileage);
		} else
			s = "";
		return s;
	}

	private List<InspectionModel> getData() {
		List<InspectionModel> inspectionModels = new Select().from(
				InspectionModel.class).execute();
		Iterator<InspectionModel> iterator = inspectionModels.iterator();
		while (iterator.hasNext()) {
			InspectionModel model = iterator.next();
			// An inspection stays when at least one of the two values is set, so the list can hold
			// rows that the total skips.
			if (model.getStartMileage() == null && model.getEndMileage() == null)
				iterator.remove();
		}
		return inspectionModels;
	}

	public void refreshMileageList() {
		// Skipped until bindView has created the adapter.
		if (mAdapter != null) {

			mAdapter.setDataSource(getData());
			mAdapter.notifyDataSetChanged();
			updateListStatus();
		}
	}

}
