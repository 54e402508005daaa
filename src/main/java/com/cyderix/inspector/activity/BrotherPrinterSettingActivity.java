/*
 * Hosts a BrotherPrintSettingFragment and opens BrotherBluetoothPrinterListActivity for request
 * code 10014 when either printer type is chosen. For a network printer, the fragment's bundle goes
 * along as extras. Any result from that screen is forwarded to the fragment in onActivityResult,
 * which depends on settingFragment having been set in onCreate.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.BrotherPrintSettingFragment;

public class BrotherPrinterSettingActivity extends CommonActivity {

	BrotherPrintSettingFragment settingFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brother_printer_setting);
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        //Set title
        actionBar.setTitle(getResources().getString(R.string.button_printer_settings));
        actionBar.show();
        
        settingFragment = new BrotherPrintSettingFragment();
        settingFragment.setOnSelectedPrinterListener(new BrotherPrintSettingFragment.OnSelectedPrinterListener() {
			
			@Override
			public void onSelectedNetPrinter(Bundle bundle) {
				
				// The fragment's bundle is copied into the launching intent, so the list screen
				// receives whatever keys the fragment supplied.
				Intent brotherPrinterList = new Intent(BrotherPrinterSettingActivity.this, BrotherBluetoothPrinterListActivity.class);
				brotherPrinterList.putExtras(bundle);
				startActivityForResult(brotherPrinterList, 10014);
				
			}
			
			@Override
			public void onSelectedBluetootedPrinter() {

				Intent brotherPrinterList = new Intent(BrotherPrinterSettingActivity.this, BrotherBluetoothPrinterListActivity.class);
				startActivityForResult(brotherPrinterList, 10014);
				
			}
		});
        // This fragment type is added through the platform android.app manager, not the support
        // manager used by the other screens.
        FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.printer_setting_container, settingFragment);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is forwarded regardless of request or result code, so checking for 10014
		// and RESULT_OK is left to the fragment.
		settingFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		if (item.getItemId() == android.R.id.home)
		{
			retValue = true;
			finish();
		} else {
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

}
