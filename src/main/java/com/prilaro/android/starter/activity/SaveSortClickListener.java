/*
 * Checks the entered name, then inserts a row into sorttable with that name as both sortname and
 * dispname, the shown icon as PNG bytes, and a number one past the current row count. It then
 * closes the activity. An empty name, or a display name already in use, shows a toast and saves
 * nothing.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

import java.io.ByteArrayOutputStream;

final class SaveSortClickListener
  implements View.OnClickListener
{
  final AddSortActivity activity;

  SaveSortClickListener(AddSortActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    String name = this.activity.nameInput.getText().toString();
    // An empty name stops here, before the database is opened.
    if ((name == null) || (name.length() == 0))
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.error_save_sort_name_empty, Toast.LENGTH_LONG).show();
      return;
    }
    SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
    Cursor nameCursor = db.query("sorttable", null, "dispname=?", new String[] { name }, null, null, null);
    // Duplicates are checked on dispname only; the cursor and the database are both closed before
    // returning.
    if (nameCursor.getCount() > 0)
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.error_save_sort_name_exists, Toast.LENGTH_LONG).show();
      nameCursor.close();
      db.close();
      return;
    }
    nameCursor.close();
    Cursor sortCursor = db.query("sorttable", null, null, null, null, null, null);
    // iconView must hold a BitmapDrawable, or the cast fails.
    Bitmap icon = ((BitmapDrawable)this.activity.iconView.getDrawable()).getBitmap();
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
    ContentValues values = new ContentValues();
    values.put("sortname", name);
    values.put("dispname", name);
    // Numbering by row count appends the new sort at the end: with 4 rows it gets number 5. This
    // holds only if the existing numbers run from 1 to the count with no gaps.
    values.put("number", Integer.valueOf(1 + sortCursor.getCount()));
    values.put("sorticon", stream.toByteArray());
    db.insert("sorttable", "id", values);
    sortCursor.close();
    db.close();
    Toast.makeText(this.activity.getApplicationContext(), R.string.msg_add_sort_ok, Toast.LENGTH_LONG).show();
    this.activity.finish();
  }
}
