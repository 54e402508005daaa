/*
 * Shows search-result records in a list and lets the user save picked records locally as
 * favourites. The host feeds it through setDataToAdapter, setAddress, setHasLoadMoreView and
 * setMenuShowOrHide. Row taps, summary requests and footer taps go out through
 * OnShowSummarytListener. Edit mode is entered from the popup on tablets or the options menu on
 * phones, and it starts an ActionMode whose SelectionModeCallback stores the mode in
 * mSelectionMode. Confirming that mode saves each selected record with saveSearchedRecord, returns
 * to normal mode and notifies OnRecordAddListener when at least one record was added.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.mobile.adapter.SearchRecordResultAdapter;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * class provide a fragment to display search record result
 */
public class SearchRecordResultFragment extends Fragment{
    private boolean mIsViewCreated;
    private Activity mActivity;
    /**
     * Each element is a map whose first key is the displayed record; the Boolean values are not
     * read in this class.
     */
    private List<HashMap<RecordModel, Boolean>> searchResultList;
    private OnShowSummarytListener onShowSummarytListener;
    private OnRecordAddListener onRecordAddListener;
    /**
     * Remembered so that switchToNormalMode can restore the footer after edit mode hides it.
     */
    private boolean hasLoadMore = false;

    // variable for menu
    private ImageButton menu_button;
    private TextView searchSizeTxt;
    private ListView searchResultListView;
    private RelativeLayout titleLayout;
    private Handler handler = new Handler();
    private View footerView;
    private Resources res;
    
    private TextView mLoadMoreTextView;
    private ProgressBar mFooterProgressBar;
    private ImageView mLoadMoreImage;
    /**
     * Kept so that finishSelectionMode can mark the close as programmatic before finishing the
     * mode.
     */
    private SelectionModeCallback mLastSelectionModeCallback;
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode, so non-null means an action
     * mode is currently open.
     */
    private ActionMode mSelectionMode;
    // adapter
    private SearchRecordResultAdapter searchRecordResultAdapter;
    /**
     * Read by onPrepareOptionsMenu on phones to show or hide the overflow item.
     */
    private boolean isShow;
    
