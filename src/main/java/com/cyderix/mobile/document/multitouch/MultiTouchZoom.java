/*
 * Contract for a multitouch zoom handler that consumes touch events and keeps a flag for resetting
 * the last point after a zoom.
 */
package com.cyderix.mobile.document.multitouch;

import android.view.MotionEvent;

public abstract interface MultiTouchZoom {
	public boolean onTouchEvent(MotionEvent ev);
	public boolean isResetLastPointAfterZoom();
	public void setResetLastPointAfterZoom(boolean resetLastPointAfterZoom);
}
