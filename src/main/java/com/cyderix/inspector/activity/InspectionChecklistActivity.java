/*
 * Lists the checklists of one inspection and opens the item list for a tapped checklist. On each
 * resume it reads the inspection's checklists from the local database in DisplayOrder. If none are
 * stored, GetChecklistTask fetches them through InspectionAction behind a progress dialog and
 * hands the result, possibly empty, to the fragment. Back first restores a hidden action bar
 * before leaving, and onDestroy cancels any pending fetch.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.CheckListFragment;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class InspectionChecklistActivity extends CommonActivity implements OnListSelectListener {
	private long inspectionId;
    private boolean isReadOnly = false;
    private String recordId;

	private CheckListFragment checkListFragment;
	private GetChecklistTask checklistTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_checklist);

		initView();
	}

	@Override
	protected void onResume() {
		// The query runs before super.onResume, and a fetch starts only when no checklist is
		// stored.
		List<AMBaseModel> checkListData = new Select().from(GGuideSheetModel.class).where("InspectionId=?", inspectionId).orderBy("DisplayOrder").execute();
		if (checkListData != null && checkListData.size() > 0) {
			checkListFragment.initWithData(checkListData);
		} else {
			// A new task is created for each fetch, because an AsyncTask runs only once.
			checklistTask = new GetChecklistTask();
			checklistTask.execute();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (checklistTask != null) {
			// cancel(true) may interrupt the background work, and a cancelled task never reaches
			// onPostExecute, so its dialog is dismissed here.
			checklistTask.cancel(true);
			if (checklistTask.progressDialog != null && checklistTask.progressDialog.isShowing()) {
				checklistTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The first back press only brings a hidden action bar back; the next one leaves the
		// screen.
		if (!checkListFragment.isActionBarVisible()) {
			checkListFragment.setActionBarVisible(true);
		} else {
			super.onBackPressed();
		}
	}

	private void initView() {
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            recordId = intentBundle.getString("RecordId");
            // When the extra is missing, inspectionId is -1, and both the query and the fetch use
            // that value.
            inspectionId = intentBundle.getLong("InspectionId", -1);
            isReadOnly = intentBundle.getBoolean("isReadOnly", false);
        }

		// The fragment is looked up in the layout set in onCreate, so it exists before onResume
		// uses it.
		checkListFragment = (CheckListFragment) getSupportFragmentManager().findFragmentById(R.id.inspection_checklist_fragment);
        checkListFragment.setInspectionId(inspectionId);
		checkListFragment.setOnListSelectListener(this);
		checkListFragment.setActionBarVisible(true);
	}

	@Override
	public void onListItemClick(int pos, Object model) {
		Intent intent = new Intent(this, InspectionCheckitemListActivity.class);
		Bundle bundle = new Bundle();
        bundle.putString("RecordId", recordId);
        bundle.putLong("InspectionId", inspectionId);
		bundle.putString("ChecklistId", ((GGuideSheetModel) model).getId());
		// The index sent is one-based: the first row, pos 0, sends 1.
		bundle.putInt("CurrentItemIndex", pos+1);
		bundle.putBoolean("isReadOnly", isReadOnly);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onListAccessoryClick(int pos, Object model) {
	}

	@Override
	public void onListCheckboxClick(Object model, boolean isChecked) {
	}

	private class GetChecklistTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetModel>> {
		private ProgressDialog progressDialog;

		public GetChecklistTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(InspectionChecklistActivity.this, null, getString(R.string.loading_wait_message), false,
					false);
		}

		@Override
		protected AMDataIncrementalResponse<GGuideSheetModel> doInBackground(Object... params) {
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
			AMDataIncrementalResponse<GGuideSheetModel> checklistResponse = null;
			try {
				InspectionAction inspectionAction = new InspectionAction();
				checklistResponse = inspectionAction.getInspectionChecklists(strategy, String.valueOf(inspectionId));
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
			}
			return checklistResponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetModel> result) {
			super.onPostExecute(result);
			// Starts as an empty list, so the fragment always receives a list, even when the fetch
			// failed or returned nothing.
			List<AMBaseModel> checkModelList = new ArrayList<AMBaseModel>();
			if (result != null && result.getResult() != null) {
				List<GGuideSheetModel> checkListData = result.getResult();
				if (checkListData != null && checkListData.size() > 0) {
					checkModelList.addAll(checkListData);
				}
			}

			checkListFragment.initWithData(checkModelList);
			progressDialog.dismiss();
		}
	}
}
