/*
 * Builds the item list behind the app grid on a background thread. It reuses the list cached in
 * activity.app when there is one; otherwise it asks the package manager for launcher activities
 * and caches the result. Each item is a map keyed by app_pkg_name, app_component_name,
 * app_list_icon, app_list_name and app_list_ver, and the sort database sets its app_list_checkbox
 * flag. The task shares activity.loadedItems, activity.items and activity.initialChecked with its
 * activity: onPreExecute shows the progress bar, doInBackground fills the lists, and onPostExecute
 * hides the bar and rebuilds the adapter.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.util.BitmapUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the launchable applications and marks which of them belong to the current sort.
 * */
final class AppListLoadTask extends AsyncTask {
	/**
	 * Activity whose lists and sort settings the task reads and fills.
	 */
	final AppListActivity activity;

	AppListLoadTask(AppListActivity activity) {
		super();
		this.activity = activity;
	}

	private Boolean loadApps() {
		// Stays true on every path, cancellation included, and onPostExecute ignores the result.
		Boolean done = true;
		PackageManager packageManager;
		Drawable drawable;
		String pkg_name;
		String ver_name;
		String app_name;
		Bitmap icon;
		// One readable connection serves every query in both loops, and each return path closes
		// it, whether the task was cancelled or not.
		SQLiteDatabase db = new SortDatabaseHelper(activity,
				"starter.db",
				AppConfig.defaultLimit)
				.getReadableDatabase();

		// Clearing first makes each run start from empty lists. After that, initialChecked gets
		// one entry per real item added to items, in the same order.
		activity.loadedItems.clear();
		activity.initialChecked.clear();
		activity.items.clear();
		if (activity.app.getAppList() != null) {
			// Takes the list activity.app returns, so this branch makes no package manager query.
			activity.loadedItems =  activity.app
				.getAppList();
			
			for (int i = 0; i < activity.loadedItems.size(); ++i) {
				// On cancel the partly built lists are emptied and the database is closed before
				// returning.
				if (isCancelled() == true) {
					db.close();
					activity.loadedItems.clear();
					activity.initialChecked.clear();
					activity.items.clear();
					return done;
				}
				String pkg = (String) ((Map) activity.loadedItems
						.get(i)).get("app_pkg_name");
				 String app = (String) ((Map) activity.loadedItems
						.get(i)).get("app_component_name");				
				// In a sorted view every app is listed, and it is checked only if it has an
				// enabled row for this sortName. items.get(i) lines up with loadedItems because
				// each loaded item is added here.
				if (activity.sorted == true){
					activity.items
						.add((Map) activity.loadedItems.get(i));
					Cursor sortCursor = db.query(
							activity.sortTable, null,
							"enable=? and pkgname=? and componentname=? and sortname=?",
							new String[] { "true", pkg, app, activity.sortName },
							null, null, null);
					if (sortCursor.getCount() != 0) {
						((Map) activity.items.get(i)).put(
								"app_list_checkbox", Boolean.valueOf(true));
						activity.initialChecked.add(Boolean.valueOf(true));
					} else {
						((Map) activity.items.get(i)).put(
								"app_list_checkbox", Boolean.valueOf(false));
						activity.initialChecked.add(Boolean.valueOf(false));
					}
					sortCursor.close();
					
				} else {
					// Outside a sorted view, only apps with no enabled row in any sort are listed,
					// all unchecked. Apps already in some sort are skipped.
					Cursor sortCursor = db.query(
							activity.sortTable, null,
							"enable=? and pkgname=? and componentname=?",
							new String[] { "true", pkg, app }, null, null, null);
					if (sortCursor.getCount() == 0) {
						activity.items
								.add((Map) activity.loadedItems.get(i));
						int j = activity.items
								.indexOf(activity.loadedItems.get(i));	
						((Map) activity.items.get(j)).put(
								"app_list_checkbox", Boolean.valueOf(false));
						activity.initialChecked.add(Boolean.valueOf(false));
					}
					sortCursor.close();
				}		
			}
			// pad to an even number of entries
			if ((activity.items.size() > 0) && (0 != activity.items.size() % 2)) {
				// The filler entry has null for every key, no app_list_checkbox and no
				// initialChecked entry. For example, five items become six.
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("app_pkg_name", null);
				item.put("app_component_name", null);
				item.put("app_list_icon", null);
				item.put("app_list_name", null);
				item.put("app_list_ver", null);
				activity.items.add(item);
			}
			db.close();

		} else {
			packageManager = activity.getPackageManager();
			// Matches activities with the MAIN action and LAUNCHER category, then orders them by
			// their displayed label.
			Intent appIntent = new Intent("android.intent.action.MAIN", null);
			appIntent.addCategory("android.intent.category.LAUNCHER");
			List<ResolveInfo> apps = packageManager.queryIntentActivities(
					appIntent, 0);
			Collections.sort(apps, new ResolveInfo.DisplayNameComparator(
					packageManager));
			
			for (int i = 0; i < apps.size(); i++) {
				if (isCancelled() == true) {
					db.close();
					activity.loadedItems.clear();
					activity.initialChecked.clear();
					activity.items.clear();
					return done;
				}
				ResolveInfo appInfo = (ResolveInfo) apps.get(i);
				app_name = appInfo.loadLabel(packageManager).toString();
				pkg_name = appInfo.activityInfo.applicationInfo.packageName;
				// The version stays null when the package cannot be found.
				ver_name = null;
				try {
					PackageInfo pInfo = packageManager.getPackageInfo(pkg_name, 0);
					if (pInfo != null) {
						ver_name = pInfo.versionName;
					}
				} catch (PackageManager.NameNotFoundException ignore) {

				}
				
				drawable = appInfo.activityInfo.loadIcon(packageManager);
				icon = BitmapUtil.toBitmap(drawable);				
				
				String detailInfo = appInfo.activityInfo.name;
				// Entries from the package with this name are left out of both items and
				// loadedItems.
				if ("com.prilaro.android.starter.activity".equals(pkg_name)) {
					continue;
				}
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("app_pkg_name", pkg_name);
				item.put("app_component_name", detailInfo);
				item.put("app_list_icon", icon);
				item.put("app_list_name", app_name);
				item.put("app_list_ver", ver_name);
				if (activity.sorted == true) {
					activity.items.add(item);
					int j = activity.items.indexOf(item);
					Cursor sortCursor = db.query(
							activity.sortTable, null,
							"enable=? and pkgname=? and componentname=? and sortname=?",
							new String[] { "true", pkg_name, detailInfo,
									activity.sortName }, null, null, null);
					if (sortCursor.getCount() != 0) {
						((Map) activity.items.get(j)).put(
								"app_list_checkbox", Boolean.valueOf(true));
						activity.initialChecked.add(Boolean.valueOf(true));
					} else {
						((Map) activity.items.get(j)).put(
								"app_list_checkbox", Boolean.valueOf(false));
						activity.initialChecked.add(Boolean.valueOf(false));
					}
					sortCursor.close();
				} else {
					Cursor sortCursor = db.query(
							activity.sortTable, null,
							"enable=? and pkgname=? and componentname=?",
							new String[] { "true", pkg_name, detailInfo },
							null, null, null);
					if (sortCursor.getCount() == 0) {
						activity.items.add(item);
						int j = activity.items.indexOf(item);
						((Map) activity.items.get(j)).put(
								"app_list_checkbox", Boolean.valueOf(false));
						activity.initialChecked.add(Boolean.valueOf(false));
					}
					sortCursor.close();
				}
				// Every other app reaches loadedItems, including those not shown, so the cache set
				// below holds the full list for later runs.
				activity.loadedItems.add(item);
			}
			db.close();
			// pad to an even number of entries
			if ((activity.items.size() > 0) && (0 != activity.items.size() % 2)) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("app_pkg_name", null);
				item.put("app_component_name", null);
				item.put("app_list_icon", null);
				item.put("app_list_name", null);
				item.put("app_list_ver", null);
				activity.items.add(item);
			}
			// Caching here makes the next run take the cached-list branch.
			activity.app.setAppList(activity.loadedItems);
		}
		return done;
	}

	/**
	 * Nothing to undo here: loadApps empties the lists itself when it sees the cancellation, and
	 * AsyncTask does not call onPostExecute for a cancelled task.
	 */
	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadApps();
	}

	/**
	 * Hides the progress bar from onPreExecute and gives the grid an adapter over the new items.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		AppListActivity.hideProgressBar(activity);
		AppListActivity.refreshAdapter(activity);	
	}

	@Override
	protected final void onPreExecute() {
		AppListActivity.showProgressBar(activity);
	}
 }
