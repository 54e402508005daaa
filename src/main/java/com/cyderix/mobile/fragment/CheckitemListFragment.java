/*
 * Shows a list of check items with a search filter, a total score and an edit mode for giving many
 * items one status at once. initWithData fills the list and keeps the full list, and the search
 * field filters that full list on each keystroke. The edit menu item turns on selection and opens
 * an action mode. Its update-status action starts one background task per selected item to load
 * that item's allowed statuses; a shared counter and progress dialog track the tasks. When the
 * last task finishes, the statuses common to every selected item are offered in a single-choice
 * dialog, and the picked one is saved to each selected item.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemModel;
import com.cyderix.framework.model.RefGuideSheetItemStatusModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnCheckitemChangeListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMCheckitemList;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.checklist.adapter.CheckItemViewAdapter;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

public class CheckitemListFragment extends Fragment implements OnListSelectListener {

    private Activity activity;
    /**
     * Created in onCreateView, so initWithData, setOnListSelectListener and the edit-mode methods
     * must run after the view exists.
     */
    private AMCheckitemList checkitemListView;
    private ActionBar actionBar;
    private ActionMode actionMode;
    private SelectionModeCallback selectionModeCallback;

    private EditText searchField;
    private RelativeLayout searchView;
    private TextView totalScore;
    private RelativeLayout totalScoreView;
    /**
     * Set true in onCreateView and false in onDestroyView; updateSelectionMode only opens an
     * action mode while it is true.
     */
    private boolean isViewCreated;
    public final static String INSPECTION_ID = "InspectionId";
    public final static String CHECK_LIST_ID = "CheckListId";
    /**
     * Chooses which status task runs per selected item: reference checklist statuses when true,
     * inspection item statuses when false.
     */
    private boolean isForNewInspection = false;
    /**
     * Shared by all status tasks of one batch update; created before the tasks start, shown by the
     * first onPreTask and dismissed by the last onCompleteTask.
     */
    private ProgressDialog pDialog4StatusList = null;
    /**
     * Number of status tasks started but not yet finished; the result dialog opens only when it
     * falls back to zero.
     */
    private int requestCount4StatusList = 0;

    private boolean hasDetailsView;
    private boolean isReadOnly = false;

    /**
     * The list now shown, which is the search result while a keyword is typed and the full list
     * otherwise.
     */
    private List<GGuideSheetItemModel> checkitemListData;
    /**
     * Full list from initWithData; searches always filter this list, so clearing the search
     * restores every item.
     */
    private List<GGuideSheetItemModel> originalCheckitemListData;

    private OnListSelectListener onListSelectListener;
    private AMEntityChangedListener entityChangedListener;
    private OnCheckitemChangeListener onCheckitemChangeListener;
    /**
     * Collects statuses from every task of one batch update, with one entry per status per item;
     * rebuilt empty on each update-status click.
     */
    private List<AMBaseModel> statusList4BatchUpdate;

    public CheckitemListFragment() {
    }

    /**
     * The list receives this listener in onCreateView, so only a value set before the view is
     * created reaches it.
     */
    public CheckitemListFragment(OnCheckitemChangeListener onCheckitemChangeListener) {
        this.onCheckitemChangeListener = onCheckitemChangeListener;
    }

    private void onEntityChanged(Object obj) {
        if (this.entityChangedListener != null) {
            this.entityChangedListener.onChanged(obj);
        }
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the list, the search bar, the total score row and the search field
        // looked up below.
        View contentView = inflater.inflate(R.layout.checkitem_list_fragment, container, false);

        isViewCreated = true;

        checkitemListView = (AMCheckitemList) contentView.findViewById(R.id.inspection_checkitem_list_view);
        checkitemListView.setOnCheckitemChangeListener(onCheckitemChangeListener);
        totalScore = (TextView) contentView.findViewById(R.id.tv_checkitemlist_totalScore);
        searchView = (RelativeLayout) contentView.findViewById(R.id.layout_checkitemlist_searchView);
        totalScoreView = (RelativeLayout) contentView.findViewById(R.id.checkitem_list_totalScore);

        searchField = (EditText) contentView.findViewById(R.id.et_checkitemlist_searchField);
        // Text color depends on the device type: deep gray on tablets, white otherwise.
        int colorId = UIUtils.isTablet(activity) ? R.color.deep_gray : R.color.white;
        searchField.setTextColor(activity.getResources().getColor(colorId));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable textEditable = searchField.getText();
                String keyWords = searchField.getText().toString();
                // Any non-empty text runs a new search over the full list; empty text puts back
                // the full list itself.
                if (textEditable != null && textEditable.length() > 0) {
                    checkitemListData = searchCheckItemList(keyWords);
                } else {
                    checkitemListData = originalCheckitemListData;
                }

                // The list is rebuilt on every text change, so earlier selections and scroll
                // position are not kept.
                checkitemListView.init(checkitemListData);
                // On tablets with a details pane the first match is selected so the pane shows it;
                // an empty result leaves nothing selected.
                if (hasDetailsView && UIUtils.isTablet(activity)) {
                    if (checkitemListData != null && checkitemListData.size() > 0) {
                        checkitemListView.setSelectedItemIndex(0);
                    }
                } else if (!UIUtils.isTablet(activity)) {
                    // On phones the score row is hidden when the search finds nothing, for example
                    // a keyword that matches no item text.
                    totalScoreView.setVisibility(
                            checkitemListData == null || checkitemListData.size() == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's current models so changes made while the fragment was
        // away show up.
        if (checkitemListView != null && checkitemListView.getListViewAdapter() != null) {
            checkitemListView.getListViewAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves edit mode and closes any open action mode when the fragment goes away.
        finishSelectionMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // With isViewCreated now false this call takes the finishing branch and ends edit mode.
        updateSelectionMode(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When the host menu already has visible items, this fragment adds no items of its own.
        if (menu.hasVisibleItems()) {
            return;
        }
        inflater.inflate(R.menu.checkitem_list_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search and edit are hidden in read-only mode; the matching checks in
        // onOptionsItemSelected cover a stale menu.
        if (menu.findItem(R.id.menu_search) != null) {
            menu.findItem(R.id.menu_search).setVisible(!isReadOnly);
        }
        if (menu.findItem(R.id.menu_edit) != null) {
            menu.findItem(R.id.menu_edit).setVisible(!isReadOnly);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search shows the search bar and hides the action bar; it returns nothing of its own and
        // falls through to super.
        if (id == R.id.menu_search && !isReadOnly) {
            searchView.setVisibility(View.VISIBLE);
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
            }
        } else if (id == R.id.menu_edit && !isReadOnly && checkitemListView.getListViewAdapter() != null
                && checkitemListView.getListViewAdapter().getCount() > 0) {
            toggleEditMode();
            return true;
        } else if (id == android.R.id.home) {
            activity.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListCheckboxClick(Object model, boolean isChecked) {
        // Keeps the action mode title in step with the number of checked rows before the outside
        // listener hears of it.
        updateSelectedCount();

        if (onListSelectListener != null) {
            onListSelectListener.onListCheckboxClick(model, isChecked);
        }
    }

    @Override
    public void onListItemClick(int index, Object model) {
        // In edit mode a tap only changes the selection, so just the count is refreshed; outside
        // edit mode the tap goes to the outside listener.
        if (checkitemListView.isEditable()) {
            updateSelectedCount();
        } else {
            if (onListSelectListener != null) {
                onListSelectListener.onListItemClick(index, model);
            }
        }
    }

    @Override
    public void onListAccessoryClick(int index, Object model) {

    }

    public AMCheckitemList getCheckitemListView() {
        return checkitemListView;
    }

    public void initWithData(String recordId, List<GGuideSheetItemModel> checkitemListData,
                             boolean hasDetailsView, boolean isForNewInspection) {
        // Both fields point at the same list; searching builds new lists and never changes this
        // one.
        this.checkitemListData = checkitemListData;
        this.originalCheckitemListData = checkitemListData;
        this.hasDetailsView = hasDetailsView;
        this.isForNewInspection = isForNewInspection;
        checkitemListView.setHasDetailsView(hasDetailsView);
        checkitemListView.init(checkitemListData);
        checkitemListView.setOnListSelectListener(this);
        checkitemListView.setEntityChangedListener(entityChangedListener);
        // The score comes from the list after init, so it matches the data just loaded.
        totalScore.setText(String.valueOf(checkitemListView.getTotalScore()));
        // The adapter is cast to CheckItemViewAdapter; read-only, record id and new-inspection
        // flags reach it only when an adapter exists.
        CheckItemViewAdapter checkItemViewAdapter = (CheckItemViewAdapter) checkitemListView.getListViewAdapter();
        if (checkItemViewAdapter != null) {
            checkItemViewAdapter.setReadOnly(isReadOnly);
            checkItemViewAdapter.setRecordId(recordId);
            checkItemViewAdapter.setForNewInspection(isForNewInspection);
        }

        // With a details pane the score row is hidden, otherwise shown.
        int visibility = hasDetailsView ? View.GONE : View.VISIBLE;
        totalScoreView.setVisibility(visibility);
    }

    public void setOnListSelectListener(OnListSelectListener onListSelectListener) {
        this.onListSelectListener = onListSelectListener;
        // The fragment stays the list's listener and passes events on to this listener outside
        // edit mode.
        checkitemListView.setOnListSelectListener(this);
    }

    public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
        this.entityChangedListener = entityChangedListener;
    }

    public void setOnCheckitemChangeListener(OnCheckitemChangeListener onCheckitemChangeListener) {
        this.onCheckitemChangeListener = onCheckitemChangeListener;
    }

    /**
     * Opens a new action mode only when none exists and editing starts; an existing mode is
     * invalidated, which recounts the title through onPrepareActionMode.
     */
    private void updateSelectionMode(boolean isEdit) {
        if (!isViewCreated) {
            finishSelectionMode();
        } else {
            if (actionMode != null) {
                updateSelectionModeView();
            } else if (isEdit) {
                selectionModeCallback = new SelectionModeCallback();
                // startActionMode calls onCreateActionMode, which stores the mode in actionMode.
                activity.startActionMode(selectionModeCallback);
            }
        }
    }

    /**
     * The action bar is fetched and set up once on first show; later calls only show or hide it.
     */
    public void setActionBarVisible(boolean visible) {
        if (visible) {
            if (actionBar == null) {
                actionBar = activity.getActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(getString(R.string.checkitem_list_title));
            }
            actionBar.show();
        } else {
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
            }
        }
    }

    public boolean isActionBarVisible() {
        return actionBar != null && actionBar.isShowing();
    }

    public RelativeLayout getSearchView() {
        return searchView;
    }

    public RelativeLayout getTotalScoreView() {
        return totalScoreView;
    }

    /**
     * Flips edit mode on the list; entering it opens or updates the action mode, leaving it
     * refreshes the score, which edits may have changed.
     */
    public void toggleEditMode() {
        if (checkitemListView != null) {
            boolean isEditable = checkitemListView.isEditable();
            checkitemListView.setEditable(!isEditable);
            if (checkitemListView.isEditable()) {
                updateSelectionMode(true);
            } else {
                totalScore.setText(String.valueOf(checkitemListView.getTotalScore()));
            }
        }
    }

    public void refreshTotalScore() {
        if (checkitemListView != null) {
            totalScore.setText(String.valueOf(checkitemListView.getTotalScore()));
        }
    }

    public List<GGuideSheetItemModel> getCheckitemListData() {
        return checkitemListData;
    }

    /**
     * Drives the action mode shown during edit mode, holding the selected count as its title and
     * the update-status action.
     */
    private class SelectionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Clears the menu before inflating so only the status options appear in the action
            // mode.
            menu.clear();
            actionMode = mode;
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.list_update_status_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Runs after each invalidate, so the title shows the current selected count.
            updateSelectedCount();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_update_status) {
                pDialog4StatusList = new ProgressDialog(activity);
                pDialog4StatusList.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog4StatusList
                        .setMessage(activity.getResources().getString(R.string.loading_wait_message));
                pDialog4StatusList.setCanceledOnTouchOutside(false);
                pDialog4StatusList.setCancelable(false);

                // A fresh collection per click keeps statuses from an earlier batch out of this
                // one.
                statusList4BatchUpdate = new ArrayList<AMBaseModel>();
                List<? extends Model> selectedModelList = checkitemListView.getSelectedItemModels();
                // One task per selected item; execute runs onPreExecute at once on this thread, so
                // the counter reaches the selected count before any task can finish. With no items
                // selected no task starts and no dialog appears.
                for (Model model : selectedModelList) {
                    GGuideSheetItemModel checkItem = (GGuideSheetItemModel) model;
                    if (isForNewInspection) {
                        GetRefCheckitemStatusListTask task = new GetRefCheckitemStatusListTask(checkItem);
                        task.execute();
                    } else {
                        GetInspectionCheckitemStatusListTask task = new GetInspectionCheckitemStatusListTask(checkItem);
                        task.execute();
                    }
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Closing the action mode also closes an open search bar.
            if (searchView.getVisibility() == View.VISIBLE) {
                searchView.setVisibility(View.GONE);
            }
            // Cleared before finishSelectionMode so that method does not call finish again on the
            // mode already being destroyed.
            actionMode = null;
            finishSelectionMode();
        }

    }

    private void finishSelectionMode() {
        // Edit mode on the list is turned off before the action mode is closed.
        checkitemListView.setEditable(false);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void updateSelectionModeView() {
        actionMode.invalidate();
    }

    /**
     * Builds parallel value and text arrays indexed like the status list, so the clicked row index
     * picks the matching pair.
     */
    private void showStatusListForBatchUpdate(List<AMBaseModel> statusList) {
        // A null list is handled like an empty one.
        int listSize = statusList != null ? statusList.size() : 0;
        final String statusValueArray[] = new String[listSize];
        final String statusTextArray[] = new String[listSize];
        if (listSize > 0) {
            for (int index = 0; index < listSize; index++) {
                AMBaseModel statusModel = statusList.get(index);
                String statusValue = getStatusValue(statusModel);
                String statusText = getStatusText(statusModel);
                statusValueArray[index] = statusValue;
                statusTextArray[index] = statusText;
            }
        }

        String dialogTitle = activity.getResources().getString(R.string.checkitem_item_statusList_title);
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity);
        dialogBuilder.setTitle(dialogTitle);
        // With no common statuses the dialog shows only a no-items button with no listener, which
        // closes it and leaves edit mode on.
        if (listSize == 0) {
            dialogBuilder.setPositiveButton(R.string.dialog_noItem_message,
                    null);
        } else {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A status of neither known model type has a null value, so no item is
                    // changed; the dialog still closes and edit mode ends.
                    String selectedStatusValue = statusValueArray[which];
                    String selectedStatusText = statusTextArray[which];
                    if (selectedStatusValue != null) {
                        List<? extends Model> selectedModelList = checkitemListView.getSelectedItemModels();
                        if (selectedModelList != null) {
                            // Each selected item gets the same value and text, is marked Modified
                            // and saved.
                            for (Model model : selectedModelList) {
                                GGuideSheetItemModel checkItemModel = (GGuideSheetItemModel) model;
                                checkItemModel.setStatus_value(selectedStatusValue);
                                checkItemModel.setStatus_text(selectedStatusText);
                                checkItemModel.setEntityStatus(AMEntityStatus.Modified);
                                checkItemModel.save();
                            }
                        }
                        // The listener gets null rather than one model because several items may
                        // have changed.
                        onEntityChanged(null);
                        checkitemListView.refreshList();
                    }
                    dialog.dismiss();
                    finishSelectionMode();
                }
            };

            // A checked index of -1 starts the dialog with no row checked.
            dialogBuilder.setSingleChoiceItems(statusTextArray, -1, onClickListener);
        }
        CustomDialog singleChoiceDialog = dialogBuilder.create();
        singleChoiceDialog.show();
    }

    /**
     * Case-insensitive substring match on the item text against the full originalCheckitemListData.
     * Null items and items with null text are skipped, and the result is an empty list when
     * nothing matches.
     */
    private List<GGuideSheetItemModel> searchCheckItemList(String keyWords) {
        List<GGuideSheetItemModel> searchedChecklistItems = new ArrayList<GGuideSheetItemModel>();
        if (this.originalCheckitemListData != null && this.originalCheckitemListData.size() > 0) {
            for (GGuideSheetItemModel checklistItem : this.originalCheckitemListData) {
                // For example, keyword "Lig" matches item text "Check lighting" because both sides
                // are lowercased first.
                if (checklistItem != null && checklistItem.getChecklistItem_text() != null && checklistItem
                        .getChecklistItem_text().toLowerCase().contains(keyWords.toLowerCase())) {
                    searchedChecklistItems.add(checklistItem);
                }
            }
        }
        return searchedChecklistItems;
    }

    /**
     * Shows the count in the action mode title, for example "3 Selected"; with no action mode it
     * does nothing.
     */
    private void updateSelectedCount() {
        if (actionMode != null) {
            actionMode.setTitle(checkitemListView.getSelectedItemCount() + " Selected");
        }
    }

    /**
     * Loads the allowed statuses for one item of a new inspection from reference checklist
     * settings.
     */
    private class GetRefCheckitemStatusListTask
            extends AsyncTask<Object, Integer, AMDataIncrementalResponse<RefGuideSheetModel>> {

        private GGuideSheetItemModel checkItem;

        public GetRefCheckitemStatusListTask(GGuideSheetItemModel checkItem) {
            this.checkItem = checkItem;
        }

        protected void onPreExecute() {
            onPreTask();
        }

        protected AMDataIncrementalResponse<RefGuideSheetModel> doInBackground(Object... params) {
            AMDataIncrementalResponse<RefGuideSheetModel> checkitemListResponse = null;

            AMStrategy strategy = new AMStrategy();
            // Data access uses the DBHttpDB strategy.
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            try {
                InspectionAction action = new InspectionAction();
                checkitemListResponse = action
                        .getChecklistSetting(strategy, checkItem.getCustomId());
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }
            return checkitemListResponse;
        }

        protected void onPostExecute(AMDataIncrementalResponse<RefGuideSheetModel> result) {
            super.onPostExecute(result);
            List<AMBaseModel> statusList = new ArrayList<AMBaseModel>();
            if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                // Only the first checklist in the response is searched, by matching item id
                // against the selected item's id.
                RefGuideSheetModel refChecklist = result.getResult().get(0);
                List<RefGuideSheetItemModel> refChecklistItems = refChecklist.getItems();
                if (checkItem != null && refChecklistItems != null && refChecklistItems.size() > 0) {
                    long currentItemId = checkItem.getId();
                    for (RefGuideSheetItemModel refChecklistItem : refChecklistItems) {
                        if (currentItemId == refChecklistItem.getId()) {
                            List<RefGuideSheetItemStatusModel> statusListData = refChecklistItem.getStatuses();
                            statusList4BatchUpdate.addAll(statusListData);
                        }
                    }
                }
            }
            // Runs on every path, even a null result, so the running-task counter always gets back
            // to zero.
            onCompleteTask();
        }
    }

    /**
     * Loads the allowed statuses of one item of an existing inspection, using its inspection,
     * checklist and item ids.
     */
    private class GetInspectionCheckitemStatusListTask
            extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemStatusModel>> {

        private GGuideSheetItemModel checkItem;

        public GetInspectionCheckitemStatusListTask(GGuideSheetItemModel checkItem) {
            this.checkItem = checkItem;
        }

        protected void onPreExecute() {
            onPreTask();
        }

        protected AMDataIncrementalResponse<GGuideSheetItemStatusModel> doInBackground(Object... params) {
            AMDataIncrementalResponse<GGuideSheetItemStatusModel> checkitemListResponse = null;
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            try {
                InspectionAction action = new InspectionAction();
                checkitemListResponse = action
                        .getCheckListItemStatuses(strategy, checkItem.getInspectionId(),
                                String.valueOf(checkItem.getChecklistId()), String.valueOf(checkItem.getId()));
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }
            return checkitemListResponse;
        }

        protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemStatusModel> result) {
            super.onPostExecute(result);
            if (result != null && result.getResult() != null) {
                List<GGuideSheetItemStatusModel> statusListData = result.getResult();
                if (statusListData != null && statusListData.size() > 0) {
                    statusList4BatchUpdate.addAll(statusListData);
                }
            }

            // Called even on empty results so the counter can reach zero and the dialog can
            // appear.
            onCompleteTask();
        }
    }

    /**
     * Reads the value from either status model type; any other type gives null.
     */
    private String getStatusValue(AMBaseModel statusModel) {
        String returnValue = null;
        if (statusModel instanceof RefGuideSheetItemStatusModel) {
            returnValue = ((RefGuideSheetItemStatusModel) statusModel).getValue();
        } else if (statusModel instanceof GGuideSheetItemStatusModel) {
            returnValue = ((GGuideSheetItemStatusModel) statusModel).getValue();
        }
        return returnValue;
    }

    /**
     * Reads the display text in the same way as getStatusValue, null for other types.
     */
    private String getStatusText(AMBaseModel statusModel) {
        String returnValue = null;
        if (statusModel instanceof RefGuideSheetItemStatusModel) {
            returnValue = ((RefGuideSheetItemStatusModel) statusModel).getText();
        } else if (statusModel instanceof GGuideSheetItemStatusModel) {
            returnValue = ((GGuideSheetItemStatusModel) statusModel).getText();
        }
        return returnValue;
    }

    private void onPreTask() {
        // Only the first task of a batch shows the dialog; later tasks only raise the counter.
        if (!pDialog4StatusList.isShowing()) {
            pDialog4StatusList.show();
            UIUtils.setupProgressDialogParams(activity, pDialog4StatusList);
        }
        requestCount4StatusList++;
    }

    private void onCompleteTask() {
        requestCount4StatusList--;
        // Only the last finishing task builds the dialog; the isShowing check keeps it to one run
        // per batch.
        if (requestCount4StatusList == 0 && pDialog4StatusList.isShowing()) {
            // Keep only the statuses that occur once for every selected item
            List<AMBaseModel> duplicatedStatusList = new ArrayList<AMBaseModel>();
            for (int i = 0; i < statusList4BatchUpdate.size(); i++) {
                int statusItemCount = 0;
                AMBaseModel itemStatus = statusList4BatchUpdate.get(i);
                String itemStatusValue = getStatusValue(itemStatus);
                String itemStatusText = getStatusText(itemStatus);
                // The count runs from i onward, so only a status's first copy can reach the full
                // count. Example with 2 items selected and statuses Pass, Fail from the first and
                // Pass, N/A from the second: Pass at index 0 counts 2 and is kept, Pass at index 2
                // counts 1, and Fail and N/A count 1, so only Pass is offered.
                for (int j = i; j < statusList4BatchUpdate.size(); j++) {
                    AMBaseModel compareItemStatus = statusList4BatchUpdate.get(j);
                    String compareItemStatusValue = getStatusValue(compareItemStatus);
                    String compareItemStatusText = getStatusText(compareItemStatus);
                    // Two statuses match when both value and text are equal, ignoring case.
                    if (itemStatusValue.equalsIgnoreCase(compareItemStatusValue)
                            && itemStatusText.equalsIgnoreCase(compareItemStatusText)) {
                        statusItemCount++;
                    }
                }

                // The selection is read again here, so it is compared with the selection at the
                // time the last task ends.
                if (statusItemCount == checkitemListView.getSelectedItemModels().size()) {
                    duplicatedStatusList.add(itemStatus);
                }
            }

            // The choice dialog is shown before the progress dialog is dismissed.
            showStatusListForBatchUpdate(duplicatedStatusList);
            pDialog4StatusList.dismiss();
        }
    }
}
