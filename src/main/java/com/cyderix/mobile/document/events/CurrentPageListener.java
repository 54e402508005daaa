package com.cyderix.mobile.document.events;

/**
 * Told the index of the page shown at the top of the document view, when it changes.
 */
public abstract interface CurrentPageListener
{
    /**
     * Event that calls currentPageChanged on each listener it is dispatched to.
     */
    public static class CurrentPageChangedEvent extends SafeEvent<CurrentPageListener>
    {
        private final int pageIndex;

        public CurrentPageChangedEvent(int pageIndex)
        {
            this.pageIndex = pageIndex;
        }

        @Override
        public void dispatchSafely(CurrentPageListener listener)
        {
            listener.currentPageChanged(pageIndex);
        }
    }

    public abstract void currentPageChanged(int pageIndex);
}
