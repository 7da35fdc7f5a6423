package com.velrotro.bluetooth;

import android.app.Activity;

/** The phone side of the Bluetooth link. */
public interface IPhoneCommuniator {
	void setActivity(Activity activity);

	void setEnabled(boolean enabled);
}
