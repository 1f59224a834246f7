/*
 * Builds the favourites screen on its own after seeding favorites3 rows through the put helper
 * shared with AppSortActivityTest. It checks the grid, the menus and the position picker against
 * the stored rows. Shown order comes from the shared labels helper and stored order from
 * Host.column queries sorted by number, so each test compares what is shown with what is saved.
 */
package com.prilaro.android.starter.activity;

import static com.prilaro.android.starter.activity.AppSortActivityTest.broadcasts;
import static com.prilaro.android.starter.activity.AppSortActivityTest.checkLaunch;
import static com.prilaro.android.starter.activity.AppSortActivityTest.context;
import static com.prilaro.android.starter.activity.AppSortActivityTest.labels;
import static com.prilaro.android.starter.activity.AppSortActivityTest.longPress;
import static com.prilaro.android.starter.activity.AppSortActivityTest.pref;
import static com.prilaro.android.starter.activity.AppSortActivityTest.put;
import static com.prilaro.android.starter.activity.AppSortActivityTest.started;
import static com.prilaro.android.starter.activity.AppSortActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.prilaro.android.starter.host.Host;
import com.prilaro.android.starter.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The favourites grid, its menus, launching from it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static ActivityController<FavoriteActivity> favorites(String... labels) {
		for (int i = 0; i < labels.length; i++) {
			// Labels get numbers 1, 2, 3 and so on in argument order, so Alpha is 1 and Gamma is
			// 3.
			put("favorites3", null, labels[i], i + 1);
		}
		// The controller is returned, not the activity, so position() can pause and resume it to
		// reload the rows.
		return Robolectric.buildActivity(FavoriteActivity.class).setup();
	}

	private static GridView grid(FavoriteActivity favorites) {
		// Looked up on every call because a layout change replaces the grid view.
		return favorites.findViewById(R.id.all_grid);
	}

	private static List<String> names() {
		return Host.column("select appname from favorites3 order by number");
	}

	@Test
	public void favouritesListWithEditTileAndContextMenuRemovesAndUninstalls() {
		FavoriteActivity fav = favorites("Alpha", "Beta", "Gamma").get();
		String edit = fav.getString(R.string.edit_label);
		assertEquals(List.of(edit, "Alpha", "Beta", "Gamma"), labels(grid(fav)));
		context(fav, 1, grid(fav), "Beta");
		// Removing Beta closes the gap: Gamma drops from 3 to 2.
		assertEquals(List.of("Alpha1", "Gamma2"), Host.column("select appname||number from favorites3 order by number"));
		assertEquals(List.of(edit, "Alpha", "Gamma"), labels(grid(fav)));

		// Item 2 asks the system to uninstall the app behind the tile; the test expects package
		// com.test.Alpha for the row put as Alpha.
		context(fav, 2, grid(fav), "Alpha");
		Intent delete = started();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.test.Alpha", delete.getDataString());
	}

	@Test
	public void menuHidesAndShowsTheEditTileAndChangesLayout() {
		FavoriteActivity fav = favorites("Alpha").get();
		String edit = fav.getString(R.string.edit_label);
		// Item 2 hides the edit tile and item 1 shows it again.
		shadowOf(fav).clickMenuItem(2);
		assertEquals(List.of("Alpha"), labels(grid(fav)));
		shadowOf(fav).clickMenuItem(1);
		assertEquals(List.of(edit, "Alpha"), labels(grid(fav)));

		GridView before = grid(fav);
		// Item 4 turns on the app-centre display preference and swaps in a new grid that still
		// lists the same tiles.
		shadowOf(fav).clickMenuItem(4);
		assertTrue(PrefsHelper.getAppCenterDisp(fav.prefs));
		assertNotSame(before, grid(fav));
		assertEquals(List.of(edit, "Alpha"), labels(grid(fav)));
		longPress(grid(fav), "Alpha", 0);
		assertEquals(List.of(edit), labels(grid(fav)));
	}

	@Test
	public void shortcutMenuBroadcastsAShortcutToTheFavouritesTab() {
		FavoriteActivity fav = favorites().get();
		// Item 3 opens a dialog, and its positive button sends the install-shortcut broadcast. The
		// broadcast's target reopens MainActivity with from_shortcut set.
		shadowOf(fav).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent shortcut = broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(target.getBooleanExtra("from_shortcut", false));
	}

	@Test
	public void tappedFavouriteStartsAndAutoExitClosesTheScreens() {
		FavoriteActivity fav = favorites("Alpha", "Beta").get();
		checkLaunch(fav, grid(fav));
	}

	/** Opens the picker with context item id on held, checks it shows the tab's order and taps target. */
	private static void position(ActivityController<FavoriteActivity> controller, int id, String held, String target) {
		// Pausing and resuming reloads the grid from the database, so each call sees the order the
		// previous one saved.
		FavoriteActivity fav = controller.pause().resume().get();
		context(fav, id, grid(fav), held);
		FavoritePositionActivity picker = Robolectric.buildActivity(FavoritePositionActivity.class, started()).setup().get();
		GridView grid = picker.findViewById(R.id.all_grid_position);
		// Positions 1 to 4 of both grids must match, the favourites' tab order after the first
		// tile.
		assertEquals(labels(grid(fav)).subList(1, 5), labels(grid).subList(1, 5));
		tap(grid, target);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void positionPickerShowsTheTabsOrderMovesBothWaysAndExchanges() {
		// With app_sort_method off the tab lists the highest number first, so Delta (4) leads.
		pref("app_sort_method", false);
		ActivityController<FavoriteActivity> fav = favorites("Alpha", "Beta", "Gamma", "Delta");
		assertEquals(List.of("Delta", "Gamma", "Beta", "Alpha"), labels(grid(fav.get())).subList(1, 5));
		// Move (item 3) Delta from 4 to Beta's place 2: Beta and Gamma shift up one, giving Alpha,
		// Delta, Beta, Gamma.
		position(fav, 3, "Delta", "Beta");
		assertEquals(List.of("Alpha", "Delta", "Beta", "Gamma"), names());
		// Move Alpha from 1 to Gamma's place 4: the three between shift down, giving Delta, Beta,
		// Gamma, Alpha.
		position(fav, 3, "Alpha", "Gamma");
		assertEquals(List.of("Delta", "Beta", "Gamma", "Alpha"), names());
		// Item 4 exchanges instead: Delta (1) and Alpha (4) swap while Beta and Gamma stay put.
		position(fav, 4, "Delta", "Alpha");
		assertEquals(List.of("Alpha", "Beta", "Gamma", "Delta"), names());
	}
}
