/*
 * Listener for zoom changes, which arrive as two float values, and for committing zoom; the nested
 * CommitZoomEvent calls commitZoom on the listener it is dispatched to.
 */
package com.cyderix.mobile.document.events;

public abstract interface ZoomListener
{
    public static class CommitZoomEvent extends SafeEvent<ZoomListener>
    {
        @Override
        public void dispatchSafely(ZoomListener listener)
        {
            listener.commitZoom();
        }
    }


    public abstract void zoomChanged(float f, float f1);

    public abstract void commitZoom();
}
