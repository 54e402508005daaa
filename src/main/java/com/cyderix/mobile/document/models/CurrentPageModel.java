package com.cyderix.mobile.document.models;

import com.cyderix.mobile.document.events.CurrentPageListener;
import com.cyderix.mobile.document.events.EventDispatcher;

/**
 * The index of the page at the top of the document view; a change is told to CurrentPageListeners.
 */
public class CurrentPageModel extends EventDispatcher
{
    private int currentPageIndex;

    public void setCurrentPageIndex(int currentPageIndex)
    {
        if (this.currentPageIndex != currentPageIndex)
        {
            this.currentPageIndex = currentPageIndex;
            dispatch(new CurrentPageListener.CurrentPageChangedEvent(currentPageIndex));
        }
    }
}
