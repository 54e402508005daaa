/*
 * A map view that adds nothing to AMMapView: its three constructors pass straight to the parent,
 * and its identify-content override returns the parent's view unchanged.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.esri.core.geometry.Point;

import java.util.Map;

public class AMInspectionMapView extends AMMapView {

	public AMInspectionMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMInspectionMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMInspectionMapView(Context context) {
		super(context);
	}

	/**
	 * Delegates entirely to AMMapView, so the popup content is the same as in the parent map view.
	 */
	@Override
	protected View getIdenfityContentView(Map<String, Object> attribute, Point tipPoint) {
		return super.getIdenfityContentView(attribute, tipPoint);
	}
}
