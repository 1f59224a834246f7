/*
 * Deletes a sort after confirmation. Its sorttable rows are removed and every later sort's number
 * drops by one to close the gap. Its rows in appsort3 are then removed, and the entrance activity
 * is refreshed by calling onResume.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

final class SortDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EntranceActivity activity;
    /**
     * Name and number of the sort to delete, captured when the dialog was built.
     */
    private final String sortName;
    private final int sortNumber;

    SortDeleteConfirmListener(EntranceActivity activity, String sortName,
            int sortNumber) {
        this.activity = activity;
        this.sortName = sortName;
        this.sortNumber = sortNumber;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db",
                AppConfig.defaultLimit).getWritableDatabase();
        db.delete("sorttable", "sortname=?", new String[]{this.sortName});
        // Rows are read after the delete, so the removed sort is never renumbered.
        Cursor sortCursor = db.query("sorttable", null, null, null, null, null,
                null);
        // Shift the numbers of the sorts after the deleted one down by one
        while (sortCursor.moveToNext()) {
            int idColumn = sortCursor.getColumnIndex("id");
            int numberColumn = sortCursor.getColumnIndex("number");
            int id = sortCursor.getInt(idColumn);
            int number = sortCursor.getInt(numberColumn);
            // Example: deleting number 2 from sorts numbered 0 to 4 turns 3 and 4 into 2 and 3,
            // and leaves 0 and 1 untouched.
            if ((number > this.sortNumber) && (number > 0)) {
                int newNumber = number - 1;
                ContentValues values = new ContentValues();
                values.put("number", Integer.valueOf(newNumber));
                db.update("sorttable", values, "id=" + id, null);
            }
        }
        sortCursor.close();
        Cursor appCursor = db.query("appsort3", null, null, null, null, null,
                null);
        while (appCursor.moveToNext()) {
            db.delete("appsort3", "sortname=?", new String[]{this.sortName});
        }
        appCursor.close();
        db.close();
        // onResume is called directly, after the database is closed, so whatever it reads sees the
        // changes.
        this.activity.onResume();
    }
}
