/*
 * Holds the state shared by list sorters: the grouping flag, the title, the sort direction and the
 * output lists that a subclass's sort fills. The constructors chain, each adding one setting on
 * top of the previous one. After sort runs, callers read the group titles and the per-group item
 * sources through the getters.
 */
package com.cyderix.mobile.sorting;

import com.cyderix.mobile.impl.AMSorting;
import com.cyderix.mobile.view.list.datasource.ListViewDataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSorting implements AMSorting {
    protected boolean isGroupList;
    protected String titleString;
    protected AMSorting.SortType sortType;
    /**
     * The getters return these live lists, so a later sort changes what earlier callers hold.
     */
    protected List<String> sortedGroupTitles = new ArrayList<String>();
    protected List<ListViewDataSource> sortedGroupItems = new ArrayList<ListViewDataSource>();

    public BaseSorting() {

    }

    public BaseSorting(boolean isGroupList) {
        this();
        this.isGroupList = isGroupList;
    }

    public BaseSorting(SortType sortType, boolean isGroupList) {
        this(isGroupList);
        this.sortType = sortType;
    }

    public BaseSorting(String titleString, SortType sortType, boolean isGroupList) {
        this(sortType, isGroupList);
        this.titleString = titleString;
    }

    /**
     * Appends the direction name, e.g. "Address" with ASCE gives "Address(ASCE)"; without a
     * direction the bare title is returned.
     */
    public String getTitle() {
        String title = titleString;
        if (sortType != null) {
            title += "(" + sortType.name() + ")";
        }
        return title;
    }

    public SortType getSortType() {
        return sortType;
    }

    public List<String> getSortedGroupTitles() {
        return sortedGroupTitles;
    }

    public List<ListViewDataSource> getSortedGroupItems() {
        return sortedGroupItems;
    }

    public abstract void sort(List<?> modelList);
}
