package com.cyderix.mobile.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brother.ptouch.sdk.PrinterInfo;
import com.cyderix.mobile.printer.brother.BasePrint;
import com.cyderix.mobile.printer.brother.BasePrinterFragment;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Bluetooth devices paired with this device; picking one hands its settings (port
 * BLUETOOTH and its MAC address, under the BasePrint preference keys) to the listener.
 */
public class BrotherBluetoothPrinterListFragment extends BasePrinterFragment {

	/**
	 * Told the settings of the printer picked.
	 */
	public interface OnSelectedPrinterListener {
		void onSelected(Bundle bundle);
	}

	private OnSelectedPrinterListener mListener;
	private ListView mListView;
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	public void setOnSelectedPrinterListener(OnSelectedPrinterListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.am_bluetooth_printer_list, container, false);
		mListView = (ListView) rootView.findViewById(android.R.id.list);
		mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					Bundle bundle = new Bundle();
					bundle.putString(BasePrint.KEY_PORT, PrinterInfo.Port.BLUETOOTH.name());
					bundle.putString(BasePrint.KEY_MAC_ADDRESS, mDevices.get(position).getAddress());
					mListener.onSelected(bundle);
				}
			}
		});
		onRefresh();
		return rootView;
	}

	/**
	 * Lists the paired devices again (Bluetooth is asked to be turned on if it is off).
	 */
	public void onRefresh() {
		mDevices.clear();
		List<String> names = new ArrayList<String>();
		BluetoothAdapter adapter = getBluetoothAdapter();
		if (adapter != null && adapter.isEnabled()) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				mDevices.add(device);
				names.add(device.getName() + "\n" + device.getAddress());
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, names));
	}

	/**
	 * Opens the system Bluetooth settings, where printers are paired.
	 */
	public void onSetting() {
		startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	}
}
