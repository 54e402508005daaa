/*
 * Item and accessory callbacks get a position and an object; the checkbox callback gets an object
 * and its state.
 */
package com.cyderix.mobile.impl;

public interface OnListSelectListener{
	void onListItemClick(int position, Object obj);

	void onListAccessoryClick(int position, Object obj);

	void onListCheckboxClick(Object obj, boolean isChecked);
}
