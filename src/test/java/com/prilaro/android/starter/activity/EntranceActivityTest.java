/*
 * Launches MainActivity as the launcher would and drives the sort grid of the entrance screen it
 * hosts, which is fetched from its local activity manager under the tag "entrance". Grid contents
 * are read back as each adapter item's "grid_item_sort" value. Screens started by taps or menus
 * are caught from the application shadow. Menu choices go straight to onOptionsItemSelected as
 * RoboMenuItem ids.
 */
package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The sort grid and its options menu. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

	/**
	 * The twelve built-in sort keys in the order a fresh install shows them. With default
	 * preferences the highest-numbered sort comes first, so this is the stored number order
	 * reversed.
	 */
	private static final List<String> DEFAULTS = Arrays.asList("style.theme", "mail.office", "browser",
			"system.tool", "finance", "shopping", "video.audio", "photo.pic", "maps", "games", "chat.sns",
			"read.ebook");

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	private static EntranceActivity entrance(MainActivity main) {
		return (EntranceActivity) main.getLocalActivityManager().getActivity("entrance");
	}

	private static List<String> shownSorts(EntranceActivity entrance) {
		GridView grid = entrance.findViewById(R.id.item_grid);
		List<String> sorts = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Each adapter item is a Map whose "grid_item_sort" entry holds the sort key; the
			// shown label is checked through the cell view instead.
			sorts.add((String) ((Map<?, ?>) grid.getItemAtPosition(i)).get("grid_item_sort"));
		}
		return sorts;
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void freshInstallShowsDefaultSortsAndTapOpensOne() {
		EntranceActivity entrance = entrance(launch());
		assertEquals(DEFAULTS, shownSorts(entrance));
		GridView grid = entrance.findViewById(R.id.item_grid);
		// A null convertView makes the adapter build a fresh cell for position 0, so its label and
		// icon can be checked without a layout pass.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals(entrance.getString(R.string.menu_sort_style_theme),
				((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable();
		// sameAs compares pixels, so the cell must hold the style_theme artwork itself, not just
		// some bitmap.
		assertTrue(icon.getBitmap().sameAs(BitmapFactory.decodeResource(entrance.getResources(), R.drawable.style_theme)));

		// Position 8 of DEFAULTS is "maps", which the started intent must name.
		grid.performItemClick(null, 8, 8);
		Intent open = nextStarted();
		assertEquals(AppSortActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("maps", open.getStringExtra("app_list_name"));
	}

	@Test
	public void sortSortMethodOffShowsLowestNumberFirst() {
		// commit() writes synchronously, so the flag is stored before launch() reads it. Turning
		// it off gives ascending numbers, that is DEFAULTS reversed.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sort_sort_method", false).commit();
		List<String> reversed = new ArrayList<>(DEFAULTS);
		Collections.reverse(reversed);
		assertEquals(reversed, shownSorts(entrance(launch())));
	}

	@Test
	public void zoomStepsByTenWithinZeroToHundred() {
		EntranceActivity entrance = entrance(launch());
		GridView grid = entrance.findViewById(R.id.item_grid);
		float density = entrance.getResources().getDisplayMetrics().density;
		// Item 2 steps the vertical spacing up by 10 dp, and one step gives 20 dp, so the start is
		// 10 dp. Ten more steps would reach 120 dp but stop at the 100 dp cap. Item 3 then steps
		// down to 90, and ten more end at the 0 floor. Spacing is compared in pixels as (int) (dp
		// * density).
		entrance.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals((int) (20 * density), grid.getVerticalSpacing());
		for (int i = 0; i < 10; i++) {
			entrance.onOptionsItemSelected(new RoboMenuItem(2));
		}
		assertEquals((int) (100 * density), grid.getVerticalSpacing());
		entrance.onOptionsItemSelected(new RoboMenuItem(3));
		assertEquals((int) (90 * density), grid.getVerticalSpacing());
		for (int i = 0; i < 10; i++) {
			entrance.onOptionsItemSelected(new RoboMenuItem(3));
		}
		assertEquals(0, grid.getVerticalSpacing());
	}

	@Test
	public void columnsToggleBetweenThreeAndFour() {
		EntranceActivity entrance = entrance(launch());
		GridView grid = entrance.findViewById(R.id.item_grid);
		assertEquals(3, grid.getNumColumns());
		entrance.onOptionsItemSelected(new RoboMenuItem(4));
		// Pending main-looper tasks are run before the column count is read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, grid.getNumColumns());
		entrance.onOptionsItemSelected(new RoboMenuItem(4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getNumColumns());
	}

	@Test
	public void menuOpensSettingsBackupAndAbout() {
		EntranceActivity entrance = entrance(launch());
		Class<?>[] screens = {MyPreference.class, BackupActivity.class, AboutActivity.class};
		// Items 6, 7 and 8 start settings, backup and about in that order, indexed as id - 6.
		for (int id = 6; id <= 8; id++) {
			entrance.onOptionsItemSelected(new RoboMenuItem(id));
			assertEquals(screens[id - 6].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void exitClosesEveryScreen() {
		MainActivity main = launch();
		EntranceActivity entrance = entrance(main);
		// Item 9 must finish both the entrance screen and the MainActivity hosting it once the
		// looper has run.
		entrance.onOptionsItemSelected(new RoboMenuItem(9));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertTrue(entrance.isFinishing());
	}
}
