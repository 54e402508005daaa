/*
 * Generic event type whose dispatchOn receives its target as a plain Object.
 */
package com.cyderix.mobile.document.events;

public abstract interface Event<T>
{
    public abstract void dispatchOn(Object obj);
}
