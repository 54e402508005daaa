/*
 * Single-method callback passed a changed entity, typed as Object.
 */
package com.cyderix.mobile.impl;

public interface AMEntityChangedListener{
	public void onChanged(Object entity);
}
