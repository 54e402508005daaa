package com.cyderix.mobile.util;

/**
 * 
 * DListViewState is a enum class that describle a ListView scroll state.
 * 
 */
public enum DListViewState
{
    /**
     * 
     * No Action
     * 
     */
    LV_NORMAL,

    /**
     * 
     * Pull Down Action
     * 
     */
    LV_PULL_REFRESH,

    /**
     * 
     * Release Down Action
     * 
     */
    LV_RELEASE_REFRESH,

    /**
     * 
     * In loading process
     * 
     */
    LV_LOADING
}
