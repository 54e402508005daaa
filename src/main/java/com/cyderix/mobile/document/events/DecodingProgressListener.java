package com.cyderix.mobile.document.events;

/**
 * Told how many pages are being decoded, each time that number changes.
 */
public abstract interface DecodingProgressListener
{
    /**
     * Event that calls decodingProgressChanged with its count on each listener it is dispatched to.
     */
    public static class DecodingProgressEvent extends SafeEvent<DecodingProgressListener>
    {
        private final int currentlyDecoding;

        public DecodingProgressEvent(int currentlyDecoding)
        {
            this.currentlyDecoding = currentlyDecoding;
        }

        @Override
        public void dispatchSafely(DecodingProgressListener listener)
        {
            listener.decodingProgressChanged(currentlyDecoding);
        }
    }

    public abstract void decodingProgressChanged(int currentlyDecoding);
}
