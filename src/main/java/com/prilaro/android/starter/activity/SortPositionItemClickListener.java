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
 * Handles a tap while repositioning a category in sorttable. The held row is moved to, or swapped
 * with, the tapped row's number, and then the activity finishes.
 */
final class SortPositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SortPositionActivity activity;

  SortPositionItemClickListener(SortPositionActivity paramSortPositionActivity)
  {
    this.activity = paramSortPositionActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    HashMap localHashMap = (HashMap)this.activity.sortItems.get(paramInt);
    int i = ((Integer)localHashMap.get("grid_item_number")).intValue();
    SQLiteDatabase localSQLiteDatabase = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
    Object localObject;
    // Move mode scans every sorttable row. The held row must match both sortNo and dispname
    // localName. Rows between the two numbers shift by one.
    if ("sort_move_position".equals(this.activity.sortPosition))
    {
      localObject = localSQLiteDatabase.query("sorttable", null, null, null, null, null, null);
      // Moving up, for example held 6 to target 1: the held row becomes 1, and rows 1..5 become
      // 2..6.
      if (this.activity.sortNo > i)
      {
        while (((Cursor)localObject).moveToNext())
        {
          int i2 = ((Cursor)localObject).getColumnIndex("id");
          int i3 = ((Cursor)localObject).getColumnIndex("number");
          int i4 = ((Cursor)localObject).getColumnIndex("dispname");
          int i5 = ((Cursor)localObject).getInt(i2);
          int i6 = ((Cursor)localObject).getInt(i3);
          String str3 = ((Cursor)localObject).getString(i4);
          if ((i6 == this.activity.sortNo) && (this.activity.localName.equals(str3)))
          {
            ContentValues localContentValues4 = new ContentValues();
            localContentValues4.put("number", Integer.valueOf(i));
            localSQLiteDatabase.update("sorttable", localContentValues4, "id=" + i5, null);
          }
          else if ((i6 < this.activity.sortNo) && (i6 >= i))
          {
            int i7 = i6 + 1;
            ContentValues localContentValues3 = new ContentValues();
            localContentValues3.put("number", Integer.valueOf(i7));
            localSQLiteDatabase.update("sorttable", localContentValues3, "id=" + i5, null);
          }
        }
      }
      else if (this.activity.sortNo < i)
        while (((Cursor)localObject).moveToNext())
        {
          int i8 = ((Cursor)localObject).getColumnIndex("id");
          int i9 = ((Cursor)localObject).getColumnIndex("number");
          int i10 = ((Cursor)localObject).getColumnIndex("dispname");
          int i11 = ((Cursor)localObject).getInt(i8);
          int i12 = ((Cursor)localObject).getInt(i9);
          String str4 = ((Cursor)localObject).getString(i10);
          // Moving down, for example held 1 to target 4: the held row becomes 4, and rows 2..4
          // become 1..3.
          if ((i12 == this.activity.sortNo) && (this.activity.localName.equals(str4)))
          {
            ContentValues localContentValues6 = new ContentValues();
            localContentValues6.put("number", Integer.valueOf(i));
            localSQLiteDatabase.update("sorttable", localContentValues6, "id=" + i11, null);
          }
          else if ((i12 > this.activity.sortNo) && (i12 <= i))
          {
            int i13 = i12 - 1;
            ContentValues localContentValues5 = new ContentValues();
            localContentValues5.put("number", Integer.valueOf(i13));
            localSQLiteDatabase.update("sorttable", localContentValues5, "id=" + i11, null);
          }
        }
      ((Cursor)localObject).close();
    }
    else if ("sort_exchange_position".equals(this.activity.sortPosition))
    {
      // Exchange mode: the row named localName takes the tapped number. The row whose dispname
      // equals the tapped "grid_item_text" takes sortNo. Each name needs a row, and only the first
      // is used.
      localObject = localSQLiteDatabase.query("sorttable", null, "dispname=?", new String[] { this.activity.localName }, null, null, null);
      ((Cursor)localObject).moveToNext();
      int j = ((Cursor)localObject).getInt(((Cursor)localObject).getColumnIndex("id"));
      ((Cursor)localObject).close();
      ContentValues localContentValues1 = new ContentValues();
      localContentValues1.put("number", Integer.valueOf(i));
      localSQLiteDatabase.update("sorttable", localContentValues1, "id=" + j, null);
      String str1 = (String)localHashMap.get("grid_item_text");
      String[] arrayOfString1 = new String[1];
      arrayOfString1[0] = str1;
      Cursor localCursor = localSQLiteDatabase.query("sorttable", null, "dispname=?", arrayOfString1, null, null, null);
      localCursor.moveToNext();
      int k = localCursor.getInt(localCursor.getColumnIndex("id"));
      localCursor.close();
      ContentValues localContentValues2 = new ContentValues();
      localContentValues2.put("number", Integer.valueOf(this.activity.sortNo));
      localSQLiteDatabase.update("sorttable", localContentValues2, "id=" + k, null);
    }
    // The database is closed before finishing, whichever mode ran.
    localSQLiteDatabase.close();
    this.activity.finish();
  }
}
