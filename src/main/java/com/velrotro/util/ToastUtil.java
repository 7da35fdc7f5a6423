/*
 * Shows a short toast from any thread by posting it to the activity's UI thread.
 */
package com.velrotro.util;

import android.app.Activity;
import android.widget.Toast;

public final class ToastUtil {
	public static void showToast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
