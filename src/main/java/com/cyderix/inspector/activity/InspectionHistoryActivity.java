/*
 * Shows the approved and denied inspections of one record. onCreate reads the "RecordId" extra,
 * builds a spinner dialog that cannot be cancelled, and starts GetInspectionHistory. That task
 * shows the dialog in onPreExecute and fetches the record's inspections in the background with a
 * DBHttpDB access strategy. onPostExecute then dismisses the dialog, drops every entry whose
 * result type is neither APPROVED nor DENIED (ignoring case), and either binds the rest to the
 * list or shows the empty message. A failed fetch is reported through the MessengerHandler and
 * leaves the result null, which ends in the empty message.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.InspectionHistoryAdapter;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordInspectionModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to display inspection history. The history includes
 * the inspections of the record that were approved or denied.
 * 
 */
public class InspectionHistoryActivity extends CommonActivity {
	private ProgressDialog pdialog;
	private InspectionHistoryAdapter inspectionHistoryAdapter;
	private ListView historyListView;
	private TextView messageTxt;
	/**
	 * Defaults to an empty string, so the query still gets a non-null id when the intent has no
	 * "RecordId" extra.
	 */
	private String recordId = "";
	private MessengerHandler mHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_history);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.show();
		if (getIntent().getStringExtra("RecordId") != null) {
			this.recordId = getIntent().getStringExtra("RecordId");
		}
		historyListView = (ListView) findViewById(R.id.inspetion_history_list);
		messageTxt = (TextView) findViewById(R.id.empty_message);

		// The dialog must exist before the task is started, because onPreExecute only shows it
		// when pdialog is non-null.
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(getResources().getString(
				R.string.loading_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);
		mHandler = new MessengerHandler(getApplicationContext());
		// Started last so that every field the task's callbacks read (views, dialog, handler,
		// recordId) is already assigned.
		new GetInspectionHistory().execute(new Void[] {});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// The action bar's Up arrow behaves like the Back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	class GetInspectionHistory
			extends
			AsyncTask<Void, Object, AMDataIncrementalResponse<RecordInspectionModel>> {

		@Override
		protected AMDataIncrementalResponse<RecordInspectionModel> doInBackground(
				Void... params) {
			RecordAction recordAction = new RecordAction();
			AMDataIncrementalResponse<RecordInspectionModel> incrementalResp = null;
			try {
				AMStrategy strategy = new AMStrategy(
						AMStrategy.AMAccessStrategy.DBHttpDB);
				// The bounds 0 and Integer.MAX_VALUE are passed so that a single call covers the
				// widest range the method accepts.
				incrementalResp = recordAction.getRecordInspections(strategy,
						recordId, 0, Integer.MAX_VALUE);
			} catch (Exception e) {
				// The failure text goes to the MessengerHandler as a Message (what 0, arg1 1, obj
				// the exception message), and incrementalResp stays null for onPostExecute.
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = e.getMessage();
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}

			return incrementalResp;
		}

		@Override
		protected void onPostExecute(
				AMDataIncrementalResponse<RecordInspectionModel> result) {
			if (pdialog != null) {
				pdialog.dismiss();
			}
			// Starts from an empty list, so a null response or a null result list falls into the
			// empty-message branch.
			List<RecordInspectionModel> lst = new ArrayList<RecordInspectionModel>();
			if (result != null && result.getResult() != null) {
				lst = result.getResult();
			}
			if (lst.size() == 0) {
				messageTxt.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
			} else {

				// Iterator.remove lets entries be dropped during the loop without a
				// ConcurrentModificationException; for example [APPROVED, PENDING, denied, null]
				// becomes [APPROVED, denied].
				Iterator<RecordInspectionModel> iterator = lst.iterator();
				while (iterator.hasNext()) {
					RecordInspectionModel model = iterator.next();
					String resultType = model.getResultType();

					if (resultType != null
							&& ("APPROVED"
									.equalsIgnoreCase(resultType) || "DENIED"
									.equalsIgnoreCase(resultType))) {
						// approved and denied inspections are kept
					} else {
						iterator.remove();
					}
				}

				// Checked again because the filter may have removed every entry, for example when
				// all inspections are still pending.
				if (lst.size() > 0) {
					messageTxt.setVisibility(View.GONE);
					historyListView.setVisibility(View.VISIBLE);
					inspectionHistoryAdapter = new InspectionHistoryAdapter(
							getApplicationContext(), lst);
					historyListView.setAdapter(inspectionHistoryAdapter);
				} else {
					messageTxt.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pdialog != null) {
				pdialog.show();
				UIUtils.setupProgressDialogParams(getApplicationContext(),
						pdialog);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing, for example when the activity closes before
		// the task finishes, so it does not outlive the activity's window.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		super.onDestroy();
	}
}
