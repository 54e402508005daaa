/*
 * Hosts an ArcGIS map inside an Android view and manages several things on it: base and dynamic
 * map layers, inspection and record pins with their callouts, layer identify with reverse
 * geocoding, and device location. Construction inflates the layout and wires all listeners. Pins
 * requested before the MapView reports INITIALIZED are kept in parallel cache lists, and
 * loadCachedGraphic draws them once it does. An identify starts one AsyncIdentifyTask per dynamic
 * service and counts the tasks down in count; identifyRunId discards results from stale runs, and
 * the fallback is a GetAgsLocatorPointTask that asks OnMapCallBackListener to reverse geocode. Pin
 * state lives in _pointsGraphicsLayer plus the _inspGraphics and _recordGraphics id maps, which
 * callout lookup and pin removal both read.
 */
package com.cyderix.mobile.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.model.GeocodeAddressModel;
import com.cyderix.framework.model.GisSecuritySettingsModel;
import com.cyderix.framework.model.LayerSettingModel;
import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.framework.model.ParcelGISAttributeSettingModel;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.adapter.AgencyMapAdapter;
import com.cyderix.mobile.adapter.EsriMapAdapter;
import com.cyderix.mobile.adapter.LayersAdapter;
import com.cyderix.mobile.adapter.MultipleInspectionAdapter;
import com.cyderix.mobile.adapter.MultipleRecordAdapter;
import com.cyderix.mobile.map.CallOutModel;
import com.cyderix.mobile.map.GISLocation;
import com.cyderix.mobile.map.InspectionLocation;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.map.MapDialog;
import com.cyderix.mobile.map.OnMapCallBackListener;
import com.cyderix.mobile.map.RecordLocation;
import com.cyderix.mobile.util.EsriUtil;
import com.cyderix.mobile.util.SerializeUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.model.GISObjectModel;
import com.cyderix.uimodel.R;
import com.esri.android.map.Callout;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.GeometryException;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.renderer.SimpleRenderer;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleMarkerSymbol;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.ags.query.QueryTask;
import com.esri.core.tasks.identify.IdentifyParameters;
import com.esri.core.tasks.identify.IdentifyResult;
import com.esri.core.tasks.identify.IdentifyTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * AsyncTask onPostExecute, tap, dialog, animation and location callbacks all change the plain flag
 * and counter fields such as _progress, count, _identifying and _identifyModelStyle. The
 * doInBackground methods of the three tasks read _mapView, the listener and the settings fields.
 * Some lists and maps are locked on themselves where they are iterated or replaced.
 */
public class AMMapView extends AMView {

	/** Identify Model Style Enum*/
	public static enum IdentifyModelStyle{DEFAULTIDENTIFY, CURRENTLOCATION, SELECTPARCEL, SELECTADDRESS}

	/** Tab shown on the map*/
	public static enum ShowingTabModel{CaseTabModel, InspectionTabModel}

	/**View of ESRI Map Layer*/
	private ListView _esriListView;

	/**View of Agency Map Layer*/
	private ListView _agencyMapListView;

	/**View of Map Layers*/
	private ExpandableListView _layersExpandableListView;

	/**Map View*/
	private MapView _mapView;

	/**View of Map Toolbar*/
	private LinearLayout _mapToolbar;

	/**Button for Menu Bar*/
	private Button _menuBtn;

	/**TextView for Locate Button*/
	private TextView _locateButton;

	/**Progress Indicator Bar*/
	private ProgressDialog _progress;

	/**Common Application Context*/
	private Context _context;

	/**Callout Widget*/
	private Callout _callout;

	/**Flag to indicate whether the Map is loaded*/
	private boolean _isMapLoaded = false;

	/**Flag to indicate whether the Point Map Layer is loaded*/
	private boolean _isLoadPointGraphic = false;

	/**Flag to indicate whether the Map Toolbar is visible*/
	private boolean _toolbarVisible = true;

	/**Button tag*/
	private boolean menuBtn_tag = true;

	/**Flag to indicate whether the Esri List is visible*/
	private boolean _isEsriListViewVisible = true;

	/**ESRI Map Layer List Data*/
	private List<MapServiceModel> _baseMapList = new ArrayList<MapServiceModel>();

	/**Agency Map Layer List Data*/
	private List<MapServiceModel> _dynamicMapList = new ArrayList<MapServiceModel>();

	/**Map Layers List Data*/
	private Map<String, List<LayersInfoModel>> _dynamicMapLayerHashMap = new HashMap<String, List<LayersInfoModel>>();

	/**Map Location Service*/
	private LocationDisplayManager _locationService = null;

	/**Active Track Flag*/
	private boolean _track_tag = false;

	/**Graphics layer for the current location*/
	private GraphicsLayer _loacateGraphicsLayer = null;

	/**Graphics layer for the pins*/
	private GraphicsLayer _pointsGraphicsLayer = null;

	/**Inspection pin graphic ids by callout id*/
	private Map<String, Integer> _inspGraphics = new HashMap<String, Integer>();

	/**Record pin graphic ids by callout id*/
	private Map<String, Integer> _recordGraphics = new HashMap<String, Integer>();

	/**Graphic id of the latest identify pin*/
	private int identifyPinUUID = -1;

	/**Number of pending identify tasks*/
	private int count = 0;

	/**Id of the latest identify run*/
	private int identifyRunId = 0;

	/**Map Identify Result Flag*/
	private boolean identifyHasResultTag = false;

	/**Map Identify Flag*/
	private boolean _identifying = false;

	/**Cached Inspection List*/
	private List<Point> _cachedInspPoints = new ArrayList<Point>();

	/**Cached Inspection*/
	private List<Map<String, Object>> _cachedInspAttribute = new ArrayList<Map<String, Object>>();

	/**Cached Inspection List*/
	private List<GISObjectModel> _cachedInspGisObject = new ArrayList<GISObjectModel>();

	/**Cached Inspection List*/
	private List<Map<String, Object>> _cachedInspGisObjectAttribute = new ArrayList<Map<String, Object>>();

	/**Cached Record List*/
	private List<Point> _cachedRecordPoints = new ArrayList<Point>();

	/**Cached Record*/
	private List<Map<String, Object>> _cachedRecordAttribute = new ArrayList<Map<String, Object>>();

	/**Cached Record List*/
	private List<GISObjectModel> _cachedRecordGisObject = new ArrayList<GISObjectModel>();

	/**Cached Record List*/
	private List<Map<String, Object>> _cachedRecordGisObjectAttribute = new ArrayList<Map<String, Object>>();

	/** current Cached CalloutId*/
	private String cachedCalloutId = null;

	/**
	 * Set together with cachedCalloutId by showCalloutDirect when the pin layer is not ready yet.
	 * addGraphicLatLon(Geometry, ...) clears both once it adds the pin whose callout id matches,
	 * and it opens that pin's callout at the same time.
	 */
	private boolean needShowCalloutDirect = false;

	/**
	 * Read only by the long-press listener. When it is false, a long press is not consumed and
	 * starts no identify. Single-tap identify in SELECTPARCEL mode does not look at it.
	 */
	private boolean enableMapViewLongPressed = true;

	/** current identify mode */
	private IdentifyModelStyle _identifyModelStyle;

	/*arrow*/
	private boolean _isCalloutArrowVisible = true; 

	/**
	 * Receives pin clicks, arrow clicks, list item clicks and identify results, and also serves
	 * reverse geocoding for GetAgsLocatorPointTask. Every use checks it for null first. With no
	 * listener, taps only show callouts and every address lookup ends with the no-result toast.
	 */
	private OnMapCallBackListener _onMapCallBackListener;

	/*Location*/
	private PictureMarkerSymbol _locationSymbol = null;

	/**
	 * Blue pin symbol; CMarkerSymbolSTYLE.BLUE selects it for inspection pins, which are tracked
	 * in _inspGraphics by callout id.
	 */
	private PictureMarkerSymbol _blueMarkerSymbol = null;

	/**
	 * Purple pin symbol; CMarkerSymbolSTYLE.PURPLE selects it for record pins, which are tracked
	 * in _recordGraphics by callout id.
	 */
	private PictureMarkerSymbol _purpleMarkerSymbol = null;

	/**
	 * Brown pin symbol for the identify or address pin. Only one such pin exists at a time, and
	 * its graphic id is kept in identifyPinUUID.
	 */
	private PictureMarkerSymbol _brownMarkerSymbol = null;

	/**
	 * Passed to MapView.zoomToResolution by showPoint, so it is used as a resolution of 8192 map
	 * units per pixel.
	 */
	private float _DEFAULT_ZOOMSCALE = (float) Math.pow(2, 13);

	/**
	 * Scale threshold for showCallOut. When the map's scale denominator is above 150000, showing a
	 * callout zooms in to 135000, which is 90% of this value.
	 */
	private float _MIN_SCALE_TO_VIEW = 150000;

	/**
	 * Name of the private SharedPreferences file opened in createView. This class reads and writes
	 * only the one-time flag stored under SETTINGS_ALREADYSHOWNDISABLEDLOCATINGMSG_ in it.
	 */
	private static final String MAP_PREF_STORE_FILE = "map_pref_store_file";
	/**
	 * Attribute key under which each inspection or record pin stores its CallOutModel as JSON.
	 * showCallOut uses the key's presence to tell these pins from identify pins, which carry
	 * 'address' or 'results' instead. addGraphicLatLon(Geometry, ...) spells the same key as a
	 * literal.
	 */
	private static final String CALLOUT_INFO = "callout_info";
	/**
	 * Width and height, in US miles, of the extent shown around the current location.
	 */
	private static final double SEARCH_RADIUS = 4d;

	/** display attribute for identify task*/
	private ParcelGISAttributeSettingModel parcelGISAttributeSettingModel;

	/**
	 * Tab the host is showing. addGraphicLatLon(Geometry, ...) drops blue pins while it is
	 * CaseTabModel and purple pins while it is InspectionTabModel; null allows both.
	 */
	private ShowingTabModel tabModel;

	/**
	 * Assigned in createView only after initView returns, so nothing that runs during initView may
	 * read it. Only the track button handler reads it, on a later click.
	 */
	private SharedPreferences _userPreferences;

	/**
	 * Preference key of the flag that makes showDisableLocatingAlert appear only the first time
	 * tracking is switched on.
	 */
	public static final String SETTINGS_ALREADYSHOWNDISABLEDLOCATINGMSG_ = "settings_already_shown_disabled_locating_msg";

	/**
	 * Pin colour selector for addGraphicLatLon and addGraphicGisObject. Only BLUE and PURPLE are
	 * cached before the map loads and tracked by callout id. BROWN is the single identify pin.
	 */
	public enum CMarkerSymbolSTYLE{BLUE, PURPLE, BROWN;}

	/**
	 * All three constructors defer to createView, so layout, listeners and layer setup are the
	 * same whether the view is built in code or inflated from XML.
	 */
	public AMMapView(Context context) {
		super(context);
		createView(context);
	}


