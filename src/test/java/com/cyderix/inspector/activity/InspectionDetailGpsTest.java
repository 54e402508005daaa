/*
 * Runs the inspection details screen's GPS dialog under Robolectric, against a stub server that is
 * started and signed into before each test and stopped after it. Each test reaches the details
 * screen through openDetail. That method opens inspection 20003's summary with
 * InspectionResultTest.openSummary, taps the details link and builds the activity from the intent
 * the tap queued. The tests then fill or tap the dialog and read the inspection back from the
 * local database with InspectionResultTest.local. The last test checks that location updates end
 * when the activity is destroyed.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.InputType;
import android.widget.EditText;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * J13: coordinates typed into the details screen's GPS dialog are saved locally and mark the
 * inspection modified.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionDetailGpsTest {

    /**
     * Set in setUp and handed to signOut in tearDown, so each test gets a fresh server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The database name goes on to InspectorApp.initialize; the other test classes pass their
        // own names.
        server = InspectionScreens.signIn("inspection-gps.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    /** Opens 20003's summary and, through its details link, the details screen. */
    private static ActivityController<InspectionDetailActivity> openDetail() throws Exception {
        InspectionSummaryActivity summary = InspectionResultTest.openSummary(20003);
        summary.findViewById(R.id.summary_inspection_nav_details).performClick();
        // Robolectric only records the intent the click asked for, so the next line checks it and
        // builds the activity itself, keeping the intent's extras.
        Intent started = Shadows.shadowOf(summary).getNextStartedActivity();
        assertEquals(InspectionDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InspectionDetailActivity> detail = Robolectric.buildActivity(InspectionDetailActivity.class, started).setup();
        // Runs work the details screen posted during setup before any view is tapped.
        ShadowLooper.idleMainLooper();
        return detail;
    }

    @Test
    public void manualCoordinatesAreSavedAndMarkTheInspectionModified() throws Exception {
        InspectionDetailActivity detail = openDetail().get();

        // the stand-in's inspection has coordinates, so the capture link shows them and opens the manual dialog
        detail.findViewById(R.id.inspectiondetail_location_capture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText longitude = (EditText) dialog.findViewById(R.id.longitude_value);
        // The three flags together let the field take a sign and a decimal point; "-117.25" needs
        // both of them.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                longitude.getInputType());
        longitude.setText("-117.25");
        ((EditText) dialog.findViewById(R.id.latitude_value)).setText("34.5");
        dialog.findViewById(R.id.btn_positive).performClick();
        // Lets the dialog's confirm handler finish its posted work before the row is read.
        ShadowLooper.idleMainLooper();

        // Read again from the database rather than from any object the screen holds, so the
        // assertions prove the values were stored.
        InspectionModel row = InspectionResultTest.local(20003);
        // A delta of 0.0 demands the typed text parse to exactly -117.25.
        assertEquals(-117.25, row.getLongitude(), 0.0);
        assertEquals(34.5, row.getLatitude(), 0.0);
        assertEquals(AMEntityStatus.Modified, row.getEntityStatus());
    }

    @Test
    public void aLoneMinusSignIsNotSaved() throws Exception {
        InspectionDetailActivity detail = openDetail().get();
        // Kept as a boxed Double, so the later assertEquals compares objects and still works if no
        // longitude is stored.
        Double longitude = InspectionResultTest.local(20003).getLongitude();

        detail.findViewById(R.id.inspectiondetail_location_capture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.longitude_value)).setText("-");
        dialog.findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();

        // the dialog stays open for a correction and the stored coordinate is kept
        assertTrue(dialog.isShowing());
        // The row is unchanged because confirming "-" alone saves nothing.
        assertEquals(longitude, InspectionResultTest.local(20003).getLongitude());
    }

    @Test
    public void closingTheScreenWhileWaitingForAFixStopsTheUpdates() throws Exception {
        ActivityController<InspectionDetailActivity> controller = openDetail();
        // Saved to the local settings table after the screen is set up but before the capture link
        // is tapped.
        AppSettingModel autoCapture = new AppSettingModel();
        autoCapture.setKey("Auto_Capture_GPS");
        autoCapture.setValue("Y");
        autoCapture.save();

        // the manual dialog's title switches to automatic capture, which waits for a fix that never comes
        controller.get().findViewById(R.id.inspectiondetail_location_capture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gps_title).performClick();
        // Robolectric's shadow of this manager records every registered update listener, which the
        // two assertions read.
        LocationManager locationManager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(!Shadows.shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // Takes the activity through pause, stop and destroy, so the empty list shows the updates
        // were removed somewhere along that path.
        controller.pause().stop().destroy();
        assertTrue(Shadows.shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
