/*
 * Abstract callback, onSaveRecentlyComment, receiving the comment message as a String.
 */
package com.cyderix.mobile.impl;

public abstract class OnSaveRecentlyCommentListener {
    public abstract void onSaveRecentlyComment(String message);
}
