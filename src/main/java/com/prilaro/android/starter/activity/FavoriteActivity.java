/*
 * Shows the enabled rows of the favorites3 table in "starter.db" as a grid of icons and names,
 * with an optional edit tile placed first or last. onResume rebuilds the shared items list from
 * the database and preferences, and other handlers call onResume directly after changing the table
 * or a preference so the grid is redrawn. A long-press context menu acts on the pressed row:
 * delete it and renumber, open the system uninstall screen, or open FavoritePositionActivity in
 * move or exchange mode. A receiver registered in onCreate and removed in onDestroy listens for
 * the logout action that the exit menu item broadcasts.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FavoriteActivity extends Activity {
	/**
	 * Rows backing the grid adapter, one Map per cell, so a list index equals a grid position;
	 * database rows carry package, component, image, text and "gird_item_number" keys, while the
	 * edit tile has only image, text and package.
	 */
	ArrayList items = new ArrayList();

	private GridView gridView;
	private SortDatabaseHelper dbHelper;
	/**
	 * Read from "app_sort_method" (default true) in onResume just before the sort, so it is
	 * current when FavoriteSortComparator, which is given this activity, runs.
	 */
	boolean sortMethod;
	/**
	 * True puts the edit tile before the favorites, false after them.
	 */
	boolean editAtFirst;
	private boolean useAltLayout;
	private BroadcastReceiver logoutReceiver = new FavoriteFinishReceiver(this);

	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Context context;

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean ret = false;
		final long id = item.getItemId();
		final ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int position = adapterMenuInfo.position;

		// The position counts the edit tile when it is shown first, so this map is the cell that
		// was pressed.
		final Map map = (Map) items.get(position);
		final String localPackageName = (String) map.get("app_pkg_name");
		final String localComponentName = (String) map.get("app_component_name");

		// The edit tile carries this package name; returning true consumes the choice with no
		// action, so the tile cannot be deleted, uninstalled or moved.
		if ("com.prilaro.android.starter.activity".equals(localPackageName)) {
			ret = true;
			return ret;
		}

		switch ((int) id) {
		case 1:
			// Remove the app from the favorites.
			dbHelper = new SortDatabaseHelper(FavoriteActivity.this, "starter.db", AppConfig.defaultLimit);
			SQLiteDatabase mDb;
			mDb = dbHelper.getWritableDatabase();
			mDb.delete("favorites3", "pkgname=? and componentname=?",
					new String[] { localPackageName, localComponentName });
			// Runs after the delete so the renumbering sees the table without the removed row.
			SortDatabaseHelper.renumberEntries(mDb, "favorites3", null);
			mDb.close();
			// Called directly to rebuild items and the adapter from the updated table.
			onResume();
			break;

		case 2:
			// Uninstall an app.
			final Uri packageURI = Uri.parse("package:" + localPackageName);
			final Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivity(intent);
			break;

		case 3:
			// Move an app within the favorites.
			final Intent fpintent = new Intent(FavoriteActivity.this, FavoritePositionActivity.class);

			final Bundle bundle = new Bundle();
			bundle.putString("app_list_name", "favorites");
			bundle.putString("app_list_local_name", this.getString(R.string.favorites_tab_text));
			// Passes the row's stored number, not its grid position; the next screen compares it
			// with each row's number column to highlight the entry.
			bundle.putInt("app_position_number", (Integer) map.get("gird_item_number"));
			// This value selects move mode; case 4 sends exchange mode with otherwise the same
			// extras.
			bundle.putString("app_sort_position", "app_move_position");
			fpintent.putExtras(bundle);

			fpintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(fpintent);
			break;

		case 4:
			// Exchange the positions of two favorite apps.
			final Intent epintent = new Intent(FavoriteActivity.this, FavoritePositionActivity.class);

			final Bundle bundle2 = new Bundle();
			bundle2.putString("app_list_name", "favorites");
			bundle2.putString("app_list_local_name", this.getString(R.string.favorites_tab_text));
			bundle2.putInt("app_position_number", (Integer) map.get("gird_item_number"));
			bundle2.putString("app_sort_position", "app_exchange_position");
			epintent.putExtras(bundle2);

			epintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(epintent);

			break;

		default:
			break;
		}

		// Handled cases also fall through to the superclass, whose result is returned.
		ret = super.onContextItemSelected(item);
		return ret;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		// The private "default_preferences" file holds the layout choice and the edit-tile flag;
		// the stack, sort and edit-position settings come from the default shared preferences in
		// onResume.
		prefs = getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Registered here and unregistered in onDestroy, so the pair must stay balanced.
		registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

		// Must run before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both layouts must contain R.id.all_grid, since the grid is looked up by that id either
		// way.
		useAltLayout = PrefsHelper.getAppCenterDisp(prefs);

		if (useAltLayout) {
			setContentView(R.layout.grid_item_favorite_alt);
		} else {
			setContentView(R.layout.grid_item_favorite);
		}

		gridView = (GridView) findViewById(R.id.all_grid);

		registerForContextMenu(gridView);

	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

		// Item ids 1 to 4 are the cases handled in onContextItemSelected; changing one means
		// changing the other.
		menu.add(0, 1, 0, this.getText(R.string.dialog_item_fav_del));
		menu.add(0, 2, 1, this.getText(R.string.dialog_item_setting_uninstall));
		menu.add(0, 3, 2, this.getText(R.string.dialog_item_fav_move));
		menu.add(0, 4, 3, this.getText(R.string.dialog_item_fav_ex_position));
		menu.setHeaderTitle(R.string.dialog_title_fav_menu);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Item ids 1 to 8 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.menu_add_favorite).setIcon(R.drawable.navigation_add);
		menu.add(0, 2, 1, R.string.menu_del_favorite).setIcon(R.drawable.navigation_accept);
		menu.add(0, 3, 2, R.string.menu_create_shortcut).setIcon(R.drawable.collections_labels);
		menu.add(0, 4, 3, R.string.menu_change_layout).setIcon(R.drawable.device_access_view_as_list);
		menu.add(0, 5, 4, R.string.menu_pref).setIcon(R.drawable.content_time);
		menu.add(0, 6, 5, R.string.menu_backup).setIcon(R.drawable.device_access_storage);
		menu.add(0, 7, 6, R.string.menu_about).setIcon(R.drawable.action_about);
		menu.add(0, 8, 7, R.string.menu_exit).setIcon(R.drawable.social_person_add);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Intent intent;
		
		switch (item.getItemId()) {

		case 1:
			// Show the edit item
			PrefsHelper.setEnableEditOnOff(prefsEditor, true);
			onResume();
			break;

		case 2:
			// Hide the edit item
			PrefsHelper.setEnableEditOnOff(prefsEditor, false);
			onResume();
			break;

		case 3:
			// Shortcut handling is left to FavoriteShortcutConfirmListener and runs only if the
			// user confirms.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dialog_message_fav_shortcut));
			builder.setTitle(getString(R.string.dialog_title_info));
			builder.setPositiveButton(getString(R.string.dialog_item_fav_yes), new FavoriteShortcutConfirmListener(
					this));
			builder.setNegativeButton(getString(R.string.dialog_item_fav_no), new FavoriteCancelListener(this));
			builder.create().show();
			break;

		case 4:
			// Reads the stored value rather than the field, flips it and stores it, so the next
			// onCreate opens with the chosen layout.
			useAltLayout = PrefsHelper.getAppCenterDisp(prefs);

			useAltLayout = !useAltLayout;
			PrefsHelper.setAppCenterDisp(prefsEditor, useAltLayout);

			if (useAltLayout) {
				setContentView(R.layout.grid_item_favorite_alt);
			} else {
				setContentView(R.layout.grid_item_favorite);
			}

			// setContentView replaces the view tree, so the grid must be found and registered for
			// the context menu again before onResume fills it.
			gridView = (GridView) findViewById(R.id.all_grid);
			registerForContextMenu(gridView);
			onResume();
			break;

		case 5:
			intent = new Intent(this, MyPreference.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 6:
			intent = new Intent(this, BackupActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case 7:
			intent = new Intent(this, AboutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 8:
			// Reaches every screen that registered a receiver for this action, this one included.
			sendBroadcast(new Intent("com.prilaro.android.starter.logout"));
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.b(this);
	}

	@Override
	protected void onResume() {
		// Database rows are collected here and sorted apart from items, so the sort never moves
		// the edit tile.
		ArrayList leftItems = new ArrayList();
		super.onResume();
		com.a.a.a.c(this);

		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// True fills the grid from the top; false, the default, stacks it from the bottom.
		final boolean stackMethod = sharedPref.getBoolean("app_stack_method", false);
		if (stackMethod) {
			gridView.setStackFromBottom(false);
		} else {
			gridView.setStackFromBottom(true);
		}

		// items is a field that outlives each call, so it is emptied before being refilled.
		items.clear();
		leftItems.clear();

		final SharedPreferences sharedPref2 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		editAtFirst = sharedPref2.getBoolean("edit_at_first", true);

		// The tile's image is a drawable resource id rather than a Bitmap as in database rows;
		// FavoriteImageViewBinder receives both kinds.
		if (PrefsHelper.getEnableEditOnOff(prefs) && editAtFirst) {
			 final Map map = new HashMap();
			 map.put("grid_item_image", R.drawable.text_editor_add);
			 map.put("grid_item_text", this.getString(R.string.edit_label));
			 map.put("app_pkg_name", "com.prilaro.android.starter.activity");
			 items.add(map);
		}

		dbHelper = new SortDatabaseHelper(FavoriteActivity.this, "starter.db", AppConfig.defaultLimit);
		SQLiteDatabase mDb;
		mDb = dbHelper.getReadableDatabase();

		// Only rows whose enable column holds the string "true"; no ORDER BY is given, so the
		// display order comes from the sort below.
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
			// Icons are stored as encoded image bytes and decoded again for every row on each
			// resume.
			appIconDecoded = BitmapFactory.decodeByteArray(iconblob, 0, iconblob.length);

			// Stock all apps data
			map.put("app_pkg_name", pkgname);
			map.put("app_component_name", componentName);
			map.put("grid_item_image", appIconDecoded);
			map.put("grid_item_text", appNameStr);
			map.put("gird_item_number", number);
			leftItems.add(map);
		}

		cursor.close();
		mDb.close();

		final SharedPreferences sharedPref3 = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		sortMethod = sharedPref3.getBoolean("app_sort_method", true);
		Collections.sort(leftItems, new FavoriteSortComparator(this));
		items.addAll(leftItems);

		if (PrefsHelper.getEnableEditOnOff(prefs) && !editAtFirst) {
			final Map map = new HashMap();
			map.put("grid_item_image", R.drawable.text_editor_add);
			map.put("grid_item_text", this.getString(R.string.edit_label));
			map.put("app_pkg_name", "com.prilaro.android.starter.activity");
			items.add(map);
		}

		// Only image and text are bound to views; the other keys stay in the maps for the click
		// and menu handlers.
		final SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.grid_item_content, new String[] {
				"grid_item_image", "grid_item_text" }, new int[] { R.id.favorite_grid_image, R.id.favorite_grid_text });

		adapter.setViewBinder(new FavoriteImageViewBinder(this));
		gridView.setAdapter(adapter);

		// Set click listener
		gridView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}
}
