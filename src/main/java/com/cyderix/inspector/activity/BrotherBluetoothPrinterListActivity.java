/*
 * Shows a BrotherBluetoothPrinterListFragment and returns the chosen printer's bundle to the
 * caller as RESULT_OK extras. BrotherPrinterSettingActivity starts it with request code 10014. The
 * refresh and setting menu items are forwarded to the fragment.
 */
package com.cyderix.inspector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.BrotherBluetoothPrinterListFragment;

public class BrotherBluetoothPrinterListActivity extends CommonActivity {

	private BrotherBluetoothPrinterListFragment listFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brother_bluetooth_printer_list);
		listFragment = new BrotherBluetoothPrinterListFragment();
		listFragment.setOnSelectedPrinterListener(new BrotherBluetoothPrinterListFragment.OnSelectedPrinterListener() {
			
			@Override
			public void onSelected(Bundle bundle) {
				Intent settings = new Intent();
				settings.putExtras(bundle);
				setResult(Activity.RESULT_OK, settings);
			}
		});
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.printer_list_container, listFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.printer_setting_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Refresh then falls through to the superclass, so its return value comes from there,
		// while the setting item returns true as consumed.
		if (id == R.id.menu_refresh) {
			listFragment.onRefresh();
		} else if (id == R.id.menu_setting) {
			listFragment.onSetting();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
}
