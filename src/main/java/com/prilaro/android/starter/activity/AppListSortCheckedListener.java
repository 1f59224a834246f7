/*
 * Stores the sort checkbox state in preferences and restarts the app-list load with the new
 * setting.
 */
package com.prilaro.android.starter.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class AppListSortCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final AppListActivity activity;

  AppListSortCheckedListener(AppListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.activity.sorted = isChecked;
    SharedPreferences.Editor editor = this.activity.prefsEditor;
    editor.putBoolean("list_sorted_apps", isChecked);
    // commit writes synchronously, so the setting is stored before the reload begins.
    editor.commit();
    // Reload the list with the new sort setting
    this.activity.gridView.setAdapter(null);
    this.activity.app.setAppList(null);
    // Cancelling the running load first means its onPostExecute is not called, so only the new
    // task's results are shown.
    this.activity.loadTask.cancel(true);
    this.activity.loadTask = new AppListLoadTask(this.activity).execute();
  }
}