	public AMMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView(context);
	}

	public AMMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createView(context);
	}

	/**
	 * Inflates am_map into this view before initView, because initView looks up the MapView,
	 * toolbar and buttons among the inflated children by id.
	 */
	protected void createView(Context context){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.am_map, this);
		initView(context);
		_userPreferences = context.getSharedPreferences(MAP_PREF_STORE_FILE , Context.MODE_PRIVATE);

	}

	/**
	 * Order matters here. _context is stored first because later steps build dialogs and adapters
	 * with it. initPinSymbol runs before any pin can be drawn. initDynamicLayers fills the layer
	 * map before setMapToolbarListener builds the layers adapter from it. setMapToolbarListener
	 * also creates the list views that setMapsAdapter fills later, when putBaseMapData or
	 * putDynamicMapData call it.
	 */
	protected void initView(Context context) {
		_context = context;
		_mapView = (MapView) findViewById(R.id.map);
		// Starts in DEFAULTIDENTIFY, so taps show callouts until a startIdentify method switches
		// the mode.
		setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
		// Keeps the map itself left-to-right for any locale; showCallOut switches each callout's
		// content back to the locale's direction.
		setLayoutDirectionLTR(_mapView);
		initPinSymbol();
		initDynamicLayers();
		setMapListeners();

		setMapToolbarListener();
		// Both map lists are still empty during construction, so these two calls add no layers
		// yet. They take effect when putBaseMapData or putDynamicMapData refill the lists and call
		// them again.
		loadBaseMaps();
		loadDynamicMaps();
		initCallOut();
		setIdentifyService();

	}

	/**
	 * Waits for the MapView's first INITIALIZED before creating the pin and location layers and
	 * drawing cached pins. Layers report INITIALIZED too, and each of those events also reaches
	 * the re-stacking branch below.
	 */
	private void setMapListeners() {
		_mapView.setOnStatusChangedListener(new OnStatusChangedListener() {
			private static final long serialVersionUID = 1L;
			@Override
			public void onStatusChanged(Object source, STATUS status) {

				if (STATUS.INITIALIZED == status && source == _mapView) {
					//Points Map for AMInspection and AMRecord
					if(!_isMapLoaded) {
						// Set before loadCachedGraphic runs, so addGraphicLatLon and
						// addGraphicGisObject draw the cached pins instead of caching them again.
						_isMapLoaded = true;

						// add the data graphics layers once, when the map is first loaded.
						if (!_isLoadPointGraphic) {
							_isLoadPointGraphic = true;
							createDefaultLayers();
						}

						//Adding The Cached Graphic ( InspLocation and RecordLocation)
						loadCachedGraphic();
					}
				}

				// This branch also runs for the first MapView INITIALIZED, right after
				// createDefaultLayers, which leaves the pin layer above the location layer.
				if(STATUS.INITIALIZED == status && source != _pointsGraphicsLayer) {
					// add the pins layer again so the pins stay on top of the other layers.
					resetPointsGraphicsLayer();
				}

				// A layer that fails to load is only logged; the map keeps its other layers.
				if (STATUS.LAYER_LOADING_FAILED == status && source == _mapView) {
					AMLogger.logWarn("AMMapView, setMapListeners() STATUS: " + status + ", " + status.toString());
				}

			}
		});
	}

	/**
	 * Adds the pin layer, then the location layer. When either layer already exists, it is removed
	 * and replaced by a new empty layer, so its graphics are dropped.
	 */
	private void createDefaultLayers() {
		if (_pointsGraphicsLayer == null) {
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
			_pointsGraphicsLayer.setRenderer(new SimpleRenderer(_blueMarkerSymbol));
			_pointsGraphicsLayer.setRenderer(new SimpleRenderer(_purpleMarkerSymbol));
			_pointsGraphicsLayer.setRenderer(new SimpleRenderer(_brownMarkerSymbol));
		} else {
			_mapView.removeLayer(_pointsGraphicsLayer);
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
		}

		if (_loacateGraphicsLayer == null) {
			_loacateGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_loacateGraphicsLayer);
		} else {
			_mapView.removeLayer(_loacateGraphicsLayer);
			_loacateGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_loacateGraphicsLayer);
		}
	}



	/**
	 * Configures the map's single shared callout and the single-tap handler. Taps do nothing until
	 * the map is loaded and the pin layer has initialized.
	 */
	private void initCallOut() {
		_callout = _mapView.getCallout();
		_callout.setOffset(2, 28);

		_callout.setStyle(R.xml.calloutstyle);

		//limit the callout size
		_callout.setMaxWidth(1000);
		_callout.setMaxHeight(2000);

		//Single tap: identify or show the callout of a pin
		_mapView.setOnSingleTapListener(new OnSingleTapListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public void onSingleTap(float x, float y) {

				if (_isMapLoaded && _pointsGraphicsLayer != null && _pointsGraphicsLayer.isInitialized()) {

					// While identifying, only SELECTPARCEL and SELECTADDRESS react to a tap. In
					// CURRENTLOCATION mode the tap is ignored, because the next location update
					// drives the lookup instead.
					if(_identifying) {
						//Identify Service
						if(_identifyModelStyle == IdentifyModelStyle.SELECTPARCEL)
							startIdentifyService(x,y);
						else if (_identifyModelStyle == IdentifyModelStyle.SELECTADDRESS){
							// SELECTADDRESS skips the layer identify and goes straight to reverse
							// geocoding. GetAgsLocatorPointTask dismisses this dialog when it
							// finishes.
							_progress = ProgressDialog.show(_context, "", _context.getString(R.string.progress_identifying_message));    
							_progress.setCancelable(true);
							startIdentifyAddress(x,y);
						}

					} else {

						//CallOut Service
						hideCallout();
						// Hit-tests pins within a tolerance of 20 around the tap. When several
						// pins overlap, only the first id returned is opened, and onPinClick fires
						// for that pin.
						int[] graphics = _pointsGraphicsLayer.getGraphicIDs(x, y, 20);

						if(graphics != null && graphics.length > 0) {
							Graphic graphic = _pointsGraphicsLayer.getGraphic(graphics[0]);
							showCallOut(graphic, true);
						}
					}
				}
			}
		});

	}

	@SuppressLint("NewApi")
	private void setLayoutDirectionLTR(View view) {
		// setLayoutDirection exists from API 17 on; older devices keep their default direction.
		if(Build.VERSION.SDK_INT >= 17) {
			view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	@SuppressLint("NewApi")                                 
	private void setDefaultLayoutDirection(View view) {     
		if(Build.VERSION.SDK_INT >= 17) {
			view.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
		}
	}


	/**
	 * Builds the callout content from the graphic's attributes. Pins with callout_info get the
	 * inspection view for result type 0 or the record view for result type 1; any other type
	 * leaves the content null. Graphics without callout_info get the identify view. If the JSON
	 * fails to parse, callout stays null, and onPinClick still receives null when
	 * isNeedCallListener is set.
	 */
	private void showCallOut(Graphic graphic, boolean isNeedCallListener) {
		hideCallout();

		if (graphic != null) {
			//Setting CallOut Address Data
			View popContentView  = null;
			Map<String, Object> mapAttr = graphic.getAttributes();
			CallOutModel callout = null;
			if (mapAttr.containsKey(CALLOUT_INFO)) {
				try {
					callout = new JSONHelper().parseObject(mapAttr.get(CALLOUT_INFO).toString(), CallOutModel.class);
					if(callout.getResultType() == 0) {
						popContentView = getInspContentView(callout);
					} else if(callout.getResultType() == 1) {
						popContentView = getRecordContentView(callout);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A tap passes true here; showCallOutById and addGraphicLatLon pass false, so only
				// a user tap on a pin reaches onPinClick.
				if(isNeedCallListener && _onMapCallBackListener != null) {
					_onMapCallBackListener.onPinClick(callout);
				}
				
			} else if (graphic.getGeometry() != null) {		
				Point tipPoint = EsriUtil.getGeometryCenter(graphic);
				popContentView = getIdenfityContentView(mapAttr, tipPoint);
			}
			setDefaultLayoutDirection(popContentView);
			_callout.setContent(popContentView);
			_callout.refresh();
			
			// The callout is anchored at the geometry's center, which for a point pin is the point
			// itself.
			if (graphic.getGeometry() != null) {		
				//Calling out over pin
				Point tipPoint = EsriUtil.getGeometryCenter(graphic);
				_callout.show(tipPoint);
				//zoom to the geometry
				double scale = _mapView.getScale();
				// Scale is a denominator, so a larger value means the map is zoomed farther out.
				// Example: at 1:500000 the map zooms to 1:135000 around the pin; at 1:100000 it
				// stays put.
				if(tipPoint != null && scale > _MIN_SCALE_TO_VIEW)
					_mapView.zoomToScale(tipPoint, _MIN_SCALE_TO_VIEW * 0.9);
			}	

		}
	}

	/**
	 * Looks the id up in the inspection map, then in the record map. When both hold the id, the
	 * record pin wins because its lookup runs second. Unlike a tap, this does not call onPinClick.
	 */
	public void showCallOutById(String id) {

		hideCallout();

		if (_pointsGraphicsLayer != null && _pointsGraphicsLayer.isInitialized()) {
			Integer uuid = null;
			synchronized (_inspGraphics) {
				if (_inspGraphics.containsKey(id)) {
					uuid = _inspGraphics.get(id);
				}
			}
			synchronized (_recordGraphics) {
				if (_recordGraphics.containsKey(id)) {
					uuid = _recordGraphics.get(id);
				}
			}

			if (uuid != null) {
				Graphic graphic = _pointsGraphicsLayer.getGraphic(uuid);
				showCallOut(graphic, false);
			}
		}
	}

	/**
	 * Opens the pin's callout now if the map is ready; otherwise it remembers the id. Only the
	 * latest id is remembered, and it fires when addGraphicLatLon adds a pin whose callout id
	 * equals it.
	 */
	public void showCalloutDirect(String id) {
		if (_isMapLoaded && _pointsGraphicsLayer != null && _pointsGraphicsLayer.isInitialized()) {
			showCallOutById(id);
		} else {
			// show the pin after added.
			cachedCalloutId = id;
			needShowCalloutDirect = true;
		}
	}


	/**
	 * Chooses the list-style view when more than one inspection shares the pin. A null or one-item
	 * list gives the single view, built from the callout's own fields.
	 */
	protected View getInspContentView(CallOutModel callout) {

		//CallOut View Data Setting	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		List<InspectionLocation> result = callout.getInspectionResults();
		View inspPopView;
		if(result != null && result.size() > 1) {
			inspPopView = showMultipleInspections(callout, inflater, result);
		} else {
			inspPopView = showSingleInspection(callout, inflater);
		}

		return inspPopView;
	}

	/**
	 * Both the arrow and the click depend on _isCalloutArrowVisible. The arrow reads it when the
	 * view is built, the listener call reads it at click time.
	 */
	private View showSingleInspection(final CallOutModel callout, LayoutInflater inflater) {
		View inspPopView;
		inspPopView = inflater.inflate(R.layout.inspcalloutdisplay, null);
		TextView addressTextView = (TextView) inspPopView.findViewById(R.id.insp_callout_address);
		TextView inspectionTextView = (TextView) inspPopView.findViewById(R.id.insp_callout_inspection);
		TextView scheduleDateTextView = (TextView) inspPopView.findViewById(R.id.insp_callout_scheduledDate);
		ImageView imageView = (ImageView) inspPopView.findViewById(R.id.insp_more);
		imageView.setVisibility(_isCalloutArrowVisible ? VISIBLE : GONE);
		inspPopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(_onMapCallBackListener != null && _isCalloutArrowVisible) {
				        _onMapCallBackListener.onCalloutArrowClick(callout);
				}
			}

		});
		addressTextView.setText(callout.getAddress());
		// Type and id share one line, separated by a space; for example, type Final and id 42 show
		// as 'Final 42'.
		inspectionTextView.setText(callout.getType() + " " + callout.getId());
		scheduleDateTextView.setText(callout.getDate());
		return inspPopView;
	}

	/**
	 * Builds two views: a compact callout showing the address and the count, and a full list that
	 * a MapDialog shows on click. The dialog and the list are created once per callout build and
	 * reused on every click.
	 */
	private View showMultipleInspections(final CallOutModel callout, LayoutInflater inflater, final List<InspectionLocation> result) {
		View inspPopView;
		inspPopView = inflater.inflate(R.layout.multipleinspectioncalloutdisplay, null);
		TextView txtAddress = (TextView) inspPopView.findViewById(R.id.inspections_callout_address);
		TextView txtDetail = (TextView) inspPopView.findViewById(R.id.inspections_callout_detail);
		
		
		txtAddress.setText(callout.getAddress());
		// Example: three inspections at the pin show '3 ' followed by the inspections string.
		txtDetail.setText(result.size() + " " + _context.getString(R.string.inspections));

		//prepare List of Results
		final View mutltipleInspView = inflater.inflate(R.layout.multipleinspectiondisplay, null);
		final MapDialog mapsDialog = new MapDialog(_context,  R.style.Common_Dialog_Style);
		UIUtils.setupWindowParamsWithActionBar(_context, mapsDialog);
		mapsDialog.setTitle(_context.getString(R.string.multiple_inspection_list));
		inspPopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A view can have only one parent, and the list view stays attached to the
				// dialog's content after the first show. It is therefore detached here before
				// setContentView adds it again.
				ViewGroup parentViewGroup  = (ViewGroup)mutltipleInspView.getParent();  
				if(parentViewGroup!=null){
					parentViewGroup.removeAllViews();
				}
				mapsDialog.setContentView(mutltipleInspView);
				mapsDialog.show(); 

				ActionBar actionBar = mapsDialog.getActionBar();

				if (actionBar!=null){
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setDisplayShowTitleEnabled(true);
					actionBar.show();		
				}
			}

		});



		TextView multipleInspAddressTxt = (TextView) mutltipleInspView.findViewById(R.id.multiple_inspection_address);
		if (callout.getAddress() != null)
			multipleInspAddressTxt.setText(_context.getString(R.string.multiple_display_address) + " " + callout.getAddress());
		else
			multipleInspAddressTxt.setText(_context.getString(R.string.multiple_display_address));

		ListView multipleInspListView = (ListView) mutltipleInspView.findViewById(R.id.multiple_inspection_list);
		MultipleInspectionAdapter multipleInspectionAdapter = new MultipleInspectionAdapter(_context, result);
		multipleInspListView.setAdapter(multipleInspectionAdapter);
		multipleInspListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checks that the position is inside the result list. The dialog closes on any
				// valid item, even when no listener is set or the arrow is hidden.
				if (result != null && position < result.size() && position > -1) {
					InspectionLocation inspLocation = result.get(position);
					if(_onMapCallBackListener != null && _isCalloutArrowVisible) {
						
					    _onMapCallBackListener.onMultipleInspectionItemClick(inspLocation);
					}
					mapsDialog.dismiss();
				}
			}
		});
		
		return inspPopView;
	}

	/**
	 * Same rule as getInspContentView, applied to the record results list.
	 */
	protected View getRecordContentView(CallOutModel callout) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<RecordLocation> result =callout.getRecordResults();

		View recordPopView;
		if(result != null && result.size() > 1) {
			recordPopView = showMultipleRecords(callout, inflater, result);
		} else {
			recordPopView = showSingleRecord(callout, inflater);
		}
		return recordPopView;
	}
	
	/**
	 * Unlike the single inspection view, the record type and the record id go to separate text
	 * views.
	 */
	private View showSingleRecord(final CallOutModel callout, LayoutInflater inflater) {
		View recordPopView;
		recordPopView = inflater.inflate(R.layout.recordcalloutdisplay, null);
		TextView addressTextView = (TextView) recordPopView.findViewById(R.id.record_callout_address);
		TextView recordTypeTextView = (TextView) recordPopView.findViewById(R.id.record_callout_type);
		TextView recordIdTextView = (TextView) recordPopView.findViewById(R.id.record_callout_id);
		ImageView imageView = (ImageView) recordPopView.findViewById(R.id.record_more);
		addressTextView.setText(callout.getAddress());
		recordTypeTextView.setText(callout.getType());
		recordIdTextView.setText(callout.getId());
		imageView.setVisibility(_isCalloutArrowVisible ? VISIBLE : GONE);
		recordPopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(_onMapCallBackListener != null  && _isCalloutArrowVisible) {
				    _onMapCallBackListener.onCalloutArrowClick(callout);
				}
			}

		});
		return recordPopView;
	}
	
	/**
	 * Record version of showMultipleInspections: a compact callout with the address and the count,
	 * and the full list in a reusable MapDialog.
	 */
	private View showMultipleRecords(final CallOutModel callout, LayoutInflater inflater, final List<RecordLocation> result) {
		View recordPopView;
		recordPopView = inflater.inflate(R.layout.multiplerecordcalloutdisplay, null);
		TextView txtAddress = (TextView) recordPopView.findViewById(R.id.records_callout_address);
		TextView txtDetail = (TextView) recordPopView.findViewById(R.id.records_callout_detail);


		txtAddress.setText(callout.getAddress());
		txtDetail.setText(result.size() + " " + _context.getString(R.string.multiple_records));

		final View mutltipleRecordView = inflater.inflate(R.layout.multiplerecorddisplay, null);
		final MapDialog mapsDialog  = new MapDialog(_context,  R.style.Common_Dialog_Style);
		UIUtils.setupWindowParamsWithActionBar(_context, mapsDialog);
		mapsDialog.setTitle(_context.getString(R.string.multiple_record_list));
		recordPopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same detach step as for inspections, so the reused list view can be set as the
				// dialog's content again.
				ViewGroup parentViewGroup  = (ViewGroup)mutltipleRecordView.getParent();  
				if(parentViewGroup!=null){
					parentViewGroup.removeAllViews();
				}
				mapsDialog.setContentView(mutltipleRecordView);
				mapsDialog.show(); 

				ActionBar actionBar = mapsDialog.getActionBar();
				if (actionBar!=null){
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setDisplayShowTitleEnabled(true);
					actionBar.show();		
				}
			}

		});



		TextView multipleRecordAddressTxt = (TextView) mutltipleRecordView.findViewById(R.id.multiple_record_address);
		if (callout.getAddress() != null)
			multipleRecordAddressTxt.setText(_context.getString(R.string.multiple_display_address) + " " + callout.getAddress());
		else
			multipleRecordAddressTxt.setText(_context.getString(R.string.multiple_display_address));

		ListView multipleRecordListView = (ListView) mutltipleRecordView.findViewById(R.id.multiple_record_list);
		MultipleRecordAdapter multipleRecordAdapter = new MultipleRecordAdapter(_context, result);
		multipleRecordListView.setAdapter(multipleRecordAdapter);

		multipleRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same bounds check and dismiss rule as the inspection list.
				if (result != null && position < result.size() && position > -1) {
					RecordLocation recordLocation = result.get(position);
					if (_onMapCallBackListener != null && _isCalloutArrowVisible) {
					    _onMapCallBackListener.onMultipleRecordItemClick(recordLocation);
					}
					mapsDialog.dismiss();
				}
			}

		});
		return recordPopView;
	}
	
	/**
	 * Builds the callout for an identify pin. An 'address' attribute, set by
	 * GetAgsLocatorPointTask, is shown as is. A 'results' attribute holds serialized
	 * IdentifyResult objects from AsyncIdentifyTask. When parcel settings name a service id and a
	 * layer name, one parcel id is shown; otherwise only the number of results is shown.
	 */
	protected View getIdenfityContentView(final Map<String, Object> attribute, final Point tipPoint) {

		//CallOut View Data Setting	
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View identifyPopView = inflater.inflate(R.layout.identifycalloutdisplay, null);
		TextView addressTextView = (TextView)identifyPopView.findViewById(R.id.idenfity_callout_address);
		TextView moreDataTextView = (TextView) identifyPopView.findViewById(R.id.idenfity_callout_more_data);
		String displayText = null;
		String moreData = "";
		if (attribute.containsKey("address")) {
			displayText = (String) attribute.get("address");
		} else if (attribute.containsKey("results")) {
			String results = (String)attribute.get("results");

			IdentifyResult[] identifyResults = null;

			try {
				// Deserialization failures are only printed. The callout then shows no text and
				// gets no click handler.
				identifyResults = (IdentifyResult[])SerializeUtil.fromString(results);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			if(identifyResults != null && identifyResults.length > 0) {
				if(parcelGISAttributeSettingModel != null  && parcelGISAttributeSettingModel.getGisServiceId() != null && parcelGISAttributeSettingModel.getLayerName() != null) {
					// displays the parcel id if service id and layer name are configured.
					if (identifyResults.length == 1) {
						IdentifyResult identifyResult = identifyResults[0];

						String parceId = identifyResult.getValue().toString();

						if (parcelGISAttributeSettingModel.getIdField() != null && parcelGISAttributeSettingModel.getIdField().length() > 0) {
							Map<String, Object> identifyResultAttributes = identifyResult.getAttributes();
							parceId = "" + identifyResultAttributes.get(parcelGISAttributeSettingModel.getIdField());
						} 
						if (!TextUtils.isEmpty(parceId)) {
							displayText = getContext().getString(R.string.map_callout_parcel) + ": " + parceId + ""; 
						}
					} else {
						// Starts from the first result and takes the last one whose layer is named
						// Parcels (ignoring case), because the loop does not stop at a match.
						IdentifyResult identifyResult = identifyResults[0];
						//prefer the result from layer "Parcels" if there is one.
						for (IdentifyResult result : identifyResults) {
							if (result.getLayerName().equalsIgnoreCase("Parcels")) {
								identifyResult = result;
							}
						}

						displayText = identifyResult.getValue().toString();

						if (parcelGISAttributeSettingModel.getIdField() != null && parcelGISAttributeSettingModel.getIdField().length() > 0) {
							Map<String, Object> identifyResultAttributes = identifyResult.getAttributes();
							displayText = String.valueOf(identifyResultAttributes.get(parcelGISAttributeSettingModel.getIdField()));
						} 

						// Example: four results show one of them on the main line, and '3 ' plus
						// the 'more' string on the second line.
						moreData = moreData + (identifyResults.length - 1) + " " + getContext().getString(R.string.btn_mark_callout_more);
					}
				} else {
					// Example: two results without parcel settings show '2 ' followed by the
					// results string.
					displayText = identifyResults.length + " " +  getContext().getString(R.string.map_callout_results);
				}
			}

		}

		moreDataTextView.setText(moreData);
		// The extra line is made INVISIBLE, keeping its space, whenever there is no main text.
		moreDataTextView.setVisibility(TextUtils.isEmpty(displayText) ? View.INVISIBLE : View.VISIBLE);

		addressTextView.setText(TextUtils.isEmpty(displayText) ? "" : displayText );

		// Without extra text, the extra view gets fresh layout params with zero margins.
		if (TextUtils.isEmpty(moreData)) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			moreDataTextView.setLayoutParams(layoutParams);
		}

		// Only a callout with text is clickable. A click can call the listener twice if the pin
		// carries both kinds of data: once with the geocoded address fields and once with the
		// identify results. Address pins from GetAgsLocatorPointTask carry only the first kind,
		// identify pins only the second.
		if (!TextUtils.isEmpty(displayText)) {
			identifyPopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (_onMapCallBackListener != null) {

						String results = (String)attribute.get("addressFields");
						GeocodeAddressModel addressFields = null;
						if( results != null) {
							try {
								Object obj = SerializeUtil.fromString(results);
								addressFields = (GeocodeAddressModel)obj;
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}

						if( addressFields != null)
							_onMapCallBackListener.onIdentifyCalloutArrowClick(addressFields, tipPoint);

						if (attribute.get("results") != null) {
							String results1 = (String)attribute.get("results");

							IdentifyResult[] identifyResults = null;
							try {
								identifyResults = (IdentifyResult[])SerializeUtil.fromString(results1);

							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}

							// With parcel settings, the listener gets the ids of all Parcels-layer
							// results, read from the configured id field when one is set. Results
							// from other layers are left out, so the array can be empty.
							if( parcelGISAttributeSettingModel != null  && parcelGISAttributeSettingModel.getGisServiceId() != null && parcelGISAttributeSettingModel.getLayerName() != null) {
								//displays the parcel id if service id and layer name are configured.
								List<String> parcelIds = new ArrayList<String>();
								for (int i = 0; i < identifyResults.length; i++) {
									if (identifyResults[i].getLayerName().equalsIgnoreCase("Parcels")) {
										IdentifyResult identifyResult = identifyResults[i];
										String parceId = identifyResult.getValue().toString();
										if (parcelGISAttributeSettingModel.getIdField() != null && parcelGISAttributeSettingModel.getIdField().length() > 0) {
											Map<String, Object> identifyResultAttributes = identifyResult.getAttributes();
											parceId = "" + identifyResultAttributes.get(parcelGISAttributeSettingModel.getIdField());
										} 
										parcelIds.add(parceId);
									}
								}
								String[] array = new String[parcelIds.size()];
								parcelIds.toArray(array);
								_onMapCallBackListener.onIdentifyParcelCalloutArrowClick(array, tipPoint);
							} else {
								_onMapCallBackListener.onIdentifyCalloutArrowClick(identifyResults, tipPoint);
							}
						}
					}
				}
			});
		}



		return identifyPopView;

	}

	/**
	 * A long press runs the layer identify in whatever mode is set, usually DEFAULTIDENTIFY, and
	 * the outcome appears as a brown pin. The listener returns true, consuming the gesture, only
	 * when it started an identify.
	 */
	private void setIdentifyService(){
		//LongPress for Identify Service
		_mapView.setOnLongPressListener(new OnLongPressListener() {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean onLongPress(float x, float y) {
				if (_mapView.isLoaded() && enableMapViewLongPressed) {

					startIdentifyService(x, y);

					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Starts one background identify per dynamic service that is on the map and has known layer
	 * info. count records how many tasks were started; each AsyncIdentifyTask decrements it, and
	 * the task that brings it to zero decides the ending. identifyRunId is bumped so that tasks
	 * from an earlier press ignore their results and leave count alone.
	 */
	private void startIdentifyService(float x,float y) {
		_progress = ProgressDialog.show(_context, "", _context.getString(R.string.progress_identifying_message));    
		_progress.setCancelable(true);
		UIUtils.setupProgressDialogParams(_context, _progress);
		count = 0;
		identifyRunId++;
		identifyHasResultTag = false;
		// No dynamic services: outside parcel mode the tapped point falls back to reverse
		// geocoding. In parcel mode there is nothing to search, so the identify ends at once.
		if(_dynamicMapList.size() == 0)
		{
			if(_identifyModelStyle != IdentifyModelStyle.SELECTPARCEL) {
				startIdentifyAddress(x,y);
			} else {
				_progress.dismiss();
				_identifying = false;
				setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
			}
		} else { 
			synchronized (_dynamicMapList) {
				for(int i = 0; i < _dynamicMapList.size(); i++) {

					MapServiceModel mapService = _dynamicMapList.get(i);
					// Only does identify if the service exits.

					if (mapService != null && layerExists(mapService.getUrl())) {
						// Computed once per service even though it depends only on the tap; every
						// task gets the same map point, extent and screen size.
						Point identifyPoint = _mapView.toMapPoint(x, y);


						IdentifyParameters params = new IdentifyParameters();
						params.setGeometry(identifyPoint);
						params.setSpatialReference(_mapView.getSpatialReference());
						params.setMapHeight(_mapView.getHeight());
						params.setMapWidth(_mapView.getWidth());
						params.setDPI(96);
						params.setLayerMode(0);

						List<LayersInfoModel> layersInfos= _dynamicMapLayerHashMap.get(mapService.getName());
						if (layersInfos != null && layersInfos.size() > 0) {
							int[] layerIds = null;
							// When the parcel service id, layer name and id field are all
							// configured, only one layer is searched: the layer whose name matches
							// the configured layer name, in the service whose name matches the
							// configured service id. Otherwise every known sublayer of the service
							// is searched.
							if (parcelGISAttributeSettingModel != null && parcelGISAttributeSettingModel.getGisServiceId() != null && parcelGISAttributeSettingModel.getLayerName() != null
									&& parcelGISAttributeSettingModel.getIdField() != null) {
								//it's the parcel id, get layerIds from configuration.
								layerIds = new int[1];
								if (mapService.getName() != null && mapService.getName().equalsIgnoreCase(parcelGISAttributeSettingModel.getGisServiceId())) {
									for (int j = 0; j < layersInfos.size(); j++) {
										LayersInfoModel layersInfo = layersInfos.get(j);
										if (layersInfo.getName().equalsIgnoreCase(parcelGISAttributeSettingModel.getLayerName())) {
											layerIds[0] =  layersInfo.getId();
											break;
										}
									}
								}
							} else {
								layerIds = new int[layersInfos.size()];
								for(int j = 0; j < layersInfos.size(); j++) {
									LayersInfoModel layersInfo = layersInfos.get(j);
									layerIds[j] = layersInfo.getId();
								}
							}
							params.setLayers(layerIds);
							// Counted just before the task starts, so count equals the number of
							// this run's tasks still in flight.
							count++;

							Envelope env = new Envelope();
							_mapView.getExtent().queryEnvelope(env);
							params.setMapExtent(env);
							AsyncIdentifyTask mTask = new AsyncIdentifyTask(identifyPoint, mapService);
							mTask.execute(params);
						}
					}
				}
				// Fallback for the case where no task was started. count is still 0, so no task
				// will reach the fallback in onPostExecute.
				if(count == 0) {
					if (_identifyModelStyle != IdentifyModelStyle.SELECTPARCEL) {
						startIdentifyAddress(x,y);
					} else {
						_progress.dismiss();
						_identifying = false;
						setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
					}
				}
			}
		}
	}

	/**
	 * The fixed message is shown as a toast when the lookup finds no address;
	 * GetAgsLocatorPointTask treats the given point as either map coordinates or degrees.
	 */
	private void startIdentifyAddress(float x,float y) {
		Point identifyPoint = _mapView.toMapPoint(x, y);
		GetAgsLocatorPointTask locatorTask = new GetAgsLocatorPointTask(identifyPoint, "There was no address found, please select another place.");
		locatorTask.execute();
	}

	/**
	 * With location turned off, only the settings alert appears and identify mode is not entered.
	 * When location is on and the map is loaded, the next accurate location update
	 * reverse-geocodes the device position, and GetAgsLocatorPointTask ends the mode.
	 */
	public void startIdentifyCurrentLocation(){
		//Turn on location service, if it's not turned on.
		if(!isLocationEnabled()) {
			showLocationSettingsAlert();
		} else {
			if(_mapView.isLoaded()){
				_progress = ProgressDialog.show(_context, "", _context.getString(R.string.progress_identifying_message)); 
				_progress.setCancelable(true); 
				_identifying = true;
				_identifyModelStyle = IdentifyModelStyle.CURRENTLOCATION;
				startLocationService();
			}
		}
	}

	/**
	 * Arms the next single tap to reverse-geocode the tapped point. Nothing changes if the map is
	 * not loaded.
	 */
	public void startIdentifySelectLocation(){
		if(_mapView.isLoaded()){
			_identifying = true;
			_identifyModelStyle = IdentifyModelStyle.SELECTADDRESS;
		}
	}

	/**
	 * Arms the next single tap to identify parcels at that point. If no parcel is found, a toast
	 * says so and the mode resets.
	 */
	public void startIdentifyParcelFromMap() {
		if(_mapView.isLoaded()){
			_identifying = true;
			_identifyModelStyle = IdentifyModelStyle.SELECTPARCEL;
		}
	}

	/**
	 * @Title: setMapToolbarListener
	 * @Description: Toolbar Button Listener Define
	 */
	private void setMapToolbarListener() {
		// The views must be looked up before setMapToolbarStatus and the button listeners use
		// them.
		_mapToolbar = (LinearLayout) findViewById(R.id.map_bottom_layout);
		_menuBtn = (Button) findViewById(R.id.map_menuView);
		_locateButton = (TextView) findViewById(R.id.locate_btn_icon);

		setMapToolbarStatus();
		setToolbarAnotationListener();
		setMapsButtonListener();
		setLayersButtonListener();
		setTrackButtonListener();
		setLocateButtonListener();
	}

	/**
	 * menuBtn_tag is true while the toolbar is hidden, so each click alternates between showing
	 * and hiding it.
	 */
	private void setToolbarAnotationListener() {
		_menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuBtn_tag) {
					startToolbarShowAnotation();
				} else {
					startToolbarHideAnotation();
				}
			}
		});
	}

	/**
	 * The toolbar becomes visible when the slide-in starts. setFillAfter keeps both views at their
	 * end positions after the animations finish.
	 */
	private void startToolbarShowAnotation() {
		_menuBtn.clearAnimation();
		_mapToolbar.clearAnimation();
		_menuBtn.setBackgroundResource(R.drawable.map_menu2);
		Animation menu_in = AnimationUtils.loadAnimation(_context, R.animator.map_menu_btn_in);
		_menuBtn.startAnimation(menu_in);
		menu_in.setFillAfter(true);
		Animation menu_bottom_in = AnimationUtils.loadAnimation(_context, R.animator.menu_bottom_in);
		_mapToolbar.startAnimation(menu_bottom_in);
		menu_bottom_in.setFillAfter(true);
		menuBtn_tag = false;

		menu_bottom_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				_mapToolbar.setVisibility(View.VISIBLE);
				UIUtils.setVisibleToAllChildViews(_mapToolbar, true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * Hiding waits for the slide-out to end before making the toolbar invisible, so it stays
	 * visible while it animates away.
	 */
	private void startToolbarHideAnotation() {
		_menuBtn.clearAnimation();
		_mapToolbar.clearAnimation();
		_menuBtn.setBackgroundResource(R.drawable.map_menu2);
		Animation menu_out = AnimationUtils.loadAnimation(_context, R.animator.map_memu_btn_out);
		_menuBtn.startAnimation(menu_out);
		menu_out.setFillAfter(true);
		Animation menu_bottom_out = AnimationUtils.loadAnimation(_context, R.animator.menu_bottom_out);
		_mapToolbar.startAnimation(menu_bottom_out);
		menu_bottom_out.setFillAfter(true);
		menuBtn_tag = true;

		menu_bottom_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				_mapToolbar.setVisibility(View.INVISIBLE);
				UIUtils.setVisibleToAllChildViews(_mapToolbar, false);
			}
		});
	}

	/**
	 * Builds the maps dialog once and reuses it. The two list views created here are the ones
	 * setMapsAdapter fills, so this must run before any putBaseMapData or putDynamicMapData call.
	 * The map itself is updated from the lists when the dialog is dismissed.
	 */
	public void setMapsButtonListener() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mapsView =  inflater.inflate(R.layout.maps, null); 
		_agencyMapListView = (ListView) mapsView.findViewById(R.id.agency_list);
		_esriListView = (ListView) mapsView.findViewById(R.id.maps_esri_layout);
		final CheckBox _esriCheckBox = (CheckBox) mapsView.findViewById(R.id.esri_map_checkbox);
		setMapsAdapter(_context);

		//Items Click Listeners
		_esriListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((EsriMapAdapter)_esriListView.getAdapter()).setEsriStatusShow(position);
			}
		});

		//CheckBox Click Listeners
		_esriCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				View headerSplitView = mapsView.findViewById(R.id.esri_map_split_header);
				View footerSplitView = mapsView.findViewById(R.id.esri_map_split_footer);

				// Hiding uses INVISIBLE, so the list keeps its space in the dialog. The flag
				// decides what dismissing the dialog does with the base maps.
				if (isChecked) {
					_isEsriListViewVisible = true;
					_esriListView.setVisibility(View.VISIBLE);
					headerSplitView.setVisibility(View.VISIBLE);
					footerSplitView.setVisibility(View.VISIBLE);
				}
				else {
					_isEsriListViewVisible = false;
					_esriListView.setVisibility(View.INVISIBLE);

					headerSplitView.setVisibility(View.INVISIBLE);
					footerSplitView.setVisibility(View.INVISIBLE);
				}
			}
		});

		CustomDialog.Builder mapsDialog;
		// Tablets get the default dialog theme; phones get a full light theme without an action
		// bar.
		if (UIUtils.isTablet(_context)) {
			mapsDialog = new CustomDialog.Builder(_context);
		} else {
			mapsDialog = new CustomDialog.Builder(_context, android.R.style.Theme_Holo_Light_NoActionBar);
		}
		mapsDialog.setTitleVisible(false);
		mapsDialog.setContentView(mapsView);

		final CustomDialog dialog = mapsDialog.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			// When the base map section is on, base maps are reloaded from each item's isCheck;
			// when it is off, they are all hidden. Agency maps are only touched when the adapter
			// reports a change, and the flag is then reset so a later unchanged dismiss does no
			// work.
			@Override
			public void onDismiss(DialogInterface dialog) {
				//The maps list was modified
				if (_isEsriListViewVisible) {
					loadBaseMaps();
				} else {
					hideAllBaseMaps();
				}
				AgencyMapAdapter agencyMapAdapter = ((AgencyMapAdapter)_agencyMapListView.getAdapter());
				if (agencyMapAdapter != null && agencyMapAdapter.isAgencyMapChanged()) {
					setDynamicMapVisibility();

					//Rebuild the layers list to reflect the agency map visibility.
					setLayersAdapter(_context);
					agencyMapAdapter.setAgencyMapChanged(false);
				}
			}
		});

		//Back Button Listener
		mapsView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		TextView mapsButton = (TextView) findViewById(R.id.maps_btn_icon);
		mapsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shown only when not already showing, so repeated taps do not reopen it.
				if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
				}
			}
		});
	}

	/**
	 * Builds the layers dialog once. Sublayer visibility chosen in the list is pushed to the map
	 * by refreshLayers, either on dismiss when the adapter reports a change or from the back
	 * button.
	 */
	private void setLayersButtonListener() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layersView =  inflater.inflate(R.layout.layers, null); 		

		CustomDialog.Builder mapsDialog;
		if (UIUtils.isTablet(_context)) {
			mapsDialog = new CustomDialog.Builder(_context);
		} else {
			mapsDialog = new CustomDialog.Builder(_context, android.R.style.Theme_Holo_Light_NoActionBar);
		}
		mapsDialog.setTitleVisible(false);
		mapsDialog.setContentView(layersView);


		final CustomDialog dialog  = mapsDialog.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				LayersAdapter layersAdapter = (LayersAdapter)_layersExpandableListView.getExpandableListAdapter();
				if(layersAdapter != null && layersAdapter.isLayersStatusChanged()) {
					refreshLayers();
					layersAdapter.setLayersInfoChanged(false);
				}

			}
		});
		//Back Button Listener
		layersView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(dialog !=null){
					dialog.dismiss();
					// The back button refreshes every time; the dismiss it triggers refreshes
					// again only if the adapter reports a change.
					refreshLayers();
				}
			}
		});


		TextView layerButton = (TextView) findViewById(R.id.layers_btn_icon);
		layerButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(dialog != null && !dialog.isShowing()) {
                    dialog.show();
				}
			}
		});

		// Assigned before setLayersAdapter, which sets the adapter on this view. The dismiss
		// listener above only reads it after the dialog has been shown.
		_layersExpandableListView = (ExpandableListView) layersView.findViewById(R.id.agency_map_layers);

		setLayersAdapter(_context);
	}

	/**
	 * Tracking follows _track_tag rather than isChecked, so each change of the check box toggles
	 * it. While tracking, the locate button is disabled and the location service keeps running;
	 * turning tracking off stops the service.
	 */
	private void setTrackButtonListener() {
		CheckBox trackButton = (CheckBox) findViewById(R.id.track_btn_icon);
		trackButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(_track_tag){
					_track_tag=false;
					_locateButton.setEnabled(true);
					trackEnd();
				} else {


					// The warning appears only the first time tracking is started with this
					// preferences file. commit writes the flag synchronously before the dialog
					// shows.
					boolean alreadyShowMsg = _userPreferences.getBoolean(SETTINGS_ALREADYSHOWNDISABLEDLOCATINGMSG_,false);
					if(!alreadyShowMsg){
						SharedPreferences.Editor editor = _userPreferences.edit();
						editor.putBoolean(SETTINGS_ALREADYSHOWNDISABLEDLOCATINGMSG_,true);
						editor.commit();
						showDisableLocatingAlert();
					}
					_locateButton.setEnabled(false);
					hideCallout();
					_track_tag=true;
					trackStart();

				}
			}

		});
	}

	public void showDisableLocatingAlert() {

		// One-button warning; OK only dismisses it.
		new CustomDialog.Builder(mContext)
		.setTitle(mContext.getString(R.string.warning_title))
		.setMessage(mContext.getString(R.string.disable_locating_function_msg))
		.setPositiveButton(mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();

	}

	/**
	 * Each click asks for a single position: without tracking, onLocationChanged stops the service
	 * after the first update.
	 */
	private void setLocateButtonListener() {
		_locateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideCallout();
				startLocationService();
			}
		});
	}

	/**
	 * The toolbar starts hidden in both cases; _toolbarVisible only decides whether the menu
	 * button that slides it in is shown.
	 */
	private void setMapToolbarStatus() {
		if(_toolbarVisible) {
			_mapToolbar.setVisibility(View.GONE);
			_menuBtn.setVisibility(View.VISIBLE);
		} else {
			_mapToolbar.setVisibility(View.GONE);
			_menuBtn.setVisibility(View.GONE);

		}
	}

	/**
	 * Rebuilds both adapters from the current lists, holding each list's lock while its adapter is
	 * built.
	 */
	private void setMapsAdapter(Context context) {
		synchronized (_dynamicMapList) {
			AgencyMapAdapter agencyMapAdapter = new AgencyMapAdapter(context, _dynamicMapList);
			_agencyMapListView.setAdapter(agencyMapAdapter);
		}

		synchronized (_baseMapList) {
			EsriMapAdapter esriMapAdapter = new EsriMapAdapter(context, _baseMapList);
			_esriListView.setAdapter(esriMapAdapter);
		}
	}

	/**
	 * Rebuilds the expandable layers list, grouped by service, and expands every group. It is
	 * called again whenever the layer map or the agency map visibility changes, so the list
	 * matches. A child tap toggles its check box and redraws the list; returning false leaves the
	 * default handling in place.
	 */
	private void setLayersAdapter(Context context) {
		if(_dynamicMapList != null) {
			if(_dynamicMapLayerHashMap == null) initDynamicLayers();
			synchronized (_dynamicMapLayerHashMap) {
				final LayersAdapter adapter = new LayersAdapter(context, _dynamicMapList, _dynamicMapLayerHashMap);
				_layersExpandableListView.setAdapter(adapter);
				for(int i = 0;i < adapter.getGroupCount(); i++)
					_layersExpandableListView.expandGroup(i);
				_layersExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

							@Override
							public boolean onChildClick(ExpandableListView parent,
									View v, int groupPosition,
									int childPosition, long id) {
								CheckBox checkBox = (CheckBox)v.findViewById(R.id.layers_visible_cb);
								checkBox.toggle();

								if(adapter != null){
									adapter.notifyDataSetChanged();
								}

								return false;
							}
						});
			}
		}

	}

	/**
	 * Loads the four marker pictures once; every pin of a colour shares the same symbol object.
	 */
	private void initPinSymbol() {
		Drawable blueMarker = getResources().getDrawable(R.drawable.blue_pin_center);
		Drawable purpleMarker = getResources().getDrawable(R.drawable.purple_pin_center);
		Drawable brownMarker = getResources().getDrawable(R.drawable.brown_pin_center);
		Drawable locationMarker = getResources().getDrawable(R.drawable.location_pin);
		_blueMarkerSymbol = new PictureMarkerSymbol(blueMarker);
		_purpleMarkerSymbol = new PictureMarkerSymbol(purpleMarker);
		_brownMarkerSymbol = new PictureMarkerSymbol(brownMarker);
		_locationSymbol = new PictureMarkerSymbol(locationMarker);
	}

	/**
	 * The flag is set before the service starts, so onLocationChanged keeps the service running
	 * after the first update.
	 */
	private void trackStart() {
		_track_tag = true;
		startLocationService();
	}

	/**
	 * Clears the tracking flag, then stops the service through stopLocationService.
	 */
	private void trackEnd() {
		_track_tag = false;
		stopLocationService();
	}

	/**
	 * Adds a tiled base map at index 0, so it lies beneath the dynamic maps and the pins; on an
	 * empty map it becomes the only layer. A null isCheck means visible. When the layer
	 * initializes, the pin layer is moved back to the top.
	 */
	private void addBaseMap(final MapServiceModel itemMapService) {
		ArcGISTiledMapServiceLayer tiledLayer = new ArcGISTiledMapServiceLayer(itemMapService.getUrl());

		if(itemMapService.getIsCheck() != null)
			tiledLayer.setVisible(itemMapService.getIsCheck());
		else
			tiledLayer.setVisible(true);

		if (tiledLayer != null) {
			tiledLayer.setOnStatusChangedListener(new OnStatusChangedListener(){
				private static final long serialVersionUID = 1L;
				@Override
				public void onStatusChanged(Object source, STATUS status) {
					if (STATUS.INITIALIZED == status) {
						resetPointsGraphicsLayer();
					}
				}
			});
		}
		if(_mapView.getLayers().length >0)
			_mapView.addLayer(tiledLayer,0);  //Add layers into the bottom for the control
		else
			_mapView.addLayer(tiledLayer);
	}

	private void removeBaseMap(MapServiceModel itemMapService) {
		Layer layer = _mapView.getLayerByURL(itemMapService.getUrl());
		if (layer != null) {
			_mapView.removeLayer(layer);
		}
	}

	/** Remove all Base Maps*/
	public void removeAllBaseMap() {
		if(_baseMapList != null) {
			synchronized (_baseMapList) {
				for (int i = 0; i < _baseMapList.size(); i++) {
					MapServiceModel itemMapService = _baseMapList.get(i);
					if (layerExists(itemMapService.getUrl())) {
						removeBaseMap(itemMapService);
					}
				}
			}
		}

	}

	/** Load Base Map into Map*/
	public void loadBaseMaps() {
		if (_baseMapList != null && _mapView != null) {
			synchronized (_baseMapList) {

				for (int i =0; i < _baseMapList.size(); i++) {
					MapServiceModel itemMapService = _baseMapList.get(i);

					if (itemMapService.getIsCheck() != null) {
						if(!layerExists(itemMapService.getUrl())) {
							addBaseMap(itemMapService);						
						} else {
							Layer layer = _mapView.getLayerByURL(itemMapService.getUrl());
							layer.setVisible(itemMapService.getIsCheck());
						}						
					} else {
						if(layerExists(itemMapService.getUrl())) {
							removeBaseMap(itemMapService);
						}
					}
				}
			}
		}
	}

	/** Hide all Base Map Layers*/
	public void hideAllBaseMaps() {
		if (_baseMapList != null && _mapView != null) {
			synchronized (_baseMapList) {
				for (int i = 0; i < _baseMapList.size(); i++) {
					MapServiceModel itemMapService = _baseMapList.get(i);
					if (layerExists(itemMapService.getUrl())) 
						_mapView.getLayerByURL(itemMapService.getUrl()).setVisible(false);
				}
			}
		}
	}


	/**
	 * Picks credentials from the service's security settings in this order: token with referrer,
	 * token alone, user and password with a token URL, then user and password alone. No settings,
	 * or all five fields empty, gives an anonymous layer. Settings that match none of the four
	 * cases, such as a referrer alone, leave the layer null, and nothing is added.
	 */
	private void addDynamicMap(final MapServiceModel itemMapService) {
		ArcGISDynamicMapServiceLayer dynamicLayer = null;
		GisSecuritySettingsModel securitySetting = itemMapService.getSecuritySettings();
		if (securitySetting == null) {
			dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl());
		} else {
			String userName = securitySetting.getUserName();
			String password = securitySetting.getPassword();
			String referre = securitySetting.getReferrer();
			String token = securitySetting.getToken();
			String tokenUrl = securitySetting.getTokenUrl();
			if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password) && TextUtils.isEmpty(referre) && TextUtils.isEmpty(token) && TextUtils.isEmpty(tokenUrl)) {
				dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl());
			} else {

				UserCredentials userCredentials = new UserCredentials();
				if (!TextUtils.isEmpty(referre) && !TextUtils.isEmpty(token)) {
					userCredentials.setUserToken(token, referre);
					dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl(), null , null, userCredentials,  true);
				} else if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(referre)) {
					userCredentials.setUserToken(token, "");
					dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl(), null , null, userCredentials,  true);
				} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(tokenUrl)){
					userCredentials.setUserAccount(userName, password);
					userCredentials.setTokenServiceUrl(tokenUrl);
					dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl(), null , null, userCredentials,  true);
				} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && TextUtils.isEmpty(tokenUrl)) {
					userCredentials.setUserAccount(userName, password);
					dynamicLayer = new ArcGISDynamicMapServiceLayer(itemMapService.getUrl(), null , null, userCredentials,  true);
				}
			}
		}

		if (dynamicLayer != null) {
			dynamicLayer.setOnStatusChangedListener(new OnStatusChangedListener(){
				private static final long serialVersionUID = 1L;
				@Override
				public void onStatusChanged(Object source, STATUS status) {
					// When the layer loads, the stored layer info for the service sets each
					// sublayer's visibility. If that list is empty, the service's sublayers are
					// read into it instead. If the map has no entry at all for the service name,
					// putDynamicLayers does nothing.
					if (STATUS.INITIALIZED == status) {
						synchronized (_dynamicMapLayerHashMap) {
							ArcGISDynamicMapServiceLayer layer = (ArcGISDynamicMapServiceLayer) source;
							List<LayersInfoModel> layersInfoList = _dynamicMapLayerHashMap.get(itemMapService.getName());
							if(layersInfoList !=null && layersInfoList.size()>0) {
								setDynamicMapSubLayersStatus(layersInfoList, layer);
							} else {
								if (layer != null && layer.getLayers() != null && layer.getLayers().length > 0) {
									putDynamicLayers(layersInfoList, layer, itemMapService.getName());
								}
							}
						}
						// Moves the pin layer back above the newly loaded dynamic map.
						resetPointsGraphicsLayer();
					}
					if(STATUS.INITIALIZATION_FAILED == status) {
					}
				}
			});
			if(itemMapService.getIsCheck() != null)				
				dynamicLayer.setVisible(itemMapService.getIsCheck());
			else
				dynamicLayer.setVisible(true);

			_mapView.addLayer(dynamicLayer);
		}
	}



	/*
	 * Load Dynamic Layers Data
	 */
	public void loadDynamicMaps() {
		if(_dynamicMapList != null) {
			synchronized (_dynamicMapList) {
				for (int i = 0; i < _dynamicMapList.size(); i++) {
					MapServiceModel itemMapService = _dynamicMapList.get(i);
					if(itemMapService != null && !layerExists(itemMapService.getUrl()))
						addDynamicMap(itemMapService);
					else
						setMapLayerVisibility(itemMapService);
				}
			}
		}
	}

	/** Set the dynamic Map Layer Visibility */
	public void setDynamicMapVisibility() {
		if(_dynamicMapList != null) {
			synchronized (_dynamicMapList) {
				for (int i = 0; i < _dynamicMapList.size(); i++) {
					MapServiceModel itemMapService = _dynamicMapList.get(i);
					if (layerExists(itemMapService.getUrl())) {
						setMapLayerVisibility(itemMapService);
					} else {
						addDynamicMap(itemMapService);
					}
				}
			}
		}
	}	

	/** Set the Map Layer Visibility */
	public void setMapLayerVisibility(MapServiceModel itemMapService) {
		if(itemMapService != null) {
			Layer layer = _mapView.getLayerByURL(itemMapService.getUrl());

			if(layer != null) {
				if(itemMapService.getIsCheck() != null)
					layer.setVisible(itemMapService.getIsCheck());
				else
					layer.setVisible(true);
			}
		}
	}

	/** Remove Dynamic Map */
	private void removeDynamicMap(MapServiceModel itemMapService) {
		if(_mapView != null) {
			Layer layer = _mapView.getLayerByURL(itemMapService.getUrl());
			if (layer != null) {
				_mapView.removeLayer(layer);
			}
		}
	}

	/** Remove All Dynamic Map */
	public void removeAllDynamicMap() {
		if(_dynamicMapList != null) {
			synchronized (_dynamicMapList) {
				for (int i = 0; i < _dynamicMapList.size(); i++) {
					MapServiceModel itemMapService = _dynamicMapList.get(i);
					if(layerExists(itemMapService.getUrl())) {
						removeDynamicMap(itemMapService);
					}
				}
			}
		}
	}

	/**
	 * Resets the layer map to one empty list per dynamic service name; services that share a name
	 * share one entry. Each list is filled when its layer initializes.
	 */
	private void initDynamicLayers() {
		if (_dynamicMapLayerHashMap != null) {
			synchronized (_dynamicMapLayerHashMap) {
				_dynamicMapLayerHashMap.clear();
				if(_dynamicMapList != null) {
					for (int i = 0; i < _dynamicMapList.size(); i++) {
						MapServiceModel item = _dynamicMapList.get(i);
						if (item != null) {
							
							ArrayList<LayersInfoModel> layersinfoList = new ArrayList<LayersInfoModel>();				
							_dynamicMapLayerHashMap.put(item.getName(),layersinfoList);									
						}
					}
				}
			}
		}
	}


	/**
	 * Appends every sublayer of the service, nested ones included, to the list stored in the map,
	 * and calls save() on each. It then rebuilds the layers adapter so the list shows them.
	 * Nothing happens when any argument is null.
	 */
	private void putDynamicLayers(List<LayersInfoModel> layersInfoList, ArcGISDynamicMapServiceLayer layer, String serviceName) {
		if(layersInfoList != null && layer != null && serviceName != null) {
			ArrayList<ArcGISLayerInfo> arcGISLayerInfos = getDynamicSubLayer(layer);
			for (int j = 0; j < arcGISLayerInfos.size(); j++) {
				LayersInfoModel layersInfo = convertArcGISLayerInfoToLayerInfo(arcGISLayerInfos.get(j), layer.getUrl(), serviceName);
				layersInfo.save();
				layersInfoList.add(layersInfo);
			}
			setLayersAdapter(_context);
		}
	}


	/**
	 * Treats each stored id as an index into layer.getAllLayers() and sets that sublayer's
	 * visibility to the stored active flag; ids at or beyond the array length are skipped.
	 * refresh() then redraws the layer once, after all changes. Example: ids 0 and 2 with four
	 * sublayers change entries 0 and 2 only.
	 */
	private void setDynamicMapSubLayersStatus(List<LayersInfoModel> list, ArcGISDynamicMapServiceLayer layer) {	
		if(list != null && layer != null && layer.getAllLayers() != null) {
			for (int i = 0; i < list.size(); i++) {
				boolean layerStatus = Boolean.valueOf(list.get(i).isActive());
				int layerIndex = Integer.valueOf(list.get(i).getId());
				if (layerIndex < layer.getAllLayers().length)
					layer.getAllLayers()[layerIndex].setVisible(layerStatus);
			}
			layer.refresh();
		}
	}

	/**
	 * Pushes stored sublayer visibility to every dynamic service that is checked (or has a null
	 * isCheck), is on the map and has layer info. The sublayers of unchecked services are left as
	 * they are.
	 */
	private void refreshLayers() {
		synchronized (_dynamicMapList) {
			for (int i = 0; i < _dynamicMapList.size(); i++) {
				MapServiceModel itemMapService = _dynamicMapList.get(i);
				if(itemMapService.getIsCheck() == null || itemMapService.getIsCheck()) {
					if (layerExists(itemMapService.getUrl())) {
						List<LayersInfoModel> layersInfoList = _dynamicMapLayerHashMap.get(itemMapService.getName());
						if(layersInfoList !=null && layersInfoList.size()>0) {
							ArcGISDynamicMapServiceLayer layer = (ArcGISDynamicMapServiceLayer) _mapView.getLayerByURL(itemMapService.getUrl());
							setDynamicMapSubLayersStatus(layersInfoList, layer);
						}
					}
				}
			}
		}
	}
	/**
	 * Copies the id, name and visibility of one sublayer, and records the owning service's URL and
	 * name.
	 */
	private LayersInfoModel convertArcGISLayerInfoToLayerInfo(ArcGISLayerInfo arcGISLayerInfo,String url,String serviceName) {
		LayersInfoModel layersInfo = new LayersInfoModel();

		layersInfo.setId(arcGISLayerInfo.getId());
		layersInfo.setName(arcGISLayerInfo.getName());
		layersInfo.setServiceUrl(url);
		layersInfo.setServiceName(serviceName);
		layersInfo.setActive(arcGISLayerInfo.isVisible());
		return layersInfo;
	}

	/**
	 * Flattens the service's top-level sublayers together with all their descendants into one
	 * list.
	 */
	private ArrayList<ArcGISLayerInfo> getDynamicSubLayer(ArcGISDynamicMapServiceLayer layer) {
		ArrayList<ArcGISLayerInfo> arrayList = new ArrayList<ArcGISLayerInfo>();
		ArcGISLayerInfo[] arcGISLayerInfo = layer.getLayers();
		for (int i = 0; i < arcGISLayerInfo.length; i++) {
			ArcGISLayerInfo layerInfo = arcGISLayerInfo[i];
			arrayList.addAll(getDynamicSubLayers(layerInfo));
		}
		return arrayList;
	}

	/**
	 * Pre-order walk: each layer comes before its children. Example: group 0 with children 1 and
	 * 2, where 2 has a child 3, gives 0, 1, 2, 3.
	 */
	private ArrayList<ArcGISLayerInfo> getDynamicSubLayers(ArcGISLayerInfo layerInfo) {
		ArrayList<ArcGISLayerInfo> arrayList =new ArrayList<ArcGISLayerInfo>();  
		arrayList.add(layerInfo);
		ArcGISLayerInfo[] arcGISLayerInfo = layerInfo.getLayers();
		if (arcGISLayerInfo !=null && arcGISLayerInfo.length > 0) {
			for (int i = 0; i < arcGISLayerInfo.length; i++) {
				arrayList.addAll(getDynamicSubLayers(arcGISLayerInfo[i]));
			}
		}
		return arrayList;

	}

	/** Whether a layer with the given url is on the map */
	public Boolean layerExists(String url) {
		Boolean exists = false;
		if (url != null && _mapView.getLayerByURL(url) != null) {
			exists = true;
		}
		return exists;
	}

	/** Name of the first layer of the first visible tiled base map, in lower case */
	public String getCurrentVisibleLayerName() {
		String layerName = null;
		Layer[] layerArr = _mapView.getLayers();
		for (Layer layer : layerArr) {
			Boolean visible = layer.isVisible();
			if (layer instanceof ArcGISTiledMapServiceLayer && visible) {
				ArcGISTiledMapServiceLayer tempMap = (ArcGISTiledMapServiceLayer) layer;
				ArcGISLayerInfo[] info = tempMap.getLayers();
				if (info != null) {
					layerName = info[0].getName().toLowerCase();
				}
				break;
			}
		}
		return layerName;
	}

	//////////////////////////////////
	///////Inner Class
	//////////////////////////////////

	/**
	 * Address Identify
	 * GetAgsLocatorPointTask
	 */
	private class GetAgsLocatorPointTask extends AsyncTask<Point, Void, GeocodeAddressModel> {

		/**
		 * Point in either map coordinates or degrees; doInBackground decides which. The argument
		 * passed to execute() is empty and not used.
		 */
		private Point mapPoint;
		private String msg;

		public GetAgsLocatorPointTask(Point mapPoint, String message) {
			this.mapPoint = mapPoint;
			msg = message;
		}

		/**
		 * Treats a point within ±90 latitude and ±180 longitude as degrees; any other point is
		 * converted from Web Mercator meters by arcgispPointTransform. onReverseGeocode is called
		 * off the main thread, with latitude first. Without a listener the result is null, and
		 * onPostExecute shows the failure toast.
		 */
		@Override
		protected GeocodeAddressModel doInBackground(Point... params) {
			Point point4326;
			if (!(Math.abs(mapPoint.getY()) > 90) && !(Math.abs(mapPoint.getX()) > 180) ) {
				point4326 = mapPoint;
			} else {
				point4326 = arcgispPointTransform(mapPoint);
			}
			GeocodeAddressModel geocodeAddressModel = null;

			if (_onMapCallBackListener != null) {
				geocodeAddressModel = _onMapCallBackListener.onReverseGeocode(point4326.getY(), point4326.getX());
			}
			return geocodeAddressModel;
		}

		/**
		 * On an address, drops a brown pin at the original point and keeps the serialized address
		 * fields for the callout click. Otherwise it shows the task's message, or a generic one.
		 * Either way it ends the identify: it dismisses the progress dialog and returns to
		 * DEFAULTIDENTIFY.
		 */
		@Override
		protected void onPostExecute(GeocodeAddressModel result) {
			if(result != null && result.getAddressFormat() != null) {
				Map<String, Object> attributes = new HashMap<String, Object>();
				attributes.put("address", result.getAddressFormat());
				try {
					attributes.put("addressFields", SerializeUtil.toString(result));
				} catch (IOException e) {

					e.printStackTrace();
				}
				// y and x are passed as latitude and longitude. addGraphicLatLon projects them
				// only when they fall in the degree range, so a map point is drawn unchanged.
				addGraphicLatLon(mapPoint.getY(), mapPoint.getX(), attributes, CMarkerSymbolSTYLE.BROWN);
			} else {
				if(msg != null) {
					displayToast(msg);
				} else {
					displayToast("There was no result found, please select another place.");
				}
			}

			_progress.dismiss();
			_identifying = false;
			setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);				
		}
	}	

	/**
	 * AsyncIdentifyTask
	 */
	private class AsyncIdentifyTask extends AsyncTask<IdentifyParameters, Void, IdentifyResult[]>{

		Point mAnchor;
		MapServiceModel taskMapService;
		/**
		 * Captured when the task is constructed, which startIdentifyService does after bumping
		 * identifyRunId. A later press changes the field, and this task's result is then ignored.
		 */
		int runId = identifyRunId;
		public AsyncIdentifyTask(Point anchorPoint, MapServiceModel taskMapService)
		{
			mAnchor = anchorPoint;
			this.taskMapService = taskMapService;
		}
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/**
		 * Builds the IdentifyTask with the same credential order as addDynamicMap, except that it
		 * still passes the credentials object when no case matched. Any failure of the request
		 * leaves results null, which onPostExecute treats as no result.
		 */
		@Override
		protected IdentifyResult[] doInBackground(IdentifyParameters... params) {
			IdentifyResult[] results = null;
			if (params != null && params.length > 0) {

				IdentifyTask mIdentifyTask;

				//Identify Service
				GisSecuritySettingsModel securitySetting = taskMapService.getSecuritySettings();
				if (securitySetting == null) {
					mIdentifyTask = new IdentifyTask(taskMapService.getUrl());	
				} else { 
					String userName = securitySetting.getUserName();
					String password = securitySetting.getPassword();
					String referre = securitySetting.getReferrer();
					String token = securitySetting.getToken();
					String tokenUrl = securitySetting.getTokenUrl();
					if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password) && TextUtils.isEmpty(referre) && TextUtils.isEmpty(token) && TextUtils.isEmpty(tokenUrl)) {
						mIdentifyTask = new IdentifyTask(taskMapService.getUrl());				
					} else {
						UserCredentials userCredentials = new UserCredentials();
						if (!TextUtils.isEmpty(referre) && !TextUtils.isEmpty(token)) {
							userCredentials.setUserToken(token, referre);
						} else if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(referre)) {
							userCredentials.setUserToken(token, "");
						} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(tokenUrl)){
							userCredentials.setUserAccount(userName, password);
							userCredentials.setTokenServiceUrl(tokenUrl);
						} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && TextUtils.isEmpty(tokenUrl)) {
							userCredentials.setUserAccount(userName, password);
						}
						mIdentifyTask = new IdentifyTask(taskMapService.getUrl(), userCredentials);
					}
				}
				IdentifyParameters mParams = params[0];
				try {
					results = mIdentifyTask.execute(mParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			return results;
		}

		/**
		 * Stale runs return before touching count. A non-empty result marks the run as found. With
		 * parcel settings, the results become a brown pin whose callout shows the parcel id.
		 * Without them, the results are not drawn: the tapped point is reverse-geocoded instead,
		 * or in parcel mode a toast says no parcel was found.
		 */
		@Override
		protected void onPostExecute(IdentifyResult[] results) {
			super.onPostExecute(results);
			if (runId != identifyRunId) {
				return;
			}


			if (results != null && results.length > 0){	
				identifyHasResultTag = true;

				Map<String, Object> attributes = new HashMap<String, Object>();
				try {
					attributes.put("results", SerializeUtil.toString(results));
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (parcelGISAttributeSettingModel != null && parcelGISAttributeSettingModel.getGisServiceId() != null && parcelGISAttributeSettingModel.getLayerName() != null) {
					addGraphicLatLon(mAnchor.getY(), mAnchor.getX(), attributes, CMarkerSymbolSTYLE.BROWN);
				} else {
					if (_identifyModelStyle != IdentifyModelStyle.SELECTPARCEL) {
						GetAgsLocatorPointTask locatorTask = new GetAgsLocatorPointTask(mAnchor, null);
						locatorTask.execute();
					} else {
						displayToast("There was no parcel found.");
						_progress.dismiss();
						_identifying = false;
						setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);		
					}
				}
			}

			// The last task of the run to finish decides the ending. If no service returned a
			// result, it falls back to reverse geocoding, or to the parcel toast in parcel mode.
			// Otherwise it closes the progress dialog and leaves identify mode.
			count--;
			if(count == 0 && !identifyHasResultTag) {
				if (_identifyModelStyle != IdentifyModelStyle.SELECTPARCEL) {
					GetAgsLocatorPointTask locatorTask = new GetAgsLocatorPointTask(mAnchor, null);
					locatorTask.execute();
				} else {
					displayToast("There was no parcel found.");
					_progress.dismiss();
					_identifying = false;
					setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);		
				}
			}

			if(count == 0 && identifyHasResultTag) {	
				_progress.dismiss();	
				_identifying = false;	
				setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);	
			}
		}	
	}

	/**
	 * Looks up one feature with a where clause on a single sublayer and drops a pin of the given
	 * colour at its center. The sublayer is addressed as the service URL plus '/' and the layer
	 * id; for example, id 3 gives the URL followed by '/3'.
	 */
	private class AsyncQueryTask extends AsyncTask<String, Void, FeatureSet> {
		Map<String, Object> attribute;
		CMarkerSymbolSTYLE style;
		MapServiceModel taskMapService;
		int layerId;

		public AsyncQueryTask(Map<String, Object> attributes, CMarkerSymbolSTYLE style, MapServiceModel taskMapService, int layerId) {
			attribute = attributes;
			this.style = style;
			this.taskMapService = taskMapService;
			this.layerId = layerId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();    
		}

		/**
		 * Asks for all fields, and for the geometry in the map's spatial reference, so the center
		 * can be pinned directly. Credentials follow the same order as addDynamicMap. A security
		 * exception or a failed request returns null, and no pin is added.
		 */
		@Override
		protected FeatureSet doInBackground(String... params) {
			FeatureSet set = null;

			if( params != null && params.length >= 1) {
				String whereClause = params[0];
				Query query = new Query();
				query.setWhere(whereClause);
				query.setOutFields(new String[]{"*"});
				query.setOutSpatialReference(_mapView.getSpatialReference());
				query.setReturnGeometry(true);
				QueryTask queryTask = null;
				GisSecuritySettingsModel securitySetting = taskMapService.getSecuritySettings();
				if(securitySetting == null){
					queryTask = new QueryTask(taskMapService.getUrl() + "/" + layerId);
				}
				else {
					String userName = securitySetting.getUserName();
					String password = securitySetting.getPassword();
					String referre = securitySetting.getReferrer();
					String token = securitySetting.getToken();
					String tokenUrl = securitySetting.getTokenUrl();
					if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password) && TextUtils.isEmpty(referre) && TextUtils.isEmpty(token) && TextUtils.isEmpty(tokenUrl)) {
						queryTask = new QueryTask(taskMapService.getUrl() + "/" + layerId);
					} else {
						UserCredentials userCredentials = new UserCredentials();
						if (!TextUtils.isEmpty(referre) && !TextUtils.isEmpty(token)) {
							userCredentials.setUserToken(token, referre);
						} else if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(referre)) {
							userCredentials.setUserToken(token, "");
						} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(tokenUrl)){
							userCredentials.setUserAccount(userName, password);
							userCredentials.setTokenServiceUrl(tokenUrl);
						} else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && TextUtils.isEmpty(tokenUrl)) {
							userCredentials.setUserAccount(userName, password);
						}
						try {
							queryTask = new QueryTask(taskMapService.getUrl() + "/" + layerId, userCredentials);
						} catch (EsriSecurityException e) {
							e.printStackTrace();
						}
					}
				}
				if (queryTask != null) {   
					try {
						set = queryTask.execute(query);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return set;
		}

		/**
		 * Only the first feature is used. The attributes given to the constructor carry the
		 * callout info, so the pin goes through the same duplicate and tab checks as a coordinate
		 * pin.
		 */
		@Override
		protected void onPostExecute(FeatureSet result) {
			super.onPostExecute(result);
			if (result != null) {
				Graphic[] grs = result.getGraphics();
				if (grs != null && grs.length > 0) {
					Graphic graphic = grs[0];
					if (graphic.getGeometry() != null) {
						Point point = EsriUtil.getGeometryCenter(graphic);
						addGraphicLatLon(point, attribute, style);
					}
				}
			}
		}
	}

	// /////////////////////////////////////////////////
	// Common function list
	// /////////////////////////////////////////////////

	public void displayToast(String message, int... toastLength) {
		// The optional second argument replaces the default long duration; only its first value is
		// used.
		int length = Toast.LENGTH_LONG;
		if (toastLength.length != 0)
			length = toastLength[0];
		Toast toast = Toast.makeText(getContext(), message, length);
		toast.show();
	}

	@SuppressWarnings("deprecation")
	private void setLocationListener() {
		// Configures the map's location display so it neither pans nor draws its own marker or
		// accuracy circle; the position is drawn in _loacateGraphicsLayer instead. Network
		// positions are allowed alongside GPS.
		_locationService = _mapView.getLocationDisplayManager();
		_locationService.setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
		_locationService.setShowLocation(false);
		_locationService.setAccuracyCircleOn(false);
		_locationService.setAllowNetworkLocation(true);
		try {
			// A failure to set the acquiring symbol is only printed; the listener below is still
			// installed.
			_locationService.setLocationAcquiringSymbol(_locationSymbol);
		} catch (Exception e) {
			e.printStackTrace();
		}

		_locationService.setLocationListener(new LocationListener() {

			// Counts consecutive null updates; any real update resets it.
			int counter = 0;

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.d("AMMapView", "AMMapView - location provider status changed!");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.d("AMMapView", "AMMapView - location provider has been enabled!");
			}

			// Acts only when both providers are off. An identify waiting on the current location
			// is then cancelled and the user is sent to settings, and the service is stopped in
			// either case.
			@Override
			public void onProviderDisabled(String provider) {
				if(!isLocationEnabled()) {
					if(_identifying && _identifyModelStyle == IdentifyModelStyle.CURRENTLOCATION) {
						_identifying = false;
						setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
						if(_progress != null && _progress.isShowing()) {
							_progress.dismiss();
						}
						showLocationSettingsAlert();
					}
                    stopLocationService();
				}
			}

			@Override
			public void onLocationChanged(Location location) {
				
				if (location != null) {
					Log.d("AMMapView", "AMMapView - onLocationChanged: "
							+ Double.toString(location.getLatitude()) + ", "
							+ Double.toString(location.getLongitude()));

					// Without tracking, the first update stops the service, which makes the locate
					// button a one-shot request.
					if(!_track_tag){
						stopLocationService();
					}
					
					// Updates without an accuracy value are ignored: no zoom, no marker and no
					// identify.
					if (location.hasAccuracy()) {
						zoomToLocation(location);
						
						double locy = location.getLatitude();
						double locx = location.getLongitude();

						// Projects the position to Web Mercator for the marker, and replaces the
						// previous marker so only one is shown.
						Point wgspoint = arcgisTransform(locx, locy);
						if (_loacateGraphicsLayer!=null) {
							_loacateGraphicsLayer.removeAll();
							Graphic _locationGraphic = new Graphic(wgspoint, _locationSymbol);
							_loacateGraphicsLayer.addGraphic(_locationGraphic);
						}
						// A current-location identify reverse-geocodes this position;
						// GetAgsLocatorPointTask then ends the identify mode.
						if(_identifying && _identifyModelStyle == IdentifyModelStyle.CURRENTLOCATION) {
							Point identifyPoint = wgspoint;
							GetAgsLocatorPointTask locatorTask = new GetAgsLocatorPointTask(identifyPoint, "There was no result found in current location, please select other place.");
							locatorTask.execute();
						}
					}

					counter=0;

				} else {
					// Example: four null updates in a row push the counter to 4, which stops the
					// service and resets the count.
					counter++;
					Log.d("AMMapView", "setLocationListener() location is null. There might be a problem. ");
					if (counter > 3) {
						Log.d("AMMapView", "setLocationListener() location is null. There might be a problem. Shutting down location service.");
						stopLocationService();
						counter=0;
					}
				}
			}
		});
	}

	/**
	 * OK opens the system location settings; Cancel only closes the dialog.
	 */
	public void showLocationSettingsAlert() {
		new CustomDialog.Builder(mContext)
		.setTitle(mContext.getString(R.string.warning_title))
		.setMessage(mContext.getString(R.string.turn_on_local_service_msg))
		.setNegativeButton(mContext.getString(R.string.action_cancel), null)
		.setPositiveButton(mContext.getString(R.string.action_ok), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		})
		.show();
	}

	/**
	 * Clears the field so that the next startLocationService rebuilds the listener through
	 * setLocationListener.
	 */
	private void shutdownAllLocation() {
		if(_locationService!=null) {
			_locationService.stop();
			_locationService.setLocationListener(null);
		}
		_locationService = null;
	}

	/**
	 * Builds the listener on first use. With location off, it cancels a pending current-location
	 * identify and shows the settings alert; otherwise it starts the service if it is not already
	 * running. Any exception also cancels that identify and shows a toast.
	 */
	public void startLocationService() {
		try {
			if (_locationService == null) {
				setLocationListener();
			}
			if(!isLocationEnabled()) {
				if(_identifying && _identifyModelStyle == IdentifyModelStyle.CURRENTLOCATION) {
					_identifying = false;
					setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
					if(_progress != null && _progress.isShowing()) {
						_progress.dismiss();
					}
				}
				showLocationSettingsAlert();
			} else if(!_locationService.isStarted()) {
				_locationService.start();
			}

		}
		catch (Exception exc) {
			Log.d("AMMapComponent",
					"AMMapComponent startLocation() unable to start. "
							+ exc.toString());
			if(_identifying && _identifyModelStyle == IdentifyModelStyle.CURRENTLOCATION) {
				_identifying = false;
				setIdentifyModelStyle(IdentifyModelStyle.DEFAULTIDENTIFY);
				if(_progress != null && _progress.isShowing()) {
					_progress.dismiss();
				}
			}
			displayToast("Location service unable to start with an execption, please try again.");
		}
	}

	public void stopLocationService() {
		// Fetches the manager when none is held, so a stop can run even before any start.
		if(_locationService == null) {
			_locationService = _mapView.getLocationDisplayManager();
		}
		try {
			if(_locationService.isStarted()){
				_locationService.stop();
			}
			if (!_locationService.isStarted()) {
				// Dropping the manager here means the next start installs the listener again.
				shutdownAllLocation();
				Log.d("AMMapComponent", "LocationService has stopped.");
			}
			else {

				// The service is still running: retry stopping it a few times.
				Runnable task = new Runnable() {
					final Handler handler = new Handler();

					@Override
					public void run() {
						handler.postDelayed(new Runnable() {
							int counter = 0;

							@Override
							public void run() {
								counter++;
								try {
									_locationService.stop();
									boolean test = _locationService.isStarted();

									Log.d("AMMapComponent",
											"AMMapComponent stopLocation(): attempting to run stopLocation(). Attempt #"
													+ counter);

									if (!test) {
										shutdownAllLocation();
										Log.d("AMMapComponent",
												"AMMapComponent stopLocation() LocationService has stopped.");
									} else {
										if (counter < 5)
											handler.postDelayed(this, 5000);
										else {
											Log.d("AMMapComponent",
													"AMMapComponent stopLocation(): Unable to stop location after 5 attempts.");
										}
									}
								} catch (Exception exc) {
									Log.d("AMMapComponent",
											"AMMapComponent stopLocation() exception: "
													+ exc.toString());
								}
							}
						}, 2000);
					}
				};
				Thread thread = new Thread(task);
				thread.start();
			}
		}
		catch (Exception exc) {
			Log.d("AMMapComponent",
					"AMMapComponent stopLocation() unable to stop. "
							+ exc.toString());
		}
	}
	/**
	 * Projects longitude and latitude, in that order, into Web Mercator, whatever the map's own
	 * spatial reference is.
	 */
	protected Point arcgisTransform(double log , double lat) {
		SpatialReference webMercator = SpatialReference.create(102100);
		return (Point)GeometryEngine.project(log, lat, webMercator);
	}

	/**
	 * Inverse spherical Web Mercator: x scales linearly to degrees, while y is first scaled and
	 * then passed through the inverse Mercator formula. Example: x = 20037508.34 gives 180, and y
	 * = 0 gives latitude 0, since 2·atan(1) − π/2 = 0.
	 */
	protected Point arcgispPointTransform(Point point) {
		// half of the Web Mercator world width (meters)
		double a = 20037508.34;

		double x = (point.getX() / a) * 180;
		double y = (point.getY() / a) * 180;

		y = 180 / Math.PI * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);	
		
		return new Point(x, y);
	}
	/**
	 * Centers an extent SEARCH_RADIUS wide and tall on the position, converting that distance into
	 * the map's own units; failures are only logged.
	 */
	protected void zoomToLocation(Location location) {
		double locy = location.getLatitude();
		double locx = location.getLongitude();

		Point wgspoint = new Point(locx, locy);
		Point mapPoint = (Point) 
				GeometryEngine.project(wgspoint, SpatialReference.create(4326),
						_mapView.getSpatialReference());
		try {
			SpatialReference sr = _mapView.getSpatialReference();
			Unit mapUnit = sr.getUnit();
			double zoomWidth = Unit.convertUnits(SEARCH_RADIUS,
					Unit.create(9035), mapUnit);
			Envelope zoomExtent = new Envelope(mapPoint, zoomWidth,
					zoomWidth);
			_mapView.setExtent(zoomExtent);

		}

		catch (Exception exc) {
			Log.d("AMMapComponent", "AMMapComponent zoomToLocation() + "
					+ exc.toString());
		}
	}

	/**
	 * Takes degree bounds, with longitude for x and latitude for y, and projects both corners to
	 * Web Mercator before setting the extent.
	 */
	protected void zoomToExtent(double xmin, double ymin, double xmax, double ymax) {
		try {
			Point minPoint = arcgisTransform(xmin , ymin);
			Point maxPoint = arcgisTransform(xmax, ymax);
			Envelope zoomExtent = new Envelope(minPoint.getX(), minPoint.getY(), maxPoint.getX(), maxPoint.getY());
			_mapView.setExtent(zoomExtent);
		}

		catch (Exception exc) {
			Log.d("AMMapComponent", "AMMapComponent zoomToLocation() + "
					+ exc.toString());
		}
	}

	public boolean isLocationEnabled() {
		boolean enabled = false;
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

		// enabled if either the GPS or the network provider is on
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			enabled = true;
		}

		return enabled;
	}

	public void pause() {
		_mapView.pause();
	}

	public void unpause() {
		_mapView.unpause();
	}

	/**
	 * Removing and re-adding the same layer object moves it to the top of the layer stack.
	 * Exceptions are swallowed, so a failure here leaves the stack as it is.
	 */
	private void resetPointsGraphicsLayer() {
		if (_pointsGraphicsLayer == null) {
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
		} else {
			try {
				_mapView.removeLayer(_pointsGraphicsLayer);
				_mapView.addLayer(_pointsGraphicsLayer);
			} catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * Empties the pin layer, including the identify pin, and clears both id maps so later pins
	 * with the same ids can be added again. Before the map loads, pins live only in the caches, so
	 * the caches are cleared instead.
	 */
	public void removeAllPins() {
		if (_callout != null)
			_callout.hide();
		if (_pointsGraphicsLayer == null) {
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
		} else {
			// Removed only if it is on the map, so the addLayer call below does not add it twice.
			if (_mapView.getLayerByID(_pointsGraphicsLayer.getID()) != null) {
				_mapView.removeLayer(_pointsGraphicsLayer);
			}
			_pointsGraphicsLayer.removeAll();
			_mapView.addLayer(_pointsGraphicsLayer);
			synchronized (_inspGraphics) {
				_inspGraphics.clear();
			}
			synchronized (_recordGraphics) {
				_recordGraphics.clear();
			}
		}
		if (!isMapLoaded()) {
			removedCachedRecordPins();
			removeCachedInspectionPins();
		}
	}

	/**
	 * Removes only the pins whose ids are recorded in _inspGraphics, leaving record pins and the
	 * identify pin in place. Before the map loads, the inspection caches are cleared instead.
	 */
	public void removeGreenPins() {
		if (_callout != null) {
			_callout.hide();
		}
		if (_pointsGraphicsLayer == null) {
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
		} else {
			synchronized (_inspGraphics) {
				for(Map.Entry<String,Integer> entry:_inspGraphics.entrySet()){
					Integer uuid = entry.getValue();
					if (_pointsGraphicsLayer != null && _pointsGraphicsLayer.getGraphic(uuid) != null) {
						_pointsGraphicsLayer.removeGraphic(uuid);
					}
				}
				_inspGraphics.clear();
			}
		}

		if (!isMapLoaded()) {
			removeCachedInspectionPins();
		}
	}

	/**
	 * Removes only the pins whose ids are recorded in _recordGraphics, leaving inspection pins and
	 * the identify pin in place. Before the map loads, the record caches are cleared instead.
	 */
	public void removePurplePins() {
		if (_callout != null) {
			_callout.hide();
		}

		if (_pointsGraphicsLayer == null) {
			_pointsGraphicsLayer = new GraphicsLayer();
			_mapView.addLayer(_pointsGraphicsLayer);
		} else {
			synchronized (_recordGraphics) {
				for(Map.Entry<String,Integer> entry:_recordGraphics.entrySet()){
					Integer uuid = entry.getValue();
					if (_pointsGraphicsLayer != null && _pointsGraphicsLayer.getGraphic(uuid) != null) {
						_pointsGraphicsLayer.removeGraphic(uuid);
					}
				}
				_recordGraphics.clear();
			}
		}

		if (!isMapLoaded()) {
			removedCachedRecordPins();
		}
	}

	/**
	 * Clears the four inspection caches together, so the parallel point and attribute lists stay
	 * aligned by index.
	 */
	public void removeCachedInspectionPins() {
		synchronized (_cachedInspPoints) {
			_cachedInspPoints.clear();
		}
		synchronized (_cachedInspAttribute) {
			_cachedInspAttribute.clear();
		}
		synchronized (_cachedInspGisObject) {
			_cachedInspGisObject.clear();
		}
		synchronized (_cachedInspGisObjectAttribute) {
			_cachedInspGisObjectAttribute.clear();
		}
	}

	/**
	 * Clears the four record caches together, for the same index alignment as the inspection
	 * caches.
	 */
	public void removedCachedRecordPins() {
		synchronized (_cachedRecordPoints) {
			_cachedRecordPoints.clear();
		}
		synchronized (_cachedRecordAttribute) {
			_cachedRecordAttribute.clear();
		}
		synchronized (_cachedRecordGisObject) {
			_cachedRecordGisObject.clear();
		}
		synchronized (_cachedRecordGisObjectAttribute) {
			_cachedRecordGisObjectAttribute.clear();
		}
	}

	/**
	 * Removes the brown pin and hides the callout if an identify pin was ever added.
	 */
	public void removeAllIdentifyPin() {
		if (_pointsGraphicsLayer != null && identifyPinUUID != -1) {
			_pointsGraphicsLayer.removeGraphic(identifyPinUUID);
			hideCallout();
		}
	}
	/**
	 * Runs once the map is loaded, so each addGraphic call draws instead of caching. The cache
	 * lists are parallel: entry i of a point or GIS object list goes with entry i of its attribute
	 * list. Coordinate pins are drawn at once, while GIS object pins start a feature query and
	 * appear when it returns.
	 */
	private void loadCachedGraphic() {
		int i;
		Point latlon; 
		synchronized (_cachedInspPoints) {
			for (i = 0; i < _cachedInspPoints.size(); i++) {
				latlon = _cachedInspPoints.get(i);
				Map<String, Object> attributes = _cachedInspAttribute.get(i);
				addGraphicLatLon(latlon.getY(), latlon.getX(), attributes,
						CMarkerSymbolSTYLE.BLUE);
			}
			_cachedInspPoints.clear();
			_cachedInspAttribute.clear();
		}
		
		synchronized (_cachedInspGisObject) {
			for (i = 0; i < _cachedInspGisObject.size(); i++) {
				GISObjectModel gisObject = _cachedInspGisObject.get(i);
				Map<String, Object> attributes = _cachedInspGisObjectAttribute.get(i);
				addGraphicGisObject(gisObject, attributes, CMarkerSymbolSTYLE.BLUE);
			}
			_cachedInspGisObject.clear();
			_cachedInspGisObjectAttribute.clear();
		}
		synchronized (_cachedRecordPoints) {
			for (i = 0; i < _cachedRecordPoints.size(); i++) {
				latlon = _cachedRecordPoints.get(i);
				
				Map<String, Object> attributes = _cachedRecordAttribute.get(i);
				addGraphicLatLon(latlon.getY(), latlon.getX(), attributes,
						CMarkerSymbolSTYLE.PURPLE);
			}
			_cachedRecordPoints.clear();
			_cachedRecordAttribute.clear();
		}
		
		synchronized (_cachedRecordGisObject) {
			for (i = 0; i < _cachedRecordGisObject.size(); i++) {
				GISObjectModel gisObject = _cachedRecordGisObject.get(i);
				Map<String, Object> attributes = _cachedRecordGisObjectAttribute.get(i);
				addGraphicGisObject(gisObject, attributes, CMarkerSymbolSTYLE.PURPLE);
			}
			_cachedRecordGisObject.clear();
			_cachedRecordGisObjectAttribute.clear();
		}
	}

	/**
	 * Before the map loads, blue and purple requests are cached and brown ones are dropped. After
	 * that, it finds the sublayer by name, picks the dynamic service with that service name and
	 * the object's map service id, and builds a where clause from that layer's configured id
	 * field. It then queries for the feature's geometry. If any step finds nothing, no pin is
	 * added.
	 */
	public void addGraphicGisObject(GISObjectModel gisObject, Map<String, Object> attributes, CMarkerSymbolSTYLE style) {
		if(!_isMapLoaded) {
			if(style == CMarkerSymbolSTYLE.BLUE) {
				_cachedInspGisObject.add(gisObject);
				_cachedInspGisObjectAttribute.add(attributes);
			}
			if(style == CMarkerSymbolSTYLE.PURPLE) {
				_cachedRecordGisObject.add(gisObject);
				_cachedRecordGisObjectAttribute.add(attributes);
			}
		} else {
			//get Layer Id from gisObject
			int layerId = -1;
			String featureId = gisObject.getFeatureId();
			String layerName = gisObject.getLayerId();
			// Without a feature id, the layer name and the feature id come from the object id: the
			// output of AMUtils.getReversedText is split on '-', and used only when it has exactly
			// two parts.
			if (featureId == null || featureId.equals("")) {
				String gisId = gisObject.getId();
				String[] gisObjectIds = AMUtils.getReversedText(gisId).split("-");
				if (gisObjectIds != null && gisObjectIds.length == 2) {
					layerName = gisObjectIds[0];
					featureId = gisObjectIds[1]; 
				}
			}
			String serviceName = null;
			boolean isFind = false;
			// Searches every service's sublayer list for the first layer with this name, ignoring
			// case; HashMap iteration order decides which service wins when names repeat.
			synchronized (_dynamicMapLayerHashMap) {
				Iterator<?> iterator = _dynamicMapLayerHashMap.entrySet().iterator();
				while(iterator.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, ArrayList<LayersInfoModel>> entry = (Map.Entry<String, ArrayList<LayersInfoModel>>)iterator.next();
					ArrayList<LayersInfoModel> value = entry.getValue();
					if(value.size() > 0) {
						for(int i = 0; i < value.size(); i++) {
							LayersInfoModel layersInfo = value.get(i);
							if( layersInfo.getName().equalsIgnoreCase(layerName) ) {
								layerId = layersInfo.getId();
								serviceName = entry.getKey();
								isFind = true;
								break;
							}
						}
					}
					if(isFind)
						break;
				}
			}

			if( serviceName != null) {
				MapServiceModel taskMapService = null;
				synchronized (_dynamicMapList) {
					for( int i = 0; i < _dynamicMapList.size();i++ ) {
						MapServiceModel element = _dynamicMapList.get(i);
						// When several services match both the name and the GIS service id, the
						// last one in the list is used.
						if( element.getName() != null && element.getName().equals(serviceName)  && element.getGisServiceId() != null && element.getGisServiceId().equals(gisObject.getMapService())) {
							taskMapService = element;
						}
					}

					String whereCase = null;
					if( taskMapService != null &&  taskMapService.getLayerSettings() != null && taskMapService.getLayerSettings().size() > 0) {

						for (LayerSettingModel layerSettingModel: taskMapService.getLayerSettings()) {
							if (layerSettingModel == null || layerSettingModel.getLayerName() == null || layerSettingModel.getIdField() == null) {
								continue;
							}
							// Matches the setting by exact, case-sensitive layer name; settings
							// without a name or an id field are skipped above. Example for a
							// string field: field PIN and feature id A'1 give PIN = 'A''1'.
							if (layerSettingModel.getLayerName().equals(layerName)) {
								// found it.
								if ("esriFieldTypeString".equalsIgnoreCase(layerSettingModel.getIdFieldType())) {
									// escape quotes inside the string literal
									whereCase = layerSettingModel.getIdField() + " = '" + String.valueOf(featureId).replace("'", "''") + "'";
								} else {
									whereCase = layerSettingModel.getIdField() + " = " + featureId;
								}
								break;
							}
						}

						if(whereCase != null) {
							String[] queryParams = new String[1];
							queryParams[0] = whereCase;

							AsyncQueryTask ayncQuery = new AsyncQueryTask(attributes, style, taskMapService, layerId);
							ayncQuery.execute(queryParams);
						}
					}
				}
			}

		}
	}


	// Adds a pin by latitude and longitude. Values outside the WGS84 range are used as map coordinates.
	public void addGraphicLatLon(double latitude, double longitude, Map<String, Object> attributes, CMarkerSymbolSTYLE style) {
		// The point is stored as x = longitude and y = latitude.
		Point latlon = new Point(longitude, latitude);

		// Before the map loads, blue and purple pins are cached as given, and their range is
		// checked only when they are drawn. Brown pins are dropped.
		if(!_isMapLoaded) {
			if(style == CMarkerSymbolSTYLE.BLUE) {
				_cachedInspPoints.add(latlon);
				_cachedInspAttribute.add(attributes);
			}
			if(style == CMarkerSymbolSTYLE.PURPLE) {
				_cachedRecordPoints.add(latlon);
				_cachedRecordAttribute.add(attributes);
			}
		} else {
			Point point;
			// Example: latitude 37.7 and longitude -122.4 are projected from WGS84, while a Web
			// Mercator x of 13000000 exceeds 180 and is used unchanged.
			if (!(Math.abs(longitude) > 180) && !(Math.abs(latitude) > 90)) {
				point = (Point) GeometryEngine.project(latlon, SpatialReference.create(4326), _mapView.getSpatialReference());
			} else {
				point = latlon;
			}
			addGraphicLatLon(point, attributes, style);
		}
	}

	/**
	 * Central pin writer. The callout id comes from the callout_info JSON; it is empty when there
	 * is none or the JSON fails to parse. Blue and purple pins are skipped when the current tab
	 * hides them or a pin with the same callout id already exists, and graphic then stays null. A
	 * brown pin replaces the previous one. Afterwards it opens the callout for a brown pin during
	 * identify, or for the id deferred by showCalloutDirect.
	 */
	public void addGraphicLatLon(Geometry geometry, Map<String, Object> attributes, CMarkerSymbolSTYLE style) {
		if (geometry != null) {
			String calloutId = "";
			if (attributes.containsKey("callout_info")) {
				try {
					CallOutModel callout = new JSONHelper().parseObject(attributes.get("callout_info").toString(), CallOutModel.class);
					calloutId = calloutId + callout.getId();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Graphic graphic = null;
			switch(style) {
			case BLUE: 
				if(tabModel != ShowingTabModel.CaseTabModel && !_inspGraphics.containsKey(calloutId)) {
					graphic = new Graphic(geometry, _blueMarkerSymbol, attributes);
					if (_pointsGraphicsLayer != null) {
						int blueUUID = _pointsGraphicsLayer.addGraphic(graphic);
						synchronized (_inspGraphics) {
							_inspGraphics.put(calloutId, blueUUID);	
						}
					}
				}
				break;
			case PURPLE: 
				if(tabModel != ShowingTabModel.InspectionTabModel && !_recordGraphics.containsKey(calloutId)) {
					graphic = new Graphic(geometry, _purpleMarkerSymbol, attributes);
					if (_pointsGraphicsLayer != null) {
						int purpleUUID = _pointsGraphicsLayer.addGraphic(graphic);
						synchronized (_recordGraphics) {
							_recordGraphics.put(calloutId, purpleUUID);
						}	
					}
				}

				break;
			case BROWN: 
				graphic = new Graphic(geometry, _brownMarkerSymbol, attributes);
				if (_pointsGraphicsLayer != null) {
					// Only one identify pin is kept: the previous one and its callout are removed
					// first.
					if (identifyPinUUID != -1) {
						_pointsGraphicsLayer.removeGraphic(identifyPinUUID);
						hideCallout();
					}
					identifyPinUUID = _pointsGraphicsLayer.addGraphic(graphic);
				}
				break;
			default:
				break;
			}
			// When graphic is null, showCallOut only hides the current callout.
			if(_identifying && style == CMarkerSymbolSTYLE.BROWN){
				showCallOut(graphic, false);
			}

			// Consumes the id deferred by showCalloutDirect once the matching pin is added. A
			// skipped duplicate passes a null graphic here, which only hides the callout.
			if (cachedCalloutId != null && needShowCalloutDirect && cachedCalloutId.equals(calloutId)) {
				showCallOut(graphic, false);
				needShowCalloutDirect = false;
				cachedCalloutId = null;
			}
		}
	}

	/**
	 * Draws a simple marker at a WGS84 position with a fixed colour and size 25. Unlike the
	 * CMarkerSymbolSTYLE overloads, it always projects, never caches before load and is not
	 * tracked by id, so only removeAllPins clears it.
	 */
	public void addGraphicLatLon(double latitude, double longitude, Map<String, Object> attributes,     SimpleMarkerSymbol.STYLE style) {
		Point latlon = new Point(longitude, latitude);
		Point point = (Point) GeometryEngine.project(latlon, SpatialReference.create(4326), _mapView.getSpatialReference());
		SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(0xFF0000FF, 25, style);
		Graphic graphic = new Graphic(point, symbol, attributes);
		if(_pointsGraphicsLayer != null)
			_pointsGraphicsLayer.addGraphic(graphic);
	}

	/**
	 * Same as the previous overload, with a colour and size chosen by the caller.
	 */
	public void addGraphicLatLon(double latitude, double longitude, Map<String, Object> attributes,     SimpleMarkerSymbol.STYLE style, int color, int size) {
		Point latlon = new Point(longitude, latitude);
		Point point = (Point) GeometryEngine.project(latlon, SpatialReference.create(4326), _mapView.getSpatialReference());
		SimpleMarkerSymbol symbol = new SimpleMarkerSymbol(color, size, style);
		Graphic graphic = new Graphic(point, symbol, attributes);
		if(_pointsGraphicsLayer != null)
			_pointsGraphicsLayer.addGraphic(graphic);
	}

	/**
	 * Zooms to the point at the resolution _DEFAULT_ZOOMSCALE; a geometry failure is only printed.
	 */
	public void showPoint(Point point) {
		if (point != null) {
			try {
				_mapView.zoomToResolution(point, _DEFAULT_ZOOMSCALE);
			} catch (GeometryException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pins at the same spot share a key, and so share one grouped callout. Coordinates give
	 * 'lon-lat'; for example, -122.4 and 37.7 give '-122.4-37.7'. Otherwise a GIS object gives
	 * service, layer and feature joined by '-'. With neither, the key is empty.
	 */
	private String multipleGoupKey(GISLocation gisLocation) {
		String key = "";
		if (gisLocation.getLatitude() != null && gisLocation.getLongitude() != null) {
			key = key + gisLocation.getLongitude();
			key = key + "-";
			key = key + gisLocation.getLatitude();
		} else if (gisLocation.getGisObject() != null) {
			GISObjectModel gisObject = gisLocation.getGisObject();
			String mapServiceName = gisObject.getMapService();
			String separator = "-";
			key = key + mapServiceName;
			key = key + separator;
			key = key + combineParcle(gisObject, separator);
		}
		return key;
	}
	/**
	 * Joins the layer name and the feature id with separator, deriving both from the object id
	 * when the feature id is empty, as addGraphicGisObject does. A null object gives an empty
	 * string.
	 */
	private String combineParcle(GISObjectModel gisObject, String separator) {
		String s;
		if (gisObject == null) {
			s = "";
		} else {
			String featureId = gisObject.getFeatureId();
			String layerName = gisObject.getLayerId();
			if (featureId == null || featureId.equals("")) {
				String gisId = gisObject.getId();
				String[] gisObjectIds = AMUtils.getReversedText(gisId).split("-");
				if (gisObjectIds != null && gisObjectIds.length == 2) {
					layerName = gisObjectIds[0];
					featureId = gisObjectIds[1]; 
				}
			}
			
			s = layerName + separator + featureId;
		}
		return s;
	
	}
	/**
	 * Groups records by location key, then adds one purple pin per record, whose callout lists
	 * every record in its group. A null or empty list only zooms to the fixed default extent.
	 */
	public void putRecordsToMap(List<RecordLocation> locations) {
		if (locations != null && locations.size() != 0) {
			
			Map<String, List<RecordLocation>> pins = new HashMap<String, List<RecordLocation>>();
			
			groupRecordLocation(locations, pins);
			
			showRecordPins(locations, pins);
			
		} else {
			double xmin1 = -125.33203125;
			double ymin1 = -1.58203125;
			double xmax1 = -69.08203125;
			double ymax1 = 79.27734375;
			zoomToExtent(xmin1, ymin1, xmax1, ymax1);
		}
	}
	/**
	 * The extent starts from fixed default bounds; the first record with coordinates replaces
	 * them, and later records widen them. Example: points (-120, 35) and (-118, 36) give x from
	 * -120 to -118 and y from 35 to 36. If no record has coordinates, the default bounds are used.
	 * GIS object pins never change the extent.
	 */
	private void showRecordPins(List<RecordLocation> locations,
			Map<String, List<RecordLocation>> pins){
		double xmin1 = -125.33203125;
		double  ymin1 = -1.58203125;
		double xmax1 = -69.08203125;
		double  ymax1 = 79.27734375;
		
		boolean isFirstPoint = true;
		for(RecordLocation location: locations) { 
			String key = multipleGoupKey(location);
			if (key != null && key.length() != 0) {
				Map<String, Object> attributes = new HashMap<String, Object>();
				CallOutModel callout = new CallOutModel();
				
				String address = location.getAddress();
				// An empty address, or 'Unknown Address', is replaced by 'layer: feature' taken
				// from the GIS object.
				if (TextUtils.isEmpty(address) || "Unknown Address".equalsIgnoreCase(address)) {
					address = combineParcle(location.getGisObject(), ": ");
				}
				callout.setAddress(address);
				callout.setType(location.getRecordType());
				callout.setId(location.getRecordId());
				// Result type 1 makes showCallOut build the record view.
				callout.setResultType(1);
				List<RecordLocation> pinContent = pins.get(key);
				if (pinContent != null) {
					callout.setRecordResults(pinContent);
				}
				attributes.put(CALLOUT_INFO, new JSONHelper().toJSON(callout));

				// Adds a pin
				if (location.getLatitude() != null && location.getLongitude() != null) {
					double lat = location.getLatitude();
					double lng = location.getLongitude();
					if (isFirstPoint) {
						xmin1 = xmax1 = lng;
						ymin1 = ymax1 = lat;
						isFirstPoint = false;
					} else {
						if (lng < xmin1) {
							xmin1 = lng;
						}
						if (lng > xmax1) {
							xmax1 = lng;
						}

						if (lat < ymin1) {
							ymin1 = lat;
						}
						if (lat > ymax1) {
							ymax1 = lat;
						}
					}
					addGraphicLatLon(location.getLatitude(), location.getLongitude(), attributes, CMarkerSymbolSTYLE.PURPLE);
				} else {
					// Reaching this branch means the key came from the GIS object, so the object
					// is non-null. The address is overwritten with its raw layer and feature ids,
					// and the JSON is rebuilt to carry it.
					callout.setAddress(location.getGisObject().getLayerId() + ": " + location.getGisObject().getFeatureId());
					attributes.put(CALLOUT_INFO, new JSONHelper().toJSON(callout));
					addGraphicGisObject(location.getGisObject(), attributes, CMarkerSymbolSTYLE.PURPLE);
				}
			}
		}
		zoomToExtent(xmin1, ymin1, xmax1, ymax1);		
	}

	/**
	 * Records with an empty key are left out of every group.
	 */
	private void groupRecordLocation(List<RecordLocation> locations,
			Map<String, List<RecordLocation>> pins) {
		for(RecordLocation location: locations) {
			String key = multipleGoupKey(location);
			if (key != null && key.length() != 0) {
				List<RecordLocation> pin = pins.get(key);
				if(pin != null) {
					pin.add(location);
				} else {
					List<RecordLocation> pin1 = new ArrayList<RecordLocation>();
					pin1.add(location);
					pins.put(key, pin1);
				}
			}
		}
	}

	/**
	 * Inspection version of putRecordsToMap, using blue pins and result type 0.
	 */
	public void putInspectionsToMap(final List<InspectionLocation> locations) {
		if (locations != null && locations.size() != 0) {
			Map<String, List<InspectionLocation>> pins = new HashMap<String, List<InspectionLocation>>();
			groupInspectionLocation(locations, pins);
			showInspectionPins(locations, pins);
		} else {
			double xmin1 = -125.33203125;
			double ymin1 = -1.58203125;
			double xmax1 = -69.08203125;
			double ymax1 = 79.27734375;
			zoomToExtent(xmin1, ymin1, xmax1, ymax1);
		}
	}

	/**
	 * Unlike groupRecordLocation, this keeps locations with an empty key, grouped under '';
	 * showInspectionPins skips them anyway.
	 */
	private void groupInspectionLocation(List<InspectionLocation> locations,
			Map<String, List<InspectionLocation>> pins) {
		for(InspectionLocation location: locations) {
			String key = multipleGoupKey(location);
			if(pins.get(key) != null) {
				List<InspectionLocation> pin = pins.get(key);
				pin.add(location);
			}	else {
				List<InspectionLocation> pin = new ArrayList<InspectionLocation>();
				pin.add(location);
				pins.put(key, pin);
			}
		}
	}

	/**
	 * Same extent rule as showRecordPins. The callout also carries the scheduled date, which the
	 * single-inspection view shows.
	 */
	private void showInspectionPins(List<InspectionLocation> locations,
			Map<String, List<InspectionLocation>> pins) {
		double xmin1 = -125.33203125;
		double  ymin1 = -1.58203125;
		double xmax1 = -69.08203125;
		double  ymax1 = 79.27734375;
		
		boolean isFirstPoint = true;
		for(InspectionLocation location: locations) { 
			String key = multipleGoupKey(location);
			if (key != null && key.length() != 0) {
				Map<String, Object> attributes = new HashMap<String, Object>();
				CallOutModel callout = new CallOutModel();
				callout.setAddress(location.getAddress());
				callout.setId(location.getInspectionId());
				callout.setResultType(0);
				callout.setDate(location.getScheduledDate());
				callout.setType(location.getInspectionType());
				List<InspectionLocation> pinContent = pins.get(key);
				if (pinContent != null) {
					callout.setInspectionResults(pinContent);
				}
				attributes.put(CALLOUT_INFO, new JSONHelper().toJSON(callout));

				if (location.getLatitude() != null && location.getLongitude() != null) {

					double lat = location.getLatitude();
					double lng = location.getLongitude();
					if (isFirstPoint) {
						xmin1 = xmax1 = lng;
						ymin1 = ymax1 = lat;
						isFirstPoint = false;
					} else {
						if (lng < xmin1) {
							xmin1 = lng;
						}
						if (lng > xmax1) {
							xmax1 = lng;
						}

						if (lat < ymin1) {
							ymin1 = lat;
						}
						if (lat > ymax1) {
							ymax1 = lat;
						}
					}
					addGraphicLatLon(location.getLatitude(), location.getLongitude(), attributes, CMarkerSymbolSTYLE.BLUE);
				} else {
					// As with records, a non-empty key guarantees a GIS object here.
					callout.setAddress(location.getGisObject().getLayerId() + ": " + location.getGisObject().getFeatureId());
					attributes.put(CALLOUT_INFO, new JSONHelper().toJSON(callout));
					addGraphicGisObject(location.getGisObject(), attributes, CMarkerSymbolSTYLE.BLUE);
				}
			}
		}
		zoomToExtent(xmin1, ymin1, xmax1, ymax1);

	}

	/**
	 * Returns the live list itself. Changing it bypasses the locks and does not update the map
	 * until loadBaseMaps runs.
	 */
	public List<MapServiceModel> getBaseMapList() {
		return _baseMapList;
	}
	
	/**
	 * Returns the live list itself. Changes reach the map only through loadDynamicMaps or
	 * setDynamicMapVisibility.
	 */
	public List<MapServiceModel> getDynamicMapList() {
		return _dynamicMapList;
	}
	
	/**
	 * Returns the live map that the tap, load and query code read under its lock.
	 */
	public Map<String, List<LayersInfoModel>> getDynamicMapLayerHashMap() {
		return _dynamicMapLayerHashMap;
	}
	
	public boolean isToolbarVisible() {
		return _toolbarVisible;
	}

	/**
	 * Applies the new status at once. The toolbar itself stays hidden until the menu button slides
	 * it in.
	 */
	public void setToolbarVisible(boolean _toolbarVisible) {
		this._toolbarVisible = _toolbarVisible;
		setMapToolbarStatus();
	}

	public boolean isCalloutArrowVisible() {
		return _isCalloutArrowVisible;
	}

	/**
	 * Read both when callout views are built and when they are clicked, so a change affects new
	 * callouts and the click handlers of existing ones.
	 */
	public void setCalloutArrowVisible(boolean _isCalloutArrowVisible) {
		this._isCalloutArrowVisible = _isCalloutArrowVisible;
	}

	public OnMapCallBackListener getOnMapCallBackListener() {
		return _onMapCallBackListener;
	}

	public void setOnMapCallBackListener(OnMapCallBackListener _onMapCallBackListener) {
		this._onMapCallBackListener = _onMapCallBackListener;
	}

	public boolean isIdentifying() {
		return _identifying;
	}

	/**
	 * Setting this alone chooses no mode; the tap handler also reads _identifyModelStyle.
	 */
	public void setIdentifying(boolean _identifying) {
		this._identifying = _identifying;
	}

	public IdentifyModelStyle getIdentifyModelStyle() {
		return _identifyModelStyle;
	}

	public void setIdentifyModelStyle(IdentifyModelStyle _identifyModelStyle) {
		this._identifyModelStyle = _identifyModelStyle;
	}

	public MapView getMapView() {
		return _mapView;
	}

	public boolean isLocationStarted() {
		boolean test = false;

		if(_locationService!=null && _locationService.isStarted()) {
			test = true;
			return test;
		}
		return test;

	}
	public ShowingTabModel getTabModel() {
		return tabModel;
	}

	public void setTabModel(ShowingTabModel tabModel) {
		this.tabModel = tabModel;
	}

	public void hideCallout() {
		if (_callout != null) {
			_callout.hide();
		}
	}

	/**
	 * True from the MapView's first INITIALIZED onward; nothing in this class sets it back to
	 * false.
	 */
	public boolean isMapLoaded() {
		return _isMapLoaded;
	}

	public GraphicsLayer getPointsGraphicsLayer() {
		return _pointsGraphicsLayer;
	}

	public PictureMarkerSymbol getBlueMarkerSymbol() {
		return _blueMarkerSymbol;
	}

	public PictureMarkerSymbol getPurpleMarkerSymbol() {
		return _purpleMarkerSymbol;
	}

	public PictureMarkerSymbol getBrownMarkerSymbol() {
		return _brownMarkerSymbol;
	}

	public ParcelGISAttributeSettingModel getParcelGISAttributeSettingModel() {
		return parcelGISAttributeSettingModel;
	}

	public void setParcelGISAttributeSettingModel(
			ParcelGISAttributeSettingModel parcelGISAttributeSettingModel) {
		this.parcelGISAttributeSettingModel = parcelGISAttributeSettingModel;
	}

	public void setEnableMapViewLongPressed(boolean enableMapViewLongPressed) {
		this.enableMapViewLongPressed = enableMapViewLongPressed;
	}
	
	/**
	 * Removes the current base map layers while their URLs are still listed, swaps in the new
	 * list, rebuilds the adapters and loads the new maps. A null list keeps the old entries, so
	 * their layers are removed and then loaded again.
	 */
	public void putBaseMapData(List<MapServiceModel> baseMapList) {
		removeAllBaseMap();
		if(baseMapList != null) {
			synchronized (_baseMapList) {
				_baseMapList.clear();
				_baseMapList.addAll(baseMapList);
			}
		}
		
		setMapsAdapter(_context);
		loadBaseMaps();
	}
	
	/**
	 * Same steps for dynamic services. A null layer map rebuilds empty per-service lists, which
	 * fill as the layers initialize. A non-null map replaces the layer info outright, so an empty
	 * map leaves no entry per service and nothing is collected on load. The adapters are rebuilt
	 * before loadDynamicMaps adds the layers.
	 */
	public void putDynamicMapData(List<MapServiceModel> dynamicMapList, Map<String, List<LayersInfoModel>> dynamicMapLayerHashMap) {
		removeAllDynamicMap();
		if(dynamicMapList != null) {
			synchronized (_dynamicMapList) {
				_dynamicMapList.clear();
				_dynamicMapList.addAll(dynamicMapList);
			}
		}
		if(dynamicMapLayerHashMap != null) {
			synchronized (_dynamicMapLayerHashMap) {
				_dynamicMapLayerHashMap.clear();
				_dynamicMapLayerHashMap.putAll(dynamicMapLayerHashMap);
			}
		} else {
			this.initDynamicLayers();
		}

		setMapsAdapter(_context);
		setLayersAdapter(_context);
		loadDynamicMaps();
	}

	/**
	 * Base maps are replaced first, then dynamic services.
	 */
	public void putMapData(List<MapServiceModel> baseMapList, List<MapServiceModel> dynamicMapList, Map<String, List<LayersInfoModel>> dynamicMapLayerHashMap) {
		this.putBaseMapData(baseMapList);
		this.putDynamicMapData(dynamicMapList, dynamicMapLayerHashMap);
	}
	
	/**
	 * Passes an empty layer map, which clears all stored layer info for the new services.
	 */
	public void refreshDynamicMap(List<MapServiceModel> dynamicMapList) {
		Map<String, List<LayersInfoModel>> dynamicMapLayerHashMap = new HashMap<String, List<LayersInfoModel>>();
		this.putDynamicMapData(dynamicMapList, dynamicMapLayerHashMap);
	}
	
	public void refreshDynamicMap(List<MapServiceModel> dynamicMapList, Map<String, List<LayersInfoModel>> dynamicMapLayerHashMap) {
		this.putDynamicMapData(dynamicMapList, dynamicMapLayerHashMap);
	}
	
}
