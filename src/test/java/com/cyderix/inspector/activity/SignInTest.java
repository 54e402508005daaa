package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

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

/** J1, J3: sign-in through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start(0);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private NativeLoginActivity signIn(String agency, String user, String password) throws Exception {
        NativeLoginActivity login = (NativeLoginActivity) host.launch(null);
        ((EditText) login.findViewById(R.id.agency_text)).setText(agency);
        ((EditText) login.findViewById(R.id.usetname_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        ((TextView) login.findViewById(R.id.environment_text)).setText("PROD");
        login.findViewById(R.id.signin).performClick();
        return login;
    }

    @Test
    public void signInReachesTheMainScreen() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        host.waitFor(() -> host.current instanceof MainActivity);
    }

    @Test
    public void firstRunLoadFillsTheSettingTables() throws Exception {
        signIn("CYDERIX", "jsmith", "inspect1");
        host.waitFor(() -> host.current instanceof MainActivity);
        List<AMOfflineLog> logs = new Select().from(AMOfflineLog.class).execute();
        assertEquals(9, logs.size());
        for (AMOfflineLog log : logs) {
            assertEquals(log.getSettingName(), AMOfflineLog.SUCCESSFUL_STATUS, log.getStatus());
        }
        List<AppSettingModel> settings = new Select().from(AppSettingModel.class).where("key=?", "Module").execute();
        assertEquals("Building", settings.get(0).getValue());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        NativeLoginActivity login = signIn("CYDERIX", "jsmith", "wrong");
        host.waitFor(() -> !AppHost.dialogText().isEmpty());
        assertTrue(host.current == login);
    }

    @Test
    public void emptyAgencyAsksForIt() throws Exception {
        NativeLoginActivity login = signIn("", "jsmith", "inspect1");
        assertTrue(AppHost.dialogText().contains(login.getString(R.string.required_agency)));
    }
}
