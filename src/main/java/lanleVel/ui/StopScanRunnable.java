/*
 * Stops the communicator's scan when run; BluetoothPanel posts it with a 200 ms delay from a
 * refresh click when isScanning reports false.
 */
package lanleVel.ui;

import com.velrotro.bluetooth.VideoHelicopterCommuniator_BPSocket;

final class StopScanRunnable implements Runnable {
	final BluetoothPanel panel;

	StopScanRunnable(BluetoothPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		VideoHelicopterCommuniator_BPSocket.getInstance().stopScan();
	}
}
