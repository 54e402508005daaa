package com.cyderix.mobile.document.models;

import com.cyderix.mobile.document.events.DecodingProgressListener;
import com.cyderix.mobile.document.events.EventDispatcher;

/**
 * Counts the pages being decoded and tells DecodingProgressListeners each new count.
 */
public class DecodingProgressModel extends EventDispatcher
{
    private int currentlyDecoding;

    /** A page decode has started. */
    public void increase()
    {
        currentlyDecoding++;
        dispatch(new DecodingProgressListener.DecodingProgressEvent(currentlyDecoding));
    }

    /** A page decode has ended. */
    public void decrease()
    {
        currentlyDecoding--;
        dispatch(new DecodingProgressListener.DecodingProgressEvent(currentlyDecoding));
    }
}
