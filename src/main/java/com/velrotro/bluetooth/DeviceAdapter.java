/*
 * Backs a ListView with a caller-owned list of found devices, one TextView per row. addDevice
 * skips devices already present by equals but does not call notifyDataSetChanged, so the caller
 * must do that after adding; clear notifies by itself.
 */
package com.velrotro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the device list: the device name, with the device as the row's tag. */
public final class DeviceAdapter extends BaseAdapter {
	private final Context context;
	private final List<BluetoothDevice> devices;

	public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
		this.context = context;
		// The list is not copied; the adapter changes the caller's list.
		this.devices = devices;
	}

	public void addDevice(BluetoothDevice device) {
		if (!devices.contains(device)) {
			devices.add(device);
		}
	}

	public void clear() {
		devices.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change after clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		BluetoothDevice device = devices.get(position);
		// getName can be null, which leaves the row empty.
		row.setText(device.getName());
		row.setTag(device);
		return row;
	}
}
