package com.velrotro.core;

import com.velrotro.bluetooth.BluetoothController;

/** The app's Bluetooth session; ending it closes the shared link. */
public final class Session {
	private static Session instance;

	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public void setActive(boolean active) {
		if (!active) {
			BluetoothController.getInstance().close();
		}
	}
}
