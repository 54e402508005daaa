package com.cyderix.mobile.view.list.datasource;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.mobile.impl.AMSorting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customized data model using for GroupedListView.
 */
public class GroupedListViewDataSource implements Serializable{
    
    private static final long serialVersionUID = 1L;
    private List<AMSorting> sortingItems;
    private List<String> groupDataTitles;
    private List<ListViewDataSource> groupDataList;
    /**
     * Set -1 as default. It is the only choice of invalid value.
     */
    private int selectedGroupIndex = -1;
    /**
     * One flag per group, kept at the same index as groupDataTitles and groupDataList. The add and
     * clear methods grow or empty all three lists together.
     */
    private List<Boolean> groupSelectionList;
    
    /**
     * Default constructor. It will create instances for all fields.
     */
    public GroupedListViewDataSource() {
        sortingItems = new ArrayList<AMSorting>();
        groupDataTitles = new ArrayList<String>();
        groupDataList = new ArrayList<ListViewDataSource>();
        groupSelectionList = new ArrayList<Boolean>();
    }
    /**
     * Constructor for dataModel with provided sorting options, group titles and group data lists,
     * and an initially empty group selection list.
     * @param sortingItems sorting option list
     * @param groupDataTitles group title list
     * @param groupDataList group data list  
     */
    public GroupedListViewDataSource(List<AMSorting> sortingItems, List<String> groupDataTitles, List<ListViewDataSource> groupDataList){
        this.sortingItems  =sortingItems;
        this.groupDataTitles = groupDataTitles;
        this.groupDataList = groupDataList;
        // Even when lists are passed in, the selection flags start empty. getGroupSelectStatus
        // then reads false for every group until setGroupDataTitles or an add method fills the
        // flags.
        groupSelectionList = new ArrayList<Boolean>();

    }

    /**
     * Get sorting option list
     * @return sorting option list 
     */
    public List<AMSorting> getSortingItems(){
        return sortingItems;
    }
    
    /**
     * set sorting option list
     * @param sortingItems sorting options list 
     */
    public void setSortingItems(List<AMSorting> sortingItems){
        this.sortingItems = sortingItems;
    }
    
    /**
     * Get group title list
     * @return group title list
     */
    public List<String> getGroupDataTitles(){
        return groupDataTitles;
    }
    
    /**
     * Set group title list
     * @param groupDataTitles group title list
     */
    public void setGroupDataTitles(List<String> groupDataTitles){
        this.groupDataTitles = groupDataTitles;
        // Any earlier selection is dropped. The flags are rebuilt with one false per title, so a
        // null or empty title list leaves no flags.
        groupSelectionList.clear();
        if (groupDataTitles!=null&&groupDataTitles.size()>0){
            for (int i = 0 ; i < groupDataTitles.size();i++){
                groupSelectionList.add(false);
            }
        }
    }
    
    /**
     * Get group data lists
     * @return group data lists
     */
    public List<ListViewDataSource> getGroupDataList(){
        return groupDataList;
    }
    
    /**
     * Set group data lists
     * @param groupDataList group data lists 
     */
    public void setGroupDataList(List<ListViewDataSource> groupDataList){
        this.groupDataList = groupDataList;
    }
    
    /**
     * Get group number
     * @return group number
     */
    public int getCount(){
        // A null group list counts as zero groups.
        return groupDataList != null? groupDataList.size() : 0;
    }

    /**
     * get the index of selected group
     * @return selectedItemIndex
     */
    public int getSelectedGroupIndex() {
        return selectedGroupIndex;
    }

    /**
     * Set the index of selected group
     * @param selectedGroupIndex index of selected group
     * @param selected the select status of selected group
     */
    public void setSelectedGroupIndex(int selectedGroupIndex, boolean selected) {
        // The flag is written only when the index is within the flag list. The selected index
        // is stored either way.
        if (groupSelectionList != null && selectedGroupIndex >= 0
                && selectedGroupIndex < groupSelectionList.size()) {
            groupSelectionList.set(selectedGroupIndex, selected);
        }
        this.selectedGroupIndex = selectedGroupIndex;
    }

    /**
     * Get group selection status.
     * @param index group index
     * @return selection status of the group
     */
    public boolean getGroupSelectStatus(int index) {
        // An index at or past the end of the flag list reads as unselected instead of throwing.
        if (groupSelectionList != null && groupSelectionList.size() > index)
            return groupSelectionList.get(index);
        else
            return false;
    }

    /**
     * Set group selection status.
     * @param groupIndex group index
     * @param selected selection status
     */
    public void setGroupSelectStatus(int groupIndex, boolean selected) {
        groupSelectionList.set(groupIndex, selected);
    }

