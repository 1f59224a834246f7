/*
 * Launches MainActivity with a main intent and checks which tab it opens. It also checks how the
 * chosen tab and the launcher shortcut request are remembered across launches, and how a
 * horizontal fling changes tabs. The tab radio buttons are read through static fields on
 * MainActivity.
 */
package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The tab screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	private static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void firstLaunchShowsSortsAndAsksForAShortcutOnce() {
		MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
		assertEquals("entrance", main.tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getActivity("entrance") instanceof EntranceActivity);
		// The first launch broadcasts an install-shortcut request aimed back at MainActivity.
		Intent shortcut = broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());

		// After the list is cleared a second launch sends nothing, so the request is made only
		// once.
		broadcasts().clear();
		launch(new Intent(Intent.ACTION_MAIN));
		assertTrue(broadcasts().isEmpty());
	}

	@Test
	public void chosenTabIsStoredAndOpensNextTime() {
		MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
		// Checking the favourite radio switches the tab once the looper has run, and it unchecks
		// the entrance radio.
		MainActivity.favoriteRadio.setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("favorite", main.tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getActivity("favorite") instanceof FavoriteActivity);
		assertFalse(MainActivity.entranceRadio.isChecked());

		// A fresh launch reopens the stored tab.
		MainActivity next = launch(new Intent(Intent.ACTION_MAIN));
		assertEquals("favorite", next.tabHost.getCurrentTabTag());
	}

	@Test
	public void shortcutLaunchOpensFavoritesWithoutStoringIt() {
		MainActivity main = launch(new Intent(Intent.ACTION_MAIN).putExtra("from_shortcut", true));
		assertEquals("favorite", main.tabHost.getCurrentTabTag());
		// The shortcut flag opens favourites but leaves start_up_tabhost at its default of 0 in
		// the default_preferences file.
		assertEquals(0, RuntimeEnvironment.getApplication()
				.getSharedPreferences("default_preferences", Context.MODE_PRIVATE)
				.getInt("start_up_tabhost", 0));
	}

	@Test
	public void flingOf200PixelsSwitchesTab() {
		MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
		MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		// Down at x 300 and up at x 101 covers 199 px and is refused. Up at x 100 covers 200 px
		// and switches, so 200 px is the least distance accepted at this velocity.
		assertFalse(main.onFling(start, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 101, 100, 0), -900, 0));
		assertTrue(main.onFling(start, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0), -900, 0));
		// Two seconds of looper time let the switch finish before the tab and the radio are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("favorite", main.tabHost.getCurrentTabTag());
		assertTrue(MainActivity.favoriteRadio.isChecked());
	}
}
