package com.cyderix.mobile.document.models;

import com.cyderix.mobile.document.events.EventDispatcher;
import com.cyderix.mobile.document.events.SafeEvent;
import com.cyderix.mobile.document.events.ZoomListener;

/**
 * The zoom of the document view (1 = pages as wide as the view). A change is told to ZoomListeners
 * at once; commit tells them the change is over.
 */
public class ZoomModel extends EventDispatcher
{
    /** Smallest zoom. */
    public static final float MIN_ZOOM = 1.0f;
    /** Largest zoom. */
    public static final float MAX_ZOOM = 4.0f;

    private float zoom = 1.0f;
    private boolean isCommited = true;

    public float getZoom()
    {
        return zoom;
    }

    /**
     * Sets the zoom, kept within MIN_ZOOM..MAX_ZOOM; listeners get zoomChanged(new, old) when it changes.
     */
    public void setZoom(float zoom)
    {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (this.zoom != zoom)
        {
            float oldZoom = this.zoom;
            this.zoom = zoom;
            isCommited = false;
            dispatch(new ZoomChangedEvent(zoom, oldZoom));
        }
    }

    /**
     * Ends a zoom change: listeners get commitZoom, once per change.
     */
    public void commit()
    {
        if (!isCommited)
        {
            isCommited = true;
            dispatch(new ZoomListener.CommitZoomEvent());
        }
    }

    private static class ZoomChangedEvent extends SafeEvent<ZoomListener>
    {
        private final float newZoom;
        private final float oldZoom;

        ZoomChangedEvent(float newZoom, float oldZoom)
        {
            this.newZoom = newZoom;
            this.oldZoom = oldZoom;
        }

        @Override
        public void dispatchSafely(ZoomListener listener)
        {
            listener.zoomChanged(newZoom, oldZoom);
        }
    }
}
