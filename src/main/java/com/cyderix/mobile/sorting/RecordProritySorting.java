/*
 * Orders records by priority text and publishes them for a flat or expandable list through the
 * inherited sortedGroupItems and sortedGroupTitles. The flat path sorts the caller's list in place
 * and copies it into one data source. The grouped path sorts the distinct priority labels and
 * buckets the records under them in input order, with "Others" standing for a missing priority.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;

import java.util.Collections;
import java.util.List;

public class RecordProritySorting extends BaseSorting implements AMSorting {
    private final String titleStr = "Priority";

    public RecordProritySorting(boolean isGroupList) {
        super(isGroupList);

        this.titleString = titleStr;
        this.sortType = SortType.ASCE;
    }

    public RecordProritySorting(String title, SortType sortType, boolean isGroupList) {
        this(isGroupList);

        this.titleString = title;
        this.sortType = sortType;
    }

    public RecordProritySorting(SortType sortType, boolean isGroupList) {
        this(isGroupList);

        this.titleString = titleStr;
        this.sortType = sortType;
    }

    public RecordProritySorting() {
        this.titleString = titleStr;
        this.sortType = SortType.ASCE;
    }

    @Override
    public void sort(List list) {
        if (isGroupList)
            sortGroupDataForExpandableListView(list);
        else
            sortDataForNormalListView(list);
    }

    /**
     * Priorities compare as plain text, so "10" sorts before "2" in ascending order. A missing
     * priority becomes the empty string, so it comes first ascending and last descending.
     */
    private void sortDataForNormalListView(List inspectionModelList) {
        Collections.sort(inspectionModelList, new java.util.Comparator<RecordModel>() {
            @Override
            public int compare(RecordModel o1, RecordModel o2) {
                String s1 = (o1.getPriority_text() != null) ? o1.getPriority_text() : "";
                String s2 = (o2.getPriority_text() != null) ? o2.getPriority_text() : "";

                int result = s1.compareTo(s2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });

        ListViewDataSource ds = new ListViewDataSource();
        for (Object model : inspectionModelList) {
            RecordModel inspectionModel = (RecordModel) model;
            ds.addItem(inspectionModel);
        }

        sortedGroupItems.clear();
        sortedGroupItems.add(ds);
    }

    private void sortGroupDataForExpandableListView(List inspectionModelList) {
        sortedGroupTitles.clear();
        for (Object model : inspectionModelList) {
            RecordModel v = (RecordModel) model;
            // The contains check keeps labels unique, so there is one group per distinct priority
            // text plus at most one "Others" group for missing priorities.
            String key = v.getPriority_text() != null ? v.getPriority_text() : "Others";
            if (!sortedGroupTitles.contains(key))
                sortedGroupTitles.add(key);
        }

        // Title order sets group order, and "Others" is sorted by its text among the real
        // priorities.
        Collections.sort(sortedGroupTitles, new java.util.Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1 == null) o1 = "";
                if (o2 == null) o2 = "";
                int result = o1.compareTo(o2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });

        sortedGroupItems.clear();
        // Records stay in input order inside each group, and the n-th data source pairs with the
        // n-th title.
        for (String title : sortedGroupTitles) {
            ListViewDataSource ds = new ListViewDataSource();

            for (Object model : inspectionModelList) {
                RecordModel v = (RecordModel) model;
                String strInspectionActivity = v.getPriority_text() != null ? v.getPriority_text() : "Others";
                if (title.equals(strInspectionActivity))
                    ds.addItem(v);
            }

            sortedGroupItems.add(ds);
        }
    }
}
