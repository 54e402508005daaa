/*
 * Drives the login screen: agency, username, password and environment are checked, saved to
 * preferences and passed to a background LoginTask, and intent extras can start the same task, or
 * preview mode, without user input. LoginTask logs in online through an authorization helper. When
 * offline, it instead compares the entered password's MD5 with the hash stored in per-user
 * preferences by the last online success. Results return to the UI thread through onPostExecute,
 * and errors go through a Handler keyed by the SHOW_ message codes. Real or preview success ends
 * in handleLoginSuccess on the shared authorization service, and the shared preview flag in
 * AMApplication is set or cleared along these paths.
 */
package com.cyderix.framework.authorization;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.InputMethodRelativeLayout;

import java.io.IOException;

public class NativeLoginActivity extends Activity implements View.OnClickListener,
		InputMethodRelativeLayout.OnSizeChangedListener {

	public static AMAuthorizationServiceImp authorizeService;
	private EditText mAgency, mUsername, mPassword;
	private TextView mEnvironment;
	/**
	 * Time of the previous app-name tap, used with textViewAppClick to detect three taps each
	 * within 1500 ms of the one before.
	 */
	private long textViewAppLastClickTime;

	private SharedPreferences preferences, userPreferences;
	private ProgressDialog progressDialog;
	private String[] environments;
	private TextView mAdditionalSettings;
	private RelativeLayout environmentLayout, additionalLayout;
	/**
	 * Set when login was started from intent extras in autoLogin; onLoginSuccess forwards the
	 * InspectionId only in that case.
	 */
	private Boolean loginFromCodeOfficer = false;
	/**
	 * Index highlighted in the environment picker; -1 until a match or selection, and left
	 * unchanged when the current text matches no entry.
	 */
	private int mSelectId = -1;
	private InputMethodRelativeLayout layout_2;
	private ImageView imgFooter;
	private InputMethodManager inputMethodManager;

	/**
	 * Progress code published by LoginTask when it finds itself cancelled after the login call
	 * returns.
	 */
	private static final int CANCELED = 0;

	/**
	 * Message codes sent to the handler from LoginTask's background thread; each maps to one
	 * warning dialog.
	 */
	private final int SHOW_LOGIN_FAILED_MESSAGE = 0;
	private final int SHOW_NETWORK_NOT_CONNECTED_MESSAGE = 1;
	private final int SHOW_NETWORK_NOT_OPENED_MESSAGE = 2;

	private int textViewAppClick = 0;

	/**
	 * -1 means no InspectionId extra was received; any other value is forwarded on success.
	 */
	private long inspectionIdFromCodeOfficer = -1;

	/**
	 * Request code matched in onRequestPermissionsResult to resume the login.
	 */
	private final int REQUEST_PERMISSION = 1;

	/**
	 * Latest LoginTask; the progress dialog's cancel listener reads this field when the user
	 * cancels, so it is assigned before execute shows the dialog.
	 */
	private LoginTask task;

	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent would otherwise still return the intent that created the activity, and
		// autoLogin reads its extras from getIntent.
		setIntent(intent);
		autoLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_native_login);

		initView();
		// Must follow initView, since autoLogin writes into the views and preferences that
		// initView looks up.
		autoLogin();
	}

	/**
	 * Acts only on an intent carrying a username extra. With isPreviewModel true, preview data is
	 * built from the form and success is reported at once with no network call. Otherwise the
	 * extras fill the form and preferences, the environment row is revealed, and a LoginTask runs
	 * with the intent's password.
	 */
	private void autoLogin() {
		if (getIntent().hasExtra("username")) {
			boolean isPreviewModel = getIntent().getBooleanExtra("isPreviewModel", false);
			if (isPreviewModel) {
				loginFromCodeOfficer = true;
				initPreviewData();
				onLoginSuccess();
			} else {
				// An intent with a username must also carry agency, or toUpperCase throws on null;
				// only the form and saved preference get the upper-cased value, while
				// onLoginFromCodeOfficer re-reads the raw extra.
				String agency = getIntent().getStringExtra("agency").toUpperCase();
				String username = getIntent().getStringExtra("username");
				String environment = getIntent().getStringExtra("environment");

				// Chooses staging or production for the construct SDK before the login starts;
				// production when the extra is absent.
				boolean isStaging = getIntent().getBooleanExtra("isStaging", false);
				((AMApplication) AMApplication.mContext).initConstrctAccessSDK(isStaging);

				mAgency.setText(agency);
				mUsername.setText(username);
				mEnvironment.setText(environment);

				// Persists the revealed environment row so initView shows it on later launches
				// too.
				preferences.edit().putBoolean("settings_additional", true).commit();
				additionalLayout.setVisibility(View.GONE);
				environmentLayout.setVisibility(View.VISIBLE);

				preferences.edit().putString("Agency", agency).commit();
				preferences.edit().putString("Username", username).commit();
				preferences.edit().putString("Environment", environment).commit();

				loginFromCodeOfficer = true;
				onLoginFromCodeOfficer();
			}
		}
	}

	/**
	 * Binds views and restores the last agency, username and environment from preferences; the
	 * password is never restored. Failures while loading the app label or icon are caught and only
	 * printed, leaving textViewApp as laid out.
	 */
	private void initView() {
		findViewById(R.id.signin).setOnClickListener(this);
		findViewById(R.id.preview).setOnClickListener(this);
		findViewById(R.id.textViewApp).setOnClickListener(this);

		mAgency = (EditText) findViewById(R.id.agency_text);
		mUsername = (EditText) findViewById(R.id.usetname_text);
		mPassword = (EditText) findViewById(R.id.password_text);
		mEnvironment = (TextView) findViewById(R.id.environment_text);
		mAdditionalSettings = (TextView) findViewById(R.id.additional_settings_text);
		environmentLayout = (RelativeLayout) findViewById(R.id.environment_layout);
		additionalLayout = (RelativeLayout) findViewById(R.id.additional_layout);
		environmentLayout.setOnClickListener(this);
		mAdditionalSettings.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);

		environments = getResources().getStringArray(R.array.enviroments_array);

		preferences = Preferences.getSharedPreferences(getApplicationContext());
		// Once the additional-settings link has been used, the environment row replaces it on
		// every later launch.
		if (preferences.getBoolean("settings_additional", false)) {
			additionalLayout.setVisibility(View.GONE);
			environmentLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("Agency")) {
			mAgency.setText(preferences.getString("Agency", ""));
		}

		if (preferences.contains("Username")) {
			mUsername.setText(preferences.getString("Username", ""));
		}

		if (preferences.contains("Environment")) {
			mEnvironment.setText(preferences.getString("Environment", ""));
		}

		layout_2 = (InputMethodRelativeLayout) findViewById(R.id.login_page);
		layout_2.setOnSizeChangedListener(this);
		imgFooter = (ImageView) findViewById(R.id.img_footer);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		TextView textViewApp = (TextView) findViewById(R.id.textViewApp);

		try {
			ApplicationInfo app = getApplicationInfo();
			int appNameId = app.labelRes;
			int appIconId = app.icon;

			textViewApp.setText(appNameId);

			boolean rtl = UIUtils.isSupportRtl(getApplicationContext());
			Drawable icon = getResources().getDrawable(appIconId);

			// The icon goes on the reading-start side: left in left-to-right layouts, right in
			// right-to-left ones.
			if (!rtl) {
				textViewApp.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			} else {
				textViewApp.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSizeChanged(boolean flag, int w, int h) {
		if (flag) {
			layout_2.setPadding(0, -500, 0, 0);
			imgFooter.setVisibility(View.GONE);
		} else {
			layout_2.setPadding(0, 0, 0, 0);
			imgFooter.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			inputMethodManager
					.hideSoftInputFromWindow(NativeLoginActivity.this.getWindow().getDecorView().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		long id = v.getId();

		if (id == R.id.signin) {
			// Sign-in proceeds only if all four permissions are already granted; otherwise a
			// request or settings prompt is shown and onRequestPermissionsResult may resume the
			// login.
			if (!isMissingPermission(true)) {
				onLogin();
			}
		} else if (id == R.id.preview) {
			onPreview();
		} else if (id == R.id.environment_layout) {
			// Preselects the entry equal to the current text, ignoring case; with no match the
			// previous mSelectId is kept.
			for (int i = 0; i < environments.length; i++) {
				if (mEnvironment.getText().toString().equalsIgnoreCase(environments[i])) {
					mSelectId = i;
					break;
				}
			}

			CustomDialog.Builder dialog = new CustomDialog.Builder(this);
			dialog.setTitle(getString(R.string.enviroment_title));
			dialog.setItems(environments, mSelectId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSelectId = which;
					mEnvironment.setText(environments[which]);
					dialog.dismiss();
				}
			});
			dialog.show();
		} else if (id == R.id.additional_settings_text) {
			preferences.edit().putBoolean("settings_additional", true).commit();
			additionalLayout.setVisibility(View.GONE);
			environmentLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.textViewApp) {
			// Counts taps each within 1500 ms of the previous one: taps at 0, 1000 and 2000 ms
			// give counts 1, 2 and 3 and open the site picker, while a tap at 2000 ms after one at
			// 0 resets the count to 1.
			if (System.currentTimeMillis() - textViewAppLastClickTime > 1500) {
				textViewAppClick = 1;
			} else {
				textViewAppClick++;
			}

			textViewAppLastClickTime = System.currentTimeMillis();

			if (textViewAppClick >= 3) {
				// Reset so that the following quick taps must again reach three before the picker
				// reopens.
				textViewAppClick = 0;

				String[] constructSite = new String[] { getString(R.string.construct_production),
						getString(R.string.construct_staging) };

				// Preselects the site in use: index 0 is production and 1 is staging, and choosing
				// index 1 reinitializes the SDK for staging.
				int selectId = 0;
				if (((AMApplication) AMApplication.mContext).isConnectConstrctStaging()) {
					selectId = 1;
				}

				CustomDialog.Builder dialog = new CustomDialog.Builder(this);
				dialog.setTitle(getString(R.string.select_construct_site));
				dialog.setItems(constructSite, selectId, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((AMApplication) AMApplication.mContext).initConstrctAccessSDK(which == 1);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * All four fields are trimmed, the password included, so surrounding spaces are never sent;
	 * preview mode is always false here.
	 */
	private AMLoginInfo getLoginInfoForm() {

		String agency = mAgency.getText().toString().trim();
		String username = mUsername.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		String environment = mEnvironment.getText().toString().trim();

		AMLoginInfo loginInfo = new AMLoginInfo();
		loginInfo.setAgency(agency);
		loginInfo.setUserName(username);
		loginInfo.setPassword(password);
		loginInfo.setEnvironment(environment);
		loginInfo.setPreviewMode(false);

		return loginInfo;
	}

	private AMLoginInfo getPreviewLoginInfo() {

		// Overwrites agency and username with fixed preview values before reading the form, so
		// password and environment are whatever the form currently holds.
		mAgency.setText("demo");
		mUsername.setText("admin");

		return getLoginInfoForm();
	}

	/**
	 * Builds login info from the raw extras without the trimming, checks or upper-casing applied
	 * to the form; LoginTask still takes its environment from the form text that autoLogin set.
	 */
	private void onLoginFromCodeOfficer() {
		String agency = getIntent().getStringExtra("agency");
		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		String environment = getIntent().getStringExtra("environment");
		if (getIntent().hasExtra("InspectionId")) {
			inspectionIdFromCodeOfficer = getIntent().getLongExtra("InspectionId", -1);
		}

		AMLoginInfo loginInfo = new AMLoginInfo();
		loginInfo.setAgency(agency);
		loginInfo.setUserName(username);
		loginInfo.setPassword(password);
		loginInfo.setEnvironment(environment);
		loginInfo.setPreviewMode(false);

		task = new LoginTask();
		task.execute(loginInfo);
	}

	/**
	 * Returns true when any of the four location or storage permissions is denied. With
	 * checkPermission true, it also asks for the missing ones, copied into an array of exactly
	 * their count. If any of them needs a rationale, the settings prompt opens instead of the
	 * system request. For example, with only both storage permissions denied, a two-element
	 * request is made.
	 */
	private boolean isMissingPermission(boolean checkPermission) {
		boolean isMissingPermission = false;

		String[] permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };

		String[] missingPermission = new String[permissions.length];
		int missingIndex = 0;
		for (String permission : permissions) {
			int granted = ContextCompat.checkSelfPermission(this, permission);
			if (granted != PackageManager.PERMISSION_GRANTED) {
				missingPermission[missingIndex] = permission;
				missingIndex++;
			}
		}

		if (missingIndex > 0 && checkPermission) {
			boolean permissionRation = false;
			String[] requestPermission = new String[missingIndex];
			for (int i = 0; i < missingIndex; i++) {
				requestPermission[i] = missingPermission[i];
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, missingPermission[i])) {
					permissionRation = true;
				}
			}

			if (permissionRation) {
				UIUtils.promptPermissionSettings(this);
			} else {
				ActivityCompat.requestPermissions(this, requestPermission, REQUEST_PERMISSION);
			}
		}

		isMissingPermission = missingIndex > 0;

		return isMissingPermission;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION:
			// Rechecks without prompting, so a denial does not start another request; login
			// resumes only if every permission is now granted.
			if (!isMissingPermission(false)) {
				onLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in the order agency, username, password, environment, reports only the first
	 * gap and focuses that field where there is one. An environment equal to the action_select
	 * placeholder, ignoring case, counts as empty. Valid input is saved to preferences, without
	 * the password, before the task starts.
	 */
	private void onLogin() {
		AMLoginInfo loginInfo = getLoginInfoForm();

		CustomDialog.Builder alertDialog = new CustomDialog.Builder(this).setTitle(getString(R.string.required_title));
		alertDialog.setNegativeButton(R.string.action_ok, null);
		if (TextUtils.isEmpty(loginInfo.getAgency())) {
			mAgency.requestFocus();
			alertDialog.setMessage(R.string.required_agency);
			alertDialog.show();
		} else if (TextUtils.isEmpty(loginInfo.getUserName())) {
			mUsername.requestFocus();
			alertDialog.setMessage(R.string.required_username);
			alertDialog.show();
		} else if (TextUtils.isEmpty(loginInfo.getPassword())) {
			mPassword.requestFocus();
			alertDialog.setMessage(R.string.required_password);
			alertDialog.show();
		} else if (TextUtils.isEmpty(loginInfo.getEnvironment())
				|| getString(R.string.action_select).equalsIgnoreCase(loginInfo.getEnvironment())) {
			alertDialog.setMessage(R.string.required_environment);
			alertDialog.show();
		} else {
			preferences.edit().putString("Agency", loginInfo.getAgency()).commit();
			preferences.edit().putString("Username", loginInfo.getUserName()).commit();
			preferences.edit().putString("Environment", loginInfo.getEnvironment()).commit();

			task = new LoginTask();
			task.execute(loginInfo);
		}
	}

	private void onPreview() {
		final CustomDialog.Builder previewDialog = new CustomDialog.Builder(this)
				.setTitle(getString(R.string.preview_mode_message))
				.setMessage(getString(R.string.preview_dialog_message));
		previewDialog.setNegativeButton(R.string.action_continue, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initPreviewData();
				onLoginSuccess();
				dialog.dismiss();
			}
		});
		previewDialog.setPositiveButton(R.string.action_cancel, null);
		previewDialog.show();
	}

	/**
	 * Case-insensitive match of agency, user and environment between the entered info and the
	 * helper's values; false if either argument is null.
	 */
	private boolean isSameUser(AMLoginInfo loginInfo, AMAuthorizationHelper authorizedHelper) {
		boolean isSameUser = false;
		if (loginInfo != null && authorizedHelper != null) {
			isSameUser = loginInfo.getAgency().equalsIgnoreCase(authorizedHelper.getAgency())
					&& loginInfo.getUserName().equalsIgnoreCase(authorizedHelper.getUser())
					&& loginInfo.getEnvironment().equalsIgnoreCase(authorizedHelper.getEnviroment());
		}
		return isSameUser;
	}

	private void onLoginSuccess() {
		// Passes the InspectionId only for intent-started logins that carried one; the password
		// field is cleared after the hand-off.
		if (loginFromCodeOfficer && inspectionIdFromCodeOfficer != -1) {
			Bundle data = new Bundle();
			data.putLong("InspectionId", inspectionIdFromCodeOfficer);
			AMAuthManager.getInstance().getAMAuthorizationService().handleLoginSuccess(data);
		} else {
			AMAuthManager.getInstance().getAMAuthorizationService().handleLoginSuccess(null);
		}

		mPassword.setText("");
	}

	/**
	 * Marks the form's info as preview mode, stores it in the authorization service and sets the
	 * shared preview flag that LoginTask and onBackPressed clear.
	 */
	private void initPreviewData() {
		AMLoginInfo previewLoginInfo = getPreviewLoginInfo();

		if (previewLoginInfo != null) {
			previewLoginInfo.setPreviewMode(true);
		}
		AMAuthManager.getInstance().getAMAuthorizationService().setAMLoginInfo(previewLoginInfo);
		AMApplication.mEnabledPreview = true;
	}

	@Override
	public void onBackPressed() {
		// Clears the shared preview flag so leaving the screen does not keep preview enabled.
		AMApplication.mEnabledPreview = false;
		super.onBackPressed();
	}

	class LoginTask extends AsyncTask<AMLoginInfo, Integer, Boolean> {
		/**
		 * Default only; the constructor replaces it from the environment text.
		 */
		CyderixMobile.Environment environment = CyderixMobile.Environment.PROD;

		/**
		 * Runs on the UI thread when the task is created, so valueOf reads the current environment
		 * text. That text must exactly match an Environment constant name, case included, or
		 * valueOf throws before the task starts. The constructor also prepares the shared progress
		 * dialog, whose cancel interrupts the running task.
		 */
		public LoginTask() {
			environment = CyderixMobile.Environment.valueOf(mEnvironment.getText().toString());
			progressDialog.setMessage(getResources().getString(R.string.login_progress_message));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
						task.cancel(true);
					}
				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Null and false both count as failure; the error dialogs for failures were already
			// posted from doInBackground.
			if (result != null && result.booleanValue()) {
				progressDialog.dismiss();
				onLoginSuccess();
			} else {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Only CANCELED is handled; other codes are ignored.
			switch (values[0]) {
			case CANCELED:
				Toast.makeText(getApplicationContext(), R.string.login_cancel_message, Toast.LENGTH_SHORT).show();
				break;
			}
		}

		@Override
		protected void onCancelled(Boolean result) {
			// Runs instead of onPostExecute after cancel; cancelling the progress dialog has
			// already closed it.
			super.onCancelled(result);
			Toast.makeText(getApplicationContext(), R.string.login_cancel_message, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Boolean doInBackground(AMLoginInfo... params) {
			Boolean result = false;
			if (params != null) {
				AMLoginInfo loginInfo = params[0];

				// Any real login attempt leaves preview mode.
				AMApplication.mEnabledPreview = false;

				// Opened before the login info changes, so this file is named from the previous
				// session's info; the offline check reads its stored hash.
				userPreferences = UserPreferences.getSharedPreferences(getApplicationContext());

				// Computed up front so the same hash is both stored after an online success and
				// compared offline.
				String password = AMUtils.getMD5(loginInfo.getPassword());
				AMAuthorizationHelper authorizationHelper = new AMAuthorizationHelper();
				if (AMUtils.isNetworkConnected(getApplicationContext())) {
					try {
						result = authorizationHelper.authorizedLogin(loginInfo.getAgency(), loginInfo.getUserName(),
								loginInfo.getPassword(), environment);

						// A cancel during the blocking call discards even a successful result.
						if (isCancelled()) {
							publishProgress(CANCELED);
							result = false;
						} else {
							if (result) {
								// the signed-in user's own preferences, named from the new session
								userPreferences = UserPreferences.getSharedPreferences(getApplicationContext());
								userPreferences.edit().putString("password", password).commit();
								AMAuthManager.getInstance().getAMAuthorizationService().setAMLoginInfo(loginInfo);
							}

							if (loginFromCodeOfficer) {
							}
						}
					} catch (IOException ioe) {
						// I/O failures become the network-not-connected dialog, while any other
						// exception shows its own message.
						Message msg = new Message();
						msg.what = SHOW_NETWORK_NOT_CONNECTED_MESSAGE;
						handler.sendMessage(msg);

						ioe.printStackTrace();
						result = false;
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = SHOW_LOGIN_FAILED_MESSAGE;
						msg.obj = e.getMessage();
						handler.sendMessage(msg);

						e.printStackTrace();
						result = false;
					}
				} else {
					boolean isSameUser = isSameUser(loginInfo, authorizationHelper);
					if (isSameUser) {
						// Reads the hash saved in this preferences file by the last successful
						// online login, or an empty string if none was saved.
						String oldPassword = userPreferences.getString("password", "");
						result = oldPassword.equalsIgnoreCase(password);
					}
					// A different user and a wrong password both end in the network-not-opened
					// dialog.
					if (!result) {
						Message msg = new Message();
						msg.what = SHOW_NETWORK_NOT_OPENED_MESSAGE;
						handler.sendMessage(msg);
					}
				}
			}

			return result;
		}
	}

	/**
	 * handle the operations when failed to login to the mobile service
	 */
	private Handler handler = new Handler() {
		// The Handler is created with the activity on the main thread, so these dialogs run on the
		// UI thread though messages come from doInBackground; an empty failure message shows
		// nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_LOGIN_FAILED_MESSAGE:
				String message = (String) msg.obj;
				if (!TextUtils.isEmpty(message)) {
					UIUtils.showMessageDialog(NativeLoginActivity.this, getString(R.string.warning_title), message);
				}
				break;
			case SHOW_NETWORK_NOT_CONNECTED_MESSAGE:
				UIUtils.showMessageDialog(NativeLoginActivity.this, getString(R.string.warning_title),
						getString(R.string.network_not_connected_message));
				break;
			case SHOW_NETWORK_NOT_OPENED_MESSAGE:
				UIUtils.showMessageDialog(NativeLoginActivity.this, getString(R.string.warning_title),
						getString(R.string.network_not_opened_message));
				break;
			default:
				break;
			}
		};
	};

}
