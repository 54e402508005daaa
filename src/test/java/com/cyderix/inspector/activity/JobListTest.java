/*
 * Checks the main screen's grouped job list after a sign-in driven through the screens by AppHost.
 * The cases are today's rows and a row tap, sorting by schedule date, address sorting with a blank
 * address, paging with load more, and removing rows in edit mode. shownIds reads row ids from the
 * adapter's data source rather than from drawn views. tapMenu, tapDialogItem, find and findText
 * drive the options menu and dialogs by walking view trees. The host is created lazily by signIn
 * or the paging test and stopped after each test.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.sorting.InspectionAddressSorting;
import com.cyderix.mobile.view.AMGroupedInspectionList;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J7, J11: the job list after sign-in, its sort order, load more, and removing in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class JobListTest {

    /**
     * Stays null in the address sorting test, which needs no app, so tearDown checks it first.
     */
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /** Signs jsmith in through the screens and waits for the job list's first load. */
    private MainActivity signIn(int port) throws Exception {
        // The paging test starts the host itself before signing in, so an existing host is reused
        // here.
        if (host == null) {
            host = AppHost.start(port);
        }
        host.signIn("CYDERIX", "jsmith", "inspect1");
        // The wait ends only once MainActivity is current and its list shows at least one row.
        host.waitFor(() -> host.current instanceof MainActivity && !shownIds((MainActivity) host.current).isEmpty());
        return (MainActivity) host.current;
    }

    private static AMGroupedInspectionList list(MainActivity activity) {
        return (AMGroupedInspectionList) activity.findViewById(R.id.inspectionList_content);
    }

    /** The ids of the rows the list shows, in their order. */
    static List<Long> shownIds(MainActivity activity) {
        List<Long> ids = new ArrayList<Long>();
        AMGroupedInspectionList list = list(activity);
        // Returns an empty list until the list, its pull-to-refresh view and its adapter all
        // exist, so the wait in signIn can poll before the first load finishes.
        if (list == null || list.getPullToRefreshGroupedListView() == null
                || list.getPullToRefreshGroupedListView().getGroupedListViewAdapter() == null) {
            return ids;
        }
        GroupedListViewDataSource source = list.getPullToRefreshGroupedListView().getGroupedListViewAdapter().getDataSource();
        // Walks every group, then every item within it, so the ids come in on-screen order.
        for (int g = 0; source != null && g < source.getGroupDataList().size(); g++) {
            for (int i = 0; i < source.getItemList(g).getCount(); i++) {
                ids.add(((InspectionModel) source.getItemList(g).getItem(i)).getId());
            }
        }
        return ids;
    }

    /** Taps an options menu item as the system does: through the activity, then its fragments. */
    private static void tapMenu(MainActivity activity, int id) {
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        assertNotNull(menu);
        // Prepared first so each item's visibility reflects the current state before the assert.
        activity.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        assertTrue(item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** Taps row {@code which} of the newest dialog's list. */
    private void tapDialogItem(int which) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first visible ListView in the newest dialog's window.
        ListView items = find(dialog.getWindow().getDecorView(), ListView.class);
        // Clicks the row's first visible TextView rather than firing a ListView item click, so
        // whatever click listener the row view carries runs.
        find(items.getAdapter().getView(which, null, items), TextView.class).performClick();
        host.waitFor(() -> true);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Only the matched view itself must be VISIBLE; children of a hidden group are still
        // searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Unlike find, this requires isShown, so the view and all its ancestors must be visible;
        // contentEquals compares with any CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Both ends are inclusive; ids(20001, 20008) gives eight ids.
     */
    private static List<Long> ids(long from, long to) {
        List<Long> ids = new ArrayList<Long>();
        for (long id = from; id <= to; id++) {
            ids.add(id);
        }
        return ids;
    }

    @Test
    public void todaysListComesFromTheServerAfterSignIn() throws Exception {
        MainActivity activity = signIn(0);
        JobListFragment jobList = (JobListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // jsmith's inspections from today-2 to today+2 but the completed 20009 (Passed) and 20010
        // (Failed); 20013 (today+9) lies outside the window
        assertEquals(ids(20001, 20008), new ArrayList<Long>(new TreeSet<Long>(shownIds(activity))));
        assertEquals(8, jobList.getInspectionList().size());
        // The row stored locally by the load; its MId is compared with the intent's extra at the
        // end.
        InspectionModel stored = (InspectionModel) new Select().from(InspectionModel.class).where("id=?", 20004L).executeSingle();
        assertNotNull(stored);

        // today's inspections sit under the "today" group; a tap on a row opens its summary
        PullToRefreshGroupedListView listView = list(activity).getPullToRefreshGroupedListView();
        GroupedListViewDataSource source = listView.getGroupedListViewAdapter().getDataSource();
        // Finds 20004 in any group, checks that group's header, then taps the row view the adapter
        // builds.
        for (int g = 0; g < source.getGroupDataList().size(); g++) {
            for (int i = 0; i < source.getItemList(g).getCount(); i++) {
                if (((InspectionModel) source.getItemList(g).getItem(i)).getId() == 20004L) {
                    View group = listView.getGroupedListViewAdapter().getGroupView(g, true, null, listView);
                    assertEquals(activity.getString(R.string.title_message),
                            ((TextView) group.findViewById(R.id.inspection_group_title)).getText().toString());
                    listView.getGroupedListViewAdapter().getChildView(g, i, false, null, listView).performClick();
                }
            }
        }
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionSummaryActivity.class.getName(), started.getComponent().getClassName());
        // The summary is started with the row's local key, not its inspection id.
        assertEquals(stored.getMId().longValue(), started.getLongExtra("AutoId", -1));
    }

    @Test
    public void sortByScheduleDateOrdersTheRows() throws Exception {
        MainActivity activity = signIn(0);
        tapMenu(activity, R.id.action_sort);
        tapDialogItem(0); // schedule date, earliest first (the default order shows the latest first)
        List<Long> shown = shownIds(activity);
        assertEquals(8, shown.size());
        // Each adjacent pair must not go backwards; equal schedule dates are allowed.
        for (int i = 1; i < shown.size(); i++) {
            InspectionModel before = (InspectionModel) new Select().from(InspectionModel.class).where("id=?", shown.get(i - 1)).executeSingle();
            InspectionModel after = (InspectionModel) new Select().from(InspectionModel.class).where("id=?", shown.get(i)).executeSingle();
            assertFalse(shown.toString(), before.getScheduleDate().after(after.getScheduleDate()));
        }
        assertEquals(Long.valueOf(20008), shown.get(0)); // today-1
    }

    @Test
    public void sortByAddressKeepsAnInspectionWhoseAddressIsBlank() {
        InspectionModel blank = new InspectionModel();
        blank.setId(1L);
        blank.setAddress(new AddressModel());
        InspectionModel placed = new InspectionModel();
        placed.setId(2L);
        AddressModel address = new AddressModel();
        address.setStreetName("Main St");
        address.setCity("Springfield");
        placed.setAddress(address);
        InspectionAddressSorting sorting = new InspectionAddressSorting(AMSorting.SortType.DESC, true);
        sorting.sort(new ArrayList<InspectionModel>(java.util.Arrays.asList(blank, placed)));
        // Counts rows across all sorted groups; 2 means the blank-address inspection was not
        // dropped.
        int shown = 0;
        for (ListViewDataSource group : sorting.getSortedGroupItems()) {
            shown += group.getCount();
        }
        assertEquals(2, shown);
    }

    @Test
    public void loadMoreFetchesTheNextPageOfTwenty() throws Exception {
        // 17 more of jsmith's open inspections today: 25 open ones in the window, besides the
        // completed 20009 and 20010, which the job list does not ask for
        JSONObject data;
        try (InputStream in = getClass().getResourceAsStream("/stubserver/data.json")) {
            // The "\A" delimiter makes next return the whole stream as one token.
            data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        JSONArray inspections = data.getJSONArray("inspections");
        for (int i = 1; i <= 17; i++) {
            // Deep copy through a JSON string round trip, given ids 30001 to 30017.
            JSONObject copy = new JSONObject(inspections.getJSONObject(0).toString());
            copy.put("id", 30000 + i);
            inspections.put(copy);
        }
        File file = File.createTempFile("joblist", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Started before the paged server and before signIn, which then reuses this host.
        host = AppHost.start(0);
        StubServer paged = StubServer.start(0, file);
        try {
            // Points both the API and auth hosts at the paged server in place of the default one.
            CyderixMobile.getInstance().amApisHost = paged.getBaseUrl();
            CyderixMobile.getInstance().amAuthHost = paged.getBaseUrl();
            loadMore(signIn(0));
        } finally {
            paged.stop();
        }
    }

    private void loadMore(MainActivity activity) throws Exception {
        // The first page holds 20 of the 25 open inspections.
        assertEquals(20, shownIds(activity).size());
        PullToRefreshGroupedListView listView = list(activity).getPullToRefreshGroupedListView();
        // The single footer is the load more view.
        assertEquals(1, listView.getFooterViewsCount());
        listView.findViewById(R.id.ptr_footer_loadmoreview).performClick();
        host.waitFor(() -> shownIds(activity).size() > 20);
        assertEquals(25, shownIds(activity).size());
        // 25 distinct ids means the second page repeats no row from the first.
        assertEquals(25, new TreeSet<Long>(shownIds(activity)).size());
        // The footer goes once every row has loaded.
        assertEquals(0, listView.getFooterViewsCount());
    }

    @Test
    public void removeInEditModeDeletesTheLocalRows() throws Exception {
        MainActivity activity = signIn(0);
        AMGroupedInspectionList list = list(activity);
        PullToRefreshGroupedListView listView = list.getPullToRefreshGroupedListView();
        // a row ticked in batch result mode is not carried into the next mode
        tapMenu(activity, R.id.action_edit);
        // Option 0 is the batch result mode, in which the first row is ticked below.
        tapDialogItem(0);
        listView.getGroupedListViewAdapter().getChildView(0, 0, false, null, listView)
                .findViewById(R.id.inspection_item_checkbox).performClick();
        assertEquals(1, list.getSelectedItemCount());
        tapMenu(activity, R.id.action_edit);
        tapDialogItem(2); // remove from the job list
        assertEquals(0, list.getSelectedItemCount());

        // Builds the first row again, in remove mode, and notes the inspection id it shows.
        View row = listView.getGroupedListViewAdapter().getChildView(0, 0, false, null, listView);
        long removed = ((InspectionModel) listView.getGroupedListViewAdapter().getDataSource().getItemList(0).getItem(0)).getId();
        row.findViewById(R.id.inspection_item_checkbox).performClick();
        assertEquals(1, list.getSelectedItemCount());

        // Gives the action bar's animation time to finish, so the delete option is shown and
        // findText can match it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the action bar's animation
        View option = findText(activity.getWindow().getDecorView(), activity.getString(R.string.action_delete));
        assertNotNull(option);
        option.performClick();
        // Waits for the confirmation message, which is filled with the lowercase "inspections"
        // string.
        host.waitFor(() -> AppHost.dialogText().contains(activity.getString(R.string.dialog_clear_message,
                activity.getString(R.string.inspections_lowercase))));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.action_ok)).performClick();
        host.waitFor(() -> true);

        // The local row is deleted, not just hidden; seven of the eight rows remain.
        assertNull(new Select().from(InspectionModel.class).where("id=?", removed).executeSingle());
        assertFalse(shownIds(activity).contains(removed));
        assertEquals(7, shownIds(activity).size());
    }
}
