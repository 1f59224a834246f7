/*
 * Launches MainActivity in Robolectric with a launcher intent, then prints the label of each of
 * the two tab buttons, marking the checked one. It then prints the sort label of every cell in the
 * entrance tab's grid.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.prilaro.android.starter.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Starts the app as the launcher does and prints what its first screen shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Must run before the activity is built, since the app looks for its data folder under
		// /data/data/<package>.
		Host.prepare();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		for (int id : new int[] {R.id.entrance_radio, R.id.favorites_radio}) {
			RadioButton tab = (RadioButton) main.findViewById(id);
			System.out.println("tab: " + tab.getText() + (tab.isChecked() ? " (shown)" : ""));
		}
		// The cast fails if the tab kept under "entrance" holds an activity of another class.
		EntranceActivity entrance = (EntranceActivity) main.getLocalActivityManager().getActivity("entrance");
		GridView grid = (GridView) entrance.findViewById(R.id.item_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			System.out.println("sort: " + ((Map<?, ?>) grid.getItemAtPosition(i)).get("grid_item_text"));
		}
	}
}
