package com.velrotro.core;

import android.app.Activity;

/** Where a screen reports that it came to the foreground; nothing asks for it, so nothing is kept. */
public final class ActivityMonitor {
	private static ActivityMonitor instance;

	public static synchronized ActivityMonitor getInstance() {
		if (instance == null) {
			instance = new ActivityMonitor();
		}
		return instance;
	}

	public void setCurrentActivity(Activity activity) {
	}
}
