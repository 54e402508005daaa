/*
 * Drives the search screen after signing in. Tests cover the record-type picker, a record search,
 * a saved search replayed after its type was cleared, a from date later than the to date, reading
 * a saved search back in a new screen, and saves or deletions made while the server is stopped.
 * Static helpers for signing in, opening search, finding a fragment anywhere in the fragment tree
 * and collecting visible text are also used by the other search tests. Many steps wait on waitFor
 * because server replies arrive later, and they run the main looper so that dialogs and fragments
 * exist before they are read.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.SavedResultFragment;
import com.cyderix.mobile.fragment.SearchInspectionFragment;
import com.cyderix.mobile.fragment.SearchRecordFragment;
import com.cyderix.mobile.util.DateUtil;

import java.lang.reflect.Field;
import java.util.Calendar;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J20/J22: the search screen: the type picker lists the record types; a record search by record id
 * lists the record with its address; a "from" date after the "to" date is refused; a saved search
 * is read back and keeps the record type it was saved with; a save or deletion that the server
 * did not take is not shown as done.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A fresh host per test, stopped in tearDown.
        host = AppHost.start(0);
        signIn(host);
    }

    /** Signs in as jsmith through the sign-in screen and waits for the main screen. */
    static void signIn(AppHost host) throws Exception {
        host.signIn("CYDERIX", "jsmith", "inspect1");
        // Signing in succeeds only once the main screen is the current activity.
        host.waitFor(() -> host.current instanceof MainActivity);
    }

    /** Opens the search screen from the main screen's menu. */
    static Activity openSearch(AppHost host) throws Exception {
        // The menu click starts the search screen. follow() and the assertion make it current, and
        // the looper run lets its fragments attach before callers look for them.
        Shadows.shadowOf(host.current).clickMenuItem(R.id.menu_search);
        host.follow();
        assertTrue(host.current instanceof SearchViewActivity);
        ShadowLooper.idleMainLooper();
        return host.current;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void searchByRecordIdFindsTheRecord() throws Exception {
        Activity search = openSearch(host);
        // Switches to the record tab so that SearchRecordFragment has a view.
        search.findViewById(R.id.search_case).performClick();
        ShadowLooper.idleMainLooper();
        View form = fragment(search, SearchRecordFragment.class).getView();
        // the type picker lists the module's (Building) record types
        form.findViewById(R.id.select_record_type).performClick();
        ListView types = InspectionScreens.dialogView(ListView.class);
        // The picker lists exactly two record types.
        assertEquals(2, types.getAdapter().getCount());
        // the other type, listed first by name (the record is a Residential Addition), is ticked,
        // saved for the city Riverton as "TI only", then cleared in the picker
        types.getAdapter().getView(0, null, types).performClick();
        // OK confirms the tick. The city is typed only after public_clear, so the saved search
        // holds just the type and the city.
        AppHost.clickDialogButton(search.getString(R.string.action_ok));
        form.findViewById(R.id.public_clear).performClick();
        ((EditText) form.findViewById(R.id.search_record_city)).setText("Riverton");
        save(search, "TI only");
        // Reopens the picker and presses Clear, which must empty the type in the form without
        // touching the saved search.
        form.findViewById(R.id.select_record_type).performClick();
        InspectionScreens.dialogView(ListView.class);
        AppHost.clickDialogButton(search.getString(R.string.action_clear));
        // and stays cleared when the screen is left and come back to, as after a search's Back
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then resume stands in for leaving the screen and coming back. The looper run lets
        // any restore of form state happen before the test goes on.
        instrumentation.callActivityOnPause(search);
        instrumentation.callActivityOnResume(search);
        ShadowLooper.idleMainLooper();
        // while the saved search still finds the 2 Commercial Tenant Improvement records there
        ListView saved = (ListView) fragment(search, SavedResultFragment.class).getView().findViewById(R.id.saved_result_listview);
        // Finds the saved row by its name and taps it through performItemClick with no view, which
        // replays that search.
        for (int i = 0; i < saved.getAdapter().getCount(); i++) {
            if (InspectionResultTest.text(saved.getAdapter().getView(i, null, saved)).contains("TI only")) {
                saved.performItemClick(null, i, saved.getAdapter().getItemId(i));
            }
        }
        host.follow();
        assertTrue(host.current instanceof SearchRecordResultActivity);
        ListView records = (ListView) host.current.findViewById(R.id.search_result_listview);
        // The adapter is set only once results arrive. The saved type and city must give two
        // records, even though the form's type was cleared.
        host.waitFor(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        // Back on the record tab, the city is emptied and only a record id is typed, so the id
        // alone narrows the search.
        search.findViewById(R.id.search_case).performClick();
        ((EditText) form.findViewById(R.id.search_record_city)).setText("");
        ((EditText) form.findViewById(R.id.search_record_id)).setText("BLD-2025-0001");
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_searchNow);
        host.follow();
        assertTrue(host.current instanceof SearchRecordResultActivity);
        host.waitFor(() -> texts(host.current.getWindow().getDecorView()).contains("BLD-2025-0001"));
        // The other record id must not appear, which shows the id is matched exactly rather than
        // as a prefix.
        assertTrue(!texts(host.current.getWindow().getDecorView()).contains("BLD-2025-0002"));
        assertTrue(texts(host.current.getWindow().getDecorView()).contains("101 Oak ST"));
    }

    @Test
    public void fromDateAfterToDateIsRefused() throws Exception {
        Activity search = openSearch(host);
        View form = fragment(search, SearchInspectionFragment.class).getView();
        // The from date shown now is kept, so the test can check that a refused choice leaves it
        // unchanged.
        TextView from = (TextView) form.findViewById(R.id.public_date_from_value);
        String shown = from.getText().toString();
        from.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // Five days ahead is later than the to date the form starts with, so the choice must be
        // refused.
        later.add(Calendar.DAY_OF_MONTH, 5);
        // Calendar.MONTH and the picker's month are both zero-based, so the fields pass through
        // with no adjustment.
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.dialogText().contains(search.getString(R.string.date_alert_message)));
        // The refusal leaves the from field showing its old date.
        assertEquals(shown, from.getText().toString());
        // after Clear the same start is taken
        InspectionScreens.pressOk();
        form.findViewById(R.id.public_clear).performClick();
        from.performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtil.toDateLocaleString(later.getTime()), from.getText().toString());
    }

    @Test
    public void savedSearchIsReadBack() throws Exception {
        Activity search = openSearch(host);
        View form = fragment(search, SearchInspectionFragment.class).getView();
        ((EditText) form.findViewById(R.id.search_record_id)).setText("BLD-2025-0004");
        ((EditText) form.findViewById(R.id.search_record_street)).setText("Oak");
        // Saves record id and street under one name, then finishes the screen.
        save(search, "Oak permits");
        search.finish();

        // A newly built second screen must read the saved search back instead of relying on the
        // finished one.
        Activity again = Robolectric.buildActivity(SearchViewActivity.class).setup().get();
        host.current = again;
        host.waitFor(() -> savedShown(again, "Oak permits"));
        // A saved row shows each criterion in the form "Street : Oak ".
        assertTrue(texts(fragment(again, SavedResultFragment.class).getView()).contains("Street : Oak "));
    }

    @Test
    public void aSearchThatCouldNotBeSavedIsNotListed() throws Exception {
        Activity search = openSearch(host);
        View form = fragment(search, SearchInspectionFragment.class).getView();
        ((EditText) form.findViewById(R.id.search_record_street)).setText("Oak");
        save(search, "Oak permits");
        // With the server stopped, both the second save and the later deletion must fail.
        host.server.stop();
        search.findViewById(R.id.search_inspections).performClick();
        ((EditText) form.findViewById(R.id.search_record_street)).setText("Elm");
        // Saves the Elm search through the menu without the save helper, because that helper waits
        // for a listing that never comes.
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_searchSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_search_name)).setText("Elm permits");
        dialog.findViewById(R.id.btn_positive).performClick();
        host.waitFor(() -> ShadowToast.showedToast(search.getString(R.string.save_search_failed)));
        // only the first search is listed
        SavedResultFragment saved = fragment(search, SavedResultFragment.class);
        ListView rows = (ListView) saved.getView().findViewById(R.id.saved_result_listview);
        // The adapter count includes header views, so first is the index of the first saved row;
        // with one header, a single saved search gives a count of 2.
        int first = rows.getHeaderViewsCount();
        assertEquals(first + 1, rows.getAdapter().getCount());
        assertTrue(InspectionResultTest.text(rows.getAdapter().getView(first, null, rows)).contains("Oak permits"));
        // nor is a deletion that could not be saved: the search is listed again
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_edit);
        rows.getAdapter().getView(first, null, rows).performClick();
        Field mode = SavedResultFragment.class.getDeclaredField("mSelectionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(saved)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Clears earlier toasts, so the failure toast waited for next comes from the deletion and
        // not from the failed save.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        host.waitFor(() -> ShadowToast.showedToast(search.getString(R.string.save_search_failed)));
        // Lets pending work finish, so the row count is read after the failed deletion has been
        // handled.
        AppHost.settle();
        assertEquals(first + 1, rows.getAdapter().getCount());
    }

    /** Saves the form of the shown tab under the name and waits for the Saved tab to list it. */
    private void save(Activity search, String name) throws Exception {
        // The save dialog is the latest one shown. Its name field and positive button complete the
        // save, and the call returns only once the Saved tab lists the name.
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_searchSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_search_name)).setText(name);
        dialog.findViewById(R.id.btn_positive).performClick();
        host.waitFor(() -> savedShown(search, name));
    }

    private static boolean savedShown(Activity search, String name) {
        // Clicks the Saved tab on every poll so that its fragment and view exist, then reports
        // whether the name is shown.
        search.findViewById(R.id.save_searchs).performClick();
        Fragment saved = fragment(search, SavedResultFragment.class);
        return saved != null && saved.getView() != null && texts(saved.getView()).contains(name);
    }

    /** The activity's fragment of this class, nested ones included. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Searches the activity's support fragments, going into child managers as well.
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth first in list order: a fragment is tested before its children, and the first match
     * wins. Child managers are asked only for added fragments. Returns null when nothing matches.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** All texts shown under the view. */
    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
