/*
 * Base screen for the inspector activities that calls ActivityUtils.showAsPopup with false on
 * creation and with true after each configuration change.
 */
package com.cyderix.inspector.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyderix.inspector.utils.ActivityUtils;

public class CommonActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityUtils.showAsPopup(this, false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		ActivityUtils.showAsPopup(this, true);
	}
}
