/*
 * Shows a paged list of scheduled inspections matching the search form passed in the launching
 * intent, beside a map that pins their locations. onCreate builds the two-pane frame, wires the
 * list fragment and a MapFragment to each other, and starts loading page 0. Each page runs a
 * SearchInspectionTask. Its background step loads the GIS setting once, queries inspections at
 * offset pageIndex*pageSize, and gathers record conditions and locations. Its UI step feeds the
 * list, redraws the pins and closes the spinner. Pin locations build up across pages,
 * conditionsMap is replaced on each page, and currentPageIndex moves forward on "load more" and
 * back when a page fails.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectionSearchRequest;
import com.cyderix.inspector.DataHelper;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.MapFragment;
import com.cyderix.inspector.utils.JobListUtils;
import com.cyderix.mobile.fragment.SearchInspectionResultFragment;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.map.LayersInfoModel;
import com.cyderix.mobile.util.GisSettingUtils;
import com.cyderix.mobile.util.LocationUtils;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.SearchConditionUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMWindowFrame;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabletInspectionResultActivity extends FragmentActivity implements SearchInspectionResultFragment.OnInspectionAddListener {
	
	/**
	 * Set on the background thread once a non-null GIS setting has been fetched, so later tasks
	 * skip the fetch; it stays false after a null fetch, so the next task tries again.
	 */
	private boolean isLoadGisSetting=false;
	// Set once the map has received the GIS setting data
	private boolean isSetGisSetting=false;
	private ProgressDialog pdialog;
	private SearchInspectionResultFragment searchInspectionResultFragment;
	/**
	 * Zero-based page number; it is raised before each "load more" request and lowered again if
	 * that request fails.
	 */
	private int currentPageIndex = 0;
	private AMWindowFrame amWindowFrame;
	
	private MapFragment mapFragment;
	/**
	 * Filled with putAll from each non-empty page and never cleared here, so it holds the pins of
	 * every page loaded so far. The whole map is handed to the MapFragment after each task.
	 */
	private Map<InspectionModel, RecordLocationModel> inspectionLocations = new HashMap<InspectionModel, RecordLocationModel>();
	/**
	 * Replaced by each task with the conditions of that page's inspections only.
	 */
	private Map<InspectionModel, RecordConditionModel> conditionsMap = new HashMap<InspectionModel, RecordConditionModel>();
   
   private MessengerHandler mHandler;
			
	/**
	 * Filled by DataHelper.initInspectionResultData; each entry's first key is the inspection that
	 * the map-callout lookup matches by id.
	 */
	List<HashMap<InspectionModel, Boolean>> inspectionList = new ArrayList<HashMap<InspectionModel, Boolean>>();
	
	private GisSettingModel gisSettingModel=null;
	/**
	 * Starts empty and is replaced by the layer info derived from the GIS setting when that
	 * setting first loads.
	 */
	private Map<String,List<LayersInfoModel>> dynamicMapLayer=new HashMap<String, List<LayersInfoModel>>();
	
	public GisSettingModel getGisSettingInfo(){
		return gisSettingModel;
	}
	
	public void setGisSettingInfo(GisSettingModel gisSettingModel) {
		this.gisSettingModel=gisSettingModel;
	}
	
	public Map<String,List<LayersInfoModel>> getDynamicMapLayerInfo(){
		return dynamicMapLayer;
	}
	
	public void setDynamicMapLayerInfo(Map<String,List<LayersInfoModel>> dynamicMapLayer) {
		this.dynamicMapLayer=dynamicMapLayer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablet_main);
		mHandler = new MessengerHandler(this);
		amWindowFrame = (AMWindowFrame) findViewById(R.id.window_frame);
		View leftView = getLayoutInflater().inflate(R.layout.tablet_search_inspection_nav, null);
		amWindowFrame.addViewToLeftContainer(leftView);
		View rightView = getLayoutInflater().inflate(R.layout.mapfragment, null);
		amWindowFrame.addViewToRightContainer(rightView);
		
		searchInspectionResultFragment = (SearchInspectionResultFragment) getSupportFragmentManager()
				.findFragmentById(R.id.searchInspectionResultFragment);
		searchInspectionResultFragment.setOnInspectionAddListener(this);
		searchInspectionResultFragment.setOnShowSummarytListener(new OnShowSummarytListener() {
			
			@Override
			public void onShowSummaryDetail(Object object) {
				// Objects that are not InspectionModel are ignored; the summary screen gets only
				// the inspection id.
				if(object instanceof InspectionModel){
					InspectionModel inspection = (InspectionModel) object;
					Intent intent = null;
					intent = new Intent(TabletInspectionResultActivity.this, SummaryTabletActivity.class);
					intent.putExtra("InspectionId", inspection.getId());
					startActivity(intent);
				}
			}
			
			@Override
			public void onSearchListItemClck(Object object) {
				if(object instanceof InspectionModel){
					InspectionModel inspection = (InspectionModel) object;
					// Opens the map callout for the pin keyed by the string form of the inspection
					// id.
					mapFragment.showCallLayout(String.valueOf(inspection.getId()));
				}
			}
			
			@Override
			public void onLoadMoreClick() {
				// Raised before the request so the task computes the next offset; for example,
				// after page 0 with size 20, this asks for page 1 at offset 20.
				currentPageIndex++;
				// Turned back off in onPostExecute whether the page succeeds or fails.
				searchInspectionResultFragment.setLoadMenuState(true);
				
				// Later pages load without the blocking spinner, and the size must stay equal to
				// the first call's 20, or offsets would skip or repeat rows.
				searchInspection_Post(currentPageIndex, 20, false);	
			}
		});
		
		
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(this.getResources().getString(
				R.string.search_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		// The spinner cannot be dismissed by the user; only onPostExecute or onDestroy closes it.
		pdialog.setCancelable(false);
		
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		mapFragment = new MapFragment();
		mapFragment.setHasMenu(false);
		mapFragment.setOnMapCallLayoutClickListener(new MapFragment.OnMapCallLayoutClickListener() {

			@Override
			public void onInspectionArrowCallLayoutClick(String currentInspectionId) {
				
				// Walks the loaded list and compares ids as strings, ignoring case; only the first
				// match is saved and opened.
				if(inspectionList != null && currentInspectionId != null){
					for(int i = 0; i < inspectionList.size(); i++){
						HashMap<InspectionModel, Boolean> map = inspectionList.get(i);
						if(map != null){
							InspectionModel inspectionModel = map.entrySet().iterator().next().getKey();
							if(currentInspectionId.equalsIgnoreCase(String.valueOf(inspectionModel.getId()))){
								
								// Stores a local copy only when no row with this id exists yet;
								// the returned copy is not used here.
								saveSearchedInspection(inspectionModel);
								
								Long inspId=inspectionModel.getId();
								
								Intent intent = new Intent(TabletInspectionResultActivity.this,SummaryTabletActivity.class);
								intent.putExtra("InspectionId", inspId);
								startActivity(intent);
								break;
							}
						}
					}
				}
			}
			
			@Override
			public void onInspectionCallLayoutClick(String currentInspectionId) {
				// Highlights the list row for the tapped pin's inspection.
				searchInspectionResultFragment.setSelectInspectionItem(Long.parseLong(currentInspectionId));
			}

			@Override
			public void onCaseArrowCallLayoutClick(String currentRecordId) {
			}

			@Override
			public void onCaseCallLayoutClick(String currentRecordId) {
				
				
			}
			
		});
		ft.replace(amWindowFrame.getRightContainer().getId(), mapFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// Allows the commit even when the activity state has already been saved.
		ft.commitAllowingStateLoss();
	               
		// First page: index 0, 20 rows, with the blocking spinner.
		searchInspection_Post(currentPageIndex, 20, true);	
		
		searchInspectionResultFragment.setPreviewMode(InspectorApp.mEnabledPreview);
	}
	
	/**
	 * Returns the newly saved copy, or null when a row with the same Id already exists, in which
	 * case nothing is written. The copy is marked Deleted, comes from Favourite, and keeps its
	 * current status value as its old status.
	 */
	private InspectionModel saveSearchedInspection(InspectionModel insp){
		InspectionModel inspFromDB = new Select().from(InspectionModel.class).where("Id = ?",insp.getId()).executeSingle();
		if(inspFromDB == null){
			inspFromDB = EntityUtils.cloneObject(insp);
			inspFromDB.setEntityStatus(AMEntityStatus.Deleted);
			inspFromDB.setAmDataFrom(AMDataFrom.Favourite);
			inspFromDB.setOldStatus(inspFromDB.getStatus_value());
			inspFromDB.save();
			return inspFromDB;
		}else{
			return null;
		}
	}
	
	@Override
	public void onInspectionAdd() {
		
		// Only raises a shared flag; other screens read it.
		Utils.isInspectionListChanged=true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}

	private void searchInspection_Post(int pageIndex,int pageSize,boolean showDialog){
		
		// The form is read from the "searchForm" extra on every call; without it no task runs, so
		// no spinner appears and the list gets no data.
		SearchFormInfo searchFormInfoValue = (SearchFormInfo) getIntent().getSerializableExtra("searchForm");
        if(searchFormInfoValue != null){
        	SearchInspectionTask inspectionTask = new SearchInspectionTask(pageIndex, pageSize, showDialog);
            inspectionTask.execute(searchFormInfoValue);
        }
		
	}
	
	
	

	
	/**
	 * One task per page request; execute must be given the SearchFormInfo as its first parameter.
	 */
	class SearchInspectionTask extends AsyncTask<Object, Integer, List<InspectionModel>> {
		
		private int pageIndex;
		private int pageSize;
		private boolean showProgressDialog;
		/**
		 * Taken from the response only on success and applied to the load-more view only when
		 * preview is off.
		 */
		private boolean hasMoreItems = false;
		SearchFormInfo searchFormInfo = null;
		
		
		public SearchInspectionTask(int pageIndex, int pageSize, boolean showProgressDialog) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.showProgressDialog = showProgressDialog;
        }

		@Override
		protected List<InspectionModel> doInBackground(Object... params) {
			
			if(!isLoadGisSetting){
				GisSettingModel gisSettingO = GisSettingUtils.getGisSetting();
				if(gisSettingO != null){
					isLoadGisSetting=true;
					setGisSettingInfo(gisSettingO);
					setDynamicMapLayerInfo(GisSettingUtils.getDynamicMapLayerInfo(gisSettingO));
				}
			}
			
			searchFormInfo = (SearchFormInfo) params[0];
			
			
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
			// Offset is page times size; for example, page 2 with size 20 starts at row 40, and
			// the same offset and limit are also passed straight to searchInspections.
			strategy.setOffset(pageIndex * pageSize);
			strategy.setLimit(pageSize);
			
			InspectionSearchRequest searchInspectionRequest = new InspectionSearchRequest();
			SearchConditionUtil.setSearchInspectionCondition(getApplicationContext(),
					searchFormInfo, searchInspectionRequest);
			// Set after the form conditions are copied in, so this category replaces any category
			// the form set.
			searchInspectionRequest.setCategory("Insp Scheduled");
			
			List<InspectionModel> result = null;
	        try {				
				result = new ArrayList<InspectionModel>();
				AMDataIncrementalResponse<InspectionModel> inspResponse = new InspectionAction()
						.searchInspections(strategy, searchInspectionRequest, pageIndex * pageSize, pageSize);
				if(inspResponse.getResult()!=null){
					result.addAll(inspResponse.getResult());
				}
				
				// Runs even for an empty page, so an empty page leaves conditionsMap empty.
				conditionsMap = JobListUtils.getRecordConditionsByInspections(result, false);
				
				if(!result.isEmpty()){

					// Locks the shared location map while adding this page's locations to it.
					synchronized (inspectionLocations) {
						if(InspectorApp.mEnabledPreview){
							// In preview mode the pins come from preview data rather than from
							// this page's results.
							inspectionLocations.putAll(LocationUtils.getPreviewSearchInspectionLocation());
						}
						else {
							inspectionLocations.putAll(LocationUtils.getRecordLocationsByInspections(result, false));
						}
					}
		        }
				
				hasMoreItems = inspResponse.hasMoreItems();
	            
			} catch (Exception e) {
				// Errors are posted through the handler because this runs off the UI thread; a
				// null result tells onPostExecute the page failed.
				UIUtils.showErrorMessage(mHandler, e);
				AMLogger.getLogger().error(e);
				result = null;
			}
	                   
	        return result;
		}

		
		@Override
		protected void onPostExecute(List<InspectionModel> result) {
			// Hands the GIS map services and parcel attribute setting to the map after the first
			// task that loaded them; isSetGisSetting keeps this to one time.
			if(isLoadGisSetting&&!isSetGisSetting){
				// Hand the GIS map services to the map only once
				isSetGisSetting=true;
				if(mapFragment!=null&&getGisSettingInfo()!=null){
					mapFragment.putDynamicMapData(getGisSettingInfo().getMapServices(), getDynamicMapLayerInfo());
					mapFragment.setParcelGISAttributeSettingModel(getGisSettingInfo().getParcelGISAttributeSetting());
				}
			}
			if(result != null){
				
				if(!InspectorApp.mEnabledPreview){
					searchInspectionResultFragment.setHasLoadMoreView(hasMoreItems);
				}
				
				
				if(result.size() > 0){
					
					
					// The whole inspectionList is re-bound to the adapter together with the search
					// form.
					DataHelper.initInspectionResultData(inspectionList, result, InspectorApp.mEnabledPreview);
					searchInspectionResultFragment.setDataToAdapter(inspectionList, searchFormInfo, true);
					
					searchInspectionResultFragment.setRecordConditions(conditionsMap);
					
				} else {
					// An empty page shows a count of 0 in the title.
					searchInspectionResultFragment.showTitleMessage(0);
				}
				
			}else{
				// On failure the page index steps back; for example, if page 2 fails, the index
				// returns to 1, so the next "load more" asks for page 2 again.
				if(currentPageIndex > 0){
                	currentPageIndex--;
                }
			}
			
			// Pins are cleared and redrawn from the full location map after every task, including
			// failed ones.
			if(mapFragment != null){

				mapFragment.removeInspectionPins();
				mapFragment.removeRecordPins();
				mapFragment.putInspectionPoints(inspectionLocations,getApplicationContext());
			}
			
			searchInspectionResultFragment.setLoadMenuState(false);
			
			// Only a task started with the spinner closes it, so a load-more task never hides a
			// spinner from another task.
			if(showProgressDialog && pdialog.isShowing()){
				pdialog.dismiss();
			}
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Skips show when the spinner is already up, and its size and position are set only
			// after show.
			if(showProgressDialog && !pdialog.isShowing()){
	    		pdialog.show();
	    		UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
	    	}
		}
		
		
		
	}
	
	@Override
	protected void onDestroy() {
		// Closes a spinner still open when the activity is destroyed before its task finishes.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		super.onDestroy();
	}
}
