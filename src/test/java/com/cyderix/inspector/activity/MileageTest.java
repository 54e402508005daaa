/*
 * Covers the mileage screen, opened either from an inspection summary's total mileage or as a
 * general entry from the mileage list's add menu. Tests type odometer readings through type(),
 * pick a vehicle through pickFirstVehicle() and submit. They then check the saved row, the
 * inspection as the server holds it, or the mileage list's by-inspection tab. Each test gets a
 * fresh InspectionScreens over the seeded mileage database, and tearDown stops it.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MileageModel;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.MileageByInspectionAdapter;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * J44, J45: an inspection's mileage goes to the stand-in with the submitted result; a general
 * mileage entry is sent at once; an end odometer below the start is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MileageTest {

    private InspectionScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new InspectionScreens("mileage.db");
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    /** Types into the odometer field and moves the focus away, which commits the value. */
    static void type(MileageActivity screen, int fieldId, String value) {
        // The field commits its value when it loses focus, so the text must be set between gaining
        // and clearing focus.
        EditText field = (EditText) screen.findViewById(fieldId);
        field.requestFocus();
        field.setText(value);
        field.clearFocus();
        // Runs the work posted by the focus change, so the value or any refusal dialog exists
        // before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the vehicle picker and taps the first vehicle of the standard choices. */
    static void pickFirstVehicle(MileageActivity screen) throws Exception {
        screen.findViewById(R.id.vehicle_spinner_btn).performClick();
        ListView vehicles = InspectionScreens.dialogView(ListView.class);
        // The vehicle choices fill in after the picker opens; clicking earlier would find no row
        // 0.
        InspectionScreens.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() > 0);
        vehicles.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    private MileageActivity inspectionMileage(InspectionSummaryActivity summary) {
        summary.findViewById(R.id.insp_total_mileage).performClick();
        // Robolectric records the started intent instead of starting the screen, so the test
        // builds MileageActivity from it.
        Intent next = Shadows.shadowOf(summary).getNextStartedActivity();
        return Robolectric.buildActivity(MileageActivity.class, next).setup().get();
    }

    @Test
    public void inspectionMileageIsSentWithTheResult() throws Exception {
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20002);
        MileageActivity screen = inspectionMileage(summary);
        type(screen, R.id.enter_start_odometer, "1000");
        type(screen, R.id.enter_end_odometer, "1012.5");
        pickFirstVehicle(screen);
        screen.findViewById(R.id.submit_title).performClick();
        // Inspection mileage finishes at once; it is sent later together with the submitted
        // result.
        assertTrue(screen.isFinishing());

        InspectionResultTest.result(summary, true, null);
        // The inspection is only read from the server after its local status reaches Successful,
        // which means the upload completed.
        InspectionScreens.waitFor(() -> InspectionResultTest.local(20002).getEntityStatus() == AMEntityStatus.Successful);
        InspectionModel onServer = InspectionResultTest.onServer(20002);
        assertEquals(1000.0, onServer.getStartMileage(), 0.01);
        assertEquals(1012.5, onServer.getEndMileage(), 0.01);
        // The total is end minus start: 1012.5 − 1000 = 12.5.
        assertEquals(12.5, onServer.getTotalMileage(), 0.01);
        assertEquals("Truck 12", onServer.getVehicleId());
    }

    @Test
    public void anEndOdometerBelowTheStartIsRefused() throws Exception {
        InspectionSummaryActivity summary = screens.openSummary(screens.localInspection(20003));
        MileageActivity screen = inspectionMileage(summary);
        type(screen, R.id.enter_start_odometer, "1000");
        type(screen, R.id.enter_end_odometer, "900");
        // Leaving the end field with 900 below the start of 1000 shows the refusal message
        // straight away.
        assertTrue(AppHost.dialogText().contains(screen.getString(R.string.end_odometer_cannot_be_less_than_start_odometer)));
        screen.findViewById(R.id.submit_title).performClick();
        // Submitting is refused too: the screen stays open and no end mileage reaches the stored
        // inspection.
        assertFalse(screen.isFinishing());
        assertEquals(null, InspectionResultTest.local(20003).getEndMileage());
    }

    @Test
    public void aGeneralMileageEntryIsSentAtOnce() throws Exception {
        MileagesListActivity list = Robolectric.buildActivity(MileagesListActivity.class).setup().get();
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_add);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        // flag=true marks the entry as general mileage, not tied to an inspection.
        assertTrue(next.getBooleanExtra("flag", false));
        MileageActivity screen = Robolectric.buildActivity(MileageActivity.class, next).setup().get();
        type(screen, R.id.enter_start_odometer, "2000");
        type(screen, R.id.enter_end_odometer, "2030");
        pickFirstVehicle(screen);
        screen.findViewById(R.id.submit_title).performClick();
        // A general entry is sent before the screen closes, so the test waits for the finish
        // instead of asserting it.
        InspectionScreens.waitFor(screen::isFinishing);

        // executeSingle relies on this being the only mileage row in the database.
        MileageModel saved = new Select().from(MileageModel.class).executeSingle();
        assertEquals(AMEntityStatus.Successful, saved.getEntityStatus());
        assertEquals(2030.0, saved.getEnd(), 0.01);
        // The picked vehicle keeps its value, which can differ from the name shown.
        assertEquals("TRUCK12", saved.getVehicleId_value());
    }

    /** The mileage list's add menu → a new general mileage entry. */
    private static MileageActivity newGeneralMileage() {
        MileagesListActivity list = Robolectric.buildActivity(MileagesListActivity.class).setup().get();
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_add);
        return Robolectric.buildActivity(MileageActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aVehicleTypedOverAPickedOneIsSaved() throws Exception {
        MileageActivity screen = newGeneralMileage();
        type(screen, R.id.enter_start_odometer, "2000");
        pickFirstVehicle(screen);
        ((EditText) screen.findViewById(R.id.edit_vihicle_id)).setText("VAN 7");
        screen.findViewById(R.id.submit_title).performClick();
        InspectionScreens.waitFor(screen::isFinishing);

        MileageModel saved = new Select().from(MileageModel.class).executeSingle();
        assertEquals("VAN 7", saved.getVehicleId_text());
        // A typed vehicle has no separate code, so its text is stored as the value too.
        assertEquals("VAN 7", saved.getVehicleId_value());
    }

    @Test
    public void aClearedOdometerIsSaved() throws Exception {
        MileageModel stored = new MileageModel();
        stored.setDate(new Date());
        stored.setStart(2000d);
        stored.setEnd(2030d);
        // NewCreated marks the row as not yet sent; the AutoId extra below reopens this row for
        // editing.
        stored.setEntityStatus(AMEntityStatus.NewCreated);
        stored.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MileageActivity.class)
                .putExtra("flag", true).putExtra("AutoId", stored.getMId());
        MileageActivity screen = Robolectric.buildActivity(MileageActivity.class, intent).setup().get();
        // An empty start field must clear the stored start, not keep 2000.
        type(screen, R.id.enter_start_odometer, "");
        screen.findViewById(R.id.submit_title).performClick();
        InspectionScreens.waitFor(screen::isFinishing);

        MileageModel saved = MileageModel.load(MileageModel.class, stored.getMId());
        assertEquals(null, saved.getStart());
        // The end field was never touched, so its stored 2030 stays.
        assertEquals(2030.0, saved.getEnd(), 0.01);
    }

    @Test
    public void aCommaDecimalReadingKeepsItsValue() throws Exception {
        Locale locale = Locale.getDefault();
        // Under the German locale the comma is the decimal separator, so "1012,5" means 1012.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            MileageActivity screen = newGeneralMileage();
            type(screen, R.id.enter_start_odometer, "1012,5");
            EditText start = (EditText) screen.findViewById(R.id.enter_start_odometer);
            // The field shows the reading with leading zeros, keeping the comma separator.
            assertEquals("001012,5", start.getText().toString());
            // leaving the field again reads the shown text back
            type(screen, R.id.enter_start_odometer, start.getText().toString());
            // The parsed value lives in the field's tag; reading "001012,5" back must still give
            // 1012.5.
            assertEquals(1012.5, (Double) start.getTag(), 0.0);
        } finally {
            // Restores the default locale so later tests are not parsed as German.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anInspectionWithOnlyAStartOdometerIsListedByInspectionWithoutATotal() throws Exception {
        InspectionModel row = screens.localInspection(20003);
        // Only a start reading is set; the inspection has no end reading.
        row.setStartMileage(1000.0);
        row.save();
        MileagesListActivity list = Robolectric.buildActivity(MileagesListActivity.class).setup().get();
        list.findViewById(R.id.radio_by_inspection).performClick();
        // Lets the tab switch build the by-inspection list before the test searches for it.
        ShadowLooper.idleMainLooper();

        ExpandableListView byInspection = InspectionScreens.find(list.getWindow().getDecorView(), ExpandableListView.class,
                view -> view.getExpandableListAdapter() instanceof MileageByInspectionAdapter);
        MileageByInspectionAdapter adapter = (MileageByInspectionAdapter) byInspection.getExpandableListAdapter();
        int index = 0;
        // Scans group 0 until the row for inspection 20003 is found.
        while (adapter.getChild(0, index).getId() != 20003L) {
            index++;
        }
        View child = adapter.getChildView(0, index, false, null, byInspection);
        // With no end reading there is no total to show, so the field is blank rather than zero.
        assertEquals("", ((TextView) child.findViewById(R.id.mileage_total)).getText().toString());
    }

    @Test
    public void theByInspectionTabShowsAnEditedMileageOnReturn() throws Exception {
        InspectionModel row = screens.localInspection(20003);
        row.setStartMileage(1000.0);
        row.save();
        // Keeps the controller so the list can be paused and resumed around the edit, as when
        // another screen covers it.
        ActivityController<MileagesListActivity> controller = Robolectric.buildActivity(MileagesListActivity.class).setup();
        MileagesListActivity list = controller.get();
        list.findViewById(R.id.radio_by_inspection).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView byInspection = InspectionScreens.find(list.getWindow().getDecorView(), ExpandableListView.class,
                view -> view.getExpandableListAdapter() instanceof MileageByInspectionAdapter);
        TextView total = (TextView) ((View) byInspection.getParent()).findViewById(R.id.title_value);
        // The tab's summed total is 0.0 while the only inspection with mileage has no end reading.
        assertEquals("0.0", total.getText().toString());

        controller.pause();
        MileageActivity screen = Robolectric.buildActivity(MileageActivity.class,
                new Intent(list, MileageActivity.class).putExtra("InspectionId", 20003L)).setup().get();
        type(screen, R.id.enter_end_odometer, "1012.5");
        screen.findViewById(R.id.submit_title).performClick();
        assertTrue(screen.isFinishing());
        // Resuming must refresh the tab, giving 1012.5 − 1000 = 12.5.
        controller.resume();
        assertEquals("12.5", total.getText().toString());
    }
}
