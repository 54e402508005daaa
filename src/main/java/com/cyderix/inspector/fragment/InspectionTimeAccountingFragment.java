/*
 * Lists the time-accounting entries of one inspection, shows their grand total in the title, and
 * opens TimeAccountingAcitvity to add or edit entries. When the activity is created, the fragment
 * reads the inspection id and read-only flag from its arguments. A background task then calls
 * getInspectionTimeAccounting for that id, after which the list, title, empty view and options
 * menu are rebuilt from TimeAccountingUtil. When the editor returns RESULT_OK, the inspection is
 * marked Modified and saved before the view is refreshed. While InspectorApp.isAutoTiming is set,
 * adding and editing only show a warning.
 */
package com.cyderix.inspector.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.AMException;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.TimeAccountingAcitvity;
import com.cyderix.inspector.adapter.InspectionTimeAccountingAdapter;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.action.TimeAccountingAction;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.List;

public class InspectionTimeAccountingFragment extends
        BaseListFragment<TimeAccountingModel> {

    /**
     * Null until bindView runs; onListItemClick and refreshViewStatus skip adapter updates while
     * it is null.
     */
    private InspectionTimeAccountingAdapter inspectionTimeAccountingAdapter;
    /**
     * Receives error text from the background task as messages with what 0; it is created before
     * the task starts.
     */
    private MessengerHandler msgHandler;
    private ProgressDialog pDialog;
    /**
     * Comes from the arguments and is passed to the editor; when true, the allocate item is hidden
     * and the edit item is disabled.
     */
    private boolean isReadOnly = false;
    private String totalLabel;
    private String emptyMessage;
    /**
     * Stays 0 when there are no arguments and becomes -1 when the arguments lack the key; only
     * values above 0 cause the inspection to be saved after an edit.
     */
    private long inspectionId = 0;

    @Override
    protected void bindView() {
        totalLabel = mActivity.getResources().getString(R.string.grand_total);
        emptyMessage = mActivity.getResources().getString(R.string.no_time_accounting);
        inspectionTimeAccountingAdapter = new InspectionTimeAccountingAdapter(
                mActivity, R.layout.time_accounting_list_child_item);
        // Filled synchronously here; refreshViewStatus reloads the same list after the load task
        // and after each edit or delete.
        inspectionTimeAccountingAdapter.setDataSource(TimeAccountingUtil.getTimeAccountingNoGroupList(inspectionId));
        inspectionTimeAccountingAdapter.notifyDataSetChanged();
        this.setListAdapter(inspectionTimeAccountingAdapter);
    }

    @Override
    protected void onListItemClick(Object v) {
        if (v instanceof TimeAccountingModel) {
            // With auto timing on, the click only shows a warning and no editor opens.
            if(InspectorApp.isAutoTiming){
                UIUtils.showMessageDialog(mActivity, getString(R.string.warning_title),
                        getString(R.string.can_not_add_or_edit_timeaccouting));
            }else {
                TimeAccountingModel timeAccounting = (TimeAccountingModel) v;
                if(inspectionTimeAccountingAdapter != null){
                    inspectionTimeAccountingAdapter.setSelectItem(timeAccounting);
                    inspectionTimeAccountingAdapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(mActivity, TimeAccountingAcitvity.class);
                intent.putExtra("isReadOnly", isReadOnly);
                intent.putExtra("InspectionId", inspectionId);
                // AutoId names the entry to edit; request 1003 means edit and 1002 means add, and
                // onActivityResult handles both the same way.
                intent.putExtra("AutoId", timeAccounting.getMId());
                startActivityForResult(intent, 1003);
            }
        }
    }

    /**
     * Rebuilds everything that depends on the stored entries: adapter data, total title, empty
     * view and menu state.
     */
    private void refreshViewStatus() {
       
        if(inspectionTimeAccountingAdapter != null){
            inspectionTimeAccountingAdapter
                    .setDataSource(TimeAccountingUtil.getTimeAccountingNoGroupList(inspectionId));
            inspectionTimeAccountingAdapter.notifyDataSetChanged();
        }

        // The total comes from a fresh list rather than from the adapter, so the title is still
        // set when the adapter is null.
        String totalHours = TimeAccountingUtil.countNoGroupTotalHours(
                TimeAccountingUtil.getTimeAccountingNoGroupList(inspectionId));

        setTitleViewVisible(true);
        if (Utils.isNotEmpty(totalHours)) {
            setTitle(totalLabel, totalHours);
        } else {
            // A null or empty total is shown as 00:00.
            setTitle(totalLabel, "00:00");
        }
        boolean isShowEmptyMessage = isEmpty();
        setEmptyViewVisible(isShowEmptyMessage);
        if (isShowEmptyMessage) {
            setEmptyView(emptyMessage, "");
        }

        // Makes onPrepareOptionsMenu run again, so the edit item's enabled state follows the new
        // emptiness.
        mActivity.invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.time_accounting_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item is looked up and null-checked because the menu may lack it.
        if (menu.findItem(R.id.action_allocate_time) != null) {
            menu.findItem(R.id.action_allocate_time).setVisible(
                    !isReadOnly);
        }
        if (menu.findItem(R.id.action_edit) != null) {
            // Edit needs at least one entry and write access.
            menu.findItem(R.id.action_edit).setEnabled(
                    !isEmpty() && !isReadOnly);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                mActivity.finish();
                break;

            case R.id.action_edit:
                switchToEditMode();
                break;

            case R.id.action_allocate_time:
                if(InspectorApp.isAutoTiming){
                    UIUtils.showMessageDialog(mActivity, getString(R.string.warning_title),
                            getString(R.string.can_not_add_or_edit_timeaccouting));
                }else {
                    Intent intent = new Intent(mActivity, TimeAccountingAcitvity.class);
                    intent.putExtra("isReadOnly", isReadOnly);
                    intent.putExtra("InspectionId", inspectionId);
                    startActivityForResult(intent, 1002);
                }
                break;
            default:
                break;
        }
        // Every case falls through to the base class, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives -1, not the field's default of 0.
            inspectionId = getArguments().getLong("InspectionId",-1);  
            isReadOnly = getArguments().getBoolean("isReadOnly", false);
        }
        // The handler and dialog must exist before the task runs, because onPreExecute and
        // doInBackground use them.
        msgHandler = new MessengerHandler(mActivity);
        this.buildProgressBar();
        new GetTimeAccountingTask().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1002 || requestCode == 1003)
                && resultCode == Activity.RESULT_OK) {
            // For an id of 0 or -1 nothing is saved, but the view is still refreshed.
            if(inspectionId > 0){
                InspectionModel inspection = new Select().from(InspectionModel.class)
                        .where(" Id =? ", inspectionId).executeSingle();
                // Marking the inspection Modified before save records that its time accounting
                // changed.
                inspection.setEntityStatus(AMEntityStatus.Modified);
                inspection.save();
            }
            refreshViewStatus();
        }
    }

    /**
     * The spinner cannot be cancelled by touch or back, so it stays up until onPostExecute
     * dismisses it.
     */
    private void buildProgressBar() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    class GetTimeAccountingTask extends AsyncTask<Object, Integer, Void> {
        /**
         * Set on the background thread and read in onPostExecute on the UI thread.
         */
        private boolean closeFlag = false;

        @Override
        protected void onPreExecute() {
            // Avoids showing the dialog a second time if it is already visible.
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
                UIUtils.setupProgressDialogParams(mActivity, pDialog);
            }
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {

                TimeAccountingAction timeAccountingAction = new TimeAccountingAction();
                timeAccountingAction.getInspectionTimeAccounting(null,
                        String.valueOf(inspectionId));
            } catch (Exception e) {
                // Only the api_not_found error code closes the screen; other failures are just
                // reported.
                if (e instanceof AMException && "api_not_found".equalsIgnoreCase(((AMException) e).getCode())) {
                    closeFlag = true;
                }
                // The exception is reported and not rethrown, so onPostExecute still refreshes the
                // view and dismisses the dialog.
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msgHandler.sendMessage(msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs whether or not the call succeeded.
            refreshViewStatus();
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if(closeFlag){
                mActivity.finish();
            }
        }
    }

    @Override
    protected void deleteSelcetdItems(List<TimeAccountingModel> selectItems) {
        
        // A null or empty selection skips the deletes, but the base handling and refresh still
        // run.
        if (selectItems != null && selectItems.size() > 0) {
            for (TimeAccountingModel timeAccounting : selectItems) {
                timeAccounting.delete();
            }  
        }
        super.deleteSelcetdItems(selectItems);
        // Refreshing afterwards updates the total, empty view and edit item for the removed
        // entries.
        refreshViewStatus();
    }

}
