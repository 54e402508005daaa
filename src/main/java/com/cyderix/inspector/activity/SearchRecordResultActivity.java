/*
 * Shows page after page of results for a record search, following the same flow as the inspection
 * search screen. The SearchFormInfo comes from the intent extra "searchForm". The first page of 20
 * loads behind a blocking spinner, and "load more" clicks fetch later pages by advancing
 * currentPageIndex. SearchRecordsTask runs the HTTP query in the background, then on the UI thread
 * merges each non-empty page into recordsList through DataHelper and pushes the list to the
 * fragment. Tapping a result opens a read-only record detail screen. currentPageIndex is shared
 * with the task, which steps it back when a fetch fails.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.SearchRecordResultFragment;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.SearchConditionUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RecordSearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Class SearchRecordResultActivity.
 */
public class SearchRecordResultActivity extends CommonActivity implements
		SearchRecordResultFragment.OnRecordAddListener {

	private SearchRecordResultFragment searchRecordResultFragment;
	private ProgressDialog pdialog;
	private MessengerHandler mHandler;
	/**
	 * Kept across pages and handed to DataHelper with each non-empty page, then given to the
	 * fragment adapter whenever it holds rows.
	 */
	private List<HashMap<RecordModel, Boolean>> recordsList = new ArrayList<HashMap<RecordModel, Boolean>>();
	private int currentPageIndex = 0;

	/**
	 * Never changed in this class; it is only forwarded to the detail screen as "isShowMenu".
	 */
	private boolean isShowMenu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_record_result);

		mHandler = new MessengerHandler(this);

		searchRecordResultFragment = (SearchRecordResultFragment) getSupportFragmentManager()
				.findFragmentById(R.id.searchResultFragment);
		// The fragment's menu is turned off before any results are loaded.
		searchRecordResultFragment.setMenuShowOrHide(false);
		searchRecordResultFragment.setOnRecordAddListener(this);
		searchRecordResultFragment
				.setOnShowSummarytListener(new OnShowSummarytListener() {

					@Override
					public void onLoadMoreClick() {
						// The task's offset is currentPageIndex * 20, so the third page, index 2,
						// starts at 40.
						currentPageIndex++;
						searchRecordResultFragment.setLoadMenuState(true);
						searchRecords_Post(currentPageIndex, 20, false);
					}

					@Override
					public void onShowSummaryDetail(Object object) {

						if (object instanceof RecordModel) {

							RecordModel recordInfo = (RecordModel) object;
							Intent intent = new Intent(
									SearchRecordResultActivity.this,
									RecordDetailActivity.class);
							// The detail screen receives the record id, the isShowMenu flag and a
							// read-only flag of true.
							intent.putExtra("isShowMenu", isShowMenu);
							intent.putExtra(
									"RecordId",
									recordInfo.getId());
							intent.putExtra("isReadOnly", true);
							startActivity(intent);
						}

					}

					@Override
					public void onSearchListItemClck(Object object) {
					}
				});

		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(this.getResources().getString(
				R.string.search_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);

		// Loads the first page with the spinner; preview mode is set on the next line, before
		// onPostExecute can run on the main thread.
		searchRecords_Post(currentPageIndex, 20, true);
		searchRecordResultFragment.setPreviewMode(InspectorApp.mEnabledPreview);
	}

	@Override
	public void OnRecordAdd() {
		// Marks the shared record list as changed through a static flag on InspectorApp.
		InspectorApp.isRecordListChanged = true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Search records_ post.
	 *
	 * @param pageIndex
	 *            the page index
	 * @param pageSize
	 *            the page size
	 * @param showDialog
	 *            the show dialog
	 */
	private void searchRecords_Post(int pageIndex, int pageSize,
			boolean showDialog) {
		// The form is read from the starting intent on every request; if it is absent no task
		// starts.
		SearchFormInfo searchFormInfo = (SearchFormInfo) getIntent()
				.getSerializableExtra("searchForm");
		if (searchFormInfo != null) {

			SearchRecordsTask task = new SearchRecordsTask(pageIndex, pageSize,
					showDialog);
			task.execute(searchFormInfo);
		}
	}

	/**
	 * The Class SearchRecordsTask.
	 */
	class SearchRecordsTask extends AsyncTask<Object, Integer, List<RecordModel>> {

		/** The search form info. */
		SearchFormInfo searchFormInfo;

		/** The page index and page size. */
		private int pageIndex, pageSize;

		/** The show progress dialog. */
		private boolean showProgressDialog;

		/** The has more items. */
		private boolean hasMoreItems = false;

		/**
		 * Instantiates a new search records task.
		 *
		 * @param pageIndex
		 *            the page index
		 * @param pageSize
		 *            the page size
		 * @param showProgressDialog
		 *            the show progress dialog
		 */
		public SearchRecordsTask(int pageIndex, int pageSize,
				boolean showProgressDialog) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.showProgressDialog = showProgressDialog;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected List<RecordModel> doInBackground(Object... params) {
			// The first parameter must be the SearchFormInfo; the field keeps it for
			// onPostExecute.
			searchFormInfo = (SearchFormInfo) params[0];
			AMStrategy amStrategy = new AMStrategy();
			amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
			// Offset and limit come from the page; index 2 with size 20 gives offset 40, limit 20,
			// and both are passed again to searchRecords.
			amStrategy.setOffset(pageIndex * pageSize);
			amStrategy.setLimit(pageSize);
			RecordSearchRequest searchRecordRequest = new RecordSearchRequest();
			SearchConditionUtil.setSearchRecordCondition(
					getApplicationContext(), searchFormInfo,
					searchRecordRequest);
			List<RecordModel> records = null;
			try {
				RecordAction action = new RecordAction();
				// The string "addresses" is passed through to searchRecords as the query asks.
				AMDataIncrementalResponse<RecordModel> searchRecordResponse = action
						.searchRecords(amStrategy, searchRecordRequest,
								"addresses", pageIndex
										* pageSize, pageSize);
				hasMoreItems = searchRecordResponse.hasMoreItems();
				// A null result or an exception leaves records null, which onPostExecute treats as
				// a failed page.
				records = ((searchRecordResponse.getResult() != null) ? searchRecordResponse
						.getResult() : null);
			} catch (Exception e) {
				// Errors go through mHandler because this runs on a background thread.
				UIUtils.showErrorMessage(mHandler, e);
				AMLogger.getLogger().error(e);
			}
			return records;

		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(List<RecordModel> result) {
			if (result != null) {
				// The load-more control is updated only outside preview mode.
				if (!InspectorApp.mEnabledPreview) {
					searchRecordResultFragment.setHasLoadMoreView(hasMoreItems);
					}

				if (result.size() > 0) {
						DataHelper.initRecordResultData(recordsList, result,
								InspectorApp.mEnabledPreview);
				} else {
					// An empty page only shows the title message with 0; rows from earlier pages
					// stay.
					searchRecordResultFragment.showTitleMessage(0);
				}

				// Checked separately from the page size, so an empty later page still pushes the
				// rows already in recordsList to the adapter.
				if (recordsList != null && recordsList.size() > 0) {
					// set result data to adapter
					searchRecordResultFragment.setDataToAdapter(recordsList,
							searchFormInfo);
				}
			} else {
				// the failed page was not loaded, so step back
				if (currentPageIndex > 0) {
					currentPageIndex--;
				}
			}
			// Clears the busy state for every outcome.
			searchRecordResultFragment.setLoadMenuState(false);
			// Only the task that opened the spinner dismisses it.
			if (this.showProgressDialog) {
				if (pdialog.isShowing()) {
					pdialog.dismiss();
					}

			}
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (this.showProgressDialog) {
				if (!pdialog.isShowing()) {
					pdialog.show();
					UIUtils.setupProgressDialogParams(getApplicationContext(),
							pdialog);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		super.onDestroy();
	}
}
