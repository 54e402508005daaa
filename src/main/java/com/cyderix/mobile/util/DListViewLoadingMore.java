package com.cyderix.mobile.util;

/**
 * 
 * DListViewLoadingMore is a enum class that describle a ListView loading state.
 * 
 */
public enum DListViewLoadingMore
{
    /**
     * 
     * No Action
     * 
     */
    LV_NORMAL,

    /**
     * 
     * In loading process
     * 
     */
    LV_LOADING,

    /**
     * 
     * No more items
     * 
     */
    LV_OVER
}
