/*
 * Lists each kind of offline system data with its download state and lets the user start a refresh
 * for any of them. The twelve RefreshItem entries are built once in onCreate. refreshStatus
 * rebuilds one row per item from the AMOfflineLog row whose SettingName equals the item id,
 * choosing icons, texts and progress from its status. A content observer on the AMOfflineLog table
 * URI is built with statusChangedHandler, and any message that handler receives redraws every row.
 * Tapping a row's download button maps the item id to a task class and runs it on AsyncTask's
 * shared thread pool.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.SQLiteContentObserver;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.inspector.R;
import com.cyderix.inspector.offline.AgencySettingsTask;
import com.cyderix.inspector.offline.ChecklistsBatchTask;
import com.cyderix.inspector.offline.ConditionPrioritiesTask;
import com.cyderix.inspector.offline.ConditionStatusesTask;
import com.cyderix.inspector.offline.ConditionTypesTask;
import com.cyderix.inspector.offline.ContactTypesTask;
import com.cyderix.inspector.offline.InspectionTypeBatchTask;
import com.cyderix.inspector.offline.InspectorBatchTask;
import com.cyderix.inspector.offline.RecordTypesTask;
import com.cyderix.inspector.offline.StandardCommentsTask;
import com.cyderix.inspector.offline.TimeAccountingTypesTask;
import com.cyderix.inspector.offline.VehicleIdsTask;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Refresh data activity.
 *
 */
public class RefreshSystemDataActivity extends CommonActivity {

