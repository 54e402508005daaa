/*
 * Drives the inspection summary and result screens under Robolectric against a stub server. The
 * tests compare the local row, read with local, against the server's copy, read with onServer.
 * openSummary and the result overloads are static so the GPS test can reuse them. Each shorter
 * result overload fills in a default and calls the next, ending in the five-argument one. That one
 * opens the result screen from the summary's menu, picks a status, sets the comment and the submit
 * box, taps Done and hands the result code back to the summary. The cases are: a local-only save,
 * a successful submit, a refused submit with no change, a failed submit resent after a server
 * restart, and a resulted inspection whose result and submit menu items are hidden.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.sqlite.framework.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * J12, J14, J16: from the job list, the summary shows the inspection; the result screen saves the
 * chosen status locally, and with "submit" ticked the queue sends it to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionResultTest {

    /**
     * Replaced in aFailedSubmitIsKeptAndSentWhenSubmittedAgain by the restarted server, so
     * tearDown stops whichever one is running.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("inspection-result.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    /** Loads the job list as the main screen does and opens the summary as a row tap does. */
    static InspectionSummaryActivity openSummary(long inspectionId) throws Exception {
        // Building MainActivity starts the job list load; jobList waits until it has rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InspectionModel row = null;
        // There is no break, so the last row with a matching id wins; an id missing from today's
        // list leaves row null and fails the next assert.
        for (InspectionModel inspection : InspectionScreens.jobList(main)) {
            if (inspection.getId() == inspectionId) {
                row = inspection;
            }
        }
        assertNotNull(row);
        Intent intent = new Intent(main, InspectionSummaryActivity.class);
        // The summary is keyed by the local row key getMId, not by the inspection id.
        intent.putExtra("AutoId", row.getMId());
        InspectionSummaryActivity summary = Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return summary;
    }

    /**
     * Picks the first status of the result screen opened from the summary, ticks submit as asked,
     * taps Done and hands the result back to the summary. Returns the status text picked.
     */
    static String result(Activity summary, boolean submit, Runnable beforeDone) throws Exception {
        // Passes "Checked on site" as the comment; the next overload passes null for the wanted
        // status, which means the first row.
        return result(summary, "Checked on site", submit, beforeDone);
    }

    /** As above, with the given result comment (null: none typed). */
    static String result(Activity summary, String comment, boolean submit, Runnable beforeDone) throws Exception {
        return result(summary, null, comment, submit, beforeDone);
    }

    /** As above, picking the status that shows this text (null: the first). */
    static String result(Activity summary, String wanted, String comment, boolean submit, Runnable beforeDone) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(summary);
        shadow.clickMenuItem(R.id.menu_insp_result);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // 1006 is the request code the summary uses for the result screen; receiveResult below
        // replays the same request intent.
        assertEquals(1006, request.requestCode);
        ResultInspectionActivity screen = Robolectric.buildActivity(ResultInspectionActivity.class, request.intent).setup().get();
        ListView statuses = (ListView) screen.findViewById(R.id.result_status_list);
        // The status list fills asynchronously, so waitFor keeps running the main looper until it
        // has at least one row.
        InspectionScreens.waitFor(() -> statuses.getAdapter() != null && statuses.getAdapter().getCount() > 0);
        int index = 0;
        // Compares each row's trimmed text with wanted, building a fresh row view each time; with
        // wanted null the loop never runs and index stays 0.
        while (wanted != null && !wanted.equals(text(statuses.getAdapter().getView(index, null, statuses)).trim())) {
            index++;
        }
        // Trimmed because text appends a newline after each TextView; for example, a row with one
        // label "Passed" yields "Passed\n".
        String status = text(statuses.getAdapter().getView(index, null, statuses)).trim();
        // The view argument is null, and the row index is passed as both position and id.
        statuses.performItemClick(null, index, index);
        if (comment != null) {
            ((TextView) screen.findViewById(R.id.result_comments_value)).setText(comment);
        }
        ((CheckBox) screen.findViewById(R.id.ck_submit)).setChecked(submit);
        // Runs after all inputs are set but just before Done; the failure test uses it to stop the
        // server so the queued send fails.
        if (beforeDone != null) {
            beforeDone.run();
        }
        screen.findViewById(R.id.result_done).performClick();
        assertTrue(screen.isFinishing());
        // Delivers the result screen's own result code to the summary, with no data intent.
        shadow.receiveResult(request.intent, Shadows.shadowOf(screen).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        return status;
    }

    /**
     * Depth-first: each TextView adds its text plus a newline, and each ViewGroup adds its
     * children's text in child order.
     */
    static String text(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Matches the Id column, which holds the server's inspection id, and returns a single row.
     */
    static InspectionModel local(long id) {
        return new Select().from(InspectionModel.class).where("Id=?", id).executeSingle();
    }

    /**
     * The Http strategy reads the server's copy; get(0) assumes the server returns the requested
     * inspection.
     */
    static InspectionModel onServer(long id) throws Exception {
        return new InspectionAction().getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                String.valueOf(id)).getResult().get(0);
    }

    @Test
    public void summaryShowsTheRecord() throws Exception {
        InspectionSummaryActivity summary = openSummary(20001);
        TextView recordName = (TextView) summary.findViewById(R.id.summary_inspection_recordname);
        TextView condition = (TextView) summary.findViewById(R.id.condition_status);
        // the record comes from the stand-in, and its HOLD condition shows in the banner
        InspectionScreens.waitFor(() -> "Addition at 101 Oak ST".equals(recordName.getText().toString())
                && "HOLD".equals(condition.getText().toString()));
        assertEquals("BLD-2025-0001",
                ((TextView) summary.findViewById(R.id.summary_inspection_recordid)).getText().toString().trim());
    }

    @Test
    public void submitTickedChangesTheStatusOnTheStandIn() throws Exception {
        InspectionSummaryActivity summary = openSummary(20002);
        String status = result(summary, true, null);
        // Right after Done the row is Submitting; the queue later changes it to Successful once
        // the server accepts it.
        assertEquals(AMEntityStatus.Submitting, local(20002).getEntityStatus());
        assertTrue(summary.isFinishing());
        InspectionScreens.waitFor(() -> local(20002).getEntityStatus() == AMEntityStatus.Successful);
        assertEquals(status, onServer(20002).getStatus_text());
    }

    @Test
    public void resultWithoutSubmitIsOnlySavedLocally() throws Exception {
        InspectionSummaryActivity summary = openSummary(20003);
        // an afternoon job's estimated times
        TextView from = (TextView) summary.findViewById(R.id.summary_inspection_estimated_time);
        TextView to = (TextView) summary.findViewById(R.id.summary_inspection_estimated_time_end);
        // The start and end labels are joined with " - " so both times can be checked in one
        // assert.
        assertEquals("1:00 PM - 2:00 PM", from.getText() + " - " + to.getText());
        String status = result(summary, false, null);
        InspectionModel row = local(20003);
        assertEquals(status, row.getStatus_text());
        assertEquals(AMEntityStatus.Modified, row.getEntityStatus());
        // Exactly one comment row is stored, the default comment typed by result.
        assertEquals(1, new Select().from(InspectionCommentModel.class).where("InspectionId=?", 20003L).execute().size());
        assertFalse(summary.isFinishing());
        // The server still holds the scheduled status, so nothing was sent.
        assertEquals("Scheduled", onServer(20003).getStatus_value());
    }

    @Test
    public void submitWithTheStatusUnchangedIsRefused() throws Exception {
        InspectionSummaryActivity summary = openSummary(20001);
        // Submits straight from the menu, with no result recorded first.
        Shadows.shadowOf(summary).clickMenuItem(R.id.menu_insp_submit);
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.dialogText().contains(summary.getString(R.string.submit_inspection_msg)));
        assertFalse(summary.isFinishing());
        assertEquals(AMEntityStatus.Unchanged, local(20001).getEntityStatus());
    }

    @Test
    public void aFailedSubmitIsKeptAndSentWhenSubmittedAgain() throws Exception {
        InspectionSummaryActivity summary = openSummary(20004);
        // Kept so the restarted server listens on the same port the app was configured with.
        int port = server.getPort();
        String status = result(summary, true, () -> server.stop());
        InspectionScreens.waitFor(() -> local(20004).getEntityStatus() == AMEntityStatus.Failed);
        // The transaction log row is keyed by the id as text and records the failure too.
        TransactionLogModel log = new Select().from(TransactionLogModel.class).where("DocId=?", "20004").executeSingle();
        assertEquals(AMEntityStatus.Failed, log.getEntityStatus());

        // the stand-in is back (its tokens are lost with the restart, so the user signs in again)
        server = StubServer.start(port);
        assertTrue(new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", "inspect1",
                CyderixMobile.Environment.PROD));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionSummaryActivity.class);
        // Reopens the summary for the same local row, found by its MId.
        intent.putExtra("AutoId", local(20004).getMId());
        InspectionSummaryActivity again = Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
        Shadows.shadowOf(again).clickMenuItem(R.id.menu_insp_submit);
        // Resubmitting from the menu sends the failed row; the wait ends once the queue marks it
        // Successful.
        InspectionScreens.waitFor(() -> local(20004).getEntityStatus() == AMEntityStatus.Successful);
        assertEquals(status, onServer(20004).getStatus_text());
    }

    @Test
    public void aResultedInspectionOpensReadOnly() throws Exception {
        // 20009 (Passed yesterday) is not on today's job list: it is stored as a search result does
        new InspectionAction().getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), "20009");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionSummaryActivity.class);
        intent.putExtra("AutoId", local(20009).getMId());
        InspectionSummaryActivity summary = Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
        // The two menu callbacks are called directly on a RoboMenu, so item visibility can be read
        // after onPrepareOptionsMenu has run.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(summary);
        summary.onCreateOptionsMenu(menu);
        summary.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_insp_result).isVisible());
        assertFalse(menu.findItem(R.id.menu_insp_submit).isVisible());
        assertTrue(menu.findItem(R.id.menu_create_new_insp).isVisible());
    }
}
