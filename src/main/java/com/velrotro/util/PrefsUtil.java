/*
 * Reads and writes single values in named private SharedPreferences files.
 */
package com.velrotro.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Values in named private SharedPreferences files, stored by the value's class. */
public final class PrefsUtil {
	public static Object getPref(Context context, String prefsName, String key, Object defaultValue) {
		// getAll returns whatever type was stored, so the caller casts; a stored value of another
		// class than the default is returned as it is.
		Object value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().get(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * type is not used. The value's class picks the setter; any other class, null included, is
	 * stored as String.valueOf text, so a Double 1.5 becomes "1.5".
	 */
	public static void setPref(Context context, String prefsName, String key, Object value, int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		// commit writes synchronously and blocks until the file is written.
		editor.commit();
	}
}
