package com.cyderix.mobile.impl;

/**
 * 更换headerRecord刷新的回调接口
 */
public abstract class HeaderRefreshingCallback{
	/**
	 * 当查看刷新时的回调
	 */
	public abstract void onRefresh();
}
