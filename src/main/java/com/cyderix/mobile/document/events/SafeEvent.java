package com.cyderix.mobile.document.events;

import java.lang.reflect.Method;

/**
 * Event that reaches only the listeners of its listener type T; any other object it is dispatched on
 * is skipped. T is the parameter type of the subclass's dispatchSafely.
 */
public abstract class SafeEvent<T> implements Event<T>
{
    private final Class<?> listenerType;

    protected SafeEvent()
    {
        listenerType = findListenerType();
    }

    /**
     * Calls dispatchSafely when obj is a T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void dispatchOn(Object obj)
    {
        if (listenerType.isInstance(obj))
        {
            dispatchSafely((T) obj);
        }
    }

    /**
     * Delivers the event to one listener.
     */
    public abstract void dispatchSafely(T listener);

    private Class<?> findListenerType()
    {
        for (Class<?> c = getClass(); c != SafeEvent.class; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                if ("dispatchSafely".equals(method.getName()) && !method.isBridge()
                        && method.getParameterTypes().length == 1)
                {
                    return method.getParameterTypes()[0];
                }
            }
        }
        return Object.class;
    }
}
