/*
 * Opens the summary for the device's copy of inspection 20004, picks cancel from its menu and
 * checks that the confirmation dialog shows the cancel message. After pressing OK, it polls until
 * both the server's record and the local database row report the status value Canceled.
 * InspectionScreens sets up a separate database for each test, and stop tears it down.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertTrue;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * J18: the summary's cancel asks for confirmation, then the queued cancel makes the stand-in's
 * inspection Canceled.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelInspectionTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("cancel.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void confirmedCancelSetsTheStatusCanceled() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20004));
        Shadows.shadowOf(summary).clickMenuItem(R.id.menu_cancel);
        // Idling the main looper lets the posted dialog appear before its text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.dialogText().contains(summary.getString(R.string.cancel_inspection_message)));
        InspectionScreens.pressOk();

        InspectionScreens.waitFor(() -> {
            try {
                // the device's row too, so that the inspection is no longer editable there
                return "Canceled".equals(screens.serverInspection(20004).getStatus_value()) && "Canceled".equals(new Select()
                        .from(InspectionModel.class).where("Id=?", 20004L).<InspectionModel>executeSingle().getStatus_value());
            } catch (Exception e) {
                // Wrapping the exception lets a failed lookup surface as an unchecked error from
                // inside the waitFor condition.
                throw new RuntimeException(e);
            }
        });
    }
}
