package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.brother.ptouch.sdk.PrinterInfo;
import com.cyderix.mobile.printer.brother.BasePrint;
import com.cyderix.uimodel.R;

/**
 * The Brother print settings (R.xml.borther_print_settings), kept in the app's default preferences
 * where BasePrint reads them. "Search printer" asks the host for the printer list of the chosen port;
 * the list's result, forwarded to onActivityResult, sets the printer.
 */
public class BrotherPrintSettingFragment extends PreferenceFragment {

	/** Request code of the printer list. */
	public static final int REQUEST_PRINTER_LIST = 10014;

	/** Preference key of the "search printer" entry. */
	private static final String KEY_SEARCH_PRINTER = "searchPrinter";

	/**
	 * Asked to show the printers of a network or Bluetooth port.
	 */
	public interface OnSelectedPrinterListener {
		void onSelectedNetPrinter(Bundle bundle);

		void onSelectedBluetootedPrinter();
	}

	private OnSelectedPrinterListener mListener;

	public void setOnSelectedPrinterListener(OnSelectedPrinterListener listener) {
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.borther_print_settings);
		findPreference(KEY_SEARCH_PRINTER).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (mListener == null) {
					return false;
				}
				String port = ((ListPreference) findPreference(BasePrint.KEY_PORT)).getValue();
				if (PrinterInfo.Port.BLUETOOTH.name().equals(port)) {
					mListener.onSelectedBluetootedPrinter();
				} else if (PrinterInfo.Port.NET.name().equals(port)) {
					Bundle bundle = new Bundle();
					bundle.putString(BasePrint.KEY_PORT, port);
					bundle.putString(BasePrint.KEY_PRINTER_MODEL,
							((ListPreference) findPreference(BasePrint.KEY_PRINTER_MODEL)).getValue());
					mListener.onSelectedNetPrinter(bundle);
				} else {
					// A USB printer is found when printing.
					return false;
				}
				return true;
			}
		});
	}

	/**
	 * Takes the printer picked on the printer list (request code 10014, RESULT_OK): its port and
	 * address become the settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PRINTER_LIST || resultCode != Activity.RESULT_OK || data == null
				|| data.getExtras() == null) {
			return;
		}
		Bundle extras = data.getExtras();
		if (extras.getString(BasePrint.KEY_PORT) != null) {
			((ListPreference) findPreference(BasePrint.KEY_PORT)).setValue(extras.getString(BasePrint.KEY_PORT));
		}
		if (extras.getString(BasePrint.KEY_MAC_ADDRESS) != null) {
			((EditTextPreference) findPreference(BasePrint.KEY_MAC_ADDRESS)).setText(extras.getString(BasePrint.KEY_MAC_ADDRESS));
		}
		if (extras.getString(BasePrint.KEY_IP_ADDRESS) != null) {
			((EditTextPreference) findPreference(BasePrint.KEY_IP_ADDRESS)).setText(extras.getString(BasePrint.KEY_IP_ADDRESS));
		}
	}
}
