/*
 * Displays a record's conditions in a fragment, lets the user create or update them, and shows
 * request errors in a warning dialog. onCreate reads the record ID and read-only flag from the
 * intent, wires the fragment's save callbacks to the create and update tasks, and starts five
 * loading tasks at once. Every task calls onPreTask before it runs and onCompleteTask after, so a
 * shared counter keeps one spinner visible until the last outstanding task ends. A successful
 * create or update (or any outcome in preview mode) sets isRefresh and reloads the list, and that
 * reload sets hasCreated so that leaving returns RESULT_OK. Background failures pass through
 * isSameException and reach the UI thread as handler messages.
 */
package com.cyderix.inspector.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.action.ConditionAction;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.RefConditionPriorityModel;
import com.cyderix.framework.model.RefConditionStatusModel;
import com.cyderix.framework.model.RefConditionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.ConditionListFragment;
import com.cyderix.mobile.impl.OnConditionListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and edits the conditions of a record.
 *
 * Receives the record ID from the invoking activity, then runs several async requests
 * to load the AccountProfileModel, RefConditionPriorityModel, RefConditionStatusModel,
 * RefConditionTypeModel and RecordConditionModel data for the record into ConditionListFragment.
 */
public class ConditionListActivity extends CommonActivity {

    /**
     * Fragment declared in the condition_list layout; every task's onPostExecute pushes its data
     * into it.
     */
    private ConditionListFragment conditionListFragment;

    /**
     * ID of the record whose conditions are shown, sent with every condition request; replaced in
     * onCreate by the "RecordId" extra, which is null if the extra is absent.
     */
    private String recordId = "";
    /**
     * Single spinner shared by all tasks; made non-cancelable so it cannot be dismissed while
     * requests are still counted in requestCount.
     */
    private ProgressDialog pdialog;
    /**
     * Number of tasks started but not finished; it is only changed in onPreExecute and
     * onPostExecute, which AsyncTask runs on the UI thread.
     */
    private int requestCount = 0;

    /**
     * Message of the last reported exception, compared by isSameException so a repeated failure is
     * not shown again.
     */
    private String errMessage;
    private LinearLayout messageLayout;
    /**
     * True only for a reload started after a create or update; GetConditionTask then uses the
     * HttpDB strategy, replaces the list instead of appending, and resets the flag.
     */
    private boolean isRefresh = false;
    /**
     * Conditions handed to the fragment; GetConditionTask appends loaded results to it and clears
     * it only on a refresh.
     */
    private List<RecordConditionModel> conditionList = new ArrayList<RecordConditionModel>();

    /**
     * When false, isSameException neither suppresses nor records anything.
     */
    private boolean suppressSameException = true;

    /**
     * Set only by a refresh reload in GetConditionTask and read by onBackPressed.
     */
    private boolean hasCreated = false;//This field has a purpose of save if do some action(edit/add) to condition

    /**
     * Shows error messages sent from the background tasks as a warning dialog.
     */
    Handler handler = new Handler() {
        // Kept between messages, so a message whose what is not 1 shows the last title again if
        // one was set.
        String title = "";

        @Override
        public void handleMessage(Message msg) {
            // The tasks only send what == 1, with the exception message in obj.
            switch (msg.what) {
                case 1:
                    // String concatenation turns a null message into the text "null", which is not
                    // empty, so a dialog still appears.
                    title = "" + (String) msg.obj;
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(title)) {
                UIUtils.showMessageDialog(ConditionListActivity.this,
                        getString(R.string.warning_title), title);
            }
        }
    };

