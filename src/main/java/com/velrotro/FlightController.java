package com.velrotro;

import com.icess.Activity.R;

/** String ids of the bond dialog's buttons. */
public final class FlightController {
	public static final int bondText = R.string.bond_button;
	public static final int cancelText = R.string.cancel;
}
