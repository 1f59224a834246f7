package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the app list screen when its broadcast arrives. The intent's contents are ignored.
 */
final class AppListFinishReceiver extends BroadcastReceiver
{
  final AppListActivity activity;

  AppListFinishReceiver(AppListActivity paramAppListActivity)
  {
    this.activity = paramAppListActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.finish();
  }
}
