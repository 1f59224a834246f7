/*
 * Handles a tap on the position grid by rewriting the number column of table appsort3 for the
 * current sort, then finishing the activity. activity.sortPosition picks the mode.
 * app_move_position moves the selected item, whose number is activity.position, to the tapped slot
 * and shifts the rows in between. app_exchange_position swaps the numbers of the selected app and
 * the tapped app.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.config.AppConfig;

import java.util.HashMap;

final class PositionItemClickListener implements AdapterView.OnItemClickListener {
	final AppPositionActivity activity;

	PositionItemClickListener(AppPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int oldNum;
		Cursor cursor;
		String name;
		HashMap<?, ?> map = (HashMap) activity.items
		.get(position);
		// A tap on an entry from this package changes nothing and leaves the activity open.
		if (!"com.prilaro.android.starter.activity".equals((String) map
				.get("grid_pkg_name"))) {
			oldNum = (Integer) map.get("grid_item_number");
			name = (String) map.get("grid_app_name");
			SQLiteDatabase db = new SortDatabaseHelper(activity,
					"starter.db", AppConfig.defaultLimit)
					.getWritableDatabase();
			
			if ("app_move_position".equals(activity.sortPosition)) {
				cursor = db.query("appsort3", null,
						"enable=? and sortname=?", new String[] { "true",
								activity.listName }, null, null, null);
				// Moving down: with position 5 and oldNum 2, row 5 becomes 2 and rows 2, 3 and 4
				// become 3, 4 and 5.
				if (activity.position > oldNum) {
					while (cursor.moveToNext()) {
						int idColumn = cursor.getColumnIndex("id");
						int numberColumn = cursor.getColumnIndex("number");
						int rowId = cursor.getInt(idColumn);
						int rowNumber = cursor.getInt(numberColumn);
						if (rowNumber == activity.position) {
							ContentValues cv = new ContentValues();
							cv.put("number", oldNum);
							db.update("appsort3", cv,"id=" + rowId, null);
						} else if ((rowNumber < activity.position) && (rowNumber >= oldNum)) {
							rowNumber = rowNumber + 1;
							ContentValues cv = new ContentValues();
							cv.put("number", rowNumber);
							db.update("appsort3", cv,"id=" + rowId, null);
						}
					}
				} else if (activity.position < oldNum) {
					// Moving up: with position 2 and oldNum 5, row 2 becomes 5 and rows 3, 4 and 5
					// become 2, 3 and 4. When position equals oldNum, neither branch runs and no
					// row changes.
					while (cursor.moveToNext()) {
						int idColumn = cursor.getColumnIndex("id");
						int numberColumn = cursor.getColumnIndex("number");
						int rowId = cursor.getInt(idColumn);
						int rowNumber = cursor.getInt(numberColumn);
						if (rowNumber == activity.position) {
							ContentValues cv = new ContentValues();
							cv.put("number", oldNum);
							db.update("appsort3", cv,"id=" + rowId, null);
						} else if ((rowNumber > activity.position)
								&& (rowNumber <= oldNum)) {
							rowNumber = rowNumber - 1;
							ContentValues cv = new ContentValues();
							cv.put("number", rowNumber);
							db.update("appsort3", cv,"id=" + rowId, null);
						}
					}
				}
				cursor.close();
			} else if ("app_exchange_position".equals(activity.sortPosition)) {
				cursor = db.query("appsort3", null,
						"enable=? and sortname=? and appname=?", new String[] {
								"true", activity.listName, activity.selectedName },
						null, null, null);
				// Expects an enabled row with the selected app name, and the first match is used.
				cursor.moveToNext();
				int selectedId = cursor.getInt(cursor.getColumnIndex("id"));
				cursor.close();
				ContentValues cv = new ContentValues();
				cv.put("number", oldNum);
				// The selected row takes the tapped slot's number, and the tapped row below takes
				// activity.position.
				db.update("appsort3", cv,"id=" + selectedId, null);
				Cursor tappedCursor = db.query("appsort3",
						null, "enable=? and sortname=? and appname=?",
						new String[] { "true", activity.listName, name }, null,
						null, null);
				tappedCursor.moveToNext();
				int tappedId = tappedCursor.getInt(tappedCursor.getColumnIndex("id"));
				tappedCursor.close();
				ContentValues cv2 = new ContentValues();
				cv2.put("number", activity.position);
				db.update("appsort3", cv2,"id=" + tappedId, null);
			}
			// The database is closed and the activity finished after either mode, or after no
			// change at all.
			db.close();
			activity.finish();
		}
	}
}
