/*
 * Shows one inspection, loaded from the local database by the "AutoId" argument, in an
 * AMInspectionDetailView, and routes the view's clicks to a record-detail fragment, a map
 * fragment, the contacts and time-accounting screens, or GPS capture. Setup runs in order:
 * onCreate builds the shared spinner, message handler and GPSUtils; onActivityCreated loads the
 * inspection and record, wires the listener, then starts two background fetches for the record's
 * conditions and the assigned inspector. Both fetches share one spinner through a request counter.
 * Coordinates come either from GPS polling or from a manual dialog, and every save ends in
 * onDataChanged, which marks the entity modified and notifies the listener.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.ContactsActivity;
import com.cyderix.inspector.activity.InspectionTimeAccountingActivity;
import com.cyderix.inspector.utils.GPSUtils;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.impl.OnInspectionDetailListener;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMInspectionDetailView;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;
import java.util.Map;

/**
 * GPS listener callbacks are left empty; coordinates are read by polling gpsUtils.getLocation()
 * instead.
 */
public class InspectionDetailFragment extends Fragment implements GPSUtils.GPSListenerInterface {

    /**
     * Null if no row matches the "AutoId" argument, in which case the view is never set up.
     */
    private InspectionModel inspection;

    private AMInspectionDetailView amInspectionDetailView;

    private RecordModel recordModel;

    /**
     * Created once per inspection and reused, so later clicks show the existing instance instead
     * of adding a new one.
     */
    private RecordDetailFragment recordDetailFragment;
    private MapFragment mapFragment;
    private FragmentManager fm;
    /**
     * This fragment's own container id; child screens are added into the same container while this
     * one is hidden.
     */
    private int viewId;
    private InspectionAction inspectionAction = new InspectionAction();
    private ProgressDialog pdialog;
    private MessengerHandler msgHandler;
    private FragmentActivity mActivity;
    /**
     * Counts background tasks in flight so the shared spinner closes only when the last one
     * finishes.
     */
    private int requestCount = 0;
    /**
     * Longitude at index 0, latitude at index 1; a pair of 0.0 values is treated as no fix.
     */
    private double[] location;
    private GPSUtils gpsUtils;
    /**
     * The manual coordinate dialog; kept so the capture link and onResume can dismiss it.
     */
    private CustomDialog dialog = null;
    private EditText longitudeEdit;
    private EditText latitudeEdit;
    /**
     * Attempt count for the background GPS retry, read from the Number_of_Attempts_Capture_GPS
     * setting.
     */
    int getNumber = 0;
    /**
     * Seconds slept before each retry attempt, read from the Duration_between_Attempts setting.
     */
    int getAttempts = 0;
    /**
     * Loop flag for the retry thread; reset to true each time a retry starts.
     */
    boolean isFlag = true;
    /**
     * Attempts made by the current retry thread, compared with getNumber when its loop ends.
     */
    int num = 0;

    private InspectionDetailDataChangedListener dataChangedListener;

    public InspectionDetailDataChangedListener getDataChangedListener() {
        return dataChangedListener;
    }

    public void setDataChangedListener(InspectionDetailDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    /**
     * When true, taps on the capture control are ignored and the flag is passed on to the child
     * screens.
     */
    private boolean isReadOnly = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // One non-cancelable spinner is shared by the two fetch tasks and by the GPS wait in
        // updateCoordinates.
        pdialog = new ProgressDialog(mActivity);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);
        msgHandler = new MessengerHandler(mActivity);
        gpsUtils = new GPSUtils(mActivity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inspection_detail_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is looked up through the activity, so setup waits until the activity exists and
        // the layout is attached.
        fm = mActivity.getSupportFragmentManager();
        viewId = getId();
        initInspectionDetail();

        // Two tasks start together; each calls onPreTask, so requestCount goes to 2 and the
        // spinner closes after the second finishes.
        GetHighestConditionTask task = new GetHighestConditionTask();
        task.execute();
        GetInspectorTask inspTask = new GetInspectorTask();
        inspTask.execute();
    }

