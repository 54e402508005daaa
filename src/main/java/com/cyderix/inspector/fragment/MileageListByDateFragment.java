/*
 * Shows each mileage record stored in the database as one flat list, with the summed distance in
 * the title. bindView creates the adapter that updateListStatus and refreshMileageList both read,
 * so a refresh does nothing until binding has happened. After binding, deleting or refreshing,
 * updateListStatus chooses between the empty view and a title that carries the total.
 */
package com.cyderix.inspector.fragment;

import android.os.Bundle;

import com.cyderix.framework.model.MileageModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.MileageActivity;
import com.cyderix.inspector.adapter.MileageByDateAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Iterator;
import java.util.List;

public class MileageListByDateFragment extends BaseListFragment<MileageModel> {

	private MileageByDateAdapter mAdapter;

	@Override
	protected void bindView() {
		mAdapter = new MileageByDateAdapter(mActivity,
				R.layout.mileage_list_group_item);
		mAdapter.setDataSource(getData());
		setListAdapter(mAdapter);
		updateListStatus();
	}

	@Override
	protected void onListItemClick(Object v) {
		if (v instanceof MileageModel) {
			Bundle bundle = new Bundle();
			// The clicked record's id goes under "AutoId", with "flag" set to true, for
			// MileageActivity to read.
			bundle.putLong("AutoId", ((MileageModel) v).getMId());
			bundle.putBoolean("flag", true);
			ActivityUtils.openPage(mActivity, bundle, MileageActivity.class);
		}
	}

	@Override
	protected void deleteSelcetdItems(List<MileageModel> selectItems) {
		// Rows are removed from the database before the base class drops them from the list. The
		// status update comes last so that isEmpty sees the reduced list.
		if (selectItems != null && selectItems.size() > 0) {
			for (MileageModel mileageModel : selectItems) {
				mileageModel.delete();
			}
		}
		super.deleteSelcetdItems(selectItems);
		updateListStatus();
	}

	protected void updateListStatus() {
		setTitleViewVisible(true);
		if (isEmpty()) {
			// Invalidating the menu reruns the container's onPrepareOptionsMenu, which disables
			// the edit item while the current tab is empty.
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
	 * Adds end minus start over all records: records 100.0→112.5 and 50.0→60.0 give "22.5". A
	 * record missing either value adds nothing, and a null or empty list yields "" rather than
	 * "0.0".
	 */
	private String getTotalMileage(List<MileageModel> dataSource) {
		String s;
		if (dataSource != null && !dataSource.isEmpty()) {
			double totalMileage = 0.0;
			Iterator<MileageModel> iterator = dataSource.iterator();
			while (iterator.hasNext()) {
				MileageModel model = iterator.next();
				if (model.getEnd() != null && model.getStart() != null)
					totalMileage += model.getEnd() - model.getStart();
			}
			s = String.format("%.1f", totalMileage);
		} else
			s = "";
		return s;
	}

	private List<MileageModel> getData() {
		List<MileageModel> dataSource = new Select().from(MileageModel.class)
				.execute();
		return dataSource;
	}

	public void refreshMileageList() {
		if (mAdapter != null) {

			mAdapter.setDataSource(getData());
			mAdapter.notifyDataSetChanged();
			updateListStatus();
		}
	}

}
