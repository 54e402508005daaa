/*
 * Orders records by opened date and publishes them for a flat or expandable list through the
 * inherited sortedGroupItems and sortedGroupTitles. Both paths first sort the caller's list in
 * place with sortListByScheduleDate, which compares getOpenedDate values. The flat path copies the
 * sorted records into one data source. The grouped path labels each record with its formatted
 * opened day, or "Others" when the date is missing, and builds one data source per distinct label
 * in first-appearance order.
 */
package com.cyderix.mobile.sorting;

import android.content.Context;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;
import com.cyderix.record.model.RecordModel;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordOpenDateSorting extends BaseSorting implements AMSorting {

    private final String DEFAULT_TITLE = "Opened Date";

    public RecordOpenDateSorting(Context context, boolean isGroupList) {
        super(isGroupList);

        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.DESC;
    }

    public RecordOpenDateSorting(Context context, String title, SortType sortType, boolean isGroupList) {
        super(isGroupList);

        this.sortType = sortType;
        this.titleString = title;
    }

    public RecordOpenDateSorting(Context context, SortType sortType, boolean isGroupList) {
        super(isGroupList);

        this.titleString = DEFAULT_TITLE;
        this.sortType = sortType;
    }

    public RecordOpenDateSorting(Context context) {
        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.DESC;
    }

    @Override
    public void sort(List list) {
        if (isGroupList)
            sortGroupDataForExpandableListView(list);
        else
            sortDataForNormalListView(list);
    }

    private void sortDataForNormalListView(List inspectionModelList) {
        inspectionModelList = sortListByScheduleDate(inspectionModelList, sortType);

        ListViewDataSource ds = new ListViewDataSource();
        for (Object model : inspectionModelList) {
            RecordModel recordModel = (RecordModel) model;
            ds.addItem(recordModel);
        }

        sortedGroupItems.clear();
        sortedGroupItems.add(ds);
    }

    private void sortGroupDataForExpandableListView(List recordModels) {
        recordModels = sortListByScheduleDate(recordModels, sortType);

        DateFormat fmt = DateFormat.getDateInstance();

        // Titles follow first appearance in the sorted list, so days come in the chosen direction.
        // Formatting drops the time, so records opened at different hours on one day share a
        // title.
        sortedGroupTitles.clear();
        for (Object model : recordModels) {
            RecordModel record = (RecordModel) model;
            Date dt = record.getOpenedDate();
            String strDt = null;
            if (dt == null) {
                dt = new Date();
                dt.setYear(1970);
                strDt = "Others";
            } else {
                strDt = fmt.format(dt);
            }

            if (!sortedGroupTitles.contains(strDt))
                sortedGroupTitles.add(strDt);
        }

        sortedGroupItems.clear();
        for (String title : sortedGroupTitles) {
            ListViewDataSource ds = new ListViewDataSource();

            for (Object model : recordModels) {
                RecordModel record = (RecordModel) model;
                // The label is recomputed per record and compared ignoring case, so the n-th data
                // source holds the records for the n-th title, still in sorted order.
                String strRecordOpenedDate = record.getOpenedDate() == null ? "Others" : fmt.format(record.getOpenedDate());
                if (title.equalsIgnoreCase(strRecordOpenedDate)) {
                    ds.addItem(record);
                }
            }

            sortedGroupItems.add(ds);
        }
    }

    /**
     * Sorts in place and returns the same list. The placeholder for missing dates is built once
     * per sort, so all undated records compare equal to each other and the stable Collections.sort
     * keeps their input order. DESC negates the result, which moves undated records after every
     * later opened date.
     */
    private List<RecordModel> sortListByScheduleDate(List<RecordModel> inspectionModelList, final SortType sortType) {
        // Date.setYear takes the year minus 1900
        final Date missingDate = new Date();
        missingDate.setYear(1970 - 1900);
        Collections.sort(inspectionModelList, new java.util.Comparator<RecordModel>() {
            @Override
            public int compare(RecordModel lhs, RecordModel rhs) {
                Date dt1 = lhs.getOpenedDate();
                Date dt2 = rhs.getOpenedDate();

                if (dt1 == null) {
                    // A missing opened date becomes the moment the sort began with its year set
                    // to 1970. It therefore sorts before any later opened date.
                    dt1 = missingDate;
                }

                if (dt2 == null) {
                    dt2 = missingDate;
                }

                // Example: opened dates 1 March and 5 March compare as negative. DESC turns that
                // positive, so 5 March comes first.
                int result = dt1.compareTo(dt2);
                if (sortType == SortType.DESC) result = -result;
                return result;
            }
        });
        return inspectionModelList;
    }
}
