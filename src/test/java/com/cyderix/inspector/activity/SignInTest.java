/*
 * Tests sign-in through an AppHost that a new test gets before it runs and that is stopped after
 * it ends. The signIn helper casts whatever activity the host hands back to NativeLoginActivity,
 * so tests can reach its views and strings. Each test then waits on host.current for the screen
 * that should follow. To reach the failure and offline paths, tests stop the host's server or
 * clear the active network. The first-run load is checked by reading the local AMOfflineLog and
 * AppSettingModel rows with Select.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.authorization.NativeLoginActivity;
import com.cyderix.framework.authorization.R;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J1-J4: sign-in online and offline, the first-run load and preview mode through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Set fresh in setUp and read by signIn and by the lambdas passed to waitFor, so every lambda
     * sees the current test's host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start(0);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next test's setUp starts its own
        // host.
        host.stop();
    }

    private NativeLoginActivity signIn(String agency, String user, String password) throws Exception {
        // A ClassCastException here means host.signIn returned some activity other than the native
        // login screen.
        return (NativeLoginActivity) host.signIn(agency, user, password);
    }

    @Test
    public void signInReachesTheMainScreen() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        // There is no assertion of its own; the test checks only that MainActivity becomes the
        // current screen.
        host.waitFor(() -> host.current instanceof MainActivity);
    }

    /** Signs jsmith in and checks that the 9 settings of the first-run load were loaded. */
    private void signInLoadingTheSettings() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        host.waitFor(() -> host.current instanceof MainActivity);
        // Reads every AMOfflineLog row; the first-run load is expected to leave exactly nine, and
        // each must carry the successful status.
        List<AMOfflineLog> logs = new Select().from(AMOfflineLog.class).execute();
        assertEquals(9, logs.size());
        for (AMOfflineLog log : logs) {
            // The setting name is the assertion message, so a failure names the setting whose load
            // failed.
            assertEquals(log.getSettingName(), AMOfflineLog.SUCCESSFUL_STATUS, log.getStatus());
        }
    }

    @Test
    public void firstRunLoadFillsTheSettingTables() throws Exception {
        signInLoadingTheSettings();
        // get(0) throws if no row has the key Module, so an empty load fails here and not at the
        // value check.
        List<AppSettingModel> settings = new Select().from(AppSettingModel.class).where("key=?", "Module").execute();
        assertEquals("Building", settings.get(0).getValue());
    }

    @Test
    public void aFailedFirstRunLoadRunsAgainAtTheNextSignIn() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        // Waiting for LoginActivity first means the server is stopped only after the credentials
        // were taken and before the first-run load completes.
        host.waitFor(() -> host.current instanceof LoginActivity);
        // The port is kept so a new StubServer can be started where the app still expects the
        // server.
        int port = host.server.getPort();
        host.server.stop();
        host.waitFor(() -> host.current instanceof MainActivity);
        // The main screen is still reached, but an initialization error toast must have been
        // shown.
        assertTrue(ShadowToast.showedToast(host.current.getString(R.string.initalization_error_message)));
        // Starting the new server before the sign-out lets the next sign-in load the settings
        // again.
        StubServer again = StubServer.start(port);
        try {
            // Back and the dialog's OK leave the main screen, so signInLoadingTheSettings starts
            // from the sign-in screen.
            host.current.onBackPressed();
            AppHost.clickDialogButton(host.current.getString(R.string.action_ok));
            // Nine successful logs after this second sign-in show the failed load was repeated.
            signInLoadingTheSettings();
        } finally {
            // In finally, so the restarted server stops even when an assertion above fails.
            again.stop();
        }
    }

    @Test
    public void offlineSignInTakesOnlyTheLastSessionsPassword() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        host.waitFor(() -> host.current instanceof MainActivity);
        // Leaves the session that stored inspect1, the password the offline check compares
        // against.
        host.current.onBackPressed();
        AppHost.clickDialogButton(host.current.getString(R.string.action_ok));
        host.server.stop();
        // Stopping the server alone is not enough: clearing the active network info makes the app
        // see no connection at all.
        ConnectivityManager network = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(null);

        // Offline with the wrong password, the screen answers with the network-not-opened message
        // instead of signing in.
        NativeLoginActivity login = signIn("CYDERIX", "jsmith", "wrong");
        host.waitFor(() -> AppHost.dialogText().contains(login.getString(R.string.network_not_opened_message)));
        ((EditText) login.findViewById(R.id.password_text)).setText("inspect1");
        login.findViewById(R.id.signin).performClick();
        host.waitFor(() -> host.current instanceof MainActivity);
    }

    @Test
    public void previewOpensTheDemoJobsWithoutTheServer() throws Exception {
        // The server is down before launch, so any jobs shown cannot have come from it.
        host.server.stop();
        NativeLoginActivity login = (NativeLoginActivity) host.launch(null);
        login.findViewById(R.id.preview).performClick();
        AppHost.clickDialogButton(login.getString(R.string.action_continue));
        // Waits for both the screen and a non-empty list, since the demo jobs may fill in after
        // MainActivity is current.
        host.waitFor(() -> host.current instanceof MainActivity && !JobListTest.shownIds((MainActivity) host.current).isEmpty());
        assertTrue(JobListTest.shownIds((MainActivity) host.current).contains(20001L));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        NativeLoginActivity login = signIn("CYDERIX", "jsmith", "wrong");
        // the sign-in task ends when its progress dialog closes
        host.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        // Read only after the progress dialog closes, so the refusal message has had time to
        // appear.
        assertTrue(AppHost.dialogText().contains("not valid"));
        // Identity, not equality: the refused sign-in must leave the very same login activity
        // current.
        assertTrue(host.current == login);
    }

    @Test
    public void emptyAgencyAsksForIt() throws Exception {
        NativeLoginActivity login = signIn("", "jsmith", "inspect1");
        // Checked right after signIn with no wait, so the agency message is expected at once.
        assertTrue(AppHost.dialogText().contains(login.getString(R.string.required_agency)));
    }
}
