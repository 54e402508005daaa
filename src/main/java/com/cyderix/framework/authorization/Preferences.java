/*
 * Opens the app-wide SharedPreferences file, whose name ends in ".app", in private mode; each call
 * builds a new wrapper around that file.
 */
package com.cyderix.framework.authorization;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences, the same for every user (UserPreferences holds the per-user ones).
 */
public class Preferences {

	private String mSharedPreferenceName = "SharedPreferenceName";
	private SharedPreferences mSharedPreferences;

	private Preferences(Context context) {
		mSharedPreferences = context.getSharedPreferences(mSharedPreferenceName + ".app", Context.MODE_PRIVATE);
	}

	private synchronized static Preferences getPreferences(Context context) {
		return new Preferences(context);
	}

	/**
	 * Callers receive only the SharedPreferences, and the wrapper is then dropped.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return getPreferences(context).mSharedPreferences;
	}

}
