package com.prilaro.android.starter.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.google.common.hash.Hashing;
import com.google.common.io.FileWriteMode;
import com.google.common.io.Files;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelperTest;
import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Back up and restore, including a backup from database version 5. */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

	private BackupActivity screen;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		for (String name : new String[] {"data.bak", "data.md5", "default.bak", "package.bak"}) {
			stored(name).delete();
		}
		prefs().edit().putBoolean("sort_stack_method", true).commit();
		screen = Screens.open(Screens.entrance(), 7, BackupActivity.class);
	}

	private static File stored(String name) {
		return new File(AppConfig.storageDir + name);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static File appFile(String path) {
		return new File(RuntimeEnvironment.getApplication().getDataDir(), path);
	}

	private static String md5(File file) throws IOException {
		return Files.asByteSource(file).hash(Hashing.md5()).toString();
	}

	private static void writeDigest() throws IOException {
		Files.asCharSink(stored("data.md5"), UTF_8).write(md5(stored("data.bak")));
	}

	private void tap(int button, int toast) {
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (toast != 0) {
			assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
		}
	}

	private void confirm(int toast) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupCopiesDatabaseAndPreferencesWithDigestAndAsksBeforeReplacing() throws IOException {
		tap(R.id.backup_start, R.string.backup_success);
		assertTrue(Files.equal(appFile("databases/starter.db"), stored("data.bak")));
		assertTrue(Files.equal(appFile("shared_prefs/default_preferences.xml"), stored("default.bak")));
		assertTrue(Files.equal(appFile("shared_prefs/com.prilaro.android.starter.activity_preferences.xml"), stored("package.bak")));
		assertEquals(md5(stored("data.bak")), Files.asCharSource(stored("data.md5"), UTF_8).read());

		stored("data.md5").delete();
		tap(R.id.backup_start, 0);
		assertFalse(stored("data.md5").exists());
		confirm(R.string.backup_success);
		assertTrue(stored("data.md5").exists());
	}

	@Test
	public void restoreRefusesWithoutStorageBackupOrDigestOrWhenNewer() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(R.id.backup_start, R.string.external_storage_error);
		assertFalse(stored("data.bak").exists());
		ShadowToast.reset();
		tap(R.id.restore, R.string.external_storage_error);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.restore, R.string.no_such_file);

		tap(R.id.backup_start, R.string.backup_success);
		Files.asByteSink(stored("data.bak"), FileWriteMode.APPEND).write(new byte[] {1});
		tap(R.id.restore, R.string.file_md5_not_equal);
		stored("data.md5").delete();
		tap(R.id.restore, R.string.md5_no_such_file);

		stored("data.bak").delete();
		SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(stored("data.bak"), null);
		newer.setVersion(7);
		newer.close();
		writeDigest();
		tap(R.id.restore, R.string.db_version_not_match);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restoreBringsBackDatabaseAndPreferencesToTheNextScreen() throws IOException {
		SharedPreferences screenPrefs = screen.getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
		screenPrefs.edit().putInt("entrance_columns_distance", 30).commit();
		tap(R.id.backup_start, R.string.backup_success);
		prefs().edit().putBoolean("sort_stack_method", false).commit();
		screenPrefs.edit().putInt("entrance_columns_distance", 100).commit();
		try (SQLiteDatabase db = Host.database()) {
			db.execSQL("insert into sorttable (sortname, number) values ('mine', 13)");
		}

		tap(R.id.restore, 0);
		confirm(R.string.restore_complete);
		assertEquals(List.of(), Host.column("select id from sorttable where sortname='mine'"));
		GridView sorts = Screens.entrance().findViewById(R.id.item_grid);
		assertFalse(sorts.isStackFromBottom());
		assertEquals((int) (30 * screen.getResources().getDisplayMetrics().density), sorts.getVerticalSpacing());
		prefs().edit().putBoolean("auto_exit_prog", true).commit();
		assertTrue(Files.asCharSource(appFile("shared_prefs/com.prilaro.android.starter.activity_preferences.xml"), UTF_8)
				.read().contains("\"sort_stack_method\" value=\"true\""));
	}

	@Test
	public void restoredVersion5BackupIsMigratedAndTheScreensOpen() throws IOException {
		Files.copy(SortDatabaseHelperTest.oldDatabase("old.db", 5), stored("data.bak"));
		writeDigest();
		tap(R.id.restore, 0);
		confirm(R.string.restore_complete);
		List<String> rows = List.of("Chess/true", "Gone/false");
		assertEquals(rows, Host.column("select appname||'/'||enable from appsort3 order by id"));
		assertEquals(rows, Host.column("select appname||'/'||enable from favorites3 order by id"));

		MainActivity main = Screens.main();
		GridView sorts = (GridView) main.getLocalActivityManager().getActivity("entrance").findViewById(R.id.item_grid);
		assertEquals(12, sorts.getCount());
		int games = 0;
		while (!"games".equals(((Map<?, ?>) sorts.getItemAtPosition(games)).get("grid_item_sort"))) {
			games++;
		}
		sorts.performItemClick(null, games, 0);
		AppSortActivity sort = Robolectric.buildActivity(AppSortActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("Chess", text((GridView) sort.findViewById(R.id.grid)));

		MainActivity.favoriteRadio.setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Chess", text((GridView) main.getLocalActivityManager().getActivity("favorite").findViewById(R.id.all_grid)));
	}

	/** The name on the only app tile after the edit tile. */
	private static Object text(GridView grid) {
		assertEquals(2, grid.getCount());
		return ((Map<?, ?>) grid.getItemAtPosition(1)).get("grid_item_text");
	}
}
