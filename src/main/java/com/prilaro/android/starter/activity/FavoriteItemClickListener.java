/*
 * Handles taps on the favorites grid. When editing is enabled in preferences, one cell acts as an
 * edit button and opens AppListActivity for the favorites list. That cell is the first when
 * editAtFirst is set and the last otherwise. Any other tap launches the stored app component in a
 * new task. After a successful launch, the auto_exit_prog preference, true by default, decides
 * whether the logout broadcast is sent.
 */
package com.prilaro.android.starter.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.HashMap;

import com.prilaro.android.starter.prefs.PrefsHelper;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The edit cell is position 0 only while editAtFirst is set, and the edit preference is
        // rechecked on every tap.
        if ((this.activity.editAtFirst) && (position == 0)
                && (PrefsHelper.getEnableEditOnOff(this.activity.prefs))) {
            Intent editIntent = new Intent(this.activity, AppListActivity.class);
            Bundle editBundle = new Bundle();
            editBundle.putString("app_list_name", "favorites");
            editBundle.putString("app_list_local_name", this.activity.getString(R.string.favorites_tab_text));
            editIntent.putExtras(editBundle);
            this.activity.startActivity(editIntent);
        } else if ((!this.activity.editAtFirst)
                && (PrefsHelper.getEnableEditOnOff(this.activity.prefs))
                && (-1 + this.activity.items.size() == position)) {
            Intent editIntent = new Intent(this.activity, AppListActivity.class);
            Bundle editBundle = new Bundle();
            editBundle.putString("app_list_name", "favorites");
            editBundle.putString("app_list_local_name", this.activity.getString(R.string.favorites_tab_text));
            editIntent.putExtras(editBundle);
            this.activity.startActivity(editIntent);
        } else {
            // At this point the position names an app entry whose map holds the package and class
            // names of the activity to launch.
            HashMap item = (HashMap) this.activity.items.get(position);
            String packageName = (String) item.get("app_pkg_name");
            String className = (String) item.get("app_component_name");
            Intent launchIntent = new Intent();
            ComponentName component = new ComponentName(packageName, className);
            boolean autoExit = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext())
                    .getBoolean("auto_exit_prog", true);
            launchIntent.setComponent(component);
            launchIntent.setAction("android.intent.action.MAIN");
            // NEW_TASK runs the app in its own task, as a home-screen launch does.
            // RESET_TASK_IF_NEEDED lets the system reset that task when it is brought forward.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                this.activity.startActivity(launchIntent);
                // The logout broadcast is sent only after startActivity returns without throwing.
                if (autoExit) {
                    this.activity.sendBroadcast(new Intent("com.prilaro.android.starter.logout"));
                }
            } catch (SecurityException e) {
                Toast
                        .makeText(this.activity, R.string.toast_launch_text_activity_non_found, Toast.LENGTH_SHORT)
                        .show();
            } catch (ActivityNotFoundException e) {
                Toast
                        .makeText(this.activity, R.string.toast_launch_text_activity_non_found, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
