/*
 * Abstract-class counterpart of the AMPageing interface, with the same single paging method.
 */
package com.cyderix.mobile.impl;

public abstract class OnPageingListener{

	public abstract void onPageing();
}
