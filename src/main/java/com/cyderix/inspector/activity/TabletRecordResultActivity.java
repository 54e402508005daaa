/*
 * Shows paged record search results as a list in the left pane beside a map in the right pane.
 * onCreate wires both fragments, then searches the first page using the "searchForm" intent extra;
 * each "load more" click bumps currentPageIndex and runs SearchRecordsTask for the next 20
 * records. The task fetches GIS settings in the background until one load succeeds, fetches a page
 * over HTTP and caches the page's record locations. onPostExecute hands the GIS data to the map at
 * most once, merges the page into recordsList and redraws record pins from every location cached
 * so far. Map pin clicks are matched back to list rows by custom id, ignoring case.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.mobile.fragment.SearchRecordResultFragment;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.util.LocationUtils;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.SearchConditionUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMWindowFrame;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RecordSearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Registers itself as the list fragment's record-add listener, so adds made from the results list
 * only raise the app-wide changed flag.
 */
public class TabletRecordResultActivity extends FragmentActivity implements SearchRecordResultFragment.OnRecordAddListener {
    /**
     * Used by the background task to report errors, because the task's doInBackground cannot touch
     * the UI directly.
     */
    private MessengerHandler mHandler;

    private SearchRecordResultFragment searchRecordResultFragment;
    private MapFragment mapFragment;
    private AMWindowFrame amWindowFrame;
    /**
     * Only read, never reassigned here, so every detail screen opened from this activity receives
     * true.
     */
    private boolean isShowMenu = true;
    private ProgressDialog pdialog;
    /**
     * Set on the background thread once the GIS settings come back non-null, so later pages stop
     * fetching them.
     */
    private boolean isLoadGisSetting = false;
    /**
     * Set on the UI thread when the map first gets the GIS data, so the map is given it at most
     * once.
     */
    private boolean isSetGisSetting = false;

    /**
     * Accumulates rows across pages; only the first entry of each map is read as the record, and a
     * map's list position is the row index passed to setSelectRecordItem.
     */
    private List<HashMap<RecordModel, Boolean>> recordsList = new ArrayList<HashMap<RecordModel, Boolean>>();

    /**
     * Zero-based page number; the request offset is currentPageIndex * 20, so page 2 starts at
     * record 40.
     */
    private int currentPageIndex = 0;

    /**
     * Grows across pages and is redrawn whole as map pins; writes happen under its lock on the
     * background thread.
     */
    private Map<RecordModel, RecordLocationModel> recordLocations = new HashMap<RecordModel, RecordLocationModel>();

    /**
     * GIS setting information that contains Map Service data
     */
    private GisSettingModel gisSettingModel = null;

    /**
     * Map information that contains Map Service data
     */
    private Map<String, List<LayersInfoModel>> dynamicMapLayer = new HashMap<String, List<LayersInfoModel>>();

    public GisSettingModel getGisSettingInfo() {
        return gisSettingModel;
    }

    public void setGisSettingInfo(GisSettingModel objGisSettingModel) {
        gisSettingModel = objGisSettingModel;
    }

    public Map<String, List<LayersInfoModel>> getDynamicMapLayerInfo() {
        return dynamicMapLayer;
    }

