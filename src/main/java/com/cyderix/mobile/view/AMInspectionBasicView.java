/*
 * Base for inspection screen views: holds the inspection model and an entity change listener
 * shared by subclasses, which do their own layout and display.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.uimodel.R;

/**
 * Base class for all the views that are used in inspection-related screen
 */
public class AMInspectionBasicView extends AMDetailView {

    /**
     * Filled and read by subclasses; nothing in this class sets it.
     */
    protected InspectionModel inspectionModel;
    protected AMEntityChangedListener onInspectionChangeListener;

    public AMInspectionBasicView(Context context) {
        super(context);
    }

    public AMInspectionBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMInspectionBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadDataById(String id) {
        // Always throws with a localized message, so subclasses that load data by id must override
        // this.
        throw new UnsupportedOperationException(getContext().getString(R.string.exception_method_loadDataById_not_implemented));
    }

    public void setOnInspectionChangeListener(AMEntityChangedListener onInspectionChangeListener) {
        this.onInspectionChangeListener = onInspectionChangeListener;
    }

    public AMEntityChangedListener getOnInspectionChangeListener() {
        return onInspectionChangeListener;
    }

}
