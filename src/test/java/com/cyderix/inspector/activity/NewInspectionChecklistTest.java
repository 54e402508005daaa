/*
 * Runs the new-inspection flow end to end under Robolectric, from a local inspection's summary
 * through to the server. It starts a new inspection of one type and adds a reference checklist on
 * the checklist screen. It then scores that checklist's first item, attaches two picked files and
 * submits. next() moves between screens by replaying the intent each screen started, and tick()
 * selects a reference checklist by its text once the grouped list has loaded. After submit the
 * test reads the created inspection's checklists and items back over HTTP and waits for both
 * documents to reach the server and be marked successful locally. A later result submit must leave
 * the server's document count at two.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.view.AMListView;
import com.cyderix.mobile.view.GroupedCheckList;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * J34: a reference checklist added on the new inspection's checklist screen, with a score and two
 * photos given to one of its items, goes to the stand-in with the new inspection; the photos are
 * sent once (J19, J33).
 */
@RunWith(RobolectricTestRunner.class)
public class NewInspectionChecklistTest {

    /**
     * Built in setUp against its own database file and stopped in tearDown, so each test starts
     * from fresh data.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("new-inspection-checklist.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Returns null until the device has written the new inspection's row, which is why every wait
     * below checks for null before reading its status.
     */
    private static InspectionModel created() {
        return new Select().from(InspectionModel.class).where("AmDataFrom=?", AMDataFrom.Create).executeSingle();
    }

    /** Starts the screen the activity asked for, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idling lets the click's posted work run, so the start is recorded before it is read;
        // otherwise getNextStartedActivity may still find nothing.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails with both class names if the screen started something else, instead of building
        // the wrong activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Robolectric only records a start, so the captured intent is replayed into a built and
        // fully set-up activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Ticks the reference checklist with the given name once the groups have loaded. */
    private static void tick(GroupedCheckList list, String name) throws Exception {
        // Waits until the adapter exists and holds more than one group; a single group is treated
        // as not yet loaded.
        InspectionScreens.waitFor(() -> list.getPullToRefreshGroupedListView() != null
                && list.getPullToRefreshGroupedListView().getGroupedListViewAdapter().getGroupCount() > 1);
        GroupedListViewAdapter adapter = list.getPullToRefreshGroupedListView().getGroupedListViewAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Every child is cast to RefGuideSheetModel and matched on its exact display text.
                if (name.equals(((RefGuideSheetModel) adapter.getChild(g, c)).getText())) {
                    // Building the child view without a recycled view and clicking it runs the
                    // row's own click handler, as a tap would; only the first match is ticked
                    // before returning.
                    adapter.getChildView(g, c, false, null, list.getPullToRefreshGroupedListView()).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no checklist " + name);
    }

    @Test
    public void anAddedChecklistIsSentWithTheNewInspection() throws Exception {
        // The new inspection is started from the menu of an existing local inspection's summary.
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20005));
        NewInspectionActivity screen = screens.menu(summary, R.id.menu_create_new_insp, NewInspectionActivity.class);
        screen.findViewById(R.id.select_inspection_type).performClick();
        // After the type is chosen, the wait until GGuideSheetModel rows exist means its
        // checklists are in the database before the checklist screen is opened.
        InspectionScreens.tapRow(row -> "Framing".equals(((RefInspectionTypeModel) row).getText()));
        InspectionScreens.waitFor(() -> !new Select().from(GGuideSheetModel.class).execute().isEmpty());

        screen.findViewById(R.id.new_inspection_checklist).performClick();
        CheckListActivity checklists = next(screen, CheckListActivity.class);
        Shadows.shadowOf(checklists).clickMenuItem(R.id.menu_add);
        tick((GroupedCheckList) checklists.findViewById(R.id.ref_checklist_group_view), "Fire Safety Checklist");
        // Clicks the view with the menu_delete id found in the window, then idles so the chosen
        // checklist's row is in the list before the rows are read.
        checklists.getWindow().getDecorView().findViewById(R.id.menu_delete).performClick();
        ShadowLooper.idleMainLooper();

