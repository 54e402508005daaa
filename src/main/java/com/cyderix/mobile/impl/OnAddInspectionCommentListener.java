/*
 * Abstract listener with one no-argument callback per comment source: standard, recent and
 * favorite.
 */
package com.cyderix.mobile.impl;

public abstract class OnAddInspectionCommentListener{
	public abstract void onStandardCommentClick();
	public abstract void onRecentlyCommentClick();
	public abstract void onFavoriteCommentClick();
	
}
