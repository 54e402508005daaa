/*
 * Configures the shared authorization service (remember on, URL scheme "amtest"), starts
 * authorization with the app's scopes, agency and launching intent, then finishes at once without
 * waiting for any result.
 */
package com.cyderix.inspector.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		/** Initialize the authorization service */
		AMAuthManager.getInstance().getAMAuthorizationService().setAmIsRemember(true);
		AMAuthManager.getInstance().getAMAuthorizationService().setUrlSchema("amtest");
		AMAuthManager.getInstance().getAMAuthorizationService().authorize(InspectorApp.appScopes, InspectorApp.agency,
				getIntent());
		finish();
	}

}
