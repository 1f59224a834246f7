/*
 * Keeps a SQLite database of app-to-category rows (appsort3), favorites (favorites3) and a
 * category list (sorttable), and either creates it fresh or carries older schemas forward. Schema
 * changes go through migrateFrom, which onUpgrade and upgradeDatabase both call. upgradeDatabase
 * places a backup file at the database path, migrates it, stamps the new version and then disables
 * rows whose packages have no launcher activity. renumberEntries and maxNumber keep the
 * per-category "number" positions compact and report the highest one. upgradeDatabase, resetTables
 * and the private migration and insert helpers read appContext, which only the constructor sets,
 * so a helper must be constructed before they run.
 */
package com.prilaro.android.starter.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilaro.android.starter.R;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.util.FileCopyUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分类表数据库工具类
 */
public final class SortDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Holds the context passed to the most recently constructed helper and stays null until one is
	 * built; it supplies the package manager, resources and package name to the static methods.
	 */
	private static Context appContext;

	/**
	 * Passes a null cursor factory so default cursors are used; name and version decide which file
	 * SQLiteOpenHelper opens and whether onCreate or onUpgrade runs.
	 */
	public SortDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		appContext = context;
	}
	
	/**
	 * 导入旧版本的数据库文件后，进行升级操作
	 * 
	 * @param version
	 * 			旧版本号
	 */
	public static void upgradeDatabase(int version) {
		// data.bak is appended directly to storageDir, so storageDir has to carry its own trailing
		// separator.
		String fromFile = AppConfig.storageDir + "data.bak";
		final String databaseName = "starter.db";
		// The target is the app's private databases directory, built from appContext's package
		// name; the next lines open the file at this same path.
		String toFile = "/data/data/" + appContext.getPackageName() + "/databases/" + databaseName;
		FileCopyUtil.copyFile(fromFile, toFile);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(toFile, null, SQLiteDatabase.OPEN_READWRITE);
		// The backup's own version is passed as oldVersion and AppConfig.defaultLimit as
		// newVersion; migrateFrom sets its flags only when newVersion is 6.
		migrateFrom(db, version, AppConfig.defaultLimit.intValue());
		// The file now holds the migrated tables, so the next open must not migrate them again.
		db.setVersion(AppConfig.defaultLimit.intValue());
		// Runs after migration because it reads appsort3 and favorites3, which the version-3 step
		// builds from the older tables.
		disableUninstalledApps(db);
		db.close();
	}
	
	/**
	 * 重置表格
	 * 
	 * @param db
	 * 		  数据库类对象
	 */
	public static void resetTables(SQLiteDatabase db) {
		// Restores category data to defaults: both tables are dropped, appsort3 is recreated
		// empty, and insertDefaultSorts recreates sorttable with its twelve rows; favorites3 is
		// left as it is.
		db.execSQL("drop table if exists appsort3");
		db.execSQL("drop table if exists sorttable");
		db.execSQL("create table if not exists appsort3 (id integer primary key " +
					",enable varchar,pkgname varchar,componentname varchar" +
					",sortname varchar,appname varchar,number integer,appicon blob)");
		insertDefaultSorts(db);
	}
	
	/**
	 * 数据库升级具体操作
	 * 
	 * @param db
	 * 			数据库类对象
	 * @param oldVersion
	 * 			旧版本
	 * @param newVersion
	 * 			新版本
	 */
	private static void migrateFrom(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version checks only choose which steps run; the steps then run in a fixed order:
		// rename sort names, create favorites, copy into the version-2 tables, insert default
		// sorts, and copy into the version-3 tables.
		boolean hasNewSort = false;
		boolean hasFavorites = false;
		boolean migrateToV2 = false;
		boolean needInsertSorts = false;
		boolean migrateToV3 = false;
		// Lower old versions turn on more steps. For example, oldVersion 4 runs only the
		// default-sort insert and the version-3 copy, and 5 runs just the version-3 copy; any
		// newVersion other than 6 leaves every flag false and changes nothing.
		if (1 == oldVersion && 6 == newVersion) {
			hasNewSort = true;
			hasFavorites = true;
			migrateToV2 = true;
			needInsertSorts = true;
			migrateToV3 = true;
		}
		if (2 == oldVersion && 6 == newVersion) {
			migrateToV2 = true;
			needInsertSorts = true;
			migrateToV3 = true;
			hasFavorites = true;
		}
		if (3 == oldVersion && 6 == newVersion) {
			needInsertSorts = true;
			migrateToV3 = true;
			migrateToV2 = true;
		}
		if (4 == oldVersion && 6 == newVersion) {
			migrateToV3 = true;
			needInsertSorts = true;
		}
		if (5 == oldVersion && 6 == newVersion) {
			migrateToV3 = true;
		}
		// Rewrites the old Chinese or English labels in appsort to the dotted keys
		// insertDefaultSorts uses, so "Mail" becomes "mail.office", and writes unmatched names
		// back unchanged. This must run before the version-2 copy, which reads sortname from
		// appsort.
		if (hasNewSort) {
			Cursor cursor = db.query("appsort", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int idIndex = cursor.getColumnIndex("id");
				int sortNameIndex = cursor.getColumnIndex("sortname");
				int idNumber = cursor.getInt(idIndex);
				String sortNameStr = cursor.getString(sortNameIndex);
				//新排序名称
				String newSortNameStr = "";
				ContentValues values = new ContentValues();
				if ("主题/美化".equals(sortNameStr) || "Topic".equals(sortNameStr)) {
					newSortNameStr = "style.theme";
				} else if ("邮箱/办公".equals(sortNameStr) || "Mail".equals(sortNameStr)) {
					newSortNameStr = "mail.office";
				} else if ("网络/输入法".equals(sortNameStr) || "IE".equals(sortNameStr)) {
					newSortNameStr = "browser";
				} else if ("系统/工具".equals(sortNameStr) || "Tools".equals(sortNameStr)) {
					newSortNameStr = "system.tool";
				} else if ("股票/财经".equals(sortNameStr) || "Stock".equals(sortNameStr)) {
					newSortNameStr = "finance";
				} else if ("生活/购物".equals(sortNameStr) || "Life".equals(sortNameStr)) {
					newSortNameStr = "shopping";
				} else if ("视频/音乐".equals(sortNameStr) || "Video".equals(sortNameStr)) {
					newSortNameStr = "video.audio";
				} else if ("拍照/图库".equals(sortNameStr) || "Photos".equals(sortNameStr)) {
					newSortNameStr = "photo.pic";
				} else if ("地图/交通".equals(sortNameStr) || "Maps".equals(sortNameStr)) {
					newSortNameStr = "maps";
				} else if ("游戏/娱乐".equals(sortNameStr) || "Games".equals(sortNameStr)) {
					newSortNameStr = "games";
				} else if ("聊天/社交".equals(sortNameStr) || "SNS".equals(sortNameStr)) {
					newSortNameStr = "chat.sns";
				} else if ("阅读/电子书".equals(sortNameStr) || "Reader".equals(sortNameStr)) {
					newSortNameStr = "read.ebook";
				} else {
					newSortNameStr = sortNameStr;
				}
				values.put("sortname", newSortNameStr);
				// Each row is updated by its own id while the cursor over the same table is still
				// open.
				db.update("appsort", values, "id=" + idNumber, null);
			}	
			cursor.close();
		}
		// Gives the version-2 step a favorites table to query when the old file has none, so the
		// copy finds zero rows instead of a missing table.
		if (hasFavorites) {
			db.execSQL("create table if not exists favorites (id integer primary key " +
						",pkgname varchar,sortname varchar,appname varchar" +
						",vername varchar,appno varchar,appicon blob)");
		}
		if (migrateToV2) {
			//创建新的列表
			db.execSQL("create table if not exists appsort2 (id integer primary key " +
						",enable varchar,pkgname varchar,componentname varchar" +
					    ",sortname varchar,appname varchar,appno varchar,appicon blob)");
			db.execSQL("create table if not exists favorites2 (id integer primary key " +
						",enable varchar,pkgname varchar,componentname varchar" +
						",sortname varchar,appname varchar,appno varchar,appicon blob)");
			//迁移数据
			final PackageManager pm = appContext.getPackageManager();
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
			Cursor cursor = db.query("appsort", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int sortnameIndex = cursor.getColumnIndex("sortname");
				int pkgnameIndex = cursor.getColumnIndex("pkgname");
				int appnameIndex = cursor.getColumnIndex("appname");
				int appiconIndex = cursor.getColumnIndex("appicon");
				String sortName = cursor.getString(sortnameIndex);
				String pkgName = cursor.getString(pkgnameIndex);
				String appName = cursor.getString(appnameIndex);
				byte[] appIcon = cursor.getBlob(appiconIndex);
				// Rows missing a package, app name or sort name are skipped.
				if (pkgName != null && appName != null && sortName != null) {
					String componentName = null;
					// The first activity whose loaded label equals appName and whose package
					// equals pkgName supplies the component. If none matches, the row is not
					// copied, so apps that were removed or relabelled drop out of appsort2.
					for (int i = 0; i < apps.size(); i++) {
						final ResolveInfo mainAppInfo = (ResolveInfo)apps.get(i);
						String appLabel = mainAppInfo.loadLabel(pm).toString();
						String pkgUsed = mainAppInfo.activityInfo.applicationInfo.packageName;
						if (appName.equals(appLabel) && pkgName.equals(pkgUsed) ) {
							componentName = mainAppInfo.activityInfo.name;
							break;
						}
					}
					if (pkgName != null && componentName != null) {
						ContentValues values = new ContentValues();
						// Copied rows start enabled and leave appno unset.
						values.put("enable", "true");
						values.put("pkgname", pkgName);
						values.put("componentname", componentName);
						values.put("sortname", sortName);
						values.put("appname", appName);
						values.put("appicon", appIcon);
						db.insert("appsort2", "id", values);
					}
				}
			}	
			cursor.close();
			// The legacy table is dropped only after the loop finishes, so an exception during the
			// copy leaves appsort in place.
			db.execSQL("drop table if exists appsort");
			// Favorites go through the same matching as appsort rows and land in favorites2.
			cursor = db.query("favorites", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				int sortnameIndex = cursor.getColumnIndex("sortname");
				int pkgnameIndex = cursor.getColumnIndex("pkgname");
				int appnameIndex = cursor.getColumnIndex("appname");
				int appiconIndex = cursor.getColumnIndex("appicon");
				String sortName = cursor.getString(sortnameIndex);
				String pkgName = cursor.getString(pkgnameIndex);
				String appName = cursor.getString(appnameIndex);
				byte[] appIcon = cursor.getBlob(appiconIndex);
				if (pkgName != null && appName != null && sortName != null) {
					String componentName = null;
					for (int i = 0; i < apps.size(); i++) {
						final ResolveInfo mainAppInfo = (ResolveInfo) apps.get(i);
						String appLabel = mainAppInfo.loadLabel(pm).toString();
						String pkgUsed = mainAppInfo.activityInfo.applicationInfo.packageName;
						if (appName.equals(appLabel) && pkgName.equals(pkgUsed)) {
							componentName = mainAppInfo.activityInfo.name;
							break;
						}
					}
					if (pkgName != null && componentName != null) {
						ContentValues values = new ContentValues();
						values.put("enable", "true");
						values.put("pkgname", pkgName);
						values.put("componentname", componentName);
						values.put("sortname", sortName);
						values.put("appname", appName);
						values.put("appicon", appIcon);
						db.insert("favorites2", "id", values);
					}
				}
			}	
			cursor.close();
			db.execSQL("drop table if exists favorites");
		}
		// Runs before the version-3 copy. insertDefaultSorts creates sorttable when missing and
		// then always adds all twelve defaults, so calling it where sorttable already holds them
		// would add another twelve rows.
		if (needInsertSorts) {
			insertDefaultSorts(db);
		}
		// Copies appsort2 and favorites2 into tables with a number column in place of appno,
		// assigning positions in cursor order.
		if (migrateToV3) {
			db.execSQL("create table if not exists appsort3 (id integer primary key " +
					",enable varchar,pkgname varchar,componentname varchar" +
				    ",sortname varchar,appname varchar,number integer,appicon blob)");
			db.execSQL("create table if not exists favorites3 (id integer primary key " +
					",enable varchar,pkgname varchar,componentname varchar" +
					",sortname varchar,appname varchar,number integer,appicon blob)");
			//从appsort2中迁移数据
			Cursor cursor = db.query("appsort2", null, null, null, null, null, null);
			// i counts every row read, including skipped ones, so a skipped row leaves a gap: if
			// rows 1 and 3 are kept, they get numbers 1 and 3. Numbers also run across the whole
			// table rather than per sortname; renumberEntries can compact them later.
			int i = 0;
			while (cursor.moveToNext()) {
				int enableIndex = cursor.getColumnIndex("enable");
				int pkgnameIndex = cursor.getColumnIndex("pkgname");
				int componentnameIndex = cursor.getColumnIndex("componentname");
				int sortnameIndex = cursor.getColumnIndex("sortname");
				int appnameIndex = cursor.getColumnIndex("appname");
				int appiconIndex = cursor.getColumnIndex("appicon");
				String enableStr = cursor.getString(enableIndex);
				String pkgNameStr = cursor.getString(pkgnameIndex);
				String compNameStr = cursor.getString(componentnameIndex);
				String sortNameStr = cursor.getString(sortnameIndex);
				String appNameStr = cursor.getString(appnameIndex);
				byte[] iconArray = cursor.getBlob(appiconIndex);
				i++;
				if (pkgNameStr != null && compNameStr != null && appNameStr != null && sortNameStr != null) {
					ContentValues values = new ContentValues();
					values.put("enable", enableStr);
					values.put("pkgname", pkgNameStr);
					values.put("componentname", compNameStr);
					values.put("sortname", sortNameStr);
					values.put("appname", appNameStr);
					values.put("number", i);
					values.put("appicon", iconArray);
					db.insert("appsort3", "id", values); 
				}
			}	
			cursor.close();
			// appsort2 is dropped once its rows are in appsort3.
			db.execSQL("drop table if exists appsort2");
			//从favorites2中迁移数据
			cursor = db.query("favorites2", null, null, null, null, null, null);
			// Favorites are numbered from 1 again, independently of appsort3.
			i = 0;
			while (cursor.moveToNext()) {
				int enableIndex = cursor.getColumnIndex("enable");
				int pkgnameIndex = cursor.getColumnIndex("pkgname");
				int componentnameIndex = cursor.getColumnIndex("componentname");
				int sortnameIndex = cursor.getColumnIndex("sortname");
				int appnameIndex = cursor.getColumnIndex("appname");
				int appiconIndex = cursor.getColumnIndex("appicon");
				String enableStr = cursor.getString(enableIndex);
				String pkgNameStr = cursor.getString(pkgnameIndex);
				String compNameStr = cursor.getString(componentnameIndex);
				String sortNameStr = cursor.getString(sortnameIndex);
				String appNameStr = cursor.getString(appnameIndex);
				byte[] iconArray = cursor.getBlob(appiconIndex);
				i++;
				if (pkgNameStr != null && compNameStr != null && appNameStr != null && sortNameStr != null) {
					ContentValues values = new ContentValues();
					values.put("enable", enableStr);
					values.put("pkgname", pkgNameStr);
					values.put("componentname", compNameStr);
					values.put("sortname", sortNameStr);
					values.put("appname", appNameStr);
					values.put("number", i);
					values.put("appicon", iconArray);
					db.insert("favorites3", "id", values); 
				}
			}	
			cursor.close();
			db.execSQL("drop table if exists favorites2");
		}
	}
	
	/**
	 * 给表格项重新编号
	 * 
	 * @param db
	 * 			数据库类对象
	 * @param tableName
	 * 			表格名称
	 * @param sortName
	 * 			排序名称
	 */
	public static void renumberEntries(SQLiteDatabase db, String tableName, String sortName) {
		// Each map holds one row's id and number, so the rows can be sorted in memory and written
		// back by id.
		ArrayList<HashMap<String, Integer>> arrayList = new ArrayList<HashMap<String, Integer>>();
		arrayList.clear();
		Cursor cursor;
		// favorites3 is a single list with no categories, so sortName is ignored there; any other
		// table is renumbered within one sortname. Disabled rows keep their numbers and take no
		// position.
		if ("favorites3".equals(tableName)) {
			cursor = db.query(tableName, null, "enable=?", new String[]{"true"}, null, null, null);
		} else {
			cursor = db.query(tableName, null, "enable=? and sortname=?", new String[]{"true", sortName}, null, null, null);
		}
		while (cursor.moveToNext()) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			int idIndex = cursor.getColumnIndex("id");
			int numberIndex = cursor.getColumnIndex("number");
			int idNumber = cursor.getInt(idIndex);
			int numberNumber = cursor.getInt(numberIndex);
			map.put("id", idNumber);
			map.put("number", numberNumber);
			arrayList.add(map);
		}
		cursor.close();
		int size = arrayList.size();
		// An empty selection needs no sorting and no updates.
		if (size > 0) {
			// After sorting, positions are handed out from 1. Numbers 2, 5, 9 become 1, 2, 3, and
			// rows with equal numbers keep their cursor order because Collections.sort is stable.
			Collections.sort(arrayList, new NumberComparator());
			int i = 1;
			Iterator<HashMap<String, Integer>> iter = arrayList.iterator();
			while (iter.hasNext()) {
				HashMap<String, Integer> map = iter.next();
				// Rows already at their target position are not written, so a list that is already
				// compact causes no updates.
				if (!map.get("number").equals(i)) {
					int idNumber = ((Integer) map.get("id")).intValue();
					ContentValues values = new ContentValues();
					values.put("number", i);
					db.update(tableName, values, "id=" + idNumber, null);
				}
				i++;
			}
		}
	}
	
	/**
	 * 获取最大的number值
	 * 
	 * @param db
	 * 			数据库类对象
	 * @param tableName
	 * 			表格名称
	 * @param sortName
	 * 			排序名称
	 * @return 
	 * 			最大的number值
	 */
	public static int maxNumber(SQLiteDatabase db, String tableName, String sortName) {
		Cursor cursor;
		int tempInt;
		// Starting at 0 means that with no enabled rows, or only numbers of 0 or below, the result
		// is 0; numbers 1, 4, 2 give 4.
		int maxInt = 0;
		// Uses the same selection as renumberEntries: all enabled favorites, or enabled rows of
		// one sortname in any other table.
		if ("favorites3".equals(tableName)) {
			cursor = db.query(tableName, null, "enable=?", new String[]{"true"}, null, null, null);
		} else {
			cursor = db.query(tableName, null, "enable=? and sortname=?", new String[]{"true", sortName}, null, null, null);
		}
		while (cursor.moveToNext()) {
			tempInt = cursor.getInt(cursor.getColumnIndex("number"));
			if (tempInt > maxInt) {
				maxInt = tempInt;
			}
		}
		cursor.close();
		return maxInt;
	}
	
	/**
	 * 插入默认分类
	 * 
	 * @param db
	 		  数据库类对象
	 */
	private static void insertDefaultSorts(SQLiteDatabase db) {
		// Creating the table first lets resetTables, which has just dropped it, and the migration
		// reuse this method without a separate create step.
		db.execSQL("create table if not exists sorttable (id integer primary key ,sortname varchar,dispname varchar,number integer,sorticon blob)");
		//插入默认项，依次为：主题/美化、邮箱/办公、网络/输入法、
		//系统/工具、股票/财经、生活/购物、视频/音乐、拍照/图库、地图/交通、游戏/娱乐、
		//聊天/社交、阅读/电子书
		Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.style_theme);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		ContentValues values = new ContentValues();
		String dispname = appContext.getString(R.string.menu_sort_style_theme);
		values.put("sortname", "style.theme");
		values.put("dispname", dispname);
		// Numbers descend from 12 for this first category to 1 for read.ebook, so ordering by
		// number reverses insertion order.
		values.put("number", 12);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		// The same decode, compress and insert steps repeat for each category, each with a fresh
		// buffer and values.
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.mail_office);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_mail_office);
		values.put("sortname", "mail.office");
		values.put("dispname", dispname);
		values.put("number", 11);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.browser);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_browser);
		values.put("sortname", "browser");
		values.put("dispname", dispname);
		values.put("number", 10);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.system_tool);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_system_tool);
		values.put("sortname", "system.tool");
		values.put("dispname", dispname);
		values.put("number", 9);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.finance);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_finance);
		values.put("sortname", "finance");
		values.put("dispname", dispname);
		values.put("number", 8);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.shopping);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_shopping);
		values.put("sortname", "shopping");
		values.put("dispname", dispname);
		values.put("number", 7);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.video_audio);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_video_audio);
		values.put("sortname", "video.audio");
		values.put("dispname", dispname);
		values.put("number", 6);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.photo_pic);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_photo_pic);
		values.put("sortname", "photo.pic");
		values.put("dispname", dispname);
		values.put("number", 5);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.maps);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_maps);
		values.put("sortname", "maps");
		values.put("dispname", dispname);
		values.put("number", 4);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.games);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_games);
		values.put("sortname", "games");
		values.put("dispname", dispname);
		values.put("number", 3);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.chat_sns);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_chat_sns);
		values.put("sortname", "chat.sns");
		values.put("dispname", dispname);
		values.put("number", 2);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
		
		bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.read_ebook);
		os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		values = new ContentValues();
		dispname = appContext.getString(R.string.menu_sort_read_ebook);
		values.put("sortname", "read.ebook");
		values.put("dispname", dispname);
		values.put("number", 1);
		values.put("sorticon", os.toByteArray());
		db.insert("sorttable", "id", values);
	}
	
	/**
	 * 将已经卸载的应用在表格中禁用
	 * 
	 * @param db
	 * 			数据库类对象
	 */
	private static void disableUninstalledApps(SQLiteDatabase db) {
		// Collects the package names of every launcher activity; a row counts as installed when
		// its pkgname appears in this list.
		List<String> viewAppNames = new ArrayList<String>();
		final PackageManager pm = appContext.getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		//获取所有启动器应用的包名
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo info = (ResolveInfo) apps.get(i);
			viewAppNames.add(info.activityInfo.applicationInfo.packageName);
		}
		Cursor cursor = db.query("appsort3", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int idIndex = cursor.getColumnIndex("id");
			int pkgnameIndex = cursor.getColumnIndex("pkgname");
			int enableIndex = cursor.getColumnIndex("enable");
			int id = cursor.getInt(idIndex);
			String pkgName = cursor.getString(pkgnameIndex);
			String enableStr = cursor.getString(enableIndex);
			// Only enabled rows whose package is absent are written. Rows are never set back to
			// "true" here, so a disabled app stays disabled even after it is reinstalled.
			if (!viewAppNames.contains(pkgName) && "true".equals(enableStr)) {
				//设置为禁用
				ContentValues values = new ContentValues();
				values.put("enable", "false");
				db.update("appsort3", values, "id=" + id, null);
			}
		}	
		cursor.close();
		// favorites3 gets the same installed-package check as appsort3.
		cursor = db.query("favorites3", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int idIndex = cursor.getColumnIndex("id");
			int pkgnameIndex = cursor.getColumnIndex("pkgname");
			int enableIndex = cursor.getColumnIndex("enable");
			int id = cursor.getInt(idIndex);
			String pkgName = cursor.getString(pkgnameIndex);
			String enableStr = cursor.getString(enableIndex);
			if (!viewAppNames.contains(pkgName) && "true".equals(enableStr)) {
				ContentValues values = new ContentValues();
				values.put("enable", "false");
				db.update("favorites3", values, "id=" + id, null);
			}
		}
		cursor.close();
	}
	
	/**
	 * SQLiteOpenHelper calls this when the database is first created. It builds the current schema
	 * directly, so a new install never goes through migrateFrom.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//第一次创建数据库时，创建两个表格，并添加默认分类
		db.execSQL("create table if not exists appsort3 (id integer primary key " +
					",enable varchar,pkgname varchar,componentname varchar" +
					",sortname varchar,appname varchar,number integer,appicon blob)");
		db.execSQL("create table if not exists favorites3 (id integer primary key " +
					",enable varchar,pkgname varchar,componentname varchar" +
					",sortname varchar,appname varchar,number integer,appicon blob)");
		insertDefaultSorts(db);
	}

	/**
	 * SQLiteOpenHelper calls this when the stored version is below the constructor's version. All
	 * the work happens in migrateFrom, which changes nothing unless newVersion is 6.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		migrateFrom(db, oldVersion, newVersion);
	}

}
