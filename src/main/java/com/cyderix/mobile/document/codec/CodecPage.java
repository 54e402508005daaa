/*
 * A single decoded page: it reports its size and whether it is still decoding, can block until
 * decoding ends, renders the RectF slice into a bitmap of the given width and height, and is
 * recycled when done.
 */
package com.cyderix.mobile.document.codec;

import android.graphics.Bitmap;
import android.graphics.RectF;

public abstract interface CodecPage
{
  public abstract int getHeight();

  public abstract int getWidth();

  public abstract boolean isDecoding();

  public abstract void recycle();

  public abstract Bitmap renderBitmap(int width, int height, RectF pageSliceBounds);

  public abstract void waitForDecode();
}
