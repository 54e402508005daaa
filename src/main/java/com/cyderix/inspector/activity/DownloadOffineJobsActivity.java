/*
 * Settings screen that downloads jobs for offline use. Four checkboxes store download options in
 * the user's shared preferences, and tapping the download icon copies their current state into an
 * InspectionsTask and runs it on AsyncTask's shared thread pool. The screen follows progress
 * through a SQLiteContentObserver on the AMOfflineLog table: each notification reaches
 * statusChangedHandler, which calls refreshStatus to re-read this task's log row and switch
 * between the progress, result and failure layouts. Success and failure counts come from
 * OfflineJobsHistoryModel rows. Views must be bound before initData runs, and initData must create
 * the task before refreshStatus reads its id.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.SQLiteContentObserver;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.offline.InspectionsTask;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.List;

public class DownloadOffineJobsActivity extends CommonActivity {

    private CheckBox cbDownloadAttachments;
    private CheckBox cbDownloadRecordDetail;
    private CheckBox cbDownloadASIT;
    private CheckBox cbDownloadChecklistASIT; // Download ChecklistsASI
    private RelativeLayout layDownloadResult;
    private LinearLayout layDownloadStatus;
    private LinearLayout layDownloadFailure;
    private RelativeLayout layDownloadChecklistAsi;
    private RelativeLayout layDownloadRecordAsi;
    private ImageView imgDownloadProgressIcon;
    private ImageView imgDownloadStatusIcon;
    private TextView lbDownloadDate;
    private TextView lbDownloadSucessfulCount;
    private TextView lbDownloadFailedCount;
    private TextView lbDownloadProgress;
    private TextView lbShowDetail;
    private TextView titleTxt;
    private ProgressBar barDownloadProgressBar;
    private InspectionsTask task;
    private ProgressDialog pDialog;
    private SQLiteContentObserver sqliteObserve;
    /**
     * Set in onPause so that onResume recounts the results only when the screen comes back from a
     * pause, such as after the history screen.
     */
    private boolean isPause = false;
    private SharedPreferences userPreferences;
    /**
     * The message contents are ignored; every message posted by the observer triggers a full
     * refreshStatus.
     */
    private Handler statusChangedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_offline_jobs);
        userPreferences = UserPreferences
                .getSharedPreferences(getApplicationContext());

        registerContentObservers();
        initView();
        initListener();
        buildActionBar();
        initData();
    }

    private void buildActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setTitle(getResources().getString(
                R.string.setting_download_offline_jobs));

        actionBar.show();
    }

    private void registerContentObservers() {

        sqliteObserve = new SQLiteContentObserver(getApplicationContext(),
                statusChangedHandler);
        // The observer watches the URI of the AMOfflineLog table, with descendant URIs included
        // (true), and posts to statusChangedHandler on changes.
        Uri tableUri = sqliteObserve.createTableUri(AMOfflineLog.class);
        getContentResolver().registerContentObserver(tableUri, true,
                sqliteObserve);
    }

    private void unregisterContentObservers() {
        getContentResolver().unregisterContentObserver(sqliteObserve);
    }

    private void initData() {
        // initView setting title
        Spanned titleStr = Html.fromHtml(getResources().getString(
                R.string.setting_download_description)
                + " <b>"
                + getResources()
                .getString(R.string.setting_download_description_setting)
                + "</b> "
                + getResources().getString(
                R.string.setting_download_description_last));
        titleTxt.setText(titleStr);

        // Each box defaults to unchecked when its key is absent; these keys must match the ones
        // written in onCheckedChange.
        cbDownloadAttachments.setChecked(userPreferences.getBoolean(
                "settings_offline_jobs_download_attachments", false));
        cbDownloadRecordDetail.setChecked(userPreferences.getBoolean(
                "settings_offline_jobs_download_recorddetail", false));
        cbDownloadASIT.setChecked(userPreferences.getBoolean(
                "settings_offline_jobs_download_record_asi_asit", false));
        cbDownloadChecklistASIT.setChecked(userPreferences.getBoolean(
                "settings_offline_jobs_download_checklist_asi_asit", false));

        // Both ASI/ASIT rows follow the record-detail box, not their own boxes, and the same rule
        // is applied again when that box changes.
        layDownloadRecordAsi
                .setVisibility(cbDownloadRecordDetail.isChecked() ? View.VISIBLE
                        : View.GONE);
        layDownloadChecklistAsi
                .setVisibility(cbDownloadRecordDetail.isChecked() ? View.VISIBLE
                        : View.GONE);

        File attachmentDir = UIUtils.getFileDir(getApplicationContext());

        // A single task is created per activity and reused for every download tap; its options are
        // set at tap time, not here.
        task = new InspectionsTask(this);
        task.setAttachmentFolder(attachmentDir.toString());
        // This must come after the task is created, because refreshStatus queries by
        // task.getTaskId().
        refreshStatus();
    }


    private void refreshStatus() {
        // Reads the one log row whose SettingName equals the task id; when there is none, the else
        // branch shows the plain download icon.
        AMOfflineLog log = new Select().from(AMOfflineLog.class)
                .where("SettingName = ?", task.getTaskId()).executeSingle();

        if (log != null) {
            switch (log.getStatus()) {
                case 0:
                    layDownloadStatus.setVisibility(View.VISIBLE);
                    layDownloadResult.setVisibility(View.GONE);
                    layDownloadFailure.setVisibility(View.GONE);

                    imgDownloadProgressIcon.setVisibility(View.GONE);

                    // While status is 0 and no total is known yet, an indeterminate bar is shown;
                    // once the total is positive, text such as "3/10" (branch/total) replaces it.
                    if (log.getTotal() == 0) {
                        barDownloadProgressBar.setVisibility(View.VISIBLE);
                        lbDownloadProgress.setVisibility(View.GONE);
                    } else {
                        // Dismiss dialog only once
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                            Utils.isInspectionListChanged = true;
                        }

                        barDownloadProgressBar.setVisibility(View.GONE);
                        lbDownloadProgress.setVisibility(View.VISIBLE);
                        lbDownloadProgress.setText(log.getBranch() + "/"
                                + log.getTotal());
                    }
                    break;
                case 1:
                    barDownloadProgressBar.setVisibility(View.GONE);
                    layDownloadStatus.setVisibility(View.GONE);
                    layDownloadResult.setVisibility(View.VISIBLE);
                    layDownloadFailure.setVisibility(View.GONE);

                    imgDownloadProgressIcon.setVisibility(View.VISIBLE);
                    lbDownloadProgress.setVisibility(View.GONE);
                    lbDownloadDate.setText(DateUtil.toDateTimeLocaleString(
                            getApplicationContext(), log.getLastUpdated()));
                    imgDownloadProgressIcon
                            .setImageResource(R.drawable.icon_btn_refresh);

                    // A run with no jobs never reports a positive total, so the dialog is closed
                    // here too.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        Utils.isInspectionListChanged = true;
                    }

                    refreshDownloadResult();
                    break;
                case 2:
                    barDownloadProgressBar.setVisibility(View.GONE);
                    layDownloadStatus.setVisibility(View.GONE);

                    // With status 2, a total of 0 shows the failure layout, while a positive total
                    // shows the result counts instead.
                    if (log.getTotal() == 0) {
                        layDownloadFailure.setVisibility(View.VISIBLE);
                        layDownloadResult.setVisibility(View.GONE);
                    } else {
                        layDownloadFailure.setVisibility(View.GONE);
                        layDownloadResult.setVisibility(View.VISIBLE);
                    }

                    imgDownloadProgressIcon.setVisibility(View.VISIBLE);
                    lbDownloadProgress.setVisibility(View.GONE);
                    imgDownloadProgressIcon
                            .setImageResource(R.drawable.icon_btn_refresh);

                    // Unlike the other cases, closing the dialog here does not set
                    // Utils.isInspectionListChanged.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    refreshDownloadResult();
                    break;
                default:
                    break;
            }
        } else {

            // With no log row yet, only the download icon is shown; the failure layout's
            // visibility is left as it is.
            layDownloadStatus.setVisibility(View.GONE);
            layDownloadResult.setVisibility(View.GONE);

            barDownloadProgressBar.setVisibility(View.GONE);

            imgDownloadProgressIcon.setVisibility(View.VISIBLE);

            imgDownloadProgressIcon
                    .setImageResource(R.drawable.icon_btn_download);
        }

    }

    private void refreshDownloadResult() {
        // Both queries filter only on DownloadStatus (1 for successful, 2 for failed), so they
        // count every matching history row.
        List<OfflineJobsHistoryModel> successfulJobs = new Select().from(
                OfflineJobsHistoryModel.class)
                .where("DownloadStatus = ?", 1)
                .execute();
        List<OfflineJobsHistoryModel> failureJobs = new Select()
                .from(OfflineJobsHistoryModel.class)
                .where("DownloadStatus = ?", 2)
                .execute();

        // A green tick is shown when no job failed, for example 5 successful and 0 failed; a
        // single failure switches to the warning icon.
        if (failureJobs.isEmpty()) {
            imgDownloadStatusIcon.setImageResource(R.drawable.icon_mini_tick_green);
        } else {
            imgDownloadStatusIcon.setImageResource(R.drawable.icon_warning_mini);
        }

        lbDownloadSucessfulCount.setText(String.valueOf(successfulJobs.size()));
        lbDownloadFailedCount.setText(String.valueOf(failureJobs.size()));
    }

    final View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_download_detail:
                    Intent intent = new Intent(getApplicationContext(),
                            OfflineJobsHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_download_icon:
                    // Options come from the checkboxes' state at tap time, not from the saved
                    // preferences.
                    task.setDownloadAttachments(cbDownloadAttachments
                            .isChecked());
                    task.setDownloadRecordASIT(cbDownloadASIT.isChecked());
                    task.setDownloadRecordDetail(cbDownloadRecordDetail
                            .isChecked());
                    task.setDownloadChecklistASIT(cbDownloadChecklistASIT
                            .isChecked());

                    // The dialog is non-cancelable and is closed later by refreshStatus, once the
                    // log row reports progress or a finished state.
                    if (pDialog != null && !pDialog.isShowing()) {
                        pDialog.show();
                    }

                    // The task is run as a Runnable on the shared pool, and the same task object
                    // is submitted on every tap.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                    break;
                default:
                    break;
            }
        }
    };
    final CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     final boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.setting_download_attachments:
                    // External storage is not mounted
                    if (!Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        if (isChecked) {
                            CustomDialog.Builder confirm = new CustomDialog.Builder(
                                    DownloadOffineJobsActivity.this);
                            confirm.setTitle(
                                    DownloadOffineJobsActivity.this
                                            .getString(R.string.warning_title))
                                    .setMessage(
                                            DownloadOffineJobsActivity.this
                                                    .getString(R.string.setting_download_attachments_warning));
                            confirm.setNegativeButton(R.string.action_continue,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // The preferences are fetched again here rather than
                                            // through the userPreferences field, writing the same
                                            // key.
                                            UserPreferences.getSharedPreferences(getApplicationContext()).edit().putBoolean("settings_offline_jobs_download_attachments", isChecked).commit();
                                            dialog.dismiss();
                                        }
                                    });
                            confirm.setPositiveButton(R.string.action_cancel,
                                    null);
                            confirm.show();
                        }
                        return;
                    }
                    UserPreferences.getSharedPreferences(getApplicationContext()).edit().putBoolean("settings_offline_jobs_download_attachments", isChecked).commit();

                    break;
                case R.id.setting_download_record_detail:
                    userPreferences.edit()
                            .putBoolean("settings_offline_jobs_download_recorddetail",
                                    isChecked).commit();

                    // Turning record detail off hides both ASI/ASIT rows, but their saved
                    // preferences stay as they were.
                    layDownloadRecordAsi.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    layDownloadChecklistAsi.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    break;
                case R.id.setting_download_asit_asi:
                    userPreferences.edit()
                            .putBoolean("settings_offline_jobs_download_record_asi_asit",
                                    isChecked).commit();
                    break;
                case R.id.setting_download_checklist_asit_asi:
                    userPreferences
                            .edit()
                            .putBoolean("settings_offline_jobs_download_checklist_asi_asit",
                                    isChecked).commit();
                default:
                    break;
            }
        }
    };

    private void initListener() {
        // The download icon and the detail label share the onClick listener; the four checkboxes
        // share onCheckedChange.
        imgDownloadProgressIcon.setOnClickListener(onClick);
        lbShowDetail.setOnClickListener(onClick);
        cbDownloadRecordDetail.setOnCheckedChangeListener(onCheckedChange);
        cbDownloadAttachments.setOnCheckedChangeListener(onCheckedChange);
        cbDownloadASIT.setOnCheckedChangeListener(onCheckedChange);
        cbDownloadChecklistASIT.setOnCheckedChangeListener(onCheckedChange);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the observer so that it no longer posts to statusChangedHandler after the activity
        // is gone.
        unregisterContentObservers();

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void initView() {
        cbDownloadAttachments = (CheckBox) findViewById(R.id.setting_download_attachments);
        cbDownloadRecordDetail = (CheckBox) findViewById(R.id.setting_download_record_detail);
        cbDownloadASIT = (CheckBox) findViewById(R.id.setting_download_asit_asi);
        cbDownloadChecklistASIT = (CheckBox) findViewById(R.id.setting_download_checklist_asit_asi);

        layDownloadResult = (RelativeLayout) findViewById(R.id.setting_download_result_layout);
        layDownloadStatus = (LinearLayout) findViewById(R.id.setting_download_loading);
        layDownloadFailure = (LinearLayout) findViewById(R.id.setting_download_load_failure);
        lbDownloadDate = (TextView) findViewById(R.id.setting_download_last_update_value);
        lbDownloadSucessfulCount = (TextView) findViewById(R.id.setting_download_sucessful_value);
        lbDownloadFailedCount = (TextView) findViewById(R.id.setting_download_failed_value);
        lbDownloadProgress = (TextView) findViewById(R.id.setting_download_progress_text);

        imgDownloadProgressIcon = (ImageView) findViewById(R.id.setting_download_icon);
        barDownloadProgressBar = (ProgressBar) findViewById(R.id.setting_download_progress_bar);
        lbShowDetail = (TextView) findViewById(R.id.setting_download_detail);
        layDownloadRecordAsi = (RelativeLayout) findViewById(R.id.setting_download_asit_layout);
        layDownloadChecklistAsi = (RelativeLayout) findViewById(R.id.setting_download_checklist_asit_layout);

        titleTxt = (TextView) findViewById(R.id.setting_download_description_txt);
        imgDownloadStatusIcon = (ImageView) findViewById(R.id.setting_download_status_icon);

        // The dialog can't be cancelled by the user, so only refreshStatus or onDestroy closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage(getString(R.string.loading_message));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the success and failure counts are refreshed here; the status layouts are updated
        // by observer notifications.
        if (isPause) {
            refreshDownloadResult();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The action bar's up button, enabled in buildActionBar, simply finishes the activity.
            case android.R.id.home:
                this.finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
