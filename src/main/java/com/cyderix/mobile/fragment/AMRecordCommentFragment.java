/*
 * Shows a record's comments in an expandable list and lets the user add, edit and delete them.
 * After onCreateView builds the views and one reusable add/edit dialog, one of the initData
 * overloads must be called to build the adapter. It can be grouped by the given keys or flat under
 * one DEFAULT_GROUP entry. The add button or menu opens the dialog, and its Done button runs
 * addComment, which saves the model, updates the adapter and notifies the entity listener. Edit
 * mode starts an action mode whose delete item confirms and removes the selected comments. The
 * handlers share state through isCanEdit, isReadOnly, the last tapped item (editMmodel,
 * editGroupId, editChildId) and mSelectionMode.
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
import com.cyderix.mobile.adapter.RecordCommentAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAddStandardCommentListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.RecordCommentModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AMRecordCommentFragment extends Fragment implements AdapterView.OnItemLongClickListener,
		View.OnClickListener {

	/**
	 * Null until initData runs, so several methods check it before use.
	 */
	private RecordCommentAdapter mAdapter;
	/**
	 * Set in onCreateActionMode and cleared in onDestroyActionMode; non-null means the selection
	 * action mode is on screen.
	 */
	private ActionMode mSelectionMode;
	private Activity mActivity;
	private ExpandableListView commentsListView;
	/**
	 * True from onCreateView until onDestroyView; updateSelectionMode uses it to decide whether to
	 * finish instead of start or refresh.
	 */
	private boolean mIsViewCreated;
	private LinearLayout mEmptyMessage;
	private ImageButton mAddButton;
	private ImageButton mEditButton;
	/**
	 * Kept so finishSelectionMode can mark the close as programmatic before finishing the action
	 * mode.
	 */
	private SelectionModeCallback mLastSelectionModeCallback;
	/**
	 * Key of the only group used by the flat initData overload.
	 */
	private final String DEFAULT_GROUP = "default_group";
	private String recordId;

	/**
	 * Key that new comments in grouped mode are typed with and added under; getListSource reads
	 * selections from this key.
	 */
	private final String CASE_GROUP = "ADD TO CASE";

	private Dialog commentsDialog;
	private View commentsView;
	private EditText editComments;
	/**
	 * Model of the last tapped item, set together with editGroupId and editChildId by the adapter
	 * callback and read by addComment's edit branch.
	 */
	private RecordCommentModel editMmodel;
	private TextView title;
	/**
	 * Chosen by showAddOrEditCommentsDialog and read when Done is pressed; closeCommentsDialog
	 * resets it to false.
	 */
	private boolean isEditCommentItem = false;
	private int editGroupId = 0;
	private int editChildId = 0;
	/**
	 * When true, the add and edit buttons and menu items do nothing, and refreshListStatus leaves
	 * the edit button as setReadOnly set it.
	 */
	private boolean isReadOnly = false;
	private boolean isCanEdit = false; // if list has data, isCanEdit is true
	private RelativeLayout linTitle;
	private AMEntityChangedListener entityChangedListener;
	private OnAddStandardCommentListener onAddStandardCommentListener;

	public void setEntityChangedListener(AMEntityChangedListener listener) {
		this.entityChangedListener = listener;
	}

	/**
	 * Forwards a saved comment to the registered listener; does nothing if none is set.
	 */
	private void onEntityChanged(Object obj) {
		if (entityChangedListener != null) {
			entityChangedListener.onChanged(obj);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
		setHasOptionsMenu(true);

		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.am_comment_list, container, false);

		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		if (!UIUtils.isTablet(mActivity)) {
			actionBar.setTitle(this.getString(R.string.comments_title));
		}

		actionBar.show();

		mIsViewCreated = true;
		commentsListView = (ExpandableListView) v.findViewById(R.id.comments_expand_list);
		linTitle = (RelativeLayout) v.findViewById(R.id.lin_title);

		mAddButton = (ImageButton) v.findViewById(R.id.add);
		mEditButton = (ImageButton) v.findViewById(R.id.edit);

		mAddButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);

		// Created once per view and reused for both adding and editing;
		// showAddOrEditCommentsDialog switches its title and controls before each show.
		commentsDialog = new Dialog(mActivity, android.R.style.Theme_Holo_Light_NoActionBar);

		commentsView = LayoutInflater.from(mActivity).inflate(R.layout.am_add_comment, null);

		editComments = ((EditText) commentsView.findViewById(R.id.edit_comments));

		title = (TextView) commentsView.findViewById(R.id.title);

		// Reads isEditCommentItem at click time, so one listener serves both the add and the edit
		// dialog.
		commentsView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addComment(isEditCommentItem);
			}

		});
		// Popup under the dialog's More button with a single standard-comment entry; the listener
		// from setOnAddStandardCommentListener is called without a check, so it must be set before
		// the entry is chosen.
		final ListPopupWindow popupWindow;
		{
			popupWindow = new ListPopupWindow(mActivity);
			popupWindow.setAnchorView(commentsView.findViewById(R.id.blank_layout));
			popupWindow.setModal(true);
			popupWindow.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
					android.R.id.text1, new String[] { getString(R.string.action_standard_comment) }));
			popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
			popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popupWindow.dismiss();
					onAddStandardCommentListener.onStandardCommentClick();
				}
			});
			commentsView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (popupWindow != null) {
						popupWindow.show();
					}
				}
			});
		}

		commentsDialog.setContentView(commentsView);

		// Any dismissal, such as the back key, runs closeCommentsDialog so the next opening starts
		// with an empty field and in add mode.
		commentsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				closeCommentsDialog();
			}
		});

		// Only Done or the back key close the dialog, so a stray touch does not discard typed
		// text.
		commentsDialog.setCanceledOnTouchOutside(false);
		mEmptyMessage = (LinearLayout) v.findViewById(R.id.empty_message);
		return v;
	}

	/**
	 * initial data
	 * 
	 * @param recordId
	 * @param groups
	 * @param childs
	 */
	public void initData(String recordId, ArrayList<String> groups, HashMap<String, List<RecordCommentModel>> childs) {
		// Must run after onCreateView, because it uses linTitle and commentsListView.
		this.recordId = recordId;
		if (UIUtils.isTablet(mActivity)) {
			linTitle.setVisibility(View.VISIBLE);
		} else {
			linTitle.setVisibility(View.GONE);
		}
		// Editing is allowed only when both the group list and the map have entries; groups ["A"]
		// with an empty map gives false and shows the empty message.
		if (groups == null || groups.size() == 0 || childs == null || childs.size() == 0) {
			isCanEdit = false;
		} else {
			isCanEdit = true;
		}
		// A new adapter replaces any earlier one on each call. Its callbacks refresh the action
		// mode title when the selection changes. A tap on an item records its position and model,
		// appends its text to the cleared field and opens the dialog in edit mode.
		mAdapter = new RecordCommentAdapter(mActivity, groups, childs,
				new RecordCommentAdapter.Callback() {

					@Override
					public void onAdapterSelectedChanged() {
						toogleSelection();
					}

					@Override
					public void onCommentsListItemClick(int groupId, int childId) {

						editChildId = childId;
						editGroupId = groupId;
						editMmodel = (RecordCommentModel) mAdapter.getChild(editGroupId, editChildId);
						String text = editMmodel.getText();
						updateComments(text);
						showAddOrEditCommentsDialog(true);
					}
				});
		// Grouped mode; addComment and deleteSelectItems branch on this flag.
		mAdapter.setGroup(true);
		commentsListView.setAdapter(mAdapter);

		// Every group is expanded so comments are visible without tapping headers.
		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				commentsListView.expandGroup(i);
			}
		}

		commentsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				// Returning false leaves the default expand and collapse behaviour on group
				// clicks.
				return false;
			}
		});

		commentsListView.setOnItemLongClickListener(this);
		// Shows either the list or the empty message and updates the edit button and menu.
		refreshListStatus(isCanEdit);

	}

	/**
	 * initial data
	 * 
	 * @param recordId
	 * @param childs
	 */
	public void initData(String recordId, List<RecordCommentModel> childs) {
		this.recordId = recordId;
		if (UIUtils.isTablet(mActivity)) {
			linTitle.setVisibility(View.VISIBLE);
		} else {
			linTitle.setVisibility(View.GONE);
		}
		// A null or empty list disables editing; the list is still stored in the map under
		// DEFAULT_GROUP.
		if (childs == null || childs.size() == 0) {
			isCanEdit = false;
		} else {
			isCanEdit = true;
		}
		// Wraps the flat list in a single group so the same grouped adapter can show it.
		ArrayList<String> groups = new ArrayList<String>();
		groups.add(DEFAULT_GROUP);
		HashMap<String, List<RecordCommentModel>> commentMap = new HashMap<String, List<RecordCommentModel>>();
		commentMap.put(DEFAULT_GROUP, childs);

		mAdapter = new RecordCommentAdapter(mActivity, groups, commentMap,
				new RecordCommentAdapter.Callback() {

					@Override
					public void onAdapterSelectedChanged() {
						toogleSelection();
					}

					@Override
					public void onCommentsListItemClick(int groupId, int childId) {

						editChildId = childId;
						editGroupId = groupId;
						editMmodel = (RecordCommentModel) mAdapter.getChild(editGroupId, editChildId);
						String text = editMmodel.getText();
						updateComments(text);
						showAddOrEditCommentsDialog(true);
					}
				});
		mAdapter.setGroup(false);
		commentsListView.setAdapter(mAdapter);
		// Group 0 is the only group, so expanding it shows every comment.
		commentsListView.expandGroup(0);
		commentsListView.setOnItemLongClickListener(this);
		refreshListStatus(isCanEdit);
	}

	public OnAddStandardCommentListener getOnAddStandardCommentListener() {
		return onAddStandardCommentListener;
	}

	public void setOnAddStandardCommentListener(OnAddStandardCommentListener onAddStandardCommentListener) {
		this.onAddStandardCommentListener = onAddStandardCommentListener;
	}

	/**
	 * Update list's status: Empty or Not Empty, and the visibility of the
	 * empty view, the list and the edit button.
	 * 
	 * @param isCanEdit
	 *            true if the list has data
	 */
	private void refreshListStatus(boolean isCanEdit) {

		if (!isCanEdit) {
			mEmptyMessage.setVisibility(View.VISIBLE);
			commentsListView.setVisibility(View.GONE);
		} else {
			mEmptyMessage.setVisibility(View.GONE);
			commentsListView.setVisibility(View.VISIBLE);
		}
		// In read-only mode the edit button is not made visible again here.
		if (!isReadOnly) {
			mEditButton.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
		}
		// Makes onPrepareOptionsMenu run again so the menu's edit item follows isCanEdit.
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * add to case source data
	 * 
	 * @return
	 */
	public HashMap<String, List<RecordCommentModel>> getGroupListSource() {
		// Selected items keyed by group; an empty map before initData has run.
		return mAdapter != null ? mAdapter.getSelectItems() : new HashMap<String, List<RecordCommentModel>>();
	}

	public List<RecordCommentModel> getListSource() {
		// Only the selections stored under CASE_GROUP are returned.
		return mAdapter != null ? mAdapter.getSelectItems().get(CASE_GROUP) : new ArrayList<RecordCommentModel>();
	}

	private void addComment(boolean isEditCommentItem) {
		// The text and one timestamp are read once; both branches stamp the comment with the same
		// date.
		String commentstr = editComments.getText().toString();
		String commentDate = DateUtil.toDateTimeString(new Date());
		if (!isEditCommentItem) {

			// Empty text in add mode saves nothing, but the dialog still closes below.
			if (!TextUtils.isEmpty(commentstr)) {
				RecordCommentModel comment = new RecordCommentModel();
				comment.setRecordId_id(recordId);
				comment.setText(commentstr);
				comment.setCreatedDate(commentDate);
				comment.setEntityStatus(AMEntityStatus.NewCreated);
				// Grouped mode tags the comment with CASE_GROUP and adds it to that group; flat
				// mode adds it to DEFAULT_GROUP.
				if (mAdapter.isGroup()) {
					comment.setType(CASE_GROUP);
					mAdapter.addItem(CASE_GROUP, comment);
				} else {
					mAdapter.addItem(DEFAULT_GROUP, comment);
				}
				// After saving, the listener is told, and the list leaves its empty state because
				// it now holds at least this comment.
				comment.save();
				onEntityChanged(comment);
				isCanEdit = true;
				refreshListStatus(isCanEdit);
			}
		} else {
			// Only a comment without an id is changed; for one with an id the dialog was opened
			// read-only and Done just closes it.
			if (editMmodel.getId() == null) {
				editMmodel.setText(commentstr);
				editMmodel.setCreatedDate(commentDate);
				editMmodel.save();
				// Replaces the adapter item at the position recorded when it was tapped.
				mAdapter.editItem(editGroupId, editChildId, editMmodel);
				onEntityChanged(editMmodel);
			}

		}

		// Runs for every outcome, clearing the field and edit flag.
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

	public void onDestroy() {
		super.onDestroy();
		// Ends any action mode and dismisses the dialog so neither outlives the fragment.
		finishSelectionMode();
		closeCommentsDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared before the call below so updateSelectionMode takes its finishSelectionMode
		// branch.
		mIsViewCreated = false;
		// The view is gone, so the selection mode is finished here.
		updateSelectionMode(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Tablets get no menu here; onPrepareOptionsMenu checks the same condition, so findItem is
		// only used on the inflated menu.
		if (!UIUtils.isTablet(mActivity)) {
			inflater.inflate(R.menu.list_menu_options, menu);
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (!UIUtils.isTablet(mActivity)) {
			menu.findItem(R.id.menu_edit).setEnabled(isCanEdit);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Edit and home return true directly, while add and any read-only click fall through and
		// return the superclass result.
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.menu_add && !isReadOnly) {
			showAddOrEditCommentsDialog(false);
		} else if (id == R.id.menu_edit && !isReadOnly) {
			switchToEditMode();
			return handled;
		} else if (id == android.R.id.home) {
			mActivity.finish();
			return handled;
		}
		handled = super.onOptionsItemSelected(item);
		return handled;
	}

	/**
	 * Update state of selection mode.
	 * 
	 * @param valif
	 *            true to set selection mode to "added" or "update" state.
	 */
	public void updateSelectionMode(boolean valif) {
		// With the view gone the mode is finished. With an action mode active, only its title is
		// refreshed. Otherwise a new mode starts only when valif is true, so false with no mode
		// does nothing.
		if (!mIsViewCreated) {
			finishSelectionMode();
		} else if (mSelectionMode != null) {
			updateSelectionModeView();
		} else {
			if (valif) {
				mLastSelectionModeCallback = new SelectionModeCallback();
				// startActionMode leads to onCreateActionMode, which stores mSelectionMode.
				mActivity.startActionMode(mLastSelectionModeCallback);
			}
		}
	}

	public void finishSelectionMode() {
		// Restores the buttons and the adapter's normal mode even when no action mode is active.
		switchToNormalMode();
		if (mSelectionMode != null) {
			// Marks the close as programmatic so onDestroyActionMode does not call this method
			// again.
			mLastSelectionModeCallback.mClosedByUser = false;
			mSelectionMode.finish();
		}
	}

	private void updateSelectionModeView() {
		// Invalidating runs onPrepareActionMode, which rewrites the title with the current count.
		mSelectionMode.invalidate();
	}

	public void switchToEditMode() {
		// Both buttons are hidden while items are being selected; switchToNormalMode shows them
		// again.
		mAddButton.setVisibility(View.GONE);
		mEditButton.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.setEditMode(true);
		}
		updateSelectionMode(true);
	}

	public void switchToNormalMode() {
		mAddButton.setVisibility(View.VISIBLE);
		mEditButton.setVisibility(View.VISIBLE);
		if (mAdapter != null) {
			mAdapter.setEditMode(false);
		}
	}

	public void setReadOnly(boolean isReadOnly) {
		// Uses the buttons, so it must be called after onCreateView.
		this.isReadOnly = isReadOnly;
		mAddButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
		mEditButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
	}

	/**
	 * Show add or edit comments dialog.
	 * 
	 * @param isEdit
	 */
	public void showAddOrEditCommentsDialog(boolean isEdit) {
		// Before onCreateView the dialog is null and nothing is shown.
		if (commentsDialog != null) {
			isEditCommentItem = isEdit;
			if (isEdit) {
				title.setText(getString(R.string.edit_comments_title));
				// A tapped model with an id can only be viewed: its text field is disabled and
				// More is hidden, matching addComment's edit branch, which skips such models.
				boolean isFromAA = false;
				if (editMmodel != null && editMmodel.getId() != null) {
					isFromAA = true;
				}
				editComments.setEnabled(isFromAA ? false : true);
				commentsView.findViewById(R.id.more).setVisibility(isFromAA ? View.GONE : View.VISIBLE);

			} else {
				title.setText(getString(R.string.add_comments_title));
				editComments.setEnabled(true);
				commentsView.findViewById(R.id.more).setVisibility(View.VISIBLE);
			}
			// Window parameters are applied before every show.
			UIUtils.setupWindowParamsWithNoActionBar(mActivity, commentsDialog);
			commentsDialog.show();
		}

	}

	/**
	 * Close comments dialog.
	 */
	public void closeCommentsDialog() {
		if (commentsDialog != null) {
			commentsDialog.dismiss();
			// Clearing here lets updateComments, which appends, fill a fresh field on the next
			// opening.
			editComments.setText("");
			isEditCommentItem = false;
		}
	}

	public void updateComments(String result) {
		// Appends instead of replacing, so a standard comment adds to what was typed: "abc" plus
		// "def" gives "abcdef".
		editComments.setText(editComments.getText().toString() + result);
		UIUtils.setEditTextSelection(editComments);
	}

	/**
	 * Clear the selected data items.
	 */
	public void deleteSelectItems() {

		// Items are removed only if the user confirms with OK; cancel leaves the selection as it
		// is.
		CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity).setNegativeButton(R.string.action_cancel,
				null).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAdapter.removeItems();
				finishSelectionMode();
				// Emptiness depends on the mode: grouped means no groups remain, flat means group
				// 0 has no children. Deleting both comments of a flat list of two gives 0 and
				// shows the empty message.
				if ((mAdapter.isGroup() && mAdapter.getGroupCount() == 0)
						|| (!mAdapter.isGroup() && mAdapter.getChildrenCount(0) == 0)) {
					isCanEdit = false;
					refreshListStatus(isCanEdit);
				}
				dialog.dismiss();
			}
		});
		alertDialog.setTitle(R.string.action_delete);

		alertDialog.setMessage(String.format(getString(R.string.dialog_clear_message), getString(R.string.comments)));

		alertDialog.show();

	}

	/**
	 * Update the selection mode title with the selected item count.
	 */
	private void toogleSelection() {
		// Only updates the title while the action mode is active, as the count followed by a space
		// and the selected string.
		if (mSelectionMode != null) {
			mSelectionMode.setTitle(mAdapter.getSelectItemCount() + " " + getString(R.string.selected));
		}
	}

	/**
	 * Drives the selection action mode: creates its menu, shows the count, handles delete and
	 * restores normal mode on close.
	 */
	private class SelectionModeCallback implements ActionMode.Callback {

		/**
		 * Stays true when the user closes the mode, so onDestroyActionMode runs
		 * finishSelectionMode; finishSelectionMode sets it false before finishing
		 * programmatically.
		 */
		boolean mClosedByUser = true;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Stored so other methods can refresh the title or finish the mode.
			mSelectionMode = mode;

			MenuInflater inflater = mActivity.getMenuInflater();
			inflater.inflate(R.menu.list_cab_options, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			mSelectionMode.setTitle(mAdapter.getSelectItemCount() + " " + getString(R.string.selected));
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
			if (menuItem.getItemId() == R.id.menu_delete) {

				// Delete is offered only when at least one item is selected; any other item is
				// ignored but still reported as handled.
				if (mAdapter != null && mAdapter.getSelectItemCount() > 0) {
					deleteSelectItems();
				}
			}
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Cleared first so the finishSelectionMode call below does not finish the mode again.
			mSelectionMode = null;
			switchToNormalMode();
			if (mClosedByUser) {
				finishSelectionMode();
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// Returning false leaves long clicks unconsumed.
		return false;
	}

	@Override
	public void onClick(View arg0) {
		// In read-only mode both buttons are ignored.
		if (!isReadOnly) {
			int i = arg0.getId();
			if (i == R.id.add) {
				showAddOrEditCommentsDialog(false);

			} else if (i == R.id.edit) {
				switchToEditMode();
			}
		}
	}
}
