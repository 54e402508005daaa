/*
 * Orders inspections by scheduled date and time and publishes them for a flat or expandable list
 * through the inherited sortedGroupItems and sortedGroupTitles. sort picks the path from the
 * inherited isGroupList flag, and both paths first sort the caller's list in place with
 * sortListByScheduleDate. The flat path hands the whole list to one data source. The grouped path
 * builds one title per formatted day, or "Others" for a missing date, and one data source per
 * title in the same order.
 */
package com.cyderix.mobile.sorting;

import android.content.Context;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionScheduleDateSorting extends BaseSorting implements AMSorting {
    private final String DEFAULT_TITLE = "Scheduled Date";

    public InspectionScheduleDateSorting(Context context, boolean isGroupList) {
        super(isGroupList);

        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.DESC;
    }

    public InspectionScheduleDateSorting(Context context, String title, SortType sortType, boolean isGroupList) {
        super(isGroupList);

        this.titleString = title;
        this.sortType = sortType;
    }

    public InspectionScheduleDateSorting(Context context, SortType sortType, boolean isGroupList) {
        super(isGroupList);

        this.titleString = DEFAULT_TITLE;
        this.sortType = sortType;
    }

    public InspectionScheduleDateSorting(Context context) {
        this.titleString = DEFAULT_TITLE;
        this.sortType = SortType.DESC;
    }

    @Override
    public void sort(List list) {
        // Null or empty input returns before either path runs, which leaves the previous call's
        // titles and items in place.
        if (list == null) return;
        if (list.size() == 0) return;

        if (isGroupList)
            sortGroupDataForExpandableListView(list);
        else
            sortDataForNormalListView(list);
    }

    private void sortDataForNormalListView(List inspectionModelList) {
        inspectionModelList = sortListByScheduleDate(inspectionModelList, sortType);

        ListViewDataSource ds = new ListViewDataSource();
        ds.setItemList(inspectionModelList);

        sortedGroupItems.clear();
        sortedGroupItems.add(ds);
    }

    /**
     * Titles are collected in first-appearance order over the sorted list, so groups follow the
     * chosen direction. The default-locale date format drops the time, so inspections at 9:00 and
     * 14:00 on one day share a title.
     */
    private void sortGroupDataForExpandableListView(List inspectionModelList) {
        inspectionModelList = sortListByScheduleDate(inspectionModelList, sortType);

        DateFormat fmt = DateFormat.getDateInstance();

        sortedGroupTitles.clear();
        for (Object model : inspectionModelList) {
            InspectionModel inspModel = (InspectionModel) model;
            Date dt = inspModel.getScheduleDate();
            String strDt = null;
            // Undated inspections sort first in ascending order, so "Others" becomes the first
            // title there and the last one in descending order.
            if (dt == null) {
                dt = DateUtil.setDate(1970, 0, 1);
                strDt = "Others";
            } else {
                strDt = fmt.format(dt);
            }

            if (!sortedGroupTitles.contains(strDt))
                sortedGroupTitles.add(strDt);
        }

        sortedGroupItems.clear();
        for (String title : sortedGroupTitles) {
            List filterList = new ArrayList();

            for (Object model : inspectionModelList) {
                InspectionModel inspModel = (InspectionModel) model;


                // The label is recomputed the same way as above and matched ignoring case, so each
                // inspection joins the group whose title it produced.
                String strInspModelDate = inspModel.getScheduleDate() == null ? "Others" : fmt.format(inspModel.getScheduleDate());
                if (title.equalsIgnoreCase(strInspModelDate)) {
                    filterList.add(model);
                    continue;
                }
            }

            Collections.sort(filterList, new java.util.Comparator<InspectionModel>() {
                @Override
                public int compare(InspectionModel o1, InspectionModel o2) {
                    int result = 0;
                    int c = sortType == SortType.DESC ? -1 : 1;
                    if (o1.getScheduleDate() == null) result = o2.getScheduleDate() == null ? 0 : c * (-1);
                    else if (o2.getScheduleDate() == null) result = c * (1);
                    else {
                        Date dt1 = DateUtil.toDateTime(o1.getScheduleDate(), o1.getScheduleStartTime(), o1.getScheduleStartAMPM());
                        Date dt2 = DateUtil.toDateTime(o2.getScheduleDate(), o2.getScheduleStartTime(), o2.getScheduleStartAMPM());
                        if (dt1 == null) dt1 = DateUtil.setDate(1970, 0, 1);
                        if (dt2 == null) dt2 = DateUtil.setDate(1970, 0, 1);

                        result = c * dt1.compareTo(dt2);
                    }
                    return result;
                }
            });

            // The n-th data source pairs with the n-th entry of sortedGroupTitles.
            ListViewDataSource ds = new ListViewDataSource();
            ds.setItemList(filterList);
            sortedGroupItems.add(ds);
        }

    }

    /**
     * Sorts in place and returns the same list. c is -1 for DESC and 1 otherwise. For example, a
     * null date against a set date gives c * -1, which is -1 ascending (undated first) and +1
     * descending (undated last). Two undated inspections compare as 0, and the stable
     * Collections.sort keeps their input order.
     */
    private List<InspectionModel> sortListByScheduleDate(List<InspectionModel> inspectionModelList, SortType sortType) {
        Collections.sort(inspectionModelList, new java.util.Comparator<InspectionModel>() {
            @Override
            public int compare(InspectionModel o1, InspectionModel o2) {
                int result = 0;
                int c = sortType == SortType.DESC ? -1 : 1;
                if (o1.getScheduleDate() == null) result = o2.getScheduleDate() == null ? 0 : c * (-1);
                else if (o2.getScheduleDate() == null) result = c * (1);
                else {
                    // Start time and AM/PM marker go into the compared value along with the date,
                    // so the order within one day can depend on them.
                    Date dt1 = DateUtil.toDateTime(o1.getScheduleDate(), o1.getScheduleStartTime(), o1.getScheduleStartAMPM());
                    Date dt2 = DateUtil.toDateTime(o2.getScheduleDate(), o2.getScheduleStartTime(), o2.getScheduleStartAMPM());
                    // If combining yields null, the entry compares as the fixed
                    // DateUtil.setDate(1970, 0, 1) value rather than failing in compareTo.
                    if (dt1 == null) dt1 = DateUtil.setDate(1970, 0, 1);
                    if (dt2 == null) dt2 = DateUtil.setDate(1970, 0, 1);

                    result = c * dt1.compareTo(dt2);
                }
                return result;
            }
        });
        return inspectionModelList;
    }

}
