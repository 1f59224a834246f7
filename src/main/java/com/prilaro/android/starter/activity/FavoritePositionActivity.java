/*
 * Shows the same enabled favorites as FavoriteActivity in a fixed four-column grid, highlighting
 * the entry whose stored number equals the "app_position_number" extra, with the
 * "app_sort_position" extra naming move or exchange mode. Everything is built once in onCreate;
 * onResume does not reload the table, so the grid reflects the database at creation time. Its map
 * keys use a "grid_" prefix instead of the favorites screen's names, and a logout receiver is
 * registered in onCreate and removed in onDestroy.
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

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FavoritePositionActivity extends Activity {
	/**
	 * One Map per cell, in grid order, so a list index equals a grid position.
	 */
	ArrayList items = new ArrayList();
	private GridView gridView;
	boolean sortMethod;
	private boolean editAtFirst;
	private SharedPreferences prefs;

	private BroadcastReceiver logoutReceiver = new FavoritePositionFinishReceiver(this);

	/**
	 * Stored number of the entry chosen on the favorites screen.
	 */
	int positionNumber;
	/**
	 * Mode string from the favorites screen: "app_move_position" or "app_exchange_position".
	 */
	String sortPosition;
	/**
	 * Name of the highlighted row; stays null if no row has the requested number.
	 */
	String selectedAppName;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

		// Both extras come from the bundle built in FavoriteActivity's context menu handler.
		final Bundle bundle = getIntent().getExtras();
		sortPosition = bundle.getString("app_sort_position");
		positionNumber = bundle.getInt("app_position_number");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_item_favorite_position);
		gridView = (GridView) findViewById(R.id.all_grid_position);
		prefs = getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
		// Fixed at four columns here, whatever layout the favorites screen uses.
		gridView.setNumColumns(4);
		final ArrayList list = new ArrayList();

		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		final boolean stackMethod = sharedPref.getBoolean("app_stack_method", false);
		if (stackMethod) {
			gridView.setStackFromBottom(false);
		} else {
			gridView.setStackFromBottom(true);
		}

		items.clear();
		list.clear();

		final SharedPreferences sharedPref2 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		editAtFirst = sharedPref2.getBoolean("edit_at_first", true);

		if (PrefsHelper.getEnableEditOnOff(prefs) && editAtFirst) {
			final Map map = new HashMap();
			// A placeholder edit tile with null image and text, placed first or last by the same
			// preferences as on the favorites screen, so the cells keep the same order.
			map.put("grid_item_image", null);
			map.put("grid_item_text", null);
			map.put("grid_pkg_name", "com.prilaro.android.starter.activity");
			items.add(map);
		}

		final SortDatabaseHelper dbHelper = new SortDatabaseHelper(FavoritePositionActivity.this,
				"starter.db", AppConfig.defaultLimit);
		final SQLiteDatabase mDb = dbHelper.getReadableDatabase();

		final Cursor cursor = mDb.query("favorites3", null, "enable=?", new String[] { "true" }, null, null,
				null);

		while (cursor.moveToNext()) {
			final Map map = new HashMap();
			int pkgnameIdx = 0;
			int componentNameIdx = 0;
			int appNameIdx = 0;
			int appIconIdx = 0;
			int numberIdx = 0;

			String pkgname = null;
			String componentName = null;
			String appNameStr = null;
			int number = -1;

			byte[] iconblob = null;

			Bitmap appIconDecoded = null;

			pkgnameIdx = cursor.getColumnIndex("pkgname");
			componentNameIdx = cursor.getColumnIndex("componentname");
			appNameIdx = cursor.getColumnIndex("appname");
			appIconIdx = cursor.getColumnIndex("appicon");
			numberIdx = cursor.getColumnIndex("number");

			pkgname = cursor.getString(pkgnameIdx);
			componentName = cursor.getString(componentNameIdx);
			appNameStr = cursor.getString(appNameIdx);
			number = cursor.getInt(numberIdx);

			iconblob = cursor.getBlob(appIconIdx);
			appIconDecoded = BitmapFactory.decodeByteArray(iconblob, 0, iconblob.length);

			// Both backgrounds are decoded again for every row.
			final Bitmap seletctedBgWhite = BitmapFactory.decodeResource(getResources(), R.drawable.white);
			final Bitmap seletctedBg = BitmapFactory.decodeResource(getResources(), R.drawable.blue);

			// Stock all apps data
			map.put("grid_app_name", appNameStr);
			map.put("grid_pkg_name", pkgname);
			map.put("grid_component_name", componentName);

			map.put("grid_item_image", appIconDecoded);
			map.put("grid_item_text", appNameStr);
			map.put("grid_item_number", number);
			// Example: with positionNumber 3, the row whose number column is 3 gets the blue
			// background and sets selectedAppName; every other row gets white.
			if (positionNumber == number) {
				map.put("grid_item_bg_image", seletctedBg);
				selectedAppName = appNameStr;
			} else {
				map.put("grid_item_bg_image", seletctedBgWhite);
			}
			list.add(map);
		}

		cursor.close();
		mDb.close();

		final SharedPreferences sharedPref3 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		sortMethod = sharedPref3.getBoolean("app_sort_method", true);

		// Only database rows are sorted; the trailing edit tile is added afterwards.
		Collections.sort(list, new FavoritePositionSortComparator(this));
		items.addAll(list);

		if (PrefsHelper.getEnableEditOnOff(prefs) && !editAtFirst) {
			final Map map = new HashMap();
			map.put("grid_item_image", null);
			map.put("grid_item_text", null);
			map.put("grid_pkg_name", "com.prilaro.android.starter.activity");
			items.add(map);
		}

		final SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.grid_item_all_apps_position,
				new String[] { "grid_item_bg_image", "grid_item_image", "grid_item_text" }, new int[] {
						R.id.all_grid_item_bg, R.id.all_grid_image_position, R.id.all_grid_text_position });

		adapter.setViewBinder(new FavoritePositionImageViewBinder(this));
		gridView.setAdapter(adapter);

		// Set click listener
		gridView.setOnItemClickListener(new FavoritePositionItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.c(this);
	}

}
