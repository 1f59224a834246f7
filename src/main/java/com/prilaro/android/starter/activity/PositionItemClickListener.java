package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.config.AppConfig;

import java.util.HashMap;

/**
 * Applies a tap in the position grid to the "number" column of the enabled appsort3 rows of
 * listName, then closes the activity.
 */
final class PositionItemClickListener implements AdapterView.OnItemClickListener {
	final AppPositionActivity activity;

	PositionItemClickListener(AppPositionActivity paramAppPositionActivity) {
		this.activity = paramAppPositionActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int oldNum;
		Cursor localCursor;
		String name;
		HashMap<?, ?> map = (HashMap) activity.items
		.get(position);
		// Taps on this package's entry change nothing and leave the activity open.
		if (!"com.prilaro.android.starter.activity".equals((String) map
				.get("grid_pkg_name"))) {
			oldNum = (Integer) map.get("grid_item_number");
			name = (String) map.get("grid_app_name");
			SQLiteDatabase localSQLiteDatabase = new SortDatabaseHelper(activity,
					"starter.db", AppConfig.defaultLimit)
					.getWritableDatabase();
			
			if ("app_move_position".equals(activity.sortPosition)) {
				localCursor = localSQLiteDatabase.query("appsort3", null,
						"enable=? and sortname=?", new String[] { "true",
								activity.listName }, null, null, null);
				// Move forward: the row at position takes oldNum and the rows from oldNum up to
				// position shift up one. With position 5 and oldNum 2, row 5 becomes 2 and rows 2,
				// 3, 4 become 3, 4, 5.
				if (activity.position > oldNum) {
					while (localCursor.moveToNext()) {
						int j = localCursor.getColumnIndex("id");
						int k = localCursor.getColumnIndex("number");
						int m = localCursor.getInt(j);
						int n = localCursor.getInt(k);
						if (n == activity.position) {
							ContentValues cv = new ContentValues();
							cv.put("number", oldNum);
							localSQLiteDatabase.update("appsort3", cv,"id=" + m, null);
						} else if ((n < activity.position) && (n >= oldNum)) {
							n = n + 1;
							ContentValues cv = new ContentValues();
							cv.put("number", n);
							localSQLiteDatabase.update("appsort3", cv,"id=" + m, null);
						}
					}
				} else if (activity.position < oldNum) {
					while (localCursor.moveToNext()) {
						int j = localCursor.getColumnIndex("id");
						int k = localCursor.getColumnIndex("number");
						int m = localCursor.getInt(j);
						int n = localCursor.getInt(k);
						if (n == activity.position) {
							ContentValues cv = new ContentValues();
							cv.put("number", oldNum);
							localSQLiteDatabase.update("appsort3", cv,"id=" + m, null);
						} else if ((n > activity.position)
								&& (n <= oldNum)) {
							n = n - 1;
							ContentValues cv = new ContentValues();
							cv.put("number", n);
							localSQLiteDatabase.update("appsort3", cv,"id=" + m, null);
						}
					}
				}
				localCursor.close();
			} else if ("app_exchange_position".equals(activity.sortPosition)) {
				localCursor = localSQLiteDatabase.query("appsort3", null,
						"enable=? and sortname=? and appname=?", new String[] {
								"true", activity.listName, activity.selectedName },
						null, null, null);
				localCursor.moveToNext();
				int j = localCursor.getInt(localCursor.getColumnIndex("id"));
				localCursor.close();
				ContentValues cv = new ContentValues();
				cv.put("number", oldNum);
				localSQLiteDatabase.update("appsort3", cv,"id=" + j, null);
				Cursor localCursor2 = localSQLiteDatabase.query("appsort3",
						null, "enable=? and sortname=? and appname=?",
						new String[] { "true", activity.listName, name }, null,
						null, null);
				localCursor2.moveToNext();
				int k = localCursor2.getInt(localCursor2.getColumnIndex("id"));
				localCursor2.close();
				ContentValues cv2 = new ContentValues();
				cv2.put("number", activity.position);
				localSQLiteDatabase.update("appsort3", cv2,"id=" + k, null);
			}
			localSQLiteDatabase.close();
			// Reached after any tap on another entry, even when sortPosition names neither mode.
			activity.finish();
		}
	}
}
