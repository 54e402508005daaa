/*
 * Lists all time-accounting entries with the grand total of hours in the title. bindView caches
 * the label strings and binds the adapter. refreshViewStatus runs once the activity is created and
 * after each deletion; it reloads the entries, rewrites the title and toggles the empty view. A
 * click highlights the entry and opens TimeAccountingAcitvity for it.
 */
package com.cyderix.inspector.fragment;

import android.os.Bundle;

import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.TimeAccountingAcitvity;
import com.cyderix.inspector.adapter.TimeAccountingByDateAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.Utils;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.List;

public class TimeAccountingByDateFragment extends
		BaseListFragment<TimeAccountingModel> {

	private TimeAccountingByDateAdapter myListViewAdapter;

	private String totalLabel;
	private String emptyMessage;

	@Override
	protected void bindView() {

		// Cached here because refreshViewStatus reads both strings on every call.
		totalLabel = mActivity.getResources().getString(R.string.grand_total);
		emptyMessage = mActivity.getResources().getString(
				R.string.no_time_accounting);
		List<TimeAccountingModel> timeAccountingList = TimeAccountingUtil
				.getAllTimeAccountingList();

		myListViewAdapter = new TimeAccountingByDateAdapter(mActivity,
				R.layout.time_accounting_list_child_item);
		myListViewAdapter
				.setDataSource(timeAccountingList);
		myListViewAdapter.notifyDataSetChanged();

		setListAdapter(myListViewAdapter);

	}

	@Override
	protected void onListItemClick(Object v) {
		if (v instanceof TimeAccountingModel) {

			TimeAccountingModel timeAccounting = (TimeAccountingModel) v;
			if (myListViewAdapter != null) {
				// The clicked entry is marked as selected in the adapter before the page opens.
				myListViewAdapter.setSelectItem(timeAccounting);
				myListViewAdapter.notifyDataSetChanged();
			}
			Bundle bundle = new Bundle();
			bundle.putLong("AutoId", timeAccounting.getMId());
			bundle.putBoolean("flag", true);
			ActivityUtils
					.openPage(mActivity, bundle, TimeAccountingAcitvity.class);
		}
	}

	// reloads the data and updates the total title and the empty view
	public void refreshViewStatus() {
		// Before bindView the adapter is null, and only the title and empty view are updated.
		if (myListViewAdapter != null) {
			myListViewAdapter
					.setDataSource(TimeAccountingUtil.getAllTimeAccountingList());
		}
		// The total comes from a separate query of all entries, not from the adapter's list.
		String totalHours = TimeAccountingUtil
				.countNoGroupTotalHours(TimeAccountingUtil
						.getAllTimeAccountingList());
		setTitleViewVisible(true);
		// A blank total shows as "00:00", so the title always carries a value.
		if (Utils.isNotEmpty(totalHours)) {
			setTitle(totalLabel, totalHours);
		} else {
			setTitle(totalLabel, "00:00");
		}
		boolean isShowEmptyMessage = isEmpty();
		setEmptyViewVisible(isShowEmptyMessage);
		if (isShowEmptyMessage) {
			setEmptyView(emptyMessage, "");
		}
		// Rebuilds the container's menu whether or not the list became empty.
		mActivity.invalidateOptionsMenu();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshViewStatus();
	}

	@Override
	protected void deleteSelcetdItems(List<TimeAccountingModel> selectItems) {
		// Entries are deleted from the database first, then the base class updates the list, and
		// then the totals are recomputed from the database.
		if (selectItems != null && selectItems.size() > 0) {
			for (TimeAccountingModel timeAccounting : selectItems) {
				timeAccounting.delete();
			}
		}
		super.deleteSelcetdItems(selectItems);
		refreshViewStatus();
	}

}
