/*
 * Shows the enabled apps of one category as a four-column grid, highlighting the app whose stored
 * number equals the position passed in the intent. onCreate reads the rows from the appsort3
 * table, decodes each stored icon and sorts the rows with PositionComparator. When editing is
 * enabled in preferences, it adds an edit tile before or after them. Clicks go to
 * PositionItemClickListener, and the logout receiver lives from onCreate to onDestroy.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.tracking.lifecycle.ActivityLifecycleTracker;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppPositionActivity extends Activity
{

	String					 listName;
	/**
	 * Name of the app whose number matched position; stays null when none matches, and the last
	 * match wins if several do.
	 */
	String					 selectedName;

	String					 sortPosition;
	int						 position;

	ArrayList				 items			 = new ArrayList();

	/**
	 * Read from the edit_at_first preference, default true; decides whether the edit tile goes
	 * before or after the sorted apps.
	 */
	private boolean			 editAtFirst;
	/**
	 * Read from the app_sort_method preference, default true; stored before sorting, and
	 * PositionComparator is given this activity.
	 */
	boolean					 sortMethod;
	private SharedPreferences
							 prefs;

	private GridView		 gridView;

	private BroadcastReceiver
							 logoutReceiver;

	{
		// Instance initializer; runs at construction, before onCreate registers the receiver.
		this.logoutReceiver = new AppPositionFinishReceiver(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		registerReceiver(this.logoutReceiver,
		                 new IntentFilter("com.prilaro.android.starter.logout"));

		// Expects extras with app_list_name, app_sort_position and app_position_number; getInt
		// gives 0 when the number is absent.
		final Bundle bundle = getIntent().getExtras();
		this.listName = bundle.getString("app_list_name");
		this.sortPosition = bundle.getString("app_sort_position");
		this.position = bundle.getInt("app_position_number");

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_position);

		gridView = (GridView)findViewById(R.id.grid_app_position);
		prefs = getSharedPreferences("default_preferences", Context.MODE_PRIVATE);

		// The app_stack_method preference, when true, stacks the grid from the top; otherwise it
		// stacks from the bottom, which is the default.
		gridView.setNumColumns(4);

		// Holds only the database rows, so they can be sorted without moving the edit tile.
		ArrayList list = new ArrayList();

		// Stack the grid from the top or from the bottom
		if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("app_stack_method",
		                                                                               false))
			gridView.setStackFromBottom(false);
		else
			gridView.setStackFromBottom(true);

		items.clear();
		list.clear();

		this.editAtFirst = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("edit_at_first",
		                                                                                              true);

		// The edit tile has a null image and text and only a package name, with no number or
		// background key. It is added here, before the rows, when it must come first.
		if (PrefsHelper.getEnableEditOnOff(prefs) == true)
		{
			if (this.editAtFirst == true)
			// Add the edit icon
			{
				Map map = new HashMap();
				map.put("grid_item_image", null);
				map.put("grid_item_text", null);
				map.put("grid_pkg_name", "com.prilaro.android.starter.activity");
				items.add(map);
			}
		}

		// Load App Icon into a list array
		SQLiteDatabase db =
			new SortDatabaseHelper(this, "starter.db", AppConfig.defaultLimit)
				.getReadableDatabase();
		Cursor cursor =
			db.query("appsort3", null, "enable=? and sortname=?", new String[] {
				"true", listName
			}, null, null, null);

		// Every enabled row of this category becomes one map; two background bitmaps are decoded
		// from resources for each row, one of them marking the selected position.
		while (cursor.moveToNext())
		{
			Map map = new HashMap();
			int idxPkgName = cursor.getColumnIndex("pkgname");
			int idxComName = cursor.getColumnIndex("componentname");
			int idxAppName = cursor.getColumnIndex("appname");
			int idxAppIcon = cursor.getColumnIndex("appicon");
			int idxAppNumber = cursor.getColumnIndex("number");
			String pkgName = cursor.getString(idxPkgName);
			String comName = cursor.getString(idxComName);
			String appName = cursor.getString(idxAppName);
			int appNumber = cursor.getInt(idxAppNumber);

			// The stored icon bytes are decoded back into a Bitmap for the grid_item_image key.
			byte[] byteArray = cursor.getBlob(idxAppIcon);
			Bitmap bitmap =
				BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			Bitmap bitMapEnable =
				BitmapFactory.decodeResource(this.getResources(), R.drawable.button_icon_bg);
			Bitmap bitMapSelect =
				BitmapFactory.decodeResource(this.getResources(), R.drawable.button_icon_bg_above);

			map.put("grid_app_name", appName);
			map.put("grid_pkg_name", pkgName);
			map.put("grid_component_name", comName);
			map.put("grid_item_image", bitmap);
			map.put("grid_item_text", appName);
			map.put("grid_item_number", appNumber);

			// For example, with position 3 the app stored with number 3 gets the highlighted
			// background, and every other app gets the plain one.
			if (position == appNumber)
			{
				map.put("grid_item_bg_image", bitMapSelect);
				selectedName = appName;
			}
			else
				map.put("grid_item_bg_image", bitMapEnable);

			list.add(map);
		}

		cursor.close();
		db.close();

		this.sortMethod =
			PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getBoolean("app_sort_method", true);

		// Sort the loaded apps
		Collections.sort(list, new PositionComparator(this));

		// Sorted rows are appended after any leading edit tile, which never passes through the
		// comparator.
		items.addAll(list);

		if (PrefsHelper.getEnableEditOnOff(prefs) == true)
		{
			// When the tile goes last, it is appended after the sort, so it always ends the grid.
			if (this.editAtFirst == false)
			{
				Map map = new HashMap();
				map.put("grid_item_image", null);
				map.put("grid_item_text", null);
				map.put("grid_pkg_name", "com.prilaro.android.starter.activity");
				items.add(map);
			}
		}

		SimpleAdapter adapter =
			new SimpleAdapter(this, items, R.layout.app_position_grid_list_item, new String[] {
				"grid_item_bg_image", "grid_item_image", "grid_item_text"
			}, new int[] {
				R.id.grid_item_bg_image, R.id.grid_item_image, R.id.grid_item_text
			});
		// The three keys map by position to the background, icon and text views; BitmapViewBinder
		// is given this activity.
		adapter.setViewBinder(new BitmapViewBinder(this));
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new PositionItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(this.logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}
}
