/*
 * Shows checklist entries in groups and can pre-check the rows that match a list of guide sheets.
 * createGroupedListView builds the list on a grouped adapter with checklist layouts and an
 * empty-search message. setSelectedItems walks the loaded groups to find each guide sheet's row,
 * then selects it, scrolls to its group and checks it.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.RefGuideSheetModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.mobile.view.checklist.adapter.GroupedCheckListAdapter;
import com.cyderix.mobile.view.list.NormalGroupedListView;
import com.cyderix.mobile.view.list.PullToRefreshGroupedListView;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.uimodel.R;

import java.util.Iterator;
import java.util.List;

/**
 * GroupedCheckList shows the checklists in groups.
 */
public class GroupedCheckList extends AMGroupedListView {

    public GroupedCheckList(Context context) {
        super(context);
    }

    public GroupedCheckList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupedCheckList(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout ids of 0 mean unset and fall back to the checklist layouts; the adapter gets this
     * view along with the data source and the current sorting.
     */
    @Override
    protected PullToRefreshGroupedListView createGroupedListView() {
        if (groupLayoutResourceId == 0) {
            groupLayoutResourceId = R.layout.checklist_groupitem;
        }

        if (itemLayoutResourceId == 0) {
            itemLayoutResourceId = R.layout.checklist_listitem;
        }

        groupedListViewAdapter = new GroupedCheckListAdapter(getContext(), dataSource,
                groupLayoutResourceId, itemLayoutResourceId, currentSorting, this);
        NormalGroupedListView checkListView = new NormalGroupedListView(getContext(),
                groupedListViewAdapter);
        checkListView.setEmptyViewResources(0, R.string.empty_checklist_search_message);
        checkListView.initLoadMoreViewOrEmptyView();
        return checkListView;
    }

    /**
     * Set selected items.
     * @param inspChecklistModelList the guide sheets whose matching checklist items get checked
     */
    public void setSelectedItems(List<AMBaseModel> inspChecklistModelList) {
        // Only the first element's type is tested, so every element must be a GGuideSheetModel;
        // any other type later fails at the cast.
        if (inspChecklistModelList == null || inspChecklistModelList.size() == 0) {
            return;
        }

        AMBaseModel model = inspChecklistModelList.get(0);
        if (!(model instanceof GGuideSheetModel)) {
            return;
        }

        // Nothing happens until the data source has group data loaded.
        List<ListViewDataSource> groupDataList = dataSource.getGroupDataList();

        if (groupDataList == null) {
            return;
        }

        // Get inspectionModel.
        for (Iterator<AMBaseModel> iterator = inspChecklistModelList.iterator(); iterator
                .hasNext();) {
            GGuideSheetModel inspectionGuideSheet = (GGuideSheetModel) iterator.next();

            // The indexes restart for each guide sheet; rowIndex counts only RefGuideSheetModel
            // entries within a group, so other item types don't shift the row numbers.
            int groupSectionIndex = -1;
            int rowIndex = -1;
            boolean isMatch = false;

            // Foreach all child array to find the right item.
            for (ListViewDataSource leftModel : groupDataList) {
                List<AMBaseModel> leftModelList = leftModel.getItemList();
                groupSectionIndex++;
                rowIndex = -1;

                // Find the selected checkList.
                for (AMBaseModel courrentItem : leftModelList) {

                    if (!(courrentItem instanceof RefGuideSheetModel)) {
                        continue;
                    }

                    RefGuideSheetModel itemRefGuideSheetModel = (RefGuideSheetModel) courrentItem;

                    String idGuideSheet = itemRefGuideSheetModel.getId();
                    String checkListDesc = inspectionGuideSheet.getChecklistDesc();

                    rowIndex++;

                    // That one is selected
                    String inspectionGuideSheetGroup = inspectionGuideSheet.getGroup();
                    String itemRefGuideSheetGroup = itemRefGuideSheetModel.getGroup();

                    // A row matches when its id equals the guide sheet's checklist description and
                    // both groups are equal, each comparison ignoring case; a null id or a null
                    // guide-sheet group never matches. For example, a match at the third
                    // RefGuideSheetModel of the second group gives section 1, row 2.
                    if (idGuideSheet != null && idGuideSheet.equalsIgnoreCase(checkListDesc)
                            && inspectionGuideSheetGroup != null
                            && inspectionGuideSheetGroup.equalsIgnoreCase(itemRefGuideSheetGroup)) {

                        isMatch = true;

                        break;
                    }

                }

                if (isMatch) {
                    break;
                }
            }

            // Each matching guide sheet gets its row checked; the selected index and the scroll
            // position end at the last match.
            if (isMatch) {
                setSelectedItemIndex(groupSectionIndex, rowIndex);
                pullToRefreshGroupedListView.setSelection(groupSectionIndex);
                getListViewAdapter().getGroup(groupSectionIndex)
                        .setCheckedStatus(rowIndex, true);
            }
        }

    }

}
