/*
 * Shows the checklists of one inspection next to the items of the selected checklist, with a
 * detail pane for one item, and lets the user set the status of many items at once. Loading runs
 * as a chain through a Handler. onActivityCreated posts a start message, GetChecklistTask loads
 * the checklists, and its result posts a second message that starts GetCheckitemListTask. That
 * task's result posts a third message, which fills the list and detail child fragments. Picking
 * another checklist in the dialog re-enters the chain at the second message, while initWithData
 * skips the chain and takes both lists directly. Edit mode pairs the list's editable flag with an
 * ActionMode whose callback starts one status request per selected item.
 */
package com.cyderix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefGuideSheetItemStatusModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnAttachmentGalleryItemClickListener;
import com.cyderix.mobile.impl.OnCheckitemChangeListener;
import com.cyderix.mobile.impl.OnCommentTextFocusChangeListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMCheckitemList;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits between two child fragments: the list fragment and the detail fragment report back through
 * the listener interfaces implemented here, and this class forwards list events to an optional
 * outer listener.
 */
public class CheckitemListAndDetailFragment extends Fragment implements OnListSelectListener, OnCheckitemChangeListener {

    public static final String TOTAL_ITEM_COUNT = "totalItemCount";

    /**
     * Message codes for the handler, one for each step of the load chain: start, checklists
     * loaded, items of the selected checklist loaded.
     */
    private static final int MSG_Start_Load_Data = 0;
    private static final int MSG_CheckList_Loaded = 1;
    private static final int MSG_CheckItemList_Loaded = 2;
    private FragmentActivity activity;
    /**
     * Filled from the inspection row found in onActivityCreated and passed to the item query and
     * the detail fragment; stays 0 if no row is found.
     */
    private long inspectionId;
    private String recordId;

    /**
     * Constructor the framework uses when it recreates the fragment; entityChangedListener is then
     * null and the child fragments get a null listener.
     */
    public CheckitemListAndDetailFragment() {

    }

    /**
     * The listener given here is handed to both child fragments in onCreateView and is called with
     * null after score and status changes.
     */
    public CheckitemListAndDetailFragment(AMEntityChangedListener entityChangedListener) {
        this.entityChangedListener = entityChangedListener;
    }

    private ActionBar actionBar;
    private LinearLayout contentViewContainer;
    private LinearLayout emptyViewContainer;
    private LinearLayout emptyItemListViewContainer;
    private RelativeLayout checklistBar;
    private LinearLayout totalScoreView;
    private LinearLayout checkitemListFragmentContainer;
    private ScrollView checkitemDetailFragmentContainer;
    private CheckitemListFragment checkitemListFragment;
    private CheckitemDetailFragment checkitemDetailFragment;
    private TextView tvChecklist;
    private TextView tvTotalScore;
    private ImageButton editButton;
    private ImageButton moreButton;
    private OnListSelectListener onListSelectListener;
    private OnAddInspectionCommentListener onInspectionCommentListener;
    private OnAttachmentGalleryItemClickListener onAttachmentGalleryItemClickListener;
    private OnSaveRecentlyCommentListener onSaveRecentlyCommentListener;
    private GGuideSheetModel selectedChecklist;
    private List<GGuideSheetModel> checklistData;
    private List<GGuideSheetItemModel> checkitemListData;
    /**
     * Index of the current checklist in checklistData; the checklist dialog uses it as the
     * preselected choice.
     */
    private int selectedChecklistIndex;
    /**
     * Index of the item shown in the detail pane; reset to 0 after each item load and set from
     * list clicks outside edit mode.
     */
    private int selectedChecklistItemIndex;
    /**
     * Assigned by SelectionModeCallback.onCreateActionMode and cleared in onDestroyActionMode, so
     * a non-null value means selection mode is on screen.
     */
    private ActionMode actionMode;
    private SelectionModeCallback selectionModeCallback;
    private PopupMenu popup;
    /**
     * True between onCreateView and onDestroyView; updateSelectionMode uses it to decide between
     * ending and starting selection mode.
     */
    private boolean isViewCreated;
    /**
     * Built fresh for each batch status update and shared by all GetCheckitemStatusListTask
     * instances of that batch.
     */
    private ProgressDialog pDialog4StatusList = null;
    /**
     * Number of status requests still running; the last one to finish builds the dialog.
     */
    private int requestCount4StatusList = 0;
    /**
     * Collects the statuses returned for every selected item; it is reset before each batch.
     */
    private List<AMBaseModel> statusList4BatchUpdate;
    private boolean isReadOnly = false;
    private AMEntityChangedListener entityChangedListener;
    /**
     * Tracks whether the comment text in the detail pane has focus; the more button is only shown
     * while it does, outside edit mode.
     */
    private boolean isFocus = false;
    /**
     * The running load tasks are kept so onDestroyView can cancel them and dismiss their progress
     * dialogs.
     */
    private GetChecklistTask checklistTask;
    private GetCheckitemListTask checkitemListTask;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_Start_Load_Data: {
                    // The task's constructor takes the id as a String, so the long is converted
                    // here; with no inspection row found it is "0".
                    checklistTask = new GetChecklistTask(String.valueOf(inspectionId));
                    checklistTask.execute();
                }
                break;

