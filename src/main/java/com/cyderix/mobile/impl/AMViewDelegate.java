/*
 * View lifecycle delegate with no-argument hooks for appear, disappear and load.
 */
package com.cyderix.mobile.impl;

public interface AMViewDelegate{
	public void onWillAppear();

	public void onWillDisappear();

	public void onDidLoad();
}
