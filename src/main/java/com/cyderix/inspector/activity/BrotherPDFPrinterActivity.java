/*
 * Shows a BrotherPDFPrinterFragment for the file named by the "fileName" extra. The fragment's
 * print-settings button opens BrotherPrinterSettingActivity, and the up arrow finishes the screen.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.BrotherPDFPrinterFragment;

public class BrotherPDFPrinterActivity extends CommonActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_printer);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		//Set title
		actionBar.setTitle(getString(R.string.printer_title));
		actionBar.show();
		
		Bundle extras = getIntent().getExtras();
		// Without any extras no fragment is added and the container stays empty.
		if(extras != null){
			String fileName = extras.getString("fileName");
			// The file name is passed as given; it is null when the extras lack the key.
			BrotherPDFPrinterFragment pdfPrinterView = new BrotherPDFPrinterFragment(fileName);
			pdfPrinterView.setSettingListener(new BrotherPDFPrinterFragment.OnClickPrintSettingListener() {
				
				@Override
				public void onClick(View view) {
					// The settings screen is started without a request code, so nothing it chooses
					// is returned to this activity.
					Intent intent = new Intent(getApplicationContext(), BrotherPrinterSettingActivity.class);
					startActivity(intent);
				}
			});
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.printer_pdf_container, pdfPrinterView);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commitAllowingStateLoss();
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
}
