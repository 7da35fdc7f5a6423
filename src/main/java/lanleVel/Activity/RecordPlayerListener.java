package lanleVel.Activity;

import lanleVel.util.BluetoothDevice;

/**
 * Called from FlightController.sendFrame once per played frame, then once when the list runs out.
 */
public abstract interface RecordPlayerListener {
	public abstract void onRecordFinished();
	public abstract void onRecordStep(BluetoothDevice frame);

}