                case MSG_CheckList_Loaded: {
                    // A null selectedChecklist means the checklist load returned nothing, so the
                    // empty view replaces the content and no item load starts.
                    if (selectedChecklist != null) {
                        if (!isReadOnly) {
                            editButton.setVisibility(View.VISIBLE);
                        }

                        emptyViewContainer.setVisibility(View.GONE);
                        contentViewContainer.setVisibility(View.VISIBLE);

                        // Each time this message arrives a new item load starts for whichever
                        // checklist is selected, so picking a checklist in the dialog reloads its
                        // items.
                        checkitemListTask = new GetCheckitemListTask(selectedChecklist);
                        checkitemListTask.execute();
                    } else {
                        editButton.setVisibility(View.GONE);

                        emptyViewContainer.setVisibility(View.VISIBLE);
                        contentViewContainer.setVisibility(View.GONE);
                    }
                }
                break;

                case MSG_CheckItemList_Loaded: {
                    RelativeLayout searchView = checkitemListFragment.getSearchView();
                    searchView.setBackgroundColor(Color.TRANSPARENT);

                    // Three outcomes: checklists with items fill both panes; checklists without
                    // items show the empty item view and clear the detail pane; no checklists hide
                    // the bar and both panes.
                    if (checklistData != null && checklistData.size() > 0) {
                        checklistBar.setVisibility(View.VISIBLE);
                        checkitemListFragmentContainer.setVisibility(View.VISIBLE);
                        checkitemDetailFragmentContainer.setVisibility(View.VISIBLE);
                        if (checkitemListData != null && checkitemListData.size() > 0) {
                            emptyItemListViewContainer.setVisibility(View.GONE);
                            searchView.setVisibility(View.VISIBLE);
                            totalScoreView.setVisibility(View.VISIBLE);

                            checkitemListFragment.initWithData(recordId, checkitemListData, true, false);
                            checkitemListFragment.getCheckitemListView().setReadOnly(isReadOnly);
                            // The total is read back from the list view after initWithData, so it
                            // reflects the scores of the data just loaded.
                            tvTotalScore.setText(String.valueOf(checkitemListFragment.getCheckitemListView().getTotalScore()));

                            // After every item load the detail pane opens on the first item,
                            // whatever was selected before.
                            selectedChecklistItemIndex = 0;
                            checkitemDetailFragment.initCheckitemDetails(recordId, inspectionId, selectedChecklist, checkitemListData, selectedChecklistItemIndex, false);
                            checkitemDetailFragment.setReadOnly(isReadOnly);
                        } else {
                            emptyItemListViewContainer.setVisibility(View.VISIBLE);
                            searchView.setVisibility(View.GONE);
                            totalScoreView.setVisibility(View.GONE);
                            // Null ids, null lists and index -1 tell the detail fragment to show
                            // no item.
                            checkitemDetailFragment.initCheckitemDetails(null, -1l, null, null, -1, false);
                        }
                    } else {
                        checklistBar.setVisibility(View.GONE);
                        searchView.setVisibility(View.GONE);
                        totalScoreView.setVisibility(View.GONE);
                        checkitemDetailFragment.initCheckitemDetails(null, -1l, null, null, -1, false);
                        checkitemListFragmentContainer.setVisibility(View.GONE);
                        checkitemDetailFragmentContainer.setVisibility(View.GONE);

                        emptyItemListViewContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments set on the fragment take priority; the hosting activity's intent extras are
        // used only when there are none.
        Bundle args = getArguments();
        if (args == null) {
            args = activity.getIntent().getExtras();
        }

        if (args != null) {
            // AutoId defaults to 0 when missing. The inspection is then looked up by M_Id. If no
            // row matches, inspectionId and recordId keep their current values (0 and null on
            // first creation), but loading still starts.
            long autoId = args.getLong("AutoId", 0l);
            InspectionModel inspectionModel = new Select().from(InspectionModel.class).where("M_Id=?", autoId).executeSingle();
            if (inspectionModel != null) {
                inspectionId = inspectionModel.getId();
                recordId = inspectionModel.getRecordId_id();
            }

            Message msg = new Message();
            msg.what = MSG_Start_Load_Data;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to offer this fragment the activity's options menu.
        this.setHasOptionsMenu(true);

        // Cached for the whole fragment life; dialogs, popups, the action bar and the tasks all
        // use this reference.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.checkitem_list_and_detail_fragment, container, false);
        // Set before the views are wired so updateSelectionMode sees a live view once the edit
        // button is used.
        isViewCreated = true;
        contentViewContainer = (LinearLayout) contentView.findViewById(R.id.ll_inspection_checklist_itemlist_container);
        emptyViewContainer = (LinearLayout) contentView.findViewById(R.id.ll_inspection_checklist_emptyview_container);
        emptyItemListViewContainer = (LinearLayout) contentView.findViewById(R.id.ll_inspection_checklistitem_emptyview_container);
        checklistBar = (RelativeLayout) contentView.findViewById(R.id.inspection_checkitem_list_bar);
        totalScoreView = (LinearLayout) contentView.findViewById(R.id.checkitem_list_totalScore_pad);
        checkitemListFragmentContainer = (LinearLayout) contentView.findViewById(R.id.ll_inspection_checkitem_list_container);
        checkitemDetailFragmentContainer = (ScrollView) contentView.findViewById(R.id.sv_inspection_checkitem_detail_container);
        tvChecklist = (TextView) contentView.findViewById(R.id.inspection_checkitem_checklist_selected);
        tvChecklist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the checklists arrive, showChecklistDialog returns at once because
                // checklistData is still null.
                showChecklistDialog();
            }
        });
        tvTotalScore = (TextView) contentView.findViewById(R.id.tv_checkitemlist_totalScore_pad);

