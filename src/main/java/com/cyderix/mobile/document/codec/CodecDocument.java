/*
 * A decoded document whose pages are fetched by index, counted, and released through recycle.
 */
package com.cyderix.mobile.document.codec;

public abstract interface CodecDocument
{
  public abstract CodecPage getPage(int index);

  public abstract int getPageCount();

  public abstract void recycle();
}
