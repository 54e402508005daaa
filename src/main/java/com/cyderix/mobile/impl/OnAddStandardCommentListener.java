/*
 * Abstract listener with a single callback for the standard-comment action.
 */
package com.cyderix.mobile.impl;

public abstract class OnAddStandardCommentListener{
	public abstract void onStandardCommentClick();
	
}
