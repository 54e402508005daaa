/*
 * Shows a list of inspection search results and lets the user open one or save a selection of them
 * locally. Each list entry is a one-entry map whose key is the inspection. Item clicks and the
 * footer's load-more row are forwarded to an OnShowSummarytListener. The popup or options menu
 * switches the adapter into edit mode and starts an ActionMode. Its send action stores each
 * selected inspection through saveSearchedInspection and reports the count in a toast. The result
 * count shown in the title hides itself after six seconds through a Handler-posted runnable.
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
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.util.EntityUtils;
import com.cyderix.mobile.adapter.SearchInspectionResultAdapter;
import com.cyderix.mobile.impl.OnShowSummarytListener;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInspectionResultFragment extends Fragment {
	private Activity mActivity;
	/**
	 * Only the key of each map's first entry is read here; the Boolean values are left to the
	 * adapter.
	 */
	private List<HashMap<InspectionModel, Boolean>> searchResultList;
	private SearchInspectionResultAdapter searchInspectionResultAdapter;
	private ImageButton menu_button;
	private RelativeLayout titleLayout;
	private ListView searchResultListView;
	private TextView searchSizeTxt;
	private Resources res;
	private Handler handler = new Handler();
	private View footerView;
	private ImageView mLoadMoreImage;
	private ProgressBar mFooterProgressBar;
	private TextView mLoadMoreTextView;
	/**
	 * Kept so switchToNormalMode can restore the footer after edit mode hides it.
	 */
	private boolean hasLoadMore = false;
	private boolean isLoading;
	/**
	 * Set true in onCreate and again in onCreateView, false in onDestroyView; while false,
	 * updateSelectionMode finishes the action mode instead of starting or refreshing one.
	 */
	private boolean mIsViewCreated;


	private OnShowSummarytListener onShowSummarytListener;
	private OnInspectionAddListener onInspectionAddListener;
	/**
	 * Chooses which branch saveSearchedInspection takes: relabel a preview item in place, or
	 * insert a copy into the database.
	 */
	private boolean isPreview = false;
	/**
	 * Non-null only between SelectionModeCallback.onCreateActionMode and onDestroyActionMode.
	 */
	private ActionMode mSelectionMode;
	private SelectionModeCallback mLastSelectionModeCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mActivity = getActivity();
		mIsViewCreated = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_result_listview, container, false);

		footerView = rootView.findViewById(R.id.footer);
		mLoadMoreImage = (ImageView) footerView.findViewById(R.id.ptr_footer_image);
		mFooterProgressBar = (ProgressBar) footerView.findViewById(R.id.ptr_footer_spinner);
		mLoadMoreTextView = (TextView) footerView.findViewById(R.id.ptr_footer_loadmoretext);
		searchResultListView = (ListView) rootView.findViewById(R.id.search_result_listview);
		menu_button = (ImageButton) rootView.findViewById(R.id.add_list_btn);
		// The popup from this button can put the list into edit mode; setAddButtonDisable disables
		// it while there are no results.
		menu_button.setVisibility(View.VISIBLE);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.search_result_title);
		setHasOptionsMenu(true);

		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		res = getResources();
		// On phones the action bar carries the title and the in-layout title row is hidden;
		// tablets keep the layout title.
		if (!UIUtils.isTablet(mActivity)) {
			actionBar.setTitle(res.getString(R.string.search_results));
			titleLayout.setVisibility(View.GONE);
		}
		actionBar.show();
		searchSizeTxt = (TextView) rootView.findViewById(R.id.searchSize);

		menu_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PopupMenu menu = popuMenuAddToList(menu_button);

				menu.show();
			}

		});

		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShowSummarytListener != null) {
					onShowSummarytListener.onLoadMoreClick();
				}
			}
		});
		// Set again here because a view rebuilt after onDestroyView does not pass through onCreate
		// again.
		mIsViewCreated = true;
		return rootView;
	}

	/**
	 * Shows the spinner with the loading text while loading, otherwise the arrow image with the
	 * load-more text; the argument is returned unchanged.
	 */
	public boolean setLoadMenuState(boolean isLoad) {
		isLoading = isLoad;
		if (isLoading) {
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mLoadMoreImage.setVisibility(View.GONE);
			mLoadMoreTextView.setText(R.string.loading_message);

		} else {
			mLoadMoreImage.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.GONE);
			mLoadMoreTextView.setText(R.string.load_more);
		}

		return isLoad;
	}

	public PopupMenu popuMenuAddToList(ImageButton more_btn) {
		PopupMenu popup = new PopupMenu(getActivity(), more_btn);
		popup.getMenuInflater().inflate(R.menu.tablet_search_result, popup.getMenu());
		// Every item click is reported as handled, but only the add-to-list item has an effect.
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.add_result_tolist_menu) {
					switchToEditMode();
				}
				return true;
			}
		});
		return popup;
	}

	public OnShowSummarytListener getOnShowSummarytListener() {
		return onShowSummarytListener;
	}

	public void setOnShowSummarytListener(OnShowSummarytListener onShowSummarytListener) {
		this.onShowSummarytListener = onShowSummarytListener;
	}

	public void setOnInspectionAddListener(OnInspectionAddListener onInspectionAddListener) {
		this.onInspectionAddListener = onInspectionAddListener;
	}

	/**
	 * Enables the add button only when the current result list holds at least one entry.
	 */
	private void setAddButtonDisable(List<HashMap<InspectionModel, Boolean>> list) {
		if (searchResultList.size() == 0) {
			menu_button.setEnabled(false);
		} else {
			menu_button.setEnabled(true);
		}

	}

	public void setDataToAdapter(List searchResultList, SearchFormInfo searchFormInfo) {
		setDataToAdapter(searchResultList, searchFormInfo, false);
	}

	/**
	 * With a null searchFormInfo only the stored list and the menu state change, and no adapter is
	 * built. The layout id passed to the adapter is 0 unless the flag is set.
	 */
	public void setDataToAdapter(List searchResultList, SearchFormInfo searchFormInfo, boolean isInspecotrCanCelEmpty) {
		this.searchResultList = searchResultList;
		setAddButtonDisable(this.searchResultList);
		// Triggers onPrepareOptionsMenu, which enables the phone "more" item only when results
		// exist.
		mActivity.invalidateOptionsMenu();
		if (searchFormInfo != null) {
			int layoutID = 0;
			if (isInspecotrCanCelEmpty) {
				layoutID = R.layout.search_inspection_result_listitem;
			}
			searchInspectionResultAdapter = new SearchInspectionResultAdapter(mActivity, layoutID, searchResultList, new SearchInspectionResultAdapter.Callback() {
				@Override
				public void onAdapterSelectedChanged() {
					toogleSelection();
				}

				@Override
				public void onShowSummaryDetail(InspectionModel inspectionModel) {
					onShowSummarytListener.onShowSummaryDetail(inspectionModel);
				}
			});

			searchResultListView.setAdapter(searchInspectionResultAdapter);
			searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the stored list directly, so it must match the
					// adapter's rows.
					HashMap<InspectionModel, Boolean> listMap = SearchInspectionResultFragment.this.searchResultList.get(position);
					InspectionModel tempInspectionModel = listMap.entrySet().iterator().next().getKey();
					searchInspectionResultAdapter.setPostionSelectItem(position);
					searchInspectionResultAdapter.notifyDataSetChanged();

					// Opening an item also stores it if it is not stored yet. When nothing is
					// saved, because the row already exists or a preview item has a different
					// origin, the listed model is used instead.
					InspectionModel saveModel = saveSearchedInspection(tempInspectionModel, false);
					if (saveModel == null) {
						saveModel = tempInspectionModel;
					}

					if (onShowSummarytListener != null) {
						// Phones open the summary detail, while tablets report a list click to the
						// listener.
						if (!UIUtils.isTablet(mActivity)) {
							onShowSummarytListener.onShowSummaryDetail(saveModel);
						} else {
							onShowSummarytListener.onSearchListItemClck(saveModel);
						}
					}
				}
			});

			if (searchResultList.size() > 0) {
				// Only one hide is pending at a time. For example, with 12 results the count text
				// shows for 6 s from this latest call.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 6000);
				showTitleMessage(searchResultList.size());
			}

		}
	}

	/**
	 * Requires an adapter built by setDataToAdapter with a non-null form info.
	 */
	public void setRecordConditions(Map<InspectionModel, RecordConditionModel> recordConditionsMap) {
		searchInspectionResultAdapter.setRecordConditions(recordConditionsMap);
	}

	public void setSelectInspectionItem(long id) {
		searchInspectionResultAdapter.setSelectItem(id);
		searchInspectionResultAdapter.notifyDataSetChanged();
	}

	public void setHasLoadMoreView(boolean hasLoadMore) {
		this.hasLoadMore = hasLoadMore;
		footerView.setVisibility(this.hasLoadMore ? View.VISIBLE : View.GONE);
	}

	public void showTitleMessage(int size) {
		searchSizeTxt.setVisibility(View.VISIBLE);
		// For a size of 5 this reads "5", the inspections label and the found label, joined by two
		// spaces each.
		searchSizeTxt.setText(size + "  " + res.getString(R.string.search_inspections_label) + "  "
				+ res.getString(R.string.action_found));
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			searchSizeTxt.setVisibility(View.GONE);
			// Also drops any later post of this runnable. For example, a post at 4 s replaces the
			// one made at 0 s, so the text is hidden at 10 s.
			handler.removeCallbacks(runnable);
		}
	};

	/**
	 * Selection mode starts only when an adapter exists; otherwise only the footer and title are
	 * hidden.
	 */
	public void switchToEditMode() {
		footerView.setVisibility(View.GONE);
		if (titleLayout != null) {
			titleLayout.setVisibility(View.GONE);
		}
		if (searchInspectionResultAdapter != null) {
			searchInspectionResultAdapter.setEditMode(true);

			updateSelectionMode(true);
		}
	}

	/**
	 * Also reached from onDestroyActionMode after mSelectionMode is cleared, so
	 * finishSelectionMode then does nothing and no recursion occurs.
	 */
	public void switchToNormalMode() {
		footerView.setVisibility(hasLoadMore ? View.VISIBLE : View.GONE);
		if (UIUtils.isTablet(mActivity))
			titleLayout.setVisibility(View.VISIBLE);
		else
			titleLayout.setVisibility(View.GONE);
		if (searchInspectionResultAdapter != null) {
			searchInspectionResultAdapter.setEditMode(false);
			searchInspectionResultAdapter.clearStates();
		}

		finishSelectionMode();
	}

	private void toogleSelection() {
		if (mSelectionMode != null && searchInspectionResultAdapter != null) {
			// For 3 checked rows the title becomes "3" plus a space and the selected string.
			mSelectionMode.setTitle(searchInspectionResultAdapter.getSelectItemCount() + " " + getString(R.string.selected));
		}
	}

	/**
	 * Three cases: with the view gone, finish the mode; with a mode active, invalidate it so
	 * onPrepareActionMode refreshes the count; with none and animate true, start a new one. With
	 * animate false and no mode, nothing happens.
	 */
	public void updateSelectionMode(boolean animate) {
		if (!mIsViewCreated) {
			finishSelectionMode();
		}
		else if (mSelectionMode != null)
			updateSelectionModeView();
		else if (animate) {
			mLastSelectionModeCallback = new SelectionModeCallback();
			mActivity.startActionMode(mLastSelectionModeCallback);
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
		// The view flag is false now, so this finishes any open action mode.
		updateSelectionMode(false);
	}

	public void finishSelectionMode() {
		if (mSelectionMode != null) {
			// mLastSelectionModeCallback is always set when mSelectionMode is non-null, since both
			// come only from the start in updateSelectionMode. The flag marks the close as
			// programmatic before the callback's onDestroyActionMode runs.
			mLastSelectionModeCallback.mClosedByUser = false;
			mSelectionMode.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		int itemID = item.getItemId();
		if (itemID == R.id.menu_add_to_list) {
			switchToEditMode();
			handled = true;
		} else if (itemID == android.R.id.home) {
			// The home item closes the host activity and still passes the item to the superclass.
			mActivity.finish();
			handled = super.onOptionsItemSelected(item);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Tablets inflate no options menu, so onPrepareOptionsMenu never looks up the more item
		// there.
		if (!UIUtils.isTablet(mActivity)) {
			inflater.inflate(R.menu.search_result_more_menu, menu);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (!UIUtils.isTablet(mActivity)) {
			if (searchResultList != null && searchResultList.size() > 0) {
				menu.findItem(R.id.menu_searchResultMore).setEnabled(true);
			} else {
				menu.findItem(R.id.menu_searchResultMore).setEnabled(false);
			}
		}

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * In preview mode, a model whose origin is Preview is relabelled Favourite, saved in place and
	 * returned; any other origin returns null. Otherwise, when no row with the same Id exists, a
	 * clone is stored as Favourite and returned. The clone is Unchanged when added to a list and
	 * Deleted when only opened, and its old status is set to its current status value. An existing
	 * row returns null.
	 */
	private InspectionModel saveSearchedInspection(InspectionModel inspectionListModel, boolean addList) {
		InspectionModel saveModel = null;
		if (isPreview) {
			saveModel = inspectionListModel;
			if (AMDataFrom.Preview.equals(inspectionListModel.getAmDataFrom())) {
				saveModel.setAmDataFrom(AMDataFrom.Favourite);
				saveModel.save();
			} else {
				saveModel = null;
			}
		} else {
			InspectionModel savedPendingInspectionModel = new Select().from(InspectionModel.class).where("Id = ?", inspectionListModel.getId()).executeSingle();

			if (savedPendingInspectionModel == null) {
				InspectionModel copiedInspectionModel = EntityUtils.cloneObject(inspectionListModel);
				copiedInspectionModel.setEntityStatus(addList ? AMEntityStatus.Unchanged : AMEntityStatus.Deleted);
				copiedInspectionModel.setAmDataFrom(AMDataFrom.Favourite);
				copiedInspectionModel.setOldStatus(copiedInspectionModel.getStatus_value());
				copiedInspectionModel.save();

				saveModel = copiedInspectionModel;
			}
		}

		return saveModel;
	}

	public void setPreviewMode(boolean isPreview) {
		this.isPreview = isPreview;
	}

	/**
	 * Fired once after a batch save that stored at least one inspection.
	 */
	public interface OnInspectionAddListener {
		public void onInspectionAdd();
	}

	private class SelectionModeCallback implements ActionMode.Callback {
		/**
		 * Cleared by finishSelectionMode so a programmatic finish does not call
		 * finishSelectionMode again from onDestroyActionMode.
		 */
		boolean mClosedByUser = true;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Kept so the fragment can retitle, invalidate and finish this mode.
			mSelectionMode = mode;
			MenuInflater inflater = mActivity.getMenuInflater();
			inflater.inflate(R.menu.search_result_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			mSelectionMode.setTitle(searchInspectionResultAdapter.getSelectItemCount() + " " + getString(R.string.selected));
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Only the send item acts, and only with at least one row selected. Other items are
			// still reported as handled.
			if (item.getItemId() == R.id.menu_searchResultSent) {
				int saveInspectionCount = 0;
				if (searchInspectionResultAdapter != null && searchInspectionResultAdapter.getSelectItemCount() > 0) {
					List<InspectionModel> list = searchInspectionResultAdapter.checkListToDB();
					for (int i = 0; i < list.size(); i++) {
						InspectionModel inspectionListModel = list.get(i);
						InspectionModel saveModel = saveSearchedInspection(inspectionListModel, true);
						if (saveModel != null) {
							// Only newly stored inspections count. Selecting 3 rows of which 1 is
							// already stored gives a toast count of 2.
							saveInspectionCount++;
						}
					}

					if (saveInspectionCount > 0 && onInspectionAddListener != null) {
						onInspectionAddListener.onInspectionAdd();
					}

					String sizeFormat = getResources().getString(R.string.alert_inspection_add_size);
					String showSize = String.format(sizeFormat, saveInspectionCount);

					// Ends the action mode, so the toast and menu refresh happen with the list
					// back in normal mode.
					switchToNormalMode();
					Toast.makeText(mActivity, showSize, Toast.LENGTH_SHORT).show();
					setAddButtonDisable(SearchInspectionResultFragment.this.searchResultList);
					mActivity.invalidateOptionsMenu();
				}
			}


			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Cleared first so the switchToNormalMode call below finds no mode to finish.
			mSelectionMode = null;
			switchToNormalMode();

			if (mClosedByUser) {
				finishSelectionMode();
			}
		}
	}
}
