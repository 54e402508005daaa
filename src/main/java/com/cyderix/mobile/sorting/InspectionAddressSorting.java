/*
 * Orders inspections by formatted address, either as one flat list or grouped under distinct
 * address titles. sort picks the mode from isGroupList. Both modes replace sortedGroupItems, and
 * the grouped mode also rebuilds sortedGroupTitles so that titles and groups line up by index. The
 * direction comes from sortType, which defaults to ascending.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InspectionAddressSorting extends BaseSorting implements AMSorting {
    private final String DEFAULT_TITLE = "Address";

    /**
     * Implicitly calls the no-arg base constructor, so isGroupList stays false and the list is
     * flat.
     */
    public InspectionAddressSorting() {
        titleString = DEFAULT_TITLE;
        sortType = SortType.ASCE;
    }

    public InspectionAddressSorting(boolean isGroupList) {
        super(isGroupList);
        titleString = DEFAULT_TITLE;
        sortType = SortType.ASCE;
    }

    public InspectionAddressSorting(SortType sortType, boolean isGroupList) {
        // Chaining sets ASCE first, then the given direction replaces it.
        this(isGroupList);
        this.titleString = DEFAULT_TITLE;
        this.sortType = sortType;
    }

    public InspectionAddressSorting(String titleString, SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.titleString = titleString;
        this.sortType = sortType;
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
        // Sorts the caller's list in place by case-sensitive string comparison of the formatted
        // addresses; DESC negates the result.
        Collections.sort(modelList, new Comparator<InspectionModel>() {
            @Override
            public int compare(InspectionModel lhs, InspectionModel rhs) {
                AddressModel addressModel1 = lhs.getAddress();
                AddressModel addressModel2 = rhs.getAddress();

                String fullAddress1 = APOHelper.formatAddress(addressModel1);
                String fullAddress2 = APOHelper.formatAddress(addressModel2);

                Integer isGreater = fullAddress1.compareTo(fullAddress2);
                if (sortType == SortType.DESC) {
                    isGreater = -isGreater;
                }

                return isGreater;
            }
        });

        // Every inspection goes into one data source, which becomes the only entry of
        // sortedGroupItems.
        ListViewDataSource listViewDataSource = new ListViewDataSource();
        for (Object object : modelList) {
            InspectionModel inspectionModel = (InspectionModel) object;
            listViewDataSource.addItem(inspectionModel);
        }

        sortedGroupItems.clear();
        sortedGroupItems.add(listViewDataSource);
    }

    /**
     * The formatted address that titles an inspection's group, or "Unknown Address" when the
     * inspection has no address or it formats to nothing.
     */
    private static String addressTitleOf(InspectionModel inspectionModel) {
        AddressModel addressModel = inspectionModel.getAddress();
        String addressStr = null;
        if (addressModel != null) {
            addressStr = APOHelper.formatAddress(addressModel);
        }

        if (addressStr == null || addressStr.length() == 0) {
            addressStr = "Unknown Address";
        }
        return addressStr;
    }

    private void sortGroupDataForExpandableListView(List modelList) {
        // Titles are collected in first-seen order without duplicates, then sorted.
        sortedGroupTitles.clear();

        for (Object object : modelList) {
            String addressStr = addressTitleOf((InspectionModel) object);

            if (!sortedGroupTitles.contains(addressStr)) {
                sortedGroupTitles.add(addressStr);
            }
        }

        // Plain string order applies, so "12 Oak St" comes before "Unknown Address" because digits
        // sort before letters.
        Collections.sort(sortedGroupTitles, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                String isGreaterLhs = lhs != null && lhs.length() > 0 ? lhs : "Unknown Address";
                String isGreaterRhs = rhs != null && rhs.length() > 0 ? rhs : "Unknown Address";
                Integer isGreater = isGreaterLhs.compareTo(isGreaterRhs);
                if (sortType == SortType.DESC) {
                    isGreater = -isGreater;
                }

                return isGreater;
            }
        });

        // Each sorted title rescans the whole input, so items within a group keep their input
        // order and the input list is not reordered; e.g. inputs B1, A, B2 give the groups [A] and
        // [B1, B2] when ascending.
        sortedGroupItems.clear();
        for (String groupTitle : sortedGroupTitles) {
            ListViewDataSource itemList = new ListViewDataSource();

            for (Object object : modelList) {
                InspectionModel inspectionModel = (InspectionModel) object;

                if (groupTitle.equals(addressTitleOf(inspectionModel))) {
                    itemList.addItem(inspectionModel);
                }
            }

            sortedGroupItems.add(itemList);
        }
    }
}
