/*
 * Keeps the starter database in step with the app installs and removals reported by package
 * broadcasts. On an install, each appsort3 and favorites3 row whose pkgname matches is paired with
 * the launcher activity that has the same label and package. That row's component name, PNG icon,
 * number and enable flag are then rewritten. On a removal, the matching rows in both tables are
 * marked disabled instead of deleted. The affected sorts are passed to
 * SortDatabaseHelper.renumberEntries after the changes.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PackageListener extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// 添加程序
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Package broadcasts carry a data URI of the form package:<name>. Dropping the first 8
			// characters removes "package:", so package:com.example.app becomes com.example.app.
			String addedPackageName = intent.getDataString().substring(8);
			PackageManager pckManager = context.getPackageManager();
			Intent activityStartIntent = new Intent(Intent.ACTION_MAIN, null);
			activityStartIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The launcher activities are queried once here and reused for both tables, because
			// every row is matched against this list.
			List<ResolveInfo> appList = pckManager.queryIntentActivities(
					activityStartIntent, 0);
			// A broadcast for the package name equal to the Java package of these classes is
			// ignored.
			if (!"com.prilaro.android.starter.activity".equals(addedPackageName)) {
				SortDatabaseHelper auxiliary = new SortDatabaseHelper(
						context, "starter.db", AppConfig.defaultLimit);
				SQLiteDatabase database = auxiliary.getWritableDatabase();
				Cursor sortCursor = database
						.query("appsort3", null, "pkgname=?",
								new String[] { addedPackageName }, null, null, null);

				// Each appsort3 row for the installed package is updated on its own, by its id.
				while (sortCursor.moveToNext()) {
					int sortNamePos = sortCursor.getColumnIndex("sortname");
					int pkgNamePos = sortCursor.getColumnIndex("pkgname");
					int appNamePos = sortCursor.getColumnIndex("appname");
					int picPos = sortCursor.getColumnIndex("appicon");
					int idPos = sortCursor.getColumnIndex("id");
					int id = sortCursor.getInt(idPos);
					String sortName = sortCursor.getString(sortNamePos);
					String pkgName = sortCursor.getString(pkgNamePos);
					String appName = sortCursor.getString(appNamePos);
					byte[] iconByte = sortCursor.getBlob(picPos);
					String componentName = null;
					// A row matches a launcher entry only when its stored appname equals the
					// entry's current label and its pkgname equals the entry's package; the first
					// match wins.
					for (ResolveInfo resolveInfo : appList) {
						String disName = resolveInfo.loadLabel(pckManager)
								.toString();
						String pkgString = resolveInfo.activityInfo.applicationInfo.packageName;
						if (appName.equals(disName) && pkgName.equals(pkgString)) {
							componentName = resolveInfo.activityInfo.name;
							// The current launcher icon is re-encoded as PNG at quality 100 so it
							// can be stored in the appicon blob column.
							Bitmap tempBitmap = BitmapUtil.toBitmap(resolveInfo.activityInfo
									.loadIcon(pckManager));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							iconByte = baos.toByteArray();			
							break;
						}
					}
					// The row goes after the current highest number in its sort, so if maxNumber
					// returns 6 the row gets 7.
					int number = SortDatabaseHelper.maxNumber(database, "appsort3", sortName ) + 1;
					// If no launcher activity matches, the row is left unchanged, but its sort is
					// still renumbered below.
					if(pkgName!=null&&componentName!=null){
						ContentValues contentValues = new ContentValues();
						contentValues.put("enable", "true");
						contentValues.put("pkgname", pkgName);
						contentValues.put("componentname", componentName);
						contentValues.put("sortname", sortName);
						contentValues.put("appname", appName);
						contentValues.put("number", number);
						contentValues.put("appicon", iconByte);
						String updateSql = "id=" + id;
						database.update("appsort3", contentValues, updateSql, null);
					}	
					SortDatabaseHelper.renumberEntries(database, "appsort3", sortName);
				}
				sortCursor.close();
				
				
				
				// The same refresh is repeated for favorites3, with maxNumber and renumberEntries
				// run against that table.
				sortCursor = database
						.query("favorites3", null, "pkgname=?",
								new String[] { addedPackageName }, null, null, null);

				while (sortCursor.moveToNext()) {
					int sortNamePos = sortCursor.getColumnIndex("sortname");
					int pkgNamePos = sortCursor.getColumnIndex("pkgname");
					int appNamePos = sortCursor.getColumnIndex("appname");
					int picPos = sortCursor.getColumnIndex("appicon");
					int idPos = sortCursor.getColumnIndex("id");
					int id = sortCursor.getInt(idPos);
					String sortName = sortCursor.getString(sortNamePos);
					String pkgName = sortCursor.getString(pkgNamePos);
					String appName = sortCursor.getString(appNamePos);
					byte[] iconByte = sortCursor.getBlob(picPos);
					String componentName = null;
					for (ResolveInfo resolveInfo : appList) {
						String disName = resolveInfo.loadLabel(pckManager)
								.toString();
						String pkgString = resolveInfo.activityInfo.applicationInfo.packageName;
						if (appName.equals(disName) && pkgName.equals(pkgString)) {
							componentName = resolveInfo.activityInfo.name;
							Bitmap tempBitmap = BitmapUtil.toBitmap(resolveInfo.activityInfo
									.loadIcon(pckManager));
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
							iconByte = baos.toByteArray();			
							break;
						}
					}
					int number = SortDatabaseHelper.maxNumber(database, "favorites3", sortName ) + 1;
					if(pkgName!=null&&componentName!=null){
						ContentValues contentValues = new ContentValues();
						contentValues.put("enable", "true");
						contentValues.put("pkgname", pkgName);
						contentValues.put("componentname", componentName);
						contentValues.put("sortname", sortName);
						contentValues.put("appname", appName);
						contentValues.put("number", number);
						contentValues.put("appicon", iconByte);
						String updateSql = "id=" + id;
						database.update("favorites3", contentValues, updateSql, null);
					}	
					SortDatabaseHelper.renumberEntries(database, "favorites3", sortName);
				}
				sortCursor.close();
				// The database is closed only after both cursors are closed.
				database.close();
			}

		}
		// 卸载程序
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// The removed package name is taken the same way, by stripping the 8-character
			// "package:" prefix.
			String removedPackageName = intent.getDataString().substring(8);
			if (!"com.prilaro.android.starter.activity".equals(removedPackageName)) {
				SortDatabaseHelper auxiliary = new SortDatabaseHelper(
						context, "starter.db", AppConfig.defaultLimit);
				SQLiteDatabase database = auxiliary.getWritableDatabase();
				Cursor sortCursor = database
						.query("appsort3", null, "pkgname=?",
								new String[] { removedPackageName }, null, null,
								null);
				// Rows are disabled by setting enable to "false" rather than deleted. Their id,
				// sort name and icon stay in the table for the install path to refresh on a later
				// reinstall.
				while (sortCursor.moveToNext()) {
					int idPos = sortCursor.getColumnIndex("id");
					int sortNamePos = sortCursor.getColumnIndex("sortname");
					int id = sortCursor.getInt(idPos);
					String sortName = sortCursor.getString(sortNamePos);
					ContentValues contentValues = new ContentValues();
					contentValues.put("enable", "false");
					String updateSql = "id=" + id;
					database.update("appsort3", contentValues,
							updateSql, null);
					// appsort3 is renumbered once per disabled row, using that row's sortname.
					SortDatabaseHelper.renumberEntries(database, "appsort3", sortName);
				}
				sortCursor.close();
				
				
				
				sortCursor = database
						.query("favorites3", null, "pkgname=?",
								new String[] { removedPackageName }, null, null,
								null);
				while (sortCursor.moveToNext()) {
					int idPos = sortCursor.getColumnIndex("id");
					int id = sortCursor.getInt(idPos);
					ContentValues contentValues = new ContentValues();
					contentValues.put("enable", "false");
					String updateSql = "id=" + id;
					database.update("favorites3", contentValues,
							updateSql, null);
				}
				sortCursor.close();
				// favorites3 is renumbered only once, after the loop, with null passed as the sort
				// name instead of a per-row value.
				SortDatabaseHelper.renumberEntries(database, "favorites3", null);
				database.close();

			}
		}
	}
}
