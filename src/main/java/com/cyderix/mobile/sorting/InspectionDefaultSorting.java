/*
 * Orders inspections by priority, and in grouped mode first by schedule date, with one group per
 * calendar-day string. sort chooses the mode from isGroupList. The grouped path sorts the caller's
 * list by date, derives distinct day titles in that order, then collects and priority-sorts each
 * group's members, keeping sortedGroupTitles and sortedGroupItems aligned by index. No constructor
 * here sets sortType, so the title has no direction suffix and the date order takes its non-DESC
 * form.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class InspectionDefaultSorting extends BaseSorting implements AMSorting {
    private final String DEFAULT_TITLE = "Default Order";

    public InspectionDefaultSorting() {
        titleString = DEFAULT_TITLE;
    }

    public InspectionDefaultSorting(boolean isGroupList) {
        super(isGroupList);
        titleString = DEFAULT_TITLE;
    }

    public InspectionDefaultSorting(String titleString, boolean isGroupList) {
        this(isGroupList);
        this.titleString = titleString;
    }

    @Override
    public void sort(List modelList) {
        if (isGroupList) {
            sortGroupDataForExpandableListView(modelList);
        } else {
            sortDataForNormalListView(modelList);
        }
    }

    private void sortDataForNormalListView(List modelList) {
        // Ascending priority, with a null priority counted as 0 so unprioritised inspections sit
        // among those of priority 0; the list is sorted in place and no direction is applied.
        Collections.sort(modelList, new Comparator<InspectionModel>() {
            @Override
            public int compare(InspectionModel lhs, InspectionModel rhs) {
                Integer inspectionPriority1 = lhs.getPriority() != null ?
                        lhs.getPriority().intValue() : 0;
                Integer inspectionPriority2 = rhs.getPriority() != null ?
                        rhs.getPriority().intValue() : 0;
                Integer isGreater = inspectionPriority1.compareTo(inspectionPriority2);

                return isGreater;
            }
        });

        ListViewDataSource listViewDataSource = new ListViewDataSource();
        // The sorted list itself becomes the single flat data source.
        listViewDataSource.setItemList(modelList);
        sortedGroupItems.clear();
        sortedGroupItems.add(listViewDataSource);
    }

    private void sortGroupDataForExpandableListView(List modelList) {
        // Sorts modelList in place before the titles are derived, so the titles appear in date
        // order.
        List<InspectionModel> list = sortListByScheduleDate(modelList, this.sortType);
        sortedGroupTitles.clear();

        for (Object object : list) {
            InspectionModel inspectionModel = (InspectionModel) object;

            String scheduleDateStr;
            Date scheduleDate = inspectionModel.getScheduleDate();
            if (scheduleDate != null) {
                // Inspections on the same day share one title whatever their time; a missing date
                // goes to the "Others" group.
                scheduleDateStr = DateUtil.toDateLocaleString(scheduleDate);
            } else {
                scheduleDateStr = "Others";
            }

            if (!sortedGroupTitles.contains(scheduleDateStr)) {
                sortedGroupTitles.add(scheduleDateStr);
            }
        }

        sortedGroupItems.clear();
        for (String groupTitle : sortedGroupTitles) {
            List<InspectionModel> groupInspectionList = new ArrayList<InspectionModel>();

            // Each title rescans the whole date-ordered list, matching the day string while
            // ignoring case.
            for (Object object : list) {
                InspectionModel inspectionModel = (InspectionModel) object;

                String date;
                if (inspectionModel.getScheduleDate() != null) {
                    date = DateUtil.toDateLocaleString(inspectionModel.getScheduleDate());
                } else {
                    date = "Others";
                }

                if (groupTitle.equalsIgnoreCase(date)) {
                    groupInspectionList.add(inspectionModel);
                }
            }

            // Collections.sort is stable, so equal priorities within a day keep their date order.
            Collections.sort(groupInspectionList, new Comparator<InspectionModel>() {
                @Override
                public int compare(InspectionModel lhs, InspectionModel rhs) {
                    Integer inspectionPriority1 = lhs.getPriority() != null ? lhs.getPriority().intValue() : 0;
                    Integer inspectionPriority2 = rhs.getPriority() != null ? rhs.getPriority().intValue() : 0;
                    Integer isGreater = inspectionPriority1.compareTo(inspectionPriority2);

                    return isGreater;
                }
            });

            ListViewDataSource itemListDataSource = new ListViewDataSource();
            itemListDataSource.setItemList(groupInspectionList);
            sortedGroupItems.add(itemListDataSource);
        }
    }

    private List<InspectionModel> sortListByScheduleDate(List<InspectionModel> modelList, AMSorting.SortType sortType) {
        // Date.setYear takes the year minus 1900
        final Date missingDate = new Date();
        missingDate.setYear(70);
        // Because null dates map to the 1970 placeholder and later dates sort first, the "Others"
        // group follows every dated group later than that placeholder.
        Collections.sort(modelList, new Comparator<InspectionModel>() {
            @Override
            public int compare(InspectionModel lhs, InspectionModel rhs) {
                Date date1 = lhs.getScheduleDate();
                Date date2 = rhs.getScheduleDate();

                if (date1 == null) {
                    // A missing date becomes the moment the sort began moved to 1970, keeping
                    // today's month, day and time, so it orders before dates from later years.
                    date1 = missingDate;
                }

                if (date2 == null) {
                    date2 = missingDate;
                }

                // The arguments are reversed so later dates come first, and DESC flips this to
                // earliest first; e.g. March 5 sorts before March 1 unless the direction is DESC.
                Integer isGreater = date2.compareTo(date1);
                if (sortType == SortType.DESC) {
                    isGreater = -isGreater;
                }

                return isGreater;
            }
        });

        return modelList;
    }
}
