/*
 * Shows the saved offline-download history, newest first by CreatedDate, and keeps the list
 * current while the screen is open. A content observer on the history table posts to a Handler,
 * which re-queries the table and feeds the rows to the existing adapter. The observer is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyderix.framework.SQLiteContentObserver;
import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.OfflineJobsHistoryAdapter;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

public class OfflineJobsHistoryActivity extends CommonActivity {
	private ListView mListView;
	private OfflineJobsHistoryAdapter mAdapter;
	private SQLiteContentObserver sqliteObserve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The observer is registered before the adapter exists, which is why refreshStatus checks
		// for a null adapter.
		registerContentObservers();
		setContentView(R.layout.activity_settings_offline_history_jobs);
		mListView = (ListView) findViewById(R.id.settings_offline_history_list);
		loadOfflineJobsHistories();
		buildActionBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterContentObservers();
	}

	private void buildActionBar() {
		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(this.getResources().getString(R.string.setting_download_offline_history_jobs));
		actionBar.show();
	}

	private void loadOfflineJobsHistories() {
		mAdapter = new OfflineJobsHistoryAdapter(getApplicationContext(), getJobs());
		mListView.setAdapter(mAdapter);
	}

	private List<OfflineJobsHistoryModel> getJobs() {
		// Queries every history row, ordered newest first by the CreatedDate column.
		List<OfflineJobsHistoryModel> jobsList = new Select().from(OfflineJobsHistoryModel.class)
				.orderBy("CreatedDate DESC").execute();
		return jobsList;
	}

	private void registerContentObservers() {
		// Runs on the thread that creates it, here the main thread, so the list is refreshed where
		// UI changes are allowed.
		Handler statusChangedHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				refreshStatus();
			}
		};
		sqliteObserve = new SQLiteContentObserver(getApplicationContext(), statusChangedHandler);
		Uri tableUri = this.sqliteObserve.createTableUri(OfflineJobsHistoryModel.class);
		// With true, changes to the table's descendant URIs also notify the observer.
		this.getContentResolver().registerContentObserver(tableUri, true, this.sqliteObserve);
	}

	private void unregisterContentObservers() {
		this.getContentResolver().unregisterContentObserver(sqliteObserve);
	}

	protected void refreshStatus() {
		// Reloads all rows into the current adapter instead of creating a new one.
		if (mAdapter != null) {
			mAdapter.refreshData(getJobs());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// The action bar's up arrow closes this screen.
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
}
