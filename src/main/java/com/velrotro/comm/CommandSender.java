/*
 * Singleton writer that turns a key-value map into a frame with the selected ProtocolModel and
 * writes it to BluetoothController's stream. init selects the protocol by name; its context is not
 * used. A failed write closes the link and tells DeviceManager's listeners.
 */
package com.velrotro.comm;

import android.content.Context;

import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.convertor.ProtocolConverter;
import com.velrotro.convertor.ProtocolModel;
import com.velrotro.device.DeviceManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes frames to the connected socket. Without a connection, or without a protocol for a map,
 * nothing is written.
 */
public final class CommandSender {
	private static CommandSender instance;

	public static synchronized CommandSender getInstance() {
		if (instance == null) {
			instance = new CommandSender();
		}
		return instance;
	}

	public void init(Context context, String protocolName) {
		ProtocolConverter.getInstance().select(protocolName);
	}

	public void sendValues(Map map) {
		ProtocolModel model = ProtocolConverter.getInstance().getModel();
		if (model != null) {
			// With no protocol selected, or an unknown name given to init, nothing is sent.
			write(model.encode(map));
		}
	}

	public void sendExtendedValues(Map map) {
		sendValues(map);
	}

	public void sendRaw(byte[] data) {
		// Raw bytes skip the protocol, so they go out even when none is selected.
		write(data);
	}

	/**
	 * Synchronized, so frames from several threads do not interleave on the stream.
	 */
	private synchronized void write(byte[] data) {
		BluetoothController link = BluetoothController.getInstance();
		// Read once into a local, so a close on another thread during the write cannot null it
		// between the check and the write.
		OutputStream stream = link.stream;
		if (stream == null) {
			return;
		}
		try {
			stream.write(data);
			stream.flush();
		} catch (IOException e) {
			link.close();
			DeviceManager.getInstance().notifyDisconnect();
		}
	}
}
