/*
 * Settings screen that opens the system-data refresh, offline-job download and transaction
 * screens. It also edits two user preferences: whether summary reports are enabled, and the image
 * size used for uploads. Both are stored in the SharedPreferences from UserPreferences and written
 * with commit. findView must run before the checkbox is used, because it assigns
 * cbEnableSummaryReport.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.view.CustomDialog;

public class SettingActivity extends CommonActivity {

    private SharedPreferences userpreferences;
    private CheckBox cbEnableSummaryReport;

    /**
     * One handler for all four buttons, chosen by view id; any other id does nothing.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_refresh_system_data:
                    ActivityUtils.openPage(getApplicationContext(), RefreshSystemDataActivity.class);
                    break;
                case R.id.setting_download_offine_jobs:
                    ActivityUtils.openPage(getApplicationContext(), DownloadOffineJobsActivity.class);
                    break;
                case R.id.setting_transactions:
                    ActivityUtils.openPage(getApplicationContext(), TransactionActivity.class);
                    break;
                case R.id.setting_upload_image_size:
                    showUploadImageSizeDialog();
                    break;
                default:
                    break;
            }

        }

    };

    final CompoundButton.OnCheckedChangeListener onCheckedChange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.settings_enable_summary_report_checkbox :
                    // commit writes synchronously, so the value is stored before the next read.
                    userpreferences.edit().putBoolean("settings_enable_summary_report", isChecked).commit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(this.getResources().getString(R.string.action_settings));
        actionBar.show();

        this.findView();

        userpreferences = UserPreferences.getSharedPreferences(getApplicationContext());

        // The saved state, default false, is applied before the listener is attached, so loading
        // it does not write the preference back.
        cbEnableSummaryReport.setChecked(userpreferences.getBoolean("settings_enable_summary_report", false));
        cbEnableSummaryReport.setOnCheckedChangeListener(onCheckedChange);

        // the summary report option is only offered from API level 21 on
        RelativeLayout enableSummaryReportLayout = (RelativeLayout) findViewById(R.id.setting_enable_summary_report_container);
        // Below API 21 only the container is hidden; the checkbox stays bound to its listener.
        if(Build.VERSION.SDK_INT < 21){
            enableSummaryReportLayout.setVisibility(View.GONE);
        }
    }

    public void findView() {
        Button systemDataBtn = (Button) findViewById(R.id.setting_refresh_system_data);
        Button offlineDataBtn = (Button) findViewById(R.id.setting_download_offine_jobs);
        Button transactionsBtn = (Button) findViewById(R.id.setting_transactions);
        Button uploadImageSizeBtn = (Button) findViewById(R.id.setting_upload_image_size);
        cbEnableSummaryReport = (CheckBox) findViewById(R.id.settings_enable_summary_report_checkbox);

        systemDataBtn.setOnClickListener(onClick);
        offlineDataBtn.setOnClickListener(onClick);
        transactionsBtn.setOnClickListener(onClick);
        uploadImageSizeBtn.setOnClickListener(onClick);

    }

    private void showUploadImageSizeDialog() {

        // The labels and values are read as parallel arrays: the label at index i is stored as the
        // value at index i.
        final String[] imageSizeArray = getResources().getStringArray(R.array.image_size_array);
        final String[] imageSizeValue = getResources().getStringArray(R.array.image_size_value);

        String selectValue = userpreferences.getString("settings_upload_image_size", "");
        // Index 1 is preselected when no value is stored or it matches no entry. A stored value
        // equal to the first entry, ignoring case, selects index 0.
        int selectIndex = 1;
        if (null != imageSizeValue && imageSizeValue.length > 0) {
            for (int i = 0; i < imageSizeValue.length; i++) {
                if (selectValue.equalsIgnoreCase(imageSizeValue[i])) {
                    selectIndex = i;
                    break;
                }
            }
        }
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(getString(R.string.action_upload_image_size));
        dialog.setItems(imageSizeArray, selectIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the values array, so the two arrays need the same length for every
                // label to map to a value.
                userpreferences.edit().putString("settings_upload_image_size", imageSizeValue[which]).commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
