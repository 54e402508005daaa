package com.cyderix.inspector.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.GeocodeAddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.framework.model.ParcelGISAttributeSettingModel;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.map.CallOutModel;
import com.cyderix.mobile.map.InspectionLocation;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.map.OnMapCallBackListener;
import com.cyderix.mobile.map.RecordLocation;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.AMMapView;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;
import com.esri.core.geometry.Point;
import com.esri.core.tasks.identify.IdentifyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The jobs map: hosts an AMMapView and hands it the pins and map services of its host screen.
 * Hosts feed it right after creating it, before its view exists, so everything given is kept here
 * and handed to the map view again whenever the view is created.
 */
public class MapFragment extends Fragment implements OnMapCallBackListener {

    /**
     * What a host hears when a pin or its callout is tapped: the tap on the pin gives the
     * inspection id or the record's custom id, the tap on the callout (its arrow) the same.
     */
    public interface OnMapCallLayoutClickListener {
        public void onInspectionCallLayoutClick(String id);

        public void onInspectionArrowCallLayoutClick(String id);

        public void onCaseCallLayoutClick(String customId);

        public void onCaseArrowCallLayoutClick(String customId);
    }

    private AMMapView amMapView;

    private boolean hasMenu = false;

    private OnMapCallLayoutClickListener onMapCallLayoutClickListener;

    /** Null until pins are put, and again after they are removed. */
    private List<InspectionLocation> inspectionLocations;

    private List<RecordLocation> recordLocations;

    private boolean hasDynamicMapData = false;

    private List<MapServiceModel> dynamicMapList;

    private Map<String, List<LayersInfoModel>> dynamicMapLayerInfo;

    private ParcelGISAttributeSettingModel parcelGISAttributeSettingModel;

    private boolean toolbarVisible = true;

    private boolean calloutArrowVisible = true;

