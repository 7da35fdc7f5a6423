/*
 * Holds a Bluetooth device and shows an alert with its name and hardware address, offering a pair
 * button and a cancel button.
 */
package com.velrotro.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;

import com.velrotro.FlightController;

public final class BondDialog {
	BluetoothDevice device = null;
	private AlertDialog dialog;
	
	public BondDialog(BluetoothDevice device) {
		this.device = device;
	}
	
	/**
	 * The labels come from string resource ids on FlightController; the dialog that is built is
	 * kept in a field.
	 */
	public final void showDialog(Activity activity) {
		dialog = new AlertDialog.Builder(activity).setMessage(device.getName() + ":" +
				device.getAddress()).setNeutralButton(activity.getString(FlightController.bondText),new BondClickListener(this)).setNegativeButton(activity.getString(FlightController.cancelText),new DismissClickListener(this)).show();
	}
}
