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

/**
 * Saves a new category from the typed name and the icon currently shown.
 */
final class SaveSortClickListener
  implements View.OnClickListener
{
  final AddSortActivity activity;

  SaveSortClickListener(AddSortActivity paramAddSortActivity)
  {
    this.activity = paramAddSortActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = this.activity.nameInput.getText().toString();
    // An empty name is rejected before the database is opened.
    if ((str == null) || (str.length() == 0))
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.error_save_sort_name_empty, Toast.LENGTH_LONG).show();
      return;
    }
    SQLiteDatabase localSQLiteDatabase = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
    Cursor localCursor1 = localSQLiteDatabase.query("sorttable", null, "dispname=?", new String[] { str }, null, null, null);
    // Duplicate names are rejected. Other screens look rows up by dispname and use the first
    // match.
    if (localCursor1.getCount() > 0)
    {
      Toast.makeText(this.activity.getApplicationContext(), R.string.error_save_sort_name_exists, Toast.LENGTH_LONG).show();
      localCursor1.close();
      localSQLiteDatabase.close();
      return;
    }
    localCursor1.close();
    Cursor localCursor2 = localSQLiteDatabase.query("sorttable", null, null, null, null, null, null);
    // The icon view must hold a BitmapDrawable, or this cast throws.
    Bitmap localBitmap = ((BitmapDrawable)this.activity.iconView.getDrawable()).getBitmap();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("sortname", str);
    localContentValues.put("dispname", str);
    // The new row is appended after the existing count. With 4 rows it gets number 5, which
    // assumes numbers are 1..n.
    localContentValues.put("number", Integer.valueOf(1 + localCursor2.getCount()));
    localContentValues.put("sorticon", localByteArrayOutputStream.toByteArray());
    localSQLiteDatabase.insert("sorttable", "id", localContentValues);
    localCursor2.close();
    localSQLiteDatabase.close();
    Toast.makeText(this.activity.getApplicationContext(), R.string.msg_add_sort_ok, Toast.LENGTH_LONG).show();
    this.activity.finish();
  }
}
