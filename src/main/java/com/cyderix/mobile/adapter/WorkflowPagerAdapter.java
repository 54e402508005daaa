package com.cyderix.mobile.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages over the workflow's task views.
 */
public class WorkflowPagerAdapter extends ViewPagerAdapter {

    public WorkflowPagerAdapter(ArrayList<View> views) {
        super(null, views);
    }
}
