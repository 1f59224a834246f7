package com.prilaro.android.starter.activity;

import static com.prilaro.android.starter.activity.AppSortActivityTest.find;
import static com.prilaro.android.starter.activity.AppSortActivityTest.grid;
import static com.prilaro.android.starter.activity.AppSortActivityTest.names;
import static com.prilaro.android.starter.activity.AppSortActivityTest.open;
import static com.prilaro.android.starter.activity.AppSortActivityTest.put;
import static com.prilaro.android.starter.activity.AppSortActivityTest.sql;
import static com.prilaro.android.starter.activity.AppSortActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Choosing the apps of a sort or of the favourites. */
@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static AppListActivity list(Intent intent) {
		AppListActivity list = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Taps the edit tile of the sort and opens the list it starts. */
	private static Intent editTile(String sort) {
		grid(open(sort).get()).performItemClick(null, 0, 0);
		return started();
	}

	/** The listed apps with their check state, e.g. "Alpha=true". */
	private static List<String> shown(AppListActivity list) {
		List<String> shown = new ArrayList<>();
		for (Object item : list.items) {
			Map<?, ?> app = (Map<?, ?>) item;
			if (app.get("app_list_name") != null) {
				shown.add(app.get("app_list_name") + "=" + app.get("app_list_checkbox"));
			}
		}
		return shown;
	}

	private static void tap(AppListActivity list, String... names) {
		for (String name : names) {
			list.gridView.performItemClick(null, find(list.gridView, "app_list_name", name), 0);
		}
	}

	private static void back(AppListActivity list) {
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void editTileListsAppsToCheckAndBackSavesThem() {
		Host.installApp("com.test.Alpha", "Alpha");
		Host.installAppWithShapeIcon("com.test.Gamma", "Gamma");
		put("appsort3", "finance", "Beta", 1);
		Intent intent = editTile("browser");
		AppListActivity list = list(intent);
		assertEquals(List.of("Alpha=false", "Gamma=false"), shown(list));
		tap(list, "Alpha", "Gamma", "Gamma");
		assertEquals(List.of("Alpha=true", "Gamma=false"), shown(list));
		back(list);
		assertEquals(List.of("Alpha"), names());

		list = list(intent);
		assertEquals(List.of("Gamma=false"), shown(list));
		list.findViewById(R.id.sort_checkbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Alpha=true", "Beta=false", "Gamma=false"), shown(list));
	}

	@Test
	public void favouritesEditTileSavesToFavourites() {
		Host.installApp("com.test.Alpha", "Alpha");
		put("appsort3", "browser", "Beta", 1);
		GridView favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.all_grid);
		favorites.performItemClick(null, 0, 0);
		AppListActivity list = list(started());
		tap(list, "Beta");
		back(list);
		assertEquals(List.of("Beta1"), Host.column("select appname||number from favorites3 where enable='true'"));
		assertEquals(List.of("Beta"), Host.column("select appname from appsort3"));
	}

	@Test
	public void backInsertsReEnablesAndDeletes() {
		Host.installApp("com.test.Alpha", "Alpha");
		put("appsort3", "browser", "Beta", 1);
		put("appsort3", "browser", "Gamma", 2);
		sql("update appsort3 set enable='false' where appname='Gamma'");
		RuntimeEnvironment.getApplication().getSharedPreferences("default_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("list_sorted_apps", true).commit();
		AppListActivity list = list(editTile("browser"));
		assertEquals(List.of("Alpha=false", "Beta=true", "Gamma=false"), shown(list));
		tap(list, "Alpha", "Beta", "Gamma");
		back(list);
		assertEquals(List.of("3 Alpha true 1", "2 Gamma true 2"),
				Host.column("select id||' '||appname||' '||enable||' '||number from appsort3 order by number"));
	}
}
