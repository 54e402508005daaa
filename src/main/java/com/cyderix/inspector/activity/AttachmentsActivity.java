/*
 * Hosts an AttachmentsFragment, passing on the launching intent's extras with "isHide" set to
 * true. It logs creation and destruction through AMLogger.logError.
 */
package com.cyderix.inspector.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.AttachmentsFragment;
import com.cyderix.framework.log.AMLogger;

public class AttachmentsActivity extends CommonActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachments);
		
		AttachmentsFragment mAttachmensFragment = new AttachmentsFragment();
		// The intent's extras bundle itself becomes the fragment's arguments, so every key the
		// caller sent reaches the fragment alongside isHide.
		Bundle bundle = getIntent().getExtras();
		bundle.putBoolean("isHide", true);
		mAttachmensFragment.setArguments(bundle);		

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.attachment_container, mAttachmensFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// commitAllowingStateLoss commits even after the activity state has been saved; the
		// transaction may then be lost if that state is restored.
		ft.commitAllowingStateLoss();
		AMLogger.logError("AttachmentsActivity create");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AMLogger.logError("AttachmentsActivity onDestroy");
		System.gc();
	}
}
