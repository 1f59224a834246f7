/*
 * When a grid tile is tapped, rewrites the number column of favorites3 so that the entry the
 * activity holds (positionNumber, selectedAppName) moves to the tapped tile's number, then closes
 * the activity. The activity's sortPosition chooses the mode: a move shifts each enabled row
 * between the two numbers by one, and an exchange swaps just the two rows' numbers. Each tap opens
 * its own writable database and closes it before finishing.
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

final class FavoritePositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoritePositionActivity activity;

  FavoritePositionItemClickListener(FavoritePositionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    HashMap item = (HashMap)this.activity.items.get(position);
    // Entries from this app's own package are ignored
    if (!"com.prilaro.android.starter.activity".equals((String)item.get("grid_pkg_name")))
    {
      // number is the tapped tile's position, the target; positionNumber is where the held entry
      // sits now.
      int number = ((Integer)item.get("grid_item_number")).intValue();
      String name = (String)item.get("grid_app_name");
      SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db", AppConfig.defaultLimit).getWritableDatabase();
      Cursor cursor;
      // Any other sortPosition value changes nothing, but the database and the activity are still
      // closed.
      if ("app_move_position".equals(this.activity.sortPosition))
      {
        cursor = db.query("favorites3", null, "enable=?", new String[] { "true" }, null, null, null);
        // Moving to a smaller number: the held row takes number, and the rows from number to
        // positionNumber minus one each move up by one. Example: with positionNumber 5 and number
        // 2, rows 2, 3, 4, 5 become 3, 4, 5, 2. Equal numbers change nothing.
        if (this.activity.positionNumber > number)
        {
          while (cursor.moveToNext())
          {
            int idColumn = cursor.getColumnIndex("id");
            int numberColumn = cursor.getColumnIndex("number");
            int rowId = cursor.getInt(idColumn);
            int rowNumber = cursor.getInt(numberColumn);
            // This matches on number alone, so every enabled row holding positionNumber is moved;
            // numbers must be unique among enabled rows.
            if (rowNumber == this.activity.positionNumber)
            {
              ContentValues values = new ContentValues();
              values.put("number", Integer.valueOf(number));
              db.update("favorites3", values, "id=" + rowId, null);
            }
            else if ((rowNumber < this.activity.positionNumber) && (rowNumber >= number))
            {
              int newNumber = rowNumber + 1;
              ContentValues values = new ContentValues();
              values.put("number", Integer.valueOf(newNumber));
              db.update("favorites3", values, "id=" + rowId, null);
            }
          }
        }
        else if (this.activity.positionNumber < number)
          while (cursor.moveToNext())
          {
            int idColumn = cursor.getColumnIndex("id");
            int numberColumn = cursor.getColumnIndex("number");
            int rowId = cursor.getInt(idColumn);
            int rowNumber = cursor.getInt(numberColumn);
            if (rowNumber == this.activity.positionNumber)
            {
              ContentValues values = new ContentValues();
              values.put("number", Integer.valueOf(number));
              db.update("favorites3", values, "id=" + rowId, null);
            }
            else if ((rowNumber > this.activity.positionNumber) && (rowNumber <= number))
            {
              int newNumber = rowNumber - 1;
              ContentValues values = new ContentValues();
              values.put("number", Integer.valueOf(newNumber));
              db.update("favorites3", values, "id=" + rowId, null);
            }
          }
        cursor.close();
      }
      else if ("app_exchange_position".equals(this.activity.sortPosition))
      {
        // Exchange: the held entry, found by selectedAppName, takes the tapped number. Each lookup
        // reads the first enabled row with that app name, so the name must match an enabled row.
        cursor = db.query("favorites3", null, "enable=? and appname=?", new String[] { "true", this.activity.selectedAppName }, null, null, null);
        cursor.moveToNext();
        int selectedId = cursor.getInt(cursor.getColumnIndex("id"));
        cursor.close();
        ContentValues selectedValues = new ContentValues();
        selectedValues.put("number", Integer.valueOf(number));
        db.update("favorites3", selectedValues, "id=" + selectedId, null);
        // The tapped row is found by name rather than number, because after the update above two
        // rows share that number. If both names are the same, the row ends with positionNumber
        // again.
        Cursor tappedCursor = db.query("favorites3", null, "enable=? and appname=?", new String[] { "true", name }, null, null, null);
        tappedCursor.moveToNext();
        int tappedId = tappedCursor.getInt(tappedCursor.getColumnIndex("id"));
        tappedCursor.close();
        ContentValues tappedValues = new ContentValues();
        tappedValues.put("number", Integer.valueOf(this.activity.positionNumber));
        db.update("favorites3", tappedValues, "id=" + tappedId, null);
      }
      db.close();
      this.activity.finish();
    }
  }
}
