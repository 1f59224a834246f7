/*
 * Background task that loads the icon of every launcher activity into the activity's icons list,
 * sorted by display name. It shows a progress bar meanwhile and refreshes the grid adapter when
 * done. onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
 * thread.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.prilaro.android.starter.util.BitmapUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class LoadLaunchableAppsTask extends AsyncTask
{
  final AppIconActivity activity;

  LoadLaunchableAppsTask(AppIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    PackageManager packageManager = this.activity.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    List apps = packageManager.queryIntentActivities(intent, 0);
    // Sorting by label makes each grid position follow the apps' visible names.
    Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
    // Clearing first stops a reload from appending to old icons. Each entry holds one bitmap under
    // app_list_icon, the key the click listener reads back.
    this.activity.icons.clear();
    for (int i = 0; i < apps.size(); i++)
    {
      HashMap item = new HashMap();
      item.put("app_list_icon", BitmapUtil.toBitmap(((ResolveInfo)apps.get(i)).activityInfo.loadIcon(packageManager)));
      this.activity.icons.add(item);
    }
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    AppIconActivity.hideProgressBar(this.activity);
    this.activity.refreshAdapter();
  }

  @Override
  protected final void onPreExecute()
  {
    AppIconActivity.showProgressBar(this.activity);
  }
}
