/*
 * Exercises inspection checklists through the app's screens against the signed-in server that
 * InspectionScreens sets up. Tests reach the checklist screen either from a summary's Checklists
 * tab or directly with intent extras, then tap its only checklist to reach the items. There they
 * search, set the status of several items at once, score, comment and attach photos. The helpers
 * next and rows stand in for the system: next idles the main looper and builds the activity that
 * was last started, and rows waits for a list's adapter to fill before building its row views.
 * Results are checked in the local database through Select and on the server through action
 * classes using the HTTP strategy.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.DListViewState;
import com.cyderix.mobile.view.AMListView;
import com.cyderix.mobile.view.asi.ASIInspectionLoader;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * J31-J33: an inspection's checklists and items, listed, searched and set through the app's
 * screens against the server stand-in; what an item gets is sent at submit.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {

    /**
     * A new InspectionScreens is made for each test with its own database, and tearDown stops it.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("checklist.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Starts the screen the activity asked for, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idling first runs any start request that a click only posted, so getNextStartedActivity
        // sees it; setup then takes the new activity through create, start and resume.
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits for the list to show rows and returns them. */
    private static List<View> rows(AMListView list) throws Exception {
        // The adapter is filled asynchronously, so this polls until it has rows; each row view is
        // then built fresh, with no recycled view passed in.
        InspectionScreens.waitFor(() -> list.getListViewAdapter() != null && list.getListViewAdapter().getCount() > 0);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getListViewAdapter().getCount(); i++) {
            rows.add(list.getListViewAdapter().getView(i, null, list.getPullToRefreshListView()));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The inspection's stored checklist items, in display order. */
    private static List<GGuideSheetItemModel> items(long inspectionId) {
        // Sorting by DisplayOrder makes index 0 the first item the list shows, which
        // scoreIsClampedTo100 relies on.
        return new Select().from(GGuideSheetItemModel.class).where("InspectionId=?", String.valueOf(inspectionId))
                .orderBy("DisplayOrder").execute();
    }

    /** Waits for the newest dialog's list and taps the row showing the text. */
    static void pick(String text) throws Exception {
        ListView list = InspectionScreens.dialogView(ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows are matched on their whole trimmed text, so "Fail" matches a row that shows
            // only "Fail" and not one that merely contains that word.
            if (InspectionResultTest.text(row).trim().equals(text)) {
                // The click goes to the row's R.id.root child, which is the view that handles the
                // tap.
                row.findViewById(R.id.root).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The message lists every text in the dialog, so a label change shows up directly in the
        // failure.
        throw new AssertionError("no row " + text + " in " + InspectionResultTest.text(list));
    }

    /** 20001's checklists screen, started as the summary's Checklists tab starts it → its checklist → the items. */
    private InspectionCheckitemListActivity openItems() throws Exception {
        return openItems(openChecklists());
    }

    private InspectionChecklistActivity openChecklists() throws Exception {
        screens.localInspection(20001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionChecklistActivity.class);
        intent.putExtra("RecordId", "CYDERIX-REC-00001");
        intent.putExtra("InspectionId", 20001L);
        intent.putExtra("FOR_NEW_INSPECTION", false);
        intent.putExtra("isReadOnly", false);
        return Robolectric.buildActivity(InspectionChecklistActivity.class, intent).setup().get();
    }

    /** The summary's Checklists tab → its one checklist → the item list. */
    private static InspectionCheckitemListActivity openItems(InspectionSummaryActivity summary) throws Exception {
        summary.findViewById(R.id.summary_inspection_nav_checklists).performClick();
        // Starting the checklist screen through the tab click tests the real intent, not the one
        // that openChecklists builds.
        return openItems(next(summary, InspectionChecklistActivity.class));
    }

    private static InspectionCheckitemListActivity openItems(InspectionChecklistActivity checklists) throws Exception {
        List<View> rows = rows((AMListView) checklists.findViewById(R.id.inspection_checklist_view));
        // The item tests assume the inspection has this one checklist, shown first.
        assertEquals("Framing Checklist", text(rows.get(0), R.id.tv_checklist_item_subject));
        rows.get(0).performClick();
        return next(checklists, InspectionCheckitemListActivity.class);
    }

    @Test
    public void checklistItemsAreListedAndSearched() throws Exception {
        InspectionCheckitemListActivity items = openItems(screens.openSummary(screens.localInspection(20001)));
        AMListView list = (AMListView) items.findViewById(R.id.inspection_checkitem_list_view);
        assertEquals(Arrays.asList("Stud spacing", "Header sizes", "Shear wall nailing", "Fire blocking"), subjects(list));
        // The total score starts at 0 because no item has a score yet.
        assertEquals("0", ((TextView) items.findViewById(R.id.tv_checkitemlist_totalScore)).getText().toString());

        // The search menu item must be clicked first to show the search field that is typed into
        // next.
        Shadows.shadowOf(items).clickMenuItem(R.id.menu_search);
        ((EditText) items.findViewById(R.id.et_checkitemlist_searchField)).setText("NAIL");
        // "NAIL" still finds "Shear wall nailing", so the search ignores case.
        assertEquals(Arrays.asList("Shear wall nailing"), subjects(list));
        // a shorter query searches the whole list again
        ((EditText) items.findViewById(R.id.et_checkitemlist_searchField)).setText("IN");
        // For example, "IN" keeps "Stud spacing" (spacing), "Shear wall nailing" and "Fire
        // blocking", and drops only "Header sizes", which has no "in".
        assertEquals(Arrays.asList("Stud spacing", "Shear wall nailing", "Fire blocking"), subjects(list));
        // a found row opens its own item, not the one at its place in the full list
        rows(list).get(1).performClick();
        // The tapped row sits at index 1 of the filtered list but at index 2 of the full list, so
        // a detail showing "Header sizes" would mean the full list's position was used.
        InspectionCheckitemDetailActivity detail = next(items, InspectionCheckitemDetailActivity.class);
        assertEquals("Shear wall nailing", text(detail.getWindow().getDecorView(), R.id.tv_checkitem_details_description));
    }

    private static List<String> subjects(AMListView list) throws Exception {
        List<String> subjects = new ArrayList<String>();
        for (View row : rows(list)) {
            subjects.add(text(row, R.id.tv_check_item_subject));
        }
        return subjects;
    }

    @Test
    public void twoItemsSetToOneStatus() throws Exception {
        InspectionCheckitemListActivity items = openItems();
        AMListView list = (AMListView) items.findViewById(R.id.inspection_checkitem_list_view);
        // Waiting for rows before the edit menu ensures the items have loaded; the rows are built
        // again after switching into edit mode.
        rows(list);
        Shadows.shadowOf(items).clickMenuItem(R.id.menu_edit);
        List<View> rows = rows(list);
        rows.get(0).performClick();
        rows.get(1).performClick();
        // The update-status button is looked up from the whole window, not from the list
        // activity's content view.
        items.getWindow().getDecorView().findViewById(R.id.menu_update_status).performClick();
        // The dialog shows "Fail", but the stored status value checked below is "FAIL".
        pick("Fail");

        for (GGuideSheetItemModel item : items(20001)) {
            boolean chosen = item.getId() == 10201 || item.getId() == 10202;
            // Only items 10201 and 10202, the first two rows, take the value; every other item
            // must keep a null status.
            assertEquals(chosen ? "FAIL" : null, item.getStatus_value());
            if (chosen) {
                assertEquals(AMEntityStatus.Modified, item.getEntityStatus());
            }
        }
        // Changing items also marks their inspection Modified, so it is picked up for sending.
        assertEquals(AMEntityStatus.Modified, new Select().from(InspectionModel.class).where("Id=?", 20001L)
                .<InspectionModel>executeSingle().getEntityStatus());
    }

    @Test
    public void aPullOnTheChecklistsEndsInTheNormalState() throws Exception {
        InspectionChecklistActivity checklists = openChecklists();
        AMListView list = (AMListView) checklists.findViewById(R.id.inspection_checklist_view);
        rows(list);
        PullToRefreshListView view = list.getPullToRefreshListView();
        // The list is first told that its first visible row is 0, that is, that it sits at its
        // top.
        view.onScroll(view, 0, 1, view.getCount());
        // a pull well past the header's height, then the finger lifts
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger goes down at y=10 and moves to 30, then to 1000, a drag of 990 pixels in all
        // before it lifts.
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 30, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertEquals(DListViewState.LV_NORMAL, view.getListViewState());
    }

    /** Taps the first item of the list and returns its detail screen. */
    private static InspectionCheckitemDetailActivity openFirstItem(InspectionCheckitemListActivity items) throws Exception {
        rows((AMListView) items.findViewById(R.id.inspection_checkitem_list_view)).get(0).performClick();
        return next(items, InspectionCheckitemDetailActivity.class);
    }

    @Test
    public void scoreCommentAndPhotoAreSentOnSubmit() throws Exception {
        // opened from the job list, which stores the inspection as one to be resulted
        InspectionScreens.jobList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The inspection is read back from the database after the job list has stored it, rather
        // than taken from screens.localInspection.
        InspectionSummaryActivity summary = screens.openSummary(new Select().from(InspectionModel.class)
                .where("Id=?", 20001L).<InspectionModel>executeSingle());
        InspectionCheckitemDetailActivity detail = openFirstItem(openItems(summary));
        ((EditText) detail.findViewById(R.id.et_checkitem_details_score)).setText("40");
        ((EditText) detail.findViewById(R.id.et_checkitem_details_comments)).setText("Studs at 16 in");
        // a photo picked from the files
        detail.findViewById(R.id.add_photo).performClick();
        pick("Choose a file");
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        // The picked file holds only four bytes that begin a PNG signature, and it is returned as
        // a file Uri in the result's data.
        File photo = new File(detail.getCacheDir(), "studs.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        Shadows.shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        // and one taken with the camera (allowed earlier), written where the app's FileProvider points
        Shadows.shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.findViewById(R.id.add_photo).performClick();
        pick("Take a photo");
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cyderix.inspector.FileProvider", output.getAuthority());
        // The Uri's path starts with "/files/", and the rest is taken as relative to
        // getFilesDir(). For example, "/files/a.jpg" becomes filesDir/a.jpg, which is where the
        // app will look for the photo.
        File shot = new File(detail.getFilesDir(), output.getPath().substring("/files/".length()));
        Files.write(shot.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The result carries no data because the camera writes its picture to the EXTRA_OUTPUT
        // Uri.
        Shadows.shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Going back from the detail screen comes before resulting, so the score, comment and
        // photos are stored for the submit.
        detail.findViewById(R.id.action_back).performClick();
        ShadowLooper.idleMainLooper();

        // a result with submit ticked sends the inspection and its checklist items
        InspectionResultTest.result(summary, "Partial Pass", null, true, null);

        InspectionScreens.waitFor(() -> {
            // The first item of checklist 200011 on the server must end up with the score and
            // comment typed on the detail screen.
            GGuideSheetItemModel item = onServer(20001, "200011").get(0);
            return Integer.valueOf(40).equals(item.getScore()) && "Studs at 16 in".equals(item.getComment_text());
        });
        // Both photos, the picked one and the camera one, must reach the server under item 10201.
        InspectionScreens.waitFor(() -> serverDocuments("20001", "200011", "10201").size() == 2);
        // each photo is marked uploaded, under the id the server gave it
        InspectionScreens.waitFor(() -> {
            for (DocumentModel doc : itemDocuments()) {
                if (doc.getEntityStatus() != AMEntityStatus.Successful) {
                    return false;
                }
            }
            return true;
        });
        HashSet<Long> localIds = new HashSet<Long>();
        for (DocumentModel doc : itemDocuments()) {
            localIds.add(doc.getId());
        }
        HashSet<Long> serverIds = new HashSet<Long>();
        for (DocumentModel doc : serverDocuments("20001", "200011", "10201")) {
            serverIds.add(doc.getId());
        }
        assertEquals(2, localIds.size());
        // The two sets can only be equal if each local row has taken the id that the server gave
        // its upload.
        assertEquals(serverIds, localIds);

        // a later result, submitted again, sends neither photo again
        InspectionResultTest.result(screens.openSummary(InspectionResultTest.local(20001)), "Passed", null, true, null);
        // Waiting until the local inspection shows Passed as its old status and is Successful
        // ensures the second submit has finished before the documents are counted again.
        InspectionScreens.waitFor(() -> "Passed".equals(InspectionResultTest.local(20001).getOldStatus())
                && InspectionResultTest.local(20001).getEntityStatus() == AMEntityStatus.Successful);
        assertEquals(2, serverDocuments("20001", "200011", "10201").size());
    }

    /** The documents the server holds for the inspection, checklist and item ids. */
    static List<DocumentModel> serverDocuments(String inspectionId, String checklistId, String itemId) {
        try {
            // This asks the server over HTTP, not the local database; the checked exception is
            // rethrown unchecked so the method can be used inside waitFor conditions.
            return new InspDocumentAction().getInspectionChecklistItemDocuments(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                    inspectionId, checklistId, itemId).getResult();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The checklist item documents stored on the device. */
    static List<DocumentModel> itemDocuments() {
        // This EntityType value marks rows as checklist item documents, separating them from other
        // stored documents.
        return new Select().from(DocumentModel.class).where("EntityType=?", "|Record|Inspection|Checklist|ChecklistItem|")
                .execute();
    }

    @Test
    public void scoreIsClampedTo100() throws Exception {
        InspectionCheckitemDetailActivity detail = openFirstItem(openItems());
        EditText score = (EditText) detail.findViewById(R.id.et_checkitem_details_score);
        score.setText("150");
        // Typing 150 leaves 100 in the field, and 100 is also what is stored for the first item by
        // DisplayOrder.
        assertEquals("100", score.getText().toString());
        assertEquals(Integer.valueOf(100), items(20001).get(0).getScore());
    }

    @Test
    public void anItemsCustomFieldsAreReportedOnceAllFourPartsHaveLoaded() throws Exception {
        List<String> reports = new ArrayList<String>();
        // The loader is started directly for item 20101 of checklist 200031 of inspection 20003.
        // Its delegate writes either a count line or "failed" into reports, so the wait below ends
        // on success or failure.
        ASIInspectionLoader.getInstance().initAndStartLoad(RuntimeEnvironment.getApplication(), 20003L, "200031", "20101",
                new ASIInspectionLoader.InspectionASILoaderDelegate() {
                    @Override
                    public void onInspectionASISuccess(ASIInspectionLoader.ASIItem item) {
                        reports.add(item.asiFieldList.size() + " fields, " + item.asitFieldList.size() + " table fields");
                    }

                    @Override
                    public void onInspectionASIFail(Throwable e) {
                        reports.add("failed");
                    }
                });
        InspectionScreens.waitFor(() -> !reports.isEmpty());
        // the item's settings give it a form of two fields and a table
        assertEquals("2 fields, 2 table fields", reports.get(0));
    }

    private static List<GGuideSheetItemModel> onServer(long inspectionId, String checklistId) {
        try {
            // The item list comes from the server over HTTP, so the test sees what the submit
            // actually sent.
            return new InspectionAction().getInspectionChecklistItems(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                    String.valueOf(inspectionId), checklistId).getResult();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
