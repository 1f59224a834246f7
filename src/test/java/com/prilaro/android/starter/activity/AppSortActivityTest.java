package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu.ContextMenuInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Gallery;
import android.widget.GridView;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.host.Host;
import com.prilaro.android.starter.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A sort's apps, launching them and their context menu. */
@RunWith(RobolectricTestRunner.class)
public class AppSortActivityTest {

	static final String LOGOUT = "com.prilaro.android.starter.logout";

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/** Installs the app "com.test.&lt;label&gt;" and stores it with the number in table. */
	static ComponentName put(String table, String sort, String label, int number) {
		ComponentName app = Host.installApp("com.test." + label, label);
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		ContentValues row = new ContentValues();
		row.put("enable", "true");
		row.put("pkgname", app.getPackageName());
		row.put("componentname", app.getClassName());
		row.put("sortname", sort);
		row.put("appname", label);
		row.put("number", number);
		row.put("appicon", icon.toByteArray());
		try (SQLiteDatabase db = new SortDatabaseHelper(RuntimeEnvironment.getApplication(), "starter.db",
				AppConfig.defaultLimit).getWritableDatabase()) {
			db.insert(table, null, row);
		}
		return app;
	}

	static void sql(String sql) {
		try (SQLiteDatabase db = Host.database()) {
			db.execSQL(sql);
		}
	}

	static void pref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(key, value).commit();
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static List<Intent> broadcasts() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	static int find(AdapterView<?> view, String key, Object value) {
		for (int i = 0;; i++) {
			if (value.equals(((Map<?, ?>) view.getItemAtPosition(i)).get(key))) {
				return i;
			}
		}
	}

	static void tap(AdapterView<?> view, String label) {
		view.performItemClick(null, find(view, "grid_item_text", label), 0);
	}

	static List<Object> labels(AdapterView<?> view) {
		List<Object> labels = new ArrayList<>();
		for (int i = 0; i < view.getCount(); i++) {
			labels.add(((Map<?, ?>) view.getItemAtPosition(i)).get("grid_item_text"));
		}
		return labels;
	}

	/** Picks the context menu item id on the grid tile with the label. */
	static void context(Activity activity, int id, AdapterView<?> grid, String label) {
		AdapterContextMenuInfo info = new AdapterContextMenuInfo(null, find(grid, "grid_item_text", label), 0);
		activity.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}

	/** Long-presses the tile with the label and picks the entry at index in the menu that opens. */
	static void longPress(GridView grid, String label, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(find(grid, "grid_item_text", label) - grid.getFirstVisiblePosition()).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** Taps the sort on the entrance grid and opens the screen it starts. */
	static ActivityController<AppSortActivity> open(String sort) {
		GridView entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get().findViewById(R.id.item_grid);
		entrance.performItemClick(null, find(entrance, "grid_item_sort", sort), 0);
		return Robolectric.buildActivity(AppSortActivity.class, started()).setup();
	}

	static GridView grid(Activity sort) {
		return sort.findViewById(R.id.grid);
	}

	static List<String> names() {
		return Host.column("select appname from appsort3 where sortname='browser' order by number");
	}

	@Test
	public void sortListsItsEnabledAppsInOrderWithTheEditTile() {
		put("appsort3", "browser", "Beta", 2);
		put("appsort3", "browser", "Gamma", 3);
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "browser", "Off", 4);
		put("appsort3", "finance", "Delta", 5);
		sql("update appsort3 set enable='false' where appname='Off'");
		AppSortActivity sort = open("browser").get();
		String edit = sort.getString(R.string.gridItemEditName);
		assertEquals(List.of(edit, "Alpha", "Beta", "Gamma"), labels(grid(sort)));

		shadowOf(sort).clickMenuItem(2);
		assertEquals(List.of("Alpha", "Beta", "Gamma"), labels(grid(sort)));

		pref("app_sort_method", false);
		pref("edit_at_first", false);
		shadowOf(sort).clickMenuItem(1);
		assertEquals(List.of("Gamma", "Beta", "Alpha", edit), labels(grid(sort)));
	}

