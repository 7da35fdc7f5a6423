package com.velrotro.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity in the foreground. */
public final class ActivityMonitor {
	private static ActivityMonitor instance;
	private WeakReference<Activity> current = new WeakReference<Activity>(null);

	public static synchronized ActivityMonitor getInstance() {
		if (instance == null) {
			instance = new ActivityMonitor();
		}
		return instance;
	}

	public void setCurrentActivity(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}
}
