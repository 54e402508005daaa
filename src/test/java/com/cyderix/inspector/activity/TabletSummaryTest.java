/*
 * Runs every test under tablet-sized, landscape qualifiers. setUp signs in through
 * InspectionScreens with its own database, and tearDown signs out using the returned server. The
 * first test builds TabletMainActivity, waits for the job list and the map pins to match, then
 * opens inspection 20002 through the row's accessory. It steps the summary's nav through each pane
 * with pane(), submits a result and compares it with the server's copy. The other tests open
 * record results from a scanned id, and click the estimated-time arrow of an
 * AMInspectionSummaryNav built on a bare Activity.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.AttachmentsFragment;
import com.cyderix.inspector.fragment.CommentsFragment;
import com.cyderix.inspector.fragment.InspectionDetailFragment;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.mobile.fragment.CheckitemListAndDetailFragment;
import com.cyderix.mobile.view.AMInspectionSummaryNav;
import com.cyderix.mobile.view.AMMapView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Tablet (sw800dp): the map beside the job list pins its inspections; a row opens
 * SummaryTabletActivity, whose nav swaps the details, checklists, attachments and comments panes,
 * and a result submitted there reaches the stand-in; a scanned record id opens the tablet's
 * record results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class TabletSummaryTest {

    /**
     * Returned by signIn and handed back to signOut, which needs it after each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("tablet-summary.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    private static Fragment pane(SummaryTabletActivity summary) {
        // The fragment now in the summary's right-hand container, or null when none is there.
        return summary.getSupportFragmentManager().findFragmentById(R.id.summary_tablet_container);
    }

    @Test
    public void summaryFromTheTabletJobListResultsTheInspection() throws Exception {
        TabletMainActivity main = Robolectric.buildActivity(TabletMainActivity.class).setup().get();
        JobListFragment jobList = null;
        MapFragment map = null;
        // Walks the attached fragments to pick out the job list and the map by type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof JobListFragment) {
                jobList = (JobListFragment) f;
            } else if (f instanceof MapFragment) {
                map = (MapFragment) f;
            }
        }
        assertNotNull(jobList);
        // jobList is reassigned in the loop, so it is not effectively final; this copy lets the
        // lambdas capture it.
        JobListFragment list = jobList;
        InspectionScreens.waitFor(() -> !list.getInspectionList().isEmpty());
        List<InspectionModel> rows = list.getInspectionList();
        // the right pane's map pins the list's inspections
        AMMapView mapView = (AMMapView) map.getView().findViewById(R.id.map_fragment_map);
        // Waits until the map's points layer exists and its graphics count, read with these
        // getGraphicIDs arguments, equals the number of list rows.
        InspectionScreens.waitFor(() -> mapView.getPointsGraphicsLayer() != null
                && mapView.getPointsGraphicsLayer().getGraphicIDs(0, 0, 1000000).length == rows.size());
        // Linear search for inspection 20002; if it is absent, rows.get runs past the end and
        // throws.
        int index = 0;
        while (rows.get(index).getId() != 20002L) {
            index++;
        }
        list.onListAccessoryClick(index, rows.get(index));

        // Robolectric records the started intent rather than launching it, so the test builds the
        // summary from that intent itself.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SummaryTabletActivity.class.getName(), next.getComponent().getClassName());
        SummaryTabletActivity summary = Robolectric.buildActivity(SummaryTabletActivity.class, next).setup().get();
        // Idling the main looper runs pending fragment work, so the details pane is in place
        // before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(pane(summary) instanceof InspectionDetailFragment);
        // the nav's tabs swap the right pane
        summary.findViewById(R.id.summary_short_cut_inspection_nav_checklists).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pane(summary) instanceof CheckitemListAndDetailFragment);
        summary.findViewById(R.id.summary_short_cut_inspection_nav_attachments).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pane(summary) instanceof AttachmentsFragment);
        summary.findViewById(R.id.summary_short_cut_inspection_nav_comments).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(pane(summary) instanceof CommentsFragment);
        // After the comments tab is chosen, the details tab must no longer be checked.
        assertFalse(((RadioButton) summary.findViewById(R.id.summary_short_cut_inspection_nav_details)).isChecked());

        InspectionResultTest.result(summary, true, null);

        InspectionScreens.waitFor(() -> InspectionResultTest.local(20002).getEntityStatus() == AMEntityStatus.Successful);
        InspectionModel onServer = InspectionResultTest.onServer(20002);
        // The server's status must have moved away from Scheduled, and its status text must match
        // the local row.
        assertNotEquals("Scheduled", onServer.getStatus_value());
        assertEquals(InspectionResultTest.local(20002).getStatus_text(), onServer.getStatus_text());
    }

    /** J10 on a tablet: the scanned record id is searched for in the tablet's record results. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletSearchesTheScannedRecordId() throws Exception {
        TabletMainActivity main = Robolectric.buildActivity(TabletMainActivity.class).setup().get();
        // scan returns the intent the scan starts, which must target the tablet's record results
        // screen.
        Intent search = BarcodeScanTest.scan(main, "CYDERIX-REC-00003");
        assertEquals(TabletRecordResultActivity.class.getName(), search.getComponent().getClassName());
        TabletRecordResultActivity result = Robolectric.buildActivity(TabletRecordResultActivity.class, search).setup().get();
        // The results fill in later, so the test waits for record 0003 and then checks that record
        // 0001 is absent and the address is shown.
        InspectionScreens.waitFor(() -> InspectionResultTest.text(result.getWindow().getDecorView()).contains("BLD-2025-0003"));
        assertFalse(InspectionResultTest.text(result.getWindow().getDecorView()).contains("BLD-2025-0001"));
        assertTrue(InspectionResultTest.text(result.getWindow().getDecorView()).contains("18 River RD"));
    }

    @Test
    public void aReadOnlyEstimateIsNotOpenedFromItsArrow() {
        // A bare Activity hosts the nav, so no summary screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMInspectionSummaryNav nav = new AMInspectionSummaryNav(activity);
        nav.attachActivity(activity);
        InspectionModel inspection = new InspectionModel();
        inspection.setEstimatedStartTime("09:00");
        inspection.setEstimatedEndTime("10:00");
        nav.updateInspectionInfo(inspection);
        // The estimate's start and end are set, and setData is called with true.
        nav.setData(inspection, true);
        nav.findViewById(R.id.summary_inspection_estimated_time_arrow).performClick();
        // No dialog may have been shown at all after the arrow is clicked.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
