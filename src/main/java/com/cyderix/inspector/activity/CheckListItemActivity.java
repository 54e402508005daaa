/*
 * Shows the checklist items of one inspection's checklist and opens the detail screen for a tapped
 * item. On each resume it reads the stored checklist row that matches the inspection id and
 * checklist id from the launching intent. If that checklist already has items, they go straight
 * into the list fragment. Otherwise GetCheckitemListTask fetches the checklist definition in the
 * background, copies its items into new saved item rows and then fills the list. The
 * checklistModel field is loaded in onResume and later read by the task, so the query must run
 * before the task starts.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.CheckitemListFragment;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

public class CheckListItemActivity extends CommonActivity
		implements OnListSelectListener, AMEntityChangedListener {

	private CheckitemListFragment checkitemListFragment;
	private String recordId;
	private String refCheckListId;
	/**
	 * Read from the "AutoId" extra but passed to the detail screen as "InspectionId"; it is also
	 * the key used to mark the inspection modified.
	 */
	private long inspectionId;

	/**
	 * Checklist row loaded on every onResume; the task's onPostExecute attaches the new items to
	 * it and saves it.
	 */
	private GGuideSheetModel checklistModel;

	/**
	 * Set only while a fetch started from onResume is pending; onPause cancels it and clears it.
	 */
	private GetCheckitemListTask checkitemListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_checkitem_list);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkitemListFragment.onResume();

		checklistModel = (GGuideSheetModel) new Select().from(GGuideSheetModel.class)
				.where("InspectionId=? AND CustomId=?", inspectionId, refCheckListId).executeSingle();
		List<GGuideSheetItemModel> checkitemListData = checklistModel.getItems();
		// A null or empty item list means the checklist has not been filled yet, so its items are
		// built from the checklist definition instead.
		if (checkitemListData != null && checkitemListData.size() > 0) {
			checkitemListFragment.initWithData(recordId, checkitemListData, false, true);
		} else {
			// get checkitem list
			checkitemListTask = new GetCheckitemListTask();
			checkitemListTask.execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		checkitemListFragment.onPause();
		if (checkitemListTask != null) {
			// cancel(false) lets a running doInBackground finish but keeps onPostExecute from
			// running, so no items are saved. The dialog is dismissed here because onPostExecute
			// will not do it. The next onResume finds the list still empty and starts a new task.
			checkitemListTask.cancel(false);
			checkitemListTask.progressDialog.dismiss();
			checkitemListTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onListCheckboxClick(Object model, boolean isChecked) {

	}

	@Override
	public void onListItemClick(int index, Object model) {
		Intent intent = new Intent(this, CheckListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("RecordId", recordId);
		bundle.putLong("InspectionId", inspectionId);
		bundle.putString("ChecklistId", refCheckListId);
		bundle.putBoolean("isNewInspection", true);
		// The detail screen first looks the item up by this id and falls back to the index only
		// when no item matches.
		bundle.putLong("ChecklistItemId", ((GGuideSheetItemModel) model).getId());
		bundle.putInt("CurrentItemIndex", index);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onListAccessoryClick(int index, Object model) {
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			recordId = bundle.getString("RecordId");
			// The incoming keys differ from the outgoing ones: "AutoId" and "Ref_InspectionId"
			// here are sent on as "InspectionId" and "ChecklistId" when an item is opened.
			inspectionId = bundle.getLong("AutoId");
			refCheckListId = bundle.getString("Ref_InspectionId");

			// initialize checkitem list view
			checkitemListFragment = ((CheckitemListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.inspection_checkitem_list_fragment));
			checkitemListFragment.setActionBarVisible(true);
			checkitemListFragment.setOnListSelectListener(this);
			checkitemListFragment.setEntityChangedListener(this);
		}
	}

	/**
	 * Get checklist item information
	 */
	private class GetCheckitemListTask extends
			AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetModel>> {
		ProgressDialog progressDialog;

		public GetCheckitemListTask() {
			this.progressDialog = new ProgressDialog(CheckListItemActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getResources().getString(R.string.loading_wait_message));
			progressDialog.setCanceledOnTouchOutside(false);
			// Neither touch nor back can dismiss the dialog; only onPostExecute or pausing the
			// screen closes it.
			progressDialog.setCancelable(false);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
		}

		@Override
		protected AMDataIncrementalResponse<RefGuideSheetModel> doInBackground(Object... params) {

			AMStrategy amStrategy = new AMStrategy();
			amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

			AMDataIncrementalResponse<RefGuideSheetModel> checkitemListResponse = null;
			try {
				checkitemListResponse = (new InspectionAction()).getChecklistSetting(amStrategy, refCheckListId);
			} catch (Exception exception) {
				// A failure is logged and yields null, which onPostExecute treats like an empty
				// result, so no items are created or saved.
				AMLogger.getLogger().error(exception);
			}

			return checkitemListResponse;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetModel> result) {

			super.onPostExecute(result);

			List<GGuideSheetItemModel> checklistItems = new ArrayList<GGuideSheetItemModel>();
			// Only the first checklist in the response is used; any further entries are ignored.
			if (result != null && result.getResult() != null && result.getResult().size() > 0
					&& result.getResult().get(0).getItems() != null) {
				List<RefGuideSheetItemModel> refchecklistItems = result.getResult().get(0).getItems();
				// Items keep the response's order, so for three items the display orders are 0, 1
				// and 2.
				int displayOrder = 0;
				for (RefGuideSheetItemModel refcheckListItem : refchecklistItems) {
					GGuideSheetItemModel checklistItem = new GGuideSheetItemModel();
					checklistItem.setId(refcheckListItem.getId());
					// Each new item points back to the checklist row loaded in onResume by its id,
					// custom id and auto id, and to the inspection by its id as a string.
					checklistItem.setChecklistId(String.valueOf(checklistModel.getId()));
					checklistItem.setCustomId(checklistModel.getCustomId());
					checklistItem.setCheckListAutoId(checklistModel.getMId());
					checklistItem.setChecklistItem_value(refcheckListItem.getText());
					checklistItem.setChecklistItem_text(refcheckListItem.getText()); // set text
					checklistItem.setInspectionId(String.valueOf(inspectionId));
					checklistItem.setDisplayOrder(displayOrder);
					checklistItem.setEntityStatus(AMEntityStatus.NewCreated);

					// The definition's default score is copied as an int only when the item has no
					// score yet; a null default leaves the score unset.
					if(checklistItem.getScore() == null && refcheckListItem.getDefaultScore()!= null){
						checklistItem.setScore(refcheckListItem.getDefaultScore().intValue());
					}

					// Each item is saved on its own before the checklist is saved with the full
					// list.
					checklistItem.save(); // Save

					checklistItems.add(checklistItem);
					displayOrder++;
				}

				checklistModel.setItems(checklistItems);
				checklistModel.save();
			}

			// The list is read from the checklist model, so items the model already holds still
			// show even when nothing was fetched.
			List<GGuideSheetItemModel> itemList = checklistModel.getItems();
			// initialize check item list
			if (itemList != null && itemList.size() > 0) {
				checkitemListFragment.initWithData(recordId, itemList, false, true);
				checkitemListFragment.getTotalScoreView().setVisibility(View.VISIBLE);
			}

			progressDialog.dismiss();
		}
	}

	@Override
	public void onChanged(Object obj) {
		// Called when the list fragment reports an edit; it marks the whole inspection Modified by
		// its id.
		Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
	}
}
