/*
 * Lists the checklists (GGuideSheetModel rows) of the inspection whose id arrives in the "AutoId"
 * extra, and opens CheckListItemActivity for the tapped one. initView reads the ids and wires up
 * the fragment declared in the layout. onResume runs the checklist query again each time, so
 * changes made on the item screen show up when the user comes back. An inspection id of 0 finishes
 * the screen.
 */
package com.cyderix.inspector.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.CheckListFragment;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

public class CheckListActivity extends CommonActivity implements OnListSelectListener {

	private CheckListFragment checkListFragment;

	private Long inspectionId;

	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.checklist);

		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadChecklists();
	}
	
	private void loadChecklists(){
		
		// Rows come back ordered by DisplayOrder, so list positions follow that order.
		List<AMBaseModel> checkListData = new Select().from(GGuideSheetModel.class).where("InspectionId = ?", inspectionId).orderBy("DisplayOrder").execute();
		// An empty result leaves the fragment's current list untouched rather than clearing it.
		if (checkListData.size() > 0 && checkListFragment != null) {
			checkListFragment.initWithData(checkListData);
		}
		
	}

	private void initView() {
		Bundle intentBundle = getIntent().getExtras();
		if (intentBundle != null) {
			inspectionId = intentBundle.getLong("AutoId", 0);
			recordId = intentBundle.getString("RecordId");
		}
		// A zero id, including the default when the AutoId key is absent, closes the screen before
		// the fragment is set up. loadChecklists then skips the fragment because it is still null.
		if (inspectionId == 0) {
			finish();
		} else {
			checkListFragment = (CheckListFragment) getSupportFragmentManager().findFragmentById(R.id.inspection_checklist_fragment);
			checkListFragment.setInspectionId(inspectionId);
			checkListFragment.setActionBarVisible(true);
			checkListFragment.setOnListSelectListener(this);
		}
	}

	@Override
	public void onListCheckboxClick(Object model, boolean isChecked) {
		
	}

	@Override
	public void onListItemClick(int position, Object model) {
		
		GGuideSheetModel checklist = (GGuideSheetModel) model;
		
		// The checklist's custom id is sent as Ref_InspectionId so the item screen can find its
		// items.
		String refChecklistId = checklist.getCustomId();
		
		
		Intent intent = new Intent(CheckListActivity.this, CheckListItemActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("RecordId", recordId);
		bundle.putLong("AutoId", inspectionId);
		bundle.putString("Ref_InspectionId", refChecklistId);
		bundle.putBoolean("isNewInspection", true);
		// The index is one-based: tapping the first row (position 0) sends CurrentItemIndex 1.
		bundle.putInt("CurrentItemIndex", position+1);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	@Override
	public void onListAccessoryClick(int position, Object model) {
		
	}

}