        // Builds the popup anchored on the more button; the button below only shows it, so the
        // popup must exist first.
        initCommentMenu(contentView);

        editButton = (ImageButton) contentView.findViewById(R.id.inspection_checkitem_list_bar_edit);
        moreButton = (ImageButton) contentView.findViewById(R.id.inspection_checkitem_list_bar_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.show();
                }
            }
        });
        View checkList_subject = contentView.findViewById(R.id.tv_checklist_subject);
        checkList_subject.setVisibility(View.GONE);

        // Both child fragments are looked up through the child fragment manager after inflation,
        // and later code calls them without null checks, so the layout must contain them.
        checkitemListFragment = (CheckitemListFragment) getChildFragmentManager().findFragmentById(R.id.inspection_checkitem_list_view_pad);
        checkitemListFragment.setOnListSelectListener(this);
        checkitemListFragment.setOnCheckitemChangeListener(this);
        checkitemListFragment.setEntityChangedListener(this.entityChangedListener);

        checkitemDetailFragment = (CheckitemDetailFragment) getChildFragmentManager().findFragmentById(R.id.inspection_checkitem_detail_fragment_pad);
        checkitemDetailFragment.adjustUIDifferences(true);
        checkitemDetailFragment.setOnCheckitemChangeListener(this);
        checkitemDetailFragment.setEntityChangedListener(this.entityChangedListener);
        checkitemDetailFragment.setActionBarVisible(true);
        // These three listeners are read once here, so setters for them must be called before the
        // view is created to reach the detail fragment.
        checkitemDetailFragment.setOnAddInspectionCommentListener(onInspectionCommentListener);
        checkitemDetailFragment.setOnAttachmentGalleryItemClickListener(onAttachmentGalleryItemClickListener);
        checkitemDetailFragment.setOnCommentTextFocusChangeListener(new OnCommentTextFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Remembered so finishSelectionMode can restore the more button to match the
                // comment focus after edit mode ends.
                isFocus = hasFocus;
                moreButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        checkitemDetailFragment.setOnSaveRecentlyCommentListener(onSaveRecentlyCommentListener);

        final AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
        checkitemListView.setReadOnly(isReadOnly);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the list's editable flag: turning it on starts selection mode, turning it
                // off ends it and the action mode with it.
                if (!isReadOnly) {
                    boolean isEditable = checkitemListView.isEditable();
                    isEditable = isEditable ? false : true;

                    checkitemListFragment.getCheckitemListView().setEditable(isEditable);

                    if (isEditable) {
                        updateSelectionMode(true);
                    } else {
                        finishSelectionMode();
                    }
                }
            }
        });

        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities started from the detail pane arrive at this fragment, so they are
        // passed down to the detail fragment first.
        if (checkitemDetailFragment != null) {
            checkitemDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any selection mode still open so the ActionMode does not outlive the fragment.
        finishSelectionMode();
    }

    @Override
    public void onDestroyView() {
        // on older platforms the child fragments are removed explicitly
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (activity != null && !activity.isFinishing()) {
                try {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.remove(checkitemDetailFragment);
                    ft.remove(checkitemListFragment);
                    ft.commitAllowingStateLoss();
                } catch (Exception ex) {
                }
            }
        }

        // Loading restarts from onActivityCreated when the view is created again.
        handler.removeCallbacksAndMessages(null);
        if (checklistTask != null) {
            // cancel(false) lets doInBackground run to its end, but AsyncTask then skips
            // onPostExecute, so no later load message is posted and the dialog that onPostExecute
            // would dismiss is dismissed here.
            checklistTask.cancel(false);
            if (checklistTask.progressDialog != null) {
                checklistTask.progressDialog.dismiss();
            }
        }
        if (checkitemListTask != null) {
            checkitemListTask.cancel(false);
            if (checkitemListTask.progressDialog != null) {
                checkitemListTask.progressDialog.dismiss();
            }
        }

        super.onDestroyView();
        // Must be cleared before updateSelectionMode so that call takes the finish branch and ends
        // any open ActionMode.
        isViewCreated = false;
        updateSelectionMode(false);
    }

    /**
     * set the visibility of the check list edit button
     *
     * @param isReadOnly
     */
    public void setReadOnly(boolean isReadOnly) {
        // May run before the view exists; the flag is still applied later in onCreateView and in
        // the load handler, only the button update is skipped.
        this.isReadOnly = isReadOnly;
        if (editButton != null) {
            editButton.setVisibility((isReadOnly) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * init inspection checklist more menu item
     */
    public void initCommentMenu(View view) {
        // The popup's items are routed to the comment listener at click time, so a listener set
        // after view creation still works here.
        popup = new PopupMenu(activity, view.findViewById(R.id.inspection_checkitem_list_bar_more));
        popup.getMenuInflater().inflate(R.menu.insert_comment_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (onInspectionCommentListener != null) {
                    int menuId = item.getItemId();
                    if (menuId == R.id.standard_comment_menu) {
                        onInspectionCommentListener.onStandardCommentClick();
                    } else if (menuId == R.id.favorite_comment_menu) {
                        onInspectionCommentListener.onFavoriteCommentClick();
                    } else if (menuId == R.id.recently_comment_menu) {
                        onInspectionCommentListener.onRecentlyCommentClick();
                    }
                }
                // Each of the three menu ids maps to one listener method; other ids and a missing
                // listener do nothing.
                return false;
            }
        });
    }

    public void refreshAttachments() {
        if(checkitemDetailFragment != null) {
            checkitemDetailFragment.refreshAttachments();
        }
    }

    /**
     * Update the comment TextView text
     *
     * @param text
     */
    public void updateComments(String text) {
        if (checkitemDetailFragment != null) {
            checkitemDetailFragment.updateComments(text);
        }
    }

    /**
     * Getting the comment TextView text
     *
     * @return
     */
    public String getCommentText() {
        // Returns an empty string while the detail fragment is absent, so callers never get null
        // from this fragment itself.
        return (checkitemDetailFragment == null) ? "" : checkitemDetailFragment.getCommentText();
    }

    /**
     * get current inspection checklist item document reference id
     *
     * @return
     */
    public String getDocumentReferenceId() {
        return (checkitemDetailFragment == null) ? "" : checkitemDetailFragment.getDocumentReferenceId();
    }

    public void setOnAddInspectionCommentListener(OnAddInspectionCommentListener onInspectionCommentListener) {
        this.onInspectionCommentListener = onInspectionCommentListener;
    }

    public void setOnAttachmentGalleryItemClickListener(OnAttachmentGalleryItemClickListener listener) {
        this.onAttachmentGalleryItemClickListener = listener;
    }

    public void setOnSaveRecentlyCommentListener(OnSaveRecentlyCommentListener onSaveRecentlyCommentListener) {
        this.onSaveRecentlyCommentListener = onSaveRecentlyCommentListener;
    }

    @Override
    public void onListCheckboxClick(Object model, boolean isChecked) {
        // In edit mode a checkbox changes the selection, so the action mode title and score are
        // refreshed; the event is passed on to the outer listener either way.
        if (checkitemListFragment != null
                && checkitemListFragment.getCheckitemListView().isEditable()) {
            updateSelectedCount();
        }

        if (onListSelectListener != null) {
            onListSelectListener.onListCheckboxClick(model, isChecked);
        }
    }

    @Override
    public void onListItemClick(int index, Object model) {
        // In edit mode a click only changes the selection count; otherwise it opens the clicked
        // item in the detail pane.
        if (checkitemListFragment != null
                && checkitemListFragment.getCheckitemListView().isEditable()) {
            updateSelectedCount();
        } else {
            selectedChecklistItemIndex = index;
            if (checkitemListFragment != null) {
                // The index is applied to the list returned by the list fragment, not to the field
                // checkitemListData.
                List<GGuideSheetItemModel> currentCheckitemListData = checkitemListFragment.getCheckitemListData();
                checkitemDetailFragment.initCheckitemDetails(recordId, inspectionId, selectedChecklist, currentCheckitemListData, selectedChecklistItemIndex, false);
                checkitemDetailFragment.setReadOnly(isReadOnly);
            }
        }

        if (onListSelectListener != null) {
            onListSelectListener.onListItemClick(index, model);
        }
    }

    @Override
    public void onListAccessoryClick(int index, Object model) {

    }

    @Override
    public void onScoreChange(int newScore) {
        AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
        // The adapter's selected index picks the item that gets the new score; a negative index
        // falls back to the first item, so -1 updates index 0.
        int selectedItemIndex = checkitemListView.getListViewAdapter().getSelectedItemIndex();
        if (selectedItemIndex < 0) {
            selectedItemIndex = 0;
        }

        GGuideSheetItemModel selectedChecklistItem;
        if (checkitemListFragment.getCheckitemListData() != null) {
            selectedChecklistItem = checkitemListFragment.getCheckitemListData().get(selectedItemIndex);
            // The score is saved on the model before the list refreshes, so the recomputed total
            // below includes it.
            selectedChecklistItem.setScore(newScore);
            selectedChecklistItem.save();
        }

        checkitemListView.refreshList();
        tvTotalScore.setText(String.valueOf(checkitemListView.getTotalScore()));

        if (entityChangedListener != null) {
            // Passing null reports a change without naming which entity changed.
            entityChangedListener.onChanged(null);
        }
    }

    @Override
    public void onStatusChange(String newStatus) {
        AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
        // Only redraws the list and reports the change; the new status is not written to any model
        // here.
        checkitemListView.refreshList();

        if (entityChangedListener != null) {
            entityChangedListener.onChanged(null);
        }
    }

    @Override
    public void onCommentChange() {
        AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
        checkitemListView.refreshList();
    }

    @Override
    public void onAttachmentLoad() {
        AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
        checkitemListView.refreshList();
    }

    /**
     * Fills both panes directly from lists supplied by the caller, without running the load tasks.
     * Both lists must be non-empty; otherwise the edit button is hidden and everything else stays
     * as it was.
     */
    public void initWithData(List<GGuideSheetModel> checkListData, List<GGuideSheetItemModel> checkitemListData) {
        if (checkListData == null || checkListData.size() == 0 ||
                checkitemListData == null || checkitemListData.size() == 0) {

            editButton.setVisibility(View.GONE);

            return;
        }

        if (!isReadOnly) {
            editButton.setVisibility(View.VISIBLE);
        }

        checklistData = checkListData;
        this.checkitemListData = checkitemListData;

        if (this.checkitemListData != null && this.checkitemListData.size() > 0) {
            selectedChecklist = checklistData.get(0);
        }

        // The label shows the first checklist's name with its position and the total, e.g. three
        // checklists give "Name(1/3)".
        String text = String.format("%s(%d/%d)", checklistData.get(0).getGuideType_text(), 1, checklistData.size());
        tvChecklist.setText(text);

        tvChecklist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChecklistDialog();
            }
        });

        checklistBar.setVisibility(View.VISIBLE);
        checkitemListFragment.initWithData(recordId, checkitemListData, true, false);
        checkitemListFragment.getCheckitemListView().setReadOnly(isReadOnly);
        checkitemListFragmentContainer.setVisibility(View.VISIBLE);
        RelativeLayout searchView = checkitemListFragment.getSearchView();
        searchView.setBackgroundColor(Color.TRANSPARENT);
        searchView.setVisibility(View.VISIBLE);
        totalScoreView.setVisibility(View.VISIBLE);
        tvTotalScore.setText(String.valueOf(checkitemListFragment.getCheckitemListView().getTotalScore()));

        // The detail pane opens on item index 0 of the given list, the same start the load handler
        // uses.
        checkitemDetailFragment.initCheckitemDetails(recordId, inspectionId, selectedChecklist, checkitemListData, 0, false);
        checkitemDetailFragment.setReadOnly(isReadOnly);
        checkitemDetailFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the on list select listener.
     *
     * @param onListSelectListener the new on list select listener
     */
    public void setOnListSelectListener(OnListSelectListener onListSelectListener) {
        this.onListSelectListener = onListSelectListener;
    }

    public void setActionBarVisible(boolean visible) {
        if (visible) {
            // The activity's action bar is fetched and set up only on the first request to show
            // it; later calls just show it again.
            if (actionBar == null) {
                actionBar = activity.getActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(getString(R.string.checklist_title));
            }

            actionBar.show();
        } else {
            // Hiding is skipped when the bar was never fetched or is already hidden.
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
            }
        }
    }

    public boolean isActionBarVisible() {
        return (actionBar != null && actionBar.isShowing());
    }

    public void toggleEditMode() {
        if (checkitemListFragment != null) {
            AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
            boolean isEditable = checkitemListView.isEditable();
            // Only the switch into edit mode starts selection mode here; switching out just clears
            // the list's editable flag.
            isEditable = isEditable ? false : true;

            checkitemListView.setEditable(isEditable);
            if (isEditable) {
                updateSelectionMode(true);
            }
        }
    }

    private void updateSelectionMode(boolean isEdit) {
        // While editing, the edit and more buttons are hidden so the ActionMode is the only set of
        // controls.
        editButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        // A destroyed view always ends selection mode; a running ActionMode is refreshed;
        // otherwise a new one starts only when entering edit mode.
        if (!isViewCreated) {
            finishSelectionMode();
        } else if (actionMode != null) {
            updateSelectionModeView();
        } else if (isEdit) {
            selectionModeCallback = new SelectionModeCallback();
            // The returned ActionMode is not kept here; the callback stores it in actionMode when
            // it is created.
            activity.startActionMode(selectionModeCallback);
        }
    }

    private void finishSelectionMode() {
        editButton.setVisibility(View.VISIBLE);
        // The more button comes back only if the comment text still has focus.
        moreButton.setVisibility(isFocus ? View.VISIBLE : View.GONE);
        checkitemListFragment.getCheckitemListView().setEditable(false);

        if (actionMode != null) {
            // finish() leads to onDestroyActionMode, which clears actionMode and calls this method
            // again; on that second call actionMode is null, so the calls end there.
            actionMode.finish();
        }
    }

    private void updateSelectionModeView() {
        // Makes the framework call onPrepareActionMode again, which rewrites the selected count in
        // the title.
        actionMode.invalidate();
    }

    private void updateSelectedCount() {
        AMCheckitemList itemListView = checkitemListFragment.getCheckitemListView();
        int selectedItemCount = itemListView.getSelectedItemCount();
        checkitemListFragment.refreshTotalScore();

        if (actionMode != null) {
            // The title is the count followed by the selected text, e.g. 3 items give "3 " and
            // then that text.
            actionMode.setTitle(selectedItemCount + " " + getString(R.string.selected));
        }
    }

    private void showChecklistDialog() {
        // Does nothing until checklists have loaded. The label that opens this dialog is clickable
        // from the start.
        if (checklistData == null) {
            return;
        }
        int totalSize = checklistData.size();
        String[] checklistNameArray = new String[totalSize];
        // Builds the names in list order, so the chosen position maps straight back to
        // checklistData.
        for (int index = 0; index < checklistData.size(); index++) {
            GGuideSheetModel checklist = checklistData.get(index);
            checklistNameArray[index] = checklist.getGuideType_text();
        }

        String title = activity.getString(R.string.checklist_title);
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity);
        dialogBuilder.setTitle(title)
                .setSingleChoiceItems(checklistNameArray, selectedChecklistIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedChecklistIndex = which;
                        selectedChecklist = checklistData.get(which);
                        // The label uses a 1-based position: choosing index 1 of 4 checklists
                        // shows "(2/4)".
                        String text = String.format("%s(%d/%d)", selectedChecklist.getGuideType_text(), which + 1, checklistData.size());
                        tvChecklist.setText(text);
                        dialog.dismiss();

                        ListViewAdapter itemListViewAdapter = checkitemListFragment.getCheckitemListView().getListViewAdapter();
                        if (itemListViewAdapter != null) {
                            // The old items are cleared at once so they do not stay on screen
                            // while the new checklist's items load.
                            itemListViewAdapter.clear();
                        }

                        Message msg = new Message();
                        msg.what = MSG_CheckList_Loaded;
                        // Re-enters the load chain at the checklist step, which starts an item
                        // load for the checklist just chosen.
                        handler.sendMessage(msg);
                    }
                })
                .create()
                .show();
    }

    private void showStatusListForBatchUpdate(List<AMBaseModel> statusList) {
        int listSize = 0;
        if (statusList != null) {
            listSize = statusList.size();
        }

        // Values and texts are kept in two arrays at the same positions, so a chosen row gives
        // both.
        final String[] statusValueArray = new String[listSize];
        final String[] statusTextArray = new String[listSize];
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

        if (listSize == 0) {
            // With no common status, the dialog only shows a button with the no-item message and
            // changes nothing.
            dialogBuilder.setPositiveButton(R.string.dialog_noItem_message, null);
        } else {
            // -1 leaves no row preselected, so a status is applied only once the user taps one.
            dialogBuilder.setSingleChoiceItems(statusTextArray, -1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String selectedStatusValue = statusValueArray[which];
                    String selectedStatusText = statusTextArray[which];

                    AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
                    List<? extends Model> selectedModelList = checkitemListView.getSelectedItemModels();
                    for (Model model : selectedModelList) {
                        GGuideSheetItemModel checkItemModel = (GGuideSheetItemModel) model;
                        checkItemModel.setStatus_value(selectedStatusValue);
                        checkItemModel.setStatus_text(selectedStatusText);
                        // Each item is marked Modified and saved one by one before the list
                        // refreshes.
                        checkItemModel.setEntityStatus(AMEntityStatus.Modified);
                        checkItemModel.save();
                    }

                    checkitemListView.refreshList();
                    // The detail pane is told the new status so an item open there shows it too.
                    checkitemDetailFragment.onStatusChange(selectedStatusValue);

                    dialog.dismiss();
                    // After a batch update, edit mode and the ActionMode are closed.
                    finishSelectionMode();
                }
            });
        }

        dialogBuilder.create().show();
    }

    /**
     * Works for the two status model types that can appear in the batch list; any other type gives
     * null.
     */
    private String getStatusValue(AMBaseModel statusModel) {
        String returnValue = null;
        if (statusModel instanceof RefGuideSheetItemStatusModel) {
            returnValue = ((RefGuideSheetItemStatusModel) statusModel).getValue();
        } else if (statusModel instanceof com.cyderix.inspection.model.GGuideSheetItemStatusModel) {
            returnValue = ((com.cyderix.inspection.model.GGuideSheetItemStatusModel) statusModel).getValue();
        }

        return returnValue;
    }

    /**
     * Same type dispatch as getStatusValue, returning the display text instead of the value.
     */
    private String getStatusText(AMBaseModel statusModel) {
        String returnValue = null;
        if (statusModel instanceof RefGuideSheetItemStatusModel) {
            returnValue = ((RefGuideSheetItemStatusModel) statusModel).getText();
        } else if (statusModel instanceof com.cyderix.inspection.model.GGuideSheetItemStatusModel) {
            returnValue = ((com.cyderix.inspection.model.GGuideSheetItemStatusModel) statusModel).getText();
        }

        return returnValue;
    }

    /**
     * Loads the checklists of one inspection in the background and posts the checklist-loaded
     * message with the result.
     */
    private class GetChecklistTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetModel>> {
        private String inspectionId;
        private ProgressDialog progressDialog;

        public GetChecklistTask(String inspectionId) {
            this.inspectionId = inspectionId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes this dialog cancelable by the user, unlike the item load
            // dialog.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_wait_message), false, true);
            UIUtils.setupProgressDialogParams(activity,progressDialog);
        }

        @Override
        protected AMDataIncrementalResponse<GGuideSheetModel> doInBackground(Object... params) {

            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

            AMDataIncrementalResponse<GGuideSheetModel> checklistResponse = null;
            try {
                checklistResponse = new InspectionAction().getInspectionChecklists(strategy, inspectionId);
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }

            return checklistResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetModel> result) {
            super.onPostExecute(result);
            if (result != null && result.getResult() != null && result.getResult().size()>0) {
                checklistData = result.getResult();
                // On success the first checklist becomes the selected one, with its label shown as
                // position 1 of the total.
                selectedChecklist = checklistData.get(0);
                String text = String.format("%s(%d/%d)", selectedChecklist.getGuideType_text(), 1, checklistData.size());
                tvChecklist.setText(text);
            } else {
                checklistData = null;
                selectedChecklist = null;
            }

            Message msg = new Message();
            msg.what = MSG_CheckList_Loaded;
            // Posted even when nothing loaded, so the handler can switch to the empty view.
            handler.sendMessage(msg);

            progressDialog.dismiss();
        }
    }

    /**
     * Loads the items of one checklist; the query uses the fragment's inspectionId together with
     * the checklist's id.
     */
    private class GetCheckitemListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemModel>> {
        private GGuideSheetModel checklist;
        private ProgressDialog progressDialog;

        public GetCheckitemListTask(GGuideSheetModel checklist) {
            this.checklist = checklist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog cannot be cancelled, so it stays until the task finishes or
            // onDestroyView dismisses it.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_wait_message), false, false);
            UIUtils.setupProgressDialogParams(activity,progressDialog);
        }

        @Override
        protected AMDataIncrementalResponse<GGuideSheetItemModel> doInBackground(Object... params) {

            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

            AMDataIncrementalResponse<GGuideSheetItemModel> checkitemListResponse = null;
            try {
                checkitemListResponse = new InspectionAction().getInspectionChecklistItems(strategy, String.valueOf(inspectionId), String.valueOf(checklist.getId()));
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }

            return checkitemListResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemModel> result) {
            super.onPostExecute(result);
            if (result != null && result.getResult()!=null && result.getResult().size()>0) {
                checkitemListData = result.getResult();
            } else {
                // An empty or failed result is stored as null, which the handler shows as the
                // empty item view.
                checkitemListData = null;
            }

            Message msg = new Message();
            msg.what = MSG_CheckItemList_Loaded;
            handler.sendMessage(msg);
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the allowed statuses of one selected item; one instance runs per selected item, and
     * they share the dialog, the counter and the collected list.
     */
    private class GetCheckitemStatusListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<GGuideSheetItemStatusModel>> {
        private GGuideSheetItemModel checkItem;

        public GetCheckitemStatusListTask(GGuideSheetItemModel checkItem) {
            this.checkItem = checkItem;
        }

        @Override
        protected void onPreExecute() {
            // pDialog4StatusList must already exist, as onActionItemClicked creates it before
            // starting any task. Only the first task of a batch shows it.
            if (!pDialog4StatusList.isShowing()) {
                pDialog4StatusList.show();
                UIUtils.setupProgressDialogParams(activity,pDialog4StatusList);
            }

            // execute() calls onPreExecute on the calling thread, so the loop in
            // onActionItemClicked counts every task before any onPostExecute can decrease the
            // count.
            requestCount4StatusList++;
        }

        @Override
        protected AMDataIncrementalResponse<GGuideSheetItemStatusModel> doInBackground(Object... params) {

            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

            AMDataIncrementalResponse<GGuideSheetItemStatusModel> checkitemListResponse = null;
            try {
                checkitemListResponse = new InspectionAction().getCheckListItemStatuses(strategy, checkItem.getInspectionId(), String.valueOf(checkItem.getChecklistId()), String.valueOf(checkItem.getId()));
            } catch (Exception e) {
                AMLogger.getLogger().error(e);
            }

            return checkitemListResponse;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<GGuideSheetItemStatusModel> result) {
            super.onPostExecute(result);

            if (result != null) {
                List<GGuideSheetItemStatusModel> statusListData = result.getResult();

                if (statusListData != null && statusListData.size() > 0) {
                    statusList4BatchUpdate.addAll(statusListData);
                }
            }

            requestCount4StatusList--;
            // Only the last task to finish, with the dialog still showing, builds the status
            // choice.
            if (requestCount4StatusList == 0 && pDialog4StatusList.isShowing()) {
                List<AMBaseModel> duplicatedStatusList = new ArrayList<AMBaseModel>();
                for (int i = 0; i < statusList4BatchUpdate.size(); i++) {
                    AMBaseModel itemStatus = statusList4BatchUpdate.get(i);
                    String itemStatusValue = getStatusValue(itemStatus);
                    String itemStatusText = getStatusText(itemStatus);

                    int statusItemCount = 0;
                    // Counts matching entries from position i onward, comparing value and text
                    // without case.
                    for (int j = i; j < statusList4BatchUpdate.size(); j++) {
                        AMBaseModel compareItemStatus = statusList4BatchUpdate.get(j);
                        String compareItemStatusValue = getStatusValue(compareItemStatus);
                        String compareItemStatusText = getStatusText(compareItemStatus);

                        if (itemStatusValue.equalsIgnoreCase(compareItemStatusValue) && itemStatusText.equalsIgnoreCase(compareItemStatusText)) {
                            statusItemCount++;
                        }
                    }

                    // A status is kept when its match count equals the number of selected items.
                    // With three selected items whose lists each hold status A once, the first A
                    // counts 3 and is kept, while later copies count 2 or 1 and are skipped, so
                    // each common status is listed once.
                    if (statusItemCount == checkitemListFragment.getCheckitemListView().getSelectedItemModels().size()) {
                        duplicatedStatusList.add(itemStatus);
                    }
                }

                showStatusListForBatchUpdate(duplicatedStatusList);

                pDialog4StatusList.dismiss();
            }
        }
    }

    /**
     * Drives the ActionMode shown while the list is in edit mode: its title shows the selection
     * count and its menu starts the batch status update.
     */
    private class SelectionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The menu is cleared before inflating so the status update item is added only once.
            menu.clear();
            actionMode = mode;

            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.list_update_status_options, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Also runs after each invalidate() from updateSelectionModeView, which keeps the
            // count in the title current.
            actionMode.setTitle(checkitemListFragment.getCheckitemListView().getSelectedItemCount() + " " + getString(R.string.selected));
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_update_status) {
                // A new dialog and a new collected list are made for each batch, so statuses from
                // an earlier batch are not mixed in.
                pDialog4StatusList = new ProgressDialog(activity);
                pDialog4StatusList.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog4StatusList.setMessage(activity.getResources().getString(R.string.loading_wait_message));
                pDialog4StatusList.setCanceledOnTouchOutside(false);
                pDialog4StatusList.setCancelable(false);

                statusList4BatchUpdate = new ArrayList<AMBaseModel>();
                List<? extends Model> selectedModelList = checkitemListFragment.getCheckitemListView().getSelectedItemModels();
                // With nothing selected no task starts, so the dialog is never shown.
                if (selectedModelList != null && selectedModelList.size() > 0) {
                    for (Model model : selectedModelList) {
                        GGuideSheetItemModel checkItemModel = (GGuideSheetItemModel) model;
                        GetCheckitemStatusListTask statusListTask = new GetCheckitemStatusListTask(checkItemModel);
                        statusListTask.execute();
                    }
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            AMCheckitemList checkitemListView = checkitemListFragment.getCheckitemListView();
            checkitemListView.setEditable(false);
            actionMode = null;
            finishSelectionMode();
        }
    }
}
