/*
 * Exercises the offline download screen reached from the main menu's settings. The first two tests
 * sign in through AppHost, which runs the app against a local server, then open settings and the
 * download screen. They tap download, after ticking boxes in the first test, and wait on both the
 * AMOfflineLog row named Inspection and the screen's counters. The first test then stops the
 * server and checks that a downloaded attachment is on disk and that a job's checklists load. The
 * second checks that a user with no jobs ends with a total of zero and no progress dialog showing.
 * The third initializes the app without a host, unmounts external storage and expects a warning
 * with the attachments preference left false.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.CheckListFragment;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * J49: from the main menu's settings, the jobs are downloaded with what the boxes ask for;
 * afterwards an attachment is on disk and a job's checklists open with the server stopped.
 * Attachments asked for without external storage bring a warning.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    /**
     * Stays null in the test that builds the download screen directly, hence the null check in
     * tearDown.
     */
    private AppHost host;

    @After
    public void tearDown() {
        // the host lets the screens' background tasks finish first
        if (host != null) {
            host.stop();
        }
        // Runs whether or not a host was started, since the storage test initializes the app on
        // its own.
        InspectorApp.dispose();
    }

    /** Signs jsmith in through the screens, as the main screen's settings need. */
    private MainActivity signIn() throws Exception {
        host = AppHost.start(0);
        host.signIn("CYDERIX", "jsmith", "inspect1");
        // The host tracks the activity in front as host.current; sign-in is done once the main
        // screen is there.
        host.waitFor(() -> host.current instanceof MainActivity);
        return (MainActivity) host.current;
    }

    /** Taps the view and follows the screen it starts. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> expected) throws Exception {
        from.findViewById(viewId).performClick();
        // Waits on the host's current activity, since the tapped view starts the next screen
        // asynchronously.
        host.waitFor(() -> expected.isInstance(host.current));
        return expected.cast(host.current);
    }

    /**
     * Null until the download has written its log row, so callers check it before reading the
     * status.
     */
    private static AMOfflineLog log() {
        return new Select().from(AMOfflineLog.class).where("SettingName = ?", "Inspection").executeSingle();
    }

    @Test
    public void downloadedJobsOpenWithTheServerStopped() throws Exception {
        MainActivity main = signIn();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_settings);
        host.waitFor(() -> host.current instanceof SettingActivity);
        DownloadOffineJobsActivity screen = open(host.current, R.id.setting_download_offine_jobs, DownloadOffineJobsActivity.class);
        ((CheckBox) screen.findViewById(R.id.setting_download_attachments)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.setting_download_record_detail)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.setting_download_checklist_asit_asi)).setChecked(true);
        // The icon starts the download with the three boxes ticked above.
        screen.findViewById(R.id.setting_download_icon).performClick();
        // the screen shows the counts once the log's change reaches it, which may come after the row is saved
        TextView successful = (TextView) screen.findViewById(R.id.setting_download_sucessful_value);
        // A non-empty counter text shows the screen has caught up with the saved log row.
        host.waitFor(() -> log() != null && log().getStatus() == AMOfflineLog.SUCCESSFUL_STATUS
                && successful.getText().length() > 0);

        // jsmith's eight open jobs from two days back to two days ahead
        assertEquals(8, log().getTotal());
        // The screen's successful count must agree with the log's total of eight.
        assertEquals("8", successful.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.setting_download_failed_value)).getText().toString());
        OfflineJobsHistoryActivity history = open(screen, R.id.setting_download_detail, OfflineJobsHistoryActivity.class);
        // The history list holds one row per downloaded job.
        assertEquals(8, ((ListView) history.findViewById(R.id.settings_offline_history_list)).getAdapter().getCount());

        // With the server stopped, everything below can only come from what the download stored on
        // the device.
        host.server.stop();
        DocumentModel photo = new Select().from(DocumentModel.class).where("Id=?", 40002L).executeSingle();
        // The downloaded document's source path must point at a file on disk.
        assertTrue(new File(photo.getSourceFilePath()).exists());
        InspectionModel row = new Select().from(InspectionModel.class).where("Id=?", 20007L).executeSingle();
        Intent intent = new Intent(main, InspectionSummaryActivity.class);
        // The summary is opened by the row's local AutoId, read from the downloaded row.
        intent.putExtra("AutoId", row.getMId());
        // Set by hand because this activity is built directly, and open() waits on host.current.
        host.current = Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
        InspectionChecklistActivity checklists = open(host.current, R.id.summary_inspection_nav_checklists,
                InspectionChecklistActivity.class);
        CheckListFragment fragment = (CheckListFragment) checklists.getSupportFragmentManager()
                .findFragmentById(R.id.inspection_checklist_fragment);
        // A non-empty checklist list proves the job's checklists load from local data alone.
        host.waitFor(() -> !fragment.getInspChecklistModelList().isEmpty());
    }

    @Test
    public void downloadWithNoJobsClosesTheProgressDialog() throws Exception {
        host = AppHost.start(0);
        host.signIn("CYDERIX", "admin", "admin");
        host.waitFor(() -> host.current instanceof MainActivity);
        Shadows.shadowOf(host.current).clickMenuItem(R.id.action_settings);
        host.waitFor(() -> host.current instanceof SettingActivity);
        DownloadOffineJobsActivity screen = open(host.current, R.id.setting_download_offine_jobs, DownloadOffineJobsActivity.class);
        screen.findViewById(R.id.setting_download_icon).performClick();
        TextView successful = (TextView) screen.findViewById(R.id.setting_download_sucessful_value);
        host.waitFor(() -> log() != null && log().getStatus() == AMOfflineLog.SUCCESSFUL_STATUS
                && successful.getText().length() > 0);

        assertEquals(0, log().getTotal());
        // The latest dialog, the download's progress dialog, must be closed even when there was
        // nothing to download.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void attachmentsWithoutExternalStorageBringAWarning() throws Exception {
        // Initializes the app on its own database file, with no sign-in or server.
        InspectorApp.initialize(AppHost.app(), "offline-warning.db");
        // Storage is reported unmounted before the screen is built and the box is ticked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DownloadOffineJobsActivity screen = Robolectric.buildActivity(DownloadOffineJobsActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.setting_download_attachments)).setChecked(true);
        // Ticking attachments must bring a dialog with the warning text.
        assertTrue(AppHost.dialogText().contains(screen.getString(R.string.setting_download_attachments_warning)));
        // The preference stays false, with false also used when the key is absent, so the refused
        // choice is not kept.
        assertFalse(UserPreferences.getSharedPreferences(screen).getBoolean("settings_offline_jobs_download_attachments", false));
    }
}
