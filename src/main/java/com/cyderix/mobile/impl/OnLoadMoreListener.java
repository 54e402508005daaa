/*
 * Abstract callback for a load-more click, taking no arguments.
 */
package com.cyderix.mobile.impl;

public abstract class OnLoadMoreListener {

    public abstract void onLoadMoreClick();

}
