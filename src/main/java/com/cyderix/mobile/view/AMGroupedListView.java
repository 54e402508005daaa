/*
 * Base view that shows models as an expandable, pull-to-refresh list split into titled groups. The
 * init overloads build a GroupedListViewDataSource from one of three inputs: a model list grouped
 * by the current AMSorting, a model list put into one group when no sorting is set, or ready-made
 * titles and item lists. They then either create the PullToRefreshGroupedListView through
 * createGroupedListView or push the new source into its existing adapter. Sorting from the dialog
 * and deletion of ticked items both end in sortBy, which re-runs init with the stored modelList.
 * The adapter reports clicks to this view, which passes them on to the listener set from outside.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.mobile.impl.AMSearching;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.impl.OnListRefreshListener;
import com.cyderix.mobile.impl.OnListSelectListener;
import com.cyderix.mobile.sorting.BaseSorting;
import com.cyderix.mobile.sorting.InspectionDefaultSorting;
import com.cyderix.mobile.sorting.InspectionScheduleDateSorting;
import com.cyderix.mobile.sorting.RecordOpenDateSorting;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.PullToRefreshListView;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.mobile.view.list.datasource.GroupedListViewDataSource;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uibase.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AMGroupedListView extends AMView implements OnListSelectListener
{
	protected static final String LIST_VIEW_DATA_SOURCE_NAME = "List View Data Source Name";
	protected static final String LIST_VIEW_DATA_GROUP_TITLES = "List View Data Group Titles";
	
	// XML attribute names of the group and item layout resources
	protected static final String LIST_VIEW_GROUP_LAYOUT_RESOURCE_ID = "cyderix:list_group_id";
	protected static final String LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID = "cyderix:list_item_id";
	
	/**
	 * Default that getAttributeResourceValue returns when an attribute holds no resource;
	 * subclasses compare the layout ids against it before filling in their own layouts.
	 */
	protected static final int NO_LAYOUT_RESOURCE_ID = 0;
	
	/**
	 * Layout ids read from XML by loadGroupItemResources; they stay 0 with the constructors that
	 * take no attrs, and every adapter made here receives them.
	 */
	protected int groupLayoutResourceId;
	protected int itemLayoutResourceId;
	
	protected List<?> contentList;
	
	protected PullToRefreshListView pullToRefreshListView;
	protected PullToRefreshGroupedListView pullToRefreshGroupedListView;
	/**
	 * Current grouped source, rebuilt by each init overload; the expand, collapse and selection
	 * methods read it, so one of them must run after an init call.
	 */
	protected GroupedListViewDataSource dataSource;
	
	/**
	 * Choices offered by showSortingOptionDialog; the dialog appears only when this list is
	 * non-null and non-empty.
	 */
	protected List<AMSorting> sortingItemList;
	protected GroupedListViewAdapter groupedListViewAdapter;
	/**
	 * Sorting that groups modelList; when it is null, init(List) puts every model into a single
	 * group.
	 */
	protected AMSorting currentSorting;
	
	// models shown in the list
	protected List<? extends AMBaseModel> modelList;
	
	protected boolean editable;
	
	// empty page view
	protected LinearLayout emptyListView;
	
	// last time the dataset was updated
	protected Date lastUpdatedDate;
	
	/**
	 * Outer receiver of click events; the adapter calls this view, which forwards each event here
	 * only when it is set.
	 */
	protected OnListSelectListener onListSelectListener;
	protected OnListRefreshListener onListRefreshListener;
	private Context mContext;
	
	public AMGroupedListView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}

	public AMGroupedListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// Layout ids are read before init so that any adapter built afterwards uses them.
		loadGroupItemResources(attrs);
		init();
	}

	public AMGroupedListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
		loadGroupItemResources(attrs);
		init();	
	}
	
	/**
	 * Builds and adds the list view at once, before any data source exists, so rows appear only
	 * after a later init call hands a source to the adapter.
	 */
	public AMGroupedListView(Context context, List<? extends AMBaseModel> modelList, AMSorting defaultSorting)
	{
		super(context);
		this.mContext = context;
		this.modelList = modelList;
		
		// A null sorting leaves currentSorting unset, so init(List) later takes the single-group
		// path.
		if(defaultSorting != null)
		{	
			this.currentSorting = defaultSorting;
		}
		
		pullToRefreshGroupedListView = createGroupedListView();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(pullToRefreshGroupedListView, layoutParams);
	}
	
	public AMGroupedListView(Context context, List<? extends AMBaseModel> modelList, AMSorting defaultSorting, List<AMSorting> sortingItemList)
	{
		// Runs the three-argument constructor first, then keeps the sort choices for the dialog.
		this(context, modelList, defaultSorting);
		mContext = context;
		this.sortingItemList = sortingItemList;
	}
	
	/**
	 * Passes the listener on to the list view when it already exists; views created later by init
	 * receive the stored listener instead.
	 */
	public void setOnListRefreshListener(OnListRefreshListener onListRefreshListener)
	{
		this.onListRefreshListener = onListRefreshListener;
		if(pullToRefreshGroupedListView != null)
		{
			pullToRefreshGroupedListView.setOnListRefreshListener(onListRefreshListener);
		}
	}
	
	public void setOnListSelectListener(OnListSelectListener onListSelectListener)
	{
		this.onListSelectListener = onListSelectListener;
	}
	
	public List<AMSorting> getSortingItemList()
	{
		return this.sortingItemList;
	}

	public void setSortingItemList(List<AMSorting> sortingItemList)
	{
		this.sortingItemList = sortingItemList;
	}
	
	public List<?> getContentList()
	{
		return contentList;
	}

	public void setContentList(List<?> contentList)
	{
		this.contentList = contentList;
	}
	
	public GroupedListViewDataSource getGroupedListDataSource()
	{
		return dataSource;
	}

	public GroupedListViewAdapter getGroupedListViewAdapter()
	{
		return groupedListViewAdapter;
	}
	
	public PullToRefreshGroupedListView getPullToRefreshGroupedListView()
	{
		return pullToRefreshGroupedListView;
	}
	
	public void showLoadMoreButton(boolean isVisible){
		
		// Needs the list view to exist, that is, a prior init call or the model-list constructors.
		pullToRefreshGroupedListView.showLoadMoreButton(isVisible);
	}
	
	/**
	 * Set if the list view and its adapter are editable
	 * @param editable true to make the list editable
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		if (pullToRefreshGroupedListView != null)
		{
			pullToRefreshGroupedListView.setEditable(editable);
			
			GroupedListViewAdapter listAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
			listAdapter.setEditable(editable);
			// Leaving edit mode clears every tick, so the next mode starts with none.
			if (!editable)
			{
				for (ListViewDataSource itemDataList : listAdapter.getDataSource().getGroupDataList())
				{
					Collections.fill(itemDataList.getSelectionList(), false);
				}
			}
			// Redraws the rows so check boxes show or hide and cleared ticks disappear.
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null modelList leaves everything unchanged. With a sorting set, the sorting groups the
	 * models; without one, all models go into one group titled with the not_defined string.
	 */
	public void init(List<? extends AMBaseModel> modelList)
	{
		if(modelList != null)
		{
			this.modelList = modelList;
			
			if(currentSorting != null)
			{
				if(dataSource != null)
				{
					// The old source is cleared before the reference is replaced.
					dataSource.clear();
				}
				
				dataSource = getDataSourceForGroupedListView(modelList, currentSorting);
			}
			else
			{
				dataSource = new GroupedListViewDataSource();
				
				ListViewDataSource listViewDataSource = new ListViewDataSource();
				listViewDataSource.setItemList(modelList);
				
				dataSource.addGroupData(mContext.getString(R.string.not_defined), listViewDataSource);
			}

			// The first call creates and adds the list view; later calls reuse it and only swap
			// the data source in its adapter.
			if(pullToRefreshGroupedListView == null)
			{
				pullToRefreshGroupedListView = createGroupedListView();
				
				pullToRefreshGroupedListView.setOnListRefreshListener(onListRefreshListener);
				
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addView(pullToRefreshGroupedListView, layoutParams);
			
			}
			else
			{
				GroupedListViewAdapter listViewAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
				// An existing list view may still lack an adapter; one is made here with this view
				// as its click listener.
				if (listViewAdapter == null){
					listViewAdapter = new GroupedListViewAdapter(getContext(), dataSource, groupLayoutResourceId, itemLayoutResourceId, this);
					pullToRefreshGroupedListView.setAdapter(listViewAdapter);
				}
				
				listViewAdapter.setDataSource(dataSource, currentSorting);
				listViewAdapter.notifyDataSetChanged();
				
			}

			// Makes this view fill its parent inside a LinearLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Uses caller-built groups unchanged, without any sorting step; nothing happens unless both
	 * lists are non-null.
	 */
	public void init(List<String> groupTitleList,  List<ListViewDataSource> groupDataList)
	{
		if(groupTitleList != null && groupDataList != null)
		{
			if(dataSource != null)
			{
				dataSource = null;
			}
			
			dataSource = new GroupedListViewDataSource();

			dataSource.setGroupDataTitles(groupTitleList);
			dataSource.setGroupDataList(groupDataList);
			
			if(pullToRefreshGroupedListView == null)
			{
				pullToRefreshGroupedListView = createGroupedListView();
				pullToRefreshGroupedListView.setOnListRefreshListener(onListRefreshListener);
				
				// Unlike the other overloads, the view is added with WRAP_CONTENT height.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				addView(pullToRefreshGroupedListView, layoutParams);
			}
			else
			{
				GroupedListViewAdapter listViewAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
				listViewAdapter.setDataSource(dataSource,currentSorting);
				listViewAdapter.notifyDataSetChanged();
				
			}
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Stores defaultSorting and then groups the models through it, so defaultSorting must be
	 * non-null whenever modelList is. After the rebuild, the group chosen by getGroupIndex4Expand
	 * is opened.
	 */
	public void init(List<? extends AMBaseModel> modelList, AMSorting defaultSorting)
	{
		if(modelList != null)
		{
			this.modelList = modelList;
			this.currentSorting = defaultSorting;
			
			if(dataSource != null)
			{
				dataSource.clear();
			}
			
			dataSource = getDataSourceForGroupedListView(modelList, currentSorting);
			
			if(pullToRefreshGroupedListView == null)
			{
				pullToRefreshGroupedListView = createGroupedListView();
				pullToRefreshGroupedListView.setOnListRefreshListener(onListRefreshListener);
				
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addView(pullToRefreshGroupedListView, layoutParams);
			}
			else
			{
				GroupedListViewAdapter listViewAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
				listViewAdapter.setDataSource(dataSource, currentSorting);
				listViewAdapter.notifyDataSetChanged();
			}
			
			int groupIndex = getGroupIndex4Expand(dataSource.getGroupDataTitles());
			
			if(groupIndex > -1)
			{
				// Passing -1, -1 drops any highlighted row, since indexes taken from the old
				// groups no longer match the rebuilt ones.
				groupedListViewAdapter.setSelectedItemIndex(-1, -1);
				pullToRefreshGroupedListView.expandGroup(groupIndex);
			}
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
		}
	}
	
	public void init(List<? extends AMBaseModel> modelList, AMSorting defaultSorting, List<AMSorting> sortingItemList)
	{
		// The sort choices are stored before the rebuild, so the dialog offers them from then on.
		this.sortingItemList = sortingItemList;
		init(modelList, defaultSorting);
	}
	
	/**
	 * Builds a new adapter on the current dataSource and stored layout ids and keeps it in
	 * groupedListViewAdapter. It then wraps that adapter in a list view with no header or footer
	 * dividers and the generic empty message. Subclasses override this method to supply their own
	 * adapter and layouts.
	 */
	protected PullToRefreshGroupedListView createGroupedListView()
	{
		groupedListViewAdapter = new GroupedListViewAdapter(getContext(), dataSource, groupLayoutResourceId, itemLayoutResourceId, this);
		PullToRefreshGroupedListView expandableSortableListView = new PullToRefreshGroupedListView(getContext(), groupedListViewAdapter);
		expandableSortableListView.setHeaderDividersEnabled(false);
		expandableSortableListView.setFooterDividersEnabled(false);
		
		expandableSortableListView.setEmptyViewResources(R.string.empty_list_message_title, R.string.empty_list_message_content);
		
		return expandableSortableListView;
	}
	
	/**
	 * Marks each group open in the data source and in the list view so the two stay in step; with
	 * zero groups nothing happens.
	 */
	public void expandAll()
	{
		int groupCount = pullToRefreshGroupedListView.getGroupedListViewAdapter().getGroupCount();
		
		if(groupCount > 0)
		{
			for(int groupIndex = 0; groupIndex < groupCount ; groupIndex++)
			{
				dataSource.setSelectedGroupIndex(groupIndex, true);
				pullToRefreshGroupedListView.expandGroup(groupIndex);
			}
		}
	}
	
	public void collapseAll()
	{
		int groupCount = pullToRefreshGroupedListView.getGroupedListViewAdapter().getGroupCount();
		
		if(groupCount > 0)
		{
			for(int groupIndex = 0; groupIndex < groupCount ; groupIndex++)
			{
				dataSource.setSelectedGroupIndex(groupIndex, false);
				pullToRefreshGroupedListView.collapseGroup(groupIndex);
			}
		}
	}
	
	/**
	 * groupIndex is passed through without being checked against the group count.
	 */
	public void expandGroup(int groupIndex) {
		
		dataSource.setSelectedGroupIndex(groupIndex, true);
		pullToRefreshGroupedListView.expandGroup(groupIndex);
	}
	
	public void collapseGroup(int groupIndex) {
		dataSource.setSelectedGroupIndex(groupIndex, false);
		pullToRefreshGroupedListView.collapseGroup(groupIndex);
	}
	
	/**
	 * Redraws the rows, then lets the list view choose between its load-more footer and its empty
	 * view.
	 */
	public void refreshList()
	{
		pullToRefreshGroupedListView.getGroupedListViewAdapter().notifyDataSetChanged();
		pullToRefreshGroupedListView.initLoadMoreViewOrEmptyView();
	}
	
	/**
	 * Lists the sorting titles in a single-choice dialog with the current sorting pre-checked. A
	 * tap makes that entry currentSorting and regroups the list through sortBy.
	 */
	public void showSortingOptionDialog()
	{
		if(sortingItemList != null && sortingItemList.size() != 0)
		{
			String dialogTitle = getContext().getResources().getString(R.string.action_sort_by);
			
			int listItemSize = sortingItemList.size();
			String[] listItemArray = new String[listItemSize];
			
			// Stays -1, so that nothing is checked, when no title matches. Titles compare ignoring
			// case and the loop does not stop at a match, so the last match wins: with titles
			// Date, Status, date and a current title of DATE, index 2 is checked.
			int currentSortingItemIndex = -1; 
			
			for(int i = 0; i < listItemSize; i++)
			{
				String sortingItemTitle = sortingItemList.get(i).getTitle();
				listItemArray[i] = sortingItemTitle;
				
				if(currentSorting != null)
				{
					String currentSortTitle =  currentSorting.getTitle();
					if(!TextUtils.isEmpty(currentSortTitle) && currentSortTitle.equalsIgnoreCase(sortingItemTitle))
					{
						currentSortingItemIndex = i;
					}
				}
			}
		
			CustomDialog.Builder sortingOptionDialog = new CustomDialog.Builder(getContext())
				.setTitle(dialogTitle)
				.setSingleChoiceItems(listItemArray, currentSortingItemIndex, new android.content.DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The tapped index maps straight into sortingItemList because
						// listItemArray was filled in the same order.
						currentSorting = sortingItemList.get(which);
						sortBy(currentSorting);
						dialog.dismiss();
					}
				});
	
			sortingOptionDialog.create().show();
		}
	}
	
	/**
	 * Walks every group of the adapter's source. Unticked models are kept. Ticked ones are either
	 * deleted outright or, for soft deletion, marked Deleted and saved. modelList becomes the kept
	 * models, and sortBy regroups them into a fresh source without the old ticks. Example: groups
	 * {a ticked, b} and {c ticked} leave modelList as [b].
	 */
	public void deleteCheckedItems(boolean hardDeletion)
	{
		List<AMBaseModel> leftModelList = new ArrayList<AMBaseModel>();
		
		GroupedListViewAdapter expandableListAdapter = pullToRefreshGroupedListView.getGroupedListViewAdapter();
		GroupedListViewDataSource dataSource = expandableListAdapter.getDataSource();
		List<ListViewDataSource> groupDataList = dataSource.getGroupDataList();
		
		for (int groupIndex = 0; groupIndex < groupDataList.size(); groupIndex++) {
			ListViewDataSource itemDataList = groupDataList.get(groupIndex);

			List<Boolean> selectionList = itemDataList.getSelectionList();

			// The loop runs over the selection list, so its size is taken as the group's item
			// count.
			for (int index = 0; index < selectionList.size(); index++) {
				AMBaseModel model = itemDataList.getItem(index);
				if (!selectionList.get(index)) {
					leftModelList.add(model);
				} else {
					if (hardDeletion) {
						model.delete();
					} else {
						model.setEntityStatus(AMEntityStatus.Deleted);
						model.save();
					}
				}
			}
		}
		modelList = leftModelList;
		sortBy(currentSorting);
	}
	
	/**
	 * Marks the group open, records the item in both the group's own source and the adapter, then
	 * expands the group so the row is visible.
	 */
	public void setSelectedItemIndex(int groupIndex, int itemIndex)
	{
		dataSource.setSelectedGroupIndex(groupIndex, true);
		dataSource.getItemList(groupIndex).setSelectedItemIndex(itemIndex);
		groupedListViewAdapter.setSelectedItemIndex(groupIndex, itemIndex);
		pullToRefreshGroupedListView.expandGroup(groupIndex);
	}
	
	public void sortBy(AMSorting sortingItem)
	{
		// Goes through init with the stored modelList, which also makes sortingItem the current
		// sorting; a null modelList skips the rebuild and only redraws.
		init(modelList, sortingItem);
		refreshList();
	}
	
	/**
	 * Lets the sorting order the models, then takes the titles and per-group item lists it
	 * produced; the casts require every sorting used here to be a BaseSorting.
	 */
	private GroupedListViewDataSource getDataSourceForGroupedListView(List<? extends AMBaseModel> modelList, AMSorting defaultSorting)
	{
		defaultSorting.sort(modelList);
		
		List<String> groupTitles = ((BaseSorting)defaultSorting).getSortedGroupTitles();
		List<ListViewDataSource> groupItemsList = ((BaseSorting)defaultSorting).getSortedGroupItems();
		
		GroupedListViewDataSource groupedListViewDataSource = new GroupedListViewDataSource();
		groupedListViewDataSource.setGroupDataTitles(groupTitles);
		groupedListViewDataSource.setGroupDataList(groupItemsList);
		
		return groupedListViewDataSource;
	}
	
	// For date sortings the group titled with today's date is expanded, otherwise the first group
	private int getGroupIndex4Expand(List<String> groupTitles)
	{
		// A result of -1 tells init not to expand any group.
		int targetIndex = -1;
		if(currentSorting != null && (currentSorting instanceof InspectionScheduleDateSorting || currentSorting instanceof InspectionDefaultSorting || currentSorting instanceof RecordOpenDateSorting))
		{
			for(int i= 0; i < groupTitles.size(); i++)
			{
				String groupTitle = groupTitles.get(i);
				
				// Today's date is formatted by DateUtil.toDateLocaleString and compared ignoring
				// case; with titles for yesterday, today and tomorrow in that format the result is
				// 1, and with no match it falls back to 0.
				if( DateUtil.toDateLocaleString(new Date()).equalsIgnoreCase(groupTitle))
				{
					targetIndex = i;
					break;
				}
			}
			
			if(targetIndex == -1){
				targetIndex = 0;
			}
		}
		else if(groupTitles != null && groupTitles.size() > 0)
		{
			targetIndex = 0;
		}
		
		return targetIndex;
	}
	
	/**
	 * These three callbacks forward adapter events to onListSelectListener; with no listener set
	 * the events are dropped.
	 */
	@Override
	public void onListCheckboxClick(Object data, boolean isChecked)
	{
		if(onListSelectListener != null)
		{
			onListSelectListener.onListCheckboxClick(data, isChecked);
		}
	}

	@Override
	public void onListItemClick(int position, Object data)
	{
		if(onListSelectListener != null)
		{
			onListSelectListener.onListItemClick(position, data);
		}
	}

	@Override
	public void onListAccessoryClick(int position, Object data)
	{
		if(onListSelectListener != null)
		{
			onListSelectListener.onListAccessoryClick(position, data);
		}
	}

	private boolean toolbarVisible;

	public boolean isToolbarVisible()
	{
		return toolbarVisible;
	}

	public void setToolbarVisible(boolean toolbarVisible)
	{
		this.toolbarVisible = toolbarVisible;
	}
	
	protected AMBaseModel selectedModel;
	
	protected AMSearching searchDelegate;
	
	public AMSearching getSearchDelegate()
	{
		return searchDelegate;
	}

	public void setSearchDelegate(AMSearching searchDelegate)
	{
		this.searchDelegate = searchDelegate;
	}
	
	public AMSorting getCurrentSorting()
	{
		return currentSorting;
	}

	public void setCurrentSorting(AMSorting currentSorting)
	{
		this.currentSorting = currentSorting;
	}

	public GroupedListViewAdapter getListViewAdapter()
	{
		return groupedListViewAdapter;
	}
	
	public int getSelectedItemCount()
	{
		// Stays 0 before any data source exists.
		int count=0;
		
		if(dataSource != null)
		{
			count = dataSource.getCheckedItemCount();
		}
		
		return count;
	}
	
	public List<? extends AMBaseModel> getSelectedItemModels()
	{
		// Stays null, not an empty list, before any data source exists.
		List<? extends AMBaseModel> resultList = null;
		
		if(dataSource != null)
		{
			resultList = dataSource.getCheckedItemModels();
		}
		
		return resultList;
	}
	
	public GroupedListViewDataSource getDataSource()
	{
		return dataSource;
	}
	
	/**
	 * attrs must be non-null. Names are matched ignoring case, without the prefix. An id that is
	 * never found stays 0, and the loop stops early once both ids are positive.
	 */
	protected void loadGroupItemResources(AttributeSet attrs)
	{
		for(int i = 0; i < attrs.getAttributeCount(); i++)
		{
			String keyName = attrs.getAttributeName(i);
			
			// The prefix up to the colon is cut off, so an attribute named list_group_id in any
			// letter case matches.
			if(keyName.equalsIgnoreCase(LIST_VIEW_GROUP_LAYOUT_RESOURCE_ID.substring(LIST_VIEW_GROUP_LAYOUT_RESOURCE_ID.indexOf(':') + 1)))
			{
				groupLayoutResourceId = attrs.getAttributeResourceValue(i, NO_LAYOUT_RESOURCE_ID);
			}
			else if(keyName.equalsIgnoreCase(LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID.substring(LIST_VIEW_ITEM_LAYOUT_RESOURCE_ID.indexOf(':') + 1)))
			{
				itemLayoutResourceId = attrs.getAttributeResourceValue(i, NO_LAYOUT_RESOURCE_ID);
			}
			
			if(groupLayoutResourceId > 0 && itemLayoutResourceId > 0)
			{
				break;
			}
		}
	}
	
	protected void init()
	{
		// When called from the constructors nothing has set dataSource yet, so the list view is
		// created later by an init overload.
		if (dataSource != null)
		{
			pullToRefreshGroupedListView = createGroupedListView();

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addView(pullToRefreshGroupedListView, layoutParams);
			setOnListSelectListener(onListSelectListener);
		}
	}

}
