/*
 * Lists the items of one inspection checklist and opens the detail screen for a tapped item. On
 * every resume it reloads the checklist row from the local database and shows its stored items.
 * When there are none it runs GetCheckitemListTask, which fetches the items through
 * InspectionAction, stores them on the checklist and then fills the fragment. onPause cancels that
 * task and closes its progress dialog, so a fetch that ends after the screen is left is not
 * applied. Edits reported by the fragment mark the inspection as modified.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.CheckitemListFragment;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

public class InspectionCheckitemListActivity extends CommonActivity implements OnListSelectListener,
        AMEntityChangedListener {
    private long inspectionId;
    private String recordId;
    private String checklistId;

    private boolean isReadOnly = false;
    private GGuideSheetModel checklistModel;
    private CheckitemListFragment checkitemListFragment;
    /**
     * Non-null only while a fetch may be pending; onPause clears it.
     */
    private GetCheckitemListTask getCheckitemListTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_checkitem_list);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume on to the list fragment before its data is reloaded.
        checkitemListFragment.onResume();

        // Re-read on every resume rather than cached, so items stored by an earlier fetch are
        // found.
        checklistModel = new Select().from(GGuideSheetModel.class).where("InspectionId=? AND Id=?", inspectionId,  checklistId).executeSingle();
        // If the checklist row is absent, nothing is shown and no fetch starts.
        if (checklistModel != null) {
            List<GGuideSheetItemModel> checkitemListData = checklistModel.getItems();

            if (checkitemListData != null && checkitemListData.size() > 0) {
                checkitemListFragment.initWithData(recordId, checkitemListData, false, false);
            } else {
                // A new task is created for each fetch, because an AsyncTask runs only once.
                getCheckitemListTask = new GetCheckitemListTask();
                getCheckitemListTask.execute();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        checkitemListFragment.onPause();
        if (getCheckitemListTask != null) {
            // cancel(false) lets the background work finish but stops onPostExecute from running,
            // so the dialog must be dismissed here instead.
            getCheckitemListTask.cancel(false);
            if (getCheckitemListTask.progressDialog != null && getCheckitemListTask.progressDialog.isShowing()) {
                getCheckitemListTask.progressDialog.dismiss();
            }
            // Cleared so the next resume decides afresh whether to fetch.
            getCheckitemListTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initView() {
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // Reads identifiers and the read-only flag the checklist screen put into the intent.
            recordId = getIntent().getExtras().getString("RecordId");
            inspectionId = getIntent().getExtras().getLong("InspectionId");
            checklistId = getIntent().getExtras().getString("ChecklistId");
            isReadOnly = getIntent().getExtras().getBoolean("isReadOnly", false);

            // The fragment is configured only when extras exist; later lifecycle methods use it.
            checkitemListFragment = (CheckitemListFragment) getSupportFragmentManager().findFragmentById(R.id.inspection_checkitem_list_fragment);
            checkitemListFragment.setActionBarVisible(true);
            checkitemListFragment.setOnListSelectListener(this);
            checkitemListFragment.setEntityChangedListener(this);
            checkitemListFragment.setReadOnly(isReadOnly);
        }
    }

    @Override
    public void onChanged(Object obj) {
        // The changed object is ignored; any edit flags this inspection as Modified.
        Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
    }

    @Override
    public void onListItemClick(int pos, Object model) {
        // Passes the tapped item's position and id so the detail screen can open at that item.
        Intent intent = new Intent(this, InspectionCheckitemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("RecordId", recordId);
        bundle.putLong("InspectionId", inspectionId);
        bundle.putString("ChecklistId", checklistId);
        // The detail screen starts at the item with this id, or at pos when it lacks that item.
        bundle.putLong("ChecklistItemId", ((GGuideSheetItemModel) model).getId());
        bundle.putInt("CurrentItemIndex", pos);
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

    private class GetCheckitemListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemModel>> {
        private ProgressDialog progressDialog;

        public GetCheckitemListTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable: the dialog stays up until onPostExecute or the activity's onPause dismisses it.
            progressDialog = ProgressDialog.show(InspectionCheckitemListActivity.this, null, getString(R.string.loading_wait_message),
                    false, false);
        }

        @Override
        protected AMDataIncrementalResponse<GGuideSheetItemModel> doInBackground(Object... params) {
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            AMDataIncrementalResponse<GGuideSheetItemModel> checkitemListResponse = null;
            try {
                InspectionAction inspectionAction = new InspectionAction();
                checkitemListResponse = inspectionAction.getInspectionChecklistItems(strategy, String.valueOf(inspectionId),
                        String.valueOf(checklistId));
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }
            return checkitemListResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemModel> result) {
            super.onPostExecute(result);
            if (result != null && result.getResult() != null) {
                List<GGuideSheetItemModel> checkitemListData = result.getResult();
                if (checkitemListData != null && checkitemListData.size() > 0) {
                    // Saving the fetched items on the checklist means the next resume finds them
                    // and skips the fetch.
                    checklistModel.setItems(checkitemListData);
                    checklistModel.save();

                    checkitemListFragment.initWithData(recordId, checkitemListData, false, false);
                    RelativeLayout totalScoreView = checkitemListFragment.getTotalScoreView();
                    // The total score view is shown only after fetched items are displayed.
                    totalScoreView.setVisibility(View.VISIBLE);
                }
            }
            // The dialog closes whether or not any items arrived.
            progressDialog.dismiss();
        }
    }
}
