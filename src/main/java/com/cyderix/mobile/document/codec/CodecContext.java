/*
 * Decoder backend contract: it opens a CodecDocument from a string, accepts a ContentResolver and
 * releases its resources through recycle.
 */
package com.cyderix.mobile.document.codec;

import android.content.ContentResolver;

public abstract interface CodecContext
{
  public abstract CodecDocument openDocument(String paramString);

  public abstract void recycle();

  public abstract void setContentResolver(ContentResolver contentResolver);
}
