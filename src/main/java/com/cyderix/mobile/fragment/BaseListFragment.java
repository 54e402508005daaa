/*
 * Base for list screens built on an ExpandableListView, with a title bar and an empty-message bar.
 * After the views exist, onActivityCreated calls the subclass's bindView, which installs an
 * adapter through setListAdapter. That adapter's callbacks feed selection-count updates and item
 * clicks back into the fragment. switchToEditMode starts a contextual ActionMode whose callback
 * records the mode, deletes the selected items when an action is tapped, and returns the list to
 * normal mode when the mode closes. When the adapter hides group headers, group 0 is expanded
 * after each change so that its rows stay visible.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.mobile.adapter.BaseListAdapter;
import com.cyderix.uibase.R;

import java.util.List;

public abstract class BaseListFragment<V> extends Fragment {

	protected ExpandableListView mListView;
	private BaseListAdapter<V> mAdapter;
	protected Activity mActivity;
	/**
	 * Set in onCreateActionMode and cleared in onDestroyActionMode, so it is non-null only while
	 * the contextual bar is open.
	 */
	protected ActionMode mSelectionMode;
	protected SelectionModeCallback mLastSelectionModeCallback;
	private LinearLayout titleLayout;
	private LinearLayout emptyMessageLayout;
	private TextView titleLableView;
	private TextView titleValueView;
	private TextView emptyMessageLableView;
	private TextView emptyMessageValueView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		mActivity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.base_list_fragment, null);
		mListView = (ExpandableListView) rootView.findViewById(R.id.dropdownlist);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
		emptyMessageLayout = (LinearLayout) rootView.findViewById(R.id.empty_message_layout);

		titleLableView = (TextView) rootView.findViewById(R.id.title_lable);
		titleValueView = (TextView) rootView.findViewById(R.id.title_value);
		emptyMessageLableView = (TextView) rootView.findViewById(R.id.empty_message_type);
		emptyMessageValueView = (TextView) rootView.findViewById(R.id.empty_message_value);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindView runs here, so subclasses can count on both the inflated views and mActivity
		// being set.
		bindView();
	}

	protected abstract void bindView();

	/**
	 * Needs a non-null adapter. If onCreateView has not run yet, the adapter is stored and wired
	 * but not attached to any list.
	 */
	protected void setListAdapter(BaseListAdapter<V> mAdapter) {
		this.mAdapter = mAdapter;
		mAdapter.setCallback(new BaseListAdapter.Callback() {

			@Override
			public void onSelectionChange() {
				updateActionModeTitle(mSelectionMode);
			}

			@Override
			public void onItemClick(Object v) {
				onListItemClick(v);
			}
		});
		if (mListView != null) {
			mListView.setAdapter(mAdapter);
			// Without headers, the children of group 0 can only be seen if that group is expanded.
			if (!mAdapter.isDispalyGroup()) {
				mListView.expandGroup(0);
			}
		}
	}

	protected void setTitle(String titleLable, String titleValue) {
		if (titleLableView != null) {
			titleLableView.setText(titleLable);
		}
		if (titleValueView != null) {
			titleValueView.setText(titleValue);
		}
	}

	protected void setTitleViewVisible(boolean isVisible) {
		if (titleLayout != null) {
			titleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	protected void setEmptyView(String emptyMessageLable, String emptyMessageValue) {
		if (emptyMessageLableView != null) {
			emptyMessageLableView.setText(emptyMessageLable);
		}
		if (emptyMessageValueView != null) {
			emptyMessageValueView.setText(emptyMessageValue);
		}
	}

	protected void setEmptyViewVisible(boolean isVisible) {
		if (emptyMessageLayout != null) {
			emptyMessageLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			// The list and the empty-message layout are shown in turn, never both at once.
			mListView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
		}
	}

	protected abstract void onListItemClick(Object v);

	// Empty when there is no adapter, no group, or only a hidden-header group without children
	public boolean isEmpty() {

		// For example, one shown group with no children counts as not empty, one hidden group
		// needs at least one child to count as not empty, and two or more groups never count as
		// empty.
		return mAdapter == null
				|| (mAdapter.getGroupCount() <= 1
						&& (mAdapter.isDispalyGroup() || mAdapter
								.getGroupCount() != 1 || mAdapter
								.getChildrenCount(0) <= 0) && (!mAdapter
							.isDispalyGroup() || mAdapter.getGroupCount() != 1));
	}

	protected void updateActionModeTitle(ActionMode mode) {
		if (mode != null && mAdapter != null) {
			// The title is the selected count, a space, and the selected string resource.
			mode.setTitle(mAdapter.getSelectItemCount() + " " + getString(R.string.selected));
		}
	}

	public void switchToEditMode() {
		if (mAdapter != null) {
			mAdapter.setEditMode(true);
			expandFirstGroup();
		}
		// Enters the action mode even when no adapter is set yet.
		updateSelectionMode(true);
	}

	public void switchToNormalMode() {
		if (mAdapter != null) {
			// Selection states are cleared before edit mode is turned off, so normal mode starts
			// with nothing selected.
			mAdapter.clearStates();
			mAdapter.setEditMode(false);
			expandFirstGroup();
		}
	}

	private void expandFirstGroup() {
		// Needs mAdapter to be set. Callers that check for null do so before calling this.
		if (!mAdapter.isDispalyGroup() && mListView != null) {
			mListView.expandGroup(0);
		}
	}

	protected void deleteSelcetdItems(List<V> selectItems) {
		if (mAdapter != null) {
			mAdapter.deleteSelectedItems(selectItems);
		}
		expandFirstGroup();
	}

	/**
	 * An open mode is invalidated so that onPrepareActionMode refreshes its title. A new mode is
	 * started only when entering edit mode.
	 */
	protected void updateSelectionMode(boolean isEdit) {
		if (mSelectionMode != null) {
			updateSelectionModeView();
		} else if (isEdit) {
			mLastSelectionModeCallback = new SelectionModeCallback();
			mActivity.startActionMode(mLastSelectionModeCallback);
		}
	}

	public void finishSelectionMode() {
		switchToNormalMode();
		if (mSelectionMode != null) {
			// Marking the close as programmatic stops onDestroyActionMode from calling back into
			// this method. When the user closes the bar, mClosedByUser stays true and this method
			// runs once more, but mSelectionMode is already null, so it only resets the adapter.
			mLastSelectionModeCallback.mClosedByUser = false;
			mSelectionMode.finish();
		}
	}

	protected void updateSelectionModeView() {
		mSelectionMode.invalidate();
	}

	private class SelectionModeCallback implements ActionMode.Callback {

		/**
		 * True by default, so closing with the back or done control counts as a user close.
		 */
		boolean mClosedByUser = true;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mSelectionMode = mode;
			MenuInflater inflater = mActivity.getMenuInflater();
			inflater.inflate(R.menu.list_cab_options, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			updateActionModeTitle(mode);
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Every action item runs the same delete of the adapter's selected items, whichever
			// item was tapped.
			deleteSelcetdItems(mAdapter.getSelectdItems());
			updateActionModeTitle(mode);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mSelectionMode = null;
			BaseListFragment.this.switchToNormalMode();
			if (mClosedByUser) {
				finishSelectionMode();
			}
		}

	}

}
