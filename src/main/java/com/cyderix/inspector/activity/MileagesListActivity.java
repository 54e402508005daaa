package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.os.Bundle;

import com.cyderix.inspector.R;

/**
 * Shows the mileage lists. All of the content comes from the layout, which holds the
 * MileagesListFragment.
 */
public class MileagesListActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mileages_list);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.mileage_layout_title));
		actionBar.show();
	}
}
