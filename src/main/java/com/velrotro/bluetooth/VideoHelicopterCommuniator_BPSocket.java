/*
 * Singleton front for the local adapter, scanning and Bluetooth broadcasts. setActivity and
 * setListener must be called before startScan, which registers the receiver on the first call,
 * reports bonded devices at once and then starts discovery. The receiver sorts three actions:
 * found devices, dropped ACL links, and everything else as bond changes.
 */
package com.velrotro.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns the adapter on and scans: bonded devices are reported at once, discovered ones and bond
 * changes as their broadcasts arrive; the toy's dropped link is reported as disconnected.
 */
public final class VideoHelicopterCommuniator_BPSocket implements IPhoneCommuniator {
	private static VideoHelicopterCommuniator_BPSocket instance;
	private Activity activity;
	private OnDeviceBondListener listener;
	/**
	 * Keeps repeat scans from registering the receiver a second time.
	 */
	private boolean receiverRegistered;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				listener.onDeviceFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
				// Other devices (headphones, a watch) come and go; only the toy's drop is reported.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// address is null before any connection; equals then returns false and nothing is
				// reported.
				if (device.getAddress().equals(BluetoothController.getInstance().address)) {
					((OnBlueToothConnectListener) listener).onBluetoothDisconnected();
				}
			} else {
				// Reached for ACTION_BOND_STATE_CHANGED, the only other action in the filter; a
				// missing extra reads as BOND_NONE.
				listener.onBondStateChanged(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
			}
		}
	};

	public static synchronized VideoHelicopterCommuniator_BPSocket getInstance() {
		if (instance == null) {
			instance = new VideoHelicopterCommuniator_BPSocket();
		}
		return instance;
	}

	public static boolean isScanning() {
		// True while discovery runs, whether it was started here or elsewhere.
		return BluetoothAdapter.getDefaultAdapter().isDiscovering();
	}

	public void setListener(OnDeviceBondListener listener) {
		this.listener = listener;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Whatever the argument, the adapter is only switched on when it is off.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isEnabled()) {
			adapter.enable();
		}
	}

	public void startScan() {
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// Registered on the application context, so it keeps receiving after the activity is
			// gone.
			activity.getApplicationContext().registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A bonded device may be found again by discovery; DeviceAdapter.addDevice skips the
		// repeat.
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			listener.onDeviceFound(device);
		}
		// Discovery runs asynchronously; its results arrive as ACTION_FOUND broadcasts.
		adapter.startDiscovery();
	}

	public void stopScan() {
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
	}
}
