/*
 * Handles a tap in the sort's app grid. The edit entry opens AppListActivity for the current sort.
 * Any other entry launches its app by package and component name in a new task. When
 * auto_exit_prog is on, a successful launch also sends a logout broadcast.
 */
package com.prilaro.android.starter.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.HashMap;

final class SortItemClickListener implements AdapterView.OnItemClickListener {
	final AppSortActivity activity;

	SortItemClickListener(AppSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The edit entry is position 0 when editAtFirst is set, else the last position. It acts
		// as one only while the edit preference is on; otherwise that position launches like any
		// app.
		if ((activity.editAtFirst == true)
			&& (position == 0)
			&& (PrefsHelper.getEnableEditOnOff(activity.prefs) == true)) {
			Intent intent = new Intent(activity, AppListActivity.class);
			final Bundle bundle = new Bundle();
			// Passes the sort's list name and local name, the same pair for either edit position.
			bundle.putString("app_list_name", activity.listName);
			bundle.putString("app_list_local_name", activity.localName);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			return;
		}
		if ((activity.editAtFirst == false)
			&& (PrefsHelper.getEnableEditOnOff(activity.prefs) == true)
			&& (position == (activity.appItems.size() - 1))) {
			Intent intent = new Intent(activity, AppListActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("app_list_name", activity.listName);
			bundle.putString("app_list_local_name", activity.localName);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			return;
		}
		// Items are maps with app_pkg_name and app_component_name, which make up the component to
		// start.
		HashMap<?, ?> map = (HashMap<?, ?>) (activity.appItems.get(position));
		String pkg_name = (String) map.get("app_pkg_name");
		String app_name = (String) map.get("app_component_name");
		Intent itemData = new Intent();
		ComponentName component = new ComponentName(pkg_name, app_name);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// Auto exit defaults to on when the preference was never set.
		boolean pref_auto_exit = prefs.getBoolean("auto_exit_prog", true);
		itemData.setComponent(component);
		itemData.setAction("android.intent.action.MAIN");
		// A new task is needed because the app runs apart from this one, and an existing task of
		// that app is reset if it needs it.
		itemData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try {
			activity.startActivity(itemData);
			// The broadcast follows only a launch that did not throw.
			if (pref_auto_exit == true) {
				Intent intent = new Intent();
				intent.setAction("com.prilaro.android.starter.logout");
				activity.sendBroadcast(intent);
			}
		} catch (ActivityNotFoundException e) {
			// A missing activity and a refused launch show the same toast, and neither sends the
			// logout broadcast.
			Toast.makeText(activity, R.string.toast_launch_text_activity_non_found, Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(activity, R.string.toast_launch_text_activity_non_found, Toast.LENGTH_SHORT).show();
		}
	}
}
