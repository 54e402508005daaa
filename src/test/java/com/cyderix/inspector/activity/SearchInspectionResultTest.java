/*
 * Signs in, searches inspections by record id with the status filter cleared, and adds one found
 * inspection to the local job list. It uses SearchTest's helpers for signing in, opening the
 * search screen, finding fragments and collecting shown text, and InspectionScreens' helpers for
 * dialogs and views. Inspection 20011 must be absent locally before the add. After the add, it
 * must be stored as Favourite and Unchanged, and a toast must report one inspection added.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.SearchInspectionFragment;
import com.cyderix.mobile.fragment.SearchInspectionResultFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J21: an inspection search result, chosen in the add-to-list mode, is added to the job list. */
@RunWith(RobolectricTestRunner.class)
public class SearchInspectionResultTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start(0);
        // Signing in comes first, because the search screen is opened from the main screen's menu.
        SearchTest.signIn(host);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void chosenResultIsAddedToTheJobList() throws Exception {
        Activity search = SearchTest.openSearch(host);
        View form = SearchTest.fragment(search, SearchInspectionFragment.class).getView();
        // a status picked, then cleared in its dialog, is not sent
        form.findViewById(R.id.select_status_type).performClick();
        ListView statuses = InspectionScreens.dialogView(ListView.class);
        // Each adapter row is built fresh with getView and clicked, and only the Canceled row is
        // ticked.
        for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
            if ("Canceled".equals(String.valueOf(statuses.getAdapter().getItem(i)))) {
                statuses.getAdapter().getView(i, null, statuses).performClick();
            }
        }
        // Reopening the picker and pressing Clear must undo the tick, so the search condition's
        // status is null afterwards.
        form.findViewById(R.id.select_status_type).performClick();
        InspectionScreens.dialogView(ListView.class);
        AppHost.clickDialogButton(search.getString(R.string.action_clear));
        assertNull(SearchTest.fragment(search, SearchInspectionFragment.class).getSearchCondition().getStatus_value());
        // Clears the other fields before the record id is typed, so only that id narrows the
        // search.
        form.findViewById(R.id.public_clear).performClick();
        ((EditText) form.findViewById(R.id.search_record_id)).setText("BLD-2025-0004");
        Shadows.shadowOf(search).clickMenuItem(R.id.menu_searchNow);
        // The next line checks that following the started screen left the results activity as
        // host.current.
        host.follow();
        assertTrue(host.current instanceof SearchInspectionResultActivity);
        // 20011 is Mary Lee's inspection, so it is not on jsmith's job list yet
        assertNull(new Select().from(InspectionModel.class).where("Id = ?", 20011L).executeSingle());
        // Results arrive later, so the test polls until the record id appears in the shown text.
        host.waitFor(() -> SearchTest.texts(host.current.getWindow().getDecorView()).contains("BLD-2025-0004"));

        Activity results = host.current;
        SearchInspectionResultFragment fragment = SearchTest.fragment(results, SearchInspectionResultFragment.class);
        // Add-to-list puts the results list into choosing mode, and the main looper is run so the
        // change takes effect.
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_add_to_list);
        ShadowLooper.idleMainLooper();
        ListView list = InspectionScreens.find(fragment.getView(), ListView.class);
        // room for every row, so the one to choose is laid out
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        boolean chosen = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SearchTest.texts(list.getChildAt(i)).contains("Foundation")) {
                // performClick returns true only if a click handler ran, so chosen records that
                // the Foundation row really took the tap.
                chosen = list.getChildAt(i).performClick();
            }
        }
        assertTrue(chosen);
        // The fragment keeps its selection-mode callback in a private field. Reflection reaches it
        // so the send item can be pressed with a null mode and a RoboMenuItem carrying the send
        // id.
        Field callback = SearchInspectionResultFragment.class.getDeclaredField("mLastSelectionModeCallback");
        callback.setAccessible(true);
        ((ActionMode.Callback) callback.get(fragment)).onActionItemClicked(null,
                new RoboMenuItem(R.id.menu_searchResultSent));

        // The added row is marked Favourite, not Create, and Unchanged rather than edited.
        InspectionModel added = new Select().from(InspectionModel.class).where("Id = ?", 20011L).executeSingle();
        assertEquals(AMDataFrom.Favourite, added.getAmDataFrom());
        assertEquals(AMEntityStatus.Unchanged, added.getEntityStatus());
        // The toast text is the add-size string formatted with a count of 1.
        assertEquals(String.format(results.getString(R.string.alert_inspection_add_size), 1),
                ShadowToast.getTextOfLatestToast());
    }
}
