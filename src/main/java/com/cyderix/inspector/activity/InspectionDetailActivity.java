/*
 * Shows one inspection and its record, fills its related data in the background, and lets the user
 * capture or type the inspection's GPS coordinates. onCreate loads the inspection by the
 * "InspectionId" extra and then its record from the local database. It starts background tasks for
 * the most severe active record condition and for the assigned inspector, and wires the detail
 * view's click callbacks to other screens or to coordinate capture. Coordinates come from a
 * GPSUtils reading, from a later location callback while a spinner waits, or from a manual dialog.
 * Each path saves the model, refreshes the view and marks the inspection as modified.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.GPSUtils;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.impl.OnInspectionDetailListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMInspectionDetailView;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

/**
 * Also serves as the GPS listener, so a location fix that arrives while a capture is pending is
 * written into the inspection.
 */
public class InspectionDetailActivity extends CommonActivity implements GPSUtils.GPSListenerInterface{

    private InspectionAction inspectionAction = new InspectionAction();
    /**
     * Stays null when no row matches the intent's id; all the view wiring in onCreate is skipped
     * then.
     */
    private InspectionModel inspectionModel;
    private RecordModel recordModel;
    /**
     * Assigned only when inspectionModel is found, so a non-null view implies a non-null
     * inspection; onResume relies on this.
     */
    private AMInspectionDetailView amInspectionDetailView;

