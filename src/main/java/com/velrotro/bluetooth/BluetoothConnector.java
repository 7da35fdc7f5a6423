/*
 * Runs one connection attempt as an AsyncTask: doInBackground opens an RFCOMM socket on a worker
 * thread, and onPostExecute hands a connected socket to BluetoothController.open on the main
 * thread. The listener must be set before execute, since onPostExecute calls it without a null
 * check.
 */
package com.velrotro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import com.velrotro.device.DeviceManager;

import java.io.IOException;
import java.util.UUID;

/**
 * Connects to a device off the main thread; execute(name, address). The result goes to the
 * listener on the main thread; a failure also goes to DeviceManager's listeners.
 */
public final class BluetoothConnector extends AsyncTask<String, Void, BluetoothSocket> {
	/**
	 * The standard Serial Port Profile service UUID, used to open a serial RFCOMM channel.
	 */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private OnBlueToothConnectListener listener;

	public BluetoothConnector setListener(OnBlueToothConnectListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	protected BluetoothSocket doInBackground(String... nameAndAddress) {
		// Index 0, the name, is not read; index 1 must be the address. It is stored before
		// connecting, so the ACL-disconnect check can match the toy during the attempt.
		BluetoothController.getInstance().address = nameAndAddress[1];
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A running scan slows down a connection, so discovery is cancelled first.
		adapter.cancelDiscovery();
		BluetoothSocket socket = null;
		try {
			socket = adapter.getRemoteDevice(nameAndAddress[1]).createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
			return socket;
		} catch (IOException e) {
			// socket is still null when creating it threw.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(BluetoothSocket socket) {
		if (socket != null) {
			try {
				// If getting the streams fails, control falls through to the failure path below.
				BluetoothController.getInstance().open(socket);
				listener.onBluetoothConnected();
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached when the socket is null or open threw.
		listener.onBluetoothDisconnected();
		DeviceManager.getInstance().notifyDisconnect();
	}
}
