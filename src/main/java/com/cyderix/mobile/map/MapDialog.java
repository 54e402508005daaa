package com.cyderix.mobile.map;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog in which the map shows its pickers (base maps, layers).
 */
public class MapDialog extends Dialog {

	public MapDialog(Context context, int theme) {
		super(context, theme);
	}
}
