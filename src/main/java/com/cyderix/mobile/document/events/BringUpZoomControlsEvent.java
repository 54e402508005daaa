/*
 * Event that, when dispatched to a BringUpZoomControlsListener, makes it toggle its zoom controls.
 */
package com.cyderix.mobile.document.events;

public class BringUpZoomControlsEvent extends SafeEvent<BringUpZoomControlsListener>
{

    @Override
    public void dispatchSafely(BringUpZoomControlsListener listener)
    {
        listener.toggleZoomControls();
    }
}
