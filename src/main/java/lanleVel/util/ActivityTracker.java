/*
 * Wraps one shared Google Analytics tracker. start binds it to the fixed tracking id and a
 * Context, trackScreen logs a page view and sends it at once, and stop ends it.
 */
package lanleVel.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class ActivityTracker {
	private static String trackingId = "UA-XXXXXXXX-X";//register at google analytics site
	private static GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
	
	public static void stop() {
		tracker.stop();
	}
	
	public static void start(Context context) {
		tracker.start(trackingId, context);
	}
	
	public static void trackScreen(String page) {
		tracker.trackPageView(page);		
		tracker.dispatch();
	}
	
}
