package com.prilaro.android.starter.prefs;

import android.content.SharedPreferences;

/**
 * Reads and writes the screen choices kept in "default_preferences". Setters commit at once,
 * because their callers reload the screen right after.
 */
public final class PrefsHelper {

	private PrefsHelper() {
	}

	/**
	 * The tab MainActivity stored under "start_up_tabhost": 0 entrance, 1 favorites.
	 */
	public static int getStartUpTab(SharedPreferences prefs) {
		return prefs.getInt("start_up_tabhost", 0);
	}

	/**
	 * true shows the entrance grid in 3 columns, false in 4.
	 */
	public static boolean getEntranceNumColumns(SharedPreferences prefs) {
		return prefs.getBoolean("entrance_num_columns", true);
	}

	/**
	 * Vertical spacing of the entrance grid in dp.
	 */
	public static int getEntranceColumnsDistance(SharedPreferences prefs) {
		return prefs.getInt("entrance_columns_distance", 10);
	}

	public static void setEntranceColumnsDistance(SharedPreferences.Editor editor, int distance) {
		editor.putInt("entrance_columns_distance", distance).commit();
	}

	/**
	 * The layout choice that FavoriteActivity and AppSortActivity toggle.
	 */
	public static boolean getAppCenterDisp(SharedPreferences prefs) {
		return prefs.getBoolean("app_center_disp", false);
	}

	public static void setAppCenterDisp(SharedPreferences.Editor editor, boolean enabled) {
		editor.putBoolean("app_center_disp", enabled).commit();
	}

	/**
	 * Whether the edit tile is shown. It is on by default, so a new user can reach the app list.
	 */
	public static boolean getEnableEditOnOff(SharedPreferences prefs) {
		return prefs.getBoolean("enable_edit", true);
	}

	public static void setEnableEditOnOff(SharedPreferences.Editor editor, boolean enabled) {
		editor.putBoolean("enable_edit", enabled).commit();
	}
}
