/*
 * Reads and writes boolean flags in the app's default SharedPreferences file, so both methods see
 * the same keys; a missing key returns the caller's default.
 */
package com.galdarix.router.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PrefsUtil {
	/**
	 * 获取boolean数据
	 */
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(key, defaultValue);
	}
	
	/**
	 * 存入boolean数据
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		// commit writes to disk synchronously on the calling thread, and its success result is
		// ignored.
		editor.putBoolean(key, value).commit();
	}
	
}
