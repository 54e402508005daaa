package com.cyderix.mobile.view.list.datasource;

import com.cyderix.framework.AMBaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customized data model using for ListView.
 */
public class ListViewDataSource implements Serializable {
    private static final long serialVersionUID = 2L;
    /**
     * -1 means no item is selected. The setter stores any value without checking it.
     */
    private int selectedItemIndex = -1;
    private List<AMBaseModel> itemList;
    /**
     * Holds one flag per item, at the same index as itemList.
     */
    private List<Boolean> selectionList;

    /**
     * Constructor. Create instance for all fields.
     */
    public ListViewDataSource(){
        itemList =new ArrayList<AMBaseModel>();
        selectionList = new ArrayList<Boolean>();
    }

    /**
     * get the index of selected item 
     * @return selectedItemIndex
     */
    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    /**
     * Set the index of currently selected item.
     * @param selectedItemIndex index of selected item
     */
    public void setSelectedItemIndex(int selectedItemIndex) {
        this.selectedItemIndex = selectedItemIndex;
    }

    /**
     * Set the list of items this data model manage 
     * @param itemList the data list
     */
    public void setItemList(List<? extends AMBaseModel> itemList){
        // The items are copied into this object's own list. Every flag resets to false, one per
        // item, so earlier checks are lost.
        this.itemList.clear();
        this.itemList.addAll(itemList);
        selectionList.clear();
        for (int i =0; i < itemList.size(); i++){
            selectionList.add(false);
        }
    }

    /**
     * Reset the date model. Clear all stored items
     */
    public void clear(){
        selectionList.clear();
        itemList.clear();
    }

    /**
     * Clear all SelectionList.
     */
    public void clearSelectionList() {
        // Only the flags are cleared and the items stay. After this, getCheckedItemModels finds
        // nothing checked until setItemList rebuilds the flags.
        selectionList.clear();
    }

    /**
     * Add a item to the end of item list.
     * @param item data item 
     * @return the current size of item list
     */
    public int addItem(AMBaseModel item){
        // A false flag is added with every item so the two lists stay the same length.
        selectionList.add(false);
        itemList.add(item);
        return itemList.size();
    }

    /**
     * get a item in data list with provided index
     * @param position item index
     * @return item
     */
    public AMBaseModel getItem(int position){
        return itemList.get(position);
    }
    
    /**
     * delete a item from data list with provided index
     * @param position item index 
     */
    public void deleteItem(int position){
        // Both lists are removed at the same position so later indexes shift together.
        selectionList.remove(position);
        itemList.remove(position);
    }


    /**
     * Get item list. 
     * @return item list
     */
    public List<AMBaseModel> getItemList(){
        // This is the live list. Items added through it get no selection flag.
        return itemList;
    }
    
    /**
     * Get the selection status of all items in list.
     * @return List of selection status correlate to the item list.
     */
    public List<Boolean> getSelectionList ( ){
        return selectionList;
    }
    
    /**
     * Get data item number
     * @return item number
     */
    public int getCount(){
        return itemList.size();
    }
    
    /**
     * Get selection status by index 
     * @param index item index
     * @return selection status
     */
    public Boolean getCheckedStatus(int index){
        return selectionList.get(index);
    }

    /**
     * Set selection status of item
     * @param index item index
     * @param checked selection status
     */
    public void setCheckedStatus(int index, boolean checked) {
        selectionList.set(index, checked);
    }
    
    /**
     * add a item at the first one of list
     * @param item data item
     * @return the size of item list after add
     * */
    public int addItemToFirst(AMBaseModel item){
        // Both lists are rebuilt with the new item first and its flag set to false, and the old
        // flags shift with their items. For example, items [A,B] with flags [true,false] become
        // [X,A,B] with flags [false,true,false]. Exceptions are swallowed.
        try{            
            List<AMBaseModel>tempList = new ArrayList<AMBaseModel>();
            // store all item in the list
            for (int i = 0; i< itemList.size(); i++){
                tempList.add(itemList.get(i));
            }
            // clear all items in the list
            itemList.clear();
            
            // add item
            itemList.add(item);
         
            // put the stored items back after the new item
            for (int i = 0; i< tempList.size(); i++){
                itemList.add(tempList.get(i));
            }
            
            List<Boolean> tempSelectionList = new ArrayList<Boolean>();
            for (int i = 0; i <selectionList.size(); i++){
                tempSelectionList.add(selectionList.get(i));
            }
            
            selectionList.clear();
            selectionList.add(false);
            
            
            for (int i = 0; i<tempSelectionList.size();i++){
                selectionList.add(tempSelectionList.get(i));
            }
            
        }
        catch (Exception e){
        }
        
        return itemList.size() ;
    }

    /**
     * get the total number of how many items have been selected
     * 
     * @return the total number of checked items
     */
    public int getCheckedItemCount() {
        int totalCount = 0;
        for (Boolean selection : selectionList) {
            if (selection) {
                totalCount++;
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
        // Flags and items are matched by position, so a flag at index i selects item i.
        for (int i = 0; i < selectionList.size(); i++) {
            if (selectionList.get(i)) {
                itemModels.add(itemList.get(i));
            }
        }
        return itemModels;
    }

}
