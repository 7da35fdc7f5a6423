/*
 * Stops and at once restarts the communicator's scan; BluetoothPanel posts it 200 ms after
 * construction.
 */
package lanleVel.ui;

import com.velrotro.bluetooth.VideoHelicopterCommuniator_BPSocket;

final class RestartScanRunnable implements Runnable {
	final BluetoothPanel panel;

	RestartScanRunnable(BluetoothPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		VideoHelicopterCommuniator_BPSocket.getInstance().stopScan();
		VideoHelicopterCommuniator_BPSocket.getInstance().startScan();
	}
}
