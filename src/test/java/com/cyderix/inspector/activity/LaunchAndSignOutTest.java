/*
 * Runs the app as if another app launched it with sign-in extras, through AppHost, which each test
 * starts on the port taken from a host setting and tearDown stops. The first test asks for an
 * inspection and expects the summary screen to show that inspection. The second signs in with the
 * staging flag and reaches the main screen. It then signs out through back press and an OK
 * confirmation, which finishes the screen and ends the session.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.mobile.CyderixMobile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J5 launch from another app with sign-in extras; J6 sign out. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndSignOutTest {

    /**
     * Assigned at the start of each test, before launch, so tearDown can stop it.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launchWithExtrasSignsInAndOpensTheInspection() throws Exception {
        // the launch re-reads the production hosts from the setting, so the stand-in runs on its port
        String setting = AppHost.app().getString(R.string.api_host);
        // Takes the text after the last colon as the port, so a setting ending in ":8080" gives
        // 8080. With no colon, lastIndexOf gives -1, the whole setting is parsed and parseInt
        // throws.
        host = AppHost.start(Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
        Intent extras = new Intent();
        extras.putExtra("agency", "cyderix");
        extras.putExtra("username", "jsmith");
        extras.putExtra("password", "inspect1");
        extras.putExtra("environment", "PROD");
        extras.putExtra("InspectionId", 20002L);
        host.launch(extras);
        host.waitFor(() -> host.current instanceof InspectionSummaryActivity);
        // AutoId is the local row key the summary was opened with; -1 means the extra was missing.
        long autoId = host.current.getIntent().getLongExtra("AutoId", -1);
        InspectionModel inspection = InspectionModel.load(InspectionModel.class, autoId);
        // The row's server id must equal the InspectionId extra, which shows the launch picked the
        // requested inspection.
        assertEquals(Long.valueOf(20002L), inspection.getId());
    }

    @Test
    public void signOutAfterConfirmation() throws Exception {
        // the launch re-reads the staging hosts from the setting, so the stand-in runs on its port
        String setting = AppHost.app().getString(R.string.staging_api_host);
        host = AppHost.start(Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1)));
        Intent extras = new Intent();
        extras.putExtra("agency", "CYDERIX");
        extras.putExtra("username", "jsmith");
        extras.putExtra("password", "inspect1");
        extras.putExtra("environment", "PROD");
        extras.putExtra("isStaging", true);
        host.launch(extras);
        host.waitFor(() -> host.current instanceof MainActivity);
        MainActivity main = (MainActivity) host.current;
        // Confirms sign-in produced a session, so the later false result comes from signing out.
        assertTrue(CyderixMobile.getInstance().isSessionValid());
        main.onBackPressed();
        // Lets the confirmation dialog that back press queues appear before its OK button is
        // clicked.
        ShadowLooper.idleMainLooper();
        AppHost.clickDialogButton(main.getString(R.string.action_ok));
        assertTrue(main.isFinishing());
        assertFalse(CyderixMobile.getInstance().isSessionValid());
    }
}
