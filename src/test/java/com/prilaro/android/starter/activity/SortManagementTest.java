/*
 * Drives sort management through the entrance screen of a MainActivity built before each test,
 * plus the add, edit, icon-picker and position screens those actions start. Long-press actions go
 * through contextItem, whose menu info carries the grid position. Started screens are built by
 * hand from the intent the shadow captured, and their results are fed back through
 * onActivityResult. Outcomes are checked in sorttable, appsort3 and favorites3 and in the
 * entrance's entries list, and sortsByNumber also checks that numbers stay gapless.
 */
package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Add, edit, delete, reset, reorder sorts and make sort shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class SortManagementTest {

	/**
	 * Kept so tests can pause and resume the whole host, which makes the entrance reload its
	 * entries.
	 */
	private ActivityController<MainActivity> main;
	private EntranceActivity entrance;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		entrance = (EntranceActivity) main.get().getLocalActivityManager().getActivity("entrance");
	}

	/** A long-press menu item for the grid cell at position. */
	private static MenuItem contextItem(int id, int position) {
		// onContextItemSelected finds the cell through getMenuInfo, so this override supplies the
		// position. The target view is null and the id repeats the position.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	/** The position of a sort in a screen's list. */
	private static int at(List<?> items, String sort) {
		for (int i = 0; i < items.size(); i++) {
			if (sort.equals(((Map<?, ?>) items.get(i)).get("grid_item_sort"))) {
				return i;
			}
		}
		// An unknown sort fails the test with its name instead of yielding a position.
		throw new AssertionError(sort);
	}

	private static Intent nextStarted() {
		// Removes the intent from the shadow's queue, so each call yields the next start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posts before the tables are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The sorts in number order, after checking that the numbers run 1..n without gaps. */
	private static List<String> sortsByNumber() {
		// Numbers come back as strings, so a table of 11 sorts must read "1" through "11".
		List<String> numbers = Host.column("select number from sorttable order by number");
		for (int i = 0; i < numbers.size(); i++) {
			assertEquals(String.valueOf(i + 1), numbers.get(i));
		}
		return Host.column("select sortname from sorttable order by number");
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static AddSortActivity addSort() {
		return Robolectric.buildActivity(AddSortActivity.class).setup().get();
	}

	/** Opens the add screen's icon dialog, picks the source at index and returns what it started. */
	private static ShadowActivity.IntentForResult pickIconSource(AddSortActivity add, int index) {
		add.findViewById(R.id.add_icon).performClick();
		// Picks a source from the icon dialog's list. The returned request is null when that
		// source starts nothing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		return shadowOf(add).getNextStartedActivityForResult();
	}

	@Test
	public void addSortWithDefaultIconShowsItOnTheGrid() {
		entrance.onOptionsItemSelected(new RoboMenuItem(1));
		AddSortActivity add = Robolectric.buildActivity(AddSortActivity.class, nextStarted()).setup().get();
		ShadowActivity.IntentForResult iconPick = pickIconSource(add, 0);
		// Source 0, the built-in icons, uses request code 1, which the result must come back with.
		assertEquals(1, iconPick.requestCode);
		DefaultIconActivity icons = Robolectric.buildActivity(DefaultIconActivity.class, iconPick.intent).setup().get();
		((GridView) icons.findViewById(R.id.default_icon_item_grid)).performItemClick(null, 3, 3);
		// The result is handed back by hand because the two activities were built separately.
		// Position 3 of the icon grid is expected to be icon04.
		add.onActivityResult(1, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());

		add.nameInput.setText("Work");
		add.findViewById(R.id.save).performClick();
		assertEquals(string(R.string.msg_add_sort_ok), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The new sort takes 13, one past the twelve defaults.
		assertEquals(Arrays.asList("13"), Host.column("select number from sorttable where dispname='Work'"));

		// Reloading puts it first, because the grid lists the highest number first.
		main.pause().resume();
		Map<?, ?> first = (Map<?, ?>) entrance.entries.get(0);
		assertEquals("Work", first.get("grid_item_text"));
		Bitmap shown = (Bitmap) first.get("grid_item_image");
		assertTrue(shown.sameAs(BitmapFactory.decodeResource(add.getResources(), R.drawable.icon04)));
	}

	@Test
	public void addSortRefusesEmptyAndDuplicateNames() {
		AddSortActivity add = addSort();
		// An empty name and a name matching a built-in sort's display text are both refused,
		// leaving the twelve defaults.
		add.findViewById(R.id.save).performClick();
		assertEquals(string(R.string.error_save_sort_name_empty), ShadowToast.getTextOfLatestToast());
		add.nameInput.setText(string(R.string.menu_sort_games));
		add.findViewById(R.id.save).performClick();
		assertEquals(string(R.string.error_save_sort_name_exists), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(12, sortsByNumber().size());
	}

	@Test
	public void iconSourcesStartTheirPickers() {
		AddSortActivity add = addSort();
		ShadowActivity.IntentForResult apps = pickIconSource(add, 1);
		// Sources 1 to 3 use request codes 2, 3 and 5; code 4 is the crop result, which another
		// test feeds in.
		assertEquals(2, apps.requestCode);
		assertEquals(AppIconActivity.class.getName(), apps.intent.getComponent().getClassName());
		ShadowActivity.IntentForResult gallery = pickIconSource(add, 2);
		assertEquals(3, gallery.requestCode);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		ShadowActivity.IntentForResult camera = pickIconSource(add, 3);
		assertEquals(5, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// Without external storage the camera source starts nothing and shows a toast instead.
		ShadowEnvironment.setExternalStorageState("removed");
		assertNull(pickIconSource(add, 3));
		assertEquals(string(R.string.error_no_sd_card), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appIconPickerReturnsAnInstalledAppsIcon() {
		Host.installAppWithShapeIcon("com.test.Alpha", "Alpha");
		// Makes AsyncTask work run inline, so the picker's app list loads during setup; the idle
		// that follows delivers its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AddSortActivity add = addSort();
		ShadowActivity.IntentForResult iconPick = pickIconSource(add, 1);
		AppIconActivity icons = Robolectric.buildActivity(AppIconActivity.class, iconPick.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) icons.findViewById(R.id.app_icon_grid)).performItemClick(null, 0, 0);
		add.onActivityResult(2, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		// The picked icon is the 16 px shape icon installed above.
		assertEquals(16, ((BitmapDrawable) add.iconView.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cropResultWithoutBitmapKeepsTheIcon() {
		AddSortActivity add = addSort();
		Drawable before = add.iconView.getDrawable();
		// A crop result that carries only an output extra and no bitmap leaves the add screen's
		// icon and the editor's iconChanged flag as they were.
		Intent noBitmap = new Intent().putExtra("output", "file");
		add.onActivityResult(4, Activity.RESULT_OK, noBitmap);
		assertEquals(before, add.iconView.getDrawable());

		// Item 2 is edit.
		entrance.onContextItemSelected(contextItem(2, 0));
		EditSortActivity editor = Robolectric.buildActivity(EditSortActivity.class, nextStarted()).setup().get();
		editor.onActivityResult(4, Activity.RESULT_OK, noBitmap);
		assertFalse(editor.iconChanged);
	}

	@Test
	public void editRenamesSort() {
		entrance.onContextItemSelected(contextItem(2, at(entrance.entries, "maps")));
		Intent edit = nextStarted();
		// The edit screen is told which sort to edit by its key, under app_list_name.
		assertEquals("maps", edit.getStringExtra("app_list_name"));
		EditSortActivity editor = Robolectric.buildActivity(EditSortActivity.class, edit).setup().get();
		editor.nameEdit.setText("Travel");
		editor.findViewById(R.id.save_button).performClick();
		assertTrue(editor.isFinishing());
		// Only the display name changes; the key stays maps.
		assertEquals(Arrays.asList("Travel"), Host.column("select dispname from sorttable where sortname='maps'"));
	}

	@Test
	public void editRefusesEmptyName() {
		entrance.onContextItemSelected(contextItem(2, 0));
		EditSortActivity editor = Robolectric.buildActivity(EditSortActivity.class, nextStarted()).setup().get();
		editor.nameEdit.setText("");
		editor.findViewById(R.id.save_button).performClick();
		assertEquals(string(R.string.error_save_sort_name_empty), ShadowToast.getTextOfLatestToast());
		// An empty name keeps the editor open and shows an error toast.
		assertFalse(editor.isFinishing());
	}

	@Test
	public void deleteRemovesSortWithItsAppsAndClosesUpNumbers() {
		try (SQLiteDatabase db = Host.database()) {
			// One app in games and one in maps, so the delete can be seen removing only the
			// deleted sort's apps.
			db.execSQL("insert into appsort3 (enable, pkgname, sortname, number) values "
					+ "('true', 'a.game', 'games', 1), ('true', 'a.map', 'maps', 1)");
		}
		// Item 3 deletes the sort after confirmation.
		entrance.onContextItemSelected(contextItem(3, at(entrance.entries, "games")));
		confirm();
		// games was number 3, and maps and every sort above it move down one, so the eleven still
		// run 1 to 11.
		assertEquals(Arrays.asList("read.ebook", "chat.sns", "maps", "photo.pic", "video.audio", "shopping",
				"finance", "system.tool", "browser", "mail.office", "style.theme"), sortsByNumber());
		assertEquals(Arrays.asList("maps"), Host.column("select sortname from appsort3"));
		assertEquals(11, entrance.entries.size());
	}

	@Test
	public void resetBringsDefaultsBackAndKeepsFavorites() {
		try (SQLiteDatabase db = Host.database()) {
			// Removing games and adding a favourite set up a reset that must restore the sort and
			// keep the favourite.
			db.execSQL("delete from sorttable where sortname='games'");
			db.execSQL("insert into favorites3 (enable, pkgname, number) values ('true', 'a.fav', 1)");
		}
		// Item 5 resets after confirmation, and the defaults come back numbered 1 to 12.
		entrance.onOptionsItemSelected(new RoboMenuItem(5));
		confirm();
		assertEquals(Arrays.asList("read.ebook", "chat.sns", "games", "maps", "photo.pic", "video.audio", "shopping",
				"finance", "system.tool", "browser", "mail.office", "style.theme"), sortsByNumber());
		assertEquals(Arrays.asList("a.fav"), Host.column("select pkgname from favorites3"));
		assertEquals(12, entrance.entries.size());
	}

	/** Long-presses sort, picks move (4) or exchange (5) and taps target on the screen that opens. */
	private SortPositionActivity reposition(int menuId, String sort, String target) {
		// Reload first so entries reflect the previous reposition.
		main.pause().resume();
		entrance.onContextItemSelected(contextItem(menuId, at(entrance.entries, sort)));
		SortPositionActivity position = Robolectric.buildActivity(SortPositionActivity.class, nextStarted()).setup().get();
		GridView grid = position.findViewById(R.id.sort_list_grid_view);
		// The target's position is looked up in the position screen's own sortItems list.
		grid.performItemClick(null, at(position.sortItems, target), 0);
		return position;
	}

	@Test
	public void positionScreenForAMissingSortHighlightsNone() {
		// No sort has number 99, so no cell should be marked.
		Intent intent = new Intent().putExtra("app_list_sort_no", 99);
		SortPositionActivity position = Robolectric.buildActivity(SortPositionActivity.class, intent).setup().get();
		GridView grid = position.findViewById(R.id.sort_list_grid_view);
		// The looper runs so the grid lays out its children before the first one is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(grid.getChildAt(0).findViewById(R.id.grid_item_image).getBackground());
	}

	@Test
	public void moveDownShiftsRowsBetweenUp() {
		// Move read.ebook (1) onto maps (4): chat.sns, games and maps shift up to 1 to 3, and
		// read.ebook takes 4.
		assertTrue(reposition(4, "read.ebook", "maps").isFinishing());
		assertEquals(Arrays.asList("chat.sns", "games", "maps", "read.ebook", "photo.pic"), sortsByNumber().subList(0, 5));
	}

	@Test
	public void moveUpShiftsRowsBetweenDownAndExchangeSwaps() {
		// Move video.audio (7) onto read.ebook (1): the sorts numbered 1 to 6 each shift down one.
		reposition(4, "video.audio", "read.ebook");
		assertEquals(Arrays.asList("video.audio", "read.ebook", "chat.sns", "games", "maps", "photo.pic", "shopping"),
				sortsByNumber().subList(0, 7));
		// Exchange shopping (8) with video.audio (now 1): only the two swap.
		reposition(5, "shopping", "video.audio");
		assertEquals(Arrays.asList("shopping", "read.ebook", "chat.sns", "games", "maps", "photo.pic", "video.audio",
				"finance"), sortsByNumber().subList(0, 8));
	}

	private static void assertShortcut(Intent broadcast, String name, String sort) {
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
		assertEquals(name, broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Bitmap icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// The icon is scaled to the system's launcher icon size.
		assertEquals((int) RuntimeEnvironment.getApplication().getResources()
				.getDimension(android.R.dimen.app_icon_size), icon.getWidth());
		Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(AppSortActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(sort, target.getStringExtra("app_list_name"));
	}

	private static Intent lastBroadcast() {
		// Broadcasts pile up during a test, so the newest one is last.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	/** Opens the sort that the intent starts and makes its shortcut with the menu. */
	private static Intent shortcutFromSort(Intent start) {
		Activity sort = Robolectric.buildActivity(AppSortActivity.class, start).setup().get();
		// Item 3 on an open sort asks first, which is why confirm() follows.
		sort.onOptionsItemSelected(new RoboMenuItem(3));
		confirm();
		return lastBroadcast();
	}

	@Test
	public void sortShortcutFromGridAndFromOpenSort() {
		// From the grid, item 1 broadcasts at once with no dialog.
		entrance.onContextItemSelected(contextItem(1, at(entrance.entries, "maps")));
		Intent maps = lastBroadcast();
		assertShortcut(maps, string(R.string.menu_sort_maps), "maps");
		// A sort opened from its shortcut makes its own, and so does one opened from that.
		maps = shortcutFromSort(maps.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
		assertShortcut(maps, string(R.string.menu_sort_maps), "maps");
		assertShortcut(shortcutFromSort(maps.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)),
				string(R.string.menu_sort_maps), "maps");

		GridView grid = entrance.findViewById(R.id.item_grid);
		// Tapping a cell starts the sort itself, and its menu makes the same kind of shortcut.
		grid.performItemClick(null, at(entrance.entries, "games"), 0);
		assertShortcut(shortcutFromSort(nextStarted()), string(R.string.menu_sort_games), "games");
	}
}
