/*
 * Main tablet screen, with the job list on the left and the map on the right, linked through
 * listeners. Tapping a list item opens the map callout, a callout selects its list row or opens
 * that job's accessory action, and the list pushes loaded locations and GIS settings into the map.
 * The options menu opens search (at most once per 3 seconds of taps), barcode scan (after a camera
 * permission check) and other pages. A scan that returns with result code 0 and an intent opens a
 * record search for the scanned ID. Back asks for confirmation, then logs out and disposes app
 * state before finishing.
 */
package com.cyderix.inspector.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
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
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMWindowFrame;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.RecordLocationModel;

import java.util.List;
import java.util.Map;

public class TabletMainActivity extends FragmentActivity {

	private AMWindowFrame amWindowFrame;
	private JobListFragment jobListFragment;
	private MapFragment mapFragment;
	/**
	 * Time of the last search tap in milliseconds; it starts at 0, so the first tap always opens
	 * search.
	 */
	private long lastClickTime = 0;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_tablet_main);
		amWindowFrame = (AMWindowFrame) findViewById(R.id.window_frame);
		
		jobListFragment = new JobListFragment();
		jobListFragment.setOnJobListItemClickListener(new JobListFragment.OnJobListItemClickListener() {
			
			@Override
			public void onClick(String inspectionId) {
				mapFragment.showCallLayout(inspectionId);
			}
		});
		
		jobListFragment.setJoblistLoadDataFinishListener(new JoblistLoadDataFinishListener() {
			
			@Override
			public void onLoadLocationFinished(
					Map<InspectionModel, RecordLocationModel> inspectionLocations) {
				// Replaces all pins with the freshly loaded inspection locations each time the
				// list finishes loading them.
				if(mapFragment != null){
					mapFragment.removeInspectionPins();
					mapFragment.removeRecordPins();
					mapFragment.putInspectionPoints(inspectionLocations,getApplicationContext());
				}
			}
			
			@Override
			public void onLoadGisSettingFinished(GisSettingModel gisSettingModel,Map<String, List<LayersInfoModel>> dynamicMapLayer) {

				// A null setting leaves the map unchanged.
				if(mapFragment!=null&&gisSettingModel!=null){
					mapFragment.putDynamicMapData(gisSettingModel.getMapServices(), dynamicMapLayer);
					mapFragment.setParcelGISAttributeSettingModel(gisSettingModel.getParcelGISAttributeSetting());
				}
			}
		});
		
		mapFragment = new MapFragment();
		mapFragment.setHasMenu(false);
		mapFragment.setOnMapCallLayoutClickListener(new MapFragment.OnMapCallLayoutClickListener() {

			@Override
			public void onInspectionCallLayoutClick(String currentInspectionId) {
				
				if(jobListFragment != null)
					jobListFragment.selectJobListItem(Long.parseLong(currentInspectionId));
			}

			@Override
			public void onInspectionArrowCallLayoutClick(String currentInspectionId) {
				
				if(jobListFragment != null && jobListFragment.getInspectionList() != null && currentInspectionId != null){
					List<InspectionModel> list = jobListFragment.getInspectionList();
					// The list is locked while it is searched; the first inspection whose id
					// equals the parsed callout id has its accessory action run with its list
					// position.
					synchronized (list) {
						for(int i = 0; i < list.size(); i++){
							InspectionModel inspectionModel = list.get(i);
							if(Long.parseLong(currentInspectionId) == inspectionModel.getId()){
								jobListFragment.onListAccessoryClick(i, inspectionModel);
								break;
							}
						}
					}
				}
			}

			@Override
			public void onCaseArrowCallLayoutClick(String currentRecordId) {
				
			}

			@Override
			public void onCaseCallLayoutClick(String currentRecordId) {
				
			}
			
		});
		
		// Two separate transactions: the job list goes into the left container first, then the map
		// into the right.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(amWindowFrame.getLeftContainer().getId(), jobListFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
		
		
		ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(amWindowFrame.getRightContainer().getId(), mapFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tablet_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_search:
			
			long currentClickTime= System.currentTimeMillis();
			// Opens search only if more than 3000 ms have passed since the previous tap. For
			// example, taps at 10000 and 12000 differ by 2000, so the second tap is ignored; the
			// time is still updated, so taps that keep coming less than 3 s apart keep being
			// ignored.
			if(currentClickTime - lastClickTime > 3000){
				ActivityUtils.openPage(getApplicationContext(), SearchViewActivity.class);
			}
			lastClickTime = System.currentTimeMillis();
			break;
					
		case R.id.action_scan:
			
			// The scan starts at once only if camera permission is already granted; otherwise the
			// check either sends the user to settings or requests the permission, and request code
			// 1 resumes the scan in onRequestPermissionsResult.
			if (!isMissingPermission(Manifest.permission.CAMERA, true, 1)) {
				Intent intent = new Intent(this, BarcodeCaptureActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		
		case R.id.action_time_accounting:
			ActivityUtils.openPage(getApplicationContext(), TimeAccountingListActivity.class);;
			break;
			
		case R.id.action_mileage:
			Bundle bundle = new Bundle();
			bundle.putBoolean("flag", true);
			ActivityUtils.openPage(getApplicationContext(), bundle, MileagesListActivity.class);
			break;
		case R.id.action_favorite_comments:
			ActivityUtils.openPage(getApplicationContext(), FavoriteCommentsActivity.class);
			break;
		case R.id.action_settings:
			ActivityUtils.openPage(getApplicationContext(), SettingActivity.class);
			break;
		case R.id.action_about:
			ActivityUtils.openPage(getApplicationContext(), AboutActivity.class);
			break;
		case R.id.action_signout:
			onBackPressed();
			break;
			
		default:
			break;
		}
		
		// Every handled item still passes through to the superclass, whose return value is
		// returned.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Returns true when the permission is not granted; with isRequest false it only checks and
	 * never prompts.
	 */
	private boolean isMissingPermission(String permission, boolean isRequest, int requestCode) {
	    boolean result = ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
	    if (result && isRequest) {
	        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
	        	UIUtils.promptPermissionSettings(this);
	        } else {
	            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	        }
	    }
	    return result;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 1: {
	        	// The grant is checked again instead of reading grantResults, and isRequest false
	        	// avoids prompting a second time.
	        	if (!isMissingPermission(Manifest.permission.CAMERA, false, 1)) {
	        		Intent intent = new Intent(this, BarcodeCaptureActivity.class);
	    			startActivityForResult(intent, 101);
	        	}
	            break;
	        }
	    }
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only scan request 101 with result code 0 and returned data goes on; the "Barcode" extra
    	// becomes the record ID of a new search form for the record result screen.
    	if(requestCode == 101 && resultCode == 0){
            if (data != null) {
            	String recordID = data.getStringExtra("Barcode");
        		Intent intent = new Intent(TabletMainActivity.this, TabletRecordResultActivity.class);
        		SearchFormInfo searchFormInfoValue = new SearchFormInfo();
        		searchFormInfoValue.setRecordID(recordID);
        		intent.putExtra("searchForm", searchFormInfoValue);
        		startActivity(intent);
            }
        }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Does not call super, so back never closes the screen directly; it closes only after OK, and
	 * Cancel just dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		CustomDialog.Builder alertDialog = new CustomDialog.Builder(this)
				.setTitle(getString(R.string.sign_out)).setMessage(
						getString(R.string.logout_confirm_message));
		alertDialog.setNegativeButton(R.string.action_cancel, null);
		alertDialog.setPositiveButton(R.string.action_ok,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logs out, disposes app state and closes the dialog before finishing this
						// activity.
						InspectorApp.logout();
						InspectorApp.dispose();
						dialog.dismiss();
						TabletMainActivity.this.finish();
					}
				});
		alertDialog.show();
	}
}
