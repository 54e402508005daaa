/*
 * Base list view that shows a list of models in a pull-to-refresh list, with sorting, checkbox
 * selection, edit mode and deletion. Callers pass models through one of the init overloads. The
 * first call with a non-null list creates and attaches the inner list view. Later calls, and
 * sortBy, rebuild the ListViewDataSource from the current sorting and push it into the adapter.
 * Item clicks come back from the adapter through this view, which forwards them to the registered
 * OnListSelectListener. Children are stacked from top to bottom by the custom onMeasure and
 * onLayout.
 */
package com.cyderix.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.impl.AMSearching;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListRefreshListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.adapter.ListViewAdapter;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uibase.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AMListView extends AMView implements OnListSelectListener {

	/**
	 * Only the part after the colon, "list_item_id", is matched against attribute names in
	 * loadGroupItemResources.
	 */
	protected static final String LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID = "cyderix:list_item_id";
	/**
	 * Fallback value when the item layout attribute has no resource, and the value that means no
	 * layout was given.
	 */
	protected static final int NO_LAYOUT_RESOURCE_ID = 0;

	// Supported sorting methods
	protected List<AMSorting> sortingItemList;

	// Records or other entities to be displayed in the list view
	protected List<? extends AMBaseModel> modelList;

	/**
	 * Stays 0 when built without attributes, or when no matching attribute has a resource.
	 */
	protected int itemLayoutResourceId;

	protected boolean editable;

	protected ListViewAdapter listViewAdapter;
	protected ListViewDataSource dataSource;

	protected AMSearching searchDelegate;

	/**
	 * Declared here; the methods below neither read nor assign it.
	 */
	protected AMBaseModel selectedModel;

	protected PullToRefreshListView pullToRefreshListView;
	protected LinearLayout emptyListView;
	/**
	 * Stored and returned as given; the methods here do not read it for display.
	 */
	protected List<?> contentList;
	protected Date lastUpdatedDate;
	/**
	 * Used by init(List) to build a sorted data source; when it is null the models are shown in
	 * the order given.
	 */
	protected AMSorting currentSorting;

	// Listener
	protected OnListRefreshListener onListRefreshListener;
	protected OnListSelectListener onListSelectListener;

	/**
	 * The item layout must be read from the attributes before init() runs, so that createListView
	 * passes it to the adapter.
	 */
	public AMListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadGroupItemResources(attrs);
		this.init();
	}

	public AMListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadGroupItemResources(attrs);
		this.init();
	}

	/**
	 * No attributes are available here, so itemLayoutResourceId stays 0.
	 */
	public AMListView(Context context) {
		super(context);
		this.init();
	}

	/** Event Method */
	public void setOnListRefreshListener(OnListRefreshListener listRefreshListener) {
		this.onListRefreshListener = listRefreshListener;
		if (pullToRefreshListView != null) {
			pullToRefreshListView.setOnListRefreshListener(listRefreshListener);
		}
	}

	public void setOnListSelectListener(OnListSelectListener listSelectListener) {
		this.onListSelectListener = listSelectListener;
	}

	public void setLastUpdatedDate(Date date) {
		this.lastUpdatedDate = date;
		if (pullToRefreshListView != null) {
			pullToRefreshListView.setLastUpdatedDate(date);
		}
	}

	/** Select the item specified by index in Data source */
	public void setSelectedItemIndex(int index) {
		this.listViewAdapter.setSelectedItemIndex(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes are taken whatever the measure mode is, so this view always reports the full
		// space it is offered.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places children one under another, starting at the top and at their measured widths; for
		// example, children 40 and 100 pixels high occupy 0 to 40 and 40 to 140.
		int mTotalHeight = 0;
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = this.getChildAt(i);
			// get child measure height
			int measureHeight = childView.getMeasuredHeight();
			int measuredWidth = childView.getMeasuredWidth();
			childView.layout(0, mTotalHeight, measuredWidth, mTotalHeight + measureHeight);
			mTotalHeight += measureHeight;
		}
	}

	public List<AMSorting> getSortingItemList() {
		return sortingItemList;
	}

	public void setSortingItemList(List<AMSorting> sortingItemList) {
		this.sortingItemList = sortingItemList;
	}

	public List<?> getContentList() {
		return contentList;
	}

	public void setContentList(List<?> contentList) {
		this.contentList = contentList;
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return pullToRefreshListView;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		ListViewAdapter listAdapter;
		// The flag is always stored, but it reaches the list view and adapter only once an adapter
		// exists; the redraw then shows the new mode.
		if (pullToRefreshListView != null && (listAdapter = pullToRefreshListView.getListViewAdapter()) != null) {
			pullToRefreshListView.setEditable(editable);
			listAdapter = pullToRefreshListView.getListViewAdapter();
			listAdapter.setEditable(editable);
			listAdapter.notifyDataSetChanged();
		}
	}

	public boolean isToolbarVisible() {
		return toolbarVisible;
	}

	private boolean toolbarVisible;

	public void setToolbarVisible(boolean toolbarVisible) {
		this.toolbarVisible = toolbarVisible;
	}

	public AMSearching getSearchDelegate() {
		return searchDelegate;
	}

	public void setSearchDelegate(AMSearching searchDelegate) {
		this.searchDelegate = searchDelegate;
	}

	public AMSorting getCurrentSorting() {
		return currentSorting;
	}

	public void setCurrentSorting(AMSorting currentSorting) {
		this.currentSorting = currentSorting;
	}

	public ListViewAdapter getListViewAdapter() {
		return listViewAdapter;
	}

	public int getSelectedItemCount() {
		// Returns 0 when there is no data source yet.
		int count = 0;
		if (dataSource != null) {
			count = dataSource.getCheckedItemCount();
		}
		return count;
	}

	public List<? extends AMBaseModel> getSelectedItemModels() {
		// Returns null, not an empty list, when there is no data source.
		return dataSource != null ? dataSource.getCheckedItemModels() : null;
	}

	public ListViewDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Creates the list view on first use, otherwise rebuilds the data source
	 * with the current sorting and updates the adapter.
	 * 
	 * @param modelList
	 */
	public void init(List<? extends AMBaseModel> modelList) {
		// The field is replaced even when the list is null, but nothing else happens in that case.
		this.modelList = modelList;
		if (this.modelList != null) {
			// On the first call only the list view is created and attached; the data source is
			// built on later calls, such as the one made by sortBy.
			if (pullToRefreshListView == null) {
				pullToRefreshListView = createListView();
				pullToRefreshListView.setOnListRefreshListener(this.onListRefreshListener);
				ViewGroup.LayoutParams listParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				this.addView(pullToRefreshListView, listParam);
			} else {
				if (currentSorting != null) {
					// Checked flags belong to the old data source and are cleared before it is
					// replaced, so no selection survives a re-sort.
					if (dataSource != null)
						dataSource.clearSelectionList();
					// This can be null when the sorting produces no groups.
					dataSource = getDataSourceForListView(modelList, currentSorting);
				} else {
					dataSource = new ListViewDataSource();
					dataSource.setItemList(modelList);
				}
				ListViewAdapter adapter = pullToRefreshListView.getListViewAdapter();
				// An adapter is made only if the list view has none; otherwise the existing one is
				// reused and given the new source.
				if (adapter == null) {
					adapter = new ListViewAdapter(this.getContext(), dataSource, itemLayoutResourceId, this);
					pullToRefreshListView.setAdapter(adapter);
				}
				// modify data source
				adapter.setDataSource(dataSource, currentSorting);
				adapter.notifyDataSetChanged();
			}
			// Applied again on every call with a non-null list, so this view fills its parent.
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParam);
		}
	}

	public void init(List<? extends AMBaseModel> modelList, AMSorting defaultSorting) {
		// The sorting is stored first, because init(List) reads currentSorting.
		this.currentSorting = defaultSorting;
		this.init(modelList);
	}

	public void init(List<? extends AMBaseModel> modelList, AMSorting defaultSorting,
			List<AMSorting> sortingItemList) {
		// These options are the ones offered by showSortingOptionDialog.
		this.sortingItemList = sortingItemList;
		this.init(modelList, defaultSorting);
	}

	/**
	 * Rebuilds the list from the items that are not checked. Checked items are either deleted
	 * outright (isRemove true) or marked Deleted and saved. The view is then re-sorted with the
	 * current sorting. For example, the selection [false, true, false] keeps items 0 and 2 and
	 * deletes item 1.
	 */
	public void deleteCheckedItems(boolean isRemove) {
		List<AMBaseModel> leftModelList = new ArrayList<AMBaseModel>();

		// handle model data
		ListViewAdapter adapter = pullToRefreshListView.getListViewAdapter();
		ListViewDataSource ds = adapter.getDataSource();
		List<Boolean> selectionList = ds.getSelectionList();

		AMBaseModel model;
		// Index i in the selection list must refer to the same item as ds.getItem(i) in the
		// adapter's data source.
		for (int i = 0; i < selectionList.size(); i++) {
			model = ds.getItem(i);
			if (!selectionList.get(i)) {
				leftModelList.add(model);
			} else {
				if (isRemove) {
					model.delete();
				} else {
					model.setEntityStatus(AMEntityStatus.Deleted);
					model.save();
				}
			}
		}
		// The list given by the caller is replaced by a new list of the items that remain; the
		// caller's own list is left as it was.
		modelList = leftModelList;
		this.sortBy(currentSorting);
	}

	/**
	 * Does nothing until the list view exists; otherwise it redraws the rows and lets the list
	 * choose between the load-more view and the empty view.
	 */
	public void refreshList() {
		if (this.pullToRefreshListView != null) {
			if (pullToRefreshListView.getListViewAdapter() != null)
				pullToRefreshListView.getListViewAdapter().notifyDataSetChanged();
			pullToRefreshListView.initLoadMoreViewOrEmptyView();
		}
	}

	public void showSortingOptionDialog() {
		// With no sorting options there is nothing to choose, so no dialog is shown.
		if (sortingItemList == null || sortingItemList.size() == 0)
			return;
		String title = getContext().getResources().getString(R.string.action_sort_by);
		int size = sortingItemList.size();
		String items[] = new String[size];
		// Stays -1, meaning no option is preselected, when there is no current sorting, its title
		// is empty, or no option title matches.
		int checkedSortingItemIndex = -1; // current sorting item index in list
		for (int i = 0; i < size; i++) {
			items[i] = sortingItemList.get(i).getTitle();
			if (this.currentSorting != null && !TextUtils.isEmpty(currentSorting.getTitle())) {
				// Titles are compared ignoring case; when several match, the last one wins.
				if (currentSorting.getTitle().equalsIgnoreCase(items[i])) {
					checkedSortingItemIndex = i;
				}
			}
		}
		CustomDialog.Builder optionDialog = new CustomDialog.Builder(getContext()).setTitle(title)
				.setSingleChoiceItems(items, checkedSortingItemIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen option becomes the current sorting and the list is rebuilt at
						// once, before the dialog closes.
						currentSorting = sortingItemList.get(which);
						sortBy(currentSorting);
						dialog.dismiss();
					}
				});
		Dialog dialog = optionDialog.create();
		dialog.show();
	}

	public void showLoadMoreButton(boolean visibility) {
		pullToRefreshListView.showLoadMoreButton(visibility);
	}

	/**
	 * A non-null sorting becomes the current one through init(list, sorting). A null argument does
	 * not clear currentSorting, so init(List) goes on using the sorting already set.
	 */
	public void sortBy(AMSorting sorting) {
		if (sorting != null) {
			this.init(this.modelList, sorting);
		} else {
			this.init(this.modelList);
		}
		refreshList();
	}

	/** Event method */
	@Override
	public void onListCheckboxClick(Object model, boolean containsInList) {
		if (onListSelectListener != null) {
			onListSelectListener.onListCheckboxClick(model, containsInList);
		}
	}

	@Override
	public void onListItemClick(int position, Object model) {
		if (onListSelectListener != null) {
			onListSelectListener.onListItemClick(position, model);
		}
	}

	@Override
	public void onListAccessoryClick(int position, Object model) {
		if (onListSelectListener != null) {
			onListSelectListener.onListAccessoryClick(position, model);
		}
	}

	/* create list view for display */
	protected PullToRefreshListView createListView() {
		listViewAdapter = new ListViewAdapter(this.getContext(), dataSource, itemLayoutResourceId, this);
		PullToRefreshListView listView = new PullToRefreshListView(this.getContext(), listViewAdapter);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// load empty view
		listView.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_list_message_content);
		return listView;
	}

	/**
	 * Looks for an attribute named "list_item_id", ignoring case and namespace, and returns as
	 * soon as a positive resource id is found. attrs must not be null.
	 */
	protected void loadGroupItemResources(AttributeSet attrs) {
		String value;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			value = attrs.getAttributeName(i);
			if (value.equalsIgnoreCase(LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID.substring(LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID.indexOf(':') + 1))) {
				itemLayoutResourceId = attrs.getAttributeResourceValue(i, NO_LAYOUT_RESOURCE_ID);
			}
			if (itemLayoutResourceId > 0)
				return;
		}
	}

	/**
	 * With a sorting, the sorting is applied to the list and the first sorted group is used, or
	 * null if there are no groups. The sorting must be a BaseSorting, or the cast fails. Without a
	 * sorting, the list is wrapped as it is.
	 */
	protected ListViewDataSource getDataSourceForListView(List<? extends AMBaseModel> modelList,
			AMSorting defaultSorting) {
		ListViewDataSource ds = null;
		if (defaultSorting != null) {
			defaultSorting.sort(modelList);
			List<ListViewDataSource> groupItemsList = ((BaseSorting) defaultSorting).getSortedGroupItems();
			if (groupItemsList != null && groupItemsList.size() > 0) {
				ds = groupItemsList.get(0);
			}
		} else {
			ds = new ListViewDataSource();
			ds.setItemList(modelList);
		}
		return ds;
	}

	/**
	 * Builds the list view during construction only if a data source is already present; otherwise
	 * the list view is created by the first init(List) call.
	 */
	protected void init() {
		if (dataSource != null) {
			pullToRefreshListView = createListView();
			ViewGroup.LayoutParams listParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			this.addView(pullToRefreshListView, listParam);
			setOnListSelectListener(onListSelectListener);
		}
	}

}
