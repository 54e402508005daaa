/*
 * Orders records by type text and publishes them for a flat or expandable list through the
 * inherited sortedGroupItems and sortedGroupTitles, choosing the path from the inherited
 * isGroupList flag. The flat path sorts the caller's list in place. The grouped path leaves the
 * list unsorted, sorts the distinct type labels instead, and collects each label's records in
 * input order.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;

import java.util.Collections;
import java.util.List;

public class RecordTypeSorting extends BaseSorting implements AMSorting {
    private final String DEFAULT_TITLE = "Record Type";

    public RecordTypeSorting(boolean isGroupList) {
        super(isGroupList);
        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.ASCE;
    }

    /**
     * Chains to the one-argument constructor so the superclass receives isGroupList before the
     * defaults are replaced.
     */
    public RecordTypeSorting(SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.titleString = DEFAULT_TITLE;
        this.sortType = sortType;
    }

    public RecordTypeSorting(String title, SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.titleString = title;
        this.sortType = sortType;
    }

    public RecordTypeSorting() {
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
     * A missing type compares as the empty string. The case-sensitive compareTo puts "Permit"
     * before "inspection" ascending, because uppercase letters precede lowercase ones.
     */
    private void sortDataForNormalListView(List recordModelList) {
        Collections.sort(recordModelList, new java.util.Comparator<RecordModel>() {
            @Override
            public int compare(RecordModel o1, RecordModel o2) {
                String s1 = (o1.getType_text() != null) ? o1.getType_text() : "";
                String s2 = (o2.getType_text() != null) ? o2.getType_text() : "";

                int result = s1.compareTo(s2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });

        ListViewDataSource ds = new ListViewDataSource();
        for (Object model : recordModelList) {
            RecordModel recordModel = (RecordModel) model;
            ds.addItem(recordModel);
        }

        sortedGroupItems.clear();
        sortedGroupItems.add(ds);
    }

    private void sortGroupDataForExpandableListView(List recordModelList) {
        sortedGroupTitles.clear();
        for (Object recTypeAlias : recordModelList) {
            RecordModel rec = (RecordModel) recTypeAlias;
            // A missing type is labelled "Others" here rather than treated as the empty string as
            // in the flat path, so the two modes place typeless records differently.
            String strReocrdTypeAlias = (rec.getType_text() != null) ? rec.getType_text() : "Others";
            if (!sortedGroupTitles.contains(strReocrdTypeAlias))
                sortedGroupTitles.add(strReocrdTypeAlias);
        }

        // Descending order negates compareTo, so with types "A" and "B" the groups come out B,
        // then A.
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
        // The n-th data source holds the records whose label equals the n-th title, matched
        // case-sensitively.
        for (String typeAlias : sortedGroupTitles) {
            ListViewDataSource ds = new ListViewDataSource();

            for (Object modelTypeAlias : recordModelList) {
                RecordModel rec = (RecordModel) modelTypeAlias;
                String strReocrdTypeAlias = (rec.getType_text() != null) ? rec.getType_text() : "Others";
                if (typeAlias.equals(strReocrdTypeAlias))
                    ds.addItem(rec);
            }

            sortedGroupItems.add(ds);
        }
    }
}