    /**
     * Replaces the reference rather than copying into the existing map.
     */
    public void setDynamicMapLayerInfo(Map<String, List<LayersInfoModel>> objMapServiceLayerInfo) {
        dynamicMapLayer = objMapServiceLayerInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both window_frame and the searchRecordResultFragment, since both
        // are looked up by id right after.
        this.setContentView(R.layout.activity_tablet_main);
        this.mHandler = new MessengerHandler(this);
        amWindowFrame = (AMWindowFrame) this.findViewById(R.id.window_frame);
        View leftView = getLayoutInflater().inflate(R.layout.tablet_search_record_nav, null);
        amWindowFrame.addViewToLeftContainer(leftView);
        searchRecordResultFragment = (SearchRecordResultFragment) this.getSupportFragmentManager().findFragmentById(R.id.searchRecordResultFragment);
        searchRecordResultFragment.setMenuShowOrHide(false);
        searchRecordResultFragment.setOnRecordAddListener(this);
        searchRecordResultFragment.setOnShowSummarytListener(new OnShowSummarytListener() {

            public void onLoadMoreClick() {
                // The page index advances before the request; if the task returns null,
                // onPostExecute steps it back so the next click retries the same page.
                currentPageIndex += 1;
                searchRecordResultFragment.setLoadMenuState(true);
                // Load-more pages show the fragment's loading state instead of the blocking
                // dialog; from page 0 this requests offset 20.
                searchRecords_Post(currentPageIndex, 20, false);
            }

            public void onShowSummaryDetail(Object object) {
                if (object instanceof RecordModel) {
                    RecordModel recordModel = (RecordModel) object;
                    Intent intent = new Intent(TabletRecordResultActivity.this, RecordDetailActivity.class);
                    intent.putExtra("isShowMenu", isShowMenu);
                    intent.putExtra("RecordId", recordModel.getId());
                    // Opening from the list is read-only, unlike the map arrow path below, which
                    // omits this extra.
                    intent.putExtra("isReadOnly", true);
                    startActivity(intent);
                }
            }

            public void onSearchListItemClck(Object object) {
                if (object instanceof RecordModel) {
                    RecordModel recordModel = (RecordModel) object;
                    // mapFragment is assigned later in onCreate, before any list click can arrive.
                    mapFragment.showCallLayout(String.valueOf(recordModel.getCustomId()));
                }
            }
        });
        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.search_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user; only the task that showed it or onDestroy
        // closes it.
        pdialog.setCancelable(false);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        mapFragment = new MapFragment();
        mapFragment.setHasMenu(false);
        mapFragment.setOnMapCallLayoutClickListener(new MapFragment.OnMapCallLayoutClickListener() {
            @Override
            public void onInspectionCallLayoutClick(String inspectionId) {
            }

            @Override
            public void onInspectionArrowCallLayoutClick(String inspectionId) {
            }

            @Override
            public void onCaseCallLayoutClick(String recordCustomId) {
                // Linear scan in list order; break stops at the first row whose custom id matches
                // ignoring case, and that index selects the list row.
                for (int i = 0; i < recordsList.size(); i++) {
                    HashMap<RecordModel, Boolean> recordMap = recordsList.get(i);
                    if (recordMap != null) {
                        Iterator<Entry<RecordModel, Boolean>> iter = recordMap.entrySet().iterator();
                        // Each map is read through its first entry only, taken as that row's
                        // record.
                        Entry<RecordModel, Boolean> recordEntry = iter.next();
                        RecordModel recordModel = recordEntry.getKey();
                        if (recordCustomId.equalsIgnoreCase(recordModel.getCustomId())) {
                            searchRecordResultFragment.setSelectRecordItem(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onCaseArrowCallLayoutClick(String recordCustomId) {
                for (int i = 0; i < recordsList.size(); i++) {
                    HashMap<RecordModel, Boolean> recordMap = recordsList.get(i);
                    if (recordMap != null) {
                        Iterator<Entry<RecordModel, Boolean>> iter = recordMap.entrySet().iterator();
                        Entry<RecordModel, Boolean> recordEntry = iter.next();
                        RecordModel recordModel = recordEntry.getKey();
                        if (recordCustomId.equalsIgnoreCase(recordModel.getCustomId())) {
                            // Opens the matching record's detail without the read-only extra.
                            Intent intent = new Intent(TabletRecordResultActivity.this, RecordDetailActivity.class);
                            intent.putExtra("isShowMenu", isShowMenu);
                            intent.putExtra("RecordId", recordModel.getId());
                            startActivity(intent);
                            break;
                        }
                    }
                }
            }
        });
        ft.replace(amWindowFrame.getRightContainer().getId(), mapFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allowing state loss lets the commit go through even if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
        // The first search shows the blocking progress dialog.
        searchRecords_Post(currentPageIndex, 20, true);
        searchRecordResultFragment.setPreviewMode(InspectorApp.mEnabledPreview);
    }

    // mark the record list as changed so it gets refreshed
    public void OnRecordAdd() {
        // Sets a static flag on InspectorApp; this activity only raises it and never clears it.
        InspectorApp.isRecordListChanged = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    // search
    private void searchRecords_Post(int pageIndex, int pageSize, boolean showProgressDialog) {
        // Search criteria come from the launching intent; without the "searchForm" extra no task
        // is started.
        SearchFormInfo searchFormInfo = (SearchFormInfo) this.getIntent().getSerializableExtra("searchForm");
        if (searchFormInfo != null) {
            SearchRecordsTask searchRecordsTask = new SearchRecordsTask(pageIndex, pageSize, showProgressDialog);
            searchRecordsTask.execute(searchFormInfo);
        }
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly, from both the
     * background and the UI thread.
     */
    class SearchRecordsTask extends AsyncTask<Object, Integer, List<RecordModel>> {
        private int pageIndex;
        private int pageSize;
        SearchFormInfo searchFormInfo;
        /**
         * Only set after a successful response, so a failed request leaves it false.
         */
        private boolean hasMoreItems = false;
        private boolean showProgressDialog;

        public SearchRecordsTask(int pageIndex, int pageSize, boolean showProgressDialog) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        protected List<RecordModel> doInBackground(Object... params) {
            List<RecordModel> result = null;

            // Runs off the UI thread; if the settings come back null, the next page's task tries
            // again.
            if (!isLoadGisSetting) {
                GisSettingModel gisSettingModel = GisSettingUtils.getGisSetting();
                if (gisSettingModel != null) {
                    isLoadGisSetting = true;
                    setGisSettingInfo(gisSettingModel);
                    setDynamicMapLayerInfo(GisSettingUtils.getDynamicMapLayerInfo(gisSettingModel));
                }
            }

            searchFormInfo = (SearchFormInfo) params[0];
            // This expand value is passed to searchRecords with the request.
            String expandAddress = "addresses";
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            // Offset equals pageIndex * pageSize, for example 3 * 20 = 60; the same offset and
            // size are also passed straight to searchRecords.
            strategy.setOffset(pageIndex * pageSize);
            strategy.setLimit(pageSize);
            RecordSearchRequest searchRecordRequest = new RecordSearchRequest();
            SearchConditionUtil.setSearchRecordCondition(getApplicationContext(), searchFormInfo, searchRecordRequest);
            try {
                List<RecordModel> recordList = new ArrayList<RecordModel>();
                AMDataIncrementalResponse<RecordModel> recordResponse = new RecordAction().searchRecords(strategy, searchRecordRequest, expandAddress, pageIndex * pageSize,
                        pageSize);

                if (recordResponse.getResult() != null) {
                    recordList.addAll(recordResponse.getResult());
                }

                // Locations are looked up only for non-empty pages; in preview mode the preview
                // locations are merged instead of those derived from this page.
                if (!recordList.isEmpty()) {
                    // cache the record locations
                    synchronized (recordLocations) {
                        if (InspectorApp.mEnabledPreview) {
                            recordLocations.putAll(LocationUtils.getPreviewSearchRecordLocation());
                        } else {
                            recordLocations.putAll(LocationUtils.getRecordLocationsByRecords(recordList, false));
                        }
                    }
                }

                hasMoreItems = recordResponse.hasMoreItems();
                // On an exception result stays null, which onPostExecute treats as a failed page.
                result = recordList;
            } catch (Exception e) {
                //handle exception
                UIUtils.showErrorMessage(mHandler, e);
                AMLogger.getLogger().error(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<RecordModel> result) {
            // Runs on the UI thread; the GIS data loaded in the background is pushed to the map
            // only on the first result after a successful load.
            if (isLoadGisSetting && !isSetGisSetting) {
                isSetGisSetting = true;
                if (mapFragment != null) {
                    if (getGisSettingInfo() != null) {
                        mapFragment.putDynamicMapData(getGisSettingInfo().getMapServices(), getDynamicMapLayerInfo());
                        mapFragment.setParcelGISAttributeSettingModel(getGisSettingInfo().getParcelGISAttributeSetting());
                    }
                }
            }
            if (result != null) {
                if (result.size() > 0) {
                    // DataHelper merges the new page into recordsList, and the whole accumulated
                    // list is handed to the adapter.
                    DataHelper.initRecordResultData(recordsList, result, InspectorApp.mEnabledPreview);
                    // In preview mode the load-more view is left as it is.
                    if (!InspectorApp.mEnabledPreview) {
                        searchRecordResultFragment.setHasLoadMoreView(hasMoreItems);
                    }
                    searchRecordResultFragment.setDataToAdapter(recordsList, searchFormInfo);
                } else {
                    // An empty page leaves the existing rows untouched and only updates the title
                    // message.
                    searchRecordResultFragment.showTitleMessage(0);
                }
            } else {
                // A null result rolls back the earlier increment, but never below page 0.
                if (currentPageIndex > 0) {
                    currentPageIndex--;
                }
            }
            if (mapFragment != null) {
                // All pins are cleared and redrawn from every cached location, not just this
                // page's.
                mapFragment.removeInspectionPins();
                mapFragment.removeRecordPins();
                mapFragment.putCasePoints(getApplicationContext(), recordLocations);
            }
            searchRecordResultFragment.setLoadMenuState(false);
            // Only the task that asked for the dialog dismisses it, so load-more tasks leave it
            // alone.
            if (showProgressDialog) {
                if (pdialog.isShowing())
                    pdialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showProgressDialog) {
                if (!pdialog.isShowing()) {
                    pdialog.show();
                    // The dialog parameters are applied after show.
                    UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps a still-running search from leaving its window attached
        // after the activity is gone.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }
}
