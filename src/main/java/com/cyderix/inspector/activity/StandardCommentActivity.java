/*
 * Shows the standard comments, loaded off the main thread and grouped by their group text, in an
 * embedded AMStandardCommentFragment, and returns the user's selection to the caller. onCreate
 * sets up a spinner dialog and finds the fragment, then starts GetStandardCommentsTask. Its
 * onPreExecute shows the dialog, doInBackground fetches the comments through SettingAction, and
 * onPostExecute builds the group and child lists, hands them to the fragment and dismisses the
 * dialog. Going back always sets RESULT_OK, and the selection is added unless the launching action
 * is add-to-favorite.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.AMStandardCommentFragment;
import com.cyderix.mobile.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 ************************************************************
 * Activity is for Standard Comments View 
 ************************************************************
 */
public class StandardCommentActivity extends CommonActivity {
	private AMStandardCommentFragment amStandardCommentFragment;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_standard_comment);
		
		// hide the action bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		this.pdialog = new ProgressDialog(this);
		this.pdialog.setMessage(getString(R.string.loading_wait_message));
		this.pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Neither an outside touch nor back closes the dialog, so it stays up until onPostExecute
		// or onDestroy dismisses it.
		this.pdialog.setCanceledOnTouchOutside(false);
		this.pdialog.setCancelable(false);
		
		// The fragment is found in the layout set above, so setContentView must run first, and
		// loadData must come after so that onPostExecute has a fragment to fill.
		this.amStandardCommentFragment = (AMStandardCommentFragment)getSupportFragmentManager().findFragmentById(R.id.standardcomment);
		
		loadData();
	}

	private void loadData(){
		
		GetStandardCommentsTask task = new GetStandardCommentsTask();
		task.execute();
	}
	
	class GetStandardCommentsTask extends
			AsyncTask<String, Integer, AMDataIncrementalResponse<StandardCommentModel>> {

		@Override
		protected AMDataIncrementalResponse<StandardCommentModel> doInBackground(String... params) {
			AMDataIncrementalResponse<StandardCommentModel> result = null;
			try {

				SettingAction settingAction = new SettingAction();

				AMStrategy strategy = new AMStrategy();
				// The DBHttpDB strategy is passed with an empty string, 0 and Integer.MAX_VALUE as
				// the call's arguments.
				strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
				result = settingAction.getStandardComments(strategy,
						"", 0, Integer.MAX_VALUE);

			} catch (Exception e) {
				// A failure is printed and leaves result null, which onPostExecute treats like an
				// empty list: the fragment still gets empty groups and the dialog still closes.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<StandardCommentModel> result) {
			
			// Example: comments in groups A, B, A, in that order, give the groups [A, B] and the
			// children {A: [first, third], B: [second]}.
			ArrayList<String> mStandardCommentsGroups = new ArrayList<String>();
			HashMap<String, List<StandardCommentModel>> mStandardCommentsChilds = new HashMap<String, List<StandardCommentModel>>();
			
			if (result != null){
				List<StandardCommentModel> lsts = result.getResult();
				if (lsts != null && lsts.size() > 0){
					Iterator<StandardCommentModel> iter = lsts.iterator();
					StandardCommentModel cModel;
					String group; 
					while (iter.hasNext()) {
						cModel = iter.next();
						group = cModel.getGroup_text();
						// Groups keep the order they are first seen, with no duplicates. Comments
						// with empty group text get a group of their own, shown with no title, and
						// HashMap accepts a null key.
						if (!mStandardCommentsGroups.contains(group)){
							mStandardCommentsGroups.add(group);
						}
						
						// Each comment is appended to its group's list, so comments keep their
						// fetched order within a group.
						if (mStandardCommentsChilds.containsKey(group)) {
							List<StandardCommentModel> cList = mStandardCommentsChilds.get(group);
							cList.add(cModel);
						} else {
							List<StandardCommentModel> cList = new ArrayList<StandardCommentModel>();
							cList.add(cModel);
							mStandardCommentsChilds.put(group, cList);
						}
					}
				}
			}
			
			amStandardCommentFragment.initData(mStandardCommentsGroups, mStandardCommentsChilds);
			// Favorites may be added from this screen.
			amStandardCommentFragment.setAllowAddFavoriteComment(true);
			
			// dismiss progress dialog if needed
			if (pdialog != null) {
				pdialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show progress dialog if needed
			if (pdialog != null) {
				pdialog.show();
				// UIUtils adjusts the dialog only once it is showing.
				UIUtils.setupProgressDialogParams(
						getApplicationContext(), pdialog);
			}

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The fragment's onResume and onPause are called by hand alongside the activity's own.
		amStandardCommentFragment.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		amStandardCommentFragment.onPause();
	}
	
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		Bundle bn = new Bundle();
        // With the add-to-favorite action the bundle stays empty; with any other action, or none,
        // the fragment's combined selection goes under "result". RESULT_OK is set either way,
        // before super.onBackPressed closes the screen.
        if (!"com.cyderix.inspector.intent.action.ADD_TO_FAVORITE".equals(getIntent().getAction())) {
        	bn.putString("result", 
    				amStandardCommentFragment.getCombinedSelectItems());
        }
		data.putExtras(bn);
		
		this.setResult(CommonActivity.RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing, for example when the activity is destroyed while the
		// task is running.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		super.onDestroy();
	}
}
