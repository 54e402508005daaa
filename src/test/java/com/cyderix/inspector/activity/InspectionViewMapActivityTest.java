/*
 * Opens the single-inspection map screen for inspection 20002 under Robolectric against a stub
 * server. It checks where the map is centred, the callout text, and the dialog shown when locate
 * is tapped with location off. setUp signs in and fetches the inspection with the HttpDB strategy,
 * which stores it locally along with the GIS settings the screen reads. Both tests open the screen
 * through open, which passes the inspection id and runs the main looper's pending work.
 */
package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.view.AMInspectionMapView;
import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J56: one inspection on the map, opened from the inspection details, and the map's prompt when
 * the device location is off.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionViewMapActivityTest {

    /**
     * The server's inspection id; the map screen takes it under the "InspectionId" extra, not the
     * local AutoId key.
     */
    private static final long INSPECTION_ID = 20002L;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("view-map.db");
        // what the job list leaves stored: the inspection and the GIS settings
        new InspectionAction().getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB),
                String.valueOf(INSPECTION_ID));
        // Fails in setup, before any test runs, if no GIS settings were stored.
        assertNotNull(GisSettingUtils.getGisSetting());
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    private InspectionViewMapActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionViewMapActivity.class);
        intent.putExtra("InspectionId", INSPECTION_ID);
        InspectionViewMapActivity activity = Robolectric.buildActivity(InspectionViewMapActivity.class, intent).setup().get();
        // Runs work posted during setup, such as loading and centring the map, before any
        // assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheInspectionCentredWithItsCallout() {
        InspectionViewMapActivity activity = open();
        MapView map = ((AMInspectionMapView) activity.findViewById(R.id.inspection_view_map)).getMapView();

        // Projects the longitude and latitude from spatial reference 4326 into the map's own
        // reference, so the centre can be compared in map units.
        Point expected = (Point) GeometryEngine.project(new Point(-122.6412, 38.2361), SpatialReference.create(4326),
                map.getSpatialReference());
        // A tolerance of 1 map unit allows rounding between the projection here and the screen's
        // own.
        assertEquals(expected.getX(), map.getCenter().getX(), 1);
        assertEquals(expected.getY(), map.getCenter().getY(), 1);
        TextView callout = (TextView) map.findViewById(R.id.insp_callout_inspection);
        assertNotNull(callout);
        // The callout text is built from the inspection's type and its id, giving "Foundation
        // 20002".
        assertEquals("Foundation " + INSPECTION_ID, callout.getText().toString());
    }

    @Test
    public void locateWithLocationOffPromptsForTheSettings() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are disabled before the screen opens, so the screen sees location as off
        // from the start.
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        InspectionViewMapActivity activity = open();

        activity.findViewById(R.id.locate_btn_icon).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Searches the dialog's whole view tree, since only the message text, not the view holding
        // it, is known.
        assertTrue(hasText(dialog.getWindow().getDecorView(), activity.getString(R.string.turn_on_local_service_msg)));
    }

    /**
     * Depth-first exact text match; returns true at the first TextView whose text equals the given
     * string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
