/*
 * Shows an inspection's checklists and lets the user delete some of them, or add new ones picked
 * from a grouped list of reference checklists. Pressing add hides the checklist list, shows the
 * grouped reference view, starts a contextual action mode and posts a message to the handler. The
 * handler runs one background task for the groups, then one task per group, and a shared counter
 * refreshes the grouped view once the last group task finishes. The action mode's single button
 * either deletes the selected checklists or turns the selected reference checklists into new saved
 * checklists, then switches back to the list. Which view is visible, together with isViewSwitched,
 * decides how clicks, selected counts and the action button behave.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspection.model.RefGuideSheetGroupModel;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMChecklist;
import com.cyderix.mobile.view.GroupedCheckList;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckListFragment extends Fragment implements OnListSelectListener
{
    /**
     * Handler message codes, in order: start loading, groups loaded, and all reference checklists
     * loaded. The last code is also sent when no groups came back.
     */
    private static final int            MSG_Start_LoadRefCheckList      = 0;
    private static final int            MSG_RefCheckListGroup_Loaded    = 1;
    private static final int            MSG_RefCheckList_Loaded         = 2;
    private Activity                    activity;
    private AMChecklist                 checklistView;
    private GroupedCheckList            refChecklistView;
    /**
     * Set in onCreateView and cleared in onDestroyView; updateSelectionMode starts an action mode
     * only while this is true.
     */
    private boolean                     isViewCreated;
    /**
     * True from an add click until finishSelectionMode runs. It marks the reference view as the
     * selection target and makes the action button an add button instead of delete.
     */
    private boolean                     isViewSwitched;
    /**
     * Assigned in onCreateActionMode and cleared in onDestroyActionMode, so a non-null value means
     * the contextual bar is showing.
     */
    private ActionMode                  actionMode;
    private SelectionModeCallback       selectionModeCallback;
    private List<AMBaseModel>           inspChecklistModelList;
    private long                        inspectionId;
    private OnListSelectListener        onListSelectListener;
    private List<RefGuideSheetGroupModel>    refChecklistGroupModelList;
    /**
     * Reset to 0 when the per-group tasks start, and raised by one as each GetRefChecklistTask
     * finishes on the main thread. Loading ends when it reaches the number of groups.
     */
    private int                         groupRequestCount               = 0;
    private boolean                     isReadOnly                      = false;
    private ActionBar                   actionBar;
    /**
     * Holds one data source per group, in the same order as refChecklistGroupModelList, so group
     * titles and item lists line up in refreshRefChecklistView.
     */
    private List<ListViewDataSource>    refChecklistGroupDataList;
    
    /**
     * Read as a long when FOR_NEW_INSPECTION is present; otherwise read as a string M_Id and
     * looked up in the database.
     */
    public static final String          INSPECTION_MID                  = "AutoId";
    public static final String          FOR_NEW_INSPECTION              = "FOR_NEW_INSPECTION";
    public static final String          IS_READONLY                     = "isReadOnly";
    private ProgressDialog              pDialog;
    // 1. Only load ref checklists when add is clicked.
    // 2. The progress will show when add is clicked and the progress will
    // close when the data have already loaded.
    private Handler                     handler                         = new Handler()
                                                                        {
                                                                            // Runs on the thread whose looper created the
                                                                            // handler, the same thread that runs the tasks'
                                                                            // onPostExecute, so the fields shared with the tasks
                                                                            // are only touched from that one thread.
                                                                            public void handleMessage(Message msg)
                                                                            {
                                                                                super.handleMessage(msg);
                                                                                switch (msg.what)
                                                                                {
                                                                                    // Start loading ref checklist
                                                                                    case MSG_Start_LoadRefCheckList :
                                                                                        // The dialog is shown before any task starts; it
                                                                                        // cannot be cancelled, so it blocks input until
                                                                                        // MSG_RefCheckList_Loaded dismisses it.
                                                                                        pDialog.show();
                                                                                        UIUtils.setupProgressDialogParams(activity,pDialog);
                                                                                        GetRefChecklistGroupTask loadGroupTask = new GetRefChecklistGroupTask();
                                                                                        loadGroupTask.execute();
                                                                                        break;
                                                                                    // Ref checklist Group loaded
                                                                                    case MSG_RefCheckListGroup_Loaded :
                                                                                        // Cleared before the tasks start, so a second add
                                                                                        // click counts its group completions from zero
                                                                                        // again.
                                                                                        groupRequestCount = 0;
                                                                                        if (refChecklistGroupDataList == null)
                                                                                        {
                                                                                        	refChecklistGroupDataList = new ArrayList<ListViewDataSource>();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                        	refChecklistGroupDataList.clear();
                                                                                        }
                                                                                        for (RefGuideSheetGroupModel refChecklistGroup : refChecklistGroupModelList)
                                                                                        {
                                                                                            // The task's data source is created and added to the
                                                                                            // list before the task runs. List position therefore
                                                                                            // matches group position whatever order the tasks
                                                                                            // finish in, and a group whose task fails keeps its
                                                                                            // empty item list.
                                                                                            GetRefChecklistTask task = new GetRefChecklistTask(refChecklistGroup.getId());
                                                                                            task.dataSource = new ListViewDataSource();
                                                                                            task.dataSource.setItemList(new ArrayList<RefGuideSheetModel>());
                                                                                            refChecklistGroupDataList.add(task.dataSource);
                                                                                            task.execute();								
                                                                                        }
                                                                                        break;
                                                                                    // Ref checklist data loaded
                                                                                    case MSG_RefCheckList_Loaded :
                                                                                        // Also reached straight from the group task when
                                                                                        // there are no groups; refreshRefChecklistView then
                                                                                        // does nothing and only the dialog closes.
                                                                                        refreshRefChecklistView();
                                                                                        pDialog.dismiss();
                                                                                        break;

                                                                                }
                    
                    
                                                                            };
                                                                        };

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Cached for the handler, the menu code and the action mode callback, which all use it
        // later.
        activity = getActivity();
        setHasOptionsMenu(true);

        /**
         * Initialize progress dialog
         */
        pDialog = new ProgressDialog(activity);
        // Not cancellable by touch or back, so the user cannot dismiss it while group tasks are
        // still running.
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.checklist_fragment, container, false);
        checklistView = (AMChecklist) contentView.findViewById(R.id.inspection_checklist_view);
        checklistView.setOnListSelectListener(this);

        refChecklistView = (GroupedCheckList) contentView.findViewById(R.id.ref_checklist_group_view);
        refChecklistView.setOnListSelectListener(this);

        isViewCreated = true;

        return contentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the list from the adapter's current data when the fragment comes back to the
        // foreground.
        if (checklistView!=null && checklistView.getListViewAdapter() != null) checklistView.getListViewAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Ends any open action mode and puts the views back in their non-selecting state.
        finishSelectionMode();

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        isViewCreated = false;
        // isViewCreated was just cleared, so this call goes straight to finishSelectionMode.
        updateSelectionMode(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Reading the intent extras here sets isReadOnly and inspectionId as a side effect each
        // time the menu is built. The menu items are inflated only when FOR_NEW_INSPECTION is
        // true.
        boolean isForNewInspection = false;
        Bundle activityBundle = activity.getIntent().getExtras();
        if (activityBundle != null)
        {

            isReadOnly = activityBundle.getBoolean(IS_READONLY, false);

            if (activityBundle.containsKey(FOR_NEW_INSPECTION))
            {
                // getLong returns 0 when the key is missing.
                inspectionId = activityBundle.getLong(INSPECTION_MID);
                isForNewInspection = activityBundle.getBoolean(FOR_NEW_INSPECTION, false);
            }
            else if (activityBundle.containsKey(INSPECTION_MID))
            {
                // Looks up the inspection by its M_Id string and takes its local id. If nothing
                // matches, inspectionId keeps its current value.
                String inspectionMid = activityBundle.getString(INSPECTION_MID, null);
                InspectionModel inspectionModel = (InspectionModel) new Select().from(InspectionModel.class).where("M_Id=?", inspectionMid).executeSingle();
                if (inspectionModel != null) inspectionId = inspectionModel.getId();
            }
        }

        // Without this inflate the menu has no edit or add items, and onPrepareOptionsMenu then
        // finds nothing to hide.
        if (isForNewInspection) inflater.inflate(R.menu.list_menu_options, menu);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // findItem returns null when the menu was not inflated, hence the checks; read-only hides
        // both edit and add.
        if (menu.findItem(R.id.menu_edit) != null) menu.findItem(R.id.menu_edit).setVisible(!isReadOnly);
        if (menu.findItem(R.id.menu_add) != null) menu.findItem(R.id.menu_add).setVisible(!isReadOnly);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_add)
        {
            if (!isReadOnly)
            {
                // Order matters: isViewSwitched must be true before the action mode starts, so
                // that onCreateActionMode shows the add icon. The view switch comes before the
                // load message so the grouped view is visible while loading.
                isViewSwitched = true;
                updateSelectionMode(true);
                showRefChecklistGroupView();
                Message msg = new Message();
                msg.what = MSG_Start_LoadRefCheckList;
                handler.sendMessage(msg);
                // The click is handled here, but the superclass result is returned instead of
                // true.
                return super.onOptionsItemSelected(item);
            }
            else
            {
                return super.onOptionsItemSelected(item);
            }
        }
        else if (itemId == R.id.menu_edit)
        {
            // Edit mode only toggles when the list has at least one item; otherwise the click goes
            // to the superclass.
            if (!isReadOnly && checklistView.getListViewAdapter() != null && checklistView.getListViewAdapter().getCount() > 0)
            {
                toggleEditMode();
            }
            else
            {
                return super.onOptionsItemSelected(item);
            }
        }
        else if (itemId == android.R.id.home)
        {
            // Up navigation closes the hosting activity.
            activity.finish();
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onListCheckboxClick(Object model, boolean isChecked)
    {
        // The condition is the same as isViewSwitched || checklistView.isEditable(). While
        // selecting, a checkbox click only updates the count shown in the title; otherwise it is
        // passed to the outer listener if one is set.
        if ((!isViewSwitched && checklistView.isEditable()) || isViewSwitched)
        {
            updateSelectedCount();
        }
        else if (onListSelectListener != null)
        {
            onListSelectListener.onListCheckboxClick(model, isChecked);
        }
    }

    @Override
    public void onListItemClick(int position, Object model)
    {
        // Same rule as for checkbox clicks: item clicks count toward the selection while
        // selecting, and otherwise go to the outer listener.
        if ((!isViewSwitched && checklistView.isEditable()) || isViewSwitched)
        {
            updateSelectedCount();
        }
        else if (onListSelectListener != null)
        {
            onListSelectListener.onListItemClick(position, model);
        }

    }

    @Override
    public void onListAccessoryClick(int position, Object model)
    {

    }

    public AMChecklist getChecklistView()
    {
        return checklistView;
    }

    public void setInspectionId(long inspectionId)
    {
        this.inspectionId = inspectionId;
    }

    public long getInspectionId()
    {
        return this.inspectionId;
    }

    /**
     * Must be called after onCreateView, since checklistView is only assigned there. The given
     * list is stored as is and later changed in place by deletes and adds.
     */
    public void initWithData(List<AMBaseModel> checkListData)
    {
        this.inspChecklistModelList = checkListData;
        checklistView.init(inspChecklistModelList);
        checklistView.setOnListSelectListener(this);
    }

    public void setOnListSelectListener(OnListSelectListener onListSelectListener)
    {
        this.onListSelectListener = onListSelectListener;
    }

    /**
     * The first call that shows the bar fetches it once and sets up the up button and title; later
     * calls only show or hide it.
     */
    public void setActionBarVisible(boolean isVisible)
    {
        if (isVisible)
        {
            if (this.actionBar == null)
            {
                this.actionBar = getActivity().getActionBar();
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(getString(R.string.checklist_title));
            }
            this.actionBar.show();
        }
        else if (actionBar != null && actionBar.isShowing())
        {
            this.actionBar.hide();
        }
    }

    public boolean isActionBarVisible()
    {
        // False both when the bar was never fetched and when it is hidden.
        if (actionBar != null && actionBar.isShowing())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public List<AMBaseModel> getInspChecklistModelList()
    {
        return inspChecklistModelList;
    }

    /**
     * Three outcomes: with no view, end everything; with an action mode already open, just refresh
     * it; otherwise open a new one only when asked to.
     */
    private void updateSelectionMode(boolean toEdit)
    {
        if (!isViewCreated)
        {
            // Without a view there is nothing to show a selection on, so any open mode is closed.
            finishSelectionMode();
        }
        else
        {
            if (actionMode != null)
            {
                updateSelectionModeView();
            }
            else if (toEdit)
            {
                selectionModeCallback = new SelectionModeCallback();
                // actionMode is not set here; the callback's onCreateActionMode stores it.
                activity.startActionMode(selectionModeCallback);
            }
        }
    }

    /**
     * Turns off editing when the list is visible, or switches back to the list without reloading
     * it when the reference view is visible. It then finishes any action mode and clears
     * isViewSwitched. onDestroyActionMode clears actionMode before calling this again, so that
     * repeat call does not finish a second time.
     */
    private void finishSelectionMode()
    {
        if (checklistView != null && checklistView.getVisibility() == View.VISIBLE)
        {
            checklistView.setEditable(false);
        }
        else if (refChecklistView != null && refChecklistView.getVisibility() == View.VISIBLE)
        {
            showChecklistView(false);
        }

        if (actionMode != null)
        {
            actionMode.finish();
        }

        isViewSwitched = false;

    }

    private void updateSelectionModeView()
    {
        // Invalidating makes the callback's onPrepareActionMode run, which rewrites the selected
        // count in the title.
        actionMode.invalidate();

    }

    /**
     * Only acts while the list is visible. Turning editing on opens the action mode; turning it
     * off here leaves any open mode alone.
     */
    private void toggleEditMode()
    {
        if (checklistView != null && checklistView.getVisibility() == View.VISIBLE)
        {
            boolean isInEditMode = checklistView.isEditable();
            checklistView.setEditable(!isInEditMode);
            if (checklistView.isEditable()) updateSelectionMode(true);
        }

    }

    /**
     * Counts whichever view is visible and writes the total into the action mode title; for
     * example, three checked rows give "3 Selected". Nothing changes when no mode is open.
     */
    private void updateSelectedCount()
    {
        int selectedCount = 0;
        if (checklistView != null && checklistView.getVisibility() == View.VISIBLE)
        {
            selectedCount = checklistView.getSelectedItemCount();
        }
        else if (refChecklistView != null && refChecklistView.getVisibility() == View.VISIBLE)
        {
            selectedCount = refChecklistView.getSelectedItemCount();
        }

        if (actionMode != null)
        {
            actionMode.setTitle(selectedCount + " Selected");
      
        }
    }

    /**
     * Empties the reference adapter, hides the grouped view and shows the list. With
     * isNeedRefreshData true, the list is rebuilt from inspChecklistModelList so that added or
     * removed checklists appear.
     */
    private void showChecklistView(boolean isNeedRefreshData)
    {
        GroupedListViewAdapter refchecklistViewAdapter = refChecklistView.getListViewAdapter();
        if (refchecklistViewAdapter != null && refchecklistViewAdapter.getDataSource() != null)
        {
            refchecklistViewAdapter.clear();
        }

        refChecklistView.setVisibility(View.GONE);
        checklistView.setVisibility(View.VISIBLE);
        if (isNeedRefreshData)
        {
            checklistView.init(inspChecklistModelList);
            checklistView.refreshList();
        }
    }

    /**
     * The checklist adapter is emptied before being hidden. The list only gets its rows back when
     * showChecklistView(true) re-initialises it from inspChecklistModelList.
     */
    private void showRefChecklistGroupView()
    {
        ListViewAdapter checklistViewAdapter = checklistView.getListViewAdapter();
        if (checklistViewAdapter != null && checklistViewAdapter.getDataSource() != null)
        {
            checklistViewAdapter.clear();
        }

        checklistView.setVisibility(View.GONE);
        refChecklistView.setVisibility(View.VISIBLE);
        // The listener is set again here, so clicks in the grouped view reach this fragment.
        refChecklistView.setOnListSelectListener(this);
    }

    private void refreshRefChecklistView()
    {
    	// Runs only when groups and their data sources both exist. A load with no groups leaves
    	// the view as it was.
    	if (refChecklistGroupModelList!=null && refChecklistGroupDataList!=null && refChecklistGroupDataList.size()!=0)
    	{
	        List<String> groupTitleList = new ArrayList<String>();
	        for (RefGuideSheetGroupModel refChecklistGroup : refChecklistGroupModelList)
	        {
	            groupTitleList.add(refChecklistGroup.getText());
	        }
	
	        // Titles are collected in group order, matching the data source list built in the same
	        // order by the handler.
	        refChecklistView.init(groupTitleList, refChecklistGroupDataList);        
	        // Pre-checks the reference entries that match checklists already in the inspection.
	        refChecklistView.setSelectedItems(inspChecklistModelList);
    	}
    }

    /**
     * Merges the selected reference checklists into inspChecklistModelList. When that list is
     * non-null it is changed in place. Returns null for a null or empty selection, so the caller
     * then replaces the list with null.
     */
    public List<AMBaseModel> addSelectedRefChecklistToDataSource(List<RefGuideSheetModel> refchecklistSelectedList)
    {
    	List<AMBaseModel> leftModelList = null;

    	if (refchecklistSelectedList!=null && refchecklistSelectedList.size()!=0)
    	{
	        leftModelList = inspChecklistModelList !=null? inspChecklistModelList: new ArrayList<AMBaseModel>();
	        for (RefGuideSheetModel refGuideSheetModel : refchecklistSelectedList)
	        {
	            boolean isExist = false;
	            // A selected reference checklist counts as present when an existing checklist's
	            // description equals its id, ignoring case; the converter stores the reference id
	            // as the description. Example: existing description "abc" with selected ids "ABC"
	            // and "xyz" skips the first and converts and appends the second.
	            if (leftModelList.size() > 0)
	            {
	                for (AMBaseModel model : leftModelList)
	                {
	                    // The cast requires every list element to be a GGuideSheetModel.
	                    GGuideSheetModel temp = (GGuideSheetModel) model;
	                    String tempDesc = temp.getChecklistDesc();
	
	                    if (tempDesc != null && tempDesc.equalsIgnoreCase(refGuideSheetModel.getId()))
	                    {
	                        isExist = true;
	                        break;
	                    }
	                }
	            }
	
	            if (!isExist)
	            {
	                GGuideSheetModel checklistModel = converterRefChecklist2Daily(refGuideSheetModel);
	                leftModelList.add(checklistModel);
	            }
	        }
	
	        // sort
	        Collections.sort(leftModelList, new Comparator<AMBaseModel>()
	        {
	
	            @Override
	            public int compare(AMBaseModel lhs, AMBaseModel rhs)
	            {
	                GGuideSheetModel leftGuideSheetModel = (GGuideSheetModel) lhs;
	                GGuideSheetModel rightGuideSheetModel = (GGuideSheetModel) rhs;

	                String leftType 	= leftGuideSheetModel.getGuideType_text()!=null? leftGuideSheetModel.getGuideType_text():"";
	                String rightType	= rightGuideSheetModel.getGuideType_text()!=null? rightGuideSheetModel.getGuideType_text():"";
	                
	                return leftType.compareTo(rightType);
	            }
	        });
    	}
    	
        return leftModelList;
    }

    /**
     * Builds and saves a new checklist from a reference checklist. It takes the current
     * inspectionId as a string, status NewCreated, an id from the reference M id, custom id and
     * description from the reference id, guide type value and text from the reference text, and
     * the group.
     */
    private GGuideSheetModel converterRefChecklist2Daily(RefGuideSheetModel refGuideSheetModel)
    {
        GGuideSheetModel checkListModel = new GGuideSheetModel();
        String inspectionIdStr = String.valueOf(inspectionId);
        checkListModel.setInspectionId(inspectionIdStr);
        checkListModel.setEntityStatus(AMEntityStatus.NewCreated);
        checkListModel.setId(String.valueOf(refGuideSheetModel.getMId()));

        String refChecklistId = refGuideSheetModel.getId();
        checkListModel.setCustomId(refChecklistId);
        checkListModel.setChecklistDesc(refChecklistId);
        checkListModel.setId(String.valueOf(refGuideSheetModel.getMId()));
        
        checkListModel.setGuideType_value(refGuideSheetModel.getText());
        checkListModel.setGuideType_text(refGuideSheetModel.getText());
        checkListModel.setGroup(refGuideSheetModel.getGroup());

        // For item
        List<GGuideSheetItemModel> checkListItemList = new ArrayList<GGuideSheetItemModel>();
        if (refGuideSheetModel != null && refGuideSheetModel.getItems() != null)
        {
            List<RefGuideSheetItemModel> refchecklistItemList = refGuideSheetModel.getItems();
            int displayOrder = 0;
            // Each reference item becomes a new item tied to this checklist's id, custom id and M
            // id. Display order follows the reference list: 0, 1, 2 and so on.
            for (RefGuideSheetItemModel refcheckListItem : refchecklistItemList)
            {
                GGuideSheetItemModel checkListItemModel = new GGuideSheetItemModel();
                checkListItemModel.setId(refcheckListItem.getId());
                checkListItemModel.setChecklistId(String.valueOf(checkListModel.getId()));
                checkListItemModel.setCustomId(checkListModel.getCustomId());
                checkListItemModel.setCheckListAutoId(checkListModel.getMId());
                checkListItemModel.setChecklistItem_value(refcheckListItem.getText());
                checkListItemModel.setChecklistItem_text(refcheckListItem.getText());
                checkListItemModel.setInspectionId(inspectionIdStr);
                checkListItemModel.setDisplayOrder(displayOrder);
                checkListItemModel.setEntityStatus(AMEntityStatus.NewCreated);
           
                //set default score
                if(checkListItemModel.getScore()==null && refcheckListItem.getDefaultScore()!=null)
                {
                      checkListItemModel.setScore(refcheckListItem.getDefaultScore().intValue());
                }
                
                // Items are saved before the checklist that holds them is saved.
                checkListItemModel.save();
                checkListItemList.add(checkListItemModel);
                displayOrder++;
            }
            checkListModel.setItems(checkListItemList);
            checkListModel.save();
        }
        checkListModel.save();

        return checkListModel;
    }

    /**
     * Keeps the first model for each id and drops later ones, keeping their order; ids a, b, a
     * give a, b. A null id is also kept only once.
     */
    private List<RefGuideSheetModel> filterSameType(List<RefGuideSheetModel> result)
    {
        Set<String> set = new HashSet<String>();
        List<RefGuideSheetModel> returnList = new ArrayList<RefGuideSheetModel>();
        for (int i = 0; i < result.size(); i++)
        {
            String type = result.get(i).getId();
            if (!set.contains(type))
            {
                returnList.add(result.get(i));
                set.add(type);
            }
        }
        return returnList;
    }

    private class SelectionModeCallback implements ActionMode.Callback
    {

        /**
         * Stores the mode for later updates. The first menu item gets the add icon while the
         * reference view is active and the delete icon otherwise; its id is menu_delete in both
         * cases.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            menu.clear();
            actionMode = mode;
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.list_cab_options, menu);
            MenuItem item = menu.getItem(0);
            if (isViewSwitched)
            {
                item.setIcon(R.drawable.icon_nav_add_to_list);
            }
            else
            {
                item.setIcon(R.drawable.icon_nav_delete);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Runs on creation and on every invalidate, keeping the title count current.
            updateSelectedCount();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            int itemId = item.getItemId();
            // The same item id stands for both delete and add; the visible view decides which one
            // happens.
            if (itemId == R.id.menu_delete)
            {
                if (checklistView != null && checklistView.getVisibility() == View.VISIBLE)
                {
                    if (checklistView.getSelectedItemCount() > 0)
                    {
                        /**
                         * Delete data
                         */
                        List<? extends AMBaseModel> items = checklistView.getSelectedItemModels();
                        if (items != null && items.size() > 0)
                        {
                            // Each model is deleted from storage and removed from the in-memory
                            // list before the view drops its checked rows.
                            for (AMBaseModel model : items)
                            {
                                model.delete();
                                inspChecklistModelList.remove(model);
                            }
                            checklistView.deleteCheckedItems(true);
                        }
                    }
                }
                else if (refChecklistView != null && refChecklistView.getVisibility() == View.VISIBLE)
                {
                    if (refChecklistView.getSelectedItemCount() > 0)
                    {
                        /**
                         * Add data
                         */
                        List<RefGuideSheetModel> refChecklistSelectedList = (List<RefGuideSheetModel>) refChecklistView.getSelectedItemModels();
                        // Replaces the list reference with the merged result before the list is
                        // rebuilt from it.
                        inspChecklistModelList = addSelectedRefChecklistToDataSource(refChecklistSelectedList);
                    }
                    // Switches back and reloads even when nothing was selected.
                    showChecklistView(true);

                }
                // Closes the mode after either action, which also clears isViewSwitched.
                finishSelectionMode();
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // The reference view can still be showing when the mode closes by other means, such as
            // the done button, so the list is restored and reloaded here.
            if (refChecklistView != null && refChecklistView.getVisibility() == View.VISIBLE)
            {
                showChecklistView(true);
            }
            // Cleared before finishSelectionMode so that call does not finish the mode again.
            actionMode = null;
            finishSelectionMode();

        }

    }

    private class GetRefChecklistGroupTask extends
            AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetGroupModel>>
    {
        public GetRefChecklistGroupTask()
        {

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected AMDataIncrementalResponse<RefGuideSheetGroupModel> doInBackground(Object... params)
        {
            AMStrategy strategy = new AMStrategy();
            // Groups are fetched with the DBHttpDB access strategy, while each group's checklists
            // use HttpDB.
            strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
            AMDataIncrementalResponse<RefGuideSheetGroupModel> checklistResponse = null;
            try
            {
                checklistResponse = new InspectionAction().getInspectionChecklistGroups(strategy);
            }
            catch (Exception e)
            {
                // On failure the error is only logged and null goes to onPostExecute, which treats
                // it like an empty result.
                AMLogger.getLogger().error(e);
            }

            return checklistResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetGroupModel> result)
        {
            super.onPostExecute(result);
            if (result != null && result.getResult() != null)
            {
                // Stored in the shared field the handler reads when it starts the per-group tasks.
                refChecklistGroupModelList = result.getResult();
            }
            else
            {
                refChecklistGroupModelList = null;
            }

            Message msg = new Message();
            // With no groups the per-group step is skipped and the final message is sent at once,
            // so the dialog still closes.
            if (refChecklistGroupModelList != null && refChecklistGroupModelList.size() > 0)
            {
                msg.what = MSG_RefCheckListGroup_Loaded;
            }
            else
            {
                // Leads straight to refreshRefChecklistView and dismissing the dialog.
                msg.what = MSG_RefCheckList_Loaded;
            }
            handler.sendMessage(msg);
        }

    }

    private class GetRefChecklistTask extends
            AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetModel>>
    {
        /**
         * The group id sent with the checklist request for this task.
         */
        private String checklistGroupId;
        /**
         * Assigned by the handler before execute, and already placed at this group's position in
         * refChecklistGroupDataList.
         */
        private ListViewDataSource dataSource;

        public GetRefChecklistTask(String checklistGroupId)
        {
            super();
            this.checklistGroupId = checklistGroupId;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected AMDataIncrementalResponse<RefGuideSheetModel> doInBackground(Object... params)
        {
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMAccessStrategy.HttpDB);
            AMDataIncrementalResponse<RefGuideSheetModel> checklistResponse = null;
            try
            {
                // Requests the reference checklists of this one group.
                checklistResponse = new InspectionAction().getChecklistSettings(strategy, String.valueOf(checklistGroupId));
            }
            catch (Exception e)
            {
                // Errors are logged and a null result goes on to onPostExecute.
                AMLogger.getLogger().error(e);
            }

            return checklistResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetModel> result)
        {
            super.onPostExecute(result);
            // The list is replaced only when the response carries a result.
            if (result != null)
            {
                List<RefGuideSheetModel> checkListData = result.getResult();
                if (checkListData != null)
                {
                	dataSource.setItemList(filterSameType(checkListData));
                	// Fills the data source reserved for this group at its position. A group
                	// whose request failed keeps an empty data source.
                }
            }

            // Counted whether or not the request succeeded, so one failed group does not keep the
            // dialog open. Only the completion that brings the count to the group total sends the
            // final message.
            groupRequestCount++;
            if (groupRequestCount == refChecklistGroupModelList.size())
            {
		        Message msg = new Message();
		        msg.what = MSG_RefCheckList_Loaded;
		        handler.sendMessage(msg);               
            }
        }

    }

}
