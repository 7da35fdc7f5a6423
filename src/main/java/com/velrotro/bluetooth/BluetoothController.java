/*
 * Holds the single live link. open stores the streams and starts a daemon reader thread, which
 * splits each read into fixed-size frames of the selected protocol and passes each decoded map to
 * DeviceManager. When reading ends or fails, cleanup is posted to the main thread. close clears
 * socket and stream, the fields that CommandSender and GameActivity test to tell whether a link
 * exists.
 */
package com.velrotro.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.velrotro.convertor.ProtocolConverter;
import com.velrotro.convertor.ProtocolModel;
import com.velrotro.device.DeviceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The one live link: its socket and output stream. A reader thread decodes what the toy sends
 * and hands it to DeviceManager.
 */
public final class BluetoothController {
	private static BluetoothController instance;
	public BluetoothSocket socket;
	public OutputStream stream;
	/** The address of the toy the app links to, or is linking to. */
	public volatile String address;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized BluetoothController getInstance() {
		if (instance == null) {
			instance = new BluetoothController();
		}
		return instance;
	}

	public void open(final BluetoothSocket socket) throws IOException {
		final InputStream input = socket.getInputStream();
		this.stream = socket.getOutputStream();
		this.socket = socket;
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(socket, input);
			}
		});
		// A daemon thread, so a read that blocks does not keep the process alive.
		reader.setDaemon(true);
		reader.start();
	}

	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		socket = null;
		stream = null;
	}

	private void read(final BluetoothSocket source, InputStream input) {
		byte[] buffer = new byte[256];
		try {
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = input.read(buffer)) > 0) {
				ProtocolModel model = ProtocolConverter.getInstance().getModel();
				int length = model == null ? 0 : model.inboundLength();
				// Example: inbound length 1 (the i737 protocol) with count 3 decodes frames at
				// offsets 0, 1 and 2. With length 0 or no selected protocol nothing is dispatched.
				// Bytes after the last whole frame are not kept for the next read.
				for (int offset = 0; length > 0 && offset + length <= count; offset += length) {
					DeviceManager.getInstance().dispatch(model.decode(buffer, offset));
				}
			}
		} catch (IOException e) {
		}
		// Runs after both a normal end and an IOException, such as the one close causes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cleans up only if the link still holds the socket this reader served, so a newer
				// link opened in the meantime stays open.
				if (socket == source) {
					close();
					DeviceManager.getInstance().notifyDisconnect();
				}
			}
		});
	}
}
