/*
 * Keeps the touch-button and full-screen flags as booleans in a private preferences file. When
 * nothing is saved, the touch button is on and full screen is off.
 */
package com.torbetia.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

	/**
	 * Also the name of the preferences file, so renaming the class moves the settings to a new,
	 * empty file.
	 */
	private static String TAG = AppSettings.class.getSimpleName();

	private static String enableTouchButton = "enableTouchButton";
	private static String enableFullScreen = "enableFullScreen";

	public static void vSaveEnableTouchButton(Context context, boolean isEnable) {
		vSave(context, enableTouchButton, isEnable);
	}

	public static boolean isEnableTouchButton(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(
				enableTouchButton, true);
	}

	public static void vSaveEnableFullScreen(Context context, boolean isEnable) {
		vSave(context, enableFullScreen, isEnable);
	}

	public static boolean isEnableFullScreen(Context context) {
		return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean(
				enableFullScreen, false);
	}

	private static void vSave(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// commit writes before it returns, so when TorbeTia recreates the activity right after
		// saving, the new value is read; its success result is ignored.
		editor.commit();
	}

}
