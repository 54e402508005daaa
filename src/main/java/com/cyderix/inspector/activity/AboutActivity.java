/*
 * Shows an about screen with the app version and two buttons: one opens the Play Store listing,
 * through the store app when the "com.android.vending" package is installed and through a browser
 * otherwise, and one starts a feedback email. The action bar's up arrow closes the screen.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;

public class AboutActivity extends CommonActivity
{
	/**
	 * One listener serves both buttons and chooses its action by the clicked view's id. A new
	 * button needs its own case here as well as a setOnClickListener call in onCreate; any other
	 * id falls to the default case and does nothing.
	 */
	View.OnClickListener onClick = new View.OnClickListener(){

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.about_rate_on_play_btn:
					
					if (UIUtils.isInstalledAPP(AboutActivity.this, "com.android.vending")){
						UIUtils.switchToGooglePlayApp(AboutActivity.this);
					}else{
						UIUtils.switchToGooglePlayByBrowse(AboutActivity.this);
					}
					
					break;
				case R.id.about_send_feedback_btn:
					
					UIUtils.sendEmail(AboutActivity.this, getString(R.string.email_subject),
							getString(R.string.email_body));
					
					break;
				default:
					break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		//Set title
		actionBar.setTitle(getResources().getString(R.string.action_about));
		actionBar.show();
		Button rateOnBtn = (Button) findViewById(R.id.about_rate_on_play_btn);
		Button feedbackBtn = (Button) findViewById(R.id.about_send_feedback_btn);
		rateOnBtn.setOnClickListener(onClick);
		feedbackBtn.setOnClickListener(onClick);

		// String.format fills the placeholder in the settings_about_version string with the
		// version name read through UIUtils.
		String version = UIUtils.getVersionName(getApplicationContext());
		((TextView) findViewById(R.id.about_version)).setText(String.format(getString(R.string.settings_about_version), version));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retValue = false;
		// Home is consumed here by returning true after finish(); every other item is left to the
		// superclass.
		if (item.getItemId() == android.R.id.home)
		{
			retValue = true;
			finish();
		}
		else
		{
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}
}
