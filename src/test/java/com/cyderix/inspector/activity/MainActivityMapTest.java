package com.cyderix.inspector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.view.AMMapView;
import com.cyderix.sqlite.framework.query.Select;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * J9 / J55: the phone's jobs map shows a pin for each inspection of the job list, and its callout
 * opens the inspection summary; a long press identifies a parcel or an address; the maps dialog picks a base map and
 * the layers dialog hides a sublayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMapTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = InspectionScreens.signIn("jobs-map.db");
    }

    @After
    public void tearDown() {
        InspectionScreens.signOut(server);
    }

    @Test
    public void pinsTheJobListAndOpensTheSummaryFromACallout() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<InspectionModel> inspections = InspectionScreens.jobList(activity);
        MapFragment map = openMap(activity);
        assertTrue(map.isMapLoaded());
        AMMapView mapView = (AMMapView) map.getView().findViewById(R.id.map_fragment_map);
        // every inspection of the list has coordinates in the stand-in data: one pin each
        assertEquals(inspections.size(), mapView.getPointsGraphicsLayer().getGraphicIDs(150, 150, 1000000).length);

        InspectionModel first = inspections.get(0);
        map.showCallLayout(String.valueOf(first.getId()));
        View callout = mapView.getMapView().findViewById(R.id.insp_callout_inspection);
        assertNotNull(callout);
        // the callout takes its texts' width, not its 24 dp icon's: the address is not wrapped into pieces
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView address = (TextView) mapView.getMapView().findViewById(R.id.insp_callout_address);
        assertTrue(address.getWidth() >= address.getPaint().measureText(address.getText().toString()));
        ((View) callout.getParent()).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectionSummaryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(first.getMId().longValue(), started.getLongExtra("AutoId", -1));
    }

    /**
     * J55: a long press on a parcel asks the map service, and the pin's callout names the parcel;
     * elsewhere the server's reverse geocoding names the address.
     */
    @Test
    public void longPressIdentifiesAParcelOrAnAddress() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InspectionScreens.jobList(activity);
        AMMapView amMap = (AMMapView) openMap(activity).getView().findViewById(R.id.map_fragment_map);
        // identify needs the sublayers the Parcels service lists, read when its layer loads
        InspectionScreens.waitFor(() -> !new Select().from(LayersInfoModel.class).where("ServiceName = ?", "Parcels").execute().isEmpty());
        // inside parcel 006-101-011, beside the pin of its inspection
        assertEquals(activity.getString(R.string.map_callout_parcel) + ": 006-101-011", longPress(amMap, -122.6394, 38.2344));
        // on no parcel: the nearest address the server's reverse geocoding finds
        assertTrue(longPress(amMap, -122.6380, 38.2342).startsWith("101 Oak ST"));
    }

    /** Long-presses the map at a place, taps the pin that drops there and returns its callout's text. */
    private static String longPress(AMMapView amMap, double longitude, double latitude) throws Exception {
        MapView mapView = amMap.getMapView();
        mapView.zoomToResolution((Point) GeometryEngine.project(new Point(longitude, latitude),
                SpatialReference.create(4326), mapView.getSpatialReference()), 0.5);
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        int pins = amMap.getPointsGraphicsLayer().getGraphicIDs(x, y, 20).length;

        long down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        InspectionScreens.waitFor(() -> amMap.getPointsGraphicsLayer().getGraphicIDs(x, y, 20).length > pins);

        down = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        TextView callout = (TextView) mapView.findViewById(R.id.idenfity_callout_address);
        assertNotNull(callout);
        return callout.getText().toString();
    }

    /**
     * J55: the maps dialog lists the ESRI base maps of the GIS settings and the one picked is
     * shown; a sublayer switched off in the layers dialog is hidden.
     */
    @Test
    public void mapsAndLayersDialogsShowWhatIsPicked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InspectionScreens.jobList(activity);
        AMMapView amMap = (AMMapView) openMap(activity).getView().findViewById(R.id.map_fragment_map);
        MapView mapView = amMap.getMapView();
        String streets = server.getBaseUrl() + "/arcgis/rest/services/World_Street_Map/MapServer";
        String imagery = server.getBaseUrl() + "/arcgis/rest/services/World_Imagery/MapServer";
        assertTrue(mapView.getLayerByURL(streets).isVisible());
        // the toolbar that MENU opens names its rows
        assertEquals("Locate\nMaps\nLayers\nTrack location\n", InspectionResultTest.text(amMap.findViewById(R.id.map_bottom_layout)));

        amMap.findViewById(R.id.maps_btn_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView baseMaps = (ListView) dialog.findViewById(R.id.maps_esri_layout);
        assertEquals(2, baseMaps.getAdapter().getCount());
        baseMaps.performItemClick(baseMaps.getAdapter().getView(1, null, baseMaps), 1, 0);
        dialog.findViewById(R.id.action_back).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mapView.getLayerByURL(imagery).isVisible());
        assertFalse(mapView.getLayerByURL(streets).isVisible());

        InspectionScreens.waitFor(() -> !new Select().from(LayersInfoModel.class).where("ServiceName = ?", "Parcels").execute().isEmpty());
        amMap.findViewById(R.id.layers_btn_icon).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ExpandableListView layers = (ExpandableListView) dialog.findViewById(R.id.agency_map_layers);
        ExpandableListAdapter adapter = layers.getExpandableListAdapter();
        assertEquals("Parcels", ((LayersInfoModel) adapter.getChild(0, 0)).getName());
        ((CheckBox) adapter.getChildView(0, 0, false, null, layers).findViewById(R.id.layers_visible_cb)).setChecked(false);
        dialog.findViewById(R.id.action_back).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ArcGISDynamicMapServiceLayer parcels = (ArcGISDynamicMapServiceLayer) mapView.getLayerByURL(
                server.getBaseUrl() + "/arcgis/rest/services/Parcels/MapServer");
        assertFalse(parcels.getAllLayers()[0].isVisible());
        assertTrue(parcels.getAllLayers()[1].isVisible());
    }

    private static MapFragment openMap(MainActivity activity) {
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_list);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MapFragment map = null;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                map = (MapFragment) f;
            }
        }
        assertNotNull(map);
        return map;
    }
}