        // its first item gets a score
        AMListView list = (AMListView) checklists.findViewById(R.id.inspection_checklist_view);
        // Builds every row of the adapter and clicks each whose subject equals the name; next()
        // then follows only the next started screen.
        for (int i = 0; i < list.getListViewAdapter().getCount(); i++) {
            View row = list.getListViewAdapter().getView(i, null, list.getPullToRefreshListView());
            TextView subject = (TextView) row.findViewById(R.id.tv_checklist_item_subject);
            if ("Fire Safety Checklist".equals(subject.getText().toString())) {
                row.performClick();
            }
        }
        CheckListItemActivity items = next(checklists, CheckListItemActivity.class);
        AMListView itemList = (AMListView) items.findViewById(R.id.inspection_checkitem_list_view);
        // The item list fills in the background, so the first row is only tapped once at least one
        // exists.
        InspectionScreens.waitFor(() -> itemList.getListViewAdapter() != null && itemList.getListViewAdapter().getCount() > 0);
        itemList.getListViewAdapter().getView(0, null, itemList.getPullToRefreshListView()).performClick();
        // Opens the detail of the first item, whose score the server check below expects to be 30.
        CheckListItemDetailActivity detail = next(items, CheckListItemDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_checkitem_details_score)).setText("30");
        // and two photos picked from the files
        for (String name : new String[] {"exit.png", "alarm.png"}) {
            // Each pass taps add photo, chooses the file option from the chooser and answers the
            // picker as the system would.
            detail.findViewById(R.id.add_photo).performClick();
            ChecklistTest.pick("Choose a file");
            ShadowActivity.IntentForResult picker = Shadows.shadowOf(detail).getNextStartedActivityForResult();
            File photo = new File(detail.getCacheDir(), name);
            // Writes a few bytes so the picked file exists with content.
            Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            // Feeds back RESULT_OK with the file's Uri to the request the picker was started with.
            Shadows.shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Idling lets this photo be handled before the next pass starts another picker.
            ShadowLooper.idleMainLooper();
        }
        detail.findViewById(R.id.action_back).performClick();
        // Closing the item detail and finishing the checklist screen leaves the new-inspection
        // screen in front for submit.
        checklists.finish();

        screen.findViewById(R.id.submit).performClick();
        // Both conditions re-query the row on each poll, since the queued submit updates it in the
        // background.
        InspectionScreens.waitFor(() -> created() != null && created().getEntityStatus() == AMEntityStatus.Successful);
        List<String> names = new ArrayList<String>();
        // Reads the created inspection's checklists from the server over HTTP, by the id the
        // device now holds.
        List<GGuideSheetModel> sent = new InspectionAction().getInspectionChecklists(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), String.valueOf(created().getId())).getResult();
        for (GGuideSheetModel checklist : sent) {
            names.add(checklist.getGuideType_text());
        }
        assertTrue(names.toString(), names.contains("Fire Safety Checklist"));
        // The server holds as many checklists as the device's GGuideSheetModel table, so nothing
        // local was left unsent.
        assertEquals(names.size(), new Select().from(GGuideSheetModel.class).execute().size());
        // An array holds the inspection, checklist and item ids because the lambdas below may only
        // capture effectively final variables; the loop fills the last two.
        String[] ids = {String.valueOf(created().getId()), null, null};
        for (GGuideSheetModel checklist : sent) {
            if ("Fire Safety Checklist".equals(checklist.getGuideType_text())) {
                GGuideSheetItemModel item = new InspectionAction().getInspectionChecklistItems(
                        new AMStrategy(AMStrategy.AMAccessStrategy.Http), String.valueOf(created().getId()),
                        checklist.getId()).getResult().get(0);
                // The first item of the added checklist carries the score typed on the detail
                // screen.
                assertEquals(Integer.valueOf(30), item.getScore());
                ids[1] = checklist.getId();
                ids[2] = String.valueOf(item.getId());
            }
        }

        // the server holds both photos of the item, each marked uploaded on the device
        InspectionScreens.waitFor(() -> ChecklistTest.serverDocuments(ids[0], ids[1], ids[2]).size() == 2);
        // Both local documents must be marked Successful before the later submit, so that submit
        // has nothing left to upload.
        InspectionScreens.waitFor(() -> {
            List<DocumentModel> docs = ChecklistTest.itemDocuments();
            return docs.size() == 2 && docs.get(0).getEntityStatus() == AMEntityStatus.Successful
                    && docs.get(1).getEntityStatus() == AMEntityStatus.Successful;
        });
        // so a result, submitted, sends neither again
        String status = InspectionResultTest.result(screens.openSummary(created()), null, true, null);
        // Waits until the result's status is recorded as the row's old status and the submit has
        // succeeded.
        InspectionScreens.waitFor(() -> status.equals(created().getOldStatus())
                && created().getEntityStatus() == AMEntityStatus.Successful);
        // The server still holds exactly two documents, so the result submit did not send the
        // photos again.
        assertEquals(2, ChecklistTest.serverDocuments(ids[0], ids[1], ids[2]).size());
    }
}
