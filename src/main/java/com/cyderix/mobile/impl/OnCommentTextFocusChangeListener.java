/*
 * Abstract callback receiving a boolean, named type, on comment text focus change.
 */
package com.cyderix.mobile.impl;

public abstract class OnCommentTextFocusChangeListener {
    public abstract void onFocusChange(boolean type);
}
