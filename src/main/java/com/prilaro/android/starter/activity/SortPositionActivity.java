/*
 * Shows every sort in the sorttable table as an icon grid, with the current sort passed in through
 * intent extras. onCreate reads the extras and lays out the grid from two preference sources. It
 * then loads each row into a map keyed by grid_item_*, sorts the maps with SortItemComparator and
 * binds them through a SimpleAdapter with a Bitmap view binder. Item clicks go to
 * SortPositionItemClickListener. A receiver for the logout action is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SortPositionActivity extends Activity {
	/**
	 * sortItems holds one map per sorttable row and backs the grid adapter.
	 */
	ArrayList sortItems = new ArrayList();
	String localName;
	String sortPosition;
	boolean sortMethod;
	int sortNo;
	/**
	 * selectedBitmap is the icon of the row whose number equals sortNo, or null if no row matches.
	 */
	Bitmap selectedBitmap;
	private GridView gridView;
	private BroadcastReceiver logoutReceiver = new SortPositionFinishReceiver(
			this);
	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerReceiver(logoutReceiver, new IntentFilter(
				"com.prilaro.android.starter.logout"));
		// The launching intent must carry extras, from which app_list_local_name, app_list_sort_no
		// and app_sort_position are read.
		Bundle bundle = this.getIntent().getExtras();
		localName = bundle.getString("app_list_local_name");
		sortNo = bundle.getInt("app_list_sort_no");
		sortPosition = bundle.getString("app_sort_position");
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sort_list_grid_view);
		gridView = (GridView) this.findViewById(R.id.sort_list_grid_view);
		// The column count comes from the "default_preferences" file, while stacking and sort
		// order come from the default shared preferences.
		preferences = getSharedPreferences("default_preferences",
				MODE_PRIVATE);
		// gridview 三列或四列排版
		if (PrefsHelper.getEntranceNumColumns(preferences) == true) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(4);
		}
		SharedPreferences options = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// sort_stack_method defaults to false, which stacks the grid from the bottom; true fills
		// it from the top.
		boolean sortStack = options.getBoolean("sort_stack_method", false);
		if (sortStack == true) {
			gridView.setStackFromBottom(false);
		} else {
			gridView.setStackFromBottom(true);
		}
		// 从数据库sorttable表中读取数据
		sortItems.clear();
		SortDatabaseHelper auxiliary = new SortDatabaseHelper(this,
				"starter.db", AppConfig.defaultLimit);
		SQLiteDatabase database = auxiliary.getReadableDatabase();
		Cursor cursor = database.query("sorttable", null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			int sortNamePos = cursor.getColumnIndex("sortname");
			int dispNamePos = cursor.getColumnIndex("dispname");
			int numberPos = cursor.getColumnIndex("number");
			int picPos = cursor.getColumnIndex("sorticon");
			String sortName = cursor.getString(sortNamePos);
			String dispName = cursor.getString(dispNamePos);
			int number = cursor.getInt(numberPos);
			byte[] sortIconByte = cursor.getBlob(picPos);
			// Each row's icon blob is decoded once, and the raw bytes are also kept under
			// grid_item_image_byte.
			Bitmap sortIcon = BitmapFactory.decodeByteArray(sortIconByte, 0,
					sortIconByte.length);

			map.put("grid_item_sort", sortName);
			map.put("grid_item_text", dispName);
			map.put("grid_item_number", number);
			map.put("grid_item_image", sortIcon);
			map.put("grid_item_image_byte", sortIconByte);
			sortItems.add(map);
			// If several rows have a number equal to sortNo, the last one read wins.
			if (sortNo == number) {
				selectedBitmap = sortIcon;
			}
		}
		cursor.close();
		database.close();
		// sortMethod defaults to true and is set before Collections.sort, so any comparator that
		// reads it from this activity sees the current value.
		sortMethod = options.getBoolean("sort_sort_method", true);
		Collections.sort(sortItems, new SortItemComparator(this));
		// Only the image and text keys are bound to views; the other entries stay in the maps
		// without being shown.
		SimpleAdapter adapter = new SimpleAdapter(this, sortItems,
				R.layout.sort_list_grid_item, new String[] {
						"grid_item_image", "grid_item_text" }, new int[] {
						R.id.grid_item_image, R.id.grid_item_text });
		adapter.setViewBinder(new SortBitmapViewBinder(this));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SortPositionItemClickListener(this));
		gridView.setVisibility(View.VISIBLE);
	}

	protected void onDestroy() {
		this.unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
		ActivityLifecycleTracker.trackPause(this);
	}

	protected void onResume() {
		super.onResume();
		ActivityLifecycleTracker.trackResume(this);
	}
}
