/*
 * Shows page after page of results for an inspection search whose criteria arrive as a
 * SearchFormInfo under the intent extra "searchForm". onCreate wires the result fragment's
 * callbacks and requests the first page of 20 behind a blocking spinner. Each "load more" click
 * advances currentPageIndex and requests the next page without the spinner. SearchInspectionTask
 * queries over HTTP on a background thread, then on the UI thread feeds the page through
 * DataHelper into inspectionList and hands that list and the record conditions to the fragment.
 * currentPageIndex is shared by the click handler and the task, which steps it back when a page
 * fails.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.JobListUtils;
import com.cyderix.mobile.fragment.SearchInspectionResultFragment;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.SearchConditionUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.RecordConditionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class SearchInspectionResultActivity.
 */
public class SearchInspectionResultActivity extends CommonActivity
		implements SearchInspectionResultFragment.OnInspectionAddListener {

	private SearchInspectionResultFragment searchInspectionResultFragment;
	private ProgressDialog pdialog;
	private MessengerHandler mHandler;
	private int currentPageIndex = 0;
	/**
	 * Lives for the whole activity and is passed to DataHelper with every non-empty page, then
	 * given again to the fragment's adapter, so it is the list shown across all loaded pages.
	 */
	private List<HashMap<InspectionModel, Boolean>> inspectionList = new ArrayList<HashMap<InspectionModel, Boolean>>();
	/**
	 * Replaced as a whole by each successful fetch, on the background thread, and read later in
	 * onPostExecute, so it holds the conditions for the last page fetched.
	 */
	private Map<InspectionModel, RecordConditionModel> conditionsMap = new HashMap<InspectionModel, RecordConditionModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_inspection_result);

		mHandler = new MessengerHandler(this);
		searchInspectionResultFragment = (SearchInspectionResultFragment) getSupportFragmentManager()
				.findFragmentById(R.id.searchResultFragment);
		searchInspectionResultFragment.setOnInspectionAddListener(this);
		searchInspectionResultFragment
				.setOnShowSummarytListener(new OnShowSummarytListener() {

					@Override
					public void onLoadMoreClick() {
						// Incremented before the request because the task computes its offset as
						// pageIndex * pageSize; the second click gives index 2 and offset 40.
						currentPageIndex++;
						searchInspectionResultFragment.setLoadMenuState(true);
						// The page size must stay equal to the one used for the first page, or
						// offsets computed from the index would skip or repeat rows.
						searchInspection_Post(currentPageIndex, 20, false);
					}

					@Override
					public void onShowSummaryDetail(Object object) {

						if (object instanceof InspectionModel) {
							InspectionModel model = (InspectionModel) object;
							Intent intent = new Intent(
									SearchInspectionResultActivity.this,
									InspectionSummaryActivity.class);
							// The summary screen receives only the inspection id and loads the
							// rest itself.
							intent.putExtra(
									"InspectionId",
									model.getId());
							startActivity(intent);

						}

					}

					@Override
					public void onSearchListItemClck(Object object) {
					}

				});

		// The spinner cannot be cancelled by touch or back, so it stays up until the first task's
		// onPostExecute dismisses it.
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(this.getResources().getString(
				R.string.search_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);

		// onPostExecute is posted to the main thread and so runs after onCreate returns, which
		// means preview mode is already set on the fragment when the first results arrive.
		searchInspection_Post(currentPageIndex, 20, true);
		searchInspectionResultFragment.setPreviewMode(InspectorApp.mEnabledPreview);
	}

	@Override
	public void onInspectionAdd() {
		// A static flag that other screens can read to learn that the inspection list has changed.
		Utils.isInspectionListChanged = true;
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
	 * Search inspection_ post.
	 *
	 * @param pageIndex
	 *            the page index
	 * @param pageSize
	 *            the page size
	 * @param showDialog
	 *            the show dialog
	 */
	private void searchInspection_Post(int pageIndex, int pageSize,
			boolean showDialog) {
		// Reads the same form from the starting intent on every call; without it no task is
		// started.
		SearchFormInfo searchFormInfo = (SearchFormInfo) getIntent()
				.getSerializableExtra("searchForm");
		if (searchFormInfo != null) {
			SearchInspectionTask task = new SearchInspectionTask(pageIndex,
					pageSize, showDialog);
			task.execute(searchFormInfo);
		}

	}

	/**
	 * The Class SearchInspectionTask.
	 */
	class SearchInspectionTask extends
			AsyncTask<Object, Integer, List<InspectionModel>> {

		/** The search form info. */
		SearchFormInfo searchFormInfo;

		/** The page index and page size. */
		private int pageIndex, pageSize;

		/** The show progress dialog. */
		private boolean showProgressDialog;

		/** The has more items. */
		private boolean hasMoreItems = false;

		/**
		 * Instantiates a new search inspection task.
		 *
		 * @param pageIndex
		 *            the page index
		 * @param pageSize
		 *            the page size
		 * @param showProgressDialog
		 *            the show progress dialog
		 */
		public SearchInspectionTask(int pageIndex, int pageSize,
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
		protected List<InspectionModel> doInBackground(Object... params) {
			// The caller must pass the SearchFormInfo as the first parameter; it is kept in a
			// field so onPostExecute can give it to the adapter.
			searchFormInfo = (SearchFormInfo) params[0];
			AMStrategy amStrategy = new AMStrategy();
			amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
			// Page index 1 with size 20 gives offset 20 and limit 20; the same offset and size are
			// passed again to searchInspections below.
			amStrategy.setOffset(pageIndex * pageSize);
			amStrategy.setLimit(pageSize);
			InspectionSearchRequest searchInspectionRequest = new InspectionSearchRequest();
			SearchConditionUtil.setSearchInspectionCondition(
					getApplicationContext(), searchFormInfo,
					searchInspectionRequest);
			// The category is fixed here, whatever the search form held.
			searchInspectionRequest.setCategory("Insp Scheduled");

			List<InspectionModel> inspectionInfoList = null;
			try {
				InspectionAction action = new InspectionAction();
				AMDataIncrementalResponse<InspectionModel> inspectionResponse = action
						.searchInspections(amStrategy,
								searchInspectionRequest, pageIndex * pageSize,
								pageSize);
				conditionsMap = JobListUtils.getRecordConditionsByInspections(
						inspectionResponse.getResult(), false);
				hasMoreItems = inspectionResponse.hasMoreItems();
				// A null result or an exception leaves the list null, which onPostExecute treats
				// as a failed page.
				inspectionInfoList = ((inspectionResponse
						.getResult() != null) ? inspectionResponse.getResult()
						: null);
			} catch (Exception e) {
				// The error is routed through mHandler because this method runs off the UI thread.
				UIUtils.showErrorMessage(mHandler, e);
				AMLogger.getLogger().error(e);
			}
			return inspectionInfoList;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(List<InspectionModel> result) {
			super.onPostExecute(result);

			if (result != null) {
				// The load-more control is updated only outside preview mode.
				if (!InspectorApp.mEnabledPreview) {
					searchInspectionResultFragment.setHasLoadMoreView(hasMoreItems);
				}
				if (result.size() > 0) {
					// Init Inspection result data
					DataHelper.initInspectionResultData(inspectionList, result,
							InspectorApp.mEnabledPreview);
					// set result data to adapter
					searchInspectionResultFragment.setDataToAdapter(
							inspectionList, searchFormInfo, true);
					searchInspectionResultFragment.setRecordConditions(conditionsMap);
				} else {
					// An empty page leaves the adapter untouched and shows the title message with
					// 0.
					searchInspectionResultFragment.showTitleMessage(0);
				}

			} else {
				// the failed page was not loaded, so step back
				if (currentPageIndex > 0) {
					currentPageIndex--;
				}
			}
			// Clears the fragment's busy state after success, empty page or failure alike.
			searchInspectionResultFragment.setLoadMenuState(false);

			// Only a task created with showDialog true dismisses the spinner, so load-more tasks
			// leave it alone.
			if (this.showProgressDialog && pdialog.isShowing()) {
				pdialog.dismiss();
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

			// The show guard keeps a second dialog-showing task from showing it again while it is
			// already up.
			if (this.showProgressDialog && !pdialog.isShowing()) {
				pdialog.show();
				UIUtils.setupProgressDialogParams(
						getApplicationContext(), pdialog);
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
