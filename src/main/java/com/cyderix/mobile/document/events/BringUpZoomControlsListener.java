/*
 * Callback for receivers of BringUpZoomControlsEvent, which calls toggleZoomControls on them.
 */
package com.cyderix.mobile.document.events;

public abstract interface BringUpZoomControlsListener
{

    public abstract void toggleZoomControls();
}
