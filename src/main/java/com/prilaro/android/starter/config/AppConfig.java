/*
 * Shared constants: a folder path under external storage and the limit SortDatabaseHelper
 * receives.
 */
package com.prilaro.android.starter.config;

import android.os.Environment;

public final class AppConfig
{

	public static final String storageDir	 		= Environment.getExternalStorageDirectory() + "/" + "prilaro/";

	public static final Integer defaultLimit 		= 6;
}
