/*
 * Loads the report definitions configured for the logged-in agency and opens a chosen one in
 * ReportActivity. onCreate reads entity ids and a parameter map from the intent, then starts
 * ReportListTask, which reads the ReportCategory and Module app settings and fetches matching
 * report definitions over HTTP. onPostExecute fills the ReportListFragment or shows a toast. When
 * a report is picked, the listener checks its format, fills each declared parameter from the
 * passed map by case-insensitive name and forwards everything to ReportActivity under the extra
 * keys that activity reads.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.action.AppAction;
import com.cyderix.framework.action.ReportAction;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.ReportModel;
import com.cyderix.framework.model.ReportParameterModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.ReportListFragment;
import com.cyderix.mobile.impl.OnReportListPrintListener;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends CommonActivity {
    private ProgressDialog progressDialog;
    private MessengerHandler msgHandler;
    /**
     * Source of report parameter values, searched by case-insensitive key in
     * getReportParameterValue.
     */
    private Map<String, String> parameters;
    private String entityId;
    private String entityType;
    private ReportListFragment reportListFragment;
    private TextView emptyTxt;
    private String recordId;

    /**
     * Comma-separated setting keys, "Module,ReportCategory", passed to getAppSettings in one call.
     */
    private final String REPORT_KEYS = String.format("%s,%s", "Module", "ReportCategory");
    /**
     * category and module are written in doInBackground off the main thread and stay null if no
     * matching setting is returned.
     */
    private String category;
    private String module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_report_list));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        msgHandler = new MessengerHandler(getApplicationContext());

        reportListFragment = (ReportListFragment) getSupportFragmentManager().findFragmentById(R.id.reportListFragment);

        Bundle bundle = getIntent().getExtras();
        // Missing extras only produce a toast; the activity stays open with no list loaded.
        if (bundle == null) {
            UIUtils.showMessageToast(msgHandler, ReportListActivity.this.getString(R.string.report_parameters_required));
        } else {
            entityType = bundle.getString("EntityType");
            entityId = bundle.getString("EntityId");
            parameters = (Map<String, String>) bundle.getSerializable("ReportParameter");
            recordId = bundle.getString("RecordId");
            // The task's onPostExecute runs on the main thread after onCreate returns, so emptyTxt
            // is assigned before it is read there.
            getReportList();
            emptyTxt = (TextView) findViewById(R.id.empty_message);
            reportListFragment.setOnReportListPrintListener(new OnReportListPrintListener() {
                @Override
                public void onPrintListItemClick(ReportModel report) {
                    // The format is upper-cased before matching, so "pdf" is checked as "PDF"
                    // against Constant.REPORT_SUPPORT_FORMAT; a null report or empty format is
                    // rejected the same way.
                    if (report == null || TextUtils.isEmpty(report.getFormat())
                            || !Arrays.asList(Constant.REPORT_SUPPORT_FORMAT).contains(report.getFormat().toUpperCase())) {
                        UIUtils.showMessageToast(msgHandler, ReportListActivity.this.getString(R.string.report_not_support_message));
                        return;
                    }
                    Map<String, String> reportParams = new HashMap<String, String>();
                    String paramName;
                    String paramValue;
                    if (report.getParameters() != null) {
                        for (ReportParameterModel param : report.getParameters()) {
                            paramName = param.getName();
                            paramValue = getReportParameterValue(param.getName());
                            // A missing required parameter is only logged; the report still opens
                            // with an empty value for it.
                            if (TextUtils.isEmpty(paramValue) && "Y".equalsIgnoreCase(param.getRequired())) {
                                Log.i("missing Required field:", param.getNickname() + " is required.");
                            }
                            // Every declared parameter gets a key, with "" when the passed map has
                            // no match, so the request always carries the full parameter set.
                            reportParams.put(paramName, paramValue);
                        }
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(ReportListActivity.this, ReportActivity.class);
                    bundle.putSerializable("Report", report);
                    // The HashMap is Serializable, and ReportActivity reads it back under the same
                    // "ReportParameter" key.
                    bundle.putSerializable("ReportParameter", (Serializable) reportParams);
                    bundle.putString("EntityId", entityId);
                    bundle.putString("EntityType", entityType);
                    bundle.putString("RecordId", recordId);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * Get information of reports.
     */
    public void getReportList() {
        new ReportListTask().execute();
    }

    class ReportListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<ReportModel>> {
        @Override
        protected void onPostExecute(AMDataIncrementalResponse<ReportModel> response) {
            // The dialog is dismissed before the result is checked, so it closes on success, on an
            // empty result and on failure.
            progressDialog.dismiss();
            // A null response covers both a thrown exception and a missing category in
            // doInBackground, so both end in the same "not found" toast.
            if (null == response || null == response.getResult()
                    || response.getResult().size() == 0) {
                UIUtils.showMessageToast(msgHandler, ReportListActivity.this.getString(R.string.report_not_found));
            } else {
                List<ReportModel> reports = new ArrayList<ReportModel>();
                reports = (ArrayList<ReportModel>) response.getResult();
                if (reports.size() != 0) {
                    reportListFragment.initData(reports);
                } else {
                    emptyTxt.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
        }

        @Override
        protected AMDataIncrementalResponse<ReportModel> doInBackground(Object... arg0) {
            AMDataIncrementalResponse<ReportModel> response = null;

            try {

                AppAction appAction = new AppAction();
                // Fetches only the two keys in REPORT_KEYS for the agency of the logged-in user.
                AMDataIncrementalResponse<AppSettingModel> appSetting = appAction.getAppSettings(
                        null, InspectorApp.loginInfo.getAgency(), REPORT_KEYS);
                List<AppSettingModel> settingList = appSetting.getResult();

                if (settingList != null) {
                    // Keys match case-insensitively; if a key appears twice, the later value wins.
                    for (AppSettingModel setting : settingList) {
                        if ("ReportCategory".equalsIgnoreCase(setting.getKey())) {
                            category = setting.getValue();
                        } else if ("Module".equalsIgnoreCase(setting.getKey())) {
                            module = setting.getValue();
                        }
                    }
                }
                // Without a category no definition request is made and response stays null.
                if (TextUtils.isEmpty(category)) {
                    UIUtils.showMessageToast(msgHandler, ReportListActivity.this.getString(R.string.report_caegory_required));
                } else {
                    // Forces an HTTP fetch; module may still be null if that setting was absent.
                    response = new ReportAction().getReportsDefinition(
                            new AMStrategy(AMStrategy.AMAccessStrategy.Http), category, module);
                }
            } catch (Exception ex) {
                // Errors are only logged, and the null response sends onPostExecute to the "not
                // found" toast.
                AMLogger.getLogger().error(ex);

            }
            return response;
        }
    }

    /**
     * Scans the map linearly for a key equal to paramName ignoring case, so "recordid" matches
     * "RecordId". Returns "" for a null map, an empty name or no match, and returns the stored
     * value as is, null included.
     */
    private String getReportParameterValue(String paramName) {
        if (parameters == null || TextUtils.isEmpty(paramName)) {
            return "";
        }
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getKey().equalsIgnoreCase(paramName)) {
                return parameter.getValue();
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        // The dialog may never have been shown or may already be closed, so it is dismissed only
        // while showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
