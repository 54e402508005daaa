/*
 * Tests the request sender and sign-in against the StubServer. It covers a refused then accepted
 * password, a batch of two GETs whose delegates report before the commit callback, and a call made
 * after the token expired. setUp starts the server, grants INTERNET, initialises the auth manager
 * with the server's URL for both addresses and two scopes, and clears any saved token. Each test
 * signs in itself.
 */
package com.cyderix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Application;

import com.cyderix.framework.AMException;
import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.DepartmentModel;
import com.cyderix.framework.persistence.AMStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * The SDK against the server stand-in: sign-in, a GET through an action, a batch, token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class AMRequestSenderTest {

    private static final String[] SCOPES = { "inspections", "settings" };

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        // The server's base URL is passed for both URL arguments.
        AMAuthManager.getInstance().initialize("inspector-app", "inspector-secret",
                server.getBaseUrl(), server.getBaseUrl(), SCOPES, CyderixMobile.Environment.PROD,
                false, AMAuthManager.AuthType.Cyderix);
        CyderixMobile.getInstance().getAuthorizationManager().clearAuthorizationAndToken(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This returns authorizedLogin's result on acceptance. A refused password surfaces as an
     * AMException instead, as the first test expects.
     */
    private boolean signIn(String password) throws Exception {
        return new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", password,
                CyderixMobile.Environment.PROD);
    }

    @Test
    public void signInRefusedThenAccepted() throws Exception {
        // The refusal must arrive as an exception, so fail catches a call that returns normally.
        // The code and status come from the server's 400 invalid_grant reply.
        try {
            signIn("wrong");
            fail("a wrong password must be refused");
        } catch (AMException e) {
            assertEquals("invalid_grant", e.getCode());
            assertEquals(400, e.getStatus());
        }
        // A refused attempt must leave no valid session behind.
        assertFalse(CyderixMobile.getInstance().isSessionValid());

        assertTrue(signIn("inspect1"));
        assertTrue(CyderixMobile.getInstance().isSessionValid());
        assertEquals("jsmith", new AMAuthorizationHelper().getUser());
    }

    @Test
    public void batchHandsEachPartToItsDelegateThenCommits() throws Exception {
        assertTrue(signIn("inspect1"));
        // The callbacks may run off the test thread, as the latch wait assumes, so the list is
        // synchronized.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch committed = new CountDownLatch(1);

        // Requests sent with this session belong to the batch, and the test expects their
        // delegates to fire before the commit callback.
        AMBatchSession session = AMRequestSender.batchBegin();
        AMRequestSender sender = CyderixMobile.getInstance().getRequestSender();
        sender.sendRequest(session, "/v4/settings/departments", null, null, new AMRequestDelegate() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject content) {
                // This records the text of the first department in the result array.
                calls.add(content.optJSONArray("result").optJSONObject(0).optString("text"));
            }

            @Override
            public void onFailure(AMError error) {
                // Failures are added as entries, so the final list comparison shows them rather
                // than silently dropping them.
                calls.add("departments failed: " + error);
            }
        });
        sender.sendRequest(session, "/v4/civicid/profile", null, null, new AMRequestDelegate() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject content) {
                // This records the profile's loginName from the result object.
                calls.add(content.optJSONObject("result").optString("loginName"));
            }

            @Override
            public void onFailure(AMError error) {
                calls.add("profile failed: " + error);
            }
        });
        AMRequestSender.batchCommit(session, null, new AMBatchResponse.AMBatchRequestDelegate() {
            @Override
            public void onSuccessful() {
                calls.add("committed");
                committed.countDown();
            }

            @Override
            public void onFailed(AMError error) {
                // Both outcomes count down the latch, so the wait below ends on failure too, not
                // only on timeout.
                calls.add("batch failed: " + error);
                committed.countDown();
            }
        });

        // The test allows up to 20 seconds for the whole batch to complete.
        assertTrue(committed.await(20, TimeUnit.SECONDS));
        // The exact order is asserted: departments delegate, then profile delegate, then the
        // commit callback.
        assertEquals(Arrays.asList("Building Inspection", "jsmith", "committed"), calls);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        // The token lasts 1 second. Sleeping 1500 ms leaves it expired by about half a second
        // before the next call.
        server.setTokenLifetimeSeconds(1);
        assertTrue(signIn("inspect1"));
        Thread.sleep(1500);

        // The Http strategy forces a server call with the expired token, so this call only
        // succeeds if the token is refreshed and the call retried.
        List<DepartmentModel> departments = new AgencyAction()
                .getDepartments(new AMStrategy(AMStrategy.AMAccessStrategy.Http)).getResult();

        assertEquals("Building Inspection", departments.get(0).getText());
        // a refresh is no new sign-in: the app doesn't start over
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
