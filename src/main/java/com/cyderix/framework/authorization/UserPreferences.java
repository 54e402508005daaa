/*
 * Opens a private SharedPreferences file named from the current login info's toString plus
 * ".user", falling back to a fixed base name when no login info is set, so each login identity
 * gets its own file. A new instance is built on each call, so the name follows the login info at
 * that moment.
 */
package com.cyderix.framework.authorization;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderix.framework.service.AMLoginInfo;

public class UserPreferences {

	private String mSharedPreferenceName = "SharedPreferenceName";
	private SharedPreferences mSharedPreferences;

	private UserPreferences(Context context) {
		AMLoginInfo loginInfo = AMAuthManager.getInstance().getAMAuthorizationService().getAMLoginInfo();

		if (loginInfo != null) {
			mSharedPreferenceName = loginInfo.toString();
		}

		mSharedPreferences = context.getSharedPreferences(mSharedPreferenceName + ".user", Context.MODE_PRIVATE);
	}

	private synchronized static UserPreferences getPreferences(Context context) {
		return new UserPreferences(context);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return getPreferences(context).mSharedPreferences;
	}

}