    /**
     * Get group title by group index
     * 
     * @param index group index
     */
    public String getGroupTitle(int index) {
        // With no titles at all, every index gives an empty string. Otherwise the index must be
        // within the title list.
        return (groupDataTitles != null && groupDataTitles.size() > 0) ? groupDataTitles.get(index) : "";
    }

    /**
     * Get item list by group index
     * @param index group index
     * @return item list of the group
     */
    public ListViewDataSource getItemList(int index){
        return groupDataList.get(index);
    }
    
    /**
     * Clear all group titles and data lists.
     */
    public void clear(){
        groupDataTitles.clear();
        groupDataList.clear();
        groupSelectionList.clear();
    }
    
    /**
     * Add one group
     * @param groupTitle group title
     * @param sortableItemDataList group data list
     * @return group number
     *
     */
    public int addGroupData(String groupTitle, ListViewDataSource sortableItemDataList ) {
        // Title, data and flag are appended together so one index refers to the same group in all
        // three lists. With 2 groups already present, this returns 3.
        groupDataTitles.add(groupTitle);
        groupDataList.add(sortableItemDataList);
        groupSelectionList.add(false);
        return groupDataList.size();
    }
    
    /**
     * Add group data list
     * @param groupTitles group title list
     * @param listOfsortableItemDataList group data list
     * @return group number
     */
    public int addGroupDataList(List<String> groupTitles, List<ListViewDataSource> listOfsortableItemDataList ) {
        groupDataTitles.addAll(groupTitles);
        groupDataList.addAll(listOfsortableItemDataList);
        // The number of new flags follows the number of titles, so both lists passed in should be
        // the same length.
        for (int i = 0 ; i < groupTitles.size();i++){
            groupSelectionList.add(false);
        }
        return groupDataList.size();
    }

    /**
     * Insert at the first one 
     * @param groupTitle group title
     * @param sortableItemDataList group data list
     * @return group number
     */
    public int addGroupDataToFirst(String groupTitle, ListViewDataSource sortableItemDataList) {
        // The old groups are copied aside and the lists are rebuilt with the new group at index 0.
        // Any exception is swallowed, and the returned count reflects whatever state the lists
        // were left in.
        try {
            List<ListViewDataSource> tempItemList = new ArrayList<ListViewDataSource>();
            List<String> tempTitleList = new ArrayList<String>();
    
            for (int i = 0; i < groupDataList.size(); i++) {
                tempTitleList.add(groupDataTitles.get(i));
                tempItemList.add(groupDataList.get(i));
            }
    
            groupDataTitles.clear();
            groupDataList.clear();
    
            groupDataTitles.add(groupTitle);
            groupDataList.add(sortableItemDataList);
            groupSelectionList.add(0, false);
    
            for (int i = 0; i < tempItemList.size(); i++) {
                groupDataTitles.add(tempTitleList.get(i));
                groupDataList.add(tempItemList.get(i));
            }
        } catch (Exception e) {
        }
        return groupDataList.size();
    }
    
    /**
     * get the total number of how many items have been selected
     * 
     * @return the total number of checked items
     */
    public int getCheckedItemCount() {
        int totalCount = 0;
        // Checked items are counted across all groups. A group with an empty selection list adds
        // nothing.
        for (ListViewDataSource itemDataList : groupDataList) {
            List<Boolean> selectionList = itemDataList.getSelectionList();
            for (Boolean selection : selectionList) {
                if (selection) {
                    totalCount++;
                }
            }
        }
        return totalCount;
    }

    /**
     * get all items that been selected in this data model
     * 
     * @return all items being selected
     */
    public List<AMBaseModel> getCheckedItemModels() {
        List<AMBaseModel> itemModels = new ArrayList<AMBaseModel>();
        for (ListViewDataSource itemDataList : groupDataList) {
            List<Boolean> selectionList = itemDataList.getSelectionList();
            List<AMBaseModel> allModelsInList = itemDataList.getItemList();
            // Flags and items are matched by position, so each group's selection list must not be
            // longer than its item list.
            for (int i = 0; i < selectionList.size(); i++) {
                if (selectionList.get(i)) {
                    itemModels.add(allModelsInList.get(i));
                }
            }
        }
        return itemModels;
    }

    /**
     * @return all items in this data model
     */
    public List<AMBaseModel> getAllModelsInList() {
        // The groups are flattened in group order, keeping the item order within each group.
        List<AMBaseModel> modelList = new ArrayList<AMBaseModel>();
        for (ListViewDataSource itemDataList : groupDataList) {
            modelList.addAll(itemDataList.getItemList());
        }
        return modelList;
    }

}
