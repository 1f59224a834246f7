/*
 * Checks SortDatabaseHelper at version 6: its twelve default sorts, resetTables, maxNumber,
 * renumberEntries and upgrades from older files. Each upgrade test builds an older file with
 * oldDatabase and opens it once through the helper. It then reads the result through Host.column,
 * which opens starter.db on its own connection.
 */
package com.prilaro.android.starter.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The database rules: defaults, renumbering, reset, upgrades from versions 1..5. */
@RunWith(RobolectricTestRunner.class)
public class SortDatabaseHelperTest {

	/**
	 * A row as rows() formats it: sort, app name, enable flag and number.
	 */
	private static final String CHESS = "games/Chess/true/1";

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SQLiteDatabase open() {
		// Every open asks for version 6, the layout whose tables oldDatabase drops to make an
		// older file.
		return new SortDatabaseHelper(app(), "starter.db", 6).getWritableDatabase();
	}

	private static void insert(SQLiteDatabase db, String table, String sort, String enable, int number) {
		ContentValues values = new ContentValues();
		values.put("sortname", sort);
		values.put("enable", enable);
		values.put("number", number);
		db.insert(table, null, values);
	}

	private static List<String> rows(String table) {
		// Rows come in id order; with SQLite's ||, any null part makes the whole entry null.
		return Host.column("select sortname||'/'||appname||'/'||enable||'/'||number from " + table + " order by id");
	}

	/**
	 * Installs the app Chess and makes a database file as version v left it: v1 appsort; v2 and v3 appsort and favorites; v4
	 * appsort2 and favorites2; v5 these and sorttable. Each table holds the installed app Chess
	 * and the app Gone, which is not installed.
	 */
	public static File oldDatabase(String name, int v) {
		Host.installApp("com.example.chess", "Chess");
		// Opening at version 6 first lets the helper build the current tables, which are then
		// dropped so only the old layout remains.
		SortDatabaseHelper helper = new SortDatabaseHelper(app(), name, 6);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("drop table appsort3");
		db.execSQL("drop table favorites3");
		// A version 5 file already had sorttable, so it is kept with the twelve defaults just
		// made.
		if (v < 5) {
			db.execSQL("drop table sorttable");
		}
		String[] tables = v == 1 ? new String[] {"appsort"}
				: v < 4 ? new String[] {"appsort", "favorites"} : new String[] {"appsort2", "favorites2"};
		for (String table : tables) {
			db.execSQL("create table " + table + (v < 4 ? "(id integer primary key,pkgname,sortname,appname,vername,appno,appicon)"
					: "(id integer primary key,enable,pkgname,componentname,sortname,appname,appno,appicon)"));
			for (String app : new String[] {"Chess", "Gone"}) {
				ContentValues values = new ContentValues();
				String pkg = "com.example." + app.toLowerCase();
				values.put("pkgname", pkg);
				values.put("sortname", v == 1 ? "Games" : "games");
				values.put("appname", app);
				values.put("appicon", new byte[] {1});
				if (v > 3) {
					values.put("enable", "true");
					values.put("componentname", pkg + ".Main");
				}
				db.insert(table, null, values);
			}
		}
		// Lowering the stored version makes the next open at 6 meet a file of that old version;
		// closing releases the helper's connection first.
		db.setVersion(v);
		helper.close();
		return app().getDatabasePath(name);
	}

	private static void assertMigrated(int version, List<String> apps, List<String> favorites) {
		oldDatabase("starter.db", version);
		open().close();
		// android_metadata is left out since Android adds it itself.
		assertEquals(List.of("appsort3", "favorites3", "sorttable"), Host.column(
				"select name from sqlite_master where type='table' and name!='android_metadata' order by name"));
		assertEquals(List.of("12"), Host.column("select count(*) from sorttable"));
		assertEquals(apps, rows("appsort3"));
		assertEquals(favorites, rows("favorites3"));
	}

