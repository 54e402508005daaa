/*
 * Drives the settings screens against a fresh database with a login info set for the tests. One
 * test presses every reference-data refresh row and waits until each row's offline log entry says
 * SUCCESSFUL_STATUS and its table has rows. Another results an inspection from its summary while
 * the transaction screen is open and waits for the queued entry to appear there. The remaining
 * tests check that a checkbox and the upload image size survive a new settings screen, and that
 * the about screen shows the version and opens an https link in a view intent.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefConditionPriorityModel;
import com.cyderix.framework.model.RefConditionStatusModel;
import com.cyderix.framework.model.RefConditionTypeModel;
import com.cyderix.framework.model.RefContactTypeModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.model.StandardChoicesModel;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspection.model.InspectorModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.strategy.InspectionStrategy;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J50, J52-J54: from the settings, every reference data row refreshes its table from the stand-in;
 * the sync log lists a submitted inspection as soon as it is written; a chosen setting is kept;
 * the about screen shows the version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("settings-screens.db");
        // The screens run with this login info on InspectorApp. tearDown sets it back to null, so
        // the static field does not carry into other tests.
        AMLoginInfo info = new AMLoginInfo();
        info.setAgency("CYDERIX");
        info.setUserId("JSMITH");
        InspectorApp.loginInfo = info;
    }

    @After
    public void tearDown() {
        InspectorApp.loginInfo = null;
        screens.stop();
    }

    /** Taps the view and starts the screen it asks for, as the system would. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Reads the offline log row for this setting name. The row counts as done only if it exists
     * and its status is SUCCESSFUL_STATUS.
     */
    private static boolean done(String row) {
        AMOfflineLog log = new Select().from(AMOfflineLog.class).where("SettingName = ?", row).executeSingle();
        return log != null && log.getStatus() == AMOfflineLog.SUCCESSFUL_STATUS;
    }

    private static int rows(Class<? extends Model> table) {
        return new Select().from(table).execute().size();
    }

    @Test
    public void everyRefreshRowFillsItsTable() throws Exception {
        // A LinkedHashMap keeps the order of insertion. The keys are the setting names written to
        // the offline log, and the number of entries must equal the number of rows on the refresh
        // screen.
        Map<String, Class<? extends Model>> tables = new LinkedHashMap<>();
        tables.put("Agency_Settings", AppSettingModel.class);
        tables.put("Inspection_Type", RefInspectionTypeModel.class);
        tables.put("Record_Type", RefRecordTypeModel.class);
        tables.put("Checklists", RefGuideSheetModel.class);
        tables.put("Inspector", InspectorModel.class);
        tables.put("Contact_Types", RefContactTypeModel.class);
        tables.put("Standard_Comments", StandardCommentModel.class);
        tables.put("Condition_Priorities", RefConditionPriorityModel.class);
        tables.put("Condition_Statuses", RefConditionStatusModel.class);
        tables.put("Condition_Types", RefConditionTypeModel.class);
        tables.put("Time_Accounting_Types", TimeAccountingTypeModel.class);
        tables.put("VehicleIds", StandardChoicesModel.class);
        // the sign-in's inspector download is undone, so that every table starts empty
        new Delete().from(InspectorModel.class).execute();
        for (Class<? extends Model> table : tables.values()) {
            // The class name is the failure message, so a table that is not empty is named.
            assertEquals(table.getSimpleName(), 0, rows(table));
        }

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RefreshSystemDataActivity screen = open(settings, R.id.setting_refresh_system_data, RefreshSystemDataActivity.class);
        LinearLayout container = (LinearLayout) screen.findViewById(R.id.lin_refresh_items_container);
        // There must be one refresh row per table.
        assertEquals(tables.size(), container.getChildCount());
        // the rows scroll, so the last one (Vehicle IDs) is laid out with a height on a phone screen
        ShadowLooper.idleMainLooper();
        // A height above zero on the last row shows it was laid out in the scroll area.
        assertTrue(container.getChildAt(container.getChildCount() - 1).getHeight() > 0);
        // Every row's download is pressed without waiting, so the refreshes may overlap.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).findViewById(R.id.download_data).performClick();
        }
        // a batched row's last replies may be stored just after its log says done
        InspectionScreens.waitFor(() -> tables.keySet().stream().allMatch(row -> done(row) && rows(tables.get(row)) > 0));
        // each row now shows when it was refreshed
        ShadowLooper.idleMainLooper();
        // Each row's refreshed-date text must be filled.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView when = (TextView) container.getChildAt(i).findViewById(R.id.submited_date_value);
            assertFalse(when.getText().toString().isEmpty());
        }
    }

    @Test
    public void theSyncLogListsASubmittedInspection() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TransactionActivity log = open(settings, R.id.setting_transactions, TransactionActivity.class);
        ListView list = (ListView) log.findViewById(R.id.transactions_listview);
        // The sync log starts empty.
        assertEquals(0, list.getAdapter().getCount());

        // the inspection, stored as the job list stores it, is resulted with "submit" ticked
        new InspectionAction().getInspectionsByIds(new InspectionStrategy(AMStrategy.AMAccessStrategy.HttpDB), "20002");
        InspectionModel row = new Select().from(InspectionModel.class).where("Id=?", 20002L).executeSingle();
        InspectionSummaryActivity summary = screens.openSummary(row);
        InspectionResultTest.result(summary, null, true, null);

        // the open log screen shows the queue's entry once the stand-in has taken it
        InspectionScreens.waitFor(() -> list.getAdapter().getCount() == 1
                && InspectionResultTest.text(list.getAdapter().getView(0, null, list)).contains("20002"));
    }

    @Test
    public void theChosenSettingsAreKept() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.settings_enable_summary_report_checkbox)).setChecked(true);
        // Picks the third size in the dialog by clicking the TextView in its row, and that choice
        // must close the dialog.
        settings.findViewById(R.id.setting_upload_image_size).performClick();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView sizes = InspectionScreens.find(dialog, ListView.class);
        View large = sizes.getAdapter().getView(2, null, sizes);
        InspectionScreens.find(large, TextView.class).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new settings screen must read back both the checkbox and the stored value "large" for
        // the image size.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.settings_enable_summary_report_checkbox)).isChecked());
        assertEquals("large", UserPreferences.getSharedPreferences(again).getString("settings_upload_image_size", ""));
    }

    @Test
    public void aboutShowsTheVersionAndRatesInTheBrowserWithoutTheStore() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_rate_on_play_btn).performClick();
        // The rate button must start an ACTION_VIEW intent whose data uses the https scheme.
        Intent rate = Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https", rate.getData().getScheme());
    }
}
