package com.google.android.apps.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics library's tracker, with only the members the app calls. It records
 * and sends nothing.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
	}

	public void trackPageView(String page) {
	}

	public void dispatch() {
	}

	public void stop() {
	}
}