    public void updateRecordInfo(RecordModel record) {
        if (record != null && amInspectionDetailView != null) {
            amInspectionDetailView.updateRecordInfo(record);
        }
    }

    private void initInspectionDetail() {
        // getArguments() must be set by the caller; the id is matched against the M_Id column, not
        // the id used elsewhere.
        long autoId = getArguments().getLong("AutoId");

        isReadOnly = getArguments().getBoolean("isReadOnly", false);

        inspection = new Select().from(InspectionModel.class).where("M_Id=?", autoId).executeSingle();
        if (inspection != null) {

            if (inspection != null) {
                String recordId = inspection.getRecordId_id();
                if (recordId != null) {
                    // The record is optional; with no record id, recordModel stays null and
                    // updateRecordInfo skips it.
                    recordModel = (RecordModel) new Select().from(RecordModel.class).where("id=?", recordId).executeSingle();
                }
            }

            amInspectionDetailView = (AMInspectionDetailView) mActivity.findViewById(R.id.insp_detail_view);
            amInspectionDetailView.attachActivity(mActivity);
            amInspectionDetailView.updateInspectionInfo(inspection);
            // Total hours are computed from local time-accounting entries; onResume repeats this
            // so edits made in that screen appear.
            amInspectionDetailView.updateTotalHour(TimeAccountingUtil.countInspectionTotalHours(inspection.getId()));
            updateRecordInfo(recordModel);

            recordDetailFragment = new RecordDetailFragment();
            Bundle bundle = new Bundle();
            if (inspection != null) {
                bundle.putString("RecordId", inspection.getRecordId_id());
                bundle.putLong("InspectionId", inspection.getId());
            }
            bundle.putBoolean("isReadOnly", isReadOnly);
            recordDetailFragment.setArguments(bundle);


            mapFragment = new MapFragment();
            // Map layers come from the first GIS settings row; without one the map fragment gets
            // no dynamic layers.
            GisSettingModel gisSettingModel = new Select().from(GisSettingModel.class).executeSingle();
            if (gisSettingModel != null) {
                List<MapServiceModel> dynamicMapList = gisSettingModel.getMapServices();
                Map<String, List<LayersInfoModel>> dynamicMapLayer = GisSettingUtils.getDynamicMapLayerInfo(gisSettingModel);
                mapFragment.putDynamicMapData(dynamicMapList, dynamicMapLayer);
                mapFragment.setParcelGISAttributeSettingModel(gisSettingModel.getParcelGISAttributeSetting());
            }

            amInspectionDetailView.attachActivity(mActivity);
            amInspectionDetailView.setListener(new OnInspectionDetailListener() {
                @Override
                public void onRecordIdClick() {
                    // Hides this fragment rather than replacing it, so its state and view survive
                    // while the record screen is shown.
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(InspectionDetailFragment.this);
                    if (recordDetailFragment.isAdded()) {
                        ft.show(recordDetailFragment);
                    } else {
                        // Only the first add is pushed on the back stack, so Back pops the record
                        // screen and shows this fragment again.
                        ft.add(viewId, recordDetailFragment);
                        ft.addToBackStack(null);
                    }
                    // Allows the commit even after the activity state has been saved, at the cost
                    // of the change not being restored.
                    ft.commitAllowingStateLoss();
                }

                @Override
                public void onAddressClick() {
                    // Nothing happens when the inspection has no address or no installed app can
                    // handle a geo URI.
                    boolean isIntentSafe = false;
                    if (inspection.getAddress() != null) {
                        AddressModel address = inspection.getAddress();
                        String addressString = APOHelper.formatAddress(address);
                        // The geo:0,0?q= form asks the map app to search for the encoded address
                        // text rather than a coordinate.
                        Uri location = Uri.parse("geo:0,0?q=" + Uri.encode(addressString));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                        final PackageManager packageManager = mActivity.getPackageManager();
                        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
                        // Checked first because starting an intent that no activity resolves
                        // throws ActivityNotFoundException.
                        if (activities.size() > 0) {
                            isIntentSafe = true;
                        }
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
                    // The control's label decides the action: the capture label starts automatic
                    // GPS capture, any other label opens the manual dialog.
                    if (!isReadOnly) {
                        TextView capTxt = (TextView) v;
                        String captureStr = capTxt.getText().toString();
                        if (captureStr.equals(getString(R.string.inspection_detail_location_capture))) {
                            boolean temp = getAppSetting();
                            // getAppSetting returns true only when auto capture is enabled and GPS
                            // is on, so no read happens otherwise.
                            if (temp) {
                                updateCoordinates();
                            }
                        } else {
                            showGPSDialog();
                        }
                    }
                }

                @Override
                public void onContactClick() {
                    Intent i = new Intent(mActivity, ContactsActivity.class);
                    i.putExtra("RecordId", inspection.getRecordId_id());
                    i.putExtra("isReadOnly", isReadOnly);
                    startActivity(i);
                }

                @Override
                public void onViewOnMapClick() {
                    showMap();
                }

                @Override
                public void onTimeAccountingDetailClick() {
                    Intent intent = new Intent(mActivity, InspectionTimeAccountingActivity.class);
                    intent.putExtra("InspectionId", inspection.getId());
                    intent.putExtra("isReadOnly", isReadOnly);
                    // Request code 1005; the total hours are refreshed in onResume after that
                    // screen closes.
                    startActivityForResult(intent, 1005);
                }
            });
        }
    }

    /**
     * Shown only when the map fragment and the inspection id both exist; this fragment is hidden,
     * not removed.
     */
    private void showMap() {
        if (mapFragment != null) {
            if (inspection != null && inspection.getId() != null) {

                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(this);
                if (mapFragment.isAdded()) {
                    ft.show(mapFragment);
                } else {
                    // Pins and callout settings are prepared only on the first add; later calls
                    // just show the existing map.
                    mapFragment.removeAllPins();
                    mapFragment.putInspectionPoints(mActivity, String.valueOf(inspection.getId()));
                    mapFragment.hideMapToolbar();
                    mapFragment.hideMapCalloutArrow();
                    ft.add(viewId, mapFragment);
                    ft.addToBackStack(null);
                }
                ft.commitAllowingStateLoss();
                // Called on every visit, including the first, after the commit is queued, to open
                // the callout for this inspection.
                mapFragment.showCalloutDirect(String.valueOf(inspection.getId()));
            }

        }

    }

    /**
     * With a non-zero fix the coordinates are saved at once; otherwise the spinner shows and waits
     * for the retry thread from getAppSetting.
     */
    private void updateCoordinates() {
        location = gpsUtils.getLocation();
        if (location[0] != 0.0 && location[1] != 0.0) {
            setInspectionModel(location);
        } else {
            // The timeout is only armed when the spinner is not already showing, so repeated taps
            // do not stack timers.
            if (null != pdialog && !pdialog.isShowing()) {
                pdialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the retry thread already closed the spinner, the timeout does
                        // nothing; otherwise it closes it and warns.
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                            // The fragment may have been detached during the 30 seconds, and
                            // getString needs it attached.
                            if (isAdded()) {
                                UIUtils.showMessageDialog(getActivity(), getString(R.string.warning_title), getString(R.string.gps_acquire_timeout));
                            }
                        }
                    }
                }, 30 * 1000);

            }
        }
    }

    /**
     * Writes both coordinates, saves the row, redraws the view and then marks the inspection
     * modified.
     */
    private void setInspectionModel(double[] location) {
        if (inspection != null) {
            inspection.setLongitude(location[0]);
            inspection.setLatitude(location[1]);
            inspection.save();

            if (amInspectionDetailView != null) {
                amInspectionDetailView.updateInspectionInfo(inspection);
            }

            onDataChanged();
        }
    }

    /**
     * Prefills the current coordinates, which must be non-null since toString is called on them.
     */
    public void showGPSDialog() {
        CustomDialog.Builder customerDialog = new CustomDialog.Builder(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.gps_dialog, null);
        customerDialog.setContentView(view);
        customerDialog.setTitle(getString(R.string.gps_title));
        longitudeEdit = (EditText) view.findViewById(R.id.longitude_value);
        latitudeEdit = (EditText) view.findViewById(R.id.latitude_value);
        latitudeEdit.setText(inspection.getLatitude().toString());
        longitudeEdit.setText(inspection.getLongitude().toString());
        TextView capTitleExt = (TextView) view.findViewById(R.id.gps_title);
        capTitleExt.setText(Html.fromHtml("<u>" + getString(R.string.location_title) + "</u>"));
        // The underlined title switches to automatic capture; the dialog closes only when auto
        // capture is enabled and GPS is on.
        capTitleExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean temp = getAppSetting();
                if (temp) {
                    dialog.dismiss();
                    updateCoordinates();
                }
            }
        });
        // Cancel has no listener, so it only closes the dialog and leaves the saved coordinates
        // unchanged.
        customerDialog.setNegativeButton(getString(R.string.action_cancel),
                null).setPositiveButton(getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String longStr;
                        // A blank field is saved as 0.0. Text that is not a number is not
                        // saved and the dialog stays open.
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
                        Double longValue;
                        Double latValue;
                        try {
                            longValue = Double.valueOf(longStr);
                            latValue = Double.valueOf(latStr);
                        } catch (NumberFormatException e) {
                            // Returning leaves the dialog open, so the user can correct the text.
                            return;
                        }
                        inspection.setLongitude(longValue);
                        inspection.setLatitude(latValue);
                        inspection.save();
                        amInspectionDetailView.updateInspectionInfo(inspection);
                        dialog.dismiss();
                        // Manual entries are marked modified just like GPS captures.
                        onDataChanged();
                    }
                });
        dialog = customerDialog.create();
        dialog.show();
    }

    /**
     * Returns the map fragment, which is null only before initInspectionDetail has created it.
     */
    public MapFragment getMapView() {
        if (mapFragment != null) {
            return mapFragment;
        }

        return null;
    }

    /**
     * Reads the GPS settings from every app setting row, starts background retries when needed,
     * and returns whether GPS capture may go ahead.
     */
    public boolean getAppSetting() {
        List<AppSettingModel> appSettings = new Select().from(AppSettingModel.class).execute();
        boolean flag = false;
        boolean isAutoGPS = false;
        // Used when a setting row exists but is blank; with no row at all the previous field
        // values remain.
        int defaultNumber = 3;
        int defaultAttempts = 3;
        if (appSettings != null && appSettings.size() > 0) {
            for (AppSettingModel item : appSettings) {
                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Auto_Capture_GPS")) {
                    if (item.getValue() != null && item.getValue().length() > 0) {
                        // Auto capture is on only for an exact "Y"; any other value leaves it off.
                        if ("Y".equals(item.getValue()))
                            isAutoGPS = true;
                    }
                }
                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Number_of_Attempts_Capture_GPS")) {
                    if (item.getValue() != null && item.getValue().length() > 0) {
                        // A non-numeric value throws NumberFormatException out of this method.
                        getNumber = Integer.parseInt(item.getValue());
                    } else {
                        getNumber = defaultNumber;
                    }
                }

                if (item.getKey() != null && item.getKey().equalsIgnoreCase("Duration_between_Attempts")) {
                    if (item.getValue() != null && item.getValue().length() > 0) {
                        getAttempts = Integer.parseInt(item.getValue());
                    } else {
                        getAttempts = defaultAttempts;
                    }
                }

            }
        }


        // With auto capture off, the method returns false without touching GPS.
        if (isAutoGPS) {
            boolean flagStatus = gpsUtils.checkGPSStatus();
            if (!flagStatus) {
                // GPS off: the user is pointed to the settings screen and the method returns
                // false.
                gpsUtils.showSettingsAlert();
                flag = false;
            } else {
                flag = true;
                location = gpsUtils.getLocation();

            }

            // The retry thread only starts when getLocation returns null, not when it returns a
            // 0.0 pair.
            if (location == null) {

                // Retry acquiring a location in the background
                num = 0;
                isFlag = true;
                new Thread(new Runnable() {
                    public void run() {

                        try {
                            while (isFlag) {
                                // Example: 3 attempts and 3 seconds mean up to three reads at
                                // about 3, 6 and 9 seconds, with the first non-zero fix saved.
                                for (int i = 0; i < getNumber; i++) {
                                    Thread.sleep(getAttempts * 1000);
                                    num++;

                                    final double[] found = gpsUtils.getLocation();
                                    if (found[0] != 0.0 && found[1] != 0.0) {
                                        // Saving and dismissing touch views and the dialog, so
                                        // they run on the UI thread.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setInspectionModel(found);
                                                if (pdialog != null && pdialog.isShowing()) {
                                                    pdialog.dismiss();
                                                }
                                            }
                                        });
                                        break;
                                    }
                                }
                                if (num >= getNumber) {

                                    isFlag = false;

                                }
                                // The outer loop always ends after one pass of attempts, whether
                                // or not a fix was found.
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }

                }).start();


            }
        }

        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the coordinate dialog left open before the fragment was paused.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Conditions are fetched again on every resume, which also adds one to requestCount.
        GetHighestConditionTask task = new GetHighestConditionTask();
        task.execute();
        if (amInspectionDetailView != null) {
            amInspectionDetailView.updateTotalHour(TimeAccountingUtil.countInspectionTotalHours(inspection.getId()));
        }
    }

    @Override
    public void onDestroyView() {
        // On API 19 and below, while the activity is still running, the child fragments added to
        // the activity are removed; any error here is ignored.
        if (android.os.Build.VERSION.SDK_INT <= 19 && null != mActivity && !mActivity.isFinishing()) {
            try {
                FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                transaction.remove(recordDetailFragment);
                transaction.remove(mapFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        // Stops location updates so GPSUtils does not keep running after the view is gone.
        gpsUtils.removeUpdates();
        super.onDestroyView();
    }

    /**
     * Shows the spinner only for the first pending task; later tasks just raise the count.
     */
    private synchronized void onPreTask() {
        requestCount++;
        if (!pdialog.isShowing()) {
            pdialog.show();
            UIUtils.setupProgressDialogParams(mActivity, pdialog);
        }
    }

    /**
     * Example: two tasks start, the count goes 2 to 1 to 0, and the spinner closes only at 0.
     */
    private synchronized void onCompleteTask() {
        requestCount--;
        if (requestCount == 0 && pdialog.isShowing()) {
            pdialog.dismiss();
        }
    }

    /**
     * Loads the record's conditions and shows the most severe active one in the view.
     */
    class GetHighestConditionTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordConditionModel>> {

        @Override
        protected AMDataIncrementalResponse<RecordConditionModel> doInBackground(String... params) {
            AMDataIncrementalResponse<RecordConditionModel> recordConditions = null;
            // The strategy is read from the local database, the server, and the database again.
            AMStrategy strategy = new AMStrategy(0, 500);
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            RecordAction action = new RecordAction();
            try {
                recordConditions = action.getRecordConditions(strategy, inspection.getRecordId_id());
            } catch (Exception e) {
                // Errors go to the message handler as what 0 and arg1 1 with the exception text,
                // and the task returns null.
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msg.arg1 = 1;
                msgHandler.sendMessage(msg);
                e.printStackTrace();
            }

            return recordConditions;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> result) {

            // The count is lowered before the result is checked, so a failed fetch still closes
            // the spinner.
            onCompleteTask();

            RecordConditionModel resultCondition = null;

            // With a null response, resultCondition stays null and the view gets null; with a
            // response but no active item it gets an empty model.
            if (result != null && result.getResult() != null) {

                List<RecordConditionModel> list = result.getResult();

                int currentSeverity = -1;

                if (list != null && list.size() > 0) {
                    for (RecordConditionModel model : list) {
                        // Conditions with status "I" are skipped.
                        if (!"I".equals(model.getActiveStatus_value())) {

                            // The first active item becomes the default choice even if its
                            // severity ranks as 0.
                            if (currentSeverity == -1) {
                                resultCondition = model;
                            }

                            int itemSeverity;
                            if (TextUtils.isEmpty(model.getSeverity_value())) {
                                itemSeverity = 0;
                                if (currentSeverity == -1) {
                                    currentSeverity = 0;
                                }
                            } else if ("LOCK".equals(model.getSeverity_value())) {
                                resultCondition = model;
                                break;
                            } else if ("HOLD".equals(model.getSeverity_value())) {
                                itemSeverity = 3;
                                if (currentSeverity == -1) {
                                    currentSeverity = 3;
                                }
                            } else if ("NOTICE".equals(model.getSeverity_value())) {
                                itemSeverity = 2;
                                if (currentSeverity == -1) {
                                    currentSeverity = 2;
                                }
                            } else if ("REQUIRED".equals(model.getSeverity_value())) {
                                itemSeverity = 1;
                                if (currentSeverity == -1) {
                                    currentSeverity = 1;
                                }
                            } else {
                                itemSeverity = 0;
                            }

                            // Example: REQUIRED, HOLD, NOTICE gives 1, then 3 replaces 1, and 2
                            // does not replace 3, so HOLD is shown.
                            if (currentSeverity < itemSeverity) {
                                currentSeverity = itemSeverity;
                                resultCondition = model;
                            }
                        }
                    }
                }

                if (resultCondition == null) {
                    resultCondition = new RecordConditionModel();
                }
            }

            if (amInspectionDetailView != null) {
                amInspectionDetailView.updateConditionInfo(resultCondition);
            }
        }

        @Override
        protected void onPreExecute() {
            onPreTask();
        }
    }

    /**
     * Loads the assigned inspector by the inspection's inspector id and shows it as the assignee.
     */
    class GetInspectorTask extends AsyncTask<String, Object, AMDataResponse<InspectorModel>> {

        @Override
        protected void onPreExecute() {
            onPreTask();
        }

        @Override
        protected AMDataResponse<InspectorModel> doInBackground(String... params) {

            // Uses the default strategy, unlike the conditions task.
            AMStrategy strategy = new AMStrategy();
            AMDataResponse<InspectorModel> response = null;
            try {
                response = inspectionAction.getInspector(strategy, inspection.getInspectorId());
            } catch (Exception e) {
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msg.arg1 = 1;
                msgHandler.sendMessage(msg);
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(AMDataResponse<InspectorModel> result) {

            onCompleteTask();

            // With no result, the assignee in the view is left as it was.
            if (result != null && result.getResult() != null) {
                InspectorModel assignToModel = result.getResult();
                amInspectionDetailView.updateAssignToInfo(assignToModel);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Run after every coordinate save so the sync layer sees the change and the host can react to
     * new coordinates.
     */
    private void onDataChanged() {

        if (inspection != null) {
            Utils.setInspectionEntityStatus(String.valueOf(inspection.getId()), AMEntityStatus.Modified);
        }

        if (dataChangedListener != null) {
            dataChangedListener.OnCoordinateDataChanged();
        }
    }
}
