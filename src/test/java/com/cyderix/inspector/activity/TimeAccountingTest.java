/*
 * Tests time entry around an inspection's summary. pickTime and pickFirstType drive the dialogs of
 * the entry screens. allocateTime opens the entry screen from the summary's menu, and entry fills
 * in the type and an hour range, then submits. When the screen finishes, entry hands its result
 * back to the summary the way the system would. Submitted results and general entries are then
 * read back over Http to check what the server received. setUp creates a fresh InspectionScreens
 * on its own database, and tearDown stops it.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TimePicker;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.action.TimeAccountingAction;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * J41-J43: the inspection's times and its time entries go to the stand-in with the submitted
 * result; a general entry from the time sheet is sent at once; overlapping entries are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAccountingTest {

    /**
     * Created per test on its own database file and stopped in tearDown.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("time-accounting.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Taps the label, sets the time picker of the dialog it opens and presses OK. */
    static void pickTime(Activity screen, int labelId, int hour, int minute) throws Exception {
        screen.findViewById(labelId).performClick();
        // Idling lets the time dialog opened by the click appear before its picker is looked up.
        ShadowLooper.idleMainLooper();
        TimePicker picker = InspectionScreens.dialogView(TimePicker.class);
        // setHour and setMinute set the picker directly; pressOk then confirms the dialog.
        picker.setHour(hour);
        picker.setMinute(minute);
        InspectionScreens.pressOk();
    }

    /** Opens the type picker of the entry screen and taps the first type of the first group. */
    static void pickFirstType(Activity screen) throws Exception {
        screen.findViewById(R.id.select_timeaccounting_type).performClick();
        ExpandableListView types = InspectionScreens.dialogView(ExpandableListView.class);
        // The types may load after the dialog opens, so the test waits for at least one group
        // before expanding.
        InspectionScreens.waitFor(() -> types.getExpandableListAdapter().getGroupCount() > 0);
        types.expandGroup(0);
        // After group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, the type tapped here.
        types.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the time entry screen from the summary's menu, as the summary asks for it. */
    private TimeAccountingAcitvity allocateTime(InspectionSummaryActivity summary, ShadowActivity.IntentForResult[] request) {
        // The request is returned through the array so entry can later send the result back to the
        // summary.
        ShadowActivity shadow = Shadows.shadowOf(summary);
        shadow.clickMenuItem(R.id.allocate_time);
        request[0] = shadow.getNextStartedActivityForResult();
        // The summary must start the screen for a result with request code 1005.
        assertEquals(1005, request[0].requestCode);
        return Robolectric.buildActivity(TimeAccountingAcitvity.class, request[0].intent).setup().get();
    }

    private TimeAccountingAcitvity entry(InspectionSummaryActivity summary, int fromHour, int toHour) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        TimeAccountingAcitvity screen = allocateTime(summary, request);
        pickFirstType(screen);
        pickTime(screen, R.id.select_timeaccounting_starttime, fromHour, 0);
        pickTime(screen, R.id.select_timeaccounting_endtime, toHour, 0);
        screen.findViewById(R.id.submit_title).performClick();
        ShadowLooper.idleMainLooper();
        // Only a finished screen gets its result delivered; a refused entry stays open and is
        // returned for checks.
        if (screen.isFinishing()) {
            // Sends the screen's result code, with no data, back to the summary as the system
            // would on finish.
            Shadows.shadowOf(summary).receiveResult(request[0].intent, Shadows.shadowOf(screen).getResultCode(), null);
        }
        return screen;
    }

    private static void submit(InspectionSummaryActivity summary, long id) throws Exception {
        // Submits a result and waits until the inspection's local status turns Successful.
        InspectionResultTest.result(summary, true, null);
        InspectionScreens.waitFor(() -> InspectionResultTest.local(id).getEntityStatus() == AMEntityStatus.Successful);
    }

    @Test
    public void editedTimesAreSentWithTheResult() throws Exception {
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20002);
        // Tapping the total time starts EditTimeAcitvity with a plain intent, not for a result.
        summary.findViewById(R.id.time_total_layout).performClick();
        Intent next = Shadows.shadowOf(summary).getNextStartedActivity();
        EditTimeAcitvity edit = Robolectric.buildActivity(EditTimeAcitvity.class, next).setup().get();
        pickTime(edit, R.id.select_edittime_starttime, 9, 0);
        pickTime(edit, R.id.select_edittime_endtime, 10, 30);
        edit.findViewById(R.id.edittime_save).performClick();
        assertTrue(edit.isFinishing());

        submit(summary, 20002);
        InspectionModel onServer = InspectionResultTest.onServer(20002);
        // 09:00 to 10:30 is 1.5 hours, the total the server must hold.
        assertEquals(1.5, onServer.getTotalTime(), 0.001);
        assertTrue(onServer.getStartTime(), onServer.getStartTime().contains("09:00"));
        assertTrue(onServer.getEndTime(), onServer.getEndTime().contains("10:30"));
    }

    @Test
    public void aTimeEntryIsSentAtSubmit() throws Exception {
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20003);
        assertTrue(entry(summary, 9, 10).isFinishing());
        TimeAccountingModel saved = new Select().from(TimeAccountingModel.class).where("EntityId=?", "20003").executeSingle();
        // The 9 to 10 entry is stored locally as 60 minutes before anything is sent.
        assertEquals(60, saved.getTotalMinutes().intValue());

        submit(summary, 20003);
        List<TimeAccountingModel> sent = new TimeAccountingAction().getInspectionTimeAccounting(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), "20003").getResult();
        // After submit, the server holds exactly this one entry, with the same type and minutes.
        assertEquals(1, sent.size());
        assertEquals(saved.getType_value(), sent.get(0).getType_value());
        assertEquals(60, sent.get(0).getTotalMinutes().intValue());
    }

    @Test
    public void overlappingEntriesAreRefused() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20003));
        assertTrue(entry(summary, 9, 11).isFinishing());
        // 10 to 12 overlaps the saved 9 to 11 between 10 and 11, so this entry must be refused.
        TimeAccountingAcitvity second = entry(summary, 10, 12);
        assertFalse(second.isFinishing());
        assertTrue(AppHost.dialogText().contains(second.getString(R.string.time_accounting_entry_overlaps)));
        // The refusal leaves exactly the first entry stored for 20003.
        assertEquals(1, new Select().from(TimeAccountingModel.class).where("EntityId=?", "20003").execute().size());
    }

    @Test
    public void aGeneralEntryIsSentAtOnce() throws Exception {
        TimeAccountingListActivity list = Robolectric.buildActivity(TimeAccountingListActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(list);
        shadow.clickMenuItem(R.id.action_allocate_time);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The list starts the entry screen for a result; here the screen is built from that
        // intent, not tied to any inspection.
        TimeAccountingAcitvity screen = Robolectric.buildActivity(TimeAccountingAcitvity.class, request.intent).setup().get();
        pickFirstType(screen);
        pickTime(screen, R.id.select_timeaccounting_starttime, 14, 0);
        pickTime(screen, R.id.select_timeaccounting_endtime, 15, 30);
        screen.findViewById(R.id.submit_title).performClick();
        // The screen is sent at once, so the test waits for it to finish rather than asserting
        // right away.
        InspectionScreens.waitFor(screen::isFinishing);

        TimeAccountingModel saved = new Select().from(TimeAccountingModel.class).executeSingle();
        assertTrue(saved.getId() != null);
        List<TimeAccountingModel> onServer = new TimeAccountingAction().getTimeAccounting(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http)).getResult();
        boolean found = false;
        for (TimeAccountingModel t : onServer) {
            // Scans every server entry for the saved id with 90 minutes, since 14:00 to 15:30 is
            // 90 minutes.
            found |= saved.getId().equals(t.getId()) && t.getTotalMinutes() == 90;
        }
        assertTrue(found);
    }

    @Test
    public void aConfirmedEntryKeepsTheInspectionOnItsScheduleDate() throws Exception {
        InspectionModel row = screens.localInspection(20003);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The schedule date is moved three days back, so it differs from today.
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        row.setScheduleDate(day.getTime());
        row.setStartTime("10:00");
        row.setEndTime("11:00");
        row.setTotalTime(1.0);
        // The 10 to 11 times and the one-hour total are saved before the summary is opened, so the
        // screen sees them.
        row.save();
        InspectionSummaryActivity summary = screens.openSummary(row);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        TimeAccountingAcitvity screen = allocateTime(summary, request);
        pickFirstType(screen);
        // starts before the inspection's 10:00, so the screen asks before saving
        pickTime(screen, R.id.select_timeaccounting_starttime, 9, 0);
        pickTime(screen, R.id.select_timeaccounting_endtime, 10, 0);
        screen.findViewById(R.id.submit_title).performClick();
        ShadowLooper.idleMainLooper();
        // OK answers the screen's question about the early start, after which it saves and
        // finishes.
        InspectionScreens.pressOk();
        assertTrue(screen.isFinishing());

        String start = new Select().from(InspectionModel.class).where("Id=?", 20003L).<InspectionModel>executeSingle().getStartTime();
        // Formatted MM/dd/yyyy in US locale, matching the date part the stored start time must
        // begin with.
        String scheduled = new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(day.getTime());
        // The inspection's start must now be the schedule date followed by 09:00, not today's
        // date.
        assertTrue(start, start.startsWith(scheduled + " 09:00"));
    }
}
