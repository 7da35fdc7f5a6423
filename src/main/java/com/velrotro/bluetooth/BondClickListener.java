/*
 * Dialog button handler that starts pairing with the dialog's Bluetooth device by calling its
 * createBond method through reflection; the boolean result is discarded and any failure is
 * printed.
 */
package com.velrotro.bluetooth;

import android.content.DialogInterface;

import java.lang.reflect.Method;

final class BondClickListener implements android.content.DialogInterface.OnClickListener {
	
	final BondDialog owner;
	
	BondClickListener(BondDialog dialog) {
		owner = dialog;
		
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		try {
			Class deviceClass = owner.device.getClass();
			Method method = deviceClass.getMethod("createBond");
			((Boolean) method.invoke(owner.device)).booleanValue();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
