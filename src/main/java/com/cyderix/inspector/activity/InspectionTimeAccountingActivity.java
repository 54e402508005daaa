package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.InspectionTimeAccountingFragment;

/**
 * Shows the time accounting entries of one inspection. The extras "InspectionId" and
 * "isReadOnly" are handed to the fragment as its arguments.
 */
public class InspectionTimeAccountingActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_time_accounting);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.time_accounting));
		actionBar.show();

		InspectionTimeAccountingFragment fragment = new InspectionTimeAccountingFragment();
		fragment.setArguments(getIntent().getExtras());

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.time_accounting_container, fragment);
		ft.commitAllowingStateLoss();
	}
}
