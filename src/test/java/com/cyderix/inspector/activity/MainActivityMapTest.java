package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.view.AMMapView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * J9: the phone's jobs map shows a pin for each inspection of the job list, and its callout opens
 * the inspection summary.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMapTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AMAuthManager.getInstance().initialize("inspector-app", "inspector-secret", server.getBaseUrl(),
                server.getBaseUrl(), new String[] {"inspections"}, CyderixMobile.Environment.PROD,
                false, AMAuthManager.AuthType.Cyderix);
        CyderixMobile.getInstance().getAuthorizationManager().clearAuthorizationAndToken(false);
        assertTrue(new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", "inspect1",
                CyderixMobile.Environment.PROD));
        InspectorApp.initialize(RuntimeEnvironment.getApplication(), "jobs-map.db");
    }

    @After
    public void tearDown() {
        InspectorApp.dispose();
        server.stop();
    }

    @Test
    public void pinsTheJobListAndOpensTheSummaryFromACallout() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobListFragment jobList = (JobListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (int i = 0; i < 200 && jobList.getInspectionList().isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<InspectionModel> inspections = jobList.getInspectionList();
        assertFalse(inspections.isEmpty());

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_list);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MapFragment map = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                map = (MapFragment) f;
            }
        }
        assertNotNull(map);
        assertTrue(map.isMapLoaded());
        AMMapView mapView = (AMMapView) map.getView().findViewById(R.id.map_fragment_map);
        // every inspection of the list has coordinates in the stand-in data: one pin each
        assertEquals(inspections.size(), mapView.getPointsGraphicsLayer().getGraphicIDs(150, 150, 1000000).length);

        InspectionModel first = inspections.get(0);
        map.showCallLayout(String.valueOf(first.getId()));
        View callout = mapView.getMapView().findViewById(R.id.insp_callout_inspection);
        assertNotNull(callout);
        ((View) callout.getParent()).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionSummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getMId().longValue(), started.getLongExtra("AutoId", -1));
    }
}
