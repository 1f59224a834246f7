package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

import java.util.HashMap;

/**
 * Handles a tap while repositioning a favorite. The entry held at positionNumber is moved to, or
 * swapped with, the tapped entry's number, and then the activity finishes.
 */
final class FavoritePositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritePositionActivity activity;

  FavoritePositionItemClickListener(FavoritePositionActivity paramFavoritePositionActivity)
  {
    this.activity = paramFavoritePositionActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The tapped position indexes activity.items, so the grid's adapter must be built from that
    // same list in the same order.
    HashMap localHashMap = (HashMap)this.activity.items.get(paramInt);
    // Entries from this app's own package are ignored
    if (!"com.prilaro.android.starter.activity".equals((String)localHashMap.get("grid_pkg_name")))
    {
      int i = ((Integer)localHashMap.get("grid_item_number")).intValue();
      String str = (String)localHashMap.get("grid_app_name");
      SQLiteDatabase localSQLiteDatabase = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
      Object localObject1;
      // Move mode touches only enabled rows. The held row takes the target number, and the rows in
      // between shift by one to close the gap. Equal numbers change nothing.
      if ("app_move_position".equals(this.activity.sortPosition))
      {
        localObject1 = localSQLiteDatabase.query("favorites3", null, "enable=?", new String[] { "true" }, null, null, null);
        // Moving up, for example held 5 to target 2: row 5 becomes 2, and rows 2..4 become 3..5.
        if (this.activity.positionNumber > i)
        {
          while (((Cursor)localObject1).moveToNext())
          {
            int m = ((Cursor)localObject1).getColumnIndex("id");
            int n = ((Cursor)localObject1).getColumnIndex("number");
            int i1 = ((Cursor)localObject1).getInt(m);
            int i2 = ((Cursor)localObject1).getInt(n);
            if (i2 == this.activity.positionNumber)
            {
              ContentValues localContentValues2 = new ContentValues();
              localContentValues2.put("number", Integer.valueOf(i));
              localSQLiteDatabase.update("favorites3", localContentValues2, "id=" + i1, null);
            }
            else if ((i2 < this.activity.positionNumber) && (i2 >= i))
            {
              int i3 = i2 + 1;
              ContentValues localContentValues1 = new ContentValues();
              localContentValues1.put("number", Integer.valueOf(i3));
              localSQLiteDatabase.update("favorites3", localContentValues1, "id=" + i1, null);
            }
          }
        }
        else if (this.activity.positionNumber < i)
          while (((Cursor)localObject1).moveToNext())
          {
            int i4 = ((Cursor)localObject1).getColumnIndex("id");
            int i5 = ((Cursor)localObject1).getColumnIndex("number");
            int i6 = ((Cursor)localObject1).getInt(i4);
            int i7 = ((Cursor)localObject1).getInt(i5);
            // Moving down, for example held 2 to target 5: row 2 becomes 5, and rows 3..5 become
            // 2..4.
            if (i7 == this.activity.positionNumber)
            {
              ContentValues localContentValues5 = new ContentValues();
              localContentValues5.put("number", Integer.valueOf(i));
              localSQLiteDatabase.update("favorites3", localContentValues5, "id=" + i6, null);
            }
            else if ((i7 > this.activity.positionNumber) && (i7 <= i))
            {
              int i8 = i7 - 1;
              ContentValues localContentValues4 = new ContentValues();
              localContentValues4.put("number", Integer.valueOf(i8));
              localSQLiteDatabase.update("favorites3", localContentValues4, "id=" + i6, null);
            }
          }
        ((Cursor)localObject1).close();
      }
      else if ("app_exchange_position".equals(this.activity.sortPosition))
      {
        // Exchange mode: the selected app takes the tapped number and the tapped app takes
        // positionNumber. For example, 3 and 7 become 7 and 3. Each name must match an enabled
        // row, and only the first match is used.
        localObject1 = localSQLiteDatabase.query("favorites3", null, "enable=? and appname=?", new String[] { "true", this.activity.selectedAppName }, null, null, null);
        ((Cursor)localObject1).moveToNext();
        int j = ((Cursor)localObject1).getInt(((Cursor)localObject1).getColumnIndex("id"));
        ((Cursor)localObject1).close();
        ContentValues localContentValues3 = new ContentValues();
        localContentValues3.put("number", Integer.valueOf(i));
        localSQLiteDatabase.update("favorites3", localContentValues3, "id=" + j, null);
        Object localObject2 = localSQLiteDatabase.query("favorites3", null, "enable=? and appname=?", new String[] { "true", str }, null, null, null);
        ((Cursor)localObject2).moveToNext();
        int k = ((Cursor)localObject2).getInt(((Cursor)localObject2).getColumnIndex("id"));
        ((Cursor)localObject2).close();
        ContentValues localContentValues6 = new ContentValues();
        localContentValues6.put("number", Integer.valueOf(this.activity.positionNumber));
        localSQLiteDatabase.update("favorites3", localContentValues6, "id=" + k, null);
      }
      // The database is closed before finishing, whichever mode ran.
      localSQLiteDatabase.close();
      this.activity.finish();
    }
  }
}
