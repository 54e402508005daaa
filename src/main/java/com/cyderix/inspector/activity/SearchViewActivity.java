/*
 * Hosts the search form and sends each search to a result screen. onCreate starts a background
 * fetch of street directions and passes login values to the search fragment. It registers a
 * listener that stamps the submitted form with the user id and app module. The listener then opens
 * a record or inspection result screen, choosing the tablet or phone version. The form travels in
 * a Bundle under "searchForm", the key both result screens read.
 */
package com.cyderix.inspector.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.cyderix.framework.action.AddressAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.RefStreetDirectionModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.fragment.AMSearchViewFragment;
import com.cyderix.mobile.impl.OnSearchResultListener;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;

import java.util.List;

/**
 * The Class SearchViewActivity.
 */
public class SearchViewActivity extends CommonActivity {

	/** The user id. */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		new GetStreetDirectionsTask().execute();

		// Fixed order: the literal "inspector", then agency, user name and environment, with each
		// null replaced by an empty string.
		final String[] loginValues = {
				"inspector",
				((InspectorApp.loginInfo.getAgency() != null) ? InspectorApp.loginInfo
						.getAgency() : ""),
				((InspectorApp.loginInfo.getUserName() != null) ? InspectorApp.loginInfo
						.getUserName() : ""),
				((InspectorApp.loginInfo.getEnvironment() != null) ? InspectorApp.loginInfo
						.getEnvironment() : "") };
		// A null user id becomes an empty string, which the listener below treats as absent.
		this.userId = ((InspectorApp.loginInfo.getUserId() != null) ? InspectorApp.loginInfo
				.getUserId() : "");

		AMSearchViewFragment fragment = (AMSearchViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.searchView);

		fragment.setDefaultPanel(1);

		fragment.checkAppInfo(false, loginValues);

		fragment.setOnSearchResultListener(new OnSearchResultListener() {

			@Override
			public void onSearchCase(SearchFormInfo searchForm) {
				Bundle mBundle = new Bundle();

				// An empty user id or module leaves whatever the form already carries.
				if (Utils.isNotEmpty(userId)) {
					searchForm.setUserId(userId);
				}

				if (Utils.isNotEmpty(InspectorApp.appModule)) {
					searchForm.setModule(InspectorApp.appModule);
				}
				mBundle.putSerializable("searchForm",
						searchForm);
				// Tablets open TabletRecordResultActivity, other devices open
				// SearchRecordResultActivity, both given the same bundle.
				if (UIUtils.isTablet(getApplicationContext())) {
					ActivityUtils.openPage(getApplicationContext(), mBundle,
							TabletRecordResultActivity.class);
				} else {
					ActivityUtils.openPage(getApplicationContext(), mBundle,
							SearchRecordResultActivity.class);
				}
			}

			@Override
			public void onSearchInspection(SearchFormInfo searchForm) {
				Bundle mBundle = new Bundle();

				if (Utils.isNotEmpty(userId)) {
					searchForm.setUserId(userId);
				}

				if (Utils.isNotEmpty(InspectorApp.appModule)) {
					searchForm.setModule(InspectorApp.appModule);
				}

				mBundle.putSerializable("searchForm",
						searchForm);

				// Same device split as record searches, using the inspection result screens.
				if (UIUtils.isTablet(getApplicationContext())) {
					ActivityUtils.openPage(getApplicationContext(), mBundle,
							TabletInspectionResultActivity.class);
				} else {
					ActivityUtils.openPage(getApplicationContext(), mBundle,
							SearchInspectionResultActivity.class);
				}
			}

		});

	}

	/**
	 * Defines only doInBackground, so the call runs the request and failures are logged.
	 */
	class GetStreetDirectionsTask extends
			AsyncTask<Object, Integer, List<RefStreetDirectionModel>> {

		@Override
		protected List<RefStreetDirectionModel> doInBackground(Object... params) {
			List<RefStreetDirectionModel> info = null;
			try {
				AddressAction action = new AddressAction();
				info = action.getSettingsAddressStreetDirections(null)
						.getResult();
			} catch (Exception ex) {
				AMLogger.getLogger().error(ex);
			}
			return info;
		}

	}

}
