/*
 * Signs the user in at startup: a background task takes the current login info, prepares the
 * per-login local database, and loads the app module, the user identity and optionally one
 * inspection. It then either runs a one-time settings download or goes straight to the tablet or
 * phone main screen. Preview logins copy a bundled demo database instead and skip the network. A
 * single ProgressDialog is shared by both background tasks, and each task reconfigures it in its
 * constructor. Errors raised off the UI thread are passed to a main-thread Handler as message
 * codes, so the warning dialogs are shown on the UI thread.
 */
package com.cyderix.inspector.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.action.AppAction;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.AccountModel;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.LinkedAccountModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.offline.AMOfflineHandler;
import com.cyderix.framework.persistence.offline.AMOfflineTaskDelegate;
import com.cyderix.framework.queue.InitSystemSettingsLoader;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.OfflineJobsHistoryModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.offline.AgencySettingsTask;
import com.cyderix.inspector.offline.ChecklistsBatchTask;
import com.cyderix.inspector.offline.ContactTypesTask;
import com.cyderix.inspector.offline.CustomAddressLabelSettingTask;
import com.cyderix.inspector.offline.EnableChecklistItemCategorizationSettingTask;
import com.cyderix.inspector.offline.InspectionStatusTask;
import com.cyderix.inspector.offline.InspectionTypeBatchTask;
import com.cyderix.inspector.offline.InspectorBatchTask;
import com.cyderix.inspector.offline.RecordTypesBatchTask;
import com.cyderix.inspector.strategy.InspectionStrategy;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class LoginActivity extends Activity {

    /**
     * Message codes for handler, sent from the background task when initialization throws; for the
     * login-failed case the exception text travels in Message.obj.
     */
    private final int SHOW_LOGIN_FAILED_MESSAGE = 0;
    private final int SHOW_NETWORK_NOT_CONNECTED_MESSAGE = 1;

    /**
     * Progress value published when the task finds it has been cancelled before initialization
     * starts; onProgressUpdate matches it.
     */
    private static final int CANCELED = 0;
    private ProgressDialog progressDialog;
    private SharedPreferences userPreferences;
    BigInteger largeNumber;
    /**
     * True when the activity was started without the autoLogin extra; navToMain then finishes this
     * activity itself.
     */
    private boolean isTransparent = false;

    private InitializationTask task;

    /**
     * Filled from the InspectionId extra in onCreate and read by initInspectionData and navToMain.
     */
    private long inspectionId = -1;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the window uses it. An
        // autoLogin launch gets an opaque fullscreen login layout, and any other launch gets a
        // transparent one.
        if (getIntent().hasExtra("autoLogin")) {
            setTheme(R.style.UCTheme_Fullscreen);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
        } else {
            setTheme(R.style.UCTheme_FullscreenTransparent);
            super.onCreate(savedInstanceState);

            setContentView(R.layout.main);

            isTransparent = true;
        }

        ActivityUtils.allowChangeOrientation(this);

        progressDialog = new ProgressDialog(this);

        // The login info from the auth manager also names the database file, so each login gets
        // its own store.
        // -1 means no inspection. Only a positive id is passed on to the main screen.
        if (getIntent().hasExtra("InspectionId"))
            inspectionId = getIntent().getLongExtra("InspectionId", -1);

        // The dialog must already exist here, because the InitializationTask constructor sets its
        // message and cancel listener.
        task = new InitializationTask();
        // doInBackground runs on a worker thread; onPostExecute or onCancelled then decides
        // whether to navigate or to finish.
        task.execute(AMAuthManager.getInstance().getAMAuthorizationService().getAMLoginInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here avoids leaking the dialog window when the activity is destroyed while a
        // task still shows it.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Opens the tablet or phone main screen and forwards a positive inspection id; the callers in
     * this class also call finish afterwards.
     */
    private void navToMain() {
        Intent intent = null;

        if (UIUtils.isTablet(getApplicationContext()))
            intent = new Intent(getApplicationContext(), TabletMainActivity.class);
        else
            intent = new Intent(getApplicationContext(), MainActivity.class);

        // CLEAR_TOP removes any activities above an existing instance of the target in the task,
        // rather than stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (inspectionId > 0)
            intent.putExtra("InspectionId", inspectionId);

        startActivity(intent);

        if (isTransparent)
            finish();
    }

    /**
     * Runs login initialization off the UI thread with the current login info and returns whether
     * the app may go on.
     */
    class InitializationTask extends AsyncTask<AMLoginInfo, Integer, Boolean> {
        public InitializationTask() {
            progressDialog.setMessage(getResources().getString(R.string.initalization_wait_message));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            // Cancelling the dialog, for example with Back, cancels the task while it is still
            // pending or running. The end of the task is then routed to onCancelled instead of
            // onPostExecute.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (task != null && task.getStatus() != Status.FINISHED) {
                        task.cancel(true);
                    }
                }
            });
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result == null) {
                progressDialog.dismiss();
                finish();
            } else if (InspectorApp.loginInfo != null && InspectorApp.loginInfo.isPreviewMode()) {
                progressDialog.dismiss();
                navToMain();
                finish();
            } else {
                if (result.booleanValue() == true) {
                    // This flag makes the settings load happen once per preferences store. It is
                    // written only when the load completes without a failure.
                    if (!userPreferences.getBoolean("initialization_data", false)) {
                        // The settings task reuses the dialog that is still showing and navigates
                        // when it is done, so the dialog is not dismissed here.
                        new LoadSettingsTask().execute();
                    } else {
                        progressDialog.dismiss();
                        navToMain();
                        finish();
                    }
                } else {
                    // A false result means initialization failed or, when offline, that no local
                    // database exists for this login; the activity closes without navigating.
                    progressDialog.dismiss();
                    finish();
                }
            }
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            Toast.makeText(getApplicationContext(), R.string.login_cancel_message, Toast.LENGTH_SHORT)
                    .show();
            finish();
        }

        protected void onProgressUpdate(Integer... values) {
            switch (values[0]) {
                case CANCELED:
                    Toast.makeText(getApplicationContext(), R.string.login_cancel_message, Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }

        /**
         * Always returns a non-null Boolean. Exceptions thrown during online initialization still
         * return true after posting a warning, so the flow continues.
         */
        protected Boolean doInBackground(AMLoginInfo... params) {
            boolean isLogined = false;

            if (params != null) {
                AMLoginInfo info = params[0];
                // Stored globally before any branch runs, because initPreviewData, initLoginData
                // and the checks in onPostExecute all read InspectorApp.loginInfo.
                InspectorApp.loginInfo = info;

                if (info.isPreviewMode()) {
                    initPreviewData(info);
                    isLogined = true;
                } else {
                    userPreferences = UserPreferences.getSharedPreferences(getApplicationContext());
                    InspectorApp.mEnabledPreview = false;

                    // When online, the task opens or creates the per-login database and refreshes
                    // data from the server. When offline, it goes on only if a database from an
                    // earlier online login exists.
                    if (AMUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            // A cancel that arrived before this point skips initialization
                            // entirely, and isLogined stays false.
                            if (this.isCancelled())
                                publishProgress(0);
                            else {
                                // The database must be initialized before initLoginData, which
                                // reads and writes local tables.
                                InspectorApp.initialize(LoginActivity.this, info.toString() + ".db");
                                initLoginData();
                                initInspectionData();
                                isLogined = true;
                            }
                        } catch (IOException ioe) {
                            // The handler belongs to the main thread, so the dialog is built there
                            // rather than on this worker thread.
                            Message msg = new Message();
                            msg.what = SHOW_NETWORK_NOT_CONNECTED_MESSAGE;
                            handler.sendMessage(msg);
                            ioe.printStackTrace();
                            // Still treated as signed in: the warning is queued and the flow goes
                            // on to the settings download or the main screen.
                            isLogined = true;
                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = SHOW_LOGIN_FAILED_MESSAGE;
                            msg.obj = e.getMessage();
                            handler.sendMessage(msg);
                            e.printStackTrace();
                            isLogined = true;
                        }
                    } else {
                        // With no network, a login whose database file is absent returns false.
                        File dbFile = getDatabasePath(info.toString() + ".db");

                        if (dbFile.exists()) {
                            InspectorApp.initialize(getApplicationContext(), info.toString() + ".db");
                            try {
                                initLoginData();
                                isLogined = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                                isLogined = false;
                            }
                        }
                    }
                }
            }

            return isLogined;
        }

        /**
         * Order matters: offline rows still at zero are reset first, then the module and the user
         * identity are resolved. An exception in setAppModule skips setCurrentUserId and
         * propagates to doInBackground.
         */
        private void initLoginData() throws Exception {
            restoreOfflineStatus();
            setAppModule();
            setCurrentUserId();
        }

        /**
         * Fetches the inspection named by the launch intent with the DBHttpDB strategy. Any
         * failure is only logged, so the login still succeeds.
         */
        private void initInspectionData() {
            if (inspectionId != -1) {
                InspectionAction inspectionAction = new InspectionAction();

                AMStrategy strategy = new InspectionStrategy();
                strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

                try {
                    inspectionAction.getInspectionsByIds(strategy, String.valueOf(inspectionId));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Created together with the activity on the main thread, so messages sent from doInBackground
     * are handled on the UI thread, where dialogs may be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_LOGIN_FAILED_MESSAGE:
                    String text = (String) msg.obj;

                    // An exception without a message produces no dialog.
                    if (!TextUtils.isEmpty(text)) {
                        UIUtils.showMessageDialog(LoginActivity.this, getString(R.string.warning_title), text);
                    }

                    break;
                case SHOW_NETWORK_NOT_CONNECTED_MESSAGE:
                    UIUtils.showMessageDialog(LoginActivity.this,
                            getString(R.string.warning_title),
                            getString(R.string.network_not_connected_message));

                    break;
                case 2: // network not opened

                    UIUtils.showMessageDialog(LoginActivity.this,
                            getString(R.string.warning_title),
                            getString(R.string.network_not_opened_message));
                    break;
            }

        }
    };

    /**
     * Every offline log row still at status 0 and every job history row still at download status 0
     * is moved to 2 before the other login work runs. The log rows also get a new last-updated
     * time.
     */
    private void restoreOfflineStatus() {
        List<AMOfflineLog> logs = new Select().from(AMOfflineLog.class)
                .where("Status = ?", 0)
                .execute();

        for (AMOfflineLog log : logs) {
            log.setStatus(2);
            log.setLastUpdated(new Date());
            log.save();
        }

        List<OfflineJobsHistoryModel> jobLogs = new Select().from(OfflineJobsHistoryModel.class)
                .where("DownloadStatus = ?", 0).execute();

        for (OfflineJobsHistoryModel jobHistory : jobLogs) {
            jobHistory.setDownloadStatus(2);
            jobHistory.save();
        }
    }

    /**
     * Reads the agency's app settings and copies the value of the first setting whose key equals
     * Module, ignoring case. A null result or a missing key leaves InspectorApp.appModule
     * unchanged.
     */
    private void setAppModule() throws Exception {
        AppAction appAction = new AppAction();
        AMDataIncrementalResponse<AppSettingModel> appSettingsResponse =
                appAction.getAppSettings(
                null,
                InspectorApp.loginInfo.getAgency(),
                null);

        if (appSettingsResponse.getResult() != null) {
            for (AppSettingModel appSetting : appSettingsResponse.getResult()) {
                if ("Module".equalsIgnoreCase(appSetting.getKey())) {
                    InspectorApp.appModule = appSetting.getValue();
                    break;
                }
            }
        }
    }

    /**
     * Resolves the user id and the service provider code. The account-profile call is tried first;
     * if it throws, the linked accounts are searched for the login agency and that account is
     * fetched by its id. At most one of the two responses ends up set, and exceptions from the
     * fallback propagate to the caller.
     */
    private void setCurrentUserId() throws Exception {
        CivicIdAction userProfileAction = new CivicIdAction();

        AMDataResponse<AccountModel> dataResponseAccount = null;
        AMDataResponse<AccountProfileModel> dataResponseAccountProfile = null;

        try {
            AMStrategy strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            dataResponseAccountProfile = userProfileAction.getAccountProfile(strategy);

        } catch (Exception e) {
            // Example: with login agency ABC and linked accounts whose agencies are xyz, then abc
            // (named insp1, id 42), the first is skipped and the second matches. The user id
            // becomes INSP1 and the account for 42 is fetched. With no match, the request is made
            // with an empty id.
            AMDataResponse<LinkedAccountModel> dataResponseLinkedAccount = userProfileAction.getLinkedAccounts(null);
            LinkedAccountModel linkedAccountModel = dataResponseLinkedAccount.getResult();
            List<AccountModel> linkedAccountModels = linkedAccountModel.getAgencyAccounts();
            String userId = "";

            for (int index = 0; index < linkedAccountModels.size(); index++) {
                String loginAgency = InspectorApp.loginInfo.getAgency();
                String userAgency = linkedAccountModels.get(index).getAgencyName();
                String nameId = linkedAccountModels.get(index).getName();
                // 1. Use agency to find which account is the current account.
                if (userAgency == null || loginAgency == null)
                    continue;

                if (userAgency.equalsIgnoreCase(loginAgency)) {
                    // 2. Set up the current user name from the account.
                    if (nameId != null) {
                        InspectorApp.loginInfo.setUserId(nameId.toUpperCase());
                    }

                    // 3. Find account id;
                    userId = linkedAccountModels.get(index).getId();
                    break;
                }
            }

            AMStrategy strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            dataResponseAccount = userProfileAction.getAccountProfile(strategy, userId);
        }

        // On the primary path the profile id becomes the user id.
        if (dataResponseAccountProfile != null) {
            AccountProfileModel userProfileModel = dataResponseAccountProfile.getResult();

            if (userProfileModel != null) {
                InspectorApp.loginInfo.setUserId(userProfileModel.getId());
                InspectorApp.loginInfo.setServiceProviderCode(userProfileModel.getServiceProviderCode());
            }
        }

        // On the fallback path the upper-cased account name replaces the user id, and the agency
        // name becomes the service provider code.
        if (dataResponseAccount != null) {
            AccountModel account = dataResponseAccount.getResult();
            if (account != null) {
                if (account.getName() != null) {
                    InspectorApp.loginInfo.setUserId(account.getName().toUpperCase());
                }
                InspectorApp.loginInfo.setServiceProviderCode(account.getAgencyName());
            }
        }

        // 4. If no user id was found, fall back to the user name
        if (InspectorApp.loginInfo.getUserId() == null) {
            InspectorApp.loginInfo.setUserId(InspectorApp.loginInfo.getUserName());
        }
    }

    /**
     * Builds preview mode from the demo database bundled as a raw resource. The copy overwrites
     * any earlier file of the same name at each preview login.
     */
    private void initPreviewData(AMLoginInfo info) {
        InputStream is = null;
        FileOutputStream fos = null;

        String dbName = info.toString() + "_DEMO.db";

        try {
            File db = getDatabasePath(dbName);
            is = getResources().openRawResource(R.raw.demo);
            fos = new FileOutputStream(db);
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream. A copy
            // error is only logged, so initialization still runs on whatever file exists.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AMUtils.closeStreams(is, fos);
        }

        InspectorApp.loginInfo = info;
        InspectorApp.mEnabledPreview = true;
        // Initializes with the _DEMO database name after setting the preview flag. Failures in
        // setCurrentUserId are only logged, and the preview login still succeeds.
        InspectorApp.initialize(LoginActivity.this, dbName);
        try {
            setCurrentUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the initial system settings through nine offline tasks and blocks its worker
     * thread until the handler below is signalled.
     */
    private class LoadSettingsTask extends AsyncTask<Void, Integer, Void> {
        Throwable loadSettingException = null;
        /**
         * Starts unsignalled and is released when handler receives any message.
         */
        final AutoResetEvent event = new AutoResetEvent(false);

        /**
         * Built when the task is constructed in onPostExecute on the UI thread, so it dispatches
         * on the main looper while doInBackground waits.
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                event.set();
            }
        };

        final AMOfflineHandler offlineHandler = new AMOfflineHandler(new AMOfflineTaskDelegate() {

            @Override
            public void onSuccessful() {
            }

            @Override
            public void onFailure(Throwable exception) {
                // Only the last failure is kept; any non-null value marks the whole load as failed
                // in onPostExecute.
                loadSettingException = exception;
            }
        });

        public LoadSettingsTask() {
            progressDialog.setCanceledOnTouchOutside(false);
            // Unlike the login dialog, this one is not cancelable, so Back cannot interrupt the
            // settings load.
            progressDialog.setCancelable(false);

            progressDialog.setMessage(getResources().getString(R.string.initalization_wait_message));
        }

        protected void onPreExecute() {
            progressDialog.show();

            UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
        }

        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            // A failure is reported without blocking navigation, and the load runs again at the
            // next sign-in.
            if (loadSettingException != null) {
                Toast.makeText(getApplicationContext(), getString(R.string.initalization_error_message),
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                userPreferences.edit().putBoolean("initialization_data", true).commit();
            }

            navToMain();
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset clears any earlier signal, so waitOne below only returns after a message from
            // this run's loader.
            event.reset();

            InitSystemSettingsLoader loader = new InitSystemSettingsLoader(handler);
            loader.load(new AgencySettingsTask(offlineHandler));
            loader.load(new InspectionTypeBatchTask(offlineHandler));
            loader.load(new ChecklistsBatchTask(offlineHandler));
            loader.load(new InspectorBatchTask(offlineHandler));
            loader.load(new RecordTypesBatchTask(offlineHandler));
            loader.load(new ContactTypesTask(offlineHandler));
            loader.load(new InspectionStatusTask(offlineHandler));
            loader.load(new CustomAddressLabelSettingTask(offlineHandler));
            loader.load(new EnableChecklistItemCategorizationSettingTask(offlineHandler));

            loader.shutdownAndAwaitTermination();

            try {
                // Blocks until handler calls event.set. An interrupt is only logged, and the task
                // then finishes as if the load had ended.
                event.waitOne();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
