/*
 * Lets the user tick which apps belong to one category and writes only the changes when Back is
 * pressed. onCreate reads the category names from the intent, picks the favorites table or the
 * general one, restores the sort checkbox from preferences and starts AppListLoadTask. items holds
 * the row maps shown in the grid, and initialChecked holds the check states they are compared
 * against. On Back, rows whose state flipped are inserted, updated or deleted in SQLite, and then
 * the category is renumbered.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tracking.lifecycle.ActivityLifecycleTracker;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppListActivity extends BasicActivityMenu
{

	private CheckBox		 sortCheckBox;
	GridView				 gridView;
	SimpleAdapter			 adapter;
	ProgressBar				 progressBar;
	AsyncTask				 loadTask;
	private SharedPreferences
							 prefs;
	SharedPreferences.Editor prefsEditor;
	StarterApplication		 app;
	/**
	 * Initialised from the list_sorted_apps preference in onCreate and shown in sortCheckBox.
	 */
	boolean					 sorted			= false;
	List					 loadedItems	= new ArrayList();
	List					 items			= new ArrayList();
	/**
	 * One Boolean per row, read in onKeyDown at the same index as items. The two lists must stay
	 * aligned, and initialChecked must not be longer than items.
	 */
	List					 initialChecked = new ArrayList();

	String					 sortName;
	private String			 localName;
	/**
	 * Table for ordinary categories; onCreate switches it to favorites3 when sortName is
	 * favorites.
	 */
	String					 sortTable		= "appsort3";

	private BroadcastReceiver
							 logoutReceiver = new AppListFinishReceiver(this);


	/**
	 * Finds the bar on first use and caches it on the activity.
	 */
	static ProgressBar showProgressBar(AppListActivity activity)
	{
		if (activity.progressBar == null)
			activity.progressBar = (ProgressBar)activity.findViewById(R.id.app_list_progress);
		activity.progressBar.setVisibility(View.VISIBLE);
		return activity.progressBar;
	}

	/**
	 * Replaces the adapter over the current items on each call; the four keys and four view ids
	 * are paired by position.
	 */
	static void refreshAdapter(AppListActivity activity)
	{
		activity.adapter =
			new SimpleAdapter(activity, activity.items, R.layout.app_list_item, new String[] {
				"app_list_icon", "app_list_name", "app_list_ver", "app_list_checkbox"
			}, new int[] {
				R.id.app_list_icon, R.id.app_list_name, R.id.app_list_ver, R.id.app_list_checkbox
			});
		activity.adapter.setViewBinder(new AppListViewBinder(activity));
		activity.gridView.setAdapter(activity.adapter);
	}

	/**
	 * Calls progressBar directly with no null check, so it relies on showProgressBar having set
	 * the field first; IllegalArgumentException is swallowed.
	 */
	static void hideProgressBar(AppListActivity activity)
	{
		try
		{
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		catch (IllegalArgumentException e)
		{
			// ignored
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		registerReceiver(this.logoutReceiver,
		                 new IntentFilter("com.prilaro.android.starter.logout"));

		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.app_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_list_title);

		TextView titleTextView = (TextView)findViewById(R.id.app_list_title);

		// The launching intent must carry extras with app_list_name and app_list_local_name;
		// without extras, bundle is null and onCreate fails here.
		Bundle bundle = getIntent().getExtras();
		this.sortName = bundle.getString("app_list_name");
		this.localName = bundle.getString("app_list_local_name");

		// The title is the string resource, four spaces, then the local name.
		titleTextView.setText(getString(R.string.app_list_title) + "    " + localName);

		// Favorites are kept in their own table
		if ("favorites".equals(sortName))
			sortTable = "favorites3";

		{
			this.prefs = this.getSharedPreferences("default_preferences",
			                                      Context.MODE_PRIVATE);
			this.prefsEditor = prefs.edit();

			app = (StarterApplication)getApplication();

			sortCheckBox = (CheckBox)findViewById(R.id.sort_checkbox);
			sorted = this.prefs.getBoolean("list_sorted_apps", false);
			sortCheckBox.setChecked(sorted);

			sortCheckBox.setOnCheckedChangeListener(new AppListSortCheckedListener(this));

			this.gridView = (GridView)findViewById(R.id.app_list_grid);
			this.gridView.setOnItemClickListener(new AppListItemClickListener(this));

			this.loadTask = new AppListLoadTask(this).execute();
		}
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(this.logoutReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the Back key triggers the save; every key, Back included, still goes to
		// super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		// Click the Back button
		{
			SQLiteDatabase db =
				(new SortDatabaseHelper(this, "starter.db", AppConfig.defaultLimit))
					.getWritableDatabase();

			// Rows checked here are numbered after the current highest number in this table and
			// category, counting up as they are saved.
			int maxNumber = SortDatabaseHelper.maxNumber(db, this.sortTable, this.sortName);

			for (int i = 0; i < initialChecked.size(); ++i)
			{
				// XOR is true only where the state flipped. Initial true and current false selects
				// the row for deletion, false and true selects it for saving, and equal states
				// leave it untouched.
				if (((Boolean)initialChecked.get(i)).booleanValue()
					^ ((Boolean)((Map)items.get(i))
						.get("app_list_checkbox")).booleanValue())
				{
					// The check state changed during this activity

					Map item = (Map)items.get(i);
					boolean isChecked = (Boolean)item.get("app_list_checkbox");
					String pkgName = (String)item.get("app_pkg_name");
					String componentName = (String)item.get("app_component_name");

					String appName = (String)item.get("app_list_name");
					android.graphics.Bitmap appIcon =
						(android.graphics.Bitmap)item.get("app_list_icon");

					if (isChecked)
					// Check an app
					{
						// Insert the app, or update its existing row
						String[] where = new String[] {
							pkgName, componentName
						};
						Cursor cursor =
							db.query(this.sortTable, null, "pkgname=? and componentname=?",
							         where, null, null, null);
						// Incremented for each newly checked row before the existence check, so
						// both inserted and updated rows take the next number. With maxNumber 5
						// and two newly checked apps, they get 6 and 7.
						++maxNumber;

						// No row matches this package and component, so a new one is inserted; id
						// is passed as the null-column hack.
						if (cursor.getCount() == 0)
						{
							ContentValues cv = new ContentValues();
							cv.put("enable", "true");
							cv.put("pkgname", pkgName);
							cv.put("componentname", componentName);
							cv.put("sortname", sortName);
							cv.put("appname", appName);
							cv.put("number", maxNumber);

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							appIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
							cv.put("appicon", baos.toByteArray());

							db.insert(this.sortTable, "id", cv);
						}
						else
						{
							// Only the first matching row is updated, addressed by its id.
							cursor.moveToNext();
							int idx = cursor.getColumnIndex("id");
							int _id = cursor.getInt(idx);

							ContentValues cv = new ContentValues();
							cv.put("enable", "true");
							cv.put("pkgname", pkgName);
							cv.put("componentname", componentName);
							cv.put("sortname", sortName);
							cv.put("appname", appName);
							cv.put("number", maxNumber);

							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							appIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
							cv.put("appicon", baos.toByteArray());

							db.update(this.sortTable, cv, "id=" + _id, null);
						}
						cursor.close();
					}
					else
					// Uncheck an app
					{
						// Remove the existing icon in database
						String[] where = new String[] {
							pkgName, componentName
						};
						// Unchecking deletes every row in the table with this package and
						// component; sortname is not part of the condition.
						db.delete(this.sortTable, "pkgname=? and componentname=?", where);
					}
				}
			}

			// Runs once, after every insert, update and delete has been written, and before the
			// database is closed.
			SortDatabaseHelper.renumberEntries(db, this.sortTable, this.sortName);

			db.close();
		}

		return super.onKeyDown(keyCode, event);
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