	@Test
	public void sortGallerySwitchesToTheNextSort() {
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "system.tool", "Beta", 1);
		AppSortActivity sort = open("browser").get();
		Gallery gallery = sort.findViewById(R.id.sort);
		gallery.performItemClick(null, gallery.getSelectedItemPosition() + 1, 0);
		assertEquals(sort.getString(R.string.menu_sort_system_tool), sort.titleView.getText().toString());
		assertEquals(List.of(sort.getString(R.string.gridItemEditName), "Beta"), labels(grid(sort)));
	}

	@Test
	public void layoutMenuTogglesTheLayout() {
		put("appsort3", "browser", "Alpha", 1);
		AppSortActivity sort = open("browser").get();
		GridView before = grid(sort);
		shadowOf(sort).clickMenuItem(5);
		assertTrue(PrefsHelper.getAppCenterDisp(sort.prefs));
		assertNotSame(before, grid(sort));
		assertEquals(List.of(sort.getString(R.string.gridItemEditName), "Alpha"), labels(grid(sort)));
		longPress(grid(sort), "Alpha", 0);
		assertEquals(List.of(sort.getString(R.string.gridItemEditName)), labels(grid(sort)));
		shadowOf(sort).clickMenuItem(5);
		assertFalse(PrefsHelper.getAppCenterDisp(sort.prefs));
	}

	/**
	 * Taps Alpha with auto exit off, then on (the screen closes), then Beta once its package is
	 * gone (the toast).
	 */
	static void checkLaunch(Activity screen, GridView grid) {
		ComponentName alpha = new ComponentName("com.test.Alpha", "com.test.Alpha.Main");
		pref("auto_exit_prog", false);
		tap(grid, "Alpha");
		assertEquals(alpha, started().getComponent());
		assertTrue(broadcasts().isEmpty());

		pref("auto_exit_prog", true);
		tap(grid, "Alpha");
		assertEquals(alpha, started().getComponent());
		assertEquals(LOGOUT, broadcasts().get(0).getAction());
		assertTrue(screen.isFinishing());

		shadowOf(screen.getPackageManager()).removePackage("com.test.Beta");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(grid, "Beta");
		assertEquals(screen.getString(R.string.toast_launch_text_activity_non_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedAppStartsAndAutoExitClosesTheScreens() {
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "browser", "Beta", 2);
		AppSortActivity sort = open("browser").get();
		checkLaunch(sort, grid(sort));
	}

	@Test
	public void contextMenuRemovesAndUninstallsAnApp() {
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "browser", "Beta", 2);
		put("appsort3", "browser", "Gamma", 3);
		AppSortActivity sort = open("browser").get();
		context(sort, 1, grid(sort), "Beta");
		assertEquals(List.of("Alpha1", "Gamma2"),
				Host.column("select appname||number from appsort3 order by number"));
		assertEquals(List.of(sort.getString(R.string.gridItemEditName), "Alpha", "Gamma"), labels(grid(sort)));

		context(sort, 3, grid(sort), "Alpha");
		Intent delete = started();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.test.Alpha", delete.getDataString());
	}

	@Test
	public void quickMoveMovesTheAppToThePickedSort() {
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "browser", "Beta", 2);
		put("appsort3", "finance", "Gamma", 5);
		AppSortActivity sort = open("browser").get();
		context(sort, 2, grid(sort), "Alpha");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(12, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(find(dialog.getListView(), "dialog_item_sort", "finance"));
		assertEquals(List.of("browser Beta 1", "finance Alpha 1", "finance Gamma 2"), Host.column(
				"select sortname||' '||appname||' '||number from appsort3 order by sortname, number"));
		assertEquals(List.of(sort.getString(R.string.gridItemEditName), "Beta"), labels(grid(sort)));
	}

	/** Opens the picker with context item id on held, checks it shows the sort's order and taps target. */
	private static void position(ActivityController<AppSortActivity> controller, int id, String held, String target) {
		AppSortActivity sort = controller.pause().resume().get();
		context(sort, id, grid(sort), held);
		AppPositionActivity picker = Robolectric.buildActivity(AppPositionActivity.class, started()).setup().get();
		GridView grid = picker.findViewById(R.id.grid_app_position);
		assertEquals(labels(grid(sort)).subList(1, 5), labels(grid).subList(1, 5));
		tap(grid, target);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void positionPickerMovesBothWaysAndExchanges() {
		pref("app_sort_method", false);
		put("appsort3", "browser", "Alpha", 1);
		put("appsort3", "browser", "Beta", 2);
		put("appsort3", "browser", "Gamma", 3);
		put("appsort3", "browser", "Delta", 4);
		ActivityController<AppSortActivity> sort = open("browser");
		position(sort, 4, "Delta", "Beta");
		assertEquals(List.of("Alpha", "Delta", "Beta", "Gamma"), names());
		position(sort, 4, "Alpha", "Gamma");
		assertEquals(List.of("Delta", "Beta", "Gamma", "Alpha"), names());
		position(sort, 5, "Delta", "Alpha");
		assertEquals(List.of("Alpha", "Beta", "Gamma", "Delta"), names());
	}
}
