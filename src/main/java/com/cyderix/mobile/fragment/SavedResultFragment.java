/*
 * Shows the user's saved searches, which are kept as one JSON array inside an app-data record read
 * and written through V3Action, and lets the user open, add, refresh and delete them. onRefresh
 * starts GetOrUpdateSaveSearchTask, which loads the record into the shared dataList. When the send
 * flag is set, that task also puts modelToSaveSearch first and writes the whole list back. Its
 * onPostExecute then calls getDataShow, which rebuilds the list adapter. Deletion runs through a
 * contextual action mode and a confirm dialog, replaces dataList with the unselected items, and
 * lets DeleteUpdateSaveSearchTask write that list back. Both tasks read appName and userInfo as
 * checkAppInfo sets them, and isRefreshing blocks item clicks while a load is running.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AppDataModel;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.service.CorelibManager;
import com.cyderix.mobile.adapter.SavedResultAdapter;
import com.cyderix.mobile.impl.HeaderRefreshingCallback;
import com.cyderix.mobile.impl.OnSearchResultListener;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.ListViewRefreshHeader;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SavedResultFragment extends Fragment {

    private Activity mActivity;
    /**
     * True from onCreateView until onDestroyView; while false, updateSelectionMode ends selection
     * mode instead of starting one.
     */
    private boolean mIsViewCreated;
    /**
     * The action mode on screen, set in onCreateActionMode and cleared in onDestroyActionMode;
     * null means no selection mode.
     */
    private ActionMode mSelectionMode;
    /**
     * Kept so finishSelectionMode can mark the close as not made by the user before it finishes
     * the mode.
     */
    private SelectionModeCallback mLastSelectionModeCallback;

    private SharedPreferences sharedPreferences;

    private ListViewRefreshHeader mRefreshHeader;

    private SavedResultAdapter savedResultAdapter;
    private OnSearchResultListener onSearchResultListener;
    private ListView recordResultListView;
    /**
     * The search that the next task prepends to the stored list when its send flag is true.
     */
    private SearchFormInfo modelToSaveSearch;

    /**
     * Shared by the UI thread and both background tasks; each GetOrUpdateSaveSearchTask
     * constructor swaps in a new empty list, and item clicks index into it by row id.
     */
    private List<SearchFormInfo> dataList;

    private String appName;
    private String userInfo;
    /**
     * Set in onRefresh and cleared in onRefreshFinish; item clicks are ignored while it is true.
     */
    private boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = getActivity();

        sharedPreferences = mActivity.getPreferences(Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_saved_result,
                container, false);
        // Falls back to 0 when no refresh has been stored yet.
        long updateTime = sharedPreferences.getLong(
                "last_refresh_time", 0);

        recordResultListView = (ListView) rootView.findViewById(R.id.saved_result_listview);

        mRefreshHeader = new ListViewRefreshHeader(mActivity);
        mRefreshHeader.setListView(recordResultListView);
        mRefreshHeader.initView();
        mRefreshHeader.setUpdateTimeView(updateTime);
        mRefreshHeader.setRefreshEnabled(true);
        // Pull-to-refresh passes isRefresh true, which selects the HttpDB read strategy and skips
        // the progress dialog because the header shows progress itself.
        mRefreshHeader.setRefreshCallback(new HeaderRefreshingCallback() {
            @Override
            public void onRefresh() {
                SavedResultFragment.this.onRefresh(false,true);
            }
        });
        mIsViewCreated = true;

        return rootView;
    }

    // Builds the app-data name and key under which saved searches are stored.
    public void checkAppInfo(boolean isOfficer, String[] info) {

        // An info array shorter than four leaves both values unchanged. Example: {a,b,c,d} gives
        // appName "a" and key "v4_savesearchbcd" for an officer, or appName "a_b_c_d" and key
        // "v4_savesearch" otherwise.
        if (info != null && info.length >= 4) {
            if (isOfficer) {
                appName = info[0];
                userInfo = "v4_savesearch" + info[1] + info[2] + info[3];
            } else {
                appName =
                        info[0] + "_" + info[1] + "_" + info[2] + "_" + info[3];
                userInfo = "v4_savesearch";
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public OnSearchResultListener getOnSearchResultListener() {
        return onSearchResultListener;
    }

    public void setOnSearchResultListener(
            OnSearchResultListener onSearchResultListener) {
        this.onSearchResultListener = onSearchResultListener;
    }

    public SearchFormInfo getModelToSaveSearch() {
        return modelToSaveSearch;
    }

    /**
     * With isSend true, the task loads the stored list, inserts this search at index 0 and writes
     * the list back, showing the saving message.
     */
    public void saveSearch(SearchFormInfo modelToSaveSearch,boolean isSend) {
        this.modelToSaveSearch = modelToSaveSearch;
        onRefresh(isSend,false);
    }

    /**
     * The argument order here is (isSend, isRefresh), while the task constructor takes (isRefresh,
     * send). Each call starts a new task whose constructor replaces dataList.
     */
    public void onRefresh(boolean isSend,boolean isRefresh) {
        isRefreshing = true;
        new GetOrUpdateSaveSearchTask(isRefresh,isSend).execute();
    }

    /**
     * Called at the end of both tasks. The current time is stored as the last refresh time and
     * shown in the header only when the header exists.
     */
    public void onRefreshFinish() {
        isRefreshing = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.refreshFinish(false);

            long updateTime = System.currentTimeMillis();
            sharedPreferences.edit()
                    .putLong("last_refresh_time",
                            updateTime).apply();
            mRefreshHeader.setUpdateTimeView(updateTime);
        }
    }

    public void getDataShow(final List<SearchFormInfo> listReslut) {

        // A null list builds no new adapter, so any adapter from an earlier call stays in
        // place.
        if (listReslut != null) {
            // Each search is wrapped in its own one-entry map with the flag false, so a rebuilt
            // adapter starts with nothing selected.
            List<HashMap<SearchFormInfo, Boolean>> listInfo = new ArrayList <HashMap<SearchFormInfo, Boolean >>();
            for (SearchFormInfo model : listReslut) {
                HashMap<SearchFormInfo, Boolean> mapInfo = new HashMap();
                mapInfo.put(model, false);
                listInfo.add(mapInfo);
            }
            // The adapter reports selection changes here so the action mode title can show the new
            // count.
            savedResultAdapter = new SavedResultAdapter(
                    mActivity, listInfo, new SavedResultAdapter.Callback() {
                @Override
                public void onAdapterSelectedChanged() {
                    toogleSelection();
                }
            });
        }

        if (savedResultAdapter != null && recordResultListView != null) {
            recordResultListView.setAdapter(savedResultAdapter);
            recordResultListView.invalidate();
            savedResultAdapter.notifyDataSetChanged();

            recordResultListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            if (!isRefreshing) {
                                // The row id is used as the index into dataList, the same list
                                // that updateSaveSearchView passed to getDataShow.
                                SearchFormInfo searchFormInfo = dataList.get((int) id);
                                String mResultName = searchFormInfo.getSearchName();

                                // The name prefix picks the kind of search: a name starting with
                                // the cases string goes to onSearchCase, one starting with the
                                // inspections string goes to onSearchInspection, and any other
                                // name does nothing.
                                if (mResultName
                                        .startsWith(getString(R.string.cases))) {
                                    onSearchResultListener.onSearchCase(searchFormInfo);
                                } else if (mResultName .startsWith(
                                        getString(R.string.inspections))) {
                                    onSearchResultListener
                                            .onSearchInspection(searchFormInfo);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sets a title such as "3 selected"; it does nothing when no action mode is open.
     */
    private void toogleSelection() {

        if (mSelectionMode != null) {
            mSelectionMode.setTitle(savedResultAdapter.getSelectItemCount()
                    + " " + getString(R.string.selected));
        }
    }

    /**
     * Pull-to-refresh stays off during editing until onDestroyActionMode turns it back on. Without
     * an adapter, no action mode is started.
     */
    public void switchToEditMode() {
        mRefreshHeader.setRefreshEnabled(false);
        if (savedResultAdapter != null) {
            savedResultAdapter.setEditMode(true);
            updateSelectionMode(true);
        }
    }

    public void switchToNormalMode() {
        if (savedResultAdapter != null) {
            savedResultAdapter.setEditMode(false);
            savedResultAdapter.clearStates();
        }
    }

    /**
     * There are three cases: with no view the mode is ended; with an open mode it is invalidated
     * so onPrepareActionMode recounts; otherwise a new mode starts only when showSelection is
     * true.
     */
    public void updateSelectionMode(boolean showSelection) {
        if (!mIsViewCreated) {
            finishSelectionMode();
        } else if (mSelectionMode != null) updateSelectionModeView();
        else {
            if (showSelection) {
                mLastSelectionModeCallback = new SelectionModeCallback();
                mActivity.startActionMode(mLastSelectionModeCallback);
            }
        }
    }

    private class SelectionModeCallback implements ActionMode.Callback {
        /**
         * Stays true unless finishSelectionMode clears it. While true, onDestroyActionMode also
         * runs finishSelectionMode to reset the adapter.
         */
        boolean mClosedByUser = true;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu1) {

            // Stored before the menu is inflated so that onPrepareActionMode and toogleSelection
            // can set the title through it.
            mSelectionMode = mode;

            MenuInflater inflater = mActivity.getMenuInflater();
            inflater.inflate(R.menu.list_cab_options, menu1);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mSelectionMode.setTitle(savedResultAdapter.getSelectItemCount()
                    + " " + getString(R.string.selected));

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Delete does something only when at least one row is selected.
            if (item.getItemId() == R.id.menu_delete) {
                if (savedResultAdapter != null) {

                    if (savedResultAdapter.getSelectItemCount() > 0) {
                        deleteSelectItems();
                    }
                }
            }
            return true;
        }

        public void deleteSelectItems() {

            CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity)
                    .setNegativeButton(R.string.action_cancel, null)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The delete task writes dataList as the entire stored array, so
                            // dataList must hold only the unselected items before the task starts.
                            dataList.clear();
                            dataList = savedResultAdapter.getUnSelectedItems();
                            // Finishing here leaves mClosedByUser true, so onDestroyActionMode
                            // also runs finishSelectionMode and clears the adapter's selection.
                            mSelectionMode.finish();
                            new DeleteUpdateSaveSearchTask().execute();
                            dialog.dismiss();
                        }
                    });

            alertDialog.setTitle(R.string.action_delete);
            alertDialog.setMessage(String.format(
                    getString(R.string.dialog_clear_message),
                    getString(R.string.delete_data_information)));
            alertDialog.show();
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so that finishSelectionMode, when called below, skips its own finish
            // of this mode.
            mSelectionMode = null;
            mRefreshHeader.setRefreshEnabled(true);
            if (savedResultAdapter != null) {
                savedResultAdapter.setEditMode(false);
            }
            if (mClosedByUser) finishSelectionMode();
        }
    }

    /**
     * Invalidating the mode makes onPrepareActionMode run again, which refreshes the
     * selected-count title.
     */
    private void updateSelectionModeView() {
        if (mSelectionMode != null) {
            mSelectionMode.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        finishSelectionMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the flag false, updateSelectionMode(false) goes straight to finishSelectionMode.
        mIsViewCreated = false;
        updateSelectionMode(false);
        if (mRefreshHeader != null) mRefreshHeader.setRefreshEnabled(false);
    }

    public void finishSelectionMode() {
        switchToNormalMode();
        if (savedResultAdapter != null) {
            savedResultAdapter.setEditMode(false);
        }

        if (mSelectionMode != null) {
            // This keeps the onDestroyActionMode that this finish leads to from calling
            // finishSelectionMode again.
            mLastSelectionModeCallback.mClosedByUser = false;
            mSelectionMode.finish();
        }
    }

    private void updateSaveSearchView() {
        getDataShow(dataList);
    }

    /**
     * The first call loads from storage with a dialog; later calls only show the list already
     * held.
     */
    public void initdata() {

        if (dataList == null) {
            onRefresh(false,false);
        } else {
            updateSaveSearchView();
        }
    }

    /**
     * Loads the stored saved-search array into dataList and, when sending, prepends
     * modelToSaveSearch and writes the whole array back.
     */
    class GetOrUpdateSaveSearchTask extends AsyncTask<Boolean, Integer, List<SearchFormInfo>> {

        private ProgressDialog mDialog;
        private boolean mIsRefresh = false;
        private boolean mSend = false;
        private boolean mSaveFailed = false;

        public  GetOrUpdateSaveSearchTask (boolean isRefresh,boolean send ){
            // dataList is replaced when the task is built, so if the load is cancelled, finds no
            // data or fails, the list shown is empty.
            dataList = new ArrayList<SearchFormInfo>();
            mIsRefresh = isRefresh;
            mSend = send;

            mDialog = new ProgressDialog(mActivity);

            // A refresh gets the saving message, but onPreExecute shows no dialog for refreshes,
            // so in practice only a send or a plain load shows one.
            if(isRefresh || send){
                mDialog.setMessage(getResources().
                        getString(R.string.saving_wait_message));
            } else {
                mDialog.setMessage(getResources().
                        getString(R.string.loading_wait_message));
            }

            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GetOrUpdateSaveSearchTask.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            // On pull-to-refresh, the refresh header shows progress instead of a dialog.
            if(!mIsRefresh){
                mDialog.show();
                UIUtils.setupProgressDialogParams(mActivity, mDialog);
            }
        }

        @Override
        protected void onPostExecute(List<SearchFormInfo> data) {

            // When the preview flag is set, rows from the local SearchFormInfo table are appended
            // after the loaded list.
            if(AMApplication.mEnabledPreview){
                if(dataList == null){
                    dataList = new ArrayList<SearchFormInfo>();
                }

                List<SearchFormInfo> results = new Select().from(SearchFormInfo.class).execute();
                dataList.addAll(results);
            }

            // The list is shown and the header reset before the failure toast and before the
            // dialog is dismissed.
            updateSaveSearchView();
            onRefreshFinish();

            if (mSaveFailed) {
                Toast.makeText(mActivity, com.cyderix.inspector.R.string.save_search_failed,
                        Toast.LENGTH_SHORT).show();
            }

            if(!mIsRefresh){
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        }

        @Override
        protected List<SearchFormInfo> doInBackground(Boolean... params) {

            try{
                AMStrategy strategy = new AMStrategy();
                // Only a pull refresh changes the read strategy; other loads keep the strategy's
                // default.
                if(mIsRefresh){
                    strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.HttpDB);
                }

                V3Action appDataAction = new V3Action();

                AMDataResponse<AppDataModel> response = appDataAction.getAppData(
                        strategy, appName, userInfo,
                        CorelibManager.getInstance().getAppId(),
                        CorelibManager.getInstance().getAppSecret());

                // A cancelled task skips parsing and returns the empty list made in the
                // constructor.
                if(!isCancelled()){
                    if ( response != null) {
                        AppDataModel appDataModel = response.getResult();

                        if (appDataModel != null &&
                                !TextUtils.isEmpty(appDataModel.getAppData())) {

                            if (dataList == null) {
                                dataList = new ArrayList<SearchFormInfo>();
                            }

                            dataList.clear();

                            if (appDataModel.getAppData() != null) {
                                JSONHelper helper = new JSONHelper();
                                // When the helper reports the stored value as null, parsing is
                                // skipped and the list stays empty.
                                boolean isEmptyJsonValue =
                                        helper.isNull(appDataModel.getAppData());

                                if (!isEmptyJsonValue) {
                                    // Arrays.asList gives a fixed-size view, so its items are
                                    // copied into dataList, which must stay growable for add(0,
                                    // ...).
                                    List<SearchFormInfo> models = Arrays
                                            .asList(new JSONHelper().parseArray(
                                                    appDataModel.getAppData(),
                                                    SearchFormInfo.class));

                                    if (models != null) {
                                        dataList.addAll(models);
                                    }
                                }
                            }
                        }

                        // A send rewrites the whole array. Example: stored [A, B] with C being
                        // saved becomes [C, A, B], written over Http and then saved locally.
                        if (mSend) {
                            if (dataList == null) {
                                dataList = new ArrayList<SearchFormInfo>();
                            }

                            dataList.add(0, modelToSaveSearch);

                            // With no existing record, a new model is made to carry the first
                            // saved search.
                            if(appDataModel == null){
                                appDataModel = new AppDataModel();
                            }

                            appDataModel.setAppData(new JSONHelper().toJSON(dataList));

                            // The same strategy object used for the read is switched to Http for
                            // the write.
                            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);

                            appDataAction.updateAppData(strategy, appName, userInfo, appDataModel,
                                    CorelibManager.getInstance().getAppId(),
                                    CorelibManager.getInstance().getAppSecret());
                            appDataModel.save();
                        }
                    }
                }
            } catch (Exception ex) {
                AMLogger.getLogger().error(ex);
                // A search that could not be saved is not listed as saved.
                if (mSend) {
                    dataList.remove(modelToSaveSearch);
                    mSaveFailed = true;
                }
            }

            // The shared list itself is returned, so onPostExecute and getDataShow see the same
            // object.
            return dataList;
        }
    }

    /**
     * Writes the current dataList, which already holds only the unselected searches, as the whole
     * stored array.
     */
    class DeleteUpdateSaveSearchTask extends AsyncTask<Boolean, Integer, Void> {

        private ProgressDialog mDialog;
        private boolean mDeleteFailed = false;

        DeleteUpdateSaveSearchTask () {

            mDialog = new ProgressDialog(mActivity);

            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(getResources().
                    getString(R.string.processing_wait_message));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DeleteUpdateSaveSearchTask.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            mDialog.show();
            UIUtils.setupProgressDialogParams(mActivity, mDialog);
        }

        @Override
        protected void onPostExecute(Void data) {

            // The reduced list is shown before the result is checked; on failure a reload below
            // restores what is actually stored.
            updateSaveSearchView();
            onRefreshFinish();

            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            // The stored list is read again, so the searches that were not deleted show again.
            if (mDeleteFailed) {
                Toast.makeText(mActivity, com.cyderix.inspector.R.string.save_search_failed,
                        Toast.LENGTH_SHORT).show();
                onRefresh(false, false);
            }
        }

        @Override
        protected Void doInBackground(Boolean... params) {

            try{
                V3Action appDataAction = new V3Action();
                AMStrategy strategy = new AMStrategy();
                // The read uses DBHttpDB, and the same strategy is switched to Http for the write.
                strategy.setAmAccessStrategy(
                        AMStrategy.AMAccessStrategy.DBHttpDB);

                AMDataResponse<AppDataModel> response =
                        appDataAction.getAppData(strategy, appName,
                        userInfo, CorelibManager.getInstance().getAppId(),
                        CorelibManager.getInstance().getAppSecret());

                if ( response != null) {
                    AppDataModel appDataModel = response.getResult();
                    if (appDataModel == null) {
                        appDataModel = new AppDataModel();
                    }
                    // The stored array is replaced entirely. Example: [A, B, C] with A and C
                    // selected is written as [B].
                    appDataModel.setAppData(
                            new JSONHelper().toJSON(dataList));

                    // Cancellation only skips the write; the read has already run.
                    if(!isCancelled()){

                        strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
                        appDataAction.updateAppData(strategy, appName, userInfo, appDataModel,
                                CorelibManager.getInstance().getAppId(),
                                CorelibManager.getInstance().getAppSecret());
                        appDataModel.save();
                    }
                }
            } catch (Exception ex) {
                AMLogger.getLogger().error(ex);
                // The flag makes onPostExecute show the failure toast and reload the stored list.
                mDeleteFailed = true;
            }

            return null;
        }
    }
}
