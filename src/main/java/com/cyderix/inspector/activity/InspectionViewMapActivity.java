/*
 * Loads the first stored GIS setting row and one inspection row, then plots that single inspection
 * on the map view and ties the view's pause state to the activity lifecycle. The GIS settings
 * configure the map services and parcel attributes before any location is placed. The inspection's
 * location is built from the inspection itself and, when it has a record id, from the record
 * location row with that id.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.mobile.map.InspectionLocation;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.view.AMInspectionMapView;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one stored inspection on the map, found by the long extra "InspectionId", with its
 * callout open. The map services come from the stored GIS settings, as in the inspection's tablet
 * view.
 */
public class InspectionViewMapActivity extends CommonActivity {

    private AMInspectionMapView amInspectionMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_view_map);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_maps));
            actionBar.show();
        }

        amInspectionMapView = (AMInspectionMapView) findViewById(R.id.inspection_view_map);

        // executeSingle without a where clause takes one row. When none is stored, the map gets no
        // services or parcel settings from here.
        GisSettingModel gisSettingModel = new Select().from(GisSettingModel.class).executeSingle();
        if (gisSettingModel != null) {
            MapFragment.putMapServices(amInspectionMapView, gisSettingModel.getMapServices(), GisSettingUtils.getDynamicMapLayerInfo(gisSettingModel));
            amInspectionMapView.setParcelGISAttributeSettingModel(gisSettingModel.getParcelGISAttributeSetting());
        }

        // A missing extra gives -1. When no row matches, inspection is null and nothing is plotted
        // or opened.
        long inspectionId = getIntent().getLongExtra("InspectionId", -1);
        InspectionModel inspection = new Select().from(InspectionModel.class).where("id=?", inspectionId).executeSingle();
        if (inspection != null) {
            // Stays null when the inspection has no record id, and getInspectionLocation then gets
            // null for the record location.
            RecordLocationModel recordLocation = null;
            if (inspection.getRecordId_id() != null) {
                recordLocation = new Select().from(RecordLocationModel.class).where("Id = ?", inspection.getRecordId_id()).executeSingle();
            }
            List<InspectionLocation> locations = new ArrayList<InspectionLocation>();
            locations.add(MapFragment.getInspectionLocation(inspection, recordLocation));
            // The callout has no arrow: it would only lead back to this inspection.
            amInspectionMapView.setCalloutArrowVisible(false);
            amInspectionMapView.putInspectionsToMap(locations);
            // Runs after putInspectionsToMap, so the location the callout is opened for, keyed by
            // the inspection's id as a string, is already on the map.
            amInspectionMapView.showCalloutDirect(String.valueOf(inspection.getId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // amInspectionMapView is assigned in onCreate, which always runs before onResume, so it is
        // set here.
        amInspectionMapView.unpause();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the superclass handles onPause, mirroring onResume, which
        // unpauses it after.
        amInspectionMapView.pause();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the map.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
