/*
 * Drives the inspection summary's Comments screen under Robolectric. Each click only records the
 * intent for the next screen, so the test builds that screen from the intent itself. It idles the
 * main looper after each step so posted work finishes before views or tables are read. A per-test
 * InspectionScreens opens summaries, supplies local inspection rows and reads what the server
 * received. The helpers chain: openComments starts the tab, addDialog opens the add dialog, picker
 * starts a picker activity for a result, and back hands that picker's result to the comments
 * screen.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspector.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

/**
 * J35-J37: comments added on the summary's Comments screen go out with the submitted result; the
 * standard, favourite and recent pickers put their ticked texts into the comment field.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Created fresh in setUp and stopped in tearDown, so no test sees another test's screens.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        // The database file name here is used only by this class.
        screens = new InspectionScreens("comments.db");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so the next test starts from a
        // new InspectionScreens.
        screens.stop();
    }

    /** The main screen, once its job list has stored today's inspections with their loaded status. */
    private static MainActivity jobList() throws Exception {
        // setup() takes the activity through create, start and resume before jobList reads it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InspectionScreens.jobList(main);
        return main;
    }

    /** The summary's Comments tab, as the system starts it. */
    private CommentsActivity openComments(InspectionSummaryActivity summary) {
        // The click only records the intent on the summary's shadow; the Comments screen exists
        // once it is built from that intent below.
        summary.findViewById(R.id.summary_inspection_nav_comments).performClick();
        // getNextStartedActivity consumes the intent, so a second openComments on the same summary
        // reads the intent from the second click.
        Intent next = Shadows.shadowOf(summary).getNextStartedActivity();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
        // Lets the comment list's posted loading finish before callers look up its views.
        ShadowLooper.idleMainLooper();
        return comments;
    }

    /** Opens the add dialog through the menu and returns its text field. */
    private static EditText addDialog(CommentsActivity comments) {
        Shadows.shadowOf(comments).clickMenuItem(R.id.menu_add);
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the newest dialog, so this must follow directly after the menu
        // click that opens it.
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comments);
    }

    /** Picks the dialog's "more" option and hands the picker's result back as the system would. */
    private static <T extends Activity> T picker(CommentsActivity comments, EditText field, int option,
            Class<T> type) {
        ((View) field.getParent()).findViewById(R.id.more).performClick();
        // The popup row picks the picker: the tests pass 0 for standard, 1 for favourites and 2
        // for recent comments.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(option);
        ShadowLooper.idleMainLooper();
        // The picker is started for a result, so its intent is taken from the for-result queue,
        // not the plain one.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(comments).getNextStartedActivityForResult();
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /**
     * Back lets the picker set its result and finish; its shadow then holds the result code and
     * data.
     */
    private static void back(CommentsActivity comments, Activity picker) {
        picker.onBackPressed();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // receiveResult finds the request code from the picker's starting intent and calls the
        // comments screen's onActivityResult with the ticked texts.
        Shadows.shadowOf(comments).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAddedCommentGoesOutWithTheSubmittedResult() throws Exception {
        // Stores today's inspections so that row 20001 exists for the select below.
        jobList();
        InspectionSummaryActivity summary = screens.openSummary(new Select().from(InspectionModel.class)
                .where("Id=?", 20001L).executeSingle());
        CommentsActivity comments = openComments(summary);
        EditText field = addDialog(comments);
        field.setText("Guard rail height corrected");
        ((View) field.getParent()).findViewById(R.id.done).performClick();
        // Idling runs the posted save before the screen is finished.
        ShadowLooper.idleMainLooper();
        // Finishing and reopening proves the comment was stored rather than only held by the open
        // screen.
        comments.finish();
        // reopened, the comment is tapped and edited
        comments = openComments(summary);
        ExpandableListView list = (ExpandableListView) comments.findViewById(R.id.comments_expand_list);
        // Group 0, child 0 is the one comment just saved; tapping it opens the edit dialog rather
        // than the add one.
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comments);
        field.setText("Guard rail height corrected to 42 in");
        ((View) field.getParent()).findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        comments.finish();

        // the result screen, with submit ticked
        InspectionResultTest.result(summary, null, true, null);

        // Submission runs in the background, so the test polls the server until the edited text
        // arrives; contains allows other text around it.
        InspectionScreens.waitFor(() -> {
            try {
                String sent = screens.serverInspection(20001).getResultComment();
                return sent != null && sent.contains("Guard rail height corrected to 42 in");
            } catch (Exception e) {
                // The polled lambda cannot throw checked exceptions, so they are wrapped.
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void anEmptyCommentAddsNothing() throws Exception {
        CommentsActivity comments = openComments(screens.openSummary(screens.localInspection(20002)));
        EditText field = addDialog(comments);
        ((View) field.getParent()).findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        // No comment row exists for inspection 20002 after the empty submit.
        assertTrue(new Select().from(InspectionCommentModel.class).where("InspectionId=?", 20002L).execute().isEmpty());
        // With no comments the list is GONE, not merely empty.
        assertEquals(View.GONE, comments.findViewById(R.id.comments_expand_list).getVisibility());
    }

    @Test
    public void tickedStandardCommentsGoIntoTheCommentField() throws Exception {
        CommentsActivity comments = openComments(screens.openSummary(screens.localInspection(20003)));
        EditText field = addDialog(comments);
        // The typed prefix is kept and the picked text is appended after it.
        field.setText("Seen. ");
        StandardCommentActivity standard = picker(comments, field, 0, StandardCommentActivity.class);
        ExpandableListView list = (ExpandableListView) standard.findViewById(R.id.standard_comments_expand_list);
        // Standard comments load in the background; the seeded data gives two groups.
        InspectionScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2);
        // "Corrections" is the second group; its first comment is ticked by tapping the row
        list.getExpandableListAdapter().getChildView(1, 0, false, null, list).performClick();
        back(comments, standard);
        // "Seen. " plus the ticked comment plus a newline: each picked text ends its own line.
        assertEquals("Seen. Provide engineer's letter before next inspection.\n", field.getText().toString());
    }

    @Test
    public void aStandardCommentWithoutAGroupIsListedAndFound() throws Exception {
        // Saved with no group set, to check the picker still lists it.
        StandardCommentModel plain = new StandardCommentModel();
        plain.setId("9");
        plain.setComments("Site left clean.");
        plain.save();
        CommentsActivity comments = openComments(screens.openSummary(screens.localInspection(20003)));
        EditText field = addDialog(comments);
        StandardCommentActivity standard = picker(comments, field, 0, StandardCommentActivity.class);
        ExpandableListView list = (ExpandableListView) standard.findViewById(R.id.standard_comments_expand_list);
        InspectionScreens.waitFor(() -> list.getExpandableListAdapter() != null);
        // The ungrouped comment alone forms one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The search field filters only after search is opened.
        standard.findViewById(R.id.search).performClick();
        ((EditText) standard.findViewById(R.id.search_text)).setText("clean");
        // Filtering on "clean" keeps that group, so the ungrouped comment is matched by its text.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        back(comments, standard);
        assertEquals("Site left clean.\n", field.getText().toString());
    }

    @Test
    public void tickedRecentCommentsGoIntoTheCommentFieldOnTheirOwnLines() throws Exception {
        CommentsActivity comments = openComments(screens.openSummary(screens.localInspection(20002)));
        // each comment added is kept as a recent one
        for (String text : new String[] {"Handrail loose at level 2", "Access not available"}) {
            EditText field = addDialog(comments);
            field.setText(text);
            ((View) field.getParent()).findViewById(R.id.done).performClick();
            ShadowLooper.idleMainLooper();
        }
        EditText field = addDialog(comments);
        RecentlyCommentsActivity recent = picker(comments, field, 2, RecentlyCommentsActivity.class);
        ListView rows = (ListView) recent.findViewById(R.id.comments_list);
        // Rows 0 and 1 are tapped in that order; the expected text lists them the same way, each
        // followed by a newline.
        rows.getAdapter().getView(0, null, rows).performClick();
        rows.getAdapter().getView(1, null, rows).performClick();
        back(comments, recent);
        assertEquals("Handrail loose at level 2\nAccess not available\n", field.getText().toString());
    }

    @Test
    public void aStarredCommentIsPickedFromTheFavourites() throws Exception {
        // the main menu's favourite comments screen adds favourites by starring standard comments
        Shadows.shadowOf(jobList()).clickMenuItem(R.id.action_favorite_comments);
        // The main menu starts the favourites screen through the application, so its intent is
        // read from the application's shadow.
        FavoriteCommentsActivity favourites = Robolectric.buildActivity(FavoriteCommentsActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(favourites).clickMenuItem(R.id.menu_add);
        StandardCommentActivity standard = Robolectric.buildActivity(StandardCommentActivity.class,
                Shadows.shadowOf(favourites).getNextStartedActivity()).setup().get();
        ExpandableListView list = (ExpandableListView) standard.findViewById(R.id.standard_comments_expand_list);
        InspectionScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // The star box, not the row, marks the comment a favourite; a row tap would select it
        // instead.
        row.findViewById(R.id.item_star_check).performClick();
        standard.onBackPressed();

        CommentsActivity comments = openComments(screens.openSummary(screens.localInspection(20004)));
        EditText field = addDialog(comments);
        FavoriteCommentsActivity picker = picker(comments, field, 1, FavoriteCommentsActivity.class);
        ListView rows = (ListView) picker.findViewById(R.id.comments_list);
        // Only the one starred comment is offered.
        assertEquals(1, rows.getAdapter().getCount());
        rows.getAdapter().getView(0, null, rows).performClick();
        back(comments, picker);
        assertEquals("Work complies with approved plans.\n", field.getText().toString());
    }
}
