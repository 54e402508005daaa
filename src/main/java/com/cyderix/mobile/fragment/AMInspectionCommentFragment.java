/*
 * Shows the comments of one inspection in an expandable list and lets the user add, edit and
 * bulk-delete them. One of the two initData overloads builds an InspectionCommentAdapter: either
 * from caller-supplied groups, or by wrapping a flat list under a single default group. isCanEdit
 * records whether there is anything to show and drives refreshListStatus. One dialog is reused for
 * both adding and editing; the adapter's item-click callback stores the target in editGroupId,
 * editChildId and editMmodel for addComment to use. Multi-select delete runs in a contextual
 * ActionMode, and every change is reported through entityChangedListener. onCreateView must run
 * before initData or setReadOnly, because both touch views created there.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.mobile.adapter.InspectionCommentAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.impl.OnSaveRecentlyCommentListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AMInspectionCommentFragment extends Fragment implements
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * Set in SelectionModeCallback.onCreateActionMode and cleared in onDestroyActionMode, so a
	 * non-null value means the selection action mode is currently showing.
	 */
	private ActionMode mSelectionMode;

	private RelativeLayout linTitle;
	
	private TextView title;
	
	private InspectionCommentAdapter mAdapter;
	
	/**
	 * True from onCreateView until onDestroyView; updateSelectionMode finishes the action mode
	 * instead of starting one when this is false.
	 */
	private boolean mIsViewCreated;

	private Activity mActivity;
	
	private ExpandableListView commentsListView;

	/**
	 * Key of the only group used by the flat initData overload.
	 */
	private final String DEFAULT_GROUP = "default_group";
	/**
	 * In grouped mode, newly typed comments are filed under this key and also get it as their
	 * type.
	 */
	private final String INSPECTION_GROUP = "ADD TO INSPECTION";
	
	private Dialog commentsDialog;
	private EditText editComments;
	private View commentsView;
	/**
	 * Popup labels whose positions 0, 1 and 2 map to the standard, favorite and recent listener
	 * callbacks below.
	 */
	private String[] commentOptions = null;
	/**
	 * Tells the shared dialog whether Done creates a new comment or rewrites editMmodel; any
	 * dismissal resets it to false.
	 */
	private boolean isEditCommentItem = false;

	private int editGroupId = 0;
	private int editChildId = 0;
	private InspectionCommentModel editMmodel;
	private long inspectionId;
	
	private ImageButton mAddButton;
	private ImageButton mEditButton;
	
	/**
	 * When true, the add and edit controls stay hidden and their clicks and menu items are
	 * ignored.
	 */
	private boolean isReadOnly = false;
	
	/**
	 * False when initData received no comments; true once the list has content, and reset to false
	 * when a delete empties it.
	 */
	private boolean isCanEdit = false;
	
	private LinearLayout mEmptyMessage;
	
	private OnAddInspectionCommentListener onAddInspectionCommentListener;
	private OnSaveRecentlyCommentListener onSaveRecentlyCommentListener;
	
	/**
	 * Kept so finishSelectionMode can clear mClosedByUser before ending the mode from code.
	 */
	private SelectionModeCallback mLastSelectionModeCallback;
	
	private AMEntityChangedListener entityChangedListener;
	
	/**
	 * Does nothing when no listener is set; deleteSelectItems passes null because several items
	 * change at once.
	 */
	private void onEntityChanged(Object entity) {
		if (entityChangedListener != null) {
			entityChangedListener.onChanged(entity);
		}
	}
	
	public AMInspectionCommentFragment() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the phone-only add/edit menu from onCreateOptionsMenu is shown.
		setHasOptionsMenu(true);
		mActivity = getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.am_comment_list, container, false);

		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// Phones show the title in the action bar, while on tablets initData shows the in-layout
		// linTitle header instead.
		if(!UIUtils.isTablet(mActivity)){
			actionBar.setTitle(getString(R.string.comments_title));
		}
		actionBar.show();

		mIsViewCreated = true;

		commentsListView = (ExpandableListView) v.findViewById(R.id.comments_expand_list);
		linTitle = (RelativeLayout) v.findViewById(R.id.lin_title);
		mAddButton = (ImageButton)v.findViewById(R.id.add);
		mEditButton = (ImageButton)v.findViewById(R.id.edit);
		
		mAddButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);
		
		// Created once per view and reused for every add and edit; only its title, editor state
		// and "more" button change between uses.
		commentsDialog = new Dialog(mActivity,
				android.R.style.Theme_Holo_Light_NoActionBar);
		
		commentsView = LayoutInflater.from(mActivity).inflate(R.layout.am_add_comment, null);

		editComments = (EditText) commentsView.findViewById(R.id.edit_comments);
		title = (TextView) commentsView.findViewById(R.id.title);

		commentsView.findViewById(R.id.done).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addComment(isEditCommentItem);
					}
				});
		
		// The order here must match the position checks in the popup click handler.
		commentOptions = new String[3];
		commentOptions[0] = getString(R.string.action_standard_comment);
		commentOptions[1] = getString(R.string.action_favorite_comment);
		commentOptions[2] = getString(R.string.action_recently_comment);
		
		final ListPopupWindow popupWindow = new ListPopupWindow(mActivity);
		
		popupWindow.setAnchorView(commentsView.findViewById(R.id.blank_layout));
		popupWindow.setModal(true);
		popupWindow.setAdapter(new ArrayAdapter<String>(mActivity,
					android.R.layout.simple_list_item_1, android.R.id.text1,
					commentOptions));

		popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		
		popupWindow
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// onAddInspectionCommentListener is called without a null check, so it
						// must be set before the user can pick from this popup.
						popupWindow.dismiss();
						if (position == 0) {
							onAddInspectionCommentListener.onStandardCommentClick();
						} else if (position == 1) {
							onAddInspectionCommentListener.onFavoriteCommentClick();
						} else if (position == 2) {
							onAddInspectionCommentListener.onRecentlyCommentClick();
						}
					}
				});

		commentsView.findViewById(R.id.more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null) {
							popupWindow.show();
						}
					}
				});	
		
		commentsDialog.setContentView(commentsView);
		commentsDialog.setCanceledOnTouchOutside(false);
		// Because this runs on every dismissal, including back or Done, the next opening always
		// starts with an empty editor in add mode unless told otherwise.
		commentsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				editComments.setText("");
				isEditCommentItem = false;
			}
		});

		mEmptyMessage = (LinearLayout)v.findViewById(R.id.empty_message);
		
		return v;
	}
	
	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric id. The list counts as
	 * non-empty only if both groups and childs are non-empty; for example groups ["A"] with an
	 * empty map gives isCanEdit false and shows the empty message.
	 */
	public void initData(String inspectionID, ArrayList<String> groups, HashMap<String, List<InspectionCommentModel>> childs){
		this.inspectionId = Long.parseLong(inspectionID);
		if (UIUtils.isTablet(mActivity)) {
			linTitle.setVisibility(View.VISIBLE);
		}else{
			linTitle.setVisibility(View.GONE);
		}
		if (groups == null || groups.size() == 0 || childs == null || childs.size() == 0) {
			isCanEdit = false;
		}else{
			isCanEdit = true;
		}
		
		// Tapping a comment records its position and model, appends its text to the (already
		// cleared) editor, and opens the dialog in edit mode.
		mAdapter = new InspectionCommentAdapter(mActivity, groups,childs, new InspectionCommentAdapter.Callback() {
			@Override
			public void onAdapterSelectedChanged() {
				toogleSelection();
			}

			@Override
			public void onCommentsListItemClick(int groupId, int childId) {
				
				AMInspectionCommentFragment.this.editChildId = childId;
				AMInspectionCommentFragment.this.editGroupId = groupId;
				AMInspectionCommentFragment.this.editMmodel = (InspectionCommentModel) mAdapter
						.getChild(groupId, childId);
				String text = AMInspectionCommentFragment.this.editMmodel
						.getText();
				AMInspectionCommentFragment.this.updateComments(text);
				AMInspectionCommentFragment.this.showAddOrEditCommentsDialog(true);
				
			}
		});
		
		// Grouped mode makes addComment put new comments under INSPECTION_GROUP.
		mAdapter.setGroup(true);
	    commentsListView.setAdapter(mAdapter);

	    if (groups != null && groups.size() > 0) {
	    	for (int i = 0; i < groups.size(); i++) {
			    commentsListView.expandGroup(i);
			}
	    	
		}
	    
		// Returning false keeps the list's default expand/collapse on group taps.
		commentsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return false;
			}
		});
	    commentsListView.setOnItemLongClickListener(this);
		refreshListStatus(isCanEdit);
	}

	/**
	 * Wraps the list in one DEFAULT_GROUP, so the adapter always works with groups; a null list is
	 * still stored under that key.
	 */
	public void initData(String inspectionId, List<InspectionCommentModel> childs){
		this.inspectionId = Long.parseLong(inspectionId);
		if (UIUtils.isTablet(mActivity)) {
			linTitle.setVisibility(View.VISIBLE);
		}else{
			linTitle.setVisibility(View.GONE);
		}
		if (childs == null || childs.size() == 0) {
			isCanEdit = false;
		}else{
			isCanEdit = true;
		}
		
		ArrayList<String> groups = new ArrayList<String>();
		groups.add(DEFAULT_GROUP);
		HashMap<String, List<InspectionCommentModel>> commentMap = new HashMap<String,List<InspectionCommentModel>>();
		commentMap.put(DEFAULT_GROUP, childs);
		
		mAdapter = new InspectionCommentAdapter(mActivity, groups,commentMap, new InspectionCommentAdapter.Callback() {
			@Override
			public void onAdapterSelectedChanged() {
				toogleSelection();
			}

			@Override
			public void onCommentsListItemClick(int groupId, int childId) {
				
				AMInspectionCommentFragment.this.editChildId = childId;
				AMInspectionCommentFragment.this.editGroupId = groupId;
				AMInspectionCommentFragment.this.editMmodel = (InspectionCommentModel) mAdapter
						.getChild(groupId, childId);
				String text = AMInspectionCommentFragment.this.editMmodel
						.getText();
				AMInspectionCommentFragment.this.updateComments(text);
				AMInspectionCommentFragment.this.showAddOrEditCommentsDialog(true);
				
			}
		});
		
		mAdapter.setGroup(false);
	    commentsListView.setAdapter(mAdapter);
	    
	    // Flat mode has exactly one group, at position 0.
	    commentsListView.expandGroup(0);
		
		
	    commentsListView.setOnItemLongClickListener(this);

		refreshListStatus(isCanEdit);
	}
	
	

	public OnAddInspectionCommentListener getOnAddInspectionCommentListener() {
		return onAddInspectionCommentListener;
	}

	public void setOnAddInspectionCommentListener(
			OnAddInspectionCommentListener onAddInspectionCommentListener) {
		this.onAddInspectionCommentListener = onAddInspectionCommentListener;
	}

	public void setOnSaveRecentlyCommentListener(
			OnSaveRecentlyCommentListener onSaveRecentlyCommentListener) {
		this.onSaveRecentlyCommentListener = onSaveRecentlyCommentListener;
	}

	/**
	 * Swaps the empty message and the list. The edit button is left alone in read-only mode so
	 * setReadOnly's hiding holds, and invalidateOptionsMenu re-runs onPrepareOptionsMenu so
	 * menu_edit follows isCanEdit.
	 */
	private void refreshListStatus(boolean isCanEdit) {
		if (isCanEdit == false) {
			mEmptyMessage.setVisibility(View.VISIBLE);
			commentsListView.setVisibility(View.GONE);
		}else{
			mEmptyMessage.setVisibility(View.GONE);
			commentsListView.setVisibility(View.VISIBLE);
		}
		if (isReadOnly==false) {
			mEditButton.setVisibility(isCanEdit==true?View.VISIBLE:View.GONE);
		}
		mActivity.invalidateOptionsMenu();
	}


	/**
	 * Returns the adapter's selected items, or an empty map before any initData call.
	 */
	public HashMap<String, List<InspectionCommentModel>> getListSource() {
		return mAdapter != null ? mAdapter.getSelectItems() : new HashMap<String, List<InspectionCommentModel>>();
	}
	
	/**
	 * Windows line endings become "\n" first. The text is offered to the recent-comment listener
	 * in every case, even when empty or editing. A new comment is created only for non-empty text,
	 * while an edit is applied only when the comment is not flagged as coming from AA.
	 */
	private void addComment(boolean isEditCommentItem) {
		String commentstr = editComments.getText().toString().replace("\r\n", "\n");
		if (onSaveRecentlyCommentListener != null) {
			onSaveRecentlyCommentListener.onSaveRecentlyComment(commentstr);

		}
		String commentDate = DateUtil.toDateTimeString(new Date());

		if (isEditCommentItem  ==  false) {
			if (!TextUtils.isEmpty(commentstr)) {
				InspectionCommentModel comment = new InspectionCommentModel();
				comment.setInspectionId(inspectionId);
				comment.setText(commentstr);
				comment.setCommentDate(commentDate);
				comment.setEntityStatus(AMEntityStatus.NewCreated);
				
				if (mAdapter.isGroup()) {
					comment.setType(INSPECTION_GROUP);
					mAdapter.addItem(INSPECTION_GROUP, comment);
				}else{
					mAdapter.addItem(DEFAULT_GROUP, comment);
				}
				onEntityChanged(comment);
				// Adding guarantees at least one comment, so the list and edit controls become
				// visible.
				isCanEdit = true;
				refreshListStatus(isCanEdit);
			}
		}else {
			boolean isFromAA = false;
			if (editMmodel != null) {
				// A null getIsFromAA is treated as false.
				if (editMmodel.getIsFromAA() != null) {
					isFromAA = editMmodel.getIsFromAA();
				}
			}
			if (isFromAA == false) {
				editMmodel.setText(commentstr);
				editMmodel.setCommentDate(commentDate);
				mAdapter.editItem(editGroupId, editChildId, editMmodel);
				onEntityChanged(editMmodel);
			}
		}
		
		// Groups are re-expanded after every change, so an item added to a new group is visible at
		// once.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			commentsListView.expandGroup(i);
		}

		closeCommentsDialog();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends any active selection mode and closes the dialog so neither outlives the fragment.
		finishSelectionMode();
		closeCommentsDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mIsViewCreated = false;
		// With mIsViewCreated already false, this takes the finishSelectionMode branch.
		updateSelectionMode(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Tablets use the add and edit image buttons instead of this menu.
		if (!UIUtils.isTablet(mActivity))
			inflater.inflate(R.menu.list_menu_options, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (!UIUtils.isTablet(mActivity)) {
			menu.findItem(R.id.menu_edit).setEnabled(isCanEdit);
			menu.findItem(R.id.menu_edit).setVisible(!isReadOnly);
			menu.findItem(R.id.menu_add).setVisible(!isReadOnly);
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		// After opening the add dialog, control falls through to super and its result is returned,
		// while edit and home return true directly.
		if (itemId == R.id.menu_add && !isReadOnly) {
			showAddOrEditCommentsDialog(false);
		}else if  (itemId == R.id.menu_edit && !isReadOnly) {
			switchToEditMode();
			return handled;
		}else if  (itemId == android.R.id.home) {
			mActivity.finish();
			return handled;
		}
		handled = super.onOptionsItemSelected(item);
		return handled;
	}

	/**
	 * Three cases: with no view, any mode is finished; with a mode active, it is invalidated so
	 * the count title refreshes; otherwise a new mode starts only when isEdit is true.
	 */
	public void updateSelectionMode(boolean isEdit) {
		if (!mIsViewCreated) {
			finishSelectionMode();
		} else if (mSelectionMode != null) {
			updateSelectionModeView();
		} else if (isEdit) {
			mLastSelectionModeCallback = new SelectionModeCallback();
			mActivity.startActionMode(mLastSelectionModeCallback);
		}
	}

	public void finishSelectionMode() {
		switchToNormalMode();
		// Clearing mClosedByUser stops onDestroyActionMode from calling back into this method
		// after finish().
		if (mSelectionMode != null) {
			mLastSelectionModeCallback.mClosedByUser = false;
			mSelectionMode.finish();
		}
	}

	public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
		this.entityChangedListener = entityChangedListener;
	}

	private void updateSelectionModeView() {
		mSelectionMode.invalidate();
	}

	private class SelectionModeCallback implements ActionMode.Callback {

		/**
		 * Stays true when the user closes the mode with back or Done, so onDestroyActionMode then
		 * restores normal mode; at that point mSelectionMode is already null, so there is no
		 * second finish.
		 */
		boolean mClosedByUser = true;

		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mSelectionMode = mode;
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mActivity.getMenuInflater();
			inflater.inflate(R.menu.list_cab_options, menu);
			return true;
		}

		// Called each time the action mode is shown. Always called after
		// onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Title is the selected count followed by the R.string.selected text; it is recomputed
			// on every invalidate from updateSelectionModeView.
			mSelectionMode.setTitle(mAdapter.getSelectItemCount() + " " + getString(R.string.selected));
			return true; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Delete is ignored when nothing is selected, so the confirmation never appears for
			// zero items.
			if (item.getItemId() == R.id.menu_delete && mAdapter != null && mAdapter.getSelectItemCount() > 0) {
				deleteSelectItems();
			}
			return true;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mSelectionMode = null;
			switchToNormalMode();
			if (mClosedByUser) {
				finishSelectionMode();
			}
		}
	};
	
	 /**
	  * Hides both buttons, puts the adapter in selection mode, then starts or refreshes the action
	  * mode.
	  */
	 public void switchToEditMode() { 
		mAddButton.setVisibility(View.GONE);
		mEditButton.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.setEditMode(true);
		}

		updateSelectionMode(true);
	}
	 
	 /**
	  * Shows both buttons regardless of isReadOnly and takes the adapter out of selection mode.
	  */
	 public void switchToNormalMode() { 
		mAddButton.setVisibility(View.VISIBLE);
		mEditButton.setVisibility(View.VISIBLE);
		if (mAdapter != null) {
			mAdapter.setEditMode(false);
		}
	}
	 
	/**
	 * Touches the buttons directly, so it needs onCreateView to have run.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
		mAddButton.setVisibility(isReadOnly ? View.GONE: View.VISIBLE);
		mEditButton.setVisibility(!isReadOnly ? View.VISIBLE: View.GONE);

	}

	 /**
	  * In edit mode, editMmodel must already hold the tapped comment. AA comments open read-only:
	  * the editor is disabled and the "more" picker is hidden.
	  */
	 public void showAddOrEditCommentsDialog(boolean isEdit) { 
		if (commentsDialog != null) {
			isEditCommentItem = isEdit;
			if (isEdit) {
				boolean isFromAA = false;
				title.setText(getString(R.string.edit_comments_title));
				if (editMmodel != null) {
					if (editMmodel.getIsFromAA() != null) {
						isFromAA = editMmodel.getIsFromAA();
					}
				}
				editComments.setEnabled(isFromAA ? false : true);
				commentsView.findViewById(R.id.more).setVisibility(isFromAA ? View.GONE : View.VISIBLE);
			} else {
				title.setText(getString(R.string.add_comments_title));
				editComments.setEnabled(true);
				commentsView.findViewById(R.id.more).setVisibility(View.VISIBLE);
			}
			
			UIUtils.setupWindowParamsWithNoActionBar(mActivity, commentsDialog);
			commentsDialog.show();
		}
	}

	/**
	 * Clears the editor and edit flag here too, so the state is reset even before the dismiss
	 * listener runs.
	 */
	public void closeCommentsDialog() { 
		if (commentsDialog != null) {
			commentsDialog.dismiss();
			editComments.setText("");
			isEditCommentItem = false;
		}
	}

	/**
	 * Appends rather than replaces, after normalizing line endings; for example, editor "Leak"
	 * plus result " found" gives "Leak found".
	 */
	public void updateComments(String result) { 
		String comment = editComments.getText().toString().replace("\r\n", "\n");
		comment += result;
        editComments.setText(comment);
        UIUtils.setEditTextSelection(editComments);
	}
	
	/**
	 * Nothing is removed until the user confirms; cancelling leaves both the selection and the
	 * action mode as they are.
	 */
	public void deleteSelectItems() {
		CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity)
				.setNegativeButton(R.string.action_cancel, null)
				.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAdapter.removeItems();
						finishSelectionMode();
						
						// && binds tighter than ||, so this reads: in grouped mode no groups
						// remain, or in flat mode group 0 has no children.
						if (mAdapter.isGroup() && mAdapter.getGroupCount() == 0
								|| mAdapter.isGroup() == false && mAdapter.getChildrenCount(0) == 0) {
							isCanEdit = false;
							refreshListStatus(isCanEdit);
						}
						
						onEntityChanged(null);
						dialog.dismiss();
					}
				});
		alertDialog.setTitle(R.string.action_delete);
		alertDialog.setMessage(String.format(getString(R.string.dialog_clear_message),
				getString(R.string.comments)));
		alertDialog.show();
	}
	
	/**
	 * Called whenever the adapter's selection changes; it only updates the title while the action
	 * mode is active.
	 */
	private void toogleSelection() {
		if (mSelectionMode != null) {
			mSelectionMode.setTitle(mAdapter.getSelectItemCount() + " " + getString(R.string.selected));
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons are ignored in read-only mode, matching the menu checks in
		// onOptionsItemSelected.
		if (v.getId() == R.id.add) {
			if (isReadOnly == false) {
				showAddOrEditCommentsDialog(false);
			}
		}else if (v.getId() == R.id.edit) {
			if (isReadOnly == false) {
				switchToEditMode();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long presses unconsumed, so selection is entered only through the
		// edit controls.
		return false;
	}

}
