/*
 * Cancel button handler for BondDialog that dismisses the dialog it was clicked in.
 */
package com.velrotro.bluetooth;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final BondDialog owner;
	
	DismissClickListener(BondDialog dialog){
		owner = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}

}
