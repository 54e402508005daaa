/*
 * Map view for records that adds no behaviour of its own. Its constructors pass straight to
 * AMMapView, and its identify-content override returns the parent's view unchanged.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.esri.core.geometry.Point;

import java.util.Map;

public class AMRecordMapView extends AMMapView {
    public AMRecordMapView(Context context) {
	super(context);
    }
    
    public AMRecordMapView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }
    
    public AMRecordMapView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }
    
    @Override
    protected View getIdenfityContentView(Map<String, Object> feature,
	    Point point) {
	return super.getIdenfityContentView(feature, point);
    }
}
