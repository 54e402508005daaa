package com.cyderix.mobile.document.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners and dispatches events on each of them. An event reaches only the listeners of its
 * own type (see SafeEvent).
 */
public class EventDispatcher
{
    private final List<Object> listeners = new ArrayList<Object>();

    /**
     * Adds a listener; any object may be added.
     */
    public void addEventListener(Object listener)
    {
        listeners.add(listener);
    }

    /**
     * Dispatches the event on every listener, in the order they were added.
     */
    public void dispatch(Event<?> event)
    {
        for (Object listener : new ArrayList<Object>(listeners))
        {
            event.dispatchOn(listener);
        }
    }
}
