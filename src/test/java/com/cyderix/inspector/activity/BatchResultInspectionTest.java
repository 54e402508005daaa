package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * J15: one status picked on the batch result screen for two inspections of the job list is sent to
 * the stand-in for both; the batch comment screen shows no signature pads, and the batch result
 * screen scrolls its Cancel into a phone's window.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchResultInspectionTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("batch-result.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    @Test
    public void batchResultSubmitsBothInspections() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 20001 and 20002 are both building inspections (one result group), as the job list requires
        long[] ids = new long[2];
        for (InspectionModel inspection : InspectionScreens.jobList(main)) {
            if (inspection.getId() == 20001 || inspection.getId() == 20002) {
                ids[(int) (inspection.getId() - 20001)] = inspection.getMId();
            }
        }
        Intent intent = new Intent(main, BatchResultInspectionActivity.class);
        intent.putExtra("InspectionIds", ids);
        intent.putExtra("showSignature", false);
        BatchResultInspectionActivity screen = Robolectric.buildActivity(BatchResultInspectionActivity.class, intent).setup().get();
        // a batch comment asks for no signature, so neither signature pad is shown
        assertFalse(screen.findViewById(R.id.signature_contractor).isShown());
        assertFalse(screen.findViewById(R.id.signature_inspector).isShown());

        TextView status = (TextView) screen.findViewById(R.id.result_status);
        InspectionScreens.waitFor(() -> {
            status.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView statuses = InspectionScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        statuses.getAdapter().getView(0, null, statuses).performClick();
        ShadowLooper.idleMainLooper();
        String picked = status.getText().toString();
        assertTrue(picked.length() > 0);
        ((TextView) screen.findViewById(R.id.result_comments_value)).setText("Both checked");
        screen.findViewById(R.id.result_done).performClick();
        assertTrue(screen.isFinishing());

        for (long id : new long[] {20001, 20002}) {
            InspectionScreens.waitFor(() -> InspectionResultTest.local(id).getEntityStatus() == AMEntityStatus.Successful);
            assertEquals(picked, InspectionResultTest.onServer(id).getStatus_text());
        }

        // on a phone the batch result screen, signature pads and all, scrolls until Cancel lies in the window
        View cancel = Robolectric.buildActivity(BatchResultInspectionActivity.class,
                new Intent(intent).putExtra("showSignature", true)).setup().get().findViewById(R.id.result_cancel);
        cancel.requestRectangleOnScreen(new Rect(0, 0, cancel.getWidth(), cancel.getHeight()), true);
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + cancel.getHeight() <= cancel.getRootView().getHeight());
    }
}
