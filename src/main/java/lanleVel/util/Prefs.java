package lanleVel.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
	
	private static Prefs instance;
	private static Context context;
	private static SharedPreferences.Editor editor = null;
	private static SharedPreferences preferences = null;
	
	/**
	 * Must run before putInt or getInt. Each call reopens the private "LanleVel" preferences
	 * and makes a new editor.
	 */
	public static Prefs init(Context cx) {
		if (instance == null) instance = new Prefs();
		context = cx;
		preferences = context.getSharedPreferences("LanleVel", Context.MODE_PRIVATE);
		editor = preferences.edit();
		return instance;
	}
	
	public static void putInt(String name, int value) {
		editor.putInt(name, value);
		// Writes synchronously on every put.
		editor.commit();
	}
	
	public static int getInt(String name, int defaultValue) {
		return preferences.getInt(name, defaultValue);
	}
}
