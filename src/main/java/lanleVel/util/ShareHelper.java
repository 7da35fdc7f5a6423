package lanleVel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ShareHelper {
	private ShareHelper() {
	}

	private static Context context;
	
	private static ShareHelper instance;
	
	public static ShareHelper init(Context cx) {
		if (instance == null) instance = new ShareHelper();
		context = cx;
		return instance;
	}

	/**
	 * Opens a chooser for a plain-text share. The Context from init must be an Activity, or
	 * the cast fails.
	 */
	public static void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "分享内容");
		((Activity) context).startActivity(Intent.createChooser(intent, "分享"));
	}
	
}