    /** The callout to open once the view exists. */
    private String cachedCalloutId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasMenu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.map_fragment, container, false);
        amMapView = (AMMapView) rootView.findViewById(R.id.map_fragment_map);
        amMapView.setOnMapCallBackListener(this);
        amMapView.setToolbarVisible(toolbarVisible);
        amMapView.setCalloutArrowVisible(calloutArrowVisible);
        amMapView.setParcelGISAttributeSettingModel(parcelGISAttributeSettingModel);
        if (hasDynamicMapData) {
            putMapServices(amMapView, dynamicMapList, dynamicMapLayerInfo);
        }
        if (inspectionLocations != null) {
            amMapView.putInspectionsToMap(inspectionLocations);
        }
        if (recordLocations != null) {
            amMapView.putRecordsToMap(recordLocations);
        }
        if (cachedCalloutId != null) {
            amMapView.showCalloutDirect(cachedCalloutId);
            cachedCalloutId = null;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (amMapView != null) {
            amMapView.unpause();
        }
    }

    @Override
    public void onPause() {
        if (amMapView != null) {
            amMapView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        amMapView = null;
        super.onDestroyView();
    }

    /**
     * The phone's menu, as the job list shows it, without the items that only work on the list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_sort).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Whether the map shows the options menu; set before the fragment is added.
     */
    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public void setOnMapCallLayoutClickListener(OnMapCallLayoutClickListener listener) {
        this.onMapCallLayoutClickListener = listener;
    }

    /**
     * Puts a pin for each inspection, where the inspection's coordinates are, or else on its
     * record's GIS object.
     */
    public void putInspectionPoints(Map<InspectionModel, RecordLocationModel> locations, Context context) {
        List<InspectionLocation> list = new ArrayList<InspectionLocation>();
        if (locations != null) {
            for (Map.Entry<InspectionModel, RecordLocationModel> entry : locations.entrySet()) {
                list.add(getInspectionLocation(entry.getKey(), entry.getValue()));
            }
        }
        inspectionLocations = list;
        if (amMapView != null) {
            amMapView.putInspectionsToMap(list);
        }
    }

    /**
     * Puts the pin of one stored inspection, found by its id.
     */
    public void putInspectionPoints(FragmentActivity activity, String inspectionId) {
        List<InspectionLocation> list = new ArrayList<InspectionLocation>();
        InspectionModel inspection = new Select().from(InspectionModel.class).where("id=?", inspectionId).executeSingle();
        if (inspection != null) {
            RecordLocationModel recordLocation = null;
            if (inspection.getRecordId_id() != null) {
                recordLocation = new Select().from(RecordLocationModel.class).where("Id = ?", inspection.getRecordId_id()).executeSingle();
            }
            list.add(getInspectionLocation(inspection, recordLocation));
        }
        inspectionLocations = list;
        if (amMapView != null) {
            amMapView.putInspectionsToMap(list);
        }
    }

    /**
     * Puts a pin for each record, where its first address's coordinates are, or else on its GIS
     * object.
     */
    public void putCasePoints(Context context, Map<RecordModel, RecordLocationModel> locations) {
        List<RecordLocation> list = new ArrayList<RecordLocation>();
        if (locations != null) {
            synchronized (locations) {
                for (Map.Entry<RecordModel, RecordLocationModel> entry : locations.entrySet()) {
                    list.add(getRecordLocation(entry.getKey(), entry.getValue()));
                }
            }
        }
        recordLocations = list;
        if (amMapView != null) {
            amMapView.putRecordsToMap(list);
        }
    }

    public void putDynamicMapData(List<MapServiceModel> dynamicMapList, Map<String, List<LayersInfoModel>> dynamicMapLayerInfo) {
        this.hasDynamicMapData = true;
        this.dynamicMapList = dynamicMapList;
        this.dynamicMapLayerInfo = dynamicMapLayerInfo;
        if (amMapView != null) {
            putMapServices(amMapView, dynamicMapList, dynamicMapLayerInfo);
        }
    }

    /**
     * Hands the GIS settings' map services to a map view: the ESRI ones (isEsri) are its base
     * maps, the others the agency's dynamic maps. Null keeps the maps the view has.
     */
    public static void putMapServices(AMMapView mapView, List<MapServiceModel> mapServices, Map<String, List<LayersInfoModel>> layerInfo) {
        if (mapServices == null) {
            mapView.putMapData(null, null, layerInfo);
            return;
        }
        List<MapServiceModel> baseMaps = new ArrayList<MapServiceModel>();
        List<MapServiceModel> dynamicMaps = new ArrayList<MapServiceModel>();
        for (MapServiceModel mapService : mapServices) {
            if (mapService != null && Boolean.TRUE.equals(mapService.getIsEsri())) {
                baseMaps.add(mapService);
            } else {
                dynamicMaps.add(mapService);
            }
        }
        mapView.putMapData(baseMaps, dynamicMaps, layerInfo);
    }

    public void setParcelGISAttributeSettingModel(ParcelGISAttributeSettingModel parcelGISAttributeSettingModel) {
        this.parcelGISAttributeSettingModel = parcelGISAttributeSettingModel;
        if (amMapView != null) {
            amMapView.setParcelGISAttributeSettingModel(parcelGISAttributeSettingModel);
        }
    }

    public void removeInspectionPins() {
        inspectionLocations = null;
        if (amMapView != null) {
            amMapView.removeGreenPins();
        }
    }

    public void removeRecordPins() {
        recordLocations = null;
        if (amMapView != null) {
            amMapView.removePurplePins();
        }
    }

    public void removeAllPins() {
        inspectionLocations = null;
        recordLocations = null;
        if (amMapView != null) {
            amMapView.removeAllPins();
        }
    }

    public void hideMapCalloutView() {
        if (amMapView != null) {
            amMapView.hideCallout();
        }
    }

    /**
     * Callouts then show no arrow, and tapping them does nothing.
     */
    public void hideMapCalloutArrow() {
        calloutArrowVisible = false;
        if (amMapView != null) {
            amMapView.setCalloutArrowVisible(false);
        }
    }

    public void hideMapToolbar() {
        toolbarVisible = false;
        if (amMapView != null) {
            amMapView.setToolbarVisible(false);
        }
    }

    /**
     * Opens the callout of the pin with this id (an inspection id or a record's custom id), if
     * the map already shows it.
     */
    public void showCallLayout(String id) {
        if (amMapView != null) {
            amMapView.showCallOutById(id);
        }
    }

    /**
     * Opens the callout of the pin with this id, now or as soon as the pin is on the map.
     */
    public void showCalloutDirect(String id) {
        if (amMapView != null) {
            amMapView.showCalloutDirect(id);
        } else {
            cachedCalloutId = id;
        }
    }

    public boolean isMapLoaded() {
        return amMapView != null && amMapView.isMapLoaded();
    }

    /**
     * The pin of one inspection: its coordinates when it has both, and its record's GIS object.
     */
    public static InspectionLocation getInspectionLocation(InspectionModel inspection, RecordLocationModel recordLocation) {
        InspectionLocation location = new InspectionLocation();
        location.setInspectionId(String.valueOf(inspection.getId()));
        location.setInspectionType(inspection.getType() != null ? inspection.getType().getText() : null);
        location.setScheduledDate(DateUtil.toDateLocaleString(inspection.getScheduleDate()));
        location.setAddress(APOHelper.formatAddress(inspection.getAddress()));
        location.setRecordId(inspection.getRecordId_customId());
        location.setStatus(inspection.getStatus_text());
        location.setInspectionLatitude(inspection.getLatitude());
        location.setInspectionLongitude(inspection.getLongitude());
        if (inspection.getLatitude() != null && inspection.getLongitude() != null) {
            location.setLatitude(inspection.getLatitude());
            location.setLongitude(inspection.getLongitude());
        }
        if (recordLocation != null) {
            location.setGisObject(recordLocation.getGisObject());
        }
        return location;
    }

    /**
     * The pin of one record: its first address's coordinates when both are numbers (x is the
     * longitude), and its GIS object.
     */
    private static RecordLocation getRecordLocation(RecordModel record, RecordLocationModel recordLocation) {
        RecordLocation location = new RecordLocation();
        location.setRecordId(record.getCustomId());
        location.setRecordType(record.getType_text());
        location.setStatus(record.getStatus_text());
        location.setOpenDate(DateUtil.toDateLocaleString(record.getOpenedDate()));
        List<AddressModel> addresses = record.getAddresses();
        if (addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
            AddressModel address = addresses.get(0);
            location.setAddress(APOHelper.formatAddress(address));
            try {
                Double longitude = Double.valueOf(address.getXCoordinate());
                Double latitude = Double.valueOf(address.getYCoordinate());
                location.setLongitude(longitude);
                location.setLatitude(latitude);
            } catch (Exception e) {
                // no coordinates: the GIS object places the pin
            }
        }
        if (recordLocation != null) {
            location.setGisObject(recordLocation.getGisObject());
        }
        return location;
    }

    @Override
    public void onPinClick(CallOutModel model) {
        if (model == null || onMapCallLayoutClickListener == null) {
            return;
        }
        if (model.getResultType() == 0) {
            onMapCallLayoutClickListener.onInspectionCallLayoutClick(model.getId());
        } else if (model.getResultType() == 1) {
            onMapCallLayoutClickListener.onCaseCallLayoutClick(model.getId());
        }
    }

    @Override
    public void onCalloutArrowClick(CallOutModel model) {
        if (model == null || onMapCallLayoutClickListener == null) {
            return;
        }
        if (model.getResultType() == 0) {
            onMapCallLayoutClickListener.onInspectionArrowCallLayoutClick(model.getId());
        } else if (model.getResultType() == 1) {
            onMapCallLayoutClickListener.onCaseArrowCallLayoutClick(model.getId());
        }
    }

    @Override
    public void onMultipleInspectionItemClick(InspectionLocation inspectionLocation) {
        if (onMapCallLayoutClickListener != null) {
            onMapCallLayoutClickListener.onInspectionArrowCallLayoutClick(inspectionLocation.getInspectionId());
        }
    }

    @Override
    public void onMultipleRecordItemClick(RecordLocation recordLocation) {
        if (onMapCallLayoutClickListener != null) {
            onMapCallLayoutClickListener.onCaseArrowCallLayoutClick(recordLocation.getRecordId());
        }
    }

    /**
     * Runs on the map's background task: asks the server for the address at this point.
     */
    @Override
    public GeocodeAddressModel onReverseGeocode(double lat, double lng) {
        GeocodeAddressModel address = null;
        try {
            AMDataResponse<GeocodeAddressModel> response = new V3Action().reverseGeocode(
                    new AMStrategy(AMStrategy.AMAccessStrategy.Http), String.valueOf(lng), String.valueOf(lat));
            if (response != null) {
                address = response.getResult();
            }
        } catch (Exception e) {
            AMLogger.getLogger().error(e);
        }
        return address;
    }

    /** No host acts on an identified feature. */
    @Override
    public void onIdentifyCalloutArrowClick(IdentifyResult[] pts, Point point) {
    }

    /** No host acts on an identified parcel. */
    @Override
    public void onIdentifyParcelCalloutArrowClick(String[] parcelId, Point point) {
    }

    /** No host acts on a reverse-geocoded address. */
    @Override
    public void onIdentifyCalloutArrowClick(GeocodeAddressModel addressModel, Point point) {
    }
}
