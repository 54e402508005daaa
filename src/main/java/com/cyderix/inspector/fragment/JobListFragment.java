/*
 * Shows the user's inspection jobs in a grouped pull-to-refresh list, loads them page by page on a
 * background task, and lets the user batch-result, batch-comment or remove selected inspections.
 * GetInspectionsTask fills three shared maps (inspections by id, record conditions by inspection,
 * locations by id), and its post-execute step filters the rows, hands them to the list view
 * through updateInspectionsList and reports locations and GIS settings to
 * JoblistLoadDataFinishListener. The caller sets onRefreshFlag or onLoadMoreFlag before a task
 * starts, the task reads them in its constructor, background step and post-execute step, and the
 * post-execute step clears them. Edit mode runs from showEditDialog through an ActionMode driven
 * by SelectionModeCallback and checkResultCondition, then opens BatchResultInspectionActivity or
 * calls deleteSelectItems. Queue task events, the refresh action and onResume trigger reloads that
 * cover every page loaded so far.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueManager;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.framework.queue.AMQueueTaskListener;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.BatchResultInspectionActivity;
import com.cyderix.inspector.activity.InspectionSummaryActivity;
import com.cyderix.inspector.activity.SummaryTabletActivity;
import com.cyderix.inspector.strategy.InspectionStrategy;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.inspector.utils.JobListUtils;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListRefreshListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.sorting.InspectionAddressSorting;
import com.cyderix.mobile.sorting.InspectionDefaultSorting;
import com.cyderix.mobile.sorting.InspectionScheduleDateSorting;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.util.LocationUtils;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMGroupedInspectionList;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobListFragment extends Fragment implements OnListRefreshListener, OnListSelectListener {

    /**
     * Marker for "no inspection selected"; the task constructor falls back to it whenever
     * onRefreshFlag is set.
     */
    private final long DEFAULT_SELECTED_INSPECTION_ID = -1;

    private FragmentActivity mActivity;
    private LinearLayout joblist_cut_title;
    private AMGroupedInspectionList aminspectionlist;

    /**
     * Zero-based number of the last page pulled in by onLoadMore. Full reloads request (index + 1)
     * * 20 rows from offset 0, so every page seen so far comes back in one request.
     */
    private int currentInspectionPageIndex = 0;
    private long currentSelectedInspectionId = DEFAULT_SELECTED_INSPECTION_ID;
    private ProgressDialog pdialog;
    private MessengerHandler msgHandler;
    /**
     * Becomes true once the background step gets a non-null GIS setting; isSetGisSetting becomes
     * true after the listener has been told, so onLoadGisSettingFinished fires at most once.
     */
    private boolean isLoadGisSetting = false;
    private boolean isSetGisSetting = false;
    /**
     * Set by pull-to-refresh and the refresh action. It makes the task read with HttpDB, clear the
     * selection and drop completed or reassigned inspections, and while it is set, item clicks are
     * ignored.
     */
    private boolean onRefreshFlag = false;
    /**
     * Set by onLoadMore so the task merges the new page into the maps instead of replacing their
     * contents.
     */
    private boolean onLoadMoreFlag = false;
    /**
     * Keyed by inspection id; readers and writers synchronize on the map itself because the task
     * fills related maps off the main thread.
     */
    private Map<Long, InspectionModel> inspectionListMap = new HashMap<Long, InspectionModel>();
    private Map<InspectionModel, RecordConditionModel> conditionsMap = new HashMap<InspectionModel, RecordConditionModel>();
    /**
     * Keyed by inspection id so syncInspectionList can drop an entry by id; each value keeps the
     * model and its location as a pair for getInspectionLocations to flatten.
     */
    private Map<Long, Map.Entry<InspectionModel, RecordLocationModel>> inspectionLocationsMap = new HashMap<Long, Map.Entry<InspectionModel, RecordLocationModel>>();
    private GisSettingModel gisSettingModel = null;
    private Map<String, List<LayersInfoModel>> dynamicMapLayer = new HashMap<String, List<LayersInfoModel>>();
    private InspectionAction inspAction = new InspectionAction();

    private OnJobListItemClickListener onJobListItemClickListener;
    private JoblistLoadDataFinishListener joblistLoadDataFinishListener;
    /**
     * Every start, success or failure of a queue task reloads all loaded pages without a progress
     * dialog, so status changes appear in the list. Registered in onCreateView and removed in
     * onDestroy.
     */
    private AMQueueTaskListener queueTaskListener = new AMQueueTaskListener() {
        @Override
        public void onSuccess(AMQueueTaskInfo queueTaskInfo) {
            notifyInspectionChanged();
        }

        public void onFailed(Throwable throwable, AMQueueTaskInfo queueTaskInfo) {
            notifyInspectionChanged();
        }

        @Override
        public void onStart(AMQueueTaskInfo queueTaskInfo) {
            notifyInspectionChanged();
        }
    };

    private PopupMenu popup;

    /**
     * Copies under the map's lock into a fresh map keyed by model, so callers can iterate while a
     * later task rewrites the shared map.
     */
    public Map<InspectionModel, RecordLocationModel> getInspectionLocations() {
        Map<InspectionModel, RecordLocationModel> locations = new HashMap<InspectionModel, RecordLocationModel>();
        synchronized (inspectionLocationsMap) {
            for (Map.Entry<Long, Map.Entry<InspectionModel, RecordLocationModel>> location : inspectionLocationsMap.entrySet()) {
                Map.Entry<InspectionModel, RecordLocationModel> entry = location.getValue();
                locations.put(entry.getKey(), entry.getValue());
            }
        }
        return locations;
    }

    /**
     * Returns a snapshot list; the map's own order is not kept, and sorting happens in the list
     * view.
     */
    public List<InspectionModel> getInspectionList() {
        synchronized (inspectionListMap) {
            return new ArrayList<InspectionModel>(inspectionListMap.values());
        }
    }

    public GisSettingModel getGisSettingInfo() {
        return gisSettingModel;
    }

    public void setGisSettingInfo(GisSettingModel gisSettingModel) {
        this.gisSettingModel = gisSettingModel;
    }

    public Map<String, List<LayersInfoModel>> getDynamicMapLayerInfo() {
        return dynamicMapLayer;
    }

    public void setDynamicMapLayerInfo(Map<String, List<LayersInfoModel>> dynamicMapLayer) {
        this.dynamicMapLayer = dynamicMapLayer;
    }

    public OnJobListItemClickListener getOnJobListItemClickListener() {
        return onJobListItemClickListener;
    }

    public void setOnJobListItemClickListener(OnJobListItemClickListener listener) {
        this.onJobListItemClickListener = listener;
    }

    public JoblistLoadDataFinishListener getJoblistLoadDataFinishListener() {
        return joblistLoadDataFinishListener;
    }

    public void setJoblistLoadDataFinishListener(JoblistLoadDataFinishListener listener) {
        this.joblistLoadDataFinishListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity captured here is used by every later method, so nothing below can run
        // before onCreate.
        mActivity = getActivity();
        msgHandler = new MessengerHandler(mActivity);

        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.joblistfragment, container, false);
        this.joblist_cut_title = (LinearLayout) rootView.findViewById(R.id.joblist_cut_title);
        // The cut title shows only on tablets; switchToEditMode hides it and switchToNormalMode
        // brings it back on tablets only.
        this.joblist_cut_title.setVisibility(UIUtils.isTablet(mActivity) ? View.VISIBLE : View.GONE);

        ImageButton more_btn = (ImageButton) rootView.findViewById(R.id.joblist_more_btn);
        // On tablets this popup holds the same three actions as the options menu, handled the same
        // way as in onOptionsItemSelected.
        popup = new PopupMenu(mActivity, more_btn);
        popup.getMenuInflater().inflate(R.menu.tablet_list_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sort:
                        aminspectionlist.showSortingOptionDialog();
                        break;
                    case R.id.action_edit:
                        showEditDialog();
                        break;
                    case R.id.action_refresh:
                        onRefreshFlag = true;
                        // Refresh keeps the amount already loaded: with currentInspectionPageIndex
                        // at 2 it requests 60 rows at page 0 behind a dialog.
                        getInspectionList((currentInspectionPageIndex + 1) * 20, 0, true);
                        break;
                }
                return true;
            }
        });
        more_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sort and edit visibility is recomputed every time the popup opens, since the
                // list may have emptied since the last load.
                setMenuStatus(popup.getMenu());
                popup.show();
            }
        });

        AMQueueManager.getInstance().setTaskListener(queueTaskListener);

        return rootView;
    }

    /**
     * Reloads every loaded page silently and leaves both flags as they are, so a queue event
     * during a load-more is handled as part of that load-more.
     */
    private void notifyInspectionChanged() {
        getInspectionList((currentInspectionPageIndex + 1) * 20, 0, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only phones inflate the main menu here, clearing any previous items first; tablets reach
        // the same actions through the popup.
        if (!UIUtils.isTablet(mActivity)) {
            if (menu != null) {
                menu.clear();
            }

            inflater.inflate(R.menu.main, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setMenuStatus(menu);
        super.onPrepareOptionsMenu(menu);
    }

    public void setMenuStatus(Menu menu) {
        if (menu != null) {
            // Sort and edit are hidden while the list is empty; other items keep their inflated
            // visibility.
            boolean enable = (inspectionListMap == null || inspectionListMap.size() == 0) ? false : true;
            if (menu.findItem(R.id.action_sort) != null) {
                menu.findItem(R.id.action_sort).setVisible(enable);
            }
            if (menu.findItem(R.id.action_edit) != null) {
                menu.findItem(R.id.action_edit).setVisible(enable);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view must exist before the first load, because updateInspectionsList and the
        // task's post-execute step both use aminspectionlist.
        initView();
        // First load: 20 rows at offset 0, with a blocking progress dialog.
        getInspectionList(20, currentInspectionPageIndex, true);

        // An "InspectionId" extra above zero opens that inspection's summary right away. The row
        // is looked up by id, but the summary activity is given the record's MId under "AutoId".
        // Phones and tablets open different summary activities, and a failed lookup is only
        // logged, so the list stays on screen.
        Long inspectionId = mActivity.getIntent().getLongExtra("InspectionId", -1);
        if (inspectionId > 0) {
            try {
                InspectionModel inspectionModel = (InspectionModel) new Select().from(InspectionModel.class).where("id=?", inspectionId).executeSingle();

                if (inspectionModel != null) {
                    if (!UIUtils.isTablet(mActivity)) {
                        long inspectionMid = inspectionModel.getMId();
                        Intent intent = new Intent(mActivity, InspectionSummaryActivity.class);
                        intent.putExtra("AutoId", inspectionMid);
                        startActivity(intent);
                    } else {
                        long inspectionMid = inspectionModel.getMId();
                        Intent intent = new Intent(mActivity, SummaryTabletActivity.class);
                        intent.putExtra("AutoId", inspectionMid);
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                AMLogger.getLogger().error(ex);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the static Utils.isInspectionListChanged flag is set, all loaded pages are reloaded
        // with a dialog and the flag is cleared. Otherwise the adapter only redraws with -1, the
        // same argument finishSelectionMode passes when returning to normal mode.
        if (Utils.isInspectionListChanged) {
            getInspectionList((currentInspectionPageIndex + 1) * 20, 0, true);
            Utils.isInspectionListChanged = false;
        } else {
            aminspectionlist.refreshAdapter(-1);
        }
    }

    @Override
    public void onDestroy() {
        // The queue listener is cleared only if it is still this fragment's, so a listener
        // installed by another instance is left alone.
        if (AMQueueManager.getInstance().getTaskListener() == queueTaskListener) {
            AMQueueManager.getInstance().setTaskListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_sort:
                aminspectionlist.showSortingOptionDialog();
                break;
            case R.id.action_edit:
                showEditDialog();
                break;
            case R.id.action_refresh:
                onRefreshFlag = true;
                getInspectionList((currentInspectionPageIndex + 1) * 20, 0, true);
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private void showEditDialog() {

        // The order of these labels defines selectModeId: 0 result, 1 comment, 2 remove.
        // SelectionModeCallback and checkResultCondition branch on these numbers.
        String[] actions = { getString(R.string.label_batch_result_inspection), getString(R.string.label_batch_result_comment), getString(R.string.label_remove_from_joblist) };

        CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
        dialog.setTitle(getString(R.string.label_select_options));
        dialog.setItems(actions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any open action mode is closed before the new one starts, so the adapter and
                // title begin from normal mode.
                finishSelectionMode();
                selectModeId = which;
                switchToEditMode();
                // Only the two batch modes pass their id to the adapter; remove mode keeps the -1
                // state finishSelectionMode just set.
                if (selectModeId != 2) {
                    aminspectionlist.refreshAdapter(selectModeId);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initView() {
        // Runs once. The list lives in the activity's layout, so it is found through mActivity
        // rather than the fragment's root view, and this fragment becomes its select and refresh
        // listener.
        if (this.aminspectionlist == null) {
            this.aminspectionlist = (AMGroupedInspectionList) mActivity.findViewById(R.id.inspectionList_content);
            this.aminspectionlist.setSortingItemList(getInspectionSortingItemList());
            this.aminspectionlist.setOnListSelectListener(this);
            this.aminspectionlist.setOnListRefreshListener(this);
        }
    }

    public void selectJobListItem(long inspectionId) {
        if (aminspectionlist != null) {
            aminspectionlist.setSelectedItemId(inspectionId);
        }
    }

    /**
     * Rebuilds the whole list from the map's values, treating a null map as empty and using
     * default sorting when none has been picked. A null hasMore leaves the load-more button as it
     * is. invalidateOptionsMenu at the end re-runs onPrepareOptionsMenu so sort and edit follow
     * the new row count.
     */
    private void updateInspectionsList(Map<Long, InspectionModel> lst, Boolean hasMore) {
        if (lst == null) {
            lst = new HashMap<Long, InspectionModel>();
        }

        if (aminspectionlist != null) {
            AMSorting sort = aminspectionlist.getCurrentSorting();
            if (sort == null) {
                sort = new InspectionDefaultSorting(true);
            }

            aminspectionlist.init(new ArrayList<InspectionModel>(lst.values()), sort);
            // init replaces the content, so the remembered selection is applied again afterwards;
            // after a refresh it is -1.
            aminspectionlist.setSelectedItemId(currentSelectedInspectionId);
            aminspectionlist.setRecordConditions(conditionsMap);

            PullToRefreshGroupedListView inspectionListView = aminspectionlist.getPullToRefreshGroupedListView();
            if (inspectionListView != null) {
                if (hasMore != null) {
                    inspectionListView.showLoadMoreButton(hasMore);
                }

                inspectionListView.initLoadMoreViewOrEmptyView();
            }
        }

        mActivity.invalidateOptionsMenu();
    }

    private List<AMSorting> getInspectionSortingItemList() {
        List<AMSorting> sortListItems = new ArrayList<AMSorting>();

        // These four options appear in this order in the sorting dialog: schedule date ascending,
        // schedule date descending, address descending, default.
        sortListItems.add(new InspectionScheduleDateSorting(mActivity, AMSorting.SortType.ASCE, true));
        sortListItems.add(new InspectionScheduleDateSorting(mActivity, AMSorting.SortType.DESC, true));
        sortListItems.add(new InspectionAddressSorting(AMSorting.SortType.DESC, true));
        sortListItems.add(new InspectionDefaultSorting(true));

        return sortListItems;
    }

    private void getInspectionList(int pageSize, int pageIndex, boolean showProgressDialog) {
        // Every call starts a fresh task; pageIndex is a page number, and the task turns it into
        // the offset pageIndex * pageSize.
        new GetInspectionsTask(pageSize, pageIndex, showProgressDialog).execute();
    }

    @SuppressWarnings("unused")
    class GetInspectionsTask extends AsyncTask<Boolean, Integer, List<InspectionModel>> {
        private int pageSize;
        private int pageIndex;
        private boolean loadMoreItems = false;
        private AMStrategy strategy;
        private boolean showProgressDialog;

        public GetInspectionsTask(int pageSize, int pageIndex, boolean showProgressDialog) {
            // A refresh drops the highlighted row, so the refreshed list starts with nothing
            // selected.
            if (onRefreshFlag) {
                currentSelectedInspectionId = -1;
            } else {
                currentSelectedInspectionId = currentSelectedInspectionId;
            }

            this.pageSize = pageSize;
            this.pageIndex = pageIndex;
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        protected List<InspectionModel> doInBackground(Boolean... params) {
            List<InspectionModel> inspections = null;
            // GIS settings are fetched until the first non-null result; a null result is retried
            // on the next load.
            if (!isLoadGisSetting) {
                GisSettingModel gisSettingModel = GisSettingUtils.getGisSetting();
                if (gisSettingModel != null) {
                    isLoadGisSetting = true;
                    setGisSettingInfo(gisSettingModel);
                    setDynamicMapLayerInfo(GisSettingUtils.getDynamicMapLayerInfo(gisSettingModel));
                }
            }

            strategy = new InspectionStrategy();
            // Refresh reads with HttpDB, every other load with DBHttpDB. Example: onLoadMore at
            // page 1 gives offset 20 and limit 20; a full reload at page index 2 gives offset 0
            // and limit 60.
            strategy.setAmAccessStrategy(onRefreshFlag ? AMStrategy.AMAccessStrategy.HttpDB : AMStrategy.AMAccessStrategy.DBHttpDB);
            strategy.setOffset(pageIndex * pageSize);
            strategy.setLimit(pageSize);
            strategy.setDurableCondition(Constant.LOAD_DAILY_CONDITIONS);

            try {
                AMDataIncrementalResponse<InspectionModel> inspResponse = inspAction.searchInspections(strategy, DataHelper.getInspectonSearchConditions(), pageIndex
                        * pageSize, pageSize);
                Log.i("===>","inspResponse==>"+inspResponse.getResult());
                inspections = new ArrayList<InspectionModel>();
                if (inspResponse.getResult() != null) {
                    inspections.addAll(inspResponse.getResult());
                    // hasMoreItems is read only when there is a result; otherwise loadMoreItems
                    // stays false and the load-more button is hidden.
                    loadMoreItems = inspResponse.hasMoreItems();
                }

                // Inspections outside the daily conditions are added only on full loads, so
                // load-more pages do not repeat them.
                if (!onLoadMoreFlag) {
                    inspections.addAll(JobListUtils.getOutsideDailyInspections(onRefreshFlag));
                }

                // Conditions are replaced on a full load and merged on load-more; the merge below
                // always runs over this batch.
                if (!onLoadMoreFlag) {
                    conditionsMap.clear();
                }

                conditionsMap.putAll(JobListUtils.getRecordConditionsByInspections(inspections, true));

                // Locked because this runs on the background thread while getInspectionLocations
                // and syncInspectionList use the same map on the main thread.
                synchronized (inspectionLocationsMap) {
                    if (!onLoadMoreFlag) {
                        inspectionLocationsMap.clear();
                    }

                    Map<InspectionModel, RecordLocationModel> locations = LocationUtils.getRecordLocationsByInspections(inspections, true);
                    for (Map.Entry<InspectionModel, RecordLocationModel> location : locations.entrySet()) {
                        if (location != null) {
                            // Keyed by the inspection's id, so a location for an inspection
                            // already in the map replaces the older entry.
                            inspectionLocationsMap.put(location.getKey().getId(), location);
                        }
                    }
                }

            } catch (Throwable ex) {
                // Any failure is logged, and its message is sent to msgHandler with what 0.
                // Returning null tells onPostExecute to keep the current inspection map.
                AMLogger.getLogger().error(ex);
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = ex.getMessage();
                msgHandler.sendMessage(msg);
                inspections = null;
            }

            return inspections;
        }

        @Override
        protected void onPostExecute(List<InspectionModel> result) {
            super.onPostExecute(result);

            // Tells the listener about GIS settings only on the first post-execute after they were
            // loaded.
            if (isLoadGisSetting && !isSetGisSetting) {
                isSetGisSetting = true;
                if (joblistLoadDataFinishListener != null) {
                    joblistLoadDataFinishListener.onLoadGisSettingFinished(getGisSettingInfo(), getDynamicMapLayerInfo());
                }
            }

            if (result != null) {
                synchronized (inspectionListMap) {
                    if (!onLoadMoreFlag) {
                        inspectionListMap.clear();
                    }

                    // The inspector check uses the user id, falls back to the user name, and is
                    // null when nobody is logged in.
                    String userId = InspectorApp.loginInfo != null ? InspectorApp.loginInfo.getUserId() : null;
                    if (userId == null) {
                        userId = InspectorApp.loginInfo != null ? InspectorApp.loginInfo.getUserName() : null;
                    }
                    for (InspectionModel insp : result) {
                        // During a refresh, an inspection is dropped when its status or result is
                        // in the completed list, or when it is not a favourite and is assigned to
                        // another inspector (compared ignoring case). Dropped rows are deleted
                        // from local storage and removed from the conditions map. Example: a
                        // favourite assigned to someone else is kept, and a non-favourite assigned
                        // to someone else is deleted. With a null user, every non-favourite with
                        // an inspector id is dropped.
                        if (onRefreshFlag
                                && (Arrays.asList(Constant.INSPECTION_COMPLETED_STATUS).contains(insp.getStatusType())
                                        || Arrays.asList(Constant.INSPECTION_COMPLETED_STATUS).contains(insp.getResultType()) || (!insp.getAmDataFrom().equals(AMDataFrom.Favourite) && insp.getInspectorId() != null && !insp
                                        .getInspectorId().equalsIgnoreCase(userId)))) {

                            insp.delete();
                            conditionsMap.remove(insp);

                            continue;
                        }

                        inspectionListMap.put(insp.getId(), insp);
                    }
                }
            }

            // Flags are reset even when the load failed, so the pull animation or load-more footer
            // always finishes.
            synchronized (inspectionListMap) {
                if (onRefreshFlag) {
                    onRefreshFlag = false;

                    // After a refresh, the inspections that remain are passed to
                    // ActivityUtils.deleteRecentlyCommentsById.
                    ActivityUtils.deleteRecentlyCommentsById(new ArrayList<InspectionModel>(inspectionListMap.values()));

                    aminspectionlist.getPullToRefreshGroupedListView().onRefreshComplete();
                } else if (onLoadMoreFlag) {
                    onLoadMoreFlag = false;

                    aminspectionlist.getPullToRefreshGroupedListView().onLoadMoreComplete(false);
                }
                // The map is passed while still locked, so no background task can change it during
                // the rebuild.
                updateInspectionsList(inspectionListMap, loadMoreItems);
            }

            if (joblistLoadDataFinishListener != null) {
                // Sent after every load, including a failed one, with a copied map of locations.
                joblistLoadDataFinishListener.onLoadLocationFinished(getInspectionLocations());
            }

            if (pdialog != null && pdialog.isShowing()) {
                // The dialog is not dismissed once the activity is finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    pdialog.dismiss();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog appears only when asked for and none is already showing, so overlapping
            // loads share one dialog. It cannot be cancelled, so the user waits for the load.
            if (showProgressDialog && (pdialog == null || !pdialog.isShowing())) {
                pdialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.loading_wait_message), false, false);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.setCancelable(false);
                UIUtils.setupProgressDialogParams(mActivity, pdialog);
            }

        }
    }

    /**
     * Returns to normal mode, then closes any open action mode with mClosedByUser set false, so
     * onDestroyActionMode does not call back into this method.
     */
    public void finishSelectionMode() {
        switchToNormalMode();
        aminspectionlist.refreshAdapter(-1);

        if (mSelectionMode != null) {
            mLastSelectionModeCallback.mClosedByUser = false;
            mSelectionMode.finish();
        }
    }

    public void switchToEditMode() {
        if (joblist_cut_title != null) {
            joblist_cut_title.setVisibility(View.GONE);
        }
        aminspectionlist.setEditable(true);
        // A new callback each time starts with mClosedByUser true; startActionMode calls
        // onCreateActionMode, which stores the mode in mSelectionMode.
        mLastSelectionModeCallback = new SelectionModeCallback();
        mActivity.startActionMode(mLastSelectionModeCallback);
    }

    public void switchToNormalMode() {
        if (UIUtils.isTablet(mActivity) && joblist_cut_title != null) {
            joblist_cut_title.setVisibility(View.VISIBLE);
        }
        aminspectionlist.setEditable(false);
    }

    /**
     * Runs the selection ActionMode for the current selectModeId. Its single button validates the
     * selection and starts the batch screen or the removal dialog.
     */
    private class SelectionModeCallback implements ActionMode.Callback {

        /**
         * Stays true unless finishSelectionMode ends the mode itself. When true at destroy time,
         * the user dismissed the mode, and onDestroyActionMode restores normal mode.
         */
        boolean mClosedByUser = true;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mSelectionMode = mode;
            mActivity.getMenuInflater().inflate(R.menu.joblist_cab_option, menu);
            String title = "";
            // The single contextual button is titled after the chosen mode; any other selectModeId
            // leaves it empty.
            switch (selectModeId) {
                case 0:
                    title = getString(R.string.action_result);
                    break;
                case 1:
                    title = getString(R.string.action_add);
                    break;
                case 2:
                    title = getString(R.string.action_delete);
                    break;
                default:
                    break;
            }
            menu.findItem(R.id.menu_option).setTitle(title);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // checkResultCondition fills extras with "InspectionIds" and returns false when
            // nothing is selected or the result groups differ, so the button then does nothing
            // beyond the warning.
            Bundle extras = new Bundle();
            boolean canOpen = false;

            // check batch result condition
            canOpen = checkResultCondition(extras, canOpen);

            switch (selectModeId) {
                // Modes 0 and 1 open the same batch screen and differ only in showSignature; the
                // mode closes after launch. Mode 2 asks for confirmation, and the dialog closes
                // the mode.
                case 0:// result
                    if (canOpen) {
                        Intent intent = new Intent(mActivity, BatchResultInspectionActivity.class);
                        extras.putBoolean("showSignature", true);
                        intent.putExtras(extras);
                        startActivity(intent);
                        finishSelectionMode();
                    }
                    break;
                case 1:// comment
                    if (canOpen) {
                        Intent intent = new Intent(mActivity, BatchResultInspectionActivity.class);
                        extras.putBoolean("showSignature", false);
                        intent.putExtras(extras);
                        startActivity(intent);
                        finishSelectionMode();
                    }
                    break;
                case 2:// delete
                    if (canOpen) {
                        deleteSelectItems();
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so that finishSelectionMode, called just below, does not call finish
            // on a mode that is already being destroyed.
            mSelectionMode = null;

            if (mClosedByUser) {
                finishSelectionMode();
            }
        }

    }

    public void deleteSelectItems() {
        // Cancel keeps the action mode open. OK removes the selected rows, or with nothing
        // selected only closes the mode.
        CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity).setNegativeButton(R.string.action_cancel, null).setPositiveButton(R.string.action_ok,

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        List<? extends AMBaseModel> selectedModelList = aminspectionlist.getSelectedItemModels();
                        if (selectedModelList != null && selectedModelList.size() > 0) {
                            // The cast relies on the list view holding only InspectionModel rows.
                            List<InspectionModel> insps = (List<InspectionModel>) selectedModelList;
                            // delete recently comment
                            ActivityUtils.deleteRecentlyCommentsById(insps);
                            // Passes false when preview is enabled; in that case
                            // syncInspectionList keeps the records as Preview instead.
                            aminspectionlist.deleteCheckedItems(!InspectorApp.mEnabledPreview);
                            syncInspectionList(insps);
                        }
                        mActivity.invalidateOptionsMenu();
                        finishSelectionMode();
                        dialog.dismiss();
                    }
                });
        String messageFormat = getResources().getString(R.string.dialog_clear_message);
        alertDialog.setTitle(R.string.action_delete);
        alertDialog.setMessage(String.format(messageFormat, getString(R.string.inspections_lowercase)));
        alertDialog.show();
    }

    /**
     * Edit mode chosen in showEditDialog: -1 none, 0 result, 1 comment, 2 remove.
     * mLastSelectionModeCallback is the newest callback, and mSelectionMode is non-null only while
     * an action mode is open.
     */
    int selectModeId = -1;
    private SelectionModeCallback mLastSelectionModeCallback;
    private ActionMode mSelectionMode;

    /**
     * Removes each deleted inspection from all three maps, by id for inspections and locations and
     * by model for conditions, each under that map's lock. Null ids and ids below 1 are skipped
     * entirely, including the preview save.
     */
    private void syncInspectionList(List<InspectionModel> deletedInspections) {
        if (deletedInspections != null) {
            for (InspectionModel deletedInspection : deletedInspections) {

                Long inspectionId = deletedInspection.getId();
                if (inspectionId != null && inspectionId >= 1) {
                    // 离线录入时，在JobList点击删除按钮，置该Inspection的状态为Preview之
                    if (InspectorApp.mEnabledPreview) {
                        deletedInspection.setAmDataFrom(AMDataFrom.Preview);
                        deletedInspection.setEntityStatus(AMEntityStatus.Unchanged);
                        deletedInspection.save();
                    }

                    synchronized (inspectionListMap) {
                        inspectionListMap.remove(inspectionId);
                    }

                    synchronized (inspectionLocationsMap) {
                        inspectionLocationsMap.remove(inspectionId);
                    }

                    synchronized (conditionsMap) {
                        conditionsMap.remove(deletedInspection);
                    }

                }
            }

            // Listeners get the location set without the removed inspections.
            if (joblistLoadDataFinishListener != null) {
                joblistLoadDataFinishListener.onLoadLocationFinished(getInspectionLocations());
            }

        }
    }

    private int getSlectedItemCount() {
        int count = aminspectionlist.getSelectedItemCount();

        return count;
    }

    @Override
    public void onListCheckboxClick(Object model, boolean isChecked) {
        if (mSelectionMode != null) {
            // The mode's title shows the live count, e.g. "3 " plus the "selected" string after
            // the third checkbox.
            mSelectionMode.setTitle(getSlectedItemCount() + " " + getString(R.string.selected));
        }

    }

    @Override
    public void onListItemClick(int index, Object model) {
        // Clicks are ignored while a refresh is running. On phones the row is marked Unchanged,
        // remembered as the selection and opened by MId. On tablets its id is sent as a decimal
        // string to onJobListItemClickListener, which must therefore be set there.
        if (!onRefreshFlag) {
            if (model instanceof InspectionModel) {
                InspectionModel inspectionModel = (InspectionModel) model;
                if (!UIUtils.isTablet(mActivity)) {
                    inspectionModel.setEntityStatus(AMEntityStatus.Unchanged);
                    currentSelectedInspectionId = inspectionModel.getId();
                    long inspectionMid = inspectionModel.getMId();
                    Intent intent = new Intent(mActivity, InspectionSummaryActivity.class);
                    intent.putExtra("AutoId", inspectionMid);
                    startActivity(intent);
                } else {
                    onJobListItemClickListener.onClick(inspectionModel.getId() + "");
                }
            }
        }
    }

    @Override
    public void onListAccessoryClick(int index, Object model) {
        // Unlike a plain row click, the accessory always opens a summary activity, including on
        // tablets, where the row is also marked Unchanged.
        if (!onRefreshFlag) {
            if (model instanceof InspectionModel) {
                InspectionModel inspectionModel = (InspectionModel) model;

                long inspectionMid = inspectionModel.getMId();
                currentSelectedInspectionId = inspectionModel.getId();

                if (UIUtils.isTablet(mActivity)) {
                    inspectionModel.setEntityStatus(AMEntityStatus.Unchanged);
                    Intent intent = new Intent(mActivity, SummaryTabletActivity.class);
                    intent.putExtra("AutoId", inspectionMid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, InspectionSummaryActivity.class);
                    intent.putExtra("AutoId", inspectionMid);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 0 and fetches only 20 rows, clearing any load-more
        // state.
        onRefreshFlag = true;
        onLoadMoreFlag = false;
        currentInspectionPageIndex = 0;
        getInspectionList(20, currentInspectionPageIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page and merges it in; from index 0 this requests offset 20, limit 20.
        onLoadMoreFlag = true;
        onRefreshFlag = false;
        currentInspectionPageIndex++;
        getInspectionList(20, currentInspectionPageIndex, false);
    }

    /**
     * Checks that the selected inspections share one result group and puts their ids into extras.
     */
    private boolean checkResultCondition(Bundle extras, boolean canOpen) {
        // Except in remove mode, every pair of selected inspections is compared by the result
        // group of its type from the local RefInspectionTypeModel table. Example: groups X, X, Y
        // fail when the pair (first, third) is reached, show a warning and return false. A null
        // group on the later item counts as a match, while a null group on the earlier item
        // against a non-null one counts as a mismatch. With nothing selected the argument is
        // returned unchanged.
        boolean showWarningDialog = false;
        int count = aminspectionlist.getSelectedItemCount();
        if (count > 0) {
            canOpen = true;
            int i = 0;
            if (selectModeId != 2) {
                for (; i < count - 1; i++) {
                    InspectionTypeModel inTypeModel1 = ((InspectionModel) aminspectionlist.getSelectedItemModels().get(i)).getType();
                    for (int j = count - 1; j > i; j--) {
                        InspectionTypeModel inTypeModel2 = ((InspectionModel) aminspectionlist.getSelectedItemModels().get(j)).getType();
                        RefInspectionTypeModel typeModel1 = null;
                        if (inTypeModel1 != null) {
                            typeModel1 = (RefInspectionTypeModel) new Select().from(RefInspectionTypeModel.class).where("Id = ?", String.valueOf(inTypeModel1.getId()))
                                    .executeSingle();
                        }

                        RefInspectionTypeModel typeModel2 = null;
                        if (inTypeModel2 != null) {
                            typeModel2 = (RefInspectionTypeModel) new Select().from(RefInspectionTypeModel.class).where("Id = ?", String.valueOf(inTypeModel2.getId()))
                                    .executeSingle();
                        }

                        if (typeModel1 != null && typeModel2 != null) {
                            if (typeModel2.getResultGroup() != null && !typeModel2.getResultGroup().equalsIgnoreCase(typeModel1.getResultGroup())) {
                                showWarningDialog = true;
                                canOpen = false;
                                break;
                            }

                        }
                    }
                    if (showWarningDialog) {
                        break;
                    }
                }
            }

            if (canOpen) {
                // Ids are the records' MIds in selection order, which is what
                // BatchResultInspectionActivity receives.
                long[] ids = new long[aminspectionlist.getSelectedItemCount()];
                for (i = 0; i < aminspectionlist.getSelectedItemCount(); i++) {
                    List<InspectionModel> models = (List<InspectionModel>) aminspectionlist.getSelectedItemModels();
                    InspectionModel inspectionModel = models.get(i);
                    ids[i] = inspectionModel.getMId();
                }
                extras.putLongArray("InspectionIds", ids);
            }
        }
        if (showWarningDialog) {
            CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
            dialog.setTitle(getString(R.string.warning_title));
            dialog.setMessage(getString(R.string.selected_different_inspection_group_tips));

            dialog.setNegativeButton(getString(R.string.action_ok), null);
            dialog.show();
        }
        return canOpen;
    }

    /**
     * make insp's type from http
     * 
     * @param inspections
     */
    private void refreshInspectionType(final List<InspectionModel> inspections) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                for (InspectionModel inspection : inspections) {
                    AMStrategy strategyInspectionType = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
                    String typeId = String.valueOf(inspection.getType().getId());
                    try {
                        new InspectionAction().getInspectionTypesByIds(strategyInspectionType, typeId);
                    } catch (Exception ex) {
                        AMLogger.logError(ex.toString());
                    }
                }
            }

        });
    }

    /**
     * Tablet row clicks are forwarded here with the inspection id written as a decimal string.
     */
    public interface OnJobListItemClickListener {
        void onClick(String id);
    }
}
