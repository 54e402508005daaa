package com.cyderix.mobile.document;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Opens a document and decodes its pages into bitmaps for a DocumentView.
 */
public interface DecodeService
{
    /**
     * Receives a decoded page on the main thread.
     */
    public interface DecodeCallback
    {
        void decodeComplete(Bitmap bitmap);
    }

    void setContentResolver(ContentResolver contentResolver);

    /**
     * The view whose width a page at zoom 1 is decoded to.
     */
    void setContainerView(DocumentView containerView);

    /**
     * Opens the document (a file: or content: uri).
     */
    void open(Uri fileUri);

    /**
     * Decodes a page in the background at the container's width times zoom; a new request under the
     * same key replaces one not yet started.
     */
    void decodePage(Object decodeKey, int pageIndex, DecodeCallback decodeCallback, float zoom);

    /**
     * Drops the request under the key if it has not finished.
     */
    void stopDecoding(Object decodeKey);

    int getPageCount();

    int getPageWidth(int pageIndex);

    int getPageHeight(int pageIndex);

    /**
     * Stops decoding and frees the document.
     */
    void recycle();
}