	@Test
	public void createAndResetGiveTheTwelveDefaultSortsAndKeepFavorites() {
		SQLiteDatabase db = open();
		List<String> sorts = Host.column("select sortname||'/'||number from sorttable order by id");
		assertEquals(12, sorts.size());
		for (int i = 0; i < 12; i++) {
			// Numbers fall from 12 on the first row to 1 on the last; the row text is the failure
			// message.
			assertEquals(sorts.get(i), 12 - i, Integer.parseInt(sorts.get(i).replaceAll(".*/", "")));
		}
		assertEquals("style.theme/12", sorts.get(0));
		assertEquals("read.ebook/1", sorts.get(11));

		insert(db, "sorttable", "mine", null, 13);
		insert(db, "appsort3", "games", "true", 1);
		insert(db, "favorites3", "games", "true", 1);
		// After the reset, sorttable holds the same twelve defaults without the added "mine",
		// appsort3 is empty and the favorites row stays.
		SortDatabaseHelper.resetTables(db);
		db.close();
		assertEquals(sorts, Host.column("select sortname||'/'||number from sorttable order by id"));
		assertEquals(List.of(), Host.column("select id from appsort3"));
		assertEquals(1, Host.column("select id from favorites3").size());
	}

	@Test
	public void renumberClosesGapsOfEnabledRowsAndMaxNumberIgnoresDisabledOnes() {
		SQLiteDatabase db = open();
		// No rows for the sort gives 0.
		assertEquals(0, SortDatabaseHelper.maxNumber(db, "appsort3", "games"));
		insert(db, "appsort3", "games", "true", 5);
		insert(db, "appsort3", "games", "true", 2);
		insert(db, "appsort3", "games", "false", 9);
		insert(db, "appsort3", "maps", "true", 7);
		// The enabled games rows are 5 and 2, so 5; the disabled 9 and the maps 7 don't count.
		assertEquals(5, SortDatabaseHelper.maxNumber(db, "appsort3", "games"));
		SortDatabaseHelper.renumberEntries(db, "appsort3", "games");
		// Enabled games rows are numbered from 1 in their number order, so 2 becomes 1 and 5
		// becomes 2; the disabled row and the maps row keep theirs.
		assertEquals(List.of("2", "1", "9", "7"), Host.column("select number from appsort3 order by id"));

		insert(db, "favorites3", "games", "true", 4);
		insert(db, "favorites3", "maps", "true", 8);
		insert(db, "favorites3", "maps", "false", 6);
		// A null sort renumbers enabled rows across all sorts: 4 becomes 1 and 8 becomes 2, while
		// the disabled 6 stays.
		SortDatabaseHelper.renumberEntries(db, "favorites3", null);
		assertEquals(List.of("1", "2", "6"), Host.column("select number from favorites3 order by id"));
		// With a null sort the maximum spans all sorts, still skipping the disabled 6.
		assertEquals(2, SortDatabaseHelper.maxNumber(db, "favorites3", null));
		db.close();
	}

	@Test
	public void version1MapsOldSortLabelsAndLeavesOutAppsNotInstalled() {
		// Version 1 had no favorites table, its label Games ends up as games, and Gone, not
		// installed, is dropped.
		assertMigrated(1, List.of(CHESS), List.of());
	}

	@Test
	public void version2MovesAppsAndFavorites() {
		assertMigrated(2, List.of(CHESS), List.of(CHESS));
	}

	@Test
	public void version3MovesAppsAndFavorites() {
		assertMigrated(3, List.of(CHESS), List.of(CHESS));
	}

	@Test
	public void version4GetsTheDefaultSortsAndNumberedRows() {
		// From version 4 on, Gone is kept, numbered 2 after Chess.
		assertMigrated(4, List.of(CHESS, "games/Gone/true/2"), List.of(CHESS, "games/Gone/true/2"));
	}

	@Test
	public void version5KeepsItsSortsAndGetsNumberedRows() {
		assertMigrated(5, List.of(CHESS, "games/Gone/true/2"), List.of(CHESS, "games/Gone/true/2"));
	}
}
