/*
 * Disables the panel's refresh button, sleeps 1.5 s on its own thread, then enables it again.
 */
package lanleVel.ui;

final class ClickDelayThread extends Thread {
	final BluetoothPanel panel;

	ClickDelayThread(BluetoothPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		try {
			this.panel.refreshButton.setClickable(false);
			sleep(1500L);
			this.panel.refreshButton.setClickable(true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
