/*
 * Single no-argument onClose callback for a modal view's delegate.
 */
package com.cyderix.mobile.impl;

public interface AMModalViewDelegate{
	public void onClose();
}
