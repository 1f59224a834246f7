/*
 * Opens settings from the entrance menu and checks the checkbox keys and their defaults. It also
 * checks that toggling them reaches the sort and app screens.
 */
package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@Test
	public void settingsHoldTheKeysAndTheirChangesReachTheScreens() {
		EntranceActivity entrance = Screens.entrance();
		GridView grid = (GridView) entrance.findViewById(R.id.item_grid);
		// With sort_stack_method at its default of false, the grid stacks from the bottom.
		assertTrue(grid.isStackFromBottom());
		MyPreference settings = Screens.open(entrance, 6, MyPreference.class);
		shadowOf(Looper.getMainLooper()).idle();
		String[] keys = {"sort_stack_method", "sort_sort_method", "app_stack_method", "app_sort_method",
				"edit_at_first", "auto_exit_prog", "disp_sort_navi"};
		boolean[] defaults = {false, true, false, true, true, true, true};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], defaults[i], ((CheckBoxPreference) settings.findPreference(keys[i])).isChecked());
		}

		ListView list = settings.getListView();
		// Clicking the first row toggles the stack setting. onResume is called by hand so the
		// entrance screen rereads it.
		list.performItemClick(null, 0, 0);
		entrance.onResume();
		assertFalse(grid.isStackFromBottom());

		// needsRefresh is static, so it is cleared before the click and again after, which keeps
		// other tests from seeing it set.
		AppSortActivity.needsRefresh = false;
		list.performItemClick(null, 6, 0);
		assertTrue(AppSortActivity.needsRefresh);
		AppSortActivity.needsRefresh = false;
	}
}
