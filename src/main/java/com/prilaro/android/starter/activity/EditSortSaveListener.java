/*
 * Saves edits to a sort by looking up the sorttable row that matches the activity's appListName
 * and localName. It writes a changed display name and, if the icon was changed, the icon view's
 * bitmap as PNG bytes. It then finishes the activity. An empty name only shows a toast and keeps
 * the screen open. A missing row shows an error toast but still finishes.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import com.prilaro.android.starter.R;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

final class EditSortSaveListener implements View.OnClickListener {
    final EditSortActivity activity;

    EditSortSaveListener(EditSortActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String name = this.activity.nameEdit.getText().toString();
        if ((name != null) && (name.length() != 0)) {
            SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db",
                    AppConfig.defaultLimit).getWritableDatabase();
            Cursor cursor = db.query("sorttable", null,
                    "sortname=? and dispname=?", new String[]{this.activity.appListName,
                            this.activity.localName}, null, null, null);
            if (cursor.getCount() == 0) {
                cursor.close();
                db.close();
                Toast.makeText(this.activity.getApplicationContext(),
                        R.string.error_save_sort_not_found, Toast.LENGTH_LONG).show();
            } else {
                // Only the first matching row is edited, and its id is then used to target the
                // update.
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                ContentValues values = new ContentValues();
                if (!this.activity.localName.equals(name)) {
                    values.put("dispname", name);
                    // A renamed sort sets iconSet, which the check below uses as the signal that
                    // there is something to write.
                    this.activity.iconSet = true;
                }
                if (this.activity.iconChanged) {
                    // The cast requires the icon view to hold a BitmapDrawable whenever
                    // iconChanged is true.
                    Bitmap bitmap = ((BitmapDrawable) this.activity.iconView.getDrawable())
                            .getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            stream);
                    values.put("sorticon", stream.toByteArray());
                }
                // If neither flag is set, no update runs and no success toast is shown, but the
                // activity still finishes below.
                if ((this.activity.iconSet) || (this.activity.iconChanged)) {
                    db.update("sorttable", values, "id=" + id, null);
                    Toast.makeText(this.activity.getApplicationContext(), R.string.msg_save_sort_ok,
                            Toast.LENGTH_LONG).show();
                }
                cursor.close();
                db.close();
            }
            this.activity.finish();
        } else {
            Toast.makeText(this.activity.getApplicationContext(),
                    R.string.error_save_sort_name_empty, Toast.LENGTH_LONG).show();
        }
    }
}
