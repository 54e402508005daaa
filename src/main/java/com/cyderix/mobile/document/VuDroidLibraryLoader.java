/*
 * Loads the native vudroid library through System.loadLibrary; the static flag makes every later
 * call skip loading.
 */
package com.cyderix.mobile.document;

public class VuDroidLibraryLoader
{
  private static boolean alreadyLoaded = false;

  public static void load() {
    if (!alreadyLoaded) {
      System.loadLibrary("vudroid");

      alreadyLoaded = true;
    }
  }
}
