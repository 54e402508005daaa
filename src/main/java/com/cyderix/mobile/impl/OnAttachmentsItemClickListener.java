/*
 * Abstract click listener with AdapterView.OnItemClickListener's parameters that does not
 * implement that interface.
 */
package com.cyderix.mobile.impl;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnAttachmentsItemClickListener{

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

}
