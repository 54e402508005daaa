/*
 * Checks record conditions reached from an inspection, both through the summary's condition banner
 * and through the record's condition list opened from record detail. Each outcome is checked
 * against the server: onServer asks it over HTTP for a record's conditions, so assertions see only
 * what was sent. Refused input is checked through the dialog text that AppHost reports. Each test
 * opens its screens through a per-test InspectionScreens on its own database. Item picking and the
 * record detail route are shared with ContactsTest.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.ConditionListFragment;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J29, J30: a condition opened from the summary's condition banner is updated on the stand-in at
 * once; a condition added from the record's condition list is created there; the date and
 * required-field checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

    /**
     * Created fresh per test and stopped afterwards.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("conditions.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** The summary of 20001 (record BLD-2025-0001, one HOLD condition); its banner's name opens the condition. */
    private ConditionActivity openCondition() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20001));
        TextView name = (TextView) summary.findViewById(R.id.condition_name);
        // The banner's name gets its click listener only once conditions are loaded, so the test
        // waits for it before clicking.
        InspectionScreens.waitFor(() -> name.hasOnClickListeners());
        // one condition: the banner shows no "+ N conditions in all" line
        assertFalse(summary.findViewById(R.id.more_text).isShown());
        name.performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(summary).getNextStartedActivityForResult();
        // The summary starts the condition screen for a result with this request code.
        assertEquals(1010, request.requestCode);
        return Robolectric.buildActivity(ConditionActivity.class, request.intent).setup().get();
    }

    private static List<RecordConditionModel> onServer(String recordId) throws Exception {
        // Reads over HTTP rather than from the local database, so a pass proves the change was
        // sent.
        return new RecordAction().getRecordConditions(new AMStrategy(AMStrategy.AMAccessStrategy.Http), recordId)
                .getResult();
    }

    /** Picks a date in the date dialog the view opens. */
    private static void pickDate(TextView view, int daysFromToday) {
        view.performClick();
        // The cast fails if the click opened anything but a date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Target date is today plus daysFromToday, so 40 lands 40 days ahead whatever the current
        // date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the date to the screen's listener; idling runs what it
        // posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRecordWithoutConditionsShowsNoBanner() throws Exception {
        // record BLD-2025-0002 has no conditions
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20002));
        TextView recordName = (TextView) summary.findViewById(R.id.summary_inspection_recordname);
        // An empty record name means the summary has not loaded; waiting avoids passing only
        // because nothing was drawn yet.
        InspectionScreens.waitFor(() -> recordName.getText().length() > 0);
        assertFalse(summary.findViewById(R.id.condition_name).isShown());
        assertFalse(summary.findViewById(R.id.condition_more).isShown());
    }

    @Test
    public void anEditedConditionIsUpdatedAtOnce() throws Exception {
        ConditionActivity condition = openCondition();
        condition.findViewById(R.id.contition_priority_value).performClick();
        // The label Low is expected to be sent as priority value "3", as asserted below.
        ContactsTest.pickItem("Low");
        ((EditText) condition.findViewById(R.id.short_comment_value)).setText("Letter received");
        condition.findViewById(R.id.add_done).performClick();
        // The server is read only after the screen finishes.
        InspectionScreens.waitFor(condition::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(condition).getResultCode());
        // The record has one condition, so get(0) is the edited one.
        RecordConditionModel updated = onServer("CYDERIX-REC-00001").get(0);
        assertEquals("3", updated.getPriority_value());
        assertEquals("Letter received", updated.getShortComments());
    }

    @Test
    public void anEditedConditionIsAppliedByTheSignedInUser() throws Exception {
        ConditionActivity condition = openCondition();
        AppHost.settle();
        // Saved without field changes, so the applied-by user is the only thing checked to change.
        condition.findViewById(R.id.add_done).performClick();
        InspectionScreens.waitFor(condition::isFinishing);
        // the stand-in's condition was applied by ADMIN; jsmith's edit applies it anew
        RecordConditionModel updated = onServer("CYDERIX-REC-00001").get(0);
        assertEquals("JSMITH", updated.getAppliedbyUser_value());
        assertEquals("John Smith", updated.getAppliedbyUser_text());
    }

    @Test
    public void anEffectiveDateAfterTheExpirationIsRefused() throws Exception {
        ConditionActivity condition = openCondition();
        TextView effective = (TextView) condition.findViewById(R.id.contition_effective_date_value);
        String before = effective.getText().toString();
        // the HOLD condition expires in 30 days
        pickDate(effective, 40);
        assertTrue(AppHost.dialogText().contains(condition.getString(R.string.condition_invalid_effective_date)));
        assertEquals(before, effective.getText().toString());
    }

    /** The record detail's conditions row, as reached from the inspection's detail. */
    private Activity openConditionList() throws Exception {
        Activity list = ContactsTest.openFromRecordDetail(screens.localInspection(20002), R.id.conditionViewDetail,
                ConditionListActivity.class);
        // the add form's group picker lists the condition types' groups once they are loaded
        ConditionListFragment fragment = (ConditionListFragment) ((ConditionListActivity) list)
                .getSupportFragmentManager().findFragmentById(R.id.conditionListView);
        // Add is clicked only once condition types are loaded, as the form's group picker is
        // filled from them.
        InspectionScreens.waitFor(() -> fragment.getConditionTypes() != null && !fragment.getConditionTypes().isEmpty());
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_add);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** The type of the stand-in's condition of that name on BLD-2025-0002, or null. */
    private static String typeOnServer(String name) throws Exception {
        // Returns the type of the first condition with a matching name.
        for (RecordConditionModel c : onServer("CYDERIX-REC-00002")) {
            if (name.equals(c.getName())) {
                return c.getType_value();
            }
        }
        return null;
    }

    @Test
    public void anAddedConditionIsCreatedOnTheStandIn() throws Exception {
        openConditionList();
        // The add form is the newest dialog holding an EditText; its root view reaches all its
        // fields.
        android.view.View form = InspectionScreens.dialogView(EditText.class).getRootView();
        form.findViewById(R.id.contition_group_value).performClick();
        ContactsTest.pickItem("Building");
        form.findViewById(R.id.contition_type_value).performClick();
        ContactsTest.pickItem("Notice");
        ((EditText) form.findViewById(R.id.contition_name_value)).setText("Smoke alarms to be fitted");
        form.findViewById(R.id.add_done).performClick();
        // Creation is sent in the background, so poll until the named condition appears on the
        // server.
        InspectionScreens.waitFor(() -> {
            try {
                return typeOnServer("Smoke alarms to be fitted") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("Notice", typeOnServer("Smoke alarms to be fitted"));
    }

    @Test
    public void aConditionWithoutGroupTypeOrNameIsRefused() throws Exception {
        Activity list = openConditionList();
        android.view.View form = InspectionScreens.dialogView(EditText.class).getRootView();
        ((EditText) form.findViewById(R.id.contition_name_value)).setText("No group");
        form.findViewById(R.id.add_done).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.dialogText().contains(list.getString(R.string.condition_add_condition_NoRequiredMsg)));
        // The refused condition never reaches the server.
        assertEquals(null, typeOnServer("No group"));
    }
}
