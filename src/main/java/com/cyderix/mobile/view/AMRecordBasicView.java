/*
 * Base detail view for a record's basic information. It keeps one AMEntityChangedListener and
 * passes record-change events with the record id on to it. Loading by id does nothing here, so
 * subclasses that need data must override loadDataById.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderix.mobile.impl.AMEntityChangedListener;

/**
 * This class is the base view for displaying record basic information.
 * 
 */
public class AMRecordBasicView extends AMDetailView {
	protected AMEntityChangedListener recordChangeListener;
	
	/**
	 * Intentionally empty, so calling it on this class loads nothing.
	 */
	@Override
	public void loadDataById(String recordId) {
	}

	public AMRecordBasicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMRecordBasicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMRecordBasicView(Context context) {
		super(context);
	}

	public void setRecordChangedListener(
			AMEntityChangedListener recordChangedListener) {
		recordChangeListener = recordChangedListener;
	}

	public AMEntityChangedListener getRecordChangedListener() {
		return recordChangeListener;
	}
	
	/**
	 * Forwards the id only when a listener has been set; otherwise the call is ignored.
	 */
	public void OnRecordChanged(String recordId) {
		if (recordChangeListener != null) {
			recordChangeListener.onChanged(recordId);
		}
	}
}
