/*
 * Moves the selected app to another sort picked from a dialog list. The clicked index selects a
 * map from the list given at construction, and its "dialog_item_sort" value is the target sort.
 * When that differs from the current list, the app's appsort3 row is reassigned, both sorts are
 * renumbered, and the activity reloads through onResume.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

final class SortChangeClickListener implements
		android.content.DialogInterface.OnClickListener {

	SortChangeClickListener(AppSortActivity appSortActivity,
			ArrayList arraylist) {
		this.appSortActivity = appSortActivity;
		sortItems = arraylist;
	}

	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		// i is the clicked item's position and must be a valid index into the list held here.
		HashMap map = (HashMap) sortItems.get(i);
		String targetSort = (String) map.get("dialog_item_sort");
		// Picking the current sort only closes the dialog.
		if (!appSortActivity.listName.equals(targetSort)) {
			SortDatabaseHelper auxiliary = new SortDatabaseHelper(
					appSortActivity.context, "starter.db",
					AppConfig.defaultLimit);
			SQLiteDatabase database = auxiliary.getWritableDatabase();

			ContentValues contentValues = new ContentValues();
			contentValues.put("sortname", targetSort);
			String updateSql = "id=" + appSortActivity.selectedDbId;
			database.update("appsort3", contentValues,
					updateSql, null);
			SortDatabaseHelper.renumberEntries(database, "appsort3",
					appSortActivity.listName);
			SortDatabaseHelper.renumberEntries(database, "appsort3",
					targetSort);
			database.close();
			appSortActivity.onResume();
		}
	}

	final AppSortActivity appSortActivity;
	private final ArrayList sortItems;
}