    /**
     * Created and registered in onCreate before the first draw, and unregistered in onDestroy.
     */
    private SQLiteContentObserver sqliteObserve;
    /**
     * List order is the row order on screen. Each id must equal a SettingName stored in
     * AMOfflineLog and match a branch in the click mapping, or the row shows no status and its
     * button does nothing.
     */
    private List<RefreshItem> refreshItems;
    // use handler to update views on main UI thread after content changed.
    private Handler statusChangedHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message contents are ignored; any message redraws the whole list from the
            // database.
            refreshStatus();
        }
    };


    private void registerContentObservers() {
        sqliteObserve = new SQLiteContentObserver(getApplicationContext(), statusChangedHandler);
        Uri tableUri = sqliteObserve.createTableUri(AMOfflineLog.class);
        // Passing true for notifyForDescendants means changes reported at URIs below the table URI
        // also reach the observer.
        getContentResolver().registerContentObserver(tableUri, true, sqliteObserve);
    }

    private void unregisterContentObservers() {
        getContentResolver().unregisterContentObserver(sqliteObserve);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the observer stops calling the handler once
        // the activity is destroyed.
        unregisterContentObservers();
    }

    private void refreshStatus(){
        LinearLayout refreshItemsContainer = (LinearLayout)findViewById(R.id.lin_refresh_items_container);
        // Old rows are cleared first so repeated refreshes do not stack duplicates. Each call runs
        // one log query per item, twelve in all.
        refreshItemsContainer.removeAllViews();
        for (RefreshItem item :
                refreshItems) {
            initView(refreshItemsContainer, item);
        }
    }

    private void initRefreshData(){
        // Built fresh on each call; only onCreate calls it.
        refreshItems = new ArrayList<RefreshItem>();

        RefreshItem item_agency_settings = new RefreshItem();
        item_agency_settings.setId("Agency_Settings");
        item_agency_settings.setTitle(getString(R.string.agency_settings));
        refreshItems.add(item_agency_settings);

        RefreshItem item_Inspection_Type = new RefreshItem();
        item_Inspection_Type.setId("Inspection_Type");
        item_Inspection_Type.setTitle(getString(R.string.inspections_types));
        refreshItems.add(item_Inspection_Type);

        RefreshItem item_Record_Type = new RefreshItem();
        item_Record_Type.setId("Record_Type");
        item_Record_Type.setTitle(getString(R.string.record_types));
        refreshItems.add(item_Record_Type);

        RefreshItem item_Checklists = new RefreshItem();
        item_Checklists.setId("Checklists");
        item_Checklists.setTitle(getString(R.string.checklist_title));
        refreshItems.add(item_Checklists);

        RefreshItem item_Inspector = new RefreshItem();
        item_Inspector.setId("Inspector");
        item_Inspector.setTitle(getString(R.string.setting_inspectors));
        refreshItems.add(item_Inspector);

        RefreshItem item_Contact_Types = new RefreshItem();
        item_Contact_Types.setId("Contact_Types");
        item_Contact_Types.setTitle(getString(R.string.settings_contact_type));
        refreshItems.add(item_Contact_Types);

        RefreshItem item_Standard_Comments = new RefreshItem();
        item_Standard_Comments.setId("Standard_Comments");
        item_Standard_Comments.setTitle(getString(R.string.standard_comments_title));
        refreshItems.add(item_Standard_Comments);

        RefreshItem item_AMOfflineLog_Condition_Priorities = new RefreshItem();
        item_AMOfflineLog_Condition_Priorities.setId("Condition_Priorities");
        item_AMOfflineLog_Condition_Priorities.setTitle(getString(R.string.conditions_priorityes));
        refreshItems.add(item_AMOfflineLog_Condition_Priorities);

        RefreshItem item_Condition_Statuses = new RefreshItem();
        item_Condition_Statuses.setId("Condition_Statuses");
        item_Condition_Statuses.setTitle(getString(R.string.conditions_status));
        refreshItems.add(item_Condition_Statuses);

        RefreshItem item_AMOfflineLog_Condition_Types = new RefreshItem();
        item_AMOfflineLog_Condition_Types.setId("Condition_Types");
        item_AMOfflineLog_Condition_Types.setTitle(getString(R.string.conditions_types));
        refreshItems.add(item_AMOfflineLog_Condition_Types);

        RefreshItem item_AMOfflineLog_Time_Accounting_Types = new RefreshItem();
        item_AMOfflineLog_Time_Accounting_Types.setId("Time_Accounting_Types");
        item_AMOfflineLog_Time_Accounting_Types.setTitle(getString(R.string.time_accounting_types));
        refreshItems.add(item_AMOfflineLog_Time_Accounting_Types);

        RefreshItem item_VehicleIds = new RefreshItem();
        item_VehicleIds.setId("VehicleIds");
        item_VehicleIds.setTitle(getString(R.string.vehicle_id));
        refreshItems.add(item_VehicleIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_refresh_system_data);

        // Registered before refreshItems exists. This is still fine, because the handler runs on
        // the main thread and cannot process a change until onCreate has returned and the list is
        // built.
        registerContentObservers();

        // init refresh status data
        initRefreshData();

        // First draw from the current log state; later draws come through the observer's handler.
        refreshStatus();
        buildActionBar();
    }

    private void buildActionBar(){
        ActionBar actionBar= getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Sets the title from resources and shows the up arrow, which onOptionsItemSelected turns
        // into finish.
        actionBar.setTitle(getResources().getString(R.string.setting_refresh_system_data));
        actionBar.show();
    }

    /**
     * Init one system data view.
     * @param container - the view contains updating time, progress status, progress bar, data status Item, etc.
     * @param item - specific a refresh item status.
     */
    private void initView(LinearLayout container, final RefreshItem item) {
        // Inflated with no parent; the row gets its layout parameters only when added to the
        // container at the end.
        View childView = getLayoutInflater().inflate(R.layout.settings_refresh_system_data_item, null);
        TextView layoutName = (TextView) childView.findViewById(R.id.data_name);
        RelativeLayout submitedDateLayout = (RelativeLayout) childView.findViewById(R.id.submited_date);
        TextView submitedDateValue = (TextView) childView.findViewById(R.id.submited_date_value);
        RelativeLayout loadingStatusLayout = (RelativeLayout) childView.findViewById(R.id.loading_status);
        ImageView downloadData = (ImageView) childView.findViewById(R.id.download_data);
        ImageView statusIcon = (ImageView) childView.findViewById(R.id.loading_icon);
        ProgressBar progressBar = (ProgressBar) childView.findViewById(R.id.progress_bar);
        TextView progressText = (TextView)childView.findViewById(R.id.progress_text);
        TextView statusText = (TextView) childView.findViewById(R.id.loading_text);

        layoutName.setText(item.getTitle());

        // query specific system data status
        AMOfflineLog log = new Select().from(AMOfflineLog.class)
                .where("SettingName = ?", item.getId()).executeSingle();
        // -1 stands for no log row yet. It falls to the default case, which leaves every view as
        // the item layout defines it; the click listener is still attached.
        int offlineStatus = -1;
        if (log != null){
            offlineStatus = log.getStatus();
        }

        switch (offlineStatus) {
            // Status 0 is reached only when a log row exists, so the log calls below cannot hit a
            // null log.
            case 0: // system data is loading
                // set views visibility
                submitedDateLayout.setVisibility(View.GONE);
                loadingStatusLayout.setVisibility(View.VISIBLE);
                // Hiding the button while loading means a row that is already downloading cannot
                // start a second task.
                downloadData.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // update status & icon
                statusIcon.setImageResource(R.drawable.icon_download_mini);
                statusText.setText(R.string.loading_message);

                // Example: a branch of 3 and a total of 10 show the text "3/10". A total of 0
                // shows the bar instead of the text.
                if (log.getTotal() > 0){
                    // update progress text
                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(log.getBranch() + "/" + log.getTotal());

                    progressBar.setVisibility(View.GONE);
                } else {
                    progressText.setVisibility(View.GONE);

                    progressBar.setVisibility(View.VISIBLE);
                }

                break;
            case 1:// show last date time
                // set views visibility
                submitedDateLayout.setVisibility(View.VISIBLE);
                // A missing last-updated time shows an empty date instead of failing to format.
                submitedDateValue.setText(log.getLastUpdated() == null ? ""
                        : DateUtil.toDateTimeLocaleString(getApplicationContext(),log.getLastUpdated()));
                loadingStatusLayout.setVisibility(View.GONE);
                // When the data is loaded, the refresh icon lets the user download the same data
                // again.
                downloadData.setVisibility(View.VISIBLE);
                downloadData.setImageResource(R.drawable.icon_btn_refresh);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                break;
            // Error state shows the warning icon and text plus the refresh button, so the user can
            // retry from the same row.
            case 2:// load error occurred and show error
                // set views visibility
                submitedDateLayout.setVisibility(View.GONE);
                loadingStatusLayout.setVisibility(View.VISIBLE);

                // update status & icon
                statusIcon.setImageResource(R.drawable.icon_warning_mini);
                statusText.setText(R.string.setting_load_error);
                downloadData.setVisibility(View.VISIBLE);
                downloadData.setImageResource(R.drawable.icon_btn_refresh);
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);

                break;
            default:
                break;
        }

        // Download task click listener
        downloadData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMOfflineTask task = null;
                // means agency setting
                if (item.getId().equalsIgnoreCase("Agency_Settings")){
                    task = new AgencySettingsTask();
                } else if (item.getId().equalsIgnoreCase("Inspection_Type")){// inspection type
                    task = new InspectionTypeBatchTask();
                } else if (item.getId().equalsIgnoreCase("Checklists")){ // checklists
                    task = new ChecklistsBatchTask();
                } else if (item.getId().equalsIgnoreCase("Inspector")){ // Inspector
                    task = new InspectorBatchTask();
                } else if (item.getId().equalsIgnoreCase("Contact_Types")){ // contact types
                    task = new ContactTypesTask();
                } else if (item.getId().equalsIgnoreCase("Standard_Comments")){ // standard comments
                    task = new StandardCommentsTask();
                } else if (item.getId().equalsIgnoreCase("Condition_Priorities")) { // Condition_Priorities
                    task = new ConditionPrioritiesTask();
                } else if (item.getId().equalsIgnoreCase("Condition_Statuses")) { // Condition Statuses
                    task = new ConditionStatusesTask();
                } else if (item.getId().equalsIgnoreCase("Condition_Types")) { // Condition_Types
                    task = new ConditionTypesTask();
                } else if (item.getId().equalsIgnoreCase("Record_Type")) { // Record_Type
                    task = new RecordTypesTask();
                } else if (item.getId().equalsIgnoreCase("Time_Accounting_Types")) { // Time_Accounting_Types
                    task = new TimeAccountingTypesTask();
                } else if (item.getId().equalsIgnoreCase("VehicleIds")) { // get Vehicle IDs.
                    task = new VehicleIdsTask();
                }

                if (task != null){
                    // execute task
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                }
            }
        });


        // Rows are appended in refreshItems order, which fixes their position on screen.
        container.addView(childView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the screen without setting a result; other items go to the
                // superclass.
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Plain holder: id is the key matched against SettingName and the click branches, and title is
     * the text shown on the row.
     */
    private class RefreshItem{
        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
