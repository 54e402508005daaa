/*
 * Inflates the inspection contact layout into this view from every constructor, with no data
 * binding of its own.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.cyderix.uimodel.R;

public class AMInspectionContactView extends AMInspectionBasicView {
    public AMInspectionContactView(Context context) {
        super(context);

        createView();
    }

    public AMInspectionContactView(Context context, AttributeSet attrs) {
        super(context, attrs);

        createView();
    }

    public AMInspectionContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        createView();
    }

    /**
     * Attaches the inflated layout as children of this view, with no lookups or listeners.
     */
    protected void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.am_inspection_contact, this);


    }
}
