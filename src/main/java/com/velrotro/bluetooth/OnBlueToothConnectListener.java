package com.velrotro.bluetooth;

/** Result of a connection attempt, on the main thread. Disconnected also means it failed. */
public interface OnBlueToothConnectListener {
	void onBluetoothConnected();

	void onBluetoothDisconnected();
}
