/*
 * Exercises a record's contacts screen, opened from record detail as an inspection would open it,
 * under Robolectric. A new contact entered in the add dialog, or one found through look-up, is
 * first stored locally as NewCreated and marks its inspection Modified. The add dialog's input
 * checks are covered as well. The contact reaches the server only after the inspection is
 * submitted, which the test confirms by reading the record's contacts over HTTP. Static helpers
 * here (openFromRecordDetail, pickItem) are also used by ConditionTest, and a last test checks
 * that the contact dialog fragment survives activity recreation.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.inspector.offline.ContactTypesTask;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * J26, J27: a record's contacts opened from the record detail of an inspection; a contact added
 * there or looked up among existing contacts is kept locally and reaches the stand-in when the
 * inspection is submitted; the add dialog's input checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Created fresh per test and stopped afterwards.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        // Contact types must be stored before the add dialog's type picker can list them.
        screens = new InspectionScreens("contacts.db");
        // the sign-in's system data download stores the contact types
        new ContactTypesTask().run();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** The record detail as the inspection detail's record link opens it, then its contacts row. */
    static Activity openFromRecordDetail(InspectionModel row, int rowId, Class<? extends Activity> screen)
            throws Exception {
        // The extras match what the record link passes; isReadOnly false leaves the rows usable
        // for adding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class);
        intent.putExtra("RecordId", row.getRecordId_id());
        intent.putExtra("isShowMenu", true);
        intent.putExtra("isReadOnly", false);
        intent.putExtra("InspectionId", row.getId());
        Activity detail = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        // Detail rows are filled after loading, so wait until the row exists and has a click
        // listener.
        InspectionScreens.waitFor(() -> detail.findViewById(rowId) != null
                && detail.findViewById(rowId).hasOnClickListeners());
        detail.findViewById(rowId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        // Fails early if the row opened a different screen from the one the caller expects.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private ContactsActivity openContacts(InspectionModel row) throws Exception {
        ContactsActivity contacts = (ContactsActivity) openFromRecordDetail(row, R.id.contactViewDetail,
                ContactsActivity.class);
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.contacts_expand_list);
        // A non-empty group list shows the contacts have loaded.
        InspectionScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return contacts;
    }

    /** Picks an item of the "more" popup. */
    private static void more(Activity contacts, int position) {
        contacts.findViewById(R.id.action_more).performClick();
        // The popup is read from the application's shadow, which tracks the latest ListPopupWindow
        // shown.
        ListPopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        popup.performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    /** The contact dialog's view (the newest showing dialog with text fields). */
    private static View contactDialog() throws Exception {
        return InspectionScreens.dialogView(EditText.class).getRootView();
    }

    /** Taps the row showing the text in the newest dialog's item list (CustomDialog.setItems). */
    static void pickItem(String text) throws Exception {
        // A one-element array lets the lambda keep the found row, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        // the list's items may still be loading
        InspectionScreens.waitFor(() -> {
            try {
                ListView list = InspectionScreens.dialogView(ListView.class);
                // The adapter may be null until the list loads; each pass scans every row, and the
                // last row whose trimmed text matches is kept.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (InspectionResultTest.text(row).trim().equals(text)) {
                        found[0] = row;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        // The click goes to the row's root view, where the tap is handled.
        found[0].findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(View dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static List<ContactModel> onServer(String recordId) throws Exception {
        return new RecordAction().getRecordContacts(new AMStrategy(AMStrategy.AMAccessStrategy.Http), recordId)
                .getResult();
    }

    /**
     * Matches on last name only, compared exactly.
     */
    private static boolean has(List<ContactModel> contacts, String lastName) {
        for (ContactModel contact : contacts) {
            if (lastName.equals(contact.getLastName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAddedContactIsSentOnSubmit() throws Exception {
        // the job list's row, as the summary's detail link leads to the record
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20002);
        InspectionModel row = InspectionResultTest.local(20002);
        ContactsActivity contacts = openContacts(row);
        more(contacts, 0);
        View dialog = contactDialog();
        dialog.findViewById(R.id.contacts_select_type_layout).performClick();
        ShadowLooper.idleMainLooper();
        pickItem("Architect");
        type(dialog, R.id.contacts_firstName, "Ada");
        type(dialog, R.id.contacts_lastName, "Planner");
        type(dialog, R.id.contacts_emailAddress, "ada@plans.example");
        dialog.findViewById(R.id.contacts_add_done).performClick();
        ShadowLooper.idleMainLooper();

        ContactModel added = new Select().from(ContactModel.class).where("LastName=?", "Planner").executeSingle();
        // The contact and its inspection are only marked locally; nothing has been sent yet.
        assertEquals(AMEntityStatus.NewCreated, added.getEntityStatus());
        assertEquals(AMEntityStatus.Modified, InspectionResultTest.local(20002).getEntityStatus());

        // Submitting the result is what uploads the locally stored contact.
        InspectionResultTest.result(summary, true, null);
        // Successful marks the upload as done; only then is the server queried.
        InspectionScreens.waitFor(() -> InspectionResultTest.local(20002).getEntityStatus() == AMEntityStatus.Successful);
        assertTrue(has(onServer(row.getRecordId_id()), "Planner"));
    }

    @Test
    public void contactInputIsChecked() throws Exception {
        ContactsActivity contacts = openContacts(screens.localInspection(20003));
        more(contacts, 0);
        View dialog = contactDialog();
        View done = dialog.findViewById(R.id.contacts_add_done);
        // Each Done reports the first missing field, so the test fills one field per step: type,
        // first name, last name, then a valid email.
        done.performClick();
        assertTrue(AppHost.dialogText().contains(contacts.getString(R.string.contactType_message)));
        ((TextView) dialog.findViewById(R.id.contacts_select_type)).setText("Owner");
        done.performClick();
        assertTrue(AppHost.dialogText().contains(contacts.getString(R.string.firstName_message)));
        type(dialog, R.id.contacts_firstName, "Ada");
        done.performClick();
        assertTrue(AppHost.dialogText().contains(contacts.getString(R.string.lastName_message)));
        type(dialog, R.id.contacts_lastName, "Planner");
        type(dialog, R.id.contacts_emailAddress, "not-an-email");
        done.performClick();
        assertTrue(AppHost.dialogText().contains(contacts.getString(R.string.invalid_email_message)));
        // After the four refusals no contact with that last name was saved.
        assertEquals(null, new Select().from(ContactModel.class).where("LastName=?", "Planner").executeSingle());
    }

    @Test
    public void aLookedUpContactIsAddedToTheRecord() throws Exception {
        InspectionModel row = screens.localInspection(20004);
        ContactsActivity contacts = openContacts(row);
        // Popup row 1 starts the look-up screen instead of the add dialog.
        more(contacts, 1);
        Intent next = Shadows.shadowOf(contacts).getNextStartedActivity();
        LookUpContactsActivity lookUp = Robolectric.buildActivity(LookUpContactsActivity.class, next).setup().get();
        ((EditText) lookUp.findViewById(R.id.contacts_lastName)).setText("Garcia");
        Shadows.shadowOf(lookUp).clickMenuItem(R.id.menu_searchNow);
        ShadowLooper.idleMainLooper();
        // The search starts the results screen, built here from its intent.
        next = Shadows.shadowOf(lookUp).getNextStartedActivity();
        SearchContactsResultActivity results = Robolectric.buildActivity(SearchContactsResultActivity.class, next)
                .setup().get();
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.contact_search_listview);
        InspectionScreens.waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        // Robert Garcia, a contact of another record
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).performClick();
        ShadowLooper.idleMainLooper();
        // menu_tolist adds the ticked contact to the record and closes the results screen.
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_tolist);
        ShadowLooper.idleMainLooper();
        assertTrue(results.isFinishing());
        ContactModel added = new Select().from(ContactModel.class)
                .where("RecordId_id=? and LastName=?", row.getRecordId_id(), "Garcia").executeSingle();
        assertEquals(AMEntityStatus.NewCreated, added.getEntityStatus());
        assertEquals(AMEntityStatus.Modified, InspectionResultTest.local(20004).getEntityStatus());
    }

    @Test
    public void aShownContactDialogOutlivesARotation() {
        // A plain Activity hosts the fragment, so only the fragment's own state handling is
        // tested.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new ContactDialogFragment(screen.get(), "707-555-0201", null, "Robert Garcia")
                .show(screen.get().getFragmentManager(), "showContactDialog");
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity; the fragment manager brings the dialog back
        // under its tag.
        screen.recreate();
        DialogFragment dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("showContactDialog");
        // The rebuilt dialog still shows the name it was created with.
        assertEquals("Robert Garcia",
                ((TextView) dialog.getDialog().findViewById(R.id.contact_your_name)).getText().toString());
    }
}