    /**
     * One spinner shared by the condition task and by the wait for a GPS fix; awaitingFix tells
     * the two uses apart.
     */
    private ProgressDialog pdialog;
    private GPSUtils gpsUtils;
    /**
     * Index 0 is longitude and index 1 latitude. It is written both on the UI thread and by the
     * retry thread started in getAppSetting.
     */
    private double[] location;
    private EditText longitudeEdit;
    private EditText latitudeEdit;
    /**
     * The manual coordinate dialog from showGPSDialog. It is kept so its title link and onResume
     * can dismiss it.
     */
    private CustomDialog dialog = null;
    /**
     * True only between showing the spinner in updateCoordinates and a fix arriving or the 30
     * second timeout firing.
     */
    private boolean awaitingFix = false;
    /**
     * Retry count read from the "Number_of_Attempts_Capture_GPS" setting. It keeps its old value,
     * starting at 0, when that key is absent.
     */
    int getNumber=0;
    /**
     * Seconds slept before each retry, read from "Duration_between_Attempts". It keeps its old
     * value when that key is absent.
     */
    int getAttempts = 0;
    boolean isFlag=true;
    int num = 0;
    private boolean isReadOnly = false;
    /**
     * Never changed in this class, so RecordDetailActivity always receives false.
     */
    private boolean isShowMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_detail);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);
        gpsUtils = new GPSUtils(this,this);
        // -1 is used when the extra is missing; the query then finds no row unless one has that
        // id.
        long inspectionId = getIntent().getLongExtra("InspectionId", -1);
        isReadOnly = getIntent().getBooleanExtra("isReadOnly", false);

        // executeSingle returns null when no row matches, which disables the rest of the screen
        // setup.
        inspectionModel = new Select().from(InspectionModel.class).where("Id=?", inspectionId).executeSingle();

        if(inspectionModel != null){
            String recordId = inspectionModel.getRecordId_id();
            recordModel = new Select().
                    from(RecordModel.class).
                    where("id=?",recordId).
                    executeSingle();
            // The task shows the shared spinner in onPreExecute and dismisses it when the
            // condition arrives.
            new GetHighestConditionTask().execute();

            // The inspector lookup needs a non-empty inspector id; without one the "assign to"
            // section is never filled.
            if (inspectionModel.getInspectorId() != null && inspectionModel.getInspectorId().length() > 0) {
                new GetInspectorTask().execute();
            }

            // attachActivity must run before the update calls and the listener, which all need the
            // view to be ready.
            amInspectionDetailView = (AMInspectionDetailView)findViewById(R.id.detail_view);

            amInspectionDetailView.attachActivity(this);
            amInspectionDetailView.updateInspectionInfo(inspectionModel);
            if(recordModel != null){
                amInspectionDetailView.updateRecordInfo(recordModel);
            }
            // The total hours are recomputed in onResume, so time added on the time accounting
            // screen shows up when the user returns.
            amInspectionDetailView.updateTotalHour(TimeAccountingUtil.countInspectionTotalHours(inspectionModel.getId()));
            amInspectionDetailView.setListener(new OnInspectionDetailListener() {

                @Override
                public void onRecordIdClick() {
                    Intent i = new Intent(InspectionDetailActivity.this, RecordDetailActivity.class);
                    i.putExtra("RecordId", inspectionModel.getRecordId_id());
                    i.putExtra("isShowMenu", isShowMenu);
                    i.putExtra("isReadOnly", isReadOnly);
                    i.putExtra("InspectionId", inspectionModel.getId());
                    startActivity(i);
                }

                @Override
                public void onAddressClick() {
                    // Nothing happens when the inspection has no address.
                    if (inspectionModel.getAddress() != null) {
                        AddressModel address = inspectionModel.getAddress();
                        String addressString = APOHelper.formatAddress(address);
                        // A geo URI centred on 0,0 with a text query lets the maps app search for
                        // the formatted address.
                        Uri location = Uri.parse("geo:0,0?q=" + Uri.encode(addressString));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                        PackageManager packageManager = getPackageManager();
                        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
                        // startActivity throws when no activity handles the intent, so the handler
                        // list is checked first. With no maps app the click does nothing.
                        boolean isIntentSafe = activities.size() > 0;
                        if (isIntentSafe) {
                            startActivity(mapIntent);
                        }
                    }
                }

                @Override
                public void onDirectionClick() {
                    showMap();
                }

                @Override
                public void onCaptureClick(View v) {
                    // In read-only mode the capture control does nothing.
                    if(!isReadOnly){
                        TextView capTxt = (TextView)v;
                        String captureStr = capTxt.getText().toString();
                        // The control's current label picks the action. When it reads as the
                        // capture label a GPS capture is tried. Any other label opens the manual
                        // entry dialog prefilled with the saved values.
                        if(captureStr.equals(getString(R.string.inspection_detail_location_capture))){
                            // getAppSetting returns true only when auto GPS is turned on and the
                            // GPS provider is enabled.
                            boolean temp = getAppSetting();
                            if (temp) {
                                updateCoordinates();
                            }
                        }else {
                            showGPSDialog();
                        }

                    }
                }

                @Override
                public void onContactClick() {
                    Intent i = new Intent(InspectionDetailActivity.this, ContactsActivity.class);
                    i.putExtra("RecordId", inspectionModel.getRecordId_id());
                    i.putExtra("isReadOnly", isReadOnly);
                    startActivity(i);
                }

                @Override
                public void onViewOnMapClick() {
                    showMap();
                }

                @Override
                public void onTimeAccountingDetailClick() {
                    Intent intent = new Intent(InspectionDetailActivity.this,InspectionTimeAccountingActivity.class);
                    intent.putExtra("InspectionId",inspectionModel.getId());
                    intent.putExtra("isReadOnly", isReadOnly);
                    startActivity(intent);
                }

            });

        }
    }

    private void showMap() {
        // Both the model and its id are needed because the map screen loads the inspection by id.
        if (inspectionModel == null || inspectionModel.getId() == null) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putLong("InspectionId", inspectionModel.getId());
        Intent intent = new Intent(InspectionDetailActivity.this, InspectionViewMapActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    private void updateCoordinates() {

        // The returned array must be non-null here. A reading is treated as valid only when both
        // coordinates are non-zero.
        location = gpsUtils.getLocation();

        // For example a reading of {0.0, 51.5} counts as no fix, so the spinner path is taken
        // instead of saving.
        if (location[0] != 0 && location[1] != 0) {
            setInspectionModel(location);

        } else {
            // The spinner is not shown again if it is already up, and in that case awaitingFix is
            // not set either. Only a spinner started here lets onLocationChanged save a fix.
            if (pdialog != null && !pdialog.isShowing()) {
                awaitingFix = true;
                pdialog.show();
                // Give up waiting for a GPS fix after 30 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        awaitingFix = false;
                        if (pdialog != null && pdialog.isShowing()) {
                            // The dialog is only dismissed and the warning shown if the spinner is
                            // still up, so a fix that already arrived cancels the timeout's
                            // effect.
                            pdialog.dismiss();
                            UIUtils.showMessageDialog(InspectionDetailActivity.this, getString(R.string.warning_title), getString(R.string.gps_acquire_timeout));
                        }
                    }
                }, 30000);
            }
        }
    }

    /**
     * Writes longitude from index 0 and latitude from index 1 and saves the row. It then refreshes
     * the view and marks the inspection as modified so it is treated as changed.
     */
    private void setInspectionModel(double[] location) {
        if (inspectionModel != null) {

            inspectionModel.setLongitude(location[0]);
            inspectionModel.setLatitude(location[1]);
            inspectionModel.save();
            if (amInspectionDetailView != null) {
                amInspectionDetailView.updateInspectionInfo(inspectionModel);
            }
            onDataChanged();
        }
    }

    /**
     * Builds a manual entry dialog. The underlined title runs an automatic capture, and OK parses
     * and saves the typed values.
     */
    public void showGPSDialog() {
        CustomDialog.Builder customerDialog = new CustomDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.gps_dialog,
                null);
        customerDialog.setContentView(view);
        customerDialog.setTitle(getString(R.string.gps_title));

        longitudeEdit = (EditText) view.findViewById(R.id.longitude_value);
        latitudeEdit = (EditText) view.findViewById(R.id.latitude_value);

        // Prefills both fields with the stored values, which must be non-null here.
        latitudeEdit.setText(inspectionModel.getLatitude().toString());
        longitudeEdit.setText(inspectionModel.getLongitude().toString());

        TextView capTitleExt = (TextView) view.findViewById(R.id.gps_title);
        // Html.fromHtml is used only to underline the title so it looks like a link.
        capTitleExt.setText(Html.fromHtml("<u>" + getString(R.string.location_title) + "</u>"));
        capTitleExt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean temp = getAppSetting();
                if (temp) {
                    // The dialog is closed before capturing so the spinner or the updated view is
                    // not hidden behind it.
                    dialog.dismiss();
                    updateCoordinates();
                }

            }
        });
        // A null listener for Cancel just closes the dialog without saving.
        customerDialog.setNegativeButton(getString(R.string.action_cancel), null)
                .setPositiveButton(getString(R.string.action_ok),
                        new DialogInterface.OnClickListener() {
                            // The dialog parameter shadows the field; the dialog passed in is the
                            // one that gets dismissed.
                            public void onClick(DialogInterface dialog, int which) {
                                String longStr;
                                // Empty fields are saved as 0.0. Text that is not a number is
                                // not saved.
                                if (longitudeEdit.getText() != null && !longitudeEdit.getText().toString().equals("")) {
                                    longStr = longitudeEdit.getText().toString();
                                } else {
                                    longStr = "0.0";
                                }
                                String latStr;
                                if (latitudeEdit.getText() != null && !latitudeEdit.getText().toString().equals("")) {
                                    latStr = latitudeEdit.getText().toString();
                                } else {
                                    latStr = "0.0";
                                }

                                double longValue;
                                double latValue;
                                try {
                                    longValue = Double.valueOf(longStr);
                                    latValue = Double.valueOf(latStr);
                                } catch (NumberFormatException e) {
                                    // On a parse failure the method returns before saving or
                                    // dismissing, so the dialog stays open with the bad text.
                                    return;
                                }
                                inspectionModel.setLongitude(longValue);
                                inspectionModel.setLatitude(latValue);
                                inspectionModel.save();
                                if (amInspectionDetailView != null) {
                                    amInspectionDetailView.updateInspectionInfo(inspectionModel);
                                }
                                // The view is refreshed before the dialog closes, so the new
                                // values are already visible.
                                dialog.dismiss();
                                onDataChanged();
                            }
                        });
        dialog = customerDialog.create();
        dialog.show();

    }

    /**
     * Reads the GPS settings and returns whether an automatic capture should go ahead. True needs
     * auto capture on and GPS enabled.
     */
    public boolean getAppSetting() {
        List<AppSettingModel> appSettings = new Select().from(AppSettingModel.class).execute();
        boolean isAutoGPS = false;
        boolean flagStatus = false;
        boolean flag = false;

        int defaultNumber = 3;
        int defaultAttempts = 3;
        // The loop checks every row against every key. A later row with the same key overwrites an
        // earlier one.
        if(appSettings!=null && appSettings.size()>0){
            for (AppSettingModel item : appSettings) {
                // The key match ignores case, but the value must be exactly "Y".
                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Auto_Capture_GPS")) {

                    if (item.getValue() != null && item.getValue().length() > 0 && "Y".equals(item.getValue())) {
                        isAutoGPS = true;
                    }
                }
                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Number_of_Attempts_Capture_GPS")) {
                    if (item.getValue() != null && item.getValue().length() > 0) {
                        // Integer.parseInt throws NumberFormatException for non-numeric text, and
                        // nothing in this method catches it.
                        getNumber=Integer.parseInt(item.getValue());
                    } else {
                        // The default of 3 applies only when the key exists with an empty value; a
                        // missing key leaves the old field value.
                        getNumber = defaultNumber;
                    }
                }

                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Duration_between_Attempts")) {
                    if (item.getValue() != null && item.getValue().length() > 0) {
                        getAttempts=Integer.parseInt(item.getValue());
                    } else {
                        getAttempts = defaultAttempts;
                    }
                }
            }
        }
        // With auto capture off, nothing below runs and false is returned, so callers skip the
        // capture.
        if (isAutoGPS) {
            flagStatus = gpsUtils.checkGPSStatus();
            if (!flagStatus) {
                // Shows GPSUtils's settings alert; the method still goes on to the retry check
                // with the old location value.
                gpsUtils.showSettingsAlert();
                flag = false;
            } else {
                flag = true;
                // A reading taken here is only stored in the field; updateCoordinates reads the
                // location again itself.
                location = gpsUtils.getLocation();
            }
            // Tries up to getNumber times, sleeping getAttempts seconds before each, so 3 and 3
            // give at most 9 seconds. num and isFlag are reset for each capture, so a later
            // capture tries again. With getNumber 0 the loop is skipped and isFlag turns false at
            // once. A location found here is only kept in the field, not saved.
            if (location == null) {
                // Retry in the background until a location is found or the attempts run out
                num = 0;
                isFlag = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFlag) {
                                for (int i = 0; i < getNumber; i++) {
                                    // The sleep is in milliseconds, so the seconds setting is
                                    // multiplied by 1000.
                                    Thread.sleep(getAttempts * 1000);
                                    num++;
                                    location = gpsUtils.getLocation();
                                    if (location != null) {
                                        break;
                                    }
                                }
                                if (num >= getNumber) {
                                    isFlag = false;
                                }

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }).start();
            }
        }

        // The result reflects only the settings and the GPS status at call time, not whether a
        // location was obtained.
        return flag;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any open manual dialog when the screen comes back so stale values are not left
        // open.
        if(dialog != null){
            dialog.dismiss();
        }

        // Also runs right after onCreate, so on the first display the condition is loaded twice.
        GetHighestConditionTask conditionTask = new GetHighestConditionTask();
        conditionTask.execute();
        if(amInspectionDetailView != null){
            // inspectionModel is non-null here because the view is only set when the inspection
            // was found.
            amInspectionDetailView.updateTotalHour(TimeAccountingUtil.countInspectionTotalHours(inspectionModel.getId()));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the spinner so it is not left attached to a destroyed window.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        // Stops location updates when the screen goes away.
        gpsUtils.removeUpdates();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true keeps the action bar menu enabled for the Up
        // button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix is saved only while updateCoordinates is waiting for one, not while conditions
        // load. Index 0 is longitude and 1 latitude, matching setInspectionModel.
        if (awaitingFix && pdialog != null && pdialog.isShowing()) {
            awaitingFix = false;
            setInspectionModel(new double[]{location.getLongitude(), location.getLatitude()});
            pdialog.dismiss();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Marks the inspection as modified by its id. Every save path in this class calls it after
     * saving.
     */
    private void onDataChanged() {
        if (inspectionModel != null) {
            Utils.setInspectionEntityStatus(String.valueOf(inspectionModel.getId()), AMEntityStatus.Modified);
        }
    }

    /**
     * Fetches the assigned inspector and stores that inspector's department in the app-wide
     * InspectorApp fields.
     */
    class GetInspectorTask extends AsyncTask<String,Object,AMDataResponse<InspectorModel>> {

        @Override
        protected AMDataResponse<InspectorModel> doInBackground(String... params) {
            AMDataResponse<InspectorModel> response = null;
            AMStrategy strategy = new AMStrategy(0,500);
            // HttpDB is the access strategy passed to getInspector for this lookup.
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.HttpDB);
            try {
                // Exceptions are caught and printed, so a failure gives a null response and the
                // else branch in onPostExecute.
                response = inspectionAction.getInspector(strategy,inspectionModel.getInspectorId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(AMDataResponse<InspectorModel> result) {
            if (result != null && result.getResult() != null) {

                // These app-wide fields are overwritten on every lookup, so the last inspection
                // opened decides their values.
                InspectorApp.user_Department_Text = result.getResult().getDepartment_text();
                InspectorApp.user_Department_Value = result.getResult().getDepartment_value();

                // Assign to
                if(amInspectionDetailView != null){
                    amInspectionDetailView.updateAssignToInfo(result.getResult());
                }

            } else {
                // On failure the department fields are cleared to empty strings, not kept from an
                // earlier inspection.
                InspectorApp.user_Department_Text = "";
                InspectorApp.user_Department_Value = "";
            }

        }

    }

/**
 * Picks the single most severe active condition of the record and shows it. This inner class uses
 * the activity's spinner and inspection.
 */
class GetHighestConditionTask extends AsyncTask<String,Object, AMDataIncrementalResponse<RecordConditionModel>>{

    @Override
    protected AMDataIncrementalResponse<RecordConditionModel>doInBackground(String... params) {
        AMStrategy strategy = new AMStrategy(0,500);
        // DBHttpDB is the access strategy passed to getRecordConditions.
        strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
        AMDataIncrementalResponse<RecordConditionModel> recordConditions;
        RecordAction action = new RecordAction();
        try {
           recordConditions = action.getRecordConditions(strategy,inspectionModel.getRecordId_id());
        } catch (Exception e) {
            e.printStackTrace();
            // A failed fetch returns null, which leaves the condition shown as null.
            recordConditions = null;
        }
        return recordConditions;
    }

    @Override
    protected void onPreExecute() {
        // The spinner cannot be cancelled by the user, so the screen is blocked until
        // onPostExecute runs.
        pdialog.show();
    }

    @Override
    protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> result) {
        // Dismissing here also closes a spinner shown by updateCoordinates, while awaitingFix
        // stays true.
        pdialog.dismiss();
        RecordConditionModel resultCondiation = null;
        if(result != null && result.getResult() != null){
            List<RecordConditionModel> list = result.getResult();
            // Severity ranks are -1 for none seen yet, 0 for empty or unknown, then REQUIRED 1,
            // NOTICE 2 and HOLD 3. LOCK ends the search at once.
            int currentSeverity = -1;
            if(list != null && list.size() > 0){
                for (RecordConditionModel model : list) {
                    // Conditions with status "I" are skipped entirely.
                    if(model.getActiveStatus_value() != null && "I".equals(model.getActiveStatus_value())){
                        continue;
                    }

                    // The first active condition becomes the default result, so a lone condition
                    // with an unknown severity is still shown.
                    if(currentSeverity == -1){
                        resultCondiation = model;
                    }

                    int itemSeverity = 0;
                    if(TextUtils.isEmpty(model.getSeverity_value())){
                        itemSeverity  = 0;
                        if(currentSeverity == -1){
                            currentSeverity = 0;
                        }
                    }else if(model.getSeverity_value() != null && "LOCK".equals(model.getSeverity_value())){
                        // LOCK wins outright and ends the loop; for example REQUIRED, LOCK, HOLD
                        // gives LOCK.
                        resultCondiation = model;
                        break;
                    }else if(model.getSeverity_value() != null && "HOLD".equals(model.getSeverity_value())){
                        itemSeverity  = 3;
                        if(currentSeverity == -1){
                            currentSeverity = 3;
                        }
                    }else if(model.getSeverity_value() != null && "NOTICE".equals(model.getSeverity_value())){
                        itemSeverity  = 2;
                        if(currentSeverity == -1){
                            currentSeverity = 2;
                        }
                    }else if(model.getSeverity_value() != null && "REQUIRED".equals(model.getSeverity_value())){
                        itemSeverity  = 1;
                        if(currentSeverity == -1){
                            currentSeverity = 1;
                        }
                    }

                    // Only a strictly higher rank replaces the result, so on a tie the earlier
                    // condition stays. For example REQUIRED, HOLD, NOTICE goes from rank 1 to rank
                    // 3 at HOLD, and NOTICE (2) does not replace it, giving HOLD.
                    if( currentSeverity < itemSeverity){
                        currentSeverity = itemSeverity;
                        resultCondiation = model;
                    }
                }
            }
            // When a response arrives but no active condition is found, an empty model is shown
            // instead of null.
            if(resultCondiation == null){
                resultCondiation = new RecordConditionModel();
            }


        }
        // A null response skips the block above, so the view gets null in that case.
        if(amInspectionDetailView != null){
            amInspectionDetailView.updateConditionInfo(resultCondiation);
        }

    }
}
}
