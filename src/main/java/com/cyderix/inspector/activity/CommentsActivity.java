/*
 * Hosts CommentsFragment in this screen's container and passes the launching intent's extras as
 * the fragment's arguments.
 */
package com.cyderix.inspector.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.CommentsFragment;

public class CommentsActivity extends CommonActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		
		CommentsFragment mCommentsFragment = new CommentsFragment();
		mCommentsFragment.setArguments(getIntent().getExtras());

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.comments_container, mCommentsFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the risk of losing this change on restore.
        ft.commitAllowingStateLoss();
	}
}
