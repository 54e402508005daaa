/*
 * Orders inspection-type references by their group name text and publishes them for a flat or
 * expandable list through the inherited sortedGroupItems and sortedGroupTitles. sort picks the
 * path from the inherited isGroupList flag. The flat path sorts the caller's list in place and
 * copies it into one data source. The grouped path sorts only the distinct group names and buckets
 * the types under them, keeping each bucket in input order.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;

import java.util.Collections;
import java.util.List;

public class InspectionTypeGroupSorting extends BaseSorting implements AMSorting {
    private final String DEFAULT_TITLE = "Inspection Type";

    public InspectionTypeGroupSorting(boolean isGroupList) {
        super(isGroupList);
        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.ASCE;
    }

    /**
     * Delegates to the one-argument constructor so the superclass receives isGroupList, then
     * replaces the defaults that constructor set.
     */
    public InspectionTypeGroupSorting(SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.titleString = DEFAULT_TITLE;
        this.sortType = sortType;
    }

    public InspectionTypeGroupSorting(String title, SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.titleString = title;
        this.sortType = sortType;
    }

    public InspectionTypeGroupSorting() {
        this.titleString = DEFAULT_TITLE;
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
     * A null group name compares as the empty string, which precedes any non-empty name, so
     * unnamed types come first in ascending order and last in descending order. compareTo is
     * case-sensitive, so "Zoning" sorts before "building" ascending.
     */
    private void sortDataForNormalListView(List inspectionTypes) {
        Collections.sort(inspectionTypes, new java.util.Comparator<RefInspectionTypeModel>() {
            @Override
            public int compare(RefInspectionTypeModel o1, RefInspectionTypeModel o2) {
                String s1 = (o1.getGroupName_text() != null) ? o1.getGroupName_text() : "";
                String s2 = (o2.getGroupName_text() != null) ? o2.getGroupName_text() : "";

                int result = s1.compareTo(s2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });

        ListViewDataSource ds = new ListViewDataSource();
        for (Object inspType : inspectionTypes) {
            RefInspectionTypeModel template = (RefInspectionTypeModel) inspType;
            ds.addItem(template);
        }

        sortedGroupItems.clear();
        sortedGroupItems.add(ds);
    }

    private void sortGroupDataForExpandableListView(List inspectionTypes) {
        sortedGroupTitles.clear();
        for (Object inspType : inspectionTypes) {
            RefInspectionTypeModel insp = (RefInspectionTypeModel) inspType;
            // Unnamed types get the label "Others", which is then sorted alphabetically with the
            // real names rather than pinned to an end. A type whose group name is literally
            // "Others" shares that group.
            String strInspectionTypeGroup = insp.getGroupName_text() != null ? insp.getGroupName_text() : "Others";
            if (!sortedGroupTitles.contains(strInspectionTypeGroup)) {
                sortedGroupTitles.add(strInspectionTypeGroup);
            }
        }

        Collections.sort(sortedGroupTitles, new java.util.Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                int result = s1.compareTo(s2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });

        sortedGroupItems.clear();
        // Each title rescans all types, so the n-th data source holds the types for the n-th
        // title, in their input order.
        for (String title : sortedGroupTitles) {
            ListViewDataSource ds = new ListViewDataSource();

            for (Object inspType : inspectionTypes) {
                RefInspectionTypeModel insp = (RefInspectionTypeModel) inspType;
                String strReocrdTypeAlias = insp.getGroupName_text() != null ? insp.getGroupName_text() : "Others";
                if (title.equals(strReocrdTypeAlias)) {
                    ds.addItem(insp);
                }
            }

            sortedGroupItems.add(ds);
        }
    }
}