    /**
     * Never null after setAddress runs, because a null argument is replaced with an empty map.
     */
    private HashMap<String,String> addressMap;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Captured once here and used by every later method, so calls that need it must come after
        // onCreate.
        mActivity = getActivity();
        mIsViewCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_listview, container, false);
        menu_button = (ImageButton) view.findViewById(R.id.add_list_btn);
        titleLayout = (RelativeLayout)view.findViewById(R.id.search_result_title);
        footerView = view.findViewById(R.id.footer);
        mLoadMoreImage = (ImageView) footerView.findViewById(R.id.ptr_footer_image);
        mFooterProgressBar = (ProgressBar) footerView.findViewById(R.id.ptr_footer_spinner);
        mLoadMoreTextView = (TextView)footerView.findViewById(R.id.ptr_footer_loadmoretext);
        searchResultListView = (ListView)view.findViewById(R.id.search_result_listview);

        setHasOptionsMenu(true);

        // Assumes the host activity has an action bar; getActionBar returning null would fail
        // here.
        ActionBar bar = mActivity.getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowTitleEnabled(true);
        bar.show();
        res = getResources();
        
        // On phones the action bar carries the title, so the in-layout title row is hidden.
        if (!UIUtils.isTablet(mActivity)) {
            bar.setTitle(res.getString(R.string.search_results));
            titleLayout.setVisibility(View.GONE);
        }
        
        searchSizeTxt = (TextView)view.findViewById(R.id.searchSize);
        
        menu_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popuMenu = popuMenuAddToList(menu_button);
				popuMenu.show();
			}
		});
        
        // The footer tap is forwarded without a null check, so a listener must be set before the
        // footer is shown.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowSummarytListener.onLoadMoreClick();
            }
        });
        mIsViewCreated = true;
        return view;
    }
    /**
     * Pop menu for add to list
     */
    public PopupMenu popuMenuAddToList(ImageButton more_btn){
    	PopupMenu popup = new PopupMenu(getActivity(),more_btn );
    	popup.getMenuInflater().inflate(R.menu.tablet_search_result, popup.getMenu());
    
    	
    	popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
    		
  		@Override
  		public boolean onMenuItemClick(MenuItem item) {
  			if(searchResultList != null && searchResultList.size() > 0)
  			{
	  			if (item.getItemId() == R.id.add_result_tolist_menu) {
						switchToEditMode();
				}
  			}
			return true;
  		}
  	});
    	
    	return popup;
    }
    
    /**
     * On tablets this toggles the in-layout menu button; on phones the invalidate leads to
     * onPrepareOptionsMenu applying isShow to the overflow item.
     */
    public void setMenuShowOrHide(boolean show){
        isShow = show;
        if(UIUtils.isTablet(mActivity)){
            menu_button.setVisibility( isShow ? View.VISIBLE : View.GONE);  
        }

        mActivity.invalidateOptionsMenu();     
    }
    /**
     * Swaps the footer between a spinner with the loading text and the image with the load-more
     * text.
     */
    public void setLoadMenuState(boolean isLoading) {
        if(isLoading) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mLoadMoreImage.setVisibility(View.GONE);
            mLoadMoreTextView.setText(R.string.loading_message);
        } else {
            mLoadMoreImage.setVisibility(View.VISIBLE);
            mFooterProgressBar.setVisibility(View.GONE);
            mLoadMoreTextView.setText(R.string.load_more);
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Phone only: the item's visibility follows isShow, and it is enabled only when there is
        // at least one result.
        if(!UIUtils.isTablet(mActivity)){
            menu.findItem(R.id.menu_searchResultMore).setVisible(isShow);  
        	if(searchResultList != null && searchResultList.size() > 0)
        	{
        		menu.findItem(R.id.menu_searchResultMore).setEnabled(true);
        	}
        	else
        	{
        		menu.findItem(R.id.menu_searchResultMore).setEnabled(false);
        	}
        }

        super.onPrepareOptionsMenu(menu);
    }
    
    public OnShowSummarytListener getOnShowSummarytListener() {
        return onShowSummarytListener;
    }

    public void setOnShowSummarytListener(OnShowSummarytListener onShowSummarytListener) {
        this.onShowSummarytListener = onShowSummarytListener;
    }
    
    public void setOnRecordAddListener(OnRecordAddListener listener) {
        onRecordAddListener = listener;
    }
    

    /**
     * Set add button enable or disable
     * 
     * @param list
     */
    private void setAddButtonDisable(List<HashMap<RecordModel, Boolean>> list) {
        if (searchResultList.size() == 0) {
            menu_button.setEnabled(false);
        } else {
        	menu_button.setEnabled(true);
        }
    }
    
    /**
     * Set search result to adapter and bind to listview
     * 
     * @param list
     * @param searchFormInfo
     */
    public void setDataToAdapter(List list, SearchFormInfo searchFormInfo) {

        // set search result list
        searchResultList = (List<HashMap<RecordModel, Boolean>>) list;
        setAddButtonDisable(searchResultList);

        // invalidate menu
        mActivity.invalidateOptionsMenu();

        // init adapter
        if (searchFormInfo != null) {
            searchRecordResultAdapter = new SearchRecordResultAdapter(mActivity, (List<HashMap<RecordModel, Boolean>>) list, new SearchRecordResultAdapter.Callback() {
            	@Override
            	public void onAdapterSelectedChanged() {
            		toogleSelection();
            	}

				@Override
				public void onShowSummaryDetail(RecordModel recordModel) {
	                onShowSummarytListener.onShowSummaryDetail(recordModel);
				}
            });
            searchResultListView.setAdapter(searchRecordResultAdapter);
            searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Takes the first key of the row's map as the tapped record, leaving it null
                    // if the map is empty.
                    HashMap<RecordModel, Boolean> model = searchResultList.get(position);
                    Iterator<Map.Entry<RecordModel, Boolean>> modelIt = model.entrySet().iterator();
                    RecordModel selectRecordModel = null;
                    while (modelIt.hasNext()) {
                        Map.Entry<RecordModel, Boolean> entry = modelIt.next();
                        selectRecordModel = entry.getKey();
                        break;
                    }
                    // Passing false means that a record stored by this tap gets the Deleted entity
                    // status.
                    RecordModel savedRecord = saveSearchedRecord(selectRecordModel, false);
                    searchRecordResultAdapter.setPostionSelectItem(position);
                    searchRecordResultAdapter.notifyDataSetChanged();
                    if(onShowSummarytListener != null){
                        // saveSearchedRecord returns null when nothing new was stored, for example
                        // because the Id already exists, so the tapped record itself is passed on.
                        if (savedRecord == null) {
                            savedRecord = selectRecordModel;
                        }
                        // Phones open the summary detail, while tablets report a list-item click
                        // instead.
                        if(!UIUtils.isTablet(mActivity)){
                            onShowSummarytListener.onShowSummaryDetail(savedRecord);
                        }else{
                            onShowSummarytListener.onSearchListItemClck(savedRecord);
                        }
                    }
                }
            });
        }
        if (list.size() > 0) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 6000);
            showTitleMessage(list.size());
        }
        // Re-applies the current address map to the newly built adapter.
        setAddress(addressMap);
    }

    /**
     * Uses setSelectItem, unlike the row-tap path which uses setPostionSelectItem; it needs an
     * adapter already built.
     */
    public void setSelectRecordItem(int position){
        searchRecordResultAdapter.setSelectItem(position);
        searchRecordResultAdapter.notifyDataSetChanged();
    }


    // hides the result count message
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            searchSizeTxt.setVisibility(View.GONE);
            // Each non-empty result replaces the pending post, so the count is hidden 6000 ms
            // after the last one.
            handler.removeCallbacks(runnable);
        }
    };

    /**
     * Update title message
     * 
     * @param resSize
     */
    public void showTitleMessage(final int resSize) {
        // For 12 results the text reads "12", two spaces, the records string, two spaces and the
        // found string.
        searchSizeTxt.setVisibility(View.VISIBLE);
        searchSizeTxt.setText(resSize + "  "
                        + res.getString(R.string.records) + "  "
                        + res.getString(R.string.action_found));
    }

    /**
     * A null map becomes an empty map, so the adapter always receives a non-null map.
     */
    public void setAddress(HashMap<String,String> tmpaddressMap){
        if(tmpaddressMap == null) {
            addressMap = new HashMap<String, String>();
        } else{
            addressMap = tmpaddressMap;
        }

        searchRecordResultAdapter.setAddressMap(addressMap);
        searchRecordResultAdapter.notifyDataSetChanged();
    }

    public void setHasLoadMoreView(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        footerView.setVisibility(hasLoadMore ? View.VISIBLE : View.GONE);
    }

	/**
	 * Hides the footer and title row, then starts the action mode only if an adapter exists.
	 */
	public void switchToEditMode(){
	    footerView.setVisibility(View.GONE);
        if (titleLayout != null)
            titleLayout.setVisibility(View.GONE);
        if (searchRecordResultAdapter != null) {
            searchRecordResultAdapter.setEditMode(true);
            updateSelectionMode(true);
        }
	}
	
    /**
     * Restores the footer from hasLoadMore and the title row by device type, clears the adapter's
     * selection states and closes any open action mode.
     */
    public void switchToNormalMode(){
        footerView.setVisibility(hasLoadMore ? View.VISIBLE : View.GONE);
        if (UIUtils.isTablet(mActivity))
            titleLayout.setVisibility(View.VISIBLE);
        else
            titleLayout.setVisibility(View.GONE);
        if (searchRecordResultAdapter != null) {
            searchRecordResultAdapter.setEditMode(false);
            searchRecordResultAdapter.clearStates();
        }
        finishSelectionMode();
    }
    
    /**
     * Called from the adapter callback whenever the selection changes, and retitles the open mode
     * with the current count.
     */
    private void toogleSelection() {

		if (mSelectionMode != null && searchRecordResultAdapter!= null){
            mSelectionMode.setTitle(searchRecordResultAdapter.getSelectItemCount()
                    + " " + getString(R.string.selected));
		}
    }
    
	public void updateSelectionMode(boolean editMode) {
        // mIsViewCreated is set in onCreate and onCreateView and cleared in onDestroyView, so once the view is gone
        // any open action mode is finished instead of updated.
        if (!mIsViewCreated)
            finishSelectionMode();
        else{
            if (mSelectionMode != null) {
                updateSelectionModeView();
            } else if (editMode) {
                // startActionMode calls onCreateActionMode, which is what sets mSelectionMode.
                mLastSelectionModeCallback = new SelectionModeCallback();
                mActivity.startActionMode(mLastSelectionModeCallback);
            }
        }
    }
    
    private void updateSelectionModeView() {
        if (mSelectionMode != null) {
            mSelectionMode.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishSelectionMode();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsViewCreated = false;
		// With mIsViewCreated now false, this call finishes any open action mode.
		updateSelectionMode(false);
	}
    
    /**
     * Clearing mClosedByUser before finish tells onDestroyActionMode that the close was not made
     * by the user.
     */
    public void finishSelectionMode() {
        if (mSelectionMode != null) {
            mLastSelectionModeCallback.mClosedByUser = false;
            mSelectionMode.finish();
        }
    }
	/**
	 * Action mode callback for selecting records to add to the list
	 */
	private class SelectionModeCallback implements ActionMode.Callback {
	    /**
	     * Stays true when the user closes the mode, for example with the done button.
	     */
	    boolean mClosedByUser = true;

	    @Override
	    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	        mSelectionMode = mode; 
	        // Inflate a menu resource providing context menu 
	        MenuInflater inflater = mActivity.getMenuInflater();
	        inflater.inflate(R.menu.search_result_menu, menu);
	        return true;
	    }

	    @Override
	    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs after each invalidate from updateSelectionModeView and shows the selected count
            // in the title, for example "3 selected".
            mSelectionMode.setTitle(searchRecordResultAdapter
                    .getSelectItemCount()
                    + " "
                    + getString(R.string.selected));
	    	return true;
	    }

	    @Override
	    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	        if (item.getItemId() == R.id.menu_searchResultSent) {
	        	// Does nothing when no records are selected, and the mode stays open.
	        	if(searchRecordResultAdapter != null && searchRecordResultAdapter.getSelectItemCount() > 0)
			       {
				        int addCount = 0;
				        List<RecordModel> selectedItems = searchRecordResultAdapter.getSelectedItems();
			            // Counts only records that saveSearchedRecord actually stored, so records
			            // already present by Id are not counted.
			            for (int i = 0; i < selectedItems.size(); i++) {
			                RecordModel record = selectedItems.get(i);
                            RecordModel savedRecord = saveSearchedRecord(record, true);
                            if (savedRecord != null)
                                addCount += 1;
			            }
			            String resultStr = getResources().getString(R.string.alert_record_add_size);
			            String result = String.format(resultStr,addCount);
			            // This finishes the action mode through finishSelectionMode, which
			            // triggers onDestroyActionMode.
			            switchToNormalMode();
		                Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                        if(addCount > 0 && onRecordAddListener!=null)
                            onRecordAddListener.OnRecordAdd();

                        // Re-evaluates the add button and the options menu against the current
                        // results after leaving edit mode.
                        setAddButtonDisable(searchResultList);
                        mActivity.invalidateOptionsMenu();

			       }
	        }
	        
	        return true;
	    }

	    @Override
	    public void onDestroyActionMode(ActionMode mode) {
            // Cleared before switchToNormalMode so that the nested finishSelectionMode sees no
            // open mode and does not finish it again.
            mSelectionMode = null;
            switchToNormalMode();
	        if (mClosedByUser) {
	            finishSelectionMode();
	        }
	    }
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Only phones get the overflow menu; tablets use the popup from menu_button.
		if(!UIUtils.isTablet(mActivity))
			inflater.inflate(R.menu.search_result_more_menu, menu);
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        
        int i = item.getItemId();
        if (i == R.id.menu_add_to_list) {
            switchToEditMode();
            flag = true;
        } else {
            // Home finishes the activity but still passes the item to the superclass for its
            // default result.
            if (i == android.R.id.home) {
                mActivity.finish();
            }
            flag = super.onOptionsItemSelected(item);
        }
        
		return flag;
	}
	
    /**
     * Called once after a confirmed selection stores at least one record.
     */
    public interface OnRecordAddListener {
        public void OnRecordAdd();
    }




    /**
     * When true, saveSearchedRecord changes and saves the passed record itself instead of cloning
     * it.
     */
    private boolean isPreview = false;
    /**
     * Save the searched record as a favourite record
     *
     * @param selectRecordModel
     * @return the saved record, or null if nothing was saved
     */
    private RecordModel saveSearchedRecord(RecordModel selectRecordModel, boolean checked) {
        RecordModel savedRecordModel = null;
        if (isPreview) {
            // Only records currently marked as Preview are switched to Favourite and saved;
            // anything else returns null.
            if (AMDataFrom.Preview.equals(selectRecordModel.getAmDataFrom())) {
                savedRecordModel = selectRecordModel;

                selectRecordModel.setAmDataFrom(AMDataFrom.Favourite);

                selectRecordModel.save();
            }

        } else {
            // Non-preview records are looked up by Id, and a clone is stored only when no row with
            // that Id exists yet.
            RecordModel existRecordModel = (RecordModel) new Select()
                    .from(RecordModel.class)
                    .where("Id = ?", selectRecordModel.getId())
                    .executeSingle();

            if (existRecordModel == null) {
                savedRecordModel = EntityUtils.cloneObject(selectRecordModel);

                // A confirmed selection (checked true) stores the clone as Unchanged, and a row
                // tap stores it as Deleted.
                savedRecordModel.setEntityStatus(checked ? AMEntityStatus.Unchanged : AMEntityStatus.Deleted);
                savedRecordModel.setAmDataFrom(AMDataFrom.Favourite);
                // Copies the clone's current status value into its old status before saving.
                savedRecordModel.setOldStatus(savedRecordModel.getStatus_value());
                savedRecordModel.save();
            }
        }
        return savedRecordModel;
    }


    /**
     * setPreviewMode
     * @param b
     */
    public void setPreviewMode(boolean b) {
        this.isPreview = b;
    }
}
