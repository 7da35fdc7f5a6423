/*
 * Callback that BluetoothPanel notifies after each Bluetooth connect or disconnect.
 */
package lanleVel.ui;

public abstract interface ConnectionListener{
	public void onConnected();
	public void onDisconnected();
}
