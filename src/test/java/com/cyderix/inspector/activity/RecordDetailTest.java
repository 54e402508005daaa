/*
 * Opens records through the record search and checks the detail screen, the fee list and the
 * inspection history. openRecord clears the record form, searches by custom id, waits for the id
 * to appear and taps the matching row. post sends raw HTTP POSTs to the local server.
 * recordWithoutOwner uses it to get a token with the password grant and create a record that has
 * no owner or contact. Screens load in the background, so checks wait with host.waitFor on text
 * read through text() and shown(). Each test gets a new host and sign-in in setUp, and tearDown
 * stops the host.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.SearchRecordFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * J23–J25: a record opened from the record search shows its owner and fee summary, and a record
 * without owner or contact shows none of their texts; its fees and its inspection history open as
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start(0);
        SearchTest.signIn(host);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Searches the record id on the record tab and taps the result. */
    private Activity openRecord(String customId) throws Exception {
        Activity search = SearchTest.openSearch(host);
        search.findViewById(R.id.search_case).performClick();
        // Idling lets the record tab's fragment be attached before its form is looked up.
        ShadowLooper.idleMainLooper();
        View form = SearchTest.fragment(search, SearchRecordFragment.class).getView();
        // Clearing first keeps values from an earlier search out of this one.
        form.findViewById(R.id.public_clear).performClick();
        ((EditText) form.findViewById(R.id.search_record_id)).setText(customId);
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_searchNow);
        host.follow();
        // Results load asynchronously, so the row is only looked for once the id is shown in the
        // window.
        host.waitFor(() -> shown().contains(customId));
        ListView list = InspectionScreens.find(host.current.getWindow().getDecorView(), ListView.class);
        // Only laid-out children are scanned, and a child's adapter position is the first visible
        // position plus its index; for example, first visible 3 and child 1 give position 4.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SearchTest.texts(list.getChildAt(i)).contains(customId)) {
                int position = list.getFirstVisiblePosition() + i;
                // Every child whose texts contain the id is clicked as a list item click.
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        }
        // The tap opens the record detail, which becomes the host's current activity.
        host.waitFor(() -> host.current instanceof RecordDetailActivity);
        return host.current;
    }

    /** Sends a POST to the stand-in and returns its reply. */
    private String post(String path, String type, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(host.server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (token != null) {
            // The token is sent as a bearer header only when one is given; the token request
            // itself goes without one.
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // A Scanner with the start-of-input delimiter returns the whole reply as one token.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Creates a record with no owner, contact or condition on the stand-in; returns its record id. */
    private String recordWithoutOwner() throws Exception {
        // Signs in with the password grant as a form post and keeps the access_token from the
        // reply.
        String token = new JSONObject(post("/oauth2/token", "application/x-www-form-urlencoded",
                "grant_type=password&agency=CYDERIX&username=jsmith&password=inspect1", null)).getString("access_token");
        // The record body has only module, name, type and status, with no owner, contact or
        // condition, and its customId is read from the result.
        JSONObject record = new JSONObject(post("/v4/records", "application/json",
                "{\"module\":\"Building\",\"name\":\"Shed at 9 Elm ST\",\"type\":{\"value\":\"Building/Residential/Addition/NA\","
                        + "\"text\":\"Residential Addition\"},\"status\":{\"value\":\"Issued\",\"text\":\"Issued\"}}", token));
        return record.getJSONObject("result").getString("customId");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String shown() {
        // Joins every text under the current window, so waits can look for a value wherever it is
        // shown.
        return SearchTest.texts(host.current.getWindow().getDecorView());
    }

    @Test
    public void detailShowsOwnerAndFees() throws Exception {
        Activity detail = openRecord("BLD-2025-0001");
        // fees invoiced 500 + 200, one payment of 500
        host.waitFor(() -> "$500.00".equals(text(detail, R.id.feePaid)));
        assertEquals("$200.00", text(detail, R.id.feeDue));
        assertEquals("Alice Nguyen", text(detail, R.id.ownerName));
    }

    @Test
    public void tappingTheOwnerEmailStartsAMessageToIt() throws Exception {
        Activity detail = openRecord("BLD-2025-0001");
        host.waitFor(() -> "Alice Nguyen".equals(text(detail, R.id.ownerName)));
        detail.findViewById(R.id.ownerEmail).performClick();
        // Tapping the email starts an ACTION_SENDTO intent whose mailto data carries the owner's
        // address.
        android.content.Intent mail = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:owner1@mail.example", mail.getDataString());
    }

    @Test
    public void recordWithoutOwnerShowsNoOwnerOrContact() throws Exception {
        String customId = recordWithoutOwner();
        Activity detail = openRecord(customId);
        // the contact summary has been asked for and found nothing
        host.waitFor(() -> detail.findViewById(R.id.contact_layout).getVisibility() == View.GONE);
        for (int id : new int[] {R.id.ownerName, R.id.owneraddress, R.id.ownerEmail, R.id.ownerNumber,
                R.id.contactName, R.id.contactEmail, R.id.contactNumber}) {
            // isShown is false when the view or any ancestor is hidden, and the view's resource
            // name labels a failure.
            assertFalse(detail.getResources().getResourceEntryName(id), detail.findViewById(id).isShown());
        }
    }

    @Test
    public void feesOpenAsAList() throws Exception {
        Activity detail = openRecord("BLD-2025-0001");
        host.waitFor(() -> shown().contains("Alice Nguyen"));
        detail.findViewById(R.id.viewFeeDetail).performClick();
        host.waitFor(() -> host.current instanceof RecordFeesActivity);
        Activity fees = host.current;
        // two invoiced fees (500 paid, 200 due) and one payment of 500
        host.waitFor(() -> "$700.00".equals(text(fees, R.id.fee_amount_total)));
        assertEquals("$200.00", text(fees, R.id.fee_due_total));
        assertEquals("$500.00", text(fees, R.id.fee_paid_total));
        // The list holds one row per invoiced fee.
        assertEquals(2, ((ListView) fees.findViewById(R.id.record_fees_list)).getAdapter().getCount());
    }

    @Test
    public void inspectionHistoryOpensAsAList() throws Exception {
        Activity detail = openRecord("BLD-2025-0004");
        host.waitFor(() -> shown().contains("BLD-2025-0004"));
        detail.findViewById(R.id.inspectionViewDetail).performClick();
        host.waitFor(() -> host.current instanceof InspectionHistoryActivity);
        // of BLD-2025-0004's inspections only the resulted one (Final Building, denied) is history
        host.waitFor(() -> shown().contains("Final Building"));
        assertFalse(shown().contains("Foundation"));
    }
}
