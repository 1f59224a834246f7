/*
 * When a grid tile is tapped, moves the sort the activity holds (localName at number sortNo) to
 * the tapped tile's number in sorttable, then closes the activity. sortPosition chooses the mode:
 * a move shifts each row between the two numbers by one, and an exchange swaps just the two rows'
 * numbers. All rows of sorttable take part, and the held row must match both sortNo and localName.
 */
package com.prilaro.android.starter.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

import java.util.HashMap;

final class SortPositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SortPositionActivity activity;

  SortPositionItemClickListener(SortPositionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    HashMap item = (HashMap)this.activity.sortItems.get(position);
    // number is the target position; sortNo is the held sort's current position.
    int number = ((Integer)item.get("grid_item_number")).intValue();
    SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
    Cursor cursor;
    // Any other sortPosition value leaves the table as it was, but the database and the activity
    // are still closed.
    if ("sort_move_position".equals(this.activity.sortPosition))
    {
      cursor = db.query("sorttable", null, null, null, null, null, null);
      // Moving to a smaller number: the held row takes number, and the rows from number to sortNo
      // minus one each move up by one. Example: with sortNo 4 and number 1, rows 1, 2, 3, 4 become
      // 2, 3, 4, 1. Equal numbers change nothing.
      if (this.activity.sortNo > number)
      {
        while (cursor.moveToNext())
        {
          int idColumn = cursor.getColumnIndex("id");
          int numberColumn = cursor.getColumnIndex("number");
          int dispnameColumn = cursor.getColumnIndex("dispname");
          int rowId = cursor.getInt(idColumn);
          int rowNumber = cursor.getInt(numberColumn);
          String dispname = cursor.getString(dispnameColumn);
          // Because the display name is also required, another row that only shares sortNo is not
          // moved; it also falls outside the shifted range, so it keeps its number.
          if ((rowNumber == this.activity.sortNo) && (this.activity.localName.equals(dispname)))
          {
            ContentValues values = new ContentValues();
            values.put("number", Integer.valueOf(number));
            db.update("sorttable", values, "id=" + rowId, null);
          }
          else if ((rowNumber < this.activity.sortNo) && (rowNumber >= number))
          {
            int newNumber = rowNumber + 1;
            ContentValues values = new ContentValues();
            values.put("number", Integer.valueOf(newNumber));
            db.update("sorttable", values, "id=" + rowId, null);
          }
        }
      }
      else if (this.activity.sortNo < number)
        while (cursor.moveToNext())
        {
          int idColumn = cursor.getColumnIndex("id");
          int numberColumn = cursor.getColumnIndex("number");
          int dispnameColumn = cursor.getColumnIndex("dispname");
          int rowId = cursor.getInt(idColumn);
          int rowNumber = cursor.getInt(numberColumn);
          String dispname = cursor.getString(dispnameColumn);
          if ((rowNumber == this.activity.sortNo) && (this.activity.localName.equals(dispname)))
          {
            ContentValues values = new ContentValues();
            values.put("number", Integer.valueOf(number));
            db.update("sorttable", values, "id=" + rowId, null);
          }
          else if ((rowNumber > this.activity.sortNo) && (rowNumber <= number))
          {
            int newNumber = rowNumber - 1;
            ContentValues values = new ContentValues();
            values.put("number", Integer.valueOf(newNumber));
            db.update("sorttable", values, "id=" + rowId, null);
          }
        }
      cursor.close();
    }
    else if ("sort_exchange_position".equals(this.activity.sortPosition))
    {
      // Exchange: the held sort, found by localName, takes the tapped number. Each lookup reads
      // the first row with that dispname, so the name must exist in the table.
      cursor = db.query("sorttable", null, "dispname=?", new String[] { this.activity.localName }, null, null, null);
      cursor.moveToNext();
      int heldId = cursor.getInt(cursor.getColumnIndex("id"));
      cursor.close();
      ContentValues heldValues = new ContentValues();
      heldValues.put("number", Integer.valueOf(number));
      db.update("sorttable", heldValues, "id=" + heldId, null);
      String tappedName = (String)item.get("grid_item_text");
      // The tapped row is found by its tile text rather than by number, because two rows now share
      // that number; the text must equal the row's dispname.
      Cursor tappedCursor = db.query("sorttable", null, "dispname=?", new String[] { tappedName }, null, null, null);
      tappedCursor.moveToNext();
      int tappedId = tappedCursor.getInt(tappedCursor.getColumnIndex("id"));
      tappedCursor.close();
      ContentValues tappedValues = new ContentValues();
      tappedValues.put("number", Integer.valueOf(this.activity.sortNo));
      db.update("sorttable", tappedValues, "id=" + tappedId, null);
    }
    db.close();
    this.activity.finish();
  }
}
