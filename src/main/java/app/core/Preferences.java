/*
 * Reads and writes key-value settings in one private SharedPreferences file on the game activity.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import gameEngine.GameActivity;

/**
 * 本地设置：保存在GameActivity的SharedPreferences中
 */
public class Preferences {
	private static final String NAME = "game_settings";

	private static SharedPreferences prefs() {
		// Needs GameActivity.instance to be set before the first call.
		return GameActivity.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void putString(String key, String value) {
		// Each put opens its own editor, and commit() writes to storage before it returns, so
		// several puts in a row are separate writes.
		prefs().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}
}
