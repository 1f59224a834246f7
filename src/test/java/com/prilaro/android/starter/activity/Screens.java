package com.prilaro.android.starter.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the app as the launcher opens it, and the screens its menus start. */
final class Screens {

	private Screens() {
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	static EntranceActivity entrance() {
		return (EntranceActivity) main().getLocalActivityManager().getActivity("entrance");
	}

	/** Picks an options menu item and builds the screen it starts. */
	static <T extends Activity> T open(Activity from, int item, Class<T> type) {
		shadowOf(from).clickMenuItem(item);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(type, started).setup().get();
	}
}
