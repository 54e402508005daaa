/*
 * Callback contract with one no-argument method and no return value.
 */
package com.cyderix.mobile.view;

public interface OnImageTouchedListener {
    public abstract void onImageTouched();
}
