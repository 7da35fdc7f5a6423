package com.velrotro.bluetooth;

import android.bluetooth.BluetoothDevice;

/** Devices found by a scan and bond state changes (BluetoothDevice.BOND_*), on the main thread. */
public interface OnDeviceBondListener {
	void onDeviceFound(BluetoothDevice device);

	void onBondStateChanged(int status);
}
