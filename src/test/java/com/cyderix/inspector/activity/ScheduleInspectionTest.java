/*
 * Schedules a new inspection from the menu of a local inspection's summary and checks what that
 * does to the local database and the server. The first test picks a type and waits for that type's
 * default checklists to be stored under the draft's negative id. It then submits and waits until
 * the locally created row is marked Successful, and compares its new id with the server's copy and
 * with every checklist row. The second test submits with no type. It checks that nothing is queued
 * and the screen stays open, then checks the layout of the form and of its contact and time
 * dialogs.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J19: a new inspection scheduled from the summary's menu reaches the stand-in with a new id, and
 * the local row and its default checklists are re-keyed to that id; without a type nothing is
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleInspectionTest {

    /**
     * Rebuilt before each test and stopped after it, so no test sees another's rows or open
     * screens.
     */
    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        // Each test method gets a new helper over this database file, because @Before runs before
        // every test.
        screens = new InspectionScreens("schedule.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /**
     * Opens the summary of local inspection 20005, then picks its create-new menu item, which must
     * start a NewInspectionActivity; that screen is returned.
     */
    private NewInspectionActivity openNewInspection() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20005));
        return screens.menu(summary, R.id.menu_create_new_insp, NewInspectionActivity.class);
    }

    /**
     * The row whose AmDataFrom is Create is the one this device made. The callers treat a null
     * result as not yet stored.
     */
    private InspectionModel created() {
        return new Select().from(InspectionModel.class).where("AmDataFrom=?", AMDataFrom.Create).executeSingle();
    }

    @Test
    public void scheduledInspectionGetsTheServersNewId() throws Exception {
        NewInspectionActivity screen = openNewInspection();
        // Tapping the picker and then the row whose text is Framing sets the type, and setting the
        // type is what brings in its default checklists.
        screen.findViewById(R.id.select_inspection_type).performClick();
        InspectionScreens.tapRow(row -> "Framing".equals(((RefInspectionTypeModel) row).getText()));
        // the type's default checklists are stored under the draft's negative id
        InspectionScreens.waitFor(() -> !new Select().from(GGuideSheetModel.class)
                .where("InspectionId LIKE ?", "-%").execute().isEmpty());
        // Submit is pressed only after the checklists exist, so they are there to be re-keyed
        // along with the inspection.
        screen.findViewById(R.id.submit).performClick();

        // created() is read again on each poll because the row changes under the test. Successful
        // means the queued upload finished, which must happen before the id is the server's.
        InspectionScreens.waitFor(() -> created() != null && created().getEntityStatus() == AMEntityStatus.Successful);
        long newId = created().getId();
        // A positive id shows that the negative draft id was replaced.
        assertTrue(newId > 0);
        InspectionModel onServer = screens.serverInspection(newId);
        assertEquals("Framing", onServer.getType().getValue());
        assertEquals("CYDERIX-REC-00006", onServer.getRecordId_id());
        List<GGuideSheetModel> checklists = new Select().from(GGuideSheetModel.class).execute();
        assertFalse(checklists.isEmpty());
        // Every row must carry the new id. A row left with the negative draft id fails here.
        for (GGuideSheetModel checklist : checklists) {
            assertEquals(String.valueOf(newId), checklist.getInspectionId());
        }
        // the default checklists went to the stand-in with the new inspection
        assertEquals(checklists.size(), new InspectionAction().getInspectionChecklists(
                new AMStrategy(AMStrategy.AMAccessStrategy.Http), String.valueOf(newId)).getResult().size());
    }

    @Test
    public void submitWithoutATypeAsksForOne() throws Exception {
        NewInspectionActivity screen = openNewInspection();
        // No type has been picked, so the form should refuse the submit.
        screen.findViewById(R.id.submit).performClick();
        // Runs the main looper so that the posted dialog is showing before its text is read.
        ShadowLooper.idleMainLooper();

        assertTrue(AppHost.dialogText().contains(screen.getString(R.string.inspection_type_required)));
        assertFalse(screen.isFinishing());
        // An empty task queue shows that nothing was sent to the server.
        assertTrue(new Select().from(AMQueueTaskInfo.class).execute().isEmpty());
        // the form scrolls in SVpercent, its comments in sv_child within it
        View form = screen.findViewById(R.id.SVpercent);
        assertNotNull(form.findViewById(R.id.sv_child));
        assertNotNull(form.findViewById(R.id.sv_child).findViewById(R.id.comments_edittext));
        // the contact dialog's way out shows its word
        screen.findViewById(R.id.new_inspection_contactinfo).performClick();
        // The contact dialog is found through an EditText inside it, and its done button is looked
        // up from that view's root.
        assertEquals(screen.getString(R.string.action_done), ((TextView) InspectionScreens.dialogView(EditText.class)
                .getRootView().findViewById(R.id.contacts_add_done)).getText().toString());
        // the scheduled time's dialog shows OK and Cancel, with their words, under its two pickers
        screen.findViewById(R.id.new_inspection_scheduledtime).performClick();
        // Lets the time dialog show before it is searched.
        ShadowLooper.idleMainLooper();
        View timeDialog = InspectionScreens.dialogView(TimePicker.class).getRootView();
        TextView ok = (TextView) timeDialog.findViewById(R.id.btn_positive);
        TextView cancel = (TextView) timeDialog.findViewById(R.id.btn_negative);
        assertEquals(screen.getString(R.string.action_ok) + "/" + screen.getString(R.string.action_cancel), ok.getText() + "/" + cancel.getText());
        // A height above zero shows the buttons were laid out as well as present.
        assertTrue(ok.getHeight() > 0 && cancel.getHeight() > 0);
    }
}