    /**
     * load condition_list layout to setContentView, and find the empty message layout.
     * set up the ConditionListFragment listener and the progress dialog, then start the tasks
     * loading the condition list, types, statuses, priorities and user profile.
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_list);
        messageLayout = (LinearLayout) findViewById(R.id.empty_message_layout);
        // The flag below defaults to false, so the fragment is editable unless the caller asks
        // otherwise.
        recordId = getIntent().getStringExtra("RecordId");
        boolean isReadOnly = getIntent().getBooleanExtra("isReadOnly", false);
        conditionListFragment = (ConditionListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conditionListView);
        conditionListFragment.setReadOnly(isReadOnly);
        // The fragment calls back here when the user saves an edited or a new condition; each save
        // runs its own task, counted like the loads.
        conditionListFragment.setListener(new OnConditionListener() {

            @Override
            public void onUpdateCondition(RecordConditionModel conditionModel) {
                UpdateConditionTask updateTask = new UpdateConditionTask(conditionModel);
                updateTask.execute();
            }

            @Override
            public void onCreateCondition(RecordConditionModel conditionModel) {
                CreateConditionTask createConditionTask = new CreateConditionTask(conditionModel);
                createConditionTask.execute();
            }
        });

        // Built before any task starts because each task's onPreExecute calls onPreTask, which
        // shows this dialog.
        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);

        // Five loads are started back to back; each increments requestCount, so the spinner stays
        // until all have finished, whatever order their onPostExecute calls come in.
        GetConditionTask getListTask = new GetConditionTask();
        getListTask.execute();
        GetConditionTypeTask getTypeTask = new GetConditionTypeTask();
        getTypeTask.execute();
        GetConditionStatusTask getStatusTask = new GetConditionStatusTask();
        getStatusTask.execute();
        GetConditionPriorityTask getPriorityTask = new GetConditionPriorityTask();
        getPriorityTask.execute();
        GetUserProfileTask getProfileTask = new GetUserProfileTask();
        getProfileTask.execute();
    }

    /**
     * get home button item + id, and check.  If clicked, handle it as back press.
     * Otherwise, proceed to call super
     * @param item
     * @return
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bStatus = false;
        int iId = item.getItemId();
        // The toolbar home button goes through onBackPressed so that it also returns RESULT_OK
        // after a change.
        if (android.R.id.home == iId) {
            this.onBackPressed();
            bStatus = true;
        } else {
            bStatus = super.onOptionsItemSelected(item);
        }
        return bStatus;
    }

    /**
     * if conditions were added or edited, set isInspectionListChanged to true, set result to RESULT_OK
     * to notify the invoking activity, and finish.
     */
    @Override
    public void onBackPressed() {
        // hasCreated is true only after a refresh reload has finished, so a caller gets RESULT_OK
        // only when a create or update led to a reload.
        if (hasCreated) {
            Utils.isInspectionListChanged = true;
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * returns true if the exception has the same message as the last one reported,
     * so the same error is not shown twice.
     * @param e
     * @return
     */
    private boolean isSameException(Exception e) {
        // Example: a first failure "timeout" is stored and returns false (shown); a second
        // "timeout" returns true (suppressed); a different message replaces the stored one and is
        // shown. A null message leaves errMessage empty and is never suppressed.
        if (suppressSameException) {
            if (!TextUtils.isEmpty(errMessage) && errMessage.equals(e.getMessage())) {
                return true;
            }
            errMessage = e.getMessage();
        }
        return false;
    }

    /**
     * pre-execute, increment requestCount, if not isShowing, show, and setupProgrss
     */
    private void onPreTask() {
        ++requestCount;
        // With overlapping tasks only the first one shows the dialog; later ones just raise the
        // count, and the dialog parameters are applied after show.
        if (!pdialog.isShowing()) {
            pdialog.show();
            UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
        }
    }

    /**
     * post-execute, decrement requestCount, if 0, and isShowing, dismiss dialog
     */
    private void onCompleteTask() {
        --requestCount;
        // Example: the five loads from onCreate raise the count to 5, and the dialog is dismissed
        // only when the fifth completes. Each onPostExecute calls this first, whether or not its
        // request succeeded.
        if (requestCount == 0 && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Request for User Profile Model
     * If result != null, get Results, else new Account Profile Model from Login Info,
     * set results to conditionListFragment.setUserProfileModel(results)
     */
    class GetUserProfileTask extends AsyncTask<String, Object, AMDataResponse<AccountProfileModel>> {
        @Override
        protected AMDataResponse<AccountProfileModel> doInBackground(
                String... params) {
            AMDataResponse<AccountProfileModel> result = null;
            // Uses the DBHttpDB strategy, as do the other reference loads; only the create, update
            // and refresh requests use another one.
            AMStrategy amStrategy = new AMStrategy();
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            CivicIdAction civicIdAction = new CivicIdAction();
            try {
                result = civicIdAction.getAccountProfile(amStrategy);
            } catch (Exception ex) {
                // A failure is reported only when there is no login info; otherwise it is dropped
                // and onPostExecute builds a profile from loginInfo instead.
                if (InspectorApp.loginInfo == null) {
                    ex.printStackTrace();
                    if (!isSameException(ex)) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = ex.getMessage();
                        handler.sendMessage(msg);
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(AMDataResponse<AccountProfileModel> result) {
            onCompleteTask();
            AccountProfileModel results;
            if (result != null && result.getResult() != null) {
                results = result.getResult();
            } else {
                // The fallback uses the login's service provider code, with the user ID as full
                // name. It reads loginInfo, when present, whenever the request failed or returned
                // no result.
                results = new AccountProfileModel();
                if (InspectorApp.loginInfo != null) {
                    results.setServiceProviderCode(
                            InspectorApp.loginInfo.getServiceProviderCode());
                    results.setFullName(InspectorApp.loginInfo.getUserId());
                }
            }

            // The fragment always receives a non-null profile, whose fields stay unset when both
            // the request and loginInfo give nothing.
            conditionListFragment.setUserProfileModel(results);
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Request for Condition Priority Model
     * If result isn't null, conditionListFragment.setConditionPriorities
     */
    class GetConditionPriorityTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RefConditionPriorityModel>> {

        @Override
        protected AMDataIncrementalResponse<RefConditionPriorityModel> doInBackground(String... params) {
            AMDataIncrementalResponse<RefConditionPriorityModel> result = null;
            AMStrategy amStrategy = new AMStrategy();
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            ConditionAction action = new ConditionAction();
            try {
                // Failures here are reported unless isSameException matches the previous message.
                result = action.getConditionPriorities(amStrategy);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!isSameException(ex)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = ex.getMessage();
                    handler.sendMessage(msg);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefConditionPriorityModel> result) {
            onCompleteTask();
            // On failure or a null result the fragment is not updated and keeps whatever
            // priorities it already had; the status and type tasks below behave the same way.
            if (result != null && result.getResult() != null) {
                conditionListFragment.setConditionPriorities(result.getResult());
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Request for Condition Status Model
     * If !=null, conditionListFragment.setConditionStatus
     */
    class GetConditionStatusTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RefConditionStatusModel>> {

        @Override
        protected AMDataIncrementalResponse<RefConditionStatusModel> doInBackground(String... params) {
            AMDataIncrementalResponse<RefConditionStatusModel> result = null;
            AMStrategy amStrategy = new AMStrategy();
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            ConditionAction action = new ConditionAction();
            try {
                result = action.getConditionStatuses(amStrategy);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!isSameException(ex)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = ex.getMessage();
                    handler.sendMessage(msg);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefConditionStatusModel> result) {
            onCompleteTask();
            if (result != null && result.getResult() != null) {
                // Same pattern as the priority task: the fragment is only updated when both the
                // response and its result are non-null.
                conditionListFragment.setConditionStatus(result.getResult());
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Request for Condition Type Model
     * If != null, conditionListFragment.setConditionTypes
     */
    class GetConditionTypeTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RefConditionTypeModel>> {

        @Override
        protected AMDataIncrementalResponse<RefConditionTypeModel> doInBackground(String... params) {
            AMDataIncrementalResponse<RefConditionTypeModel> result = null;
            AMStrategy amStrategy = new AMStrategy();
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            ConditionAction action = new ConditionAction();
            try {
                result = action.getConditionTypes(amStrategy);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!isSameException(ex)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = ex.getMessage();
                    handler.sendMessage(msg);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefConditionTypeModel> result) {
            onCompleteTask();
            if (result != null && result.getResult() != null) {
                // A missing result leaves the fragment's condition types as they were.
                conditionListFragment.setConditionTypes(result.getResult());
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }


    /**
     * Http Request to Update a Condition of a Record
     * On success, closeDialog and reload the condition list.
     */
    class UpdateConditionTask extends AsyncTask<String, Object, AMDataResponse<RecordConditionModel>> {

        /**
         * Condition passed in by the fragment's update callback; it is sent to the server and, on
         * success, saved.
         */
        private RecordConditionModel conditionModel;

        public UpdateConditionTask(RecordConditionModel condition) {
            conditionModel = condition;
        }

        @Override
        protected AMDataResponse<RecordConditionModel> doInBackground(String... params) {
            AMDataResponse<RecordConditionModel> response = null;
            AMStrategy amStrategy = new AMStrategy();
            // Updates use the Http strategy only, unlike the loads, which use DBHttpDB.
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            RecordAction recordAction = new RecordAction();
            try {

                // The numeric ID is turned into the string path argument by concatenating it with
                // an empty string.
                response = recordAction.updateRecordCondition(amStrategy, recordId,
                    conditionModel.getId() + "", conditionModel);
            } catch (Exception ex) {
                // Update errors bypass isSameException, so every failure is shown and errMessage
                // is left unchanged.
                ex.printStackTrace();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ex.getMessage();
                handler.sendMessage(msg);
            }
            return response;
        }

        @Override
        protected void onPostExecute(AMDataResponse<RecordConditionModel> response) {
            onCompleteTask();
            // In preview mode the response is not checked: the dialog is closed and the list
            // reloaded even when the request failed and response is null.
            if (AMApplication.mEnabledPreview) { //Run When Current Environment is Preview Application
                conditionListFragment.closeDialog();
                InspectorApp.isConditionListNumberChanged = true;
                isRefresh = true;
                GetConditionTask getConditionListTask = new GetConditionTask();
                getConditionListTask.execute();


            } else if (response != null && response.getResult() != null) {
                // The condition is saved only after the server returned a result; when it did not,
                // neither closeDialog nor the reload runs.
                conditionModel.save();
                List<RecordConditionModel> conditionList = conditionListFragment.getConditionList();

                conditionListFragment.setConditionList(conditionList);
                conditionListFragment.closeDialog();
                InspectorApp.isConditionListNumberChanged = true;
                // isRefresh must be set before execute so that the new task's doInBackground and
                // onPostExecute see it and replace the list.
                isRefresh = true;
                GetConditionTask getConditionListTask = new GetConditionTask();
                getConditionListTask.execute();

            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Http Request to Create a Condition for a Record
     * If != null, add it to the RecordConditionModels, closeDialog, and reload
     * the condition list.
     */
    class CreateConditionTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordConditionModel>> {

        private RecordConditionModel conditionModel;

        public CreateConditionTask(RecordConditionModel condition) {
            conditionModel = condition;
        }

        @Override
        protected AMDataIncrementalResponse<RecordConditionModel> doInBackground(String... params) {
            AMDataIncrementalResponse<RecordConditionModel> response = null;
            AMStrategy amStrategy = new AMStrategy();
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            // createRecordCondition takes a list, so the single new condition is wrapped in a
            // one-element list.
            List<RecordConditionModel> conditionModels = new ArrayList<RecordConditionModel>();
            conditionModels.add(conditionModel);
            RecordAction recordAction = new RecordAction();
            try {
                response = recordAction.createRecordCondition(amStrategy, recordId, conditionModels);
            } catch (Exception ex) {
                // As with updates, create errors are always shown, without repeat suppression.
                ex.printStackTrace();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ex.getMessage();
                handler.sendMessage(msg);
            }
            return response;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> response) {
            onCompleteTask();
            // Preview mode closes the dialog and reloads without checking the response.
            if (AMApplication.mEnabledPreview) {
                conditionListFragment.closeDialog();
                InspectorApp.isConditionListNumberChanged = true;
                isRefresh = true;
                GetConditionTask getConditionListTask = new GetConditionTask();
                getConditionListTask.execute();

            } else if (response != null && response.getResult() != null) {
                conditionModel.save();
                List<RecordConditionModel> conditionList = conditionListFragment.getConditionList();
                // The new condition is added to the fragment's current list right away, before the
                // refresh below reloads it from the server.
                conditionList.add(conditionModel);
                conditionListFragment.setConditionList(conditionList);
                conditionListFragment.closeDialog();
                InspectorApp.isConditionListNumberChanged = true;
                isRefresh = true;
                GetConditionTask getConditionListTask = new GetConditionTask();
                getConditionListTask.execute();
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Request for Condition List
     * If != null, addAll(results) to conditionList, if conditionList != null, and size > 0,
     * setVisibility(GONE: remove view) else setVisibility(VISIBLE: user can see the view)
     * set any conditionModels who's department doesn't equal user department to inactive
     * setConditionList to update ListView.
     */
    class GetConditionTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordConditionModel>> {

        @Override
        protected AMDataIncrementalResponse<RecordConditionModel> doInBackground(String... params) {
            // The HttpDB strategy is chosen only for a refresh; the first load uses DBHttpDB.
            AMStrategy amStrategy = new AMStrategy(0, 500);
            if (isRefresh) {
                amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.HttpDB);
            } else {
                amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            }
            AMDataIncrementalResponse<RecordConditionModel> results = null;
            RecordAction action = new RecordAction();
            try {
                results = action.getRecordConditions(amStrategy, recordId);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!isSameException(ex)) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = ex.getMessage();
                    handler.sendMessage(msg);
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> result) {
            onCompleteTask();
            // On a refresh the list is cleared so the reloaded results replace it; on the first
            // load results are appended to the empty list.
            if (isRefresh) {
                hasCreated = true;
                conditionList.clear();
            }
            // The empty-message layout is only updated when a result arrived; after a failed
            // refresh the list is empty but the layout keeps its previous visibility.
            if (result != null && result.getResult() != null) {
                conditionList.addAll(result.getResult());
                if (conditionList != null && conditionList.size() > 0) {
                    messageLayout.setVisibility(View.GONE);
                } else {
                    messageLayout.setVisibility(View.VISIBLE);
                }
            }

            // Every condition in the list is checked, including ones kept from earlier loads.
            for (int i = 0; i < conditionList.size(); i++) {
                //Mark the non-user department conditions as inactive.
                RecordConditionModel condition = conditionList.get(i);
                // The check only runs when both the user's department text and value are known.
                // Because && binds tighter than ||, a condition is marked when its text or its
                // value differs, ignoring case, and each is compared only if non-null; e.g. text
                // "Building" vs "BUILDING" matches, but value "B1" vs "B2" still marks it.
                if (InspectorApp.user_Department_Text != null && InspectorApp.user_Department_Value != null)
                    if (condition.getAppliedbyDepartment_text() != null && !condition.getAppliedbyDepartment_text().equalsIgnoreCase(InspectorApp.user_Department_Text)
                            || condition.getAppliedbyDepartment_value() != null && !condition.getAppliedbyDepartment_value().equalsIgnoreCase(InspectorApp.user_Department_Value)) {
                        condition.setActiveStatus_value("I");
                    }
            }

            // Called even when the request failed, so after a failed refresh the fragment receives
            // an empty list.
            conditionListFragment.setConditionList(conditionList);
            // Reset so that any later load is a first load again unless a create or update sets
            // the flag.
            if (isRefresh) {
                isRefresh = false;
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here because tasks still running can keep the dialog showing after the
        // activity ends.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

}
