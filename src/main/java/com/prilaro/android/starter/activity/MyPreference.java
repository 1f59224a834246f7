/*
 * Settings screen built from R.xml.preferences, whose values the favorite screens read from the
 * default shared preferences. A click on "disp_sort_navi" sets AppSortActivity.needsRefresh, and a
 * logout receiver is registered in onCreate and removed in onDestroy.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class MyPreference extends PreferenceActivity {

	private BroadcastReceiver logoutReceiver = new PreferenceFinishReceiver(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.b(this);
	}

	@Override
	public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
		// The flag is set on any click of this entry, before the superclass handles it.
		if (preference.getKey().equals("disp_sort_navi")) {
			AppSortActivity.needsRefresh = true;
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.c(this);
	}

}
