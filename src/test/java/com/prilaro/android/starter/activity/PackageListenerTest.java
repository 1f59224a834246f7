/*
 * Seeds appsort3 and favorites3 with rows for installed packages. It then feeds package-removed
 * and package-added broadcasts to PackageListener and checks how the rows' enable flags, numbers
 * and icons change. Each broadcast is first resolved against the manifest to show the receiver is
 * registered for it, then handed to onReceive directly.
 */
package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Following installs and removals. */
@RunWith(RobolectricTestRunner.class)
public class PackageListenerTest {

	private static final String A = "com.example.a";
	private static final String B = "com.example.b";
	/**
	 * The test's own package, whose row the listener is expected to leave as it is.
	 */
	private static final String OWN = "com.prilaro.android.starter.activity";

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void add(SQLiteDatabase db, String table, String pkg, String sort, int number) {
		ContentValues values = new ContentValues();
		values.put("enable", "true");
		values.put("pkgname", pkg);
		values.put("componentname", pkg + ".Main");
		values.put("sortname", sort);
		values.put("appname", pkg);
		values.put("number", number);
		// A one-byte icon blob, so a decodable 16 px icon after reinstall shows the row's icon was
		// rewritten.
		values.put("appicon", new byte[] {1});
		db.insert(table, null, values);
	}

	/** The system's broadcast, to the receiver the manifest registers for it. */
	private static void send(String action, String pkg) {
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(PackageListener.class.getName(), receivers.get(0).activityInfo.name);
		new PackageListener().onReceive(app(), intent);
	}

	private static List<String> rows(String table) {
		// Each row as pkgname/enable/number, in insert order.
		return Host.column("select pkgname||'/'||enable||'/'||number from " + table + " order by id");
	}

	@Test
	public void removalDisablesAndRenumbersAndReinstallBringsTheAppBack() {
		Host.installApp(A, A);
		Host.installApp(B, B);
		SQLiteDatabase db = new SortDatabaseHelper(app(), "starter.db", 6).getWritableDatabase();
		add(db, "appsort3", A, "games", 1);
		add(db, "appsort3", B, "games", 2);
		add(db, "appsort3", OWN, "maps", 5);
		add(db, "favorites3", A, "games", 1);
		add(db, "favorites3", B, "maps", 2);
		db.close();

		// A leaves the package manager before the broadcast, as on a real removal.
		shadowOf(app().getPackageManager()).removePackage(A);
		send(Intent.ACTION_PACKAGE_REMOVED, A);
		// A is disabled but keeps number 1, while B closes up from 2 to 1 in both tables. OWN's
		// row in another sort stays at 5.
		assertEquals(List.of(A + "/false/1", B + "/true/1", OWN + "/true/5"), rows("appsort3"));
		assertEquals(List.of(A + "/false/1", B + "/true/1"), rows("favorites3"));

		Host.installAppWithShapeIcon(A, A);
		send(Intent.ACTION_PACKAGE_ADDED, A);
		// Reinstalled A is enabled again and numbered after the enabled B, taking 2 in both
		// tables.
		assertEquals(List.of(A + "/true/2", B + "/true/1", OWN + "/true/5"), rows("appsort3"));
		assertEquals(List.of(A + "/true/2", B + "/true/1"), rows("favorites3"));
		for (String table : new String[] {"appsort3", "favorites3"}) {
			try (SQLiteDatabase check = Host.database();
					Cursor icon = check.rawQuery("select appicon from " + table + " where pkgname=?", new String[] {A})) {
				icon.moveToFirst();
				// The new icon is 16 px wide, the shape icon that the reinstall provides.
				assertEquals(16, BitmapFactory.decodeByteArray(icon.getBlob(0), 0, icon.getBlob(0).length).getWidth());
			}
		}

		send(Intent.ACTION_PACKAGE_REMOVED, OWN);
		// Removing the test's own package leaves its row unchanged.
		assertEquals(OWN + "/true/5", rows("appsort3").get(2));
	}
}
