package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the views that show one entity loaded by its id; they inflate their layout into
 * themselves and are laid out as an AMView.
 */
public abstract class AMDetailView extends AMView {

	public AMDetailView(Context context) {
		super(context);
	}

	public AMDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads the entity with the given id and shows it.
	 *
	 * @param id The id of the entity.
	 */
	public abstract void loadDataById(String id);
}
