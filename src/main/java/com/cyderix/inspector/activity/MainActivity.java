/*
 * Hosts the inspector's two main screens, a job list and a map, in one container and handles the
 * top menu. bindView builds both fragments, links them so that job-list load events redraw map
 * pins and GIS layers, and shows whichever screen was saved in the state bundle, or the list by
 * default. mContent tracks the visible fragment; switchContent swaps screens by hiding one and
 * adding or showing the other, so both keep their state. The scan item checks camera permission,
 * opens the barcode scanner and hands the scanned text to a read-only record page. Back and
 * sign-out both lead to a logout confirmation.
 */
package com.cyderix.inspector.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;

import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.inspector.fragment.JoblistLoadDataFinishListener;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.inspector.qrcode.BarcodeCaptureActivity;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.RecordLocationModel;
import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity {

    public static final int REQUEST_PERMISSION_CAMERA = 1;
    /**
     * Bundle key under which the visible fragment is stored in onSaveInstanceState and read back
     * in onCreate.
     */
    private final String MCONTENT = "mContent";
    private JobListFragment jobListFragment = null;
    private MapFragment mapFragment = null;
    /**
     * The fragment currently visible in R.id.fragment_container; null until bindView first adds
     * the job list.
     */
    private Fragment mContent;
    /**
     * Time in milliseconds of the last search tap, used to ignore repeat taps.
     */
    private long lastClickTime = 0;
    public static final int REQUEST_CODE_SCAN = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.allowChangeOrientation(this);
        setContentView(R.layout.main);

        if (savedInstanceState != null) {
              // The restored fragment comes from the manager's saved state, so it is a different
              // object from the fields that bindView creates next.
              mContent = getSupportFragmentManager().getFragment(savedInstanceState, MCONTENT);
        }
        bindView();
    }

    private void bindView() {
        if (jobListFragment == null) {
            jobListFragment = new JobListFragment();

            // These callbacks may arrive before or after the map fragment exists, so each one
            // checks mapFragment first and skips the work if it is null.
            jobListFragment.setJoblistLoadDataFinishListener(new JoblistLoadDataFinishListener() {
                @Override
                public void onLoadLocationFinished(Map<InspectionModel, RecordLocationModel> locations) {
                    // Both pin sets are cleared before inspection pins are redrawn from the new
                    // location map, so pins from an earlier load do not remain.
                    if (mapFragment != null) {
                        mapFragment.removeInspectionPins();
                        Log.i("2---->", "removed inspection pin");
                        mapFragment.removeRecordPins();
                        Log.i("2---->", "removed record pin");
                        mapFragment.putInspectionPoints(locations, getApplicationContext());
                        Log.i("2---->", "put inspection pin");
                    }
                }

                @Override
                public void onLoadGisSettingFinished(GisSettingModel gisSettingInfo,
                                                     Map<String, List<LayersInfoModel>> dynamicMapLayerInfo) {
                    // A null GIS setting leaves the map's layers and parcel attribute settings
                    // unchanged.
                    if (mapFragment != null && gisSettingInfo != null) {
                        mapFragment.putDynamicMapData(gisSettingInfo.getMapServices(), dynamicMapLayerInfo);
                        Log.i("2---->", "set dynamicgis data");
                        mapFragment.setParcelGISAttributeSettingModel(gisSettingInfo.getParcelGISAttributeSetting());
                    }
                }
            });
        }

        // map fragment
        if (mapFragment == null) {
            Log.i("22---->", "mapFragment == null");
            mapFragment = new MapFragment();
            mapFragment.setHasMenu(true);
            // whether joblistFragment is null
            if (jobListFragment != null) {
                // The new map gets whatever the job list has already loaded, in case the load
                // callbacks fired before this fragment existed.
                mapFragment.removeInspectionPins();
                Log.i("22---->", "remove Inspection Pins");
                mapFragment.removeRecordPins();
                Log.i("22---->", "remove record Pins");

                if (jobListFragment.getGisSettingInfo() != null) {
                    GisSettingModel gisSettingInfo = jobListFragment.getGisSettingInfo();
                    Map<String, List<LayersInfoModel>> dynamicMapLayerInfo = jobListFragment
                        .getDynamicMapLayerInfo();
                    mapFragment.putDynamicMapData(gisSettingInfo.getMapServices(),
                        dynamicMapLayerInfo);
                    Log.i("22---->", "put dynamic map  data");
                    mapFragment.setParcelGISAttributeSettingModel(gisSettingInfo
                        .getParcelGISAttributeSetting());
                }

                mapFragment.putInspectionPoints(jobListFragment.getInspectionLocations(), getApplicationContext());
                Log.i("22---->", "put InspectionPoints");
            }

            mapFragment.setOnMapCallLayoutClickListener(new MapFragment.OnMapCallLayoutClickListener() {

                @Override
                public void onCaseCallLayoutClick(String customId) {

                }

                @Override
                public void onInspectionCallLayoutClick(String Id) {

                }

                @Override
                public void onCaseArrowCallLayoutClick(String customId) {

                }

                @Override
                public void onInspectionArrowCallLayoutClick(String Id) {
                    // Finds the inspection tapped on the map in the job list and opens it as if
                    // its row accessory had been tapped. Id is parsed as a long and compared
                    // against each model's id. The first match passes its index and model to
                    // onListAccessoryClick, and the loop stops. The loop holds the list's monitor
                    // so the list is not read while other code locked on it changes it.
                    if (jobListFragment != null && jobListFragment.getInspectionList() != null && Id != null) {
                        List<InspectionModel> list = jobListFragment.getInspectionList();
                        synchronized (list) {
                            for (int i = 0; i < list.size(); i++) {
                                InspectionModel model = list.get(i);
                                if (Long.parseLong(Id) == model.getId()) {
                                    jobListFragment.onListAccessoryClick(i, model);
                                    break;
                                }
                            }
                        }
                    }
                }

            });
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First start: the job list is the default screen.
        if (mContent == null) {
            // Default index
            mContent = jobListFragment;
            transaction.add(R.id.fragment_container, jobListFragment).commitAllowingStateLoss();
        } else if (mContent.isAdded()) {
            transaction.remove(mContent);
            if (mContent instanceof MapFragment) {
                mContent = mapFragment;
                transaction.replace(R.id.fragment_container, mapFragment).commitAllowingStateLoss();
            } else if (mContent instanceof JobListFragment) {
                mContent = jobListFragment;
                transaction.replace(R.id.fragment_container, jobListFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_search:

                // Search opens only if more than 3000 ms have passed since the last tap, and
                // lastClickTime is updated on every tap, including ignored ones. Example: a tap at
                // 0 opens search, a tap at 2000 is ignored and stores 2000, and a tap at 4500 is
                // also ignored because 2500 is under 3000.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 3000) {
                     ActivityUtils.openPage(getApplicationContext(), SearchViewActivity.class);
                }

                lastClickTime = System.currentTimeMillis();

                handled = true;
                break;
            case R.id.menu_list:
                transitionFragment();
                handled = true;
                break;
            case R.id.action_scan:
                // isMissingPermission returns true when the camera is not granted, and then starts
                // a request or a settings prompt. The scanner opens here only if permission is
                // already held; otherwise onRequestPermissionsResult opens it later.
                boolean isRequestPermission = !isMissingPermission(Manifest.permission.CAMERA, true, REQUEST_PERMISSION_CAMERA);
                if (isRequestPermission) {
                    // 二维码扫码
                    Intent intent = new Intent(MainActivity.this, BarcodeCaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            case R.id.action_time_accounting:
                ActivityUtils.openPage(getApplicationContext(), TimeAccountingListActivity.class);
                handled = true;
                break;
            case R.id.action_mileage:
                ActivityUtils.openPage(getApplicationContext(), MileagesListActivity.class);
                handled = true;
                break;
            case R.id.action_favorite_comments:
                ActivityUtils.openPage(getApplicationContext(), FavoriteCommentsActivity.class);
                handled = true;
                break;
            case R.id.action_settings:
                ActivityUtils.openPage(getApplicationContext(), SettingActivity.class);
                handled = true;
                break;
            case R.id.action_about:
                ActivityUtils.openPage(getApplicationContext(), AboutActivity.class);
                handled = true;
                break;
            case R.id.action_signout:
                // Sign-out shares the confirmation dialog used by the back key.
                onBackPressed();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Returns whether permission is not granted. When isRequestPermission is true and the
     * permission is missing, it shows the app's settings prompt if Android says a rationale is
     * due, and otherwise asks the system with requestCode. Its result comes back to
     * onRequestPermissionsResult.
     */
    private boolean isMissingPermission(String permission, boolean isRequestPermission, int requestCode) {
        boolean isMiss = ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
        if (isMiss && isRequestPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                UIUtils.promptPermissionSettings(this);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        requestCode);
            }
        }
        return isMiss;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                // Checks the camera grant again with requesting turned off, so a denial ends here
                // and does not start another request.
                boolean isRequestPermission = !isMissingPermission(Manifest.permission.CAMERA, false, REQUEST_PERMISSION_CAMERA);
                if (isRequestPermission) {
                    Intent intent = new Intent(MainActivity.this, BarcodeCaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner returns the decoded text in the "Barcode" extra. It is passed on unchanged
        // as the RecordId of a read-only record detail page with its menu shown.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == CommonStatusCodes.SUCCESS) {
            if (data != null) {
                String scanResult = data.getStringExtra("Barcode");
                // 二维码扫码
                Intent intent = new Intent(MainActivity.this, RecordDetailActivity.class);
                intent.putExtra("isShowMenu", true);
                intent.putExtra("RecordId", scanResult);
                intent.putExtra("isReadOnly", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs a fragment currently held by this manager, so an unattached or null
        // mContent is not saved and the next start shows the default list.
        if (mContent != null && mContent.isAdded()) {
            getSupportFragmentManager().putFragment(outState, MCONTENT, mContent);
        }
    }

    /**
     * Does nothing when the target is already shown. Otherwise it updates mContent, hides the old
     * fragment rather than removing it, and adds the target only the first time, so a map that has
     * already loaded is not rebuilt on each toggle.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_container, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @SuppressWarnings("null")
    private void transitionFragment() {
        // Toggles between the map and the list depending on which one mContent holds.
        if (mContent instanceof MapFragment) {
            Log.i("---->", "instanceof MapFragment");
            switchContent(mapFragment, jobListFragment);
        } else if (mContent instanceof JobListFragment) {
            Log.i("---->", "instanceof JobListFragment");
            switchContent(jobListFragment, mapFragment);

            // When the map is already loaded, switching to it closes any open callout and redraws
            // inspection pins from the list's current locations.
            if (mapFragment != null && mapFragment.isMapLoaded()) {
                mapFragment.hideMapCalloutView();
                Log.i("---->", "hide mapcolloutview pin");
                mapFragment.putInspectionPoints(jobListFragment.getInspectionLocations(),
                        getApplicationContext());
                Log.i("---->", "put inspection pin");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for sign-out confirmation instead of leaving at once; Cancel has no listener
        // attached.
        CustomDialog.Builder alertDialog = new CustomDialog.Builder(this).setTitle(this
            .getString(R.string.sign_out)).setMessage(this.getString(R.string.logout_confirm_message));

        alertDialog.setNegativeButton(R.string.action_cancel, null);

        alertDialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout runs before dispose, and only after both does the activity finish.
                InspectorApp.logout();

                InspectorApp.dispose();

                dialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

}
