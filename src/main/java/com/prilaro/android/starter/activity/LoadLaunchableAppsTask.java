package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.prilaro.android.starter.util.BitmapUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the list of launcher icons off the main thread. The grid is refreshed in onPostExecute.
 */
final class LoadLaunchableAppsTask extends AsyncTask
{
  final AppIconActivity activity;

  private LoadLaunchableAppsTask(AppIconActivity paramAppIconActivity)
  {
    this.activity = paramAppIconActivity;
  }

  // Package-visible entry point for the private constructor
  LoadLaunchableAppsTask(AppIconActivity paramAppIconActivity, byte paramByte)
  {
    this(paramAppIconActivity);
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    PackageManager localPackageManager = this.activity.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.LAUNCHER");
    List localList = localPackageManager.queryIntentActivities(localIntent, 0);
    // Sorting by display label puts icons in app-name order rather than query order.
    Collections.sort(localList, new ResolveInfo.DisplayNameComparator(localPackageManager));
    // icons is cleared and filled from the background thread, so the adapter must not read it
    // until onPostExecute refreshes it.
    this.activity.icons.clear();
    for (int i = 0; i < localList.size(); i++)
    {
      Map localMap = new HashMap();
      localMap.put("app_list_icon", BitmapUtil.toBitmap(((ResolveInfo)localList.get(i)).activityInfo.loadIcon(localPackageManager)));
      this.activity.icons.add((HashMap)localMap);
    }
    return Boolean.valueOf(true);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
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
